/*
 * Holds one account's data as plain fields with getters and setters: credentials, names, user type
 * and ids, a token, a device id, several date-and-checked pairs, and access and refresh tokens
 * with a duration. No method checks or changes anything; each setter stores its argument as given,
 * null included, and each getter returns the field unchanged. An object is built either empty and
 * then filled through setters, or in one go through the long constructor.
 */
package com.eldarel.beans;

public class Agency {

	/**
	 * No constructor takes this, so it stays 0 after either one until setIdLogin is called.
	 */
	private int idLogin;
	private String user;
	private String password;

	private String shortName;
	private String longName;
	private String displayName;

	private int userType;
	private long subscriberId;
	private long memberId;
    private String token;
    /**
     * The explicit 0 equals the default; the full constructor overwrites it with its argument.
     */
    private long deviceId = 0;

	/**
	 * Dates are kept as strings and never parsed here, so their format is whatever the caller
	 * stores. Each date below is paired with a checked flag, and the two are set separately with
	 * nothing keeping them consistent.
	 */
	private String alertDate;
	private String alertType;
	private boolean alertChecked;

	private String secretAlertDate;
	private boolean secretAlertChecked;

	//Last Tips Date

	private String lastTipsDate;
	private boolean lastTipsChecked;

    //Last Features Date

    private String lastFeaturesDate;
    private boolean lastFeaturesChecked;


	//Last Regional Alerts Date

    private String regionalAlertDate;
    private boolean regionalAlertChecked;


    //Last Announcements Date

    private String announcementsDate;
    private boolean announcementsChecked;

	private String authAccessToken;
	private String authRefreshToken;
	/**
	 * Stored as a bare long; this class fixes no unit for it.
	 */
	private long authTokenDuration;


	/**
	 * Leaves every field at its Java default: null strings, 0 numbers, false flags.
	 */
	public Agency() {
		super();
	}
	
	/**
	 * Argument order does not follow field order, e.g. deviceId comes after alertChecked rather
	 * than next to the ids. Many neighbouring parameters also share a type, so swapping
	 * subscriberId and memberId still compiles; callers must match the signature exactly.
	 */
	public Agency(String user, String password, String shortName,
				  String longName, String displayName, int userType,
				  long subscriberId, long memberId, String token, String alertDate,
				  String alertType, boolean alertChecked, long deviceId,
			      String secretAlertDate, boolean secretAlertChecked,
				  String lastTipsDate, boolean lastTipsChecked,
				  String lastFeaturesDate, boolean lastFeaturesChecked,
				  String regionalAlertDate, boolean regionalAlertChecked,
				  String announcementsDate, boolean announcementsChecked,
				  String authAccessToken, String authRefreshToken, long authTokenDuration) {
		super();
		this.user = user;
		this.password = password;
		this.shortName = shortName;
		this.longName = longName;
		this.displayName = displayName;
		this.userType = userType;
		this.subscriberId = subscriberId;
		this.memberId = memberId;
		this.token = token;
		this.alertDate = alertDate;
		this.alertType = alertType;
		this.alertChecked = alertChecked;
        this.deviceId = deviceId;
		this.secretAlertDate = secretAlertDate;
		this.secretAlertChecked = secretAlertChecked;
		this.lastTipsDate = lastTipsDate;
		this.lastTipsChecked = lastTipsChecked;
		this.lastFeaturesDate = lastFeaturesDate;
		this.lastFeaturesChecked = lastFeaturesChecked;
		this.regionalAlertDate = regionalAlertDate;
		this.regionalAlertChecked = regionalAlertChecked;
        this.announcementsDate = announcementsDate;
        this.announcementsChecked = announcementsChecked;
		this.authAccessToken = authAccessToken;
		this.authRefreshToken = authRefreshToken;
		this.authTokenDuration = authTokenDuration;
	}

    public String getAnnouncementsDate() {
        return announcementsDate;
    }

    public void setAnnouncementsDate(String announcementsDate) {
        this.announcementsDate = announcementsDate;
    }

