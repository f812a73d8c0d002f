/*
 * Holds one subscriber's account and feature settings as read from JSON by Gson, with each field
 * filled from the key named in its annotation. Most fields are only stored and have no accessor;
 * callers read the phone numbers, mailing country, logo location, feature flags and the nested
 * extra settings through the few getters here. A key missing from the JSON leaves its field at the
 * Java default, so a flag reads false, a number 0 and a text null.
 */
package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

public class Subscriber {

	/**
	 * The only setter for a feature flag, so this flag can be overridden locally after parsing
	 * while the rest stay as received.
	 */
	public void setAllowMyLS(boolean allowMyLS) {
		this.allowMyLS = allowMyLS;
	}

	public boolean isIncidentsenabled() {
		return incidentsenabled;
	}

	public String getAssignedphone() {
		return assignedphone;
	}

	/**
	 * Named without an is prefix, unlike the other flag getters; it returns the value of the
	 * AllowMemberTracking key.
	 */
	public boolean allowMemberTracking() {
		return allowMemberTracking;
	}

	/**
	 * Returns the value read from the ShowSecretList key, since the field's name differs from its
	 * JSON key.
	 */
	public boolean allowSecretList() {
		return allowSecretList;
	}

	public String getMailingcountry() {
		return mailingcountry;
	}


	@SerializedName("LoginName")
	private String loginname;

	@SerializedName("EnableIncidentSubject")
	private boolean enableincidentsubject;

	@SerializedName("NameForIncident")
	private String nameforincident;

	@SerializedName("Key1")
	private String key1;

	@SerializedName("Key2")
	private String key2;

	@SerializedName("Key3")
	private String key3;

	@SerializedName("Key4")
	private String key4;

	@SerializedName("Key5")
	private String key5;

	@SerializedName("Key6")
	private String key6;

	@SerializedName("Key7")
	private String key7;

	@SerializedName("Key8")
	private String key8;

	@SerializedName("Key9")
	private String key9;

	@SerializedName("KeyDefault")
	private String keydefault;

	@SerializedName("PullIncidentFromAttachment")
	private boolean pullincidentfromattachment;

	@SerializedName("OriginationAddresses")
	private String originationaddresses;

	@SerializedName("IncidentDestinationPrefix")
	private String incidentdestinationprefix;

	@SerializedName("Password")
	private String password;

	@SerializedName("TypeId")
	private long typeid;

	/**
	 * Start and end arrive as raw text and are not parsed here; any date handling is left to the
	 * caller.
	 */
	@SerializedName("SubscriptionStart")
	private String subscriptionstart;

	@SerializedName("SubscriptionEnd")
	private String subscriptionend;

	@SerializedName("BillingState")
	private String billingstate;

	@SerializedName("BillingCity")
	private String billingcity;

	@SerializedName("BillingZipCode")
	private String billingzipcode;

	@SerializedName("BillingStreet")
	private String billingstreet;

	@SerializedName("AssignedPhone")
	private String assignedphone;

	@SerializedName("AdditionalAssignedPhone")
	private String additionalAssignedPhone;

	@SerializedName("SendAutomaticTrackingReminders")
	private boolean sendautomatictrackingreminders;

	@SerializedName("SendPeriodicTrackingReminders")
	private boolean sendperiodictrackingreminders;

	@SerializedName("ShowNotesInTasks")
	private boolean shownotesintasks;

	@SerializedName("IncidentsEnabled")
	private boolean incidentsenabled;

	@SerializedName("Group")
	private String group;

	@SerializedName("StatusId")
	private long statusid;

	@SerializedName("PhysicalCity")
	private String physicalcity;

	@SerializedName("PhysicalState")
	private String physicalstate;

	@SerializedName("PhysicalZipCode")
	private String physicalzipcode;

	@SerializedName("PhysicalStreet")
	private String physicalstreet;

	@SerializedName("SendNotificationOnApparatusChange")
	private boolean sendnotificationonapparatuschange;

	@SerializedName("AutoClearEnabled")
	private boolean autoclearenabled;

	@SerializedName("IsActive")
	private boolean isactive;

	@SerializedName("PhysicalCounty")
	private String physicalcounty;

	@SerializedName("MailingCounty")
	private String mailingcounty;

	@SerializedName("MailingCity")
	private String mailingcity;

