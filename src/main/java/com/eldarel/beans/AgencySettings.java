/*
 * Holds one login's agency settings as a mutable bean: on/off flags (some booleans, some the text
 * "True"), ringtone names, notification formats, durations, zoom levels and intervals. The
 * no-argument constructor fills a fixed set of defaults through setDefaults. The long constructor
 * assigns every field straight from its arguments and applies none of those defaults. Apart from
 * getDefaultMapView, which maps values of zero or below to 1, every accessor stores or returns its
 * field unchanged, so any check or conversion of these values happens in the callers.
 */
package com.eldarel.beans;

import com.eldarel.enums.AppDefaultInitialPage;

/**
 * Several on/off settings are Strings rather than booleans: incidentEnabled, messagingEnabled,
 * regionalNoticesEnable and digitalAlertEnabled default to the text "True". Callers must compare
 * text, and this class never checks the spelling.
 */
public class AgencySettings {

    private int idLogin;
    private String incidentEnabled;
    /**
     * A number kept as text; setDefaults stores "4", not an int.
     */
    private String infDisplay;
    private String messagingEnabled;
    private int mappingZoom;
    private String incidentNotificationFormat;
    private String messagingNotificationFormat;
    private int autoRefreshInterval;
    /**
     * setDefaults gives the incident, messaging and digital alert ringtone durations the same
     * value, 5000, while the long constructor takes each one separately.
     */
    private int incidentRingtoneDuration;
    private int messagingRingtoneDuration;
    private String incidentRingtone;
    private String messagingRingtone;
    private String ttdPreAlertRingtone;
    private String ttdAlertRingtone;
    private boolean ttdAutoplay;
    /**
     * Both delete-older-than values default to 0, as does autoRefreshInterval; this class gives 0
     * no special meaning, so how 0 is handled is up to the callers.
     */
    private int incidentDeleteOlderThan;
    private int messagingDeleteOlderThan;
    private boolean mappingShowFullRoute;
    private int mappingTrackingUserTime;
    /**
     * Stored exactly as set, including 0 or negative values; only getDefaultMapView substitutes 1
     * for those, so read it through the getter rather than the field.
     */
    private int defaultMapView;
    private boolean overrideSilentMode;
    private int initialMapZoom;
    private String voiceLanguage;
    private boolean autoPlayVoice;
    private boolean incidentHeartHealthy;
    private boolean messagingHeartHealthy;
    private boolean showSecretList;
    /**
     * After the no-argument constructor this holds the int from
     * AppDefaultInitialPage.NowResponding.getValue(). The long constructor and the setter accept
     * any int without checking it against that enum.
     */
    private int defaultFragment;
    private int defaultNavigationApp;
    private String ttdDeviceId;
    private boolean displayRoute;
    /**
     * Defaults to the four-letter text "null", not a null reference, so a plain null check does
     * not detect an unset member after the no-argument constructor.
     */
    private String regionalNoticesMemberSelected;
    private String regionalNoticesEnable;
    private String regionalNoticesRingtone;
    /**
     * The field name carries the is prefix while its setter is setBetaUserForIncidentMap, so
     * searching for the field name alone misses the setter.
     */
    private boolean isBetaUserForIncidentMap;
    private String digitalAlertEnabled;
    private String digitalAlertRingtone;
    private int digitalAlertRingtoneDuration;
    private String digitalAlertNotificationFormat;


    /**
     * Runs setDefaults. Fields it does not touch keep Java defaults: idLogin is 0, and ttdDeviceId
     * and the incident, messaging, TTD pre-alert, TTD alert, regional notices and digital alert
     * ringtones are null.
     */
    public AgencySettings () {
        setDefaults ();
    }





