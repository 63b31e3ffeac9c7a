/*
 * Read-only Gson target with no setters, so both fields come only from the parsed reply.
 */
package com.mivovik.matka.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson reply of addFundApi: status and message.
 */
public class AddFundResponse {

	/**
	 * An absent status key leaves this at false.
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
