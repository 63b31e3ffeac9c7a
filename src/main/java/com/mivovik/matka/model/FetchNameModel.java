/*
 * Read-only Gson target holding a success flag and a name, set only by deserialization.
 */
package com.mivovik.matka.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson reply of fetchName. Note the status getter is getStatus(), not isStatus().
 */
public class FetchNameModel {

	/**
	 * Stays false when the reply has no status key.
	 */
	@SerializedName("status")
	private boolean status;

	@SerializedName("name")
	private String name;

	public boolean getStatus(){
		return status;
	}

	public String getName(){
		return name;
	}
}
