/*
 * One main market row of getgameist, eight strings set by Gson. A class of the same simple name
 * exists in the gamerate and startline packages, so imports must name this package to get the
 * market fields. Times, result and status are left as text, so any comparison against the clock
 * happens in the callers after parsing.
 */
package com.mivovik.matka.model.game;

import com.google.gson.annotations.SerializedName;

/**
 * One main market. Times and results are kept as the strings sent.
 */
public class GameListItem {

	@SerializedName("gameId")
	private String gameId;

	@SerializedName("name")
	private String name;

	/**
	 * Two pairs of times come through: openTime and closeTime, and the advance pair below, each
	 * kept separately as sent.
	 */
	@SerializedName("openTime")
	private String openTime;

	@SerializedName("closeTime")
	private String closeTime;

	@SerializedName("open_time_advance")
	private String open_time_advance;

	@SerializedName("close_time_advance")
	private String close_time_advance;

	/**
	 * A string, so a result not yet out arrives however the server sends it and is not turned into
	 * a number.
	 */
	@SerializedName("result")
	private String result;

	/**
	 * Compared by callers as a string; no values are fixed here.
	 */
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

	public String getCloseTime(){
		return closeTime;
	}

	public String getOpen_time_advance(){
		return open_time_advance;
	}

	public String getClose_time_advance(){
		return close_time_advance;
	}

	public String getResult(){
		return result;
	}

	public String getMarket_status(){
		return market_status;
	}
}
