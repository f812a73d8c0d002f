/*
 * Aggregate profile for a member and device, filled from one JSON response by Gson: each key holds
 * either an array of lookup items or a nested settings object. The class has no constructor or
 * setters, and each getter returns the deserialized reference as it is. A key missing from the
 * response leaves its field null, or false for the RapidSOS flag, so callers must check before
 * use.
 */
package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;
import com.eldarel.model.MemberItem;
import com.eldarel.model.MessagingGroupItem;

public class MemberDeviceProfile {
	
	@SerializedName("OnDutyCategories")
	private OndutyCategoriesResponse[] categories;
	@SerializedName("OnDutyLocations")
	private OndutyLocationsResponse[] locations;
	@SerializedName("ResponseCodes")
	private ResponseCode[] responseCodes;
	@SerializedName("Subscriber")
	private Subscriber subscriber;
	/**
	 * The "Member" key maps to a UserProfileResponse, not to the Member class of this package.
	 */
	@SerializedName("Member")
	private UserProfileResponse member;
	@SerializedName("MemberPreferences")
	private MemberPreferences memberPreferences;
	/**
	 * Element types for these two arrays come from com.eldarel.model, not this package.
	 */
	@SerializedName("MessagingGroups")
	private MessagingGroupItem[] messagingGroups;
	@SerializedName("MessagingMembers")
	private MemberItem[] messagingMembers;
	@SerializedName("FlowRates")
	private FlowRate[] flowRates;
	@SerializedName("WaterSourceTypes")
	private WaterSourceType[] waterSourceTypes;
	@SerializedName("MarkerTypes")
	private MarkerType[] markerTypes;
	@SerializedName("MarkerGroups")
	private MarkerGroup[] markerGroups;
	@SerializedName("MembershipStatuses")
	private MembershipStatus[] membershipStatuses;
	@SerializedName("ChatSettings")
	private ChatSettings chatSettings;
	@SerializedName("MapSettings")
	private MapSettings mapSettings;
	/**
	 * The "SubscriberChatList" key fills the mutual aid agency list, so the field name does not
	 * match its key.
	 */
	@SerializedName("SubscriberChatList")
	private MutualAidAgenciesResponse[] mutualAidAgencies;
	@SerializedName("TelephoneKeys")
	private TelephoneKey[] telephoneKeys;
	/**
	 * The singular keys "MemberStation" and "MembershipCategory" still hold JSON arrays; a lone
	 * object under either would fail to parse.
	 */
	@SerializedName("MemberStation")
	private MemberStation[] memberStations;
	@SerializedName("MembershipCategory")
	private MembershipCategory[] membershipCategories;
	@SerializedName("EnableRapidSOSSetting")
	private boolean enableRapidSOSSetting;

	
	

	/**
	 * Getters return the stored arrays, not copies, so edits to them change this profile.
	 */
	public OndutyCategoriesResponse[] getCategories() {
		return categories;
	}
	public OndutyLocationsResponse[] getLocations() {
		return locations;
	}
	public ResponseCode[] getResponseCodes() {
		return responseCodes;
	}

	public Subscriber getSubscriber() {
		return subscriber;
	}
	public UserProfileResponse getMember() {
		return member;
	}
	public MemberPreferences getMemberPreferences() {
		return memberPreferences;
	}
	/**
	 * These two getter names begin with a lowercase "m", unlike the others.
	 */
	public MessagingGroupItem[] getmessagingGroups() {
		return messagingGroups;
	}
	public MemberItem[] getmessagingMembers() {
		return messagingMembers;
	}
	public FlowRate[] getFlowRates() {
		return flowRates;
	}
	public WaterSourceType[] getWaterSourceTypes() {
		return waterSourceTypes;
	}
	public MarkerType[] getMarkerTypes() {
		return markerTypes;
	}
	public MarkerGroup[] getMarkerGroups() {
		return markerGroups;
	}
	public MembershipStatus[] getMembershipStatuses() {
		return membershipStatuses;
	}
	public ChatSettings getChatSettings() {
		return chatSettings;
	}

	public MapSettings getMapSettings() {
		return mapSettings;
	}

	public MutualAidAgenciesResponse[] getMutualAidAgencies() {
		return mutualAidAgencies;
	}
	public TelephoneKey[] getTelephoneKeys() {
		return telephoneKeys;
	}

	public MemberStation[] getMemberStations() {
		return memberStations;
	}

	public MembershipCategory[] getMembershipCategories() {
		return membershipCategories;
	}
	public boolean isEnableRapidSOSSetting() {
		return enableRapidSOSSetting;
	}
}
