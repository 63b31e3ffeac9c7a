/*
 * Single-field holder for a banner's image string.
 */
package com.mivovik.matka.model.slide;

import com.google.gson.annotations.SerializedName;

/**
 * One banner slide: the image URL.
 */
public class SliderlistItem {

	/**
	 * Used as given; no URL check is made here.
	 */
	@SerializedName("image")
	private String image;

	public String getImage(){
		return image;
	}
}
