/*
 * Gson model of a chart reply, read only through getters: a status flag, a game title and a list
 * of dated rows of result strings, each row a PanelChartItem.
 */
package com.mivovik.matka.model.sumarrychart;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ChartResponse{

	@SerializedName("gameTitle")
	private String gameTitle;

	@SerializedName("panelChart")
	private ArrayList<PanelChartItem> panelChart;

	@SerializedName("status")
	private boolean status;

	public ArrayList<PanelChartItem> getPanelChart(){
		return panelChart;
	}

	public String getGameTitle(){
		return gameTitle;
	}

	public boolean isStatus(){
		return status;
	}
}
