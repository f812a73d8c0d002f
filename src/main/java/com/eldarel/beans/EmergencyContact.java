/*
 * Read-only view of two emergency contacts and their custom fields, filled from JSON by Gson
 * because the class has no constructor or setters. Getters return each stored value unchanged.
 * hasMessageAddresses runs the four text and email fields through isPresent to answer whether any
 * contact can be messaged.
 */
package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

public class EmergencyContact {

	@SerializedName("FirstContactName")
	private String firstContactName;
	@SerializedName("FirstContactHomePhone")
	private String firstContactHomePhone;
	@SerializedName("FirstContactWorkPhone")
	private String firstContactWorkPhone;
	@SerializedName("FirstContactCellPhone")
	private String firstContactCellPhone;
	/**
	 * The JSON key spells "Tex" while the field says "Text"; the annotation keeps the server's
	 * spelling, and the second contact's key below does the same.
	 */
	@SerializedName("FirstContactTexMessageAddress")
	private String firstContactTextMessageAddress;
	@SerializedName("FirstContactEmailAddress")
	private String firstContactEmailAddress;
	@SerializedName("SecondContactName")
	private String secondContactName;
	@SerializedName("SecondContactHomePhone")
	private String secondContactHomePhone;
	@SerializedName("SecondContactCellPhone")
	private String secondContactCellPhone;
	@SerializedName("SecondContactWorkPhone")
	private String secondContactWorkPhone;
	@SerializedName("SecondContactTexMessageAddress")
	private String secondContactTextMessageAddress;
	@SerializedName("SecondContactEmailAddress")
	private String secondContactEmailAddress;
	/**
	 * Filled from "EmergencyContactCustomFieldList"; it stays null when that key is absent, so
	 * callers of getCustomFields must allow for null.
	 */
	@SerializedName("EmergencyContactCustomFieldList")
	private CustomField[] customFields;

	public String getFirstContactName() {
		return firstContactName;
	}

	public String getFirstContactHomePhone() {
		return firstContactHomePhone;
	}

	public String getFirstContactWorkPhone() {
		return firstContactWorkPhone;
	}

	public String getFirstContactCellPhone() {
		return firstContactCellPhone;
	}

	public String getFirstContactTextMessageAddress() {
		return firstContactTextMessageAddress;
	}

	public String getFirstContactEmailAddress() {
		return firstContactEmailAddress;
	}

	public String getSecondContactName() {
		return secondContactName;
	}

	public String getSecondContactHomePhone() {
		return secondContactHomePhone;
	}

	public String getSecondContactCellPhone() {
		return secondContactCellPhone;
	}

	public String getSecondContactWorkPhone() {
		return secondContactWorkPhone;
	}

	public String getSecondContactTextMessageAddress() {
		return secondContactTextMessageAddress;
	}

	public String getSecondContactEmailAddress() {
		return secondContactEmailAddress;
	}

	/**
	 * Returns the stored array itself, so changes to its elements show up in this object.
	 */
	public CustomField[] getCustomFields() {
		return customFields;
	}

	/**
	 * A null address field counts as absent; evaluation
	 * stops at the first non-empty one, and a whitespace-only address counts as present.
	 */
	public boolean hasMessageAddresses() {
		//returns true if any contact has a non-empty text message or email address

		return isPresent(firstContactTextMessageAddress) || isPresent(firstContactEmailAddress)
				|| isPresent(secondContactTextMessageAddress) || isPresent(secondContactEmailAddress);
	}

	/**
	 * Tests for null before calling isEmpty, so a null never throws: null and "" give false, while
	 * " " and "x" give true.
	 */
	private static boolean isPresent(String address) {
		return address != null && !address.isEmpty();
	}
}