	@SerializedName("SecondaryContactPhone")
	private String secondarycontactphone;

	@SerializedName("ResponsibleId")
	private long responsibleid;

	@SerializedName("MailingState")
	private String mailingstate;

	@SerializedName("MailingZipCode")
	private String mailingzipcode;

	@SerializedName("SecondaryContactFax")
	private String secondarycontactfax;

	@SerializedName("PrimaryContactFax")
	private String primarycontactfax;

	@SerializedName("SecondaryContactName")
	private String secondarycontactname;

	@SerializedName("Stations")
	private String stations;

	@SerializedName("MinutesToClearEtaExpired")
	private long minutestoclearetaexpired;

	@SerializedName("MailingStreet")
	private String mailingstreet;

	@SerializedName("SecondaryContactEmail")
	private String secondarycontactemail;

	@SerializedName("IncidentInfoLastClearTime")
	private String incidentinfolastcleartime;

	@SerializedName("LogoFileLocation")
	private String  logoFileLocation;

	public String getLogoFileLocation() {
		return logoFileLocation;
	}

	public void setLogoFileLocation(String logoFileLocation) {
		this.logoFileLocation = logoFileLocation;
	}

	@SerializedName("BillingCounty")
	private String billingcounty;

	@SerializedName("IsAffectedByDstChange")
	private boolean isaffectedbydstchange;

	@SerializedName("PrimaryContactPhone")
	private String primarycontactphone;

	@SerializedName("PrimaryContactEmail")
	private String primarycontactemail;

	@SerializedName("PrimaryContactName")
	private String primarycontactname;

	@SerializedName("TimezoneId")
	private long timezoneid;

	@SerializedName("ApparatusStatusChangeDeliveryMethods")
	private String apparatusstatuschangedeliverymethods;

	@SerializedName("EmailTypeId")
	private long emailtypeid;

	@SerializedName("AllowMemberTracking")
	private boolean allowMemberTracking;

	/**
	 * Bound to ShowSecretList, not to a key with the field's own name; renaming the field is
	 * harmless, but changing the annotation is not.
	 */
	@SerializedName("ShowSecretList")
	private boolean allowSecretList;

	@SerializedName("MailingCountry")
	private String mailingcountry;

	@SerializedName("EnableChatFeature")
	private boolean enableChatFeature;

	/**
	 * Returns false when the AllowSpecialShifts key is absent, since the field keeps its default.
	 */
	public boolean isAllowSpecialShifts() {
		return allowSpecialShifts;
	}

	@SerializedName("AllowSpecialShifts")
	private boolean allowSpecialShifts;

	/**
	 * Filled from IsTTDSettingsAllowed; the getter isEnableTTD reports this value.
	 */
	@SerializedName("IsTTDSettingsAllowed")
	private boolean enableTTD;


	public boolean isEnableChatFeature() {
		return enableChatFeature;
	}

	public boolean isEnableTTD() {
		return enableTTD;
	}

	public String getAdditionalAssignedPhone() {
		return additionalAssignedPhone;
	}

	public boolean isAllowMyLS() {
		return allowMyLS;
	}

	/**
	 * Filled from IsCommunityAppEnabled, so the Java name and the JSON key differ; read through
	 * isAllowMyLS and changed through setAllowMyLS.
	 */
	@SerializedName("IsCommunityAppEnabled")
	private boolean allowMyLS;

	@SerializedName("Name")
	private String name;

	@SerializedName("Username")
	private String username;

	@SerializedName("ScreenName")
	private String screenname;

	/**
	 * The capital in the field name has no effect on parsing, because the annotation fixes the
	 * key.
	 */
	@SerializedName("SubscriberId")
	private long SubscriberId;

	public boolean isAllowNfirs() {
		return allowNfirs;
	}

	@SerializedName("AllowNfirs")
	private boolean allowNfirs;

	/**
	 * Lower-case key, unlike the others; Gson matches names by exact case, so the JSON must use
	 * this spelling for the nested object to be filled. The field has package access and no
	 * setter.
	 */
	@SerializedName("subscriberExtraSettings")
    SubscriberExtraSettings subscriberExtraSettings;

	/**
	 * Null when the JSON carries no subscriberExtraSettings object, so callers need a null check.
	 */
	public SubscriberExtraSettings getSubscriberExtraSettings() {
		return subscriberExtraSettings;
	}
}
