/*
 * Saved payout numbers as three independent strings plus status. Gson sets only the keys present,
 * so a method never saved can be null or blank, and callers must treat each number on its own.
 */
package com.mivovik.matka.model.mehos;

import com.google.gson.annotations.SerializedName;

/**
 * Gson reply of getacoundd: the saved payout numbers, any of which may be null or empty.
 */
public class MethodsResponse {

	@SerializedName("status")
	private boolean status;

	/**
	 * Each number is a separate field; saving one method does not affect the others here.
	 */
	@SerializedName("paytmNo")
	private String paytmNo;

	@SerializedName("phonepayNo")
	private String phonepayNo;

	@SerializedName("googlepayNo")
	private String googlepayNo;

	public boolean isStatus(){
		return status;
	}

	public String getPaytmNo(){
		return paytmNo;
	}

	public String getPhonepayNo(){
		return phonepayNo;
	}

	public String getGooglepayNo(){
		return googlepayNo;
	}
}
