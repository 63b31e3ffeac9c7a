/*
 * Starline chart reply. It carries a title, a heading array and the rows, and each row holds its
 * own date and cell list. Gson builds the nested types from the JSON objects.
 */
package com.mivovik.matka.model.starrlinec;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson reply of starlinechaert: the starline chart.
 */
public class StarlineChartResponse {

	@SerializedName("status")
	private boolean status;

	@SerializedName("gameTitle")
	private String gameTitle;

	/**
	 * A plain array rather than a list, so it is null when the key is absent and its length is
	 * fixed by the reply.
	 */
	@SerializedName("chartHeading")
	private String[] chartHeading;

	@SerializedName("panelChart")
	private List<PanelChartItem> panelChart;

	public boolean isStatus(){
		return status;
	}

	public String getGameTitle(){
		return gameTitle;
	}

	public String[] getChartHeading(){
		return chartHeading;
	}

	public List<PanelChartItem> getPanelChart(){
		return panelChart;
	}
}
