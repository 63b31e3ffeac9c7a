/*
 * Read-only mirror of the saved bank account reply. Gson writes each private field straight from
 * the matching JSON key, and callers only read through the getters. Any key missing from the reply
 * leaves its string null.
 */
package com.mivovik.matka.model.banks;

import com.google.gson.annotations.SerializedName;

/**
 * Gson reply of bankdetails: the saved bank account.
 */
public class BankResponse {

	/**
	 * The account fields are plain strings with no checks, so an empty or partial account comes
	 * through as sent.
	 */
	@SerializedName("status")
	private boolean status;

	@SerializedName("acName")
	private String acName;

	@SerializedName("acNo")
	private String acNo;

	@SerializedName("ifscCode")
	private String ifscCode;

	@SerializedName("bank")
	private String bank;

	@SerializedName("branch")
	private String branch;

	public boolean isStatus(){
		return status;
	}

	public String getAcName(){
		return acName;
	}

	public String getAcNo(){
		return acNo;
	}

	public String getIfscCode(){
		return ifscCode;
	}

	public String getBank(){
		return bank;
	}

	public String getBranch(){
		return branch;
	}
}
