/*
 * Mutable bean with six independent string fields, set and read through plain accessors; no method
 * validates them or links one field to another.
 */
package com.mivovik.matka.model;

/**
 * One queued half sangam bid. Either open_digit with close_panna, or close_digit with
 * open_panna, is set, depending on the session.
 */
public class AddPointHalfSangamModel {

	/**
	 * Nothing in the class ties session to which pair is filled, so the setter calls must match
	 * it.
	 */
	private String session;
	/**
	 * Paired with close_panna; left null when close_digit is used instead.
	 */
	private String open_digit;
	/**
	 * Paired with open_panna; left null when open_digit is used instead.
	 */
	private String close_digit;
	private String open_panna;
	private String close_panna;
	/**
	 * Points stay a string, so arithmetic needs parsing first.
	 */
	private String point;

	public String getSession(){
		return session;
	}

	public void setSession(String session){
		this.session = session;
	}

	public String getOpen_digit(){
		return open_digit;
	}

	public void setOpen_digit(String open_digit){
		this.open_digit = open_digit;
	}

	public String getClose_digit(){
		return close_digit;
	}

	public void setClose_digit(String close_digit){
		this.close_digit = close_digit;
	}

	public String getOpen_panna(){
		return open_panna;
	}

	public void setOpen_panna(String open_panna){
		this.open_panna = open_panna;
	}

	public String getClose_panna(){
		return close_panna;
	}

	public void setClose_panna(String close_panna){
		this.close_panna = close_panna;
	}

	public String getPoint(){
		return point;
	}

	public void setPoint(String point){
		this.point = point;
	}
}
