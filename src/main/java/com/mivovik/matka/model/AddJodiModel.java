/*
 * Mutable holder written through setters, with no checks on format or length.
 */
package com.mivovik.matka.model;

/**
 * One queued jodi bid: the two-digit jodi and its points, as typed.
 */
public class AddJodiModel {

	private String digit;
	/**
	 * Points stay a string, so summing bids means parsing each value first.
	 */
	private String point;

	public String getDigit(){
		return digit;
	}

	public void setDigit(String digit){
		this.digit = digit;
	}

	public String getPoint(){
		return point;
	}

	public void setPoint(String point){
		this.point = point;
	}
}
