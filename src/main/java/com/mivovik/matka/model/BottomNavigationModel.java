/*
 * Mutable bean pairing a label with an image id, set and read through plain accessors.
 */
package com.mivovik.matka.model;

/**
 * One tile of the main screen's menu: its label and a drawable resource id.
 */
public class BottomNavigationModel {

	private String name;
	/**
	 * Defaults to 0 until setImage is called.
	 */
	private int image;

	public String getName(){
		return name;
	}

	public void setName(String name){
		this.name = name;
	}

	public int getImage(){
		return image;
	}

	public void setImage(int image){
		this.image = image;
	}
}
