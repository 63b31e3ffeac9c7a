/*
 * Gson model of a UPI list reply: a status flag and a list of UpiListItem entries. Unlike the
 * read-only upilist Response, it has setters, so code can also build or change it.
 */
package com.mivovik.matka.model.upi;

import com.google.gson.annotations.SerializedName;

import com.mivovik.matka.model.upilist.UpiListItem;

import java.util.List;

public class UpiListResponse {

	@SerializedName("status")
	private boolean status;

	@SerializedName("upiList")
	private List<UpiListItem> upiList;

	public void setStatus(boolean status){
		this.status = status;
	}

	public boolean isStatus(){
		return status;
	}

	public void setUpiList(List<UpiListItem> upiList){
		this.upiList = upiList;
	}

	public List<UpiListItem> getUpiList(){
		return upiList;
	}
}
