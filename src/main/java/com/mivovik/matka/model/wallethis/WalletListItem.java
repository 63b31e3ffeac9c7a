/*
 * Gson model of one wallet history row, with every value held as a string: amount, remark, date,
 * session type, balance type, and request status, stage and remark. Each field has a plain getter
 * and setter, so code can read rows from JSON and also change them afterwards.
 */
package com.mivovik.matka.model.wallethis;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WalletListItem {

	@SerializedName("amount")
	@Expose
	private String amount;
	@SerializedName("remark")
	@Expose
	private String remark;
	@SerializedName("date")
	@Expose
	private String date;
	@SerializedName("sessionType")
	@Expose
	private String sessionType;
	/**
	 * This key is snake case while its neighbours are camel case, so the annotation is what links
	 * it to the field.
	 */
	@SerializedName("balance_type")
	@Expose
	private String balanceType;

	/**
	 * Gson leaves these three request fields null when a row's JSON lacks their keys, so callers
	 * should check before use.
	 */
	@SerializedName("requestStatus")
	@Expose
	private String requestStatus;
	@SerializedName("requestStage")
	@Expose
	private String requestStage;
	@SerializedName("requestRemark")
	@Expose
	private String requestRemark;
	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getSessionType() {
		return sessionType;
	}

	public void setSessionType(String sessionType) {
		this.sessionType = sessionType;
	}

	public String getBalanceType() {
		return balanceType;
	}

	public void setBalanceType(String balanceType) {
		this.balanceType = balanceType;
	}

	public String getRequestStatus() {
		return requestStatus;
	}

	public void setRequestStatus(String requestStatus) {
		this.requestStatus = requestStatus;
	}

	public String getRequestStage() {
		return requestStage;
	}

	public void setRequestStage(String requestStage) {
		this.requestStage = requestStage;
	}

	public String getRequestRemark() {
		return requestRemark;
	}

	public void setRequestRemark(String requestRemark) {
		this.requestRemark = requestRemark;
	}
}
