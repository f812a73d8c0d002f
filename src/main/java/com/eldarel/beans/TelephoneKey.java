/*
 * Telephone key entry read from or sent as JSON, plus a local selection flag that starts false and
 * is toggled through setSelected.
 */
package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

public class TelephoneKey {
	
	@SerializedName("Id")
	private long id;
	@SerializedName("SubscriberId")	
	private long subscriberid;
	@SerializedName("KeyEntry")
	private String keyentry;
	/**
	 * Has no annotation, so Gson would use the name isSelected if this field is serialised.
	 */
	private boolean isSelected;
	
	public TelephoneKey(long id, long subscriberid, String keyentry) {		
		this.id = id;
		this.subscriberid = subscriberid;
		this.keyentry = keyentry;
		this.isSelected=false;
	}
	public long getId() {
		return id;
	}	
	public String getKeyentry() {
		return keyentry;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
		
	public void setId(long id) {
		this.id = id;
	}
	public void setSubscriberid(long subscriberid) {
		this.subscriberid = subscriberid;
	}
	public void setKeyentry(String keyentry) {
		this.keyentry = keyentry;
	}
	/**
	 * Returns only the key text, or null if it is unset.
	 */
	@Override
	public String toString() {
		return keyentry;		
	}
}
