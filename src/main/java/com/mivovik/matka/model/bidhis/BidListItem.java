/*
 * One history row as five strings copied from the reply by Gson. Point and date are not parsed
 * here, so callers doing arithmetic or sorting must convert them first.
 */
package com.mivovik.matka.model.bidhis;

import com.google.gson.annotations.SerializedName;

/**
 * One bid or win history row. session may be null or empty.
 */
public class BidListItem {

	/**
	 * A string, not a number, so any formatting the server sends is kept as is.
	 */
	@SerializedName("point")
	private String point;

	@SerializedName("bidRemark")
	private String bidRemark;

	@SerializedName("title")
	private String title;

	@SerializedName("date")
	private String date;

	@SerializedName("session")
	private String session;

	public String getPoint(){
		return point;
	}

	public String getBidRemark(){
		return bidRemark;
	}

	public String getTitle(){
		return title;
	}

	public String getDate(){
		return date;
	}

	public String getSession(){
		return session;
	}
}
