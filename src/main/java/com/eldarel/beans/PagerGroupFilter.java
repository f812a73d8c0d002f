package com.eldarel.beans;

/**
 * A pager group shown in the audio incident filters. selected says whether its incidents are
 * listed; enabled marks the group as subscribed.
 */
public class PagerGroupFilter {

	private String id;
	private String name;
	private boolean selected;
	private boolean enabled;
	private String idLogin;

	public PagerGroupFilter(String id, String name, boolean selected) {
		this.id = id;
		this.name = name;
		this.selected = selected;
	}

	public PagerGroupFilter(String id, String name, boolean selected, boolean enabled, String idLogin) {
		this.id = id;
		this.name = name;
		this.selected = selected;
		this.enabled = enabled;
		this.idLogin = idLogin;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getIdLogin() {
		return idLogin;
	}
}
