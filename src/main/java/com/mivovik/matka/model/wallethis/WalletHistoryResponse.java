/*
 * Read-only Gson model of a wallet history reply: a status flag and an ArrayList of WalletListItem
 * rows filled from the walletList key.
 */
package com.mivovik.matka.model.wallethis;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WalletHistoryResponse {

	@SerializedName("status")
	private boolean status;

	@SerializedName("walletList")
	private ArrayList<WalletListItem> walletList;

	public ArrayList<WalletListItem> getWalletList(){
		return walletList;
	}

	public boolean isStatus(){
		return status;
	}
}