    /**
     * Only this flag uses the is prefix; the other checked flags are read through get methods, so
     * callers must use each exact name.
     */
    public boolean isAnnouncementsChecked() {
        return announcementsChecked;
    }

    public void setAnnouncementsChecked(boolean announcementsChecked) {
        this.announcementsChecked = announcementsChecked;
    }

    public void setSecretAlertDate(String secretAlertDate){
		this.secretAlertDate = secretAlertDate;
	}

	public String getSecretAlertDate(){
		return secretAlertDate;
	}

	public void setSecretAlertChecked(boolean secretAlertChecked) {
		this.secretAlertChecked = secretAlertChecked;
	}

	public boolean getSecretAlertChecked() {
		return secretAlertChecked;
	}

	public void setRegionalAlertDate(String regionalAlertDate){
        this.regionalAlertDate = regionalAlertDate;
    }

    public String getRegionalAlertDate(){
        return regionalAlertDate;
    }

    public void setRegionalAlertChecked(boolean regionalAlertChecked) {
        this.regionalAlertChecked = regionalAlertChecked;
    }

    public boolean getRegionalAlertChecked() {
        return regionalAlertChecked;
    }

    public String getAlertDate() {
		return alertDate;
	}

	public void setAlertDate(String alertDate) {
		this.alertDate = alertDate;
	}

	public String getAlertType() {
		return alertType;
	}

	public void setAlertType(String alertType) {
		this.alertType = alertType;
	}

	public boolean getAlertChecked() {
		return alertChecked;
	}

	public void setAlertChecked(boolean alertChecked) {
		this.alertChecked = alertChecked;
	}

	public int getIdLogin() {
		return idLogin;
	}

	public void setIdLogin(int idLogin) {
		this.idLogin = idLogin;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getLongName() {
		return longName;
	}

	public void setLongName(String longName) {
		this.longName = longName;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public long getSubscriberId() {
		return subscriberId;
	}

	public void setSubscriberId(long subscriberId) {
		this.subscriberId = subscriberId;
	}

	public long getMemberId() {
		return memberId;
	}

	public void setMemberId(long memberId) {
		this.memberId = memberId;
	}

	/**
	 * Independent of authAccessToken; setting one leaves the other unchanged.
	 */
	public void setToken(String token){
        this.token = token;
    }

    public String getToken(){
        return this.token;
    }

    public void setDeviceId(long deviceId){
        this.deviceId = deviceId;
    }

    public long getDeviceId(){
        return deviceId;
    }
	/**
	 * The tips and features accessors are interleaved rather than grouped by pair, but each reads
	 * or writes only its own field.
	 */
	public String getLastTipsDate() {
		return lastTipsDate;
	}
	public void setLastTipsDate(String lastTipsDate) {
		this.lastTipsDate = lastTipsDate;
	}
	public String getLastFeaturesDate() {
		return lastFeaturesDate;
	}
	public void setLastFeaturesDate(String lastFeaturesDate) {
		this.lastFeaturesDate = lastFeaturesDate;
	}
	public void setLastTipsChecked(boolean lastTipsChecked) {
		this.lastTipsChecked = lastTipsChecked;
	}
    public void setLastFeaturesChecked(boolean lastFeaturesChecked) {
        this.lastFeaturesChecked = lastFeaturesChecked;
    }
	public boolean getLastTipsChecked() {
		return lastTipsChecked;
	}
	public boolean getLastFeaturesChecked() {
		return lastFeaturesChecked;
	}

	/**
	 * Access token, refresh token and duration have separate setters, and updating one leaves the
	 * others as they were, so replacing a token set means calling each.
	 */
	public String getAuthAccessToken() {
		return authAccessToken;
	}

	public void setAuthAccessToken(String authAccessToken) {
		this.authAccessToken = authAccessToken;
	}

	public String getAuthRefreshToken() {
		return authRefreshToken;
	}

	public void setAuthRefreshToken(String authRefreshToken) {
		this.authRefreshToken = authRefreshToken;
	}

	public long getAuthTokenDuration() {
		return authTokenDuration;
	}

	public void setAuthTokenDuration(long authTokenDuration) {
		this.authTokenDuration = authTokenDuration;
	}


}
