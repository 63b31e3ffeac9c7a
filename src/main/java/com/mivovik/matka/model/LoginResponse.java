/*
 * Read-only Gson target for the login reply: a success flag, a message and the user's profile
 * strings. Every field is filled by deserialization, and only getters read them.
 */
package com.mivovik.matka.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson reply of loginapi. Note the status getter is getStatus(), not isStatus().
 */
public class LoginResponse {

	/**
	 * Stays false when the reply omits status.
	 */
	@SerializedName("status")
	private boolean status;

	@SerializedName("msg")
	private String msg;

	@SerializedName("mobile")
	private String mobile;

	@SerializedName("name")
	private String name;

	/**
	 * Kept as a string even if the JSON value is numeric text.
	 */
	@SerializedName("userId")
	private String userId;

	/**
	 * Any absent key, this one included, leaves its field null.
	 */
	@SerializedName("mpin")
	private String mpin;

	@SerializedName("email")
	private String email;

	public boolean getStatus(){
		return status;
	}

	public String getMsg(){
		return msg;
	}

	public String getMobile(){
		return mobile;
	}

	public String getName(){
		return name;
	}

	public String getUserId(){
		return userId;
	}

	public String getMpin(){
		return mpin;
	}

	public String getEmail(){
		return email;
	}
}
