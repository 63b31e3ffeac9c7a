/*
 * Wraps the history reply: a status flag and a list of BidListItem rows that Gson builds one per
 * JSON object in bidList.
 */
package com.mivovik.matka.model.bidhis;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson reply of the bid and win history calls.
 */
public class BidHistoryResponse {

	@SerializedName("status")
	private boolean status;

	/**
	 * Null, not empty, when the reply has no bidList key, so callers must check before iterating.
	 */
	@SerializedName("bidList")
	private ArrayList<BidListItem> bidList;

	public boolean isStatus(){
		return status;
	}

	public ArrayList<BidListItem> getBidList(){
		return bidList;
	}
}
