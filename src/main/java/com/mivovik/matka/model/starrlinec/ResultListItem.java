/*
 * One chart cell holding the digit and the panna as two strings, parsed by Gson.
 */
package com.mivovik.matka.model.starrlinec;

import com.google.gson.annotations.SerializedName;

/**
 * One result cell of the starline chart: the digit and the panna.
 */
public class ResultListItem {

	/**
	 * Both are strings, so any leading zeros sent by the server survive.
	 */
	@SerializedName("digit")
	private String digit;

	@SerializedName("panna")
	private String panna;

	public String getDigit(){
		return digit;
	}

	public String getPanna(){
		return panna;
	}
}
