/*
 * Contact details from contacapia as fourteen strings plus a status, each set by Gson from the key
 * in its annotation. No field is checked or normalised here, so callers decide how to treat blank
 * values. AccountTest expects the WhatsApp number, for example 919000000003, to end up in
 * preferences under WHATS_APP_NUMBER after the main screen loads.
 */
package com.mivovik.matka.model.constact;

import com.google.gson.annotations.SerializedName;

/**
 * Gson reply of contacapia: the contact details. Optional ones are sent as "".
 */
public class ContactResponse {

	@SerializedName("status")
	private boolean status;

	/**
	 * Two mobile, two email and two landline slots are kept as separate fields, not lists,
	 * matching the flat reply.
	 */
	@SerializedName("mobile1")
	private String mobile1;

	@SerializedName("mobile2")
	private String mobile2;

	/**
	 * Kept as a bare digit string such as 919000000003, with no plus sign or spaces added here.
	 */
	@SerializedName("whatsappMobile")
	private String whatsappMobile;

	@SerializedName("email1")
	private String email1;

	@SerializedName("email2")
	private String email2;

	@SerializedName("address")
	private String address;

	@SerializedName("landline1")
	private String landline1;

	@SerializedName("landline2")
	private String landline2;

	/**
	 * The social fields are opaque strings; nothing here checks their form.
	 */
	@SerializedName("facebook")
	private String facebook;

	@SerializedName("googlePlus")
	private String googlePlus;

	@SerializedName("instagram")
	private String instagram;

	@SerializedName("twitter")
	private String twitter;

	@SerializedName("youtube")
	private String youtube;

	public boolean isStatus(){
		return status;
	}

	public String getMobile1(){
		return mobile1;
	}

	public String getMobile2(){
		return mobile2;
	}

	public String getWhatsappMobile(){
		return whatsappMobile;
	}

	public String getEmail1(){
		return email1;
	}

	public String getEmail2(){
		return email2;
	}

	public String getAddress(){
		return address;
	}

	public String getLandline1(){
		return landline1;
	}

	public String getLandline2(){
		return landline2;
	}

	public String getFacebook(){
		return facebook;
	}

	public String getGooglePlus(){
		return googlePlus;
	}

	public String getInstagram(){
		return instagram;
	}

	public String getTwitter(){
		return twitter;
	}

	public String getYoutube(){
		return youtube;
	}
}
