/*
 * Gson model of one chart row: a date string and its list of result strings, read only through
 * getters.
 */
package com.mivovik.matka.model.sumarrychart;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PanelChartItem{

	@SerializedName("date")
	private String date;

	@SerializedName("resultList")
	private List<String> resultList;

	public String getDate(){
		return date;
	}

	public List<String> getResultList(){
		return resultList;
	}
}
