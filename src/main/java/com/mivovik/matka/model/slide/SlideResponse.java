/*
 * Banner reply: status plus a list of SliderlistItem, each holding one image URL.
 */
package com.mivovik.matka.model.slide;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson reply of gtbanner: the banner slides.
 */
public class SlideResponse {

	@SerializedName("status")
	private boolean status;

	/**
	 * The key is sliderlist in lower case; the annotation must keep that spelling for Gson to find
	 * it.
	 */
	@SerializedName("sliderlist")
	private ArrayList<SliderlistItem> sliderlist;

	public boolean isStatus(){
		return status;
	}

	public ArrayList<SliderlistItem> getSliderlist(){
		return sliderlist;
	}
}
