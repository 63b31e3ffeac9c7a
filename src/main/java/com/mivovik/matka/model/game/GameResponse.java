/*
 * Top-level reply of getgameist: the status flag and the market rows, each a game.GameListItem
 * built by Gson.
 */
package com.mivovik.matka.model.game;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson reply of getgameist: the main markets.
 */
public class GameResponse {

	@SerializedName("status")
	private boolean status;

	/**
	 * Null if the key is missing, so iterate only after a null check.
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
