/*
 * Value holder for the transfer reply, filled by Gson reflection from the keys status and msg,
 * with no setters or logic.
 */
package com.mivovik.matka.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson reply of transferPoint: status and message.
 */
public class TransferResponse {

	/**
	 * Gson sets this from "status"; it stays false when the reply lacks the key.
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
