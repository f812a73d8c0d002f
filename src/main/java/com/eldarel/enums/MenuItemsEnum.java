/*
 * Names a fixed set of menu entries that carry no data; only each constant's name and position
 * tell them apart, so reordering them changes the ordinal() values.
 */
package com.eldarel.enums;

public enum MenuItemsEnum {

    Settings,

    Alerts,

    TipsAndFeatures,

    Dashboard,

    NowResponding,

    OnDuty,

    Apparatus,

    UpcomingEvents,

    Incidents,

    Chats,

    Messaging,

    Shifts,

    SpecialShifts,

    Mapping,

    IncidentMapping,

    HydrantsMarkers,

    MyLSManagement,

    MyLSAlert,

    EmergencyContact,

    SecretList,

    TechSupport,

    HelpInfo,

    Notifications,

    Referral,

    ResourceLinks,

    Whiteboard,

    Lists,

    TitleRow,

    Announcements,

    DoNotDisturb,

    Links,

    IDNumber,

    ShareApp
}
