package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

/**
 * One dispatch center the member can get incidents from (GET members/{mid}/incidentdestinations),
 * posted back in DispatchInformationPost with the member's choice.
 */
public class IncidentDestinations {

	@SerializedName("Id")
	private int id;
	@SerializedName("Name")
	private String name;
	@SerializedName("IsAssigned")
	private boolean assigned;
	/**
	 * Set only by the incidents filter dialog; never sent.
	 */
	private transient boolean selectedInFilters;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isAssigned() {
		return assigned;
	}

	public void setAssigned(boolean assigned) {
		this.assigned = assigned;
	}

	public boolean isSelectedInFilters() {
		return selectedInFilters;
	}

	public void setSelectedInFilters(boolean selectedInFilters) {
		this.selectedInFilters = selectedInFilters;
	}
}
