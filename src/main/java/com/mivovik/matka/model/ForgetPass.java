/*
 * Read-only Gson target: a success flag, a message and a mobile string, all filled by
 * deserialization and exposed by getters only.
 */
package com.mivovik.matka.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson reply of forgotPassword. Note the status getter is getStatus(), not isStatus().
 */
public class ForgetPass {

	@SerializedName("status")
	private boolean status;

	@SerializedName("msg")
	private String msg;

	/**
	 * Null when the reply carries no mobile key.
	 */
	@SerializedName("mobile")
	private String mobile;

	public boolean getStatus(){
		return status;
	}

	public String getMsg(){
		return msg;
	}

	public String getMobile(){
		return mobile;
	}
}
