/*
 * Shared reply type for both rate calls, so the normal and starline rates arrive in the same
 * shape.
 */
package com.mivovik.matka.model.gamerate;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson reply of gamerateapi and stargamerateapi: the game rates.
 */
public class GameRateResponse {

	@SerializedName("status")
	private boolean status;

	/**
	 * The list holds gamerate.GameListItem rows, not the market rows of the same simple name.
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
