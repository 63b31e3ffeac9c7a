package com.mivovik.matka.model.withpois;

import com.google.gson.annotations.SerializedName;

/**
 * Gson reply of withdrawPoint: status and message.
 */
public class WithdrawPointResponse {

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
