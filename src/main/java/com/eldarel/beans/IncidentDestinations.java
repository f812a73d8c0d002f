package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

public class IncidentDestinations {

    @SerializedName("Id") private int id;
    @SerializedName("Name") private String name;
    @SerializedName("Assigned") private boolean assigned;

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
