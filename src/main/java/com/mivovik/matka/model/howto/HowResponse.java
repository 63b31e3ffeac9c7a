/*
 * Holder for howtolay: a status flag, the how-to-play text and a video link, each copied from its
 * key by Gson.
 */
package com.mivovik.matka.model.howto;

import com.google.gson.annotations.SerializedName;

/**
 * Gson reply of howtolay.
 */
public class HowResponse {

	@SerializedName("status")
	private boolean status;

	/**
	 * Shown as received; nothing here strips or formats it.
	 */
	@SerializedName("howToPlayContent")
	private String howToPlayContent;

	@SerializedName("videoLink")
	private String videoLink;

	public boolean isStatus(){
		return status;
	}

	public String getHowToPlayContent(){
		return howToPlayContent;
	}

	public String getVideoLink(){
		return videoLink;
	}
}
