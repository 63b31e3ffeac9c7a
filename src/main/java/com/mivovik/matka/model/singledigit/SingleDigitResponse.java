/*
 * Status and message reply that the bid calls share, filled by Gson with no logic of its own.
 */
package com.mivovik.matka.model.singledigit;

import com.google.gson.annotations.SerializedName;

/**
 * Gson reply of the bid calls: status and message.
 */
public class SingleDigitResponse {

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
