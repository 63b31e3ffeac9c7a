/*
 * Read-only Gson model of one UPI entry, holding icon, QR code, ID, title and package as strings.
 */
package com.mivovik.matka.model.upilist;

import com.google.gson.annotations.SerializedName;

public class UpiListItem{

	@SerializedName("icon")
	private String icon;

	@SerializedName("qr_code")
	private String qrCode;

	@SerializedName("upiId")
	private String upiId;

	@SerializedName("upi_title")
	private String upiTitle;

	/**
	 * The JSON key package is a Java keyword, so the field takes another name and the annotation
	 * maps it.
	 */
	@SerializedName("package")
	private String packages;

	public String getIcon(){
		return icon;
	}

	public String getQrCode(){
		return qrCode;
	}

	public String getUpiId(){
		return upiId;
	}

	public String getUpiTitle(){
		return upiTitle;
	}

	public String getPackages(){
		return packages;
	}
}
