/*
 * Account state and app limits returned by checklohins, filled by Gson from the reply keys named
 * in each annotation. Callers read the getters and copy the values into preferences. AccountTest
 * checks keys such as BalanceAvailable, MinBidAmount, min_transfer and withdrawCloseTime after the
 * main screen's check, and tests maintenance on maintainence_status "1" with the text in
 * app_maintainence_msg.
 */
package com.mivovik.matka.model.checklog;

import com.google.gson.annotations.SerializedName;

/**
 * Gson reply of checklohins: the account state and app limits. balanceAvailable is an int;
 * the rest are kept as the strings sent (the callers store them in preferences).
 */
public class CheckLoginResponse {

	/**
	 * False when the key is absent, which Gson leaves at the primitive default.
	 */
	@SerializedName("status")
	private boolean status;

	@SerializedName("maxWithdrawal")
	private String maxWithdrawal;

	@SerializedName("minWithdrawal")
	private String minWithdrawal;

	@SerializedName("bettingStatus")
	private String bettingStatus;

	/**
	 * The only numeric field: a missing key gives 0 rather than null, so a 0 balance cannot be
	 * told apart from an absent one. In AccountTest user 2 arrives as 500.
	 */
	@SerializedName("balanceAvailable")
	private int balanceAvailable;

	/**
	 * The max and min bid, deposit and withdrawal limits stay strings, such as "10" and "10000" in
	 * AccountTest, so comparing them needs parsing first.
	 */
	@SerializedName("maxBidAmount")
	private String maxBidAmount;

	@SerializedName("minBidAmount")
	private String minBidAmount;

	@SerializedName("maxDeposite")
	private String maxDeposite;

	@SerializedName("minDeposite")
	private String minDeposite;

	@SerializedName("maxTransfer")
	private String maxTransfer;

	/**
	 * Switch values come as strings; AccountTest sees "1" for transferStatus and bettingStatus.
	 */
	@SerializedName("transferStatus")
	private String transferStatus;

	@SerializedName("paymentType")
	private String paymentType;

	/**
	 * Times stay as text, for example "23:59:59" for the close time in AccountTest, and are not
	 * parsed here.
	 */
	@SerializedName("withdrawOpenTime")
	private String withdrawOpenTime;

	@SerializedName("withdrawCloseTime")
	private String withdrawCloseTime;

	/**
	 * The snake_case names must match the reply keys exactly, since the annotation gives the same
	 * spelling; "1" in AccountTest turns on the maintenance notice.
	 */
	@SerializedName("maintainence_status")
	private String maintainence_status;

	@SerializedName("app_share_content")
	private String app_share_content;

	@SerializedName("app_link")
	private String app_link;

	/**
	 * The message the notice screen shows; AccountTest passes it on as the "mains" extra.
	 */
	@SerializedName("app_maintainence_msg")
	private String app_maintainence_msg;

	@SerializedName("min_transfer")
	private String min_transfer;

	public boolean isStatus(){
		return status;
	}

	public String getMaxWithdrawal(){
		return maxWithdrawal;
	}

	public String getMinWithdrawal(){
		return minWithdrawal;
	}

	public String getBettingStatus(){
		return bettingStatus;
	}

	public int getBalanceAvailable(){
		return balanceAvailable;
	}

	public String getMaxBidAmount(){
		return maxBidAmount;
	}

	public String getMinBidAmount(){
		return minBidAmount;
	}

	public String getMaxDeposite(){
		return maxDeposite;
	}

	public String getMinDeposite(){
		return minDeposite;
	}

	public String getMaxTransfer(){
		return maxTransfer;
	}

	public String getTransferStatus(){
		return transferStatus;
	}

	public String getPaymentType(){
		return paymentType;
	}

	public String getWithdrawOpenTime(){
		return withdrawOpenTime;
	}

	public String getWithdrawCloseTime(){
		return withdrawCloseTime;
	}

	public String getMaintainence_status(){
		return maintainence_status;
	}

	public String getApp_share_content(){
		return app_share_content;
	}

	public String getApp_link(){
		return app_link;
	}

	public String getApp_maintainence_msg(){
		return app_maintainence_msg;
	}

	public String getMin_transfer(){
		return min_transfer;
	}
}