    /**
     * Copies all 39 arguments into fields without calling setDefaults, so null or zero arguments
     * stay as given. Argument order differs from field order: the TTD ringtones and autoplay come
     * after defaultNavigationApp, and regionalNoticesRingtone comes before regionalNoticesEnable.
     * Many neighbouring parameters share a type, so a swapped argument still compiles and lands in
     * the wrong field.
     */
    public AgencySettings (int idLogin, String incidentEnabled, String infDisplay, String messagingEnabled, int mappingZoom, String incidentNotificationFormat, String messagingNotificationFormat, int autoRefreshInterval, int incidentRingtoneDuration, int messagingRingtoneDuration, String incidentRingtone, String messagingRingtone
            , int incidentDeleteOlderThan, int messagingDeleteOlderThan, boolean mappingShowFullRoute, int mappingTrackingUserTime, int defaultMapView, boolean overrideSilentMode, int initialMapZoom, String voiceLanguage, boolean autoPlayVoice
            , boolean incidentHeartHealthy, boolean messagingHeartHealthy, boolean showSecretList, int defaultFragment, int defaultNavigationApp, String ttdPreAlertRingtone, String ttdAlertRingtone, boolean ttdAutoplay
    , String ttdDeviceId, boolean displayRoute,  String regionalNoticesMemberSelected,String regionalNoticesRingtone,String regionalNoticesEnable
            , boolean isBetaUserForIncidentMap, String digitalAlertEnabled, String digitalAlertRingtone, int digitalAlertRingtoneDuration, String digitalAlertNotificationFormat) {
        this.idLogin = idLogin;
        this.incidentEnabled = incidentEnabled;
        this.infDisplay = infDisplay;
        this.messagingEnabled = messagingEnabled;
        this.mappingZoom = mappingZoom;
        this.incidentNotificationFormat = incidentNotificationFormat;
        this.messagingNotificationFormat = messagingNotificationFormat;
        this.autoRefreshInterval = autoRefreshInterval;
        this.incidentRingtoneDuration = incidentRingtoneDuration;
        this.messagingRingtoneDuration = messagingRingtoneDuration;
        this.incidentRingtone = incidentRingtone;
        this.messagingRingtone = messagingRingtone;
        this.ttdPreAlertRingtone = ttdPreAlertRingtone;
        this.ttdAlertRingtone = ttdAlertRingtone;
        this.ttdAutoplay = ttdAutoplay;
        this.incidentDeleteOlderThan = incidentDeleteOlderThan;
        this.messagingDeleteOlderThan = messagingDeleteOlderThan;
        this.mappingShowFullRoute = mappingShowFullRoute;
        this.mappingTrackingUserTime = mappingTrackingUserTime;
        this.defaultMapView = defaultMapView;
        this.overrideSilentMode = overrideSilentMode;
        this.initialMapZoom = initialMapZoom;
        this.voiceLanguage = voiceLanguage;
        this.autoPlayVoice = autoPlayVoice;
        this.incidentHeartHealthy = incidentHeartHealthy;
        this.messagingHeartHealthy = messagingHeartHealthy;
        this.showSecretList = showSecretList;
        this.defaultFragment = defaultFragment;
        this.defaultNavigationApp = defaultNavigationApp;
        this.ttdDeviceId = ttdDeviceId;
        this.displayRoute = displayRoute;
        this.regionalNoticesMemberSelected = regionalNoticesMemberSelected;
        this.regionalNoticesEnable= regionalNoticesEnable;
        this.regionalNoticesRingtone= regionalNoticesRingtone;
        this.isBetaUserForIncidentMap = isBetaUserForIncidentMap;
        this.digitalAlertEnabled = digitalAlertEnabled;
        this.digitalAlertRingtone = digitalAlertRingtone;
        this.digitalAlertRingtoneDuration = digitalAlertRingtoneDuration;
        this.digitalAlertNotificationFormat = digitalAlertNotificationFormat;
    }

    public int getIdLogin() {
        return idLogin;
    }

    public void setIdLogin(int idLogin) {
        this.idLogin = idLogin;
    }

    public String getIncidentEnabled() {
        return incidentEnabled;
    }

    public void setIncidentEnabled(String incidentEnabled) {
        this.incidentEnabled = incidentEnabled;
    }

    public String getInfDisplay() {
        return infDisplay;
    }

    public void setInfDisplay(String infDisplay) {
        this.infDisplay = infDisplay;
    }

    public String getMessagingEnabled() {
        return messagingEnabled;
    }

    public void setMessagingEnabled(String messagingEnabled) {
        this.messagingEnabled = messagingEnabled;
    }

    public int getMappingZoom() {
        return mappingZoom;
    }

    public void setMappingZoom(int mappingZoom) {
        this.mappingZoom = mappingZoom;
    }

    public int getAutoRefreshInterval() {
        return autoRefreshInterval;
    }

    public void setAutoRefreshInterval(int autoRefreshInterval) {
        this.autoRefreshInterval = autoRefreshInterval;
    }

    public int getIncidentRingtoneDuration() {
        return incidentRingtoneDuration;
    }

    public void setIncidentRingtoneDuration(int incidentRingtoneDuration) {
        this.incidentRingtoneDuration = incidentRingtoneDuration;
    }

    public int getMessagingRingtoneDuration() {
        return messagingRingtoneDuration;
    }

    public void setMessagingRingtoneDuration(int messagingRingtoneDuration) {
        this.messagingRingtoneDuration = messagingRingtoneDuration;
    }

    public String getIncidentNotificationFormat() {
        return incidentNotificationFormat;
    }

    public void setIncidentNotificationFormat(String incidentNotificationFormat) { this.incidentNotificationFormat = incidentNotificationFormat; }

