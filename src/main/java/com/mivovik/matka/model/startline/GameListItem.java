/*
 * One starline market row: id, name, a single open time, result and status, all strings. Unlike
 * game.GameListItem, it carries no close time and no advance times.
 */
package com.mivovik.matka.model.startline;

import com.google.gson.annotations.SerializedName;

/**
 * One starline market.
 */
public class GameListItem {

	@SerializedName("gameId")
	private String gameId;

	@SerializedName("name")
	private String name;

	/**
	 * The only time field this row has.
	 */
	@SerializedName("openTime")
	private String openTime;

	@SerializedName("result")
	private String result;

	@SerializedName("market_status")
	private String market_status;

	public String getGameId(){
		return gameId;
	}

	public String getName(){
		return name;
	}

	public String getOpenTime(){
		return openTime;
	}

	public String getResult(){
		return result;
	}

	public String getMarket_status(){
		return market_status;
	}
}
