/*
 * Read-only Gson model of a UPI list reply: a status flag and an ArrayList of UpiListItem entries
 * filled from the upiList key.
 */
package com.mivovik.matka.model.upilist;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Response {

	@SerializedName("status")
	private boolean status;

	@SerializedName("upiList")
	private ArrayList<UpiListItem> upiList;

	public boolean isStatus(){
		return status;
	}

	public ArrayList<UpiListItem> getUpiList(){
		return upiList;
	}
}
