/*
 * Same status and message shape as SingleDigitResponse, kept as a separate type for the
 * singlePannaBid_v2 call.
 */
package com.mivovik.matka.model.singledigit;

import com.google.gson.annotations.SerializedName;

/**
 * Gson reply of singlePannaBid_v2: status and message.
 */
public class SinglePanna {

	/**
	 * Missing key reads as false.
	 */
	@SerializedName("status")
	private boolean status;

	@SerializedName("msg")
	private String msg;

	public boolean isStatus(){
		return status;
	}

	public String getMsg(){
		return msg;
	}
}
