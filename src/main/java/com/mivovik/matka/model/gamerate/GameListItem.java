/*
 * Rate row as two strings: a game name and its rate, with no parsing of the rate.
 */
package com.mivovik.matka.model.gamerate;

import com.google.gson.annotations.SerializedName;

/**
 * One game rate row.
 */
public class GameListItem {

	@SerializedName("gameName")
	private String gameName;

	@SerializedName("rate")
	private String rate;

	public String getGameName(){
		return gameName;
	}

	public String getRate(){
		return rate;
	}
}
