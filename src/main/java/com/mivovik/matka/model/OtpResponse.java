/*
 * Read-only Gson target for the OTP check reply: a success flag, a message and profile strings,
 * exposed by getters only. Unlike LoginResponse, the flag is read through isStatus.
 */
package com.mivovik.matka.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson reply of checkLoginapi (OTP check); the same shape as ResponseSignup.
 */
public class OtpResponse {

	/**
	 * Stays false when the reply omits status.
	 */
	@SerializedName("status")
	private boolean status;

	@SerializedName("msg")
	private String msg;

	/**
	 * Null when the reply has no userId key.
	 */
	@SerializedName("userId")
	private String userId;

	@SerializedName("name")
	private String name;

	@SerializedName("mobile")
	private String mobile;

	@SerializedName("email")
	private String email;

	/**
	 * Like every other string field here, null when its key is absent.
	 */
	@SerializedName("mpin")
	private String mpin;

	public boolean isStatus(){
		return status;
	}

	public String getMsg(){
		return msg;
	}

	public String getUserId(){
		return userId;
	}

	public String getName(){
		return name;
	}

	public String getMobile(){
		return mobile;
	}

	public String getEmail(){
		return email;
	}

	public String getMpin(){
		return mpin;
	}
}
