/*
 * One chart row: a date string and the result cells for that date, kept in reply order.
 */
package com.mivovik.matka.model.starrlinec;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One date row of the starline chart.
 */
public class PanelChartItem {

	@SerializedName("date")
	private String date;

	/**
	 * A List keeps the cells in JSON array order, so position carries meaning to callers.
	 */
	@SerializedName("resultList")
	private List<ResultListItem> resultList;

	public String getDate(){
		return date;
	}

	public List<ResultListItem> getResultList(){
		return resultList;
	}
}
