package com.mivovik.matka.model.singledigit;

import com.google.gson.annotations.SerializedName;

/**
 * Gson reply of singlePannaBid_v2. Callers read only the message.
 */
public class SinglePanna {

	@SerializedName("msg")
	private String msg;

	public String getMsg(){
		return msg;
	}
}