    public String getMessagingNotificationFormat() {
        return messagingNotificationFormat;
    }

    public void setMessagingNotificationFormat(String messagingNotificationFormat) { this.messagingNotificationFormat = messagingNotificationFormat; }

    public String getIncidentRingtone() {
        return incidentRingtone;
    }

    public void setIncidentRingtone(String incidentSound) { this.incidentRingtone = incidentSound; }

    public String getMessagingRingtone() {
        return messagingRingtone;
    }

    public void setMessagingRingtone(String messagingSound) { this.messagingRingtone = messagingSound; }

    public int getIncidentDeleteOlderThan() {
        return incidentDeleteOlderThan;
    }

    public void setIncidentDeleteOlderThan(int incidentDeleteOlderThan) {
        this.incidentDeleteOlderThan = incidentDeleteOlderThan;
    }

    public int getMessagingDeleteOlderThan() {
        return messagingDeleteOlderThan;
    }

    public void setMessagingDeleteOlderThan(int messagingDeleteOlderThan) {
        this.messagingDeleteOlderThan = messagingDeleteOlderThan;
    }

    public boolean isMappingShowFullRoute() {
        return mappingShowFullRoute;
    }

    public void setMappingShowFullRoute(boolean mappingShowFullRoute) {
        this.mappingShowFullRoute = mappingShowFullRoute;
    }

    public int getMappingTrackingUserTime() {
        return mappingTrackingUserTime;
    }

    public void setMappingTrackingUserTime(int mappingTrackingUserTime) {
        this.mappingTrackingUserTime = mappingTrackingUserTime;
    }

    /**
     * Returns 1 for any stored value of 0 or below and the stored value otherwise: a stored 0 or
     * -2 reads as 1, and a stored 3 reads as 3. Because setDefaults also stores 1, this getter
     * never returns a non-positive view.
     */
    public int getDefaultMapView() {
        if (defaultMapView <= 0) return 1;
        else return defaultMapView;
    }

    public void setDefaultMapView(int defaultMapView) { this.defaultMapView = defaultMapView; }

    public boolean getOverrideSilentMode() {
        return overrideSilentMode;
    }

    public void setOverrideSilentMode(boolean overrideSilentMode) { this.overrideSilentMode = overrideSilentMode; }

    public int getInitialMapZoom() {
        return initialMapZoom;
    }

    public void setInitialMapZoom(int initialMapZoom) {
        this.initialMapZoom = initialMapZoom;
    }

    public String getVoiceLanguage() {
        return voiceLanguage;
    }

    public void setVoiceLanguage(String voiceLanguage) {
        this.voiceLanguage = voiceLanguage;
    }

    public boolean getAutoPlayVoice() {
        return autoPlayVoice;
    }

    public void setAutoPlayVoice(boolean autoPlayVoice) {
        this.autoPlayVoice = autoPlayVoice;
    }

    public boolean isIncidentHeartHealthy() {
        return incidentHeartHealthy;
    }

    public void setIncidentHeartHealthy(boolean incidentHeartHealthy) {
        this.incidentHeartHealthy = incidentHeartHealthy;
    }

    public boolean isMessagingHeartHealthy() {
        return messagingHeartHealthy;
    }

    public void setMessagingHeartHealthy(boolean messagingHeartHealthy) {
        this.messagingHeartHealthy = messagingHeartHealthy;
    }

    public boolean isShowSecretList() {
        return showSecretList;
    }

    public void setShowSecretList(boolean showSecretList) { this.showSecretList = showSecretList; }

    public boolean isBetaUserForIncidentMap() {
        return isBetaUserForIncidentMap;
    }

    public void setBetaUserForIncidentMap(boolean betaUserForIncidentMap) {
        isBetaUserForIncidentMap = betaUserForIncidentMap;
    }

    public int getDefaultFragment() { return defaultFragment; }

    public void setDefaultFragment( int defaultFragment) { this.defaultFragment = defaultFragment; }

    public int getDefaultNavigationApp() { return defaultNavigationApp; }

    public void setDefaultNavigationApp( int defaultNavigationApp) { this.defaultNavigationApp = defaultNavigationApp; }

    public String getTtdPreAlertRingtone() {
        return ttdPreAlertRingtone;
    }

    public void setTtdPreAlertRingtone(String ttdPreAlertRingtone) {
        this.ttdPreAlertRingtone = ttdPreAlertRingtone;
    }

    public String getTtdAlertRingtone() {
        return ttdAlertRingtone;
    }


    public void setTtdAlertRingtone(String ttdAlertRingtone) {
        this.ttdAlertRingtone = ttdAlertRingtone;
    }

