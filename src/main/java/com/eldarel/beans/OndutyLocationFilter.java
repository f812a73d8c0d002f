package com.eldarel.beans;

/**
 * An on duty location shown in the on duty filters; enabled says whether members at it are
 * listed.
 */
public class OndutyLocationFilter {

	private long subscriberId;
	private String location;
	private boolean enabled;

	public OndutyLocationFilter(long subscriberId, String location, boolean enabled) {
		this.subscriberId = subscriberId;
		this.location = location;
		this.enabled = enabled;
	}

	public long getSubscriberId() {
		return subscriberId;
	}

	public String getLocation() {
		return location;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
