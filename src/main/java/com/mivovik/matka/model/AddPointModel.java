/*
 * Mutable bean of four string fields, set and read only through plain accessors, with no
 * validation or defaults beyond null.
 */
package com.mivovik.matka.model;

/**
 * One queued bid of the digit and panna screens. The single-digit screen keeps the digit in
 * open_panna/close_panna. All values are the strings typed.
 */
public class AddPointModel {

	/**
	 * Any string is accepted; the class does not restrict it to known session names.
	 */
	private String session;
	/**
	 * Stays null until setOpen_panna is called, so readers of an unfilled model get null.
	 */
	private String open_panna;
	private String close_panna;
	/**
	 * Points are kept as typed text, so totals need parsing of each value.
	 */
	private String point;

	public String getSession(){
		return session;
	}

	public void setSession(String session){
		this.session = session;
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
