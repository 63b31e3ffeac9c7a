/*
 * Reply of strlineapi: status and a list of startline.GameListItem markets.
 */
package com.mivovik.matka.model.startline;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson reply of strlineapi: the starline markets.
 */
public class StarlineResponse {

	@SerializedName("status")
	private boolean status;

	/**
	 * Holds startline rows; mixing up the three GameListItem classes compiles only if the import
	 * matches.
	 */
	@SerializedName("gameList")
	private ArrayList<GameListItem> gameList;

	public boolean isStatus(){
		return status;
	}

	public ArrayList<GameListItem> getGameList(){
		return gameList;
	}
}
