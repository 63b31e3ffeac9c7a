/*
 * Reply for the digit and panna lists: a status flag and the entries as strings, one per JSON
 * array element.
 */
package com.mivovik.matka.model.panas;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson reply of the digit and panna list calls: the entries as strings.
 */
public class PannaResponse {

	@SerializedName("status")
	private boolean status;

	/**
	 * Strings keep each entry's text exactly, unlike SinglelistResponse, which parses its digits
	 * into Integers.
	 */
	@SerializedName("digitList")
	private ArrayList<String> digitList;

	public boolean isStatus(){
		return status;
	}

	public ArrayList<String> getDigitList(){
		return digitList;
	}
}
