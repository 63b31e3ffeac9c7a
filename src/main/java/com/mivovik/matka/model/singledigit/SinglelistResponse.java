/*
 * Single-digit list reply whose entries Gson converts to Integer objects, not strings.
 */
package com.mivovik.matka.model.singledigit;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson reply of singlelistapi: the single digits as numbers.
 */
public class SinglelistResponse {

	@SerializedName("status")
	private boolean status;

	/**
	 * A List<Integer>, so an entry that is not a number fails parsing, and an absent key leaves
	 * null.
	 */
	@SerializedName("digitList")
	private List<Integer> digitList;

	public boolean isStatus(){
		return status;
	}

	public List<Integer> getDigitList(){
		return digitList;
	}
}
