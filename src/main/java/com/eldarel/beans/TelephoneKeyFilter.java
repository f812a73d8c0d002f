/*
 * Key entry filter sent or received as JSON with the subscriber, entry text and an enabled flag,
 * all given at construction and changeable through setters; the subscriber id has no getter.
 */
package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

public class TelephoneKeyFilter {
		
	@SerializedName("SubscriberId")	
	private long subscriberid;
	@SerializedName("KeyEntry")
	private String keyentry;
	@SerializedName("Enabled")
	private boolean enabled;
	
	public TelephoneKeyFilter(long subscriberid, String keyentry,
			boolean enabled) {		
		this.subscriberid = subscriberid;
		this.keyentry = keyentry;
		this.enabled = enabled;
	}


	
	public String getKeyentry() {
		return keyentry;
	}

	public void setSubscriberid(long subscriberid) {
		this.subscriberid = subscriberid;
	}

	public void setKeyentry(String keyentry) {
		this.keyentry = keyentry;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
