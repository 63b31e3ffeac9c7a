/*
 * Read-only Gson target: a success flag plus transferUserId, point and name strings, all filled
 * only by deserialization.
 */
package com.mivovik.matka.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson reply of checkTransferPoint.
 */
public class CheckTransferResponse {

	/**
	 * Stays false when the JSON omits status.
	 */
	@SerializedName("status")
	private boolean status;

	@SerializedName("transferUserId")
	private String transferUserId;

	/**
	 * Held as a string, so any arithmetic on it needs parsing first.
	 */
	@SerializedName("point")
	private String point;

	@SerializedName("name")
	private String name;

	public boolean isStatus(){
		return status;
	}

	public String getTransferUserId(){
		return transferUserId;
	}

	public String getPoint(){
		return point;
	}

	public String getName(){
		return name;
	}
}
