/*
 * Plain holder that Gson fills by field name from the reply keys status and msg. A key absent from
 * the reply leaves its field false or null.
 */
package com.mivovik.matka.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson reply of the save-payout-method calls and savedetails: status and message.
 */
public class SaveMethodResponse {

	/**
	 * False when the key is missing, so a reply without status reads as a failure.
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
