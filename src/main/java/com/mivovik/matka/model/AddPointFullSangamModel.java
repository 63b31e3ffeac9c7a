/*
 * Mutable bean whose three string fields are written and read only through plain setters and
 * getters.
 */
package com.mivovik.matka.model;

/**
 * One queued full sangam bid: open panna, close panna and points, as typed.
 */
public class AddPointFullSangamModel {

	/**
	 * Field names keep their underscores, which carry into the accessor names such as
	 * getOpen_panna.
	 */
	private String open_panna;
	private String close_panna;
	/**
	 * Points are held as typed text, so any total needs parsing.
	 */
	private String point;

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