    public boolean isTtdAutoplay() {
        return ttdAutoplay;
    }

    public void setTtdAutoplay(boolean ttdAutoplay) {
        this.ttdAutoplay = ttdAutoplay;
    }

    public String getTtdDeviceId() {
        return ttdDeviceId;
    }

    public void setTtdDeviceId(String ttdDeviceId) {
        this.ttdDeviceId = ttdDeviceId;
    }

    public boolean isDisplayRoute() {
        return displayRoute;
    }

    public void setDisplayRoute(boolean displayRoute) {
        this.displayRoute = displayRoute;
    }

    public String getRegionalNoticesMemberSelected() { return regionalNoticesMemberSelected; }

    public void setRegionalNoticesMemberSelected(String regionalNoticesMemberSelected) {
        this.regionalNoticesMemberSelected = regionalNoticesMemberSelected;
    }

    public String getRegionalNoticesRingtone() {
        return regionalNoticesRingtone;
    }

    public void setRegionalNoticesRingtone(String regionalNoticesRingtone) {
        this.regionalNoticesRingtone = regionalNoticesRingtone;
    }

    public String getRegionalNoticesEnable() {
        return regionalNoticesEnable;
    }

    public void setRegionalNoticesEnable(String regionalNoticesEnable) {
        this.regionalNoticesEnable = regionalNoticesEnable;
    }

    public String getDigitalAlertEnabled() {
        return digitalAlertEnabled;
    }

    public void setDigitalAlertEnabled(String digitalAlertEnabled) {
        this.digitalAlertEnabled = digitalAlertEnabled;
    }

    public String getDigitalAlertRingtone() {
        return digitalAlertRingtone;
    }

    public void setDigitalAlertRingtone(String digitalAlertRingtone) {
        this.digitalAlertRingtone = digitalAlertRingtone;
    }

    public int getDigitalAlertRingtoneDuration() {
        return digitalAlertRingtoneDuration;
    }

    public void setDigitalAlertRingtoneDuration(int digitalAlertRingtoneDuration) {
        this.digitalAlertRingtoneDuration = digitalAlertRingtoneDuration;
    }

    public String getDigitalAlertNotificationFormat() {
        return digitalAlertNotificationFormat;
    }

    public void setDigitalAlertNotificationFormat(String digitalAlertNotificationFormat) {
        this.digitalAlertNotificationFormat = digitalAlertNotificationFormat;
    }

    /**
     * Private and called only from the no-argument constructor. Each line goes through a public
     * setter that writes a single field, so the order of the lines does not matter. A field left
     * out here keeps its Java default.
     */
    private void setDefaults()
    {
        setInfDisplay( "4" );
        setIncidentDeleteOlderThan( 0 );
        setMessagingDeleteOlderThan( 0 );
        setIncidentRingtoneDuration( 5000 );
        setMessagingRingtoneDuration( 5000 );
        // Incident, messaging and digital alert notification formats all default to the text
        // "popup".
        setIncidentNotificationFormat( "popup" );
        setMessagingNotificationFormat( "popup" );
        setIncidentEnabled( "True" );
        setMessagingEnabled( "True" );
        setAutoRefreshInterval( 0 );
        // mappingZoom and initialMapZoom both start at 80, while mappingTrackingUserTime starts at
        // 10.
        setMappingZoom( 80 );
        setMappingShowFullRoute( false );
        // Writing 1 here agrees with the fallback in getDefaultMapView, so a fresh object and one
        // holding a stored 0 read the same.
        setDefaultMapView( 1 );
        setMappingTrackingUserTime( 10 );
        setOverrideSilentMode( false );
        setInitialMapZoom( 80 );
        // The voice default is the literal label "Female 1"; callers matching on voiceLanguage
        // must use exactly that text.
        setVoiceLanguage( "Female 1" );
        setAutoPlayVoice( false );
        // The two heart-healthy flags and showSecretList start true; every other boolean setting
        // starts false.
        setIncidentHeartHealthy( true );
        setMessagingHeartHealthy( true );
        setShowSecretList(true);
        setTtdAutoplay(false);
        setDefaultFragment( AppDefaultInitialPage.NowResponding.getValue() );
        // 0 is also the int default, so this line only makes the choice explicit.
        setDefaultNavigationApp( 0 );
        setDisplayRoute(false);
        setRegionalNoticesMemberSelected("null");
        // Regional notices and digital alerts are switched on by the same "True" text as incidents
        // and messaging.
        setRegionalNoticesEnable("True");
        setBetaUserForIncidentMap(false);
        setDigitalAlertEnabled("True");
        setDigitalAlertRingtoneDuration(5000);
        setDigitalAlertNotificationFormat("popup");
    }



}
