/*
 * Turns a layout resource id and a root view's tag into a new binding object, and answers two
 * reverse lookups: tag string to layout id, and property id to property name. getDataBinder
 * converts the resource id to a local id, requires a non-null tag, and hands off to one of three
 * helpers chosen by the block of 50 that holds that id. The helper matches the tag against exact
 * strings and either constructs the binding or throws. A resource id missing from the table yields
 * null, not an error. The two reverse tables are filled only when first read.
 */
package com.eldarel.ir;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.databinding.ActivatedDevicesLayoutBindingImpl;
import com.eldarel.ir.databinding.ActivityChatDetailsBindingImpl;
import com.eldarel.ir.databinding.ActivityCustomFieldsBindingImpl;
import com.eldarel.ir.databinding.ActivityTooltipTextBindingImpl;
import com.eldarel.ir.databinding.AddressBindingImpl;
import com.eldarel.ir.databinding.AddshiftBindingImpl;
import com.eldarel.ir.databinding.AgencysettingsBindingImpl;
import com.eldarel.ir.databinding.AlertsFragmentBindingImpl;
import com.eldarel.ir.databinding.AppCalendarLayoutBindingImpl;
import com.eldarel.ir.databinding.AppFilterByTextSearchBarBindingImpl;
import com.eldarel.ir.databinding.AppInputBindingImpl;
import com.eldarel.ir.databinding.AppMenuLayoutBindingImpl;
import com.eldarel.ir.databinding.AppTableViewBindingImpl;
import com.eldarel.ir.databinding.ApparatuslistBindingImpl;
import com.eldarel.ir.databinding.ApparatuslistBindingSw600dpImpl;
import com.eldarel.ir.databinding.AudioIncidentListBindingImpl;
import com.eldarel.ir.databinding.AudioincidentSearchBindingImpl;
import com.eldarel.ir.databinding.ButtonListItemBindingImpl;
import com.eldarel.ir.databinding.CadIncidentDetailViewBindingImpl;
import com.eldarel.ir.databinding.CadIncidentListBindingImpl;
import com.eldarel.ir.databinding.CadIncidentListItemBindingImpl;
import com.eldarel.ir.databinding.CadIncidentsFilterBindingImpl;
import com.eldarel.ir.databinding.ChatInfoActivityBindingImpl;
import com.eldarel.ir.databinding.ContactinformationBindingImpl;
import com.eldarel.ir.databinding.CreateMessageBindingImpl;
import com.eldarel.ir.databinding.CustomscheduleBindingImpl;
import com.eldarel.ir.databinding.CustomscheduleeditBindingImpl;
import com.eldarel.ir.databinding.DialogMapViewsBindingImpl;
import com.eldarel.ir.databinding.DigitalAlertDetailViewBindingImpl;
import com.eldarel.ir.databinding.DigitalAlertListBindingImpl;
import com.eldarel.ir.databinding.DigitalAlertListItemBindingImpl;
import com.eldarel.ir.databinding.DoNotDistubSettingsBindingImpl;
import com.eldarel.ir.databinding.DocumentFileDetailBindingImpl;
import com.eldarel.ir.databinding.DummyNotificationsLayoutBindingImpl;
import com.eldarel.ir.databinding.EmergencyContactBindingImpl;
import com.eldarel.ir.databinding.EmergencycontactinformationBindingImpl;
import com.eldarel.ir.databinding.EventdetailBindingImpl;
import com.eldarel.ir.databinding.EventsSearchBindingImpl;
import com.eldarel.ir.databinding.FragmentAudioIncidentDetailBindingImpl;
import com.eldarel.ir.databinding.FragmentChatsListBindingImpl;
import com.eldarel.ir.databinding.FragmentFilterDigitalAlertsBindingImpl;
import com.eldarel.ir.databinding.FragmentIncidentAdditionalInformationBindingImpl;
import com.eldarel.ir.databinding.FragmentIncidentMappingBindingImpl;
import com.eldarel.ir.databinding.FragmentIncidentMappingBindingSw600dpImpl;
import com.eldarel.ir.databinding.FragmentIncidentMappingFeedbackBindingImpl;
import com.eldarel.ir.databinding.FragmentIncidentPickerBindingImpl;
import com.eldarel.ir.databinding.FragmentIncidentVerificationBindingImpl;
import com.eldarel.ir.databinding.FragmentMapSettingsBindingImpl;
import com.eldarel.ir.databinding.FragmentMapStepsBindingImpl;
import com.eldarel.ir.databinding.FragmentMarkerDetailBindingImpl;
import com.eldarel.ir.databinding.FragmentMultiMemberResponseBindingImpl;
import com.eldarel.ir.databinding.FragmentProviderDigitalAlertsListBindingImpl;
import com.eldarel.ir.databinding.FragmentRespondNowBindingImpl;
import com.eldarel.ir.databinding.FragmentRespondNowIncidentPickerBindingImpl;
import com.eldarel.ir.databinding.FragmentStructuredIncidentDetailBindingImpl;
import com.eldarel.ir.databinding.FragmentUserProfileDigitalAlertsInformationBindingImpl;
import com.eldarel.ir.databinding.HydrantsBindingImpl;
import com.eldarel.ir.databinding.ImageSelectorListItemBindingImpl;
import com.eldarel.ir.databinding.ImportantupdatesBindingImpl;
import com.eldarel.ir.databinding.IncidentSearchBindingImpl;
import com.eldarel.ir.databinding.IncidentdetailBindingImpl;
import com.eldarel.ir.databinding.IncidentinformationBindingImpl;
import com.eldarel.ir.databinding.IncidentlistBindingImpl;
import com.eldarel.ir.databinding.IncidentlistUxBindingImpl;
import com.eldarel.ir.databinding.IncidentsFilterBindingImpl;
import com.eldarel.ir.databinding.InputForAlertDialogBindingImpl;
import com.eldarel.ir.databinding.InputListItemBindingImpl;
import com.eldarel.ir.databinding.LateralTextViewAndTwoInputsViewBindingImpl;
import com.eldarel.ir.databinding.LateralTextsAndInputVhBindingImpl;
import com.eldarel.ir.databinding.ListSectionHeaderBindingImpl;
import com.eldarel.ir.databinding.ListagenciesBindingImpl;
import com.eldarel.ir.databinding.LoginBindingImpl;
import com.eldarel.ir.databinding.MandatoryfieldsBindingImpl;
import com.eldarel.ir.databinding.MapContainerBindingImpl;
import com.eldarel.ir.databinding.MapRightButtonsBindingImpl;
import com.eldarel.ir.databinding.MapSearchBarBindingImpl;
import com.eldarel.ir.databinding.MembersListBindingImpl;
import com.eldarel.ir.databinding.MembershippreferenceBindingImpl;
import com.eldarel.ir.databinding.MenushiftsBindingImpl;
import com.eldarel.ir.databinding.MyscheduledetailsBindingImpl;
import com.eldarel.ir.databinding.MyschedulelistBindingImpl;
import com.eldarel.ir.databinding.NfirsBindingImpl;
import com.eldarel.ir.databinding.NotifyothersBindingImpl;
import com.eldarel.ir.databinding.NowRespondingLayoutBindingImpl;
import com.eldarel.ir.databinding.NowRespondingUsListBindingImpl;
import com.eldarel.ir.databinding.NowrespondinglistBindingImpl;
import com.eldarel.ir.databinding.NowrespondinglistBindingSw600dpImpl;
import com.eldarel.ir.databinding.NowrespondingsortBindingImpl;
import com.eldarel.ir.databinding.OnDutyLayoutBindingImpl;
import com.eldarel.ir.databinding.OndutylistBindingImpl;
import com.eldarel.ir.databinding.OndutylistBindingSw600dpImpl;
import com.eldarel.ir.databinding.OndutysortBindingImpl;
import com.eldarel.ir.databinding.OutboundMessageDetailBindingImpl;
import com.eldarel.ir.databinding.OutboundMessageListBindingImpl;
import com.eldarel.ir.databinding.OutboundMessageListBindingSw600dpImpl;
import com.eldarel.ir.databinding.PagerControlsListItemBindingImpl;
import com.eldarel.ir.databinding.PagergroupsfilterBindingImpl;
import com.eldarel.ir.databinding.RecurrencecontainerBindingImpl;
import com.eldarel.ir.databinding.ReferralBindingImpl;
import com.eldarel.ir.databinding.ResidentialplansLayoutBindingImpl;
import com.eldarel.ir.databinding.ResourcesFragmentBindingImpl;
import com.eldarel.ir.databinding.RespondNowBindingImpl;
import com.eldarel.ir.databinding.ResponseStatusFragmentBindingImpl;
import com.eldarel.ir.databinding.RpBuildingContentBindingImpl;
import com.eldarel.ir.databinding.RpPetItemBindingImpl;
import com.eldarel.ir.databinding.RpWhoLivesItemBindingImpl;
import com.eldarel.ir.databinding.RpWholivesLayoutBindingImpl;
import com.eldarel.ir.databinding.ScheduledFragmentBindingImpl;
import com.eldarel.ir.databinding.SecretSearchBindingImpl;
import com.eldarel.ir.databinding.SecretlistBindingImpl;
import com.eldarel.ir.databinding.SegmentedControlBindingImpl;
import com.eldarel.ir.databinding.SpecialShiftLayoutBindingImpl;
import com.eldarel.ir.databinding.StructuredIncidentListItemBindingImpl;
import com.eldarel.ir.databinding.SystempermisionsBindingImpl;
import com.eldarel.ir.databinding.TabletHydrantsBindingImpl;
import com.eldarel.ir.databinding.TabletSectionAppBarBindingImpl;
import com.eldarel.ir.databinding.TechSupportBindingImpl;
import com.eldarel.ir.databinding.TemplatesFragmentBindingImpl;
import com.eldarel.ir.databinding.TextViewAndInputViewBindingImpl;
import com.eldarel.ir.databinding.TipsFragmentBindingImpl;
import com.eldarel.ir.databinding.TodayscheduleBindingImpl;
import com.eldarel.ir.databinding.TrainDerailmentDetailWithCarsListViewBindingImpl;
import com.eldarel.ir.databinding.TtdincidentdetailBindingImpl;
import com.eldarel.ir.databinding.TtdincidentdetailBindingSw600dpImpl;
import com.eldarel.ir.databinding.TtdinformationBindingImpl;
import com.eldarel.ir.databinding.TwoButtonsAndTextViewWithInputsViewBindingImpl;
import com.eldarel.ir.databinding.UpcomingeventslistBindingImpl;
import com.eldarel.ir.databinding.UpcomingeventslistBindingSw600dpImpl;
import com.eldarel.ir.databinding.UserprofileBindingImpl;
import com.eldarel.ir.databinding.ViewChildCollapsibleContainerBindingImpl;
import com.eldarel.ir.databinding.ViewChildCollapsibleContainerBindingSw600dpImpl;
import com.eldarel.ir.databinding.ViewHeaderIncidentDetailBindingImpl;
import com.eldarel.ir.databinding.WhiteboardBindingImpl;
import com.eldarel.ir.databinding.ZoomchoiceBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Resolves an R.layout id and the root view's tag to the binding class for that layout. Each
 * layout gets a dense local id from 1 to 126 so that dispatch can use switch statements. Where a
 * layout has both a default and a layout-sw600dp variant, the tag chooses between them. Adding a
 * layout touches four places that must stay in step: a LAYOUT_ constant, an
 * INTERNAL_LAYOUT_ID_LOOKUP entry, a case in the helper whose block of 50 covers its id, and its
 * tag strings in InnerLayoutIdLookup.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1, not 0, because SparseIntArray.get returns 0 for a key it does not hold,
   * and getDataBinder treats 0 as an unknown layout. A layout given the id 0 would therefore never
   * reach a helper. With 1 as the first id, (1 - 1) / 50 = 0, which sends it to the first helper.
   */
  private static final int LAYOUT_ACTIVATEDDEVICESLAYOUT = 1;

  private static final int LAYOUT_ACTIVITYCHATDETAILS = 2;

  private static final int LAYOUT_ACTIVITYCUSTOMFIELDS = 3;

  private static final int LAYOUT_ACTIVITYTOOLTIPTEXT = 4;

  private static final int LAYOUT_ADDRESS = 5;

  private static final int LAYOUT_ADDSHIFT = 6;

  private static final int LAYOUT_AGENCYSETTINGS = 7;

  private static final int LAYOUT_ALERTSFRAGMENT = 8;

  private static final int LAYOUT_APPCALENDARLAYOUT = 9;

  private static final int LAYOUT_APPFILTERBYTEXTSEARCHBAR = 10;

  private static final int LAYOUT_APPINPUT = 11;

  private static final int LAYOUT_APPMENULAYOUT = 12;

  private static final int LAYOUT_APPTABLEVIEW = 13;

  /**
   * apparatuslist has a default variant and a sw600dp variant, yet both share this one local id,
   * 14. The tag checked in the first helper decides which binding class is built. Since (14 - 1) /
   * 50 = 0, its case has to live in the first helper.
   */
  private static final int LAYOUT_APPARATUSLIST = 14;

  private static final int LAYOUT_AUDIOINCIDENTLIST = 15;

  private static final int LAYOUT_AUDIOINCIDENTSEARCH = 16;

  private static final int LAYOUT_BUTTONLISTITEM = 17;

  private static final int LAYOUT_CADINCIDENTDETAILVIEW = 18;

  private static final int LAYOUT_CADINCIDENTLIST = 19;

  private static final int LAYOUT_CADINCIDENTLISTITEM = 20;

  private static final int LAYOUT_CADINCIDENTSFILTER = 21;

  private static final int LAYOUT_CHATINFOACTIVITY = 22;

  private static final int LAYOUT_CONTACTINFORMATION = 23;

  private static final int LAYOUT_CREATEMESSAGE = 24;

  private static final int LAYOUT_CUSTOMSCHEDULE = 25;

  private static final int LAYOUT_CUSTOMSCHEDULEEDIT = 26;

  private static final int LAYOUT_DIALOGMAPVIEWS = 27;

  private static final int LAYOUT_DIGITALALERTDETAILVIEW = 28;

  private static final int LAYOUT_DIGITALALERTLIST = 29;

  private static final int LAYOUT_DIGITALALERTLISTITEM = 30;

  private static final int LAYOUT_DONOTDISTUBSETTINGS = 31;

  private static final int LAYOUT_DOCUMENTFILEDETAIL = 32;

  private static final int LAYOUT_DUMMYNOTIFICATIONSLAYOUT = 33;

  private static final int LAYOUT_EMERGENCYCONTACT = 34;

  private static final int LAYOUT_EMERGENCYCONTACTINFORMATION = 35;

  private static final int LAYOUT_EVENTDETAIL = 36;

  private static final int LAYOUT_EVENTSSEARCH = 37;

  private static final int LAYOUT_FRAGMENTAUDIOINCIDENTDETAIL = 38;

  private static final int LAYOUT_FRAGMENTCHATSLIST = 39;

  private static final int LAYOUT_FRAGMENTFILTERDIGITALALERTS = 40;

  private static final int LAYOUT_FRAGMENTINCIDENTADDITIONALINFORMATION = 41;

  /**
   * Local id 42 covers both fragment_incident_mapping variants. Its case tests the sw600dp tag
   * before the default one. The two strings differ, so a given tag matches at most one of them,
   * and swapping the two checks would not change which class is built.
   */
  private static final int LAYOUT_FRAGMENTINCIDENTMAPPING = 42;

  private static final int LAYOUT_FRAGMENTINCIDENTMAPPINGFEEDBACK = 43;

  private static final int LAYOUT_FRAGMENTINCIDENTPICKER = 44;

  private static final int LAYOUT_FRAGMENTINCIDENTVERIFICATION = 45;

  private static final int LAYOUT_FRAGMENTMAPSETTINGS = 46;

  private static final int LAYOUT_FRAGMENTMAPSTEPS = 47;

  private static final int LAYOUT_FRAGMENTMARKERDETAIL = 48;

  private static final int LAYOUT_FRAGMENTMULTIMEMBERRESPONSE = 49;

  /**
   * Id 50 is the last one the first helper handles, because (50 - 1) / 50 = 49 / 50 = 0 in integer
   * division. If this constant were renumbered to 51 without moving its case, getDataBinder would
   * route it to the second helper, which has no case for it and returns null.
   */
  private static final int LAYOUT_FRAGMENTPROVIDERDIGITALALERTSLIST = 50;

  /**
   * Id 51 opens the second block: (51 - 1) / 50 = 1. Its case therefore sits in the second helper,
   * and putting it in the first helper instead would leave it unreachable from getDataBinder.
   */
  private static final int LAYOUT_FRAGMENTRESPONDNOW = 51;

  private static final int LAYOUT_FRAGMENTRESPONDNOWINCIDENTPICKER = 52;

  private static final int LAYOUT_FRAGMENTSTRUCTUREDINCIDENTDETAIL = 53;

  private static final int LAYOUT_FRAGMENTUSERPROFILEDIGITALALERTSINFORMATION = 54;

  private static final int LAYOUT_HYDRANTS = 55;

  private static final int LAYOUT_IMAGESELECTORLISTITEM = 56;

  private static final int LAYOUT_IMPORTANTUPDATES = 57;

  private static final int LAYOUT_INCIDENTSEARCH = 58;

  private static final int LAYOUT_INCIDENTDETAIL = 59;

  private static final int LAYOUT_INCIDENTINFORMATION = 60;

  private static final int LAYOUT_INCIDENTLIST = 61;

  private static final int LAYOUT_INCIDENTLISTUX = 62;

  private static final int LAYOUT_INCIDENTSFILTER = 63;

  private static final int LAYOUT_INPUTFORALERTDIALOG = 64;

  private static final int LAYOUT_INPUTLISTITEM = 65;

  private static final int LAYOUT_LATERALTEXTVIEWANDTWOINPUTSVIEW = 66;

  private static final int LAYOUT_LATERALTEXTSANDINPUTVH = 67;

  private static final int LAYOUT_LISTSECTIONHEADER = 68;

  private static final int LAYOUT_LISTAGENCIES = 69;

  private static final int LAYOUT_LOGIN = 70;

  private static final int LAYOUT_MANDATORYFIELDS = 71;

  private static final int LAYOUT_MAPCONTAINER = 72;

  private static final int LAYOUT_MAPRIGHTBUTTONS = 73;

  private static final int LAYOUT_MAPSEARCHBAR = 74;

  private static final int LAYOUT_MEMBERSLIST = 75;

  private static final int LAYOUT_MEMBERSHIPPREFERENCE = 76;

  private static final int LAYOUT_MENUSHIFTS = 77;

  private static final int LAYOUT_MYSCHEDULEDETAILS = 78;

  private static final int LAYOUT_MYSCHEDULELIST = 79;

  private static final int LAYOUT_NFIRS = 80;

  private static final int LAYOUT_NOTIFYOTHERS = 81;

  private static final int LAYOUT_NOWRESPONDINGLAYOUT = 82;

  private static final int LAYOUT_NOWRESPONDINGUSLIST = 83;

  /**
   * Local id 84 serves both nowrespondinglist variants. Because (84 - 1) / 50 = 1, it is resolved
   * in the second helper, where the tag alone picks the default binding or the sw600dp binding.
   */
  private static final int LAYOUT_NOWRESPONDINGLIST = 84;

  private static final int LAYOUT_NOWRESPONDINGSORT = 85;

  private static final int LAYOUT_ONDUTYLAYOUT = 86;

  /**
   * ondutylist is another two-variant layout. It has id 87 and is handled by the second helper,
   * since (87 - 1) / 50 = 86 / 50 = 1.
   */
  private static final int LAYOUT_ONDUTYLIST = 87;

  private static final int LAYOUT_ONDUTYSORT = 88;

  private static final int LAYOUT_OUTBOUNDMESSAGEDETAIL = 89;

  /**
   * outbound_message_list at 90 also has a sw600dp variant, and it resolves in the second helper
   * because (90 - 1) / 50 = 1.
   */
  private static final int LAYOUT_OUTBOUNDMESSAGELIST = 90;

  private static final int LAYOUT_PAGERCONTROLSLISTITEM = 91;

  private static final int LAYOUT_PAGERGROUPSFILTER = 92;

  private static final int LAYOUT_RECURRENCECONTAINER = 93;

  private static final int LAYOUT_REFERRAL = 94;

  private static final int LAYOUT_RESIDENTIALPLANSLAYOUT = 95;

  private static final int LAYOUT_RESOURCESFRAGMENT = 96;

  private static final int LAYOUT_RESPONDNOW = 97;

  private static final int LAYOUT_RESPONSESTATUSFRAGMENT = 98;

  /**
   * rp_wholives_layout takes 99 in name order and is a separate layout from rp_who_lives_item at
   * 126. The two have distinct resource ids, tags and binding classes. This constant must stay
   * between 51 and 100 while its case remains in the second helper.
   */
  private static final int LAYOUT_RPWHOLIVESLAYOUT = 99;

  /**
   * Id 100 closes the second block: (100 - 1) / 50 = 99 / 50 = 1. Every id from 101 upward goes to
   * the third helper.
   */
  private static final int LAYOUT_SCHEDULEDFRAGMENT = 100;

  /**
   * Id 101 opens the third block: (101 - 1) / 50 = 2. This is the first id whose case must be in
   * internalGetViewDataBinding2.
   */
  private static final int LAYOUT_SECRETSEARCH = 101;

  private static final int LAYOUT_SECRETLIST = 102;

  private static final int LAYOUT_SEGMENTEDCONTROL = 103;

  private static final int LAYOUT_SPECIALSHIFTLAYOUT = 104;

  private static final int LAYOUT_STRUCTUREDINCIDENTLISTITEM = 105;

  private static final int LAYOUT_SYSTEMPERMISIONS = 106;

  /**
   * tablet_hydrants, at id 107, has only one accepted tag, the sw600dp one. Unlike the two-variant
   * layouts, a root carrying a default-folder tag for this layout is not bound; it reaches the
   * throw in its case.
   */
  private static final int LAYOUT_TABLETHYDRANTS = 107;

  private static final int LAYOUT_TABLETSECTIONAPPBAR = 108;

  private static final int LAYOUT_TECHSUPPORT = 109;

  private static final int LAYOUT_TEMPLATESFRAGMENT = 110;

  private static final int LAYOUT_TEXTVIEWANDINPUTVIEW = 111;

  private static final int LAYOUT_TIPSFRAGMENT = 112;

  private static final int LAYOUT_TODAYSCHEDULE = 113;

  private static final int LAYOUT_TRAINDERAILMENTDETAILWITHCARSLISTVIEW = 114;

  /**
   * ttdincidentdetail, at id 115, has two variants and is resolved in the third helper, since (115
   * - 1) / 50 = 114 / 50 = 2.
   */
  private static final int LAYOUT_TTDINCIDENTDETAIL = 115;

  private static final int LAYOUT_TTDINFORMATION = 116;

  private static final int LAYOUT_TWOBUTTONSANDTEXTVIEWWITHINPUTSVIEW = 117;

  /**
   * upcomingeventslist, at id 118, is the next two-variant layout in the third helper: (118 - 1) /
   * 50 = 2.
   */
  private static final int LAYOUT_UPCOMINGEVENTSLIST = 118;

  private static final int LAYOUT_USERPROFILE = 119;

  /**
   * view_child_collapsible_container, at id 120, has two variants. As with
   * fragment_incident_mapping, its case checks the sw600dp tag first, which has no effect on the
   * result because exact matches are required.
   */
  private static final int LAYOUT_VIEWCHILDCOLLAPSIBLECONTAINER = 120;

  private static final int LAYOUT_VIEWHEADERINCIDENTDETAIL = 121;

  private static final int LAYOUT_WHITEBOARD = 122;

  /**
   * The last layout in name order; the three rp layouts after it take ids 124 to 126, and 126
   * equals the capacity given to INTERNAL_LAYOUT_ID_LOOKUP. A layout numbered 151 or above would need a fourth helper and a
   * matching case 3 in getDataBinder.
   */
  private static final int LAYOUT_ZOOMCHOICE = 123;

  /**
   * rp_building_content: (124 - 1) / 50 = 123 / 50 = 2, so its case sits in the third helper next
   * to zoomchoice, even though it is not in name order.
   */
  private static final int LAYOUT_RPBUILDINGCONTENT = 124;

  private static final int LAYOUT_RPPETITEM = 125;

  /**
   * This is the highest local id in use. Because (126 - 1) / 50 = 2, the third helper is the last
   * one getDataBinder ever selects for a known layout.
   */
  private static final int LAYOUT_RPWHOLIVESITEM = 126;

  /**
   * Keyed by R.layout id and valued by local id. The capacity of 126 matches the entries put
   * below, one per layout. Both variants of a two-variant layout share one R.layout id, so the
   * sw600dp variant gets no entry of its own.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(126);

  static {
    // The static block runs once, when the class is initialized, so the table is full before any
    // instance method can read it. Each put keys a resource id to its dense id. If a layout is
    // left out here, getDataBinder returns null for it without even looking at the view's tag.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activated_devices_layout, LAYOUT_ACTIVATEDDEVICESLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_chat_details, LAYOUT_ACTIVITYCHATDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_custom_fields, LAYOUT_ACTIVITYCUSTOMFIELDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_tooltip_text, LAYOUT_ACTIVITYTOOLTIPTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.address, LAYOUT_ADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.addshift, LAYOUT_ADDSHIFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.agencysettings, LAYOUT_AGENCYSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.alerts_fragment, LAYOUT_ALERTSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_calendar_layout, LAYOUT_APPCALENDARLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_filter_by_text_search_bar, LAYOUT_APPFILTERBYTEXTSEARCHBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_input, LAYOUT_APPINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_menu_layout, LAYOUT_APPMENULAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_table_view, LAYOUT_APPTABLEVIEW);
    // The tag table maps both the default and the sw600dp apparatuslist tags to this same resource
    // id. As a result, either tag, fed back through getLayoutId and then getDataBinder, lands on
    // local id 14.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.apparatuslist, LAYOUT_APPARATUSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.audio_incident_list, LAYOUT_AUDIOINCIDENTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.audioincident_search, LAYOUT_AUDIOINCIDENTSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.button_list_item, LAYOUT_BUTTONLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cad_incident_detail_view, LAYOUT_CADINCIDENTDETAILVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cad_incident_list, LAYOUT_CADINCIDENTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cad_incident_list_item, LAYOUT_CADINCIDENTLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cad_incidents_filter, LAYOUT_CADINCIDENTSFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_info_activity, LAYOUT_CHATINFOACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.contactinformation, LAYOUT_CONTACTINFORMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.create_message, LAYOUT_CREATEMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.customschedule, LAYOUT_CUSTOMSCHEDULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.customscheduleedit, LAYOUT_CUSTOMSCHEDULEEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_map_views, LAYOUT_DIALOGMAPVIEWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.digital_alert_detail_view, LAYOUT_DIGITALALERTDETAILVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.digital_alert_list, LAYOUT_DIGITALALERTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.digital_alert_list_item, LAYOUT_DIGITALALERTLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.do_not_distub_settings, LAYOUT_DONOTDISTUBSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.document_file_detail, LAYOUT_DOCUMENTFILEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dummy_notifications_layout, LAYOUT_DUMMYNOTIFICATIONSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.emergency_contact, LAYOUT_EMERGENCYCONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.emergencycontactinformation, LAYOUT_EMERGENCYCONTACTINFORMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.eventdetail, LAYOUT_EVENTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.events_search, LAYOUT_EVENTSSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_audio_incident_detail, LAYOUT_FRAGMENTAUDIOINCIDENTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_chats_list, LAYOUT_FRAGMENTCHATSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_filter_digital_alerts, LAYOUT_FRAGMENTFILTERDIGITALALERTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_incident_additional_information, LAYOUT_FRAGMENTINCIDENTADDITIONALINFORMATION);
    // As with apparatuslist, one entry here serves both fragment_incident_mapping tags. The choice
    // between its two binding classes is made later from the tag string, not from this table.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_incident_mapping, LAYOUT_FRAGMENTINCIDENTMAPPING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_incident_mapping_feedback, LAYOUT_FRAGMENTINCIDENTMAPPINGFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_incident_picker, LAYOUT_FRAGMENTINCIDENTPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_incident_verification, LAYOUT_FRAGMENTINCIDENTVERIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_map_settings, LAYOUT_FRAGMENTMAPSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_map_steps, LAYOUT_FRAGMENTMAPSTEPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_marker_detail, LAYOUT_FRAGMENTMARKERDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_multi_member_response, LAYOUT_FRAGMENTMULTIMEMBERRESPONSE);
    // This is the last entry of the first block, 50, and the entries below continue at 51. The
    // order of puts has no effect on lookups, because SparseIntArray keeps its keys sorted by
    // resource id and finds them by binary search.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_provider_digital_alerts_list, LAYOUT_FRAGMENTPROVIDERDIGITALALERTSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_respond_now, LAYOUT_FRAGMENTRESPONDNOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_respond_now_incident_picker, LAYOUT_FRAGMENTRESPONDNOWINCIDENTPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_structured_incident_detail, LAYOUT_FRAGMENTSTRUCTUREDINCIDENTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user_profile_digital_alerts_information, LAYOUT_FRAGMENTUSERPROFILEDIGITALALERTSINFORMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hydrants, LAYOUT_HYDRANTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.image_selector_list_item, LAYOUT_IMAGESELECTORLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.importantupdates, LAYOUT_IMPORTANTUPDATES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.incident_search, LAYOUT_INCIDENTSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.incidentdetail, LAYOUT_INCIDENTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.incidentinformation, LAYOUT_INCIDENTINFORMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.incidentlist, LAYOUT_INCIDENTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.incidentlist_ux, LAYOUT_INCIDENTLISTUX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.incidents_filter, LAYOUT_INCIDENTSFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.input_for_alert_dialog, LAYOUT_INPUTFORALERTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.input_list_item, LAYOUT_INPUTLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lateral_text_view_and_two_inputs_view, LAYOUT_LATERALTEXTVIEWANDTWOINPUTSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lateral_texts_and_input_vh, LAYOUT_LATERALTEXTSANDINPUTVH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_section_header, LAYOUT_LISTSECTIONHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.listagencies, LAYOUT_LISTAGENCIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.login, LAYOUT_LOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mandatoryfields, LAYOUT_MANDATORYFIELDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.map_container, LAYOUT_MAPCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.map_right_buttons, LAYOUT_MAPRIGHTBUTTONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.map_search_bar, LAYOUT_MAPSEARCHBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.members_list, LAYOUT_MEMBERSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.membershippreference, LAYOUT_MEMBERSHIPPREFERENCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.menushifts, LAYOUT_MENUSHIFTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.myscheduledetails, LAYOUT_MYSCHEDULEDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.myschedulelist, LAYOUT_MYSCHEDULELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nfirs, LAYOUT_NFIRS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.notifyothers, LAYOUT_NOTIFYOTHERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.now_responding_layout, LAYOUT_NOWRESPONDINGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.now_responding_us_list, LAYOUT_NOWRESPONDINGUSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nowrespondinglist, LAYOUT_NOWRESPONDINGLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nowrespondingsort, LAYOUT_NOWRESPONDINGSORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.on_duty_layout, LAYOUT_ONDUTYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ondutylist, LAYOUT_ONDUTYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ondutysort, LAYOUT_ONDUTYSORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.outbound_message_detail, LAYOUT_OUTBOUNDMESSAGEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.outbound_message_list, LAYOUT_OUTBOUNDMESSAGELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pager_controls_list_item, LAYOUT_PAGERCONTROLSLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pagergroupsfilter, LAYOUT_PAGERGROUPSFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recurrencecontainer, LAYOUT_RECURRENCECONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.referral, LAYOUT_REFERRAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.residentialplans_layout, LAYOUT_RESIDENTIALPLANSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.resources_fragment, LAYOUT_RESOURCESFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.respond_now, LAYOUT_RESPONDNOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.response_status_fragment, LAYOUT_RESPONSESTATUSFRAGMENT);
    // rp_wholives_layout is registered here in name order at 99. The three other rp layouts are
    // put at the end of the block instead.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rp_wholives_layout, LAYOUT_RPWHOLIVESLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scheduled_fragment, LAYOUT_SCHEDULEDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.secret_search, LAYOUT_SECRETSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.secretlist, LAYOUT_SECRETLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.segmented_control, LAYOUT_SEGMENTEDCONTROL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.special_shift_layout, LAYOUT_SPECIALSHIFTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.structured_incident_list_item, LAYOUT_STRUCTUREDINCIDENTLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.systempermisions, LAYOUT_SYSTEMPERMISIONS);
    // tablet_hydrants is registered like any other layout. What sets it apart is only which tag
    // its case accepts in the third helper.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tablet_hydrants, LAYOUT_TABLETHYDRANTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tablet_section_app_bar, LAYOUT_TABLETSECTIONAPPBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tech_support, LAYOUT_TECHSUPPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.templates_fragment, LAYOUT_TEMPLATESFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.text_view_and_input_view, LAYOUT_TEXTVIEWANDINPUTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tips_fragment, LAYOUT_TIPSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.todayschedule, LAYOUT_TODAYSCHEDULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.train_derailment_detail_with_cars_list_view, LAYOUT_TRAINDERAILMENTDETAILWITHCARSLISTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ttdincidentdetail, LAYOUT_TTDINCIDENTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ttdinformation, LAYOUT_TTDINFORMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.two_buttons_and_text_view_with_inputs_view, LAYOUT_TWOBUTTONSANDTEXTVIEWWITHINPUTSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.upcomingeventslist, LAYOUT_UPCOMINGEVENTSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.userprofile, LAYOUT_USERPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_child_collapsible_container, LAYOUT_VIEWCHILDCOLLAPSIBLECONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_header_incident_detail, LAYOUT_VIEWHEADERINCIDENTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.whiteboard, LAYOUT_WHITEBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zoomchoice, LAYOUT_ZOOMCHOICE);
    // The last three puts map to 124 to 126. Placing them after zoomchoice rather than in name
    // order changes nothing at lookup time, because the sparse array orders entries by key, not by
    // insertion.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rp_building_content, LAYOUT_RPBUILDINGCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rp_pet_item, LAYOUT_RPPETITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rp_who_lives_item, LAYOUT_RPWHOLIVESITEM);
  }

  /**
   * Serves local ids 1 to 50, with one case per id. Each case either returns a newly constructed
   * binding for a matching tag or throws IllegalArgumentException naming the layout and the tag
   * received. No case falls through to the next one. The component and the view are passed
   * unchanged to the binding's constructor.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view, int localizedLayoutId, Object tag) {
    // The case labels are the LAYOUT_ constants, so changing a constant's value moves its case
    // along with it. Java rejects two labels with the same value inside one switch, but it does
    // not catch a clash between constants handled in different helpers.
    switch(localizedLayoutId) {
        case  LAYOUT_ACTIVATEDDEVICESLAYOUT: {
          // The string literal is the receiver of equals, so a tag of any type can be compared
          // without a cast. A non-String tag simply fails the match and falls to the throw below
          // instead of causing a ClassCastException.
          if ("layout/activated_devices_layout_0".equals(tag)) {
            // A new binding object is created on every call. Nothing in this mapper caches or
            // reuses a binding for the same view.
            return new ActivatedDevicesLayoutBindingImpl(component, view);
          }
          // String concatenation calls the tag's toString, so the message shows the value actually
          // set on the view, for example a tag belonging to a different layout or carrying a
          // different suffix number.
          throw new IllegalArgumentException("The tag for activated_devices_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHATDETAILS: {
          if ("layout/activity_chat_details_0".equals(tag)) {
            return new ActivityChatDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_chat_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCUSTOMFIELDS: {
          if ("layout/activity_custom_fields_0".equals(tag)) {
            return new ActivityCustomFieldsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_custom_fields is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTOOLTIPTEXT: {
          if ("layout/activity_tooltip_text_0".equals(tag)) {
            return new ActivityTooltipTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_tooltip_text is invalid. Received: " + tag);
        }
        case  LAYOUT_ADDRESS: {
          if ("layout/address_0".equals(tag)) {
            return new AddressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for address is invalid. Received: " + tag);
        }
        case  LAYOUT_ADDSHIFT: {
          if ("layout/addshift_0".equals(tag)) {
            return new AddshiftBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for addshift is invalid. Received: " + tag);
        }
        case  LAYOUT_AGENCYSETTINGS: {
          if ("layout/agencysettings_0".equals(tag)) {
            return new AgencysettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for agencysettings is invalid. Received: " + tag);
        }
        case  LAYOUT_ALERTSFRAGMENT: {
          if ("layout/alerts_fragment_0".equals(tag)) {
            return new AlertsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for alerts_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_APPCALENDARLAYOUT: {
          if ("layout/app_calendar_layout_0".equals(tag)) {
            return new AppCalendarLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for app_calendar_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_APPFILTERBYTEXTSEARCHBAR: {
          if ("layout/app_filter_by_text_search_bar_0".equals(tag)) {
            return new AppFilterByTextSearchBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for app_filter_by_text_search_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_APPINPUT: {
          if ("layout/app_input_0".equals(tag)) {
            return new AppInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for app_input is invalid. Received: " + tag);
        }
        case  LAYOUT_APPMENULAYOUT: {
          if ("layout/app_menu_layout_0".equals(tag)) {
            return new AppMenuLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for app_menu_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_APPTABLEVIEW: {
          if ("layout/app_table_view_0".equals(tag)) {
            return new AppTableViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for app_table_view is invalid. Received: " + tag);
        }
        // This is the first of the two-variant cases. The default-folder tag is tried first, then
        // the sw600dp one. A tag that matches neither, such as one naming another layout, reaches
        // the throw.
        case  LAYOUT_APPARATUSLIST: {
          if ("layout/apparatuslist_0".equals(tag)) {
            return new ApparatuslistBindingImpl(component, view);
          }
          // The local id is the same, 14, but the binding class is different. Only the exact
          // sw600dp tag causes ApparatuslistBindingSw600dpImpl to be built.
          if ("layout-sw600dp/apparatuslist_0".equals(tag)) {
            return new ApparatuslistBindingSw600dpImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for apparatuslist is invalid. Received: " + tag);
        }
        case  LAYOUT_AUDIOINCIDENTLIST: {
          if ("layout/audio_incident_list_0".equals(tag)) {
            return new AudioIncidentListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for audio_incident_list is invalid. Received: " + tag);
        }
        case  LAYOUT_AUDIOINCIDENTSEARCH: {
          if ("layout/audioincident_search_0".equals(tag)) {
            return new AudioincidentSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for audioincident_search is invalid. Received: " + tag);
        }
        case  LAYOUT_BUTTONLISTITEM: {
          if ("layout/button_list_item_0".equals(tag)) {
            return new ButtonListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for button_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CADINCIDENTDETAILVIEW: {
          if ("layout/cad_incident_detail_view_0".equals(tag)) {
            return new CadIncidentDetailViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cad_incident_detail_view is invalid. Received: " + tag);
        }
        case  LAYOUT_CADINCIDENTLIST: {
          if ("layout/cad_incident_list_0".equals(tag)) {
            return new CadIncidentListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cad_incident_list is invalid. Received: " + tag);
        }
        case  LAYOUT_CADINCIDENTLISTITEM: {
          if ("layout/cad_incident_list_item_0".equals(tag)) {
            return new CadIncidentListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cad_incident_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CADINCIDENTSFILTER: {
          if ("layout/cad_incidents_filter_0".equals(tag)) {
            return new CadIncidentsFilterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cad_incidents_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATINFOACTIVITY: {
          if ("layout/chat_info_activity_0".equals(tag)) {
            return new ChatInfoActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_info_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTACTINFORMATION: {
          if ("layout/contactinformation_0".equals(tag)) {
            return new ContactinformationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for contactinformation is invalid. Received: " + tag);
        }
        case  LAYOUT_CREATEMESSAGE: {
          if ("layout/create_message_0".equals(tag)) {
            return new CreateMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for create_message is invalid. Received: " + tag);
        }
        case  LAYOUT_CUSTOMSCHEDULE: {
          if ("layout/customschedule_0".equals(tag)) {
            return new CustomscheduleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for customschedule is invalid. Received: " + tag);
        }
        case  LAYOUT_CUSTOMSCHEDULEEDIT: {
          if ("layout/customscheduleedit_0".equals(tag)) {
            return new CustomscheduleeditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for customscheduleedit is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGMAPVIEWS: {
          if ("layout/dialog_map_views_0".equals(tag)) {
            return new DialogMapViewsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_map_views is invalid. Received: " + tag);
        }
        case  LAYOUT_DIGITALALERTDETAILVIEW: {
          if ("layout/digital_alert_detail_view_0".equals(tag)) {
            return new DigitalAlertDetailViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for digital_alert_detail_view is invalid. Received: " + tag);
        }
        case  LAYOUT_DIGITALALERTLIST: {
          if ("layout/digital_alert_list_0".equals(tag)) {
            return new DigitalAlertListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for digital_alert_list is invalid. Received: " + tag);
        }
        case  LAYOUT_DIGITALALERTLISTITEM: {
          if ("layout/digital_alert_list_item_0".equals(tag)) {
            return new DigitalAlertListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for digital_alert_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DONOTDISTUBSETTINGS: {
          if ("layout/do_not_distub_settings_0".equals(tag)) {
            return new DoNotDistubSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for do_not_distub_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_DOCUMENTFILEDETAIL: {
          if ("layout/document_file_detail_0".equals(tag)) {
            return new DocumentFileDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for document_file_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_DUMMYNOTIFICATIONSLAYOUT: {
          if ("layout/dummy_notifications_layout_0".equals(tag)) {
            return new DummyNotificationsLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dummy_notifications_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_EMERGENCYCONTACT: {
          if ("layout/emergency_contact_0".equals(tag)) {
            return new EmergencyContactBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for emergency_contact is invalid. Received: " + tag);
        }
        case  LAYOUT_EMERGENCYCONTACTINFORMATION: {
          if ("layout/emergencycontactinformation_0".equals(tag)) {
            return new EmergencycontactinformationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for emergencycontactinformation is invalid. Received: " + tag);
        }
        case  LAYOUT_EVENTDETAIL: {
          if ("layout/eventdetail_0".equals(tag)) {
            return new EventdetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for eventdetail is invalid. Received: " + tag);
        }
        case  LAYOUT_EVENTSSEARCH: {
          if ("layout/events_search_0".equals(tag)) {
            return new EventsSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for events_search is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAUDIOINCIDENTDETAIL: {
          if ("layout/fragment_audio_incident_detail_0".equals(tag)) {
            return new FragmentAudioIncidentDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_audio_incident_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHATSLIST: {
          if ("layout/fragment_chats_list_0".equals(tag)) {
            return new FragmentChatsListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_chats_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFILTERDIGITALALERTS: {
          if ("layout/fragment_filter_digital_alerts_0".equals(tag)) {
            return new FragmentFilterDigitalAlertsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_filter_digital_alerts is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINCIDENTADDITIONALINFORMATION: {
          if ("layout/fragment_incident_additional_information_0".equals(tag)) {
            return new FragmentIncidentAdditionalInformationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_incident_additional_information is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINCIDENTMAPPING: {
          // Here the sw600dp tag is tested first. Because an exact string match is required,
          // reordering these two checks would not change which class is built for any tag.
          if ("layout-sw600dp/fragment_incident_mapping_0".equals(tag)) {
            return new FragmentIncidentMappingBindingSw600dpImpl(component, view);
          }
          if ("layout/fragment_incident_mapping_0".equals(tag)) {
            return new FragmentIncidentMappingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_incident_mapping is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINCIDENTMAPPINGFEEDBACK: {
          if ("layout/fragment_incident_mapping_feedback_0".equals(tag)) {
            return new FragmentIncidentMappingFeedbackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_incident_mapping_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINCIDENTPICKER: {
          if ("layout/fragment_incident_picker_0".equals(tag)) {
            return new FragmentIncidentPickerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_incident_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINCIDENTVERIFICATION: {
          if ("layout/fragment_incident_verification_0".equals(tag)) {
            return new FragmentIncidentVerificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_incident_verification is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAPSETTINGS: {
          if ("layout/fragment_map_settings_0".equals(tag)) {
            return new FragmentMapSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_map_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAPSTEPS: {
          if ("layout/fragment_map_steps_0".equals(tag)) {
            return new FragmentMapStepsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_map_steps is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMARKERDETAIL: {
          if ("layout/fragment_marker_detail_0".equals(tag)) {
            return new FragmentMarkerDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_marker_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMULTIMEMBERRESPONSE: {
          if ("layout/fragment_multi_member_response_0".equals(tag)) {
            return new FragmentMultiMemberResponseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_multi_member_response is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROVIDERDIGITALALERTSLIST: {
          if ("layout/fragment_provider_digital_alerts_list_0".equals(tag)) {
            return new FragmentProviderDigitalAlertsListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_provider_digital_alerts_list is invalid. Received: " + tag);
        }
    }
    // This line is reached only when the id has no case in this switch. Every id from 1 to 50,
    // which is the full range getDataBinder sends here, has a case above.
    return null;
  }

  /**
   * Serves local ids 51 to 100, with the same return-or-throw cases as the first helper.
   * getDataBinder calls it only when (id - 1) / 50 equals 1.
   */
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view, int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
          // fragment_respond_now has local id 51, and (51 - 1) / 50 = 1, so getDataBinder routes
          // it here rather than to the first helper.
          case  LAYOUT_FRAGMENTRESPONDNOW: {
            if ("layout/fragment_respond_now_0".equals(tag)) {
              return new FragmentRespondNowBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_respond_now is invalid. Received: " + tag);
          }
          case  LAYOUT_FRAGMENTRESPONDNOWINCIDENTPICKER: {
            if ("layout/fragment_respond_now_incident_picker_0".equals(tag)) {
              return new FragmentRespondNowIncidentPickerBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_respond_now_incident_picker is invalid. Received: " + tag);
          }
          case  LAYOUT_FRAGMENTSTRUCTUREDINCIDENTDETAIL: {
            if ("layout/fragment_structured_incident_detail_0".equals(tag)) {
              return new FragmentStructuredIncidentDetailBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_structured_incident_detail is invalid. Received: " + tag);
          }
          case  LAYOUT_FRAGMENTUSERPROFILEDIGITALALERTSINFORMATION: {
            if ("layout/fragment_user_profile_digital_alerts_information_0".equals(tag)) {
              return new FragmentUserProfileDigitalAlertsInformationBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_user_profile_digital_alerts_information is invalid. Received: " + tag);
          }
          case  LAYOUT_HYDRANTS: {
            if ("layout/hydrants_0".equals(tag)) {
              return new HydrantsBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for hydrants is invalid. Received: " + tag);
          }
          case  LAYOUT_IMAGESELECTORLISTITEM: {
            if ("layout/image_selector_list_item_0".equals(tag)) {
              return new ImageSelectorListItemBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for image_selector_list_item is invalid. Received: " + tag);
          }
          case  LAYOUT_IMPORTANTUPDATES: {
            if ("layout/importantupdates_0".equals(tag)) {
              return new ImportantupdatesBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for importantupdates is invalid. Received: " + tag);
          }
          case  LAYOUT_INCIDENTSEARCH: {
            if ("layout/incident_search_0".equals(tag)) {
              return new IncidentSearchBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for incident_search is invalid. Received: " + tag);
          }
          case  LAYOUT_INCIDENTDETAIL: {
            if ("layout/incidentdetail_0".equals(tag)) {
              return new IncidentdetailBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for incidentdetail is invalid. Received: " + tag);
          }
          case  LAYOUT_INCIDENTINFORMATION: {
            if ("layout/incidentinformation_0".equals(tag)) {
              return new IncidentinformationBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for incidentinformation is invalid. Received: " + tag);
          }
          case  LAYOUT_INCIDENTLIST: {
            if ("layout/incidentlist_0".equals(tag)) {
              return new IncidentlistBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for incidentlist is invalid. Received: " + tag);
          }
          case  LAYOUT_INCIDENTLISTUX: {
            if ("layout/incidentlist_ux_0".equals(tag)) {
              return new IncidentlistUxBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for incidentlist_ux is invalid. Received: " + tag);
          }
          case  LAYOUT_INCIDENTSFILTER: {
            if ("layout/incidents_filter_0".equals(tag)) {
              return new IncidentsFilterBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for incidents_filter is invalid. Received: " + tag);
          }
          case  LAYOUT_INPUTFORALERTDIALOG: {
            if ("layout/input_for_alert_dialog_0".equals(tag)) {
              return new InputForAlertDialogBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for input_for_alert_dialog is invalid. Received: " + tag);
          }
          case  LAYOUT_INPUTLISTITEM: {
            if ("layout/input_list_item_0".equals(tag)) {
              return new InputListItemBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for input_list_item is invalid. Received: " + tag);
          }
          case  LAYOUT_LATERALTEXTVIEWANDTWOINPUTSVIEW: {
            if ("layout/lateral_text_view_and_two_inputs_view_0".equals(tag)) {
              return new LateralTextViewAndTwoInputsViewBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for lateral_text_view_and_two_inputs_view is invalid. Received: " + tag);
          }
          case  LAYOUT_LATERALTEXTSANDINPUTVH: {
            if ("layout/lateral_texts_and_input_vh_0".equals(tag)) {
              return new LateralTextsAndInputVhBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for lateral_texts_and_input_vh is invalid. Received: " + tag);
          }
          case  LAYOUT_LISTSECTIONHEADER: {
            if ("layout/list_section_header_0".equals(tag)) {
              return new ListSectionHeaderBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_section_header is invalid. Received: " + tag);
          }
          case  LAYOUT_LISTAGENCIES: {
            if ("layout/listagencies_0".equals(tag)) {
              return new ListagenciesBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for listagencies is invalid. Received: " + tag);
          }
          case  LAYOUT_LOGIN: {
            if ("layout/login_0".equals(tag)) {
              return new LoginBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for login is invalid. Received: " + tag);
          }
          case  LAYOUT_MANDATORYFIELDS: {
            if ("layout/mandatoryfields_0".equals(tag)) {
              return new MandatoryfieldsBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for mandatoryfields is invalid. Received: " + tag);
          }
          case  LAYOUT_MAPCONTAINER: {
            if ("layout/map_container_0".equals(tag)) {
              return new MapContainerBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for map_container is invalid. Received: " + tag);
          }
          case  LAYOUT_MAPRIGHTBUTTONS: {
            if ("layout/map_right_buttons_0".equals(tag)) {
              return new MapRightButtonsBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for map_right_buttons is invalid. Received: " + tag);
          }
          case  LAYOUT_MAPSEARCHBAR: {
            if ("layout/map_search_bar_0".equals(tag)) {
              return new MapSearchBarBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for map_search_bar is invalid. Received: " + tag);
          }
          case  LAYOUT_MEMBERSLIST: {
            if ("layout/members_list_0".equals(tag)) {
              return new MembersListBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for members_list is invalid. Received: " + tag);
          }
          case  LAYOUT_MEMBERSHIPPREFERENCE: {
            if ("layout/membershippreference_0".equals(tag)) {
              return new MembershippreferenceBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for membershippreference is invalid. Received: " + tag);
          }
          case  LAYOUT_MENUSHIFTS: {
            if ("layout/menushifts_0".equals(tag)) {
              return new MenushiftsBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for menushifts is invalid. Received: " + tag);
          }
          case  LAYOUT_MYSCHEDULEDETAILS: {
            if ("layout/myscheduledetails_0".equals(tag)) {
              return new MyscheduledetailsBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for myscheduledetails is invalid. Received: " + tag);
          }
          case  LAYOUT_MYSCHEDULELIST: {
            if ("layout/myschedulelist_0".equals(tag)) {
              return new MyschedulelistBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for myschedulelist is invalid. Received: " + tag);
          }
          case  LAYOUT_NFIRS: {
            if ("layout/nfirs_0".equals(tag)) {
              return new NfirsBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for nfirs is invalid. Received: " + tag);
          }
          case  LAYOUT_NOTIFYOTHERS: {
            if ("layout/notifyothers_0".equals(tag)) {
              return new NotifyothersBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for notifyothers is invalid. Received: " + tag);
          }
          case  LAYOUT_NOWRESPONDINGLAYOUT: {
            if ("layout/now_responding_layout_0".equals(tag)) {
              return new NowRespondingLayoutBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for now_responding_layout is invalid. Received: " + tag);
          }
          case  LAYOUT_NOWRESPONDINGUSLIST: {
            if ("layout/now_responding_us_list_0".equals(tag)) {
              return new NowRespondingUsListBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for now_responding_us_list is invalid. Received: " + tag);
          }
          // nowrespondinglist accepts two tags under id 84. The default tag is checked first and
          // builds NowrespondinglistBindingImpl.
          case  LAYOUT_NOWRESPONDINGLIST: {
            if ("layout/nowrespondinglist_0".equals(tag)) {
              return new NowrespondinglistBindingImpl(component, view);
            }
            // The sw600dp tag for the same layout builds the Sw600dp binding class instead. Any
            // other string, including a null-free but unrelated tag, throws below.
            if ("layout-sw600dp/nowrespondinglist_0".equals(tag)) {
              return new NowrespondinglistBindingSw600dpImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for nowrespondinglist is invalid. Received: " + tag);
          }
          case  LAYOUT_NOWRESPONDINGSORT: {
            if ("layout/nowrespondingsort_0".equals(tag)) {
              return new NowrespondingsortBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for nowrespondingsort is invalid. Received: " + tag);
          }
          case  LAYOUT_ONDUTYLAYOUT: {
            if ("layout/on_duty_layout_0".equals(tag)) {
              return new OnDutyLayoutBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for on_duty_layout is invalid. Received: " + tag);
          }
          // ondutylist, at id 87, is the second two-variant case in this helper. The pattern is
          // the same: default tag first, sw600dp tag second, otherwise throw.
          case  LAYOUT_ONDUTYLIST: {
            if ("layout/ondutylist_0".equals(tag)) {
              return new OndutylistBindingImpl(component, view);
            }
            if ("layout-sw600dp/ondutylist_0".equals(tag)) {
              return new OndutylistBindingSw600dpImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for ondutylist is invalid. Received: " + tag);
          }
          case  LAYOUT_ONDUTYSORT: {
            if ("layout/ondutysort_0".equals(tag)) {
              return new OndutysortBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for ondutysort is invalid. Received: " + tag);
          }
          case  LAYOUT_OUTBOUNDMESSAGEDETAIL: {
            if ("layout/outbound_message_detail_0".equals(tag)) {
              return new OutboundMessageDetailBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for outbound_message_detail is invalid. Received: " + tag);
          }
          // outbound_message_list, at id 90, is the third two-variant case here. Each variant tag
          // maps to its own binding class, while both share one local id and one resource id.
          case  LAYOUT_OUTBOUNDMESSAGELIST: {
            if ("layout/outbound_message_list_0".equals(tag)) {
              return new OutboundMessageListBindingImpl(component, view);
            }
            if ("layout-sw600dp/outbound_message_list_0".equals(tag)) {
              return new OutboundMessageListBindingSw600dpImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for outbound_message_list is invalid. Received: " + tag);
          }
          case  LAYOUT_PAGERCONTROLSLISTITEM: {
            if ("layout/pager_controls_list_item_0".equals(tag)) {
              return new PagerControlsListItemBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for pager_controls_list_item is invalid. Received: " + tag);
          }
          case  LAYOUT_PAGERGROUPSFILTER: {
            if ("layout/pagergroupsfilter_0".equals(tag)) {
              return new PagergroupsfilterBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for pagergroupsfilter is invalid. Received: " + tag);
          }
          case  LAYOUT_RECURRENCECONTAINER: {
            if ("layout/recurrencecontainer_0".equals(tag)) {
              return new RecurrencecontainerBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for recurrencecontainer is invalid. Received: " + tag);
          }
          case  LAYOUT_REFERRAL: {
            if ("layout/referral_0".equals(tag)) {
              return new ReferralBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for referral is invalid. Received: " + tag);
          }
          case  LAYOUT_RESIDENTIALPLANSLAYOUT: {
            if ("layout/residentialplans_layout_0".equals(tag)) {
              return new ResidentialplansLayoutBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for residentialplans_layout is invalid. Received: " + tag);
          }
          case  LAYOUT_RESOURCESFRAGMENT: {
            if ("layout/resources_fragment_0".equals(tag)) {
              return new ResourcesFragmentBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for resources_fragment is invalid. Received: " + tag);
          }
          case  LAYOUT_RESPONDNOW: {
            if ("layout/respond_now_0".equals(tag)) {
              return new RespondNowBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for respond_now is invalid. Received: " + tag);
          }
          case  LAYOUT_RESPONSESTATUSFRAGMENT: {
            if ("layout/response_status_fragment_0".equals(tag)) {
              return new ResponseStatusFragmentBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for response_status_fragment is invalid. Received: " + tag);
          }
          // rp_wholives_layout, at id 99, is handled here and not with the other rp layouts in the
          // third helper, because its id falls in the 51-to-100 block.
          case  LAYOUT_RPWHOLIVESLAYOUT: {
            if ("layout/rp_wholives_layout_0".equals(tag)) {
              return new RpWholivesLayoutBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for rp_wholives_layout is invalid. Received: " + tag);
          }
          // scheduled_fragment, at id 100, is the last case this helper holds: (100 - 1) / 50 = 1.
          case  LAYOUT_SCHEDULEDFRAGMENT: {
            if ("layout/scheduled_fragment_0".equals(tag)) {
              return new ScheduledFragmentBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for scheduled_fragment is invalid. Received: " + tag);
          }
    }
    // Every id from 51 to 100 has a case above, so this line is reached only for an id outside the
    // range getDataBinder gives this helper.
    return null;
  }

  /**
   * Handles local ids 101 to 126, with the same return-or-throw rule as the other helpers.
   */
  private final ViewDataBinding internalGetViewDataBinding2(DataBindingComponent component, View view, int localizedLayoutId, Object tag) {
    // The cases run in local-id order from 101 to 126. This matches name order except for the
    // three rp layouts, which come last.
    switch(localizedLayoutId) {
          case  LAYOUT_SECRETSEARCH: {
            if ("layout/secret_search_0".equals(tag)) {
              return new SecretSearchBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for secret_search is invalid. Received: " + tag);
          }
          case  LAYOUT_SECRETLIST: {
            if ("layout/secretlist_0".equals(tag)) {
              return new SecretlistBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for secretlist is invalid. Received: " + tag);
          }
          case  LAYOUT_SEGMENTEDCONTROL: {
            if ("layout/segmented_control_0".equals(tag)) {
              return new SegmentedControlBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for segmented_control is invalid. Received: " + tag);
          }
          case  LAYOUT_SPECIALSHIFTLAYOUT: {
            if ("layout/special_shift_layout_0".equals(tag)) {
              return new SpecialShiftLayoutBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for special_shift_layout is invalid. Received: " + tag);
          }
          case  LAYOUT_STRUCTUREDINCIDENTLISTITEM: {
            if ("layout/structured_incident_list_item_0".equals(tag)) {
              return new StructuredIncidentListItemBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for structured_incident_list_item is invalid. Received: " + tag);
          }
          case  LAYOUT_SYSTEMPERMISIONS: {
            if ("layout/systempermisions_0".equals(tag)) {
              return new SystempermisionsBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for systempermisions is invalid. Received: " + tag);
          }
          case  LAYOUT_TABLETHYDRANTS: {
            // This is the only case that accepts just the sw600dp tag. A view tagged
            // "layout/tablet_hydrants_0" gets an IllegalArgumentException here, and getLayoutId
            // would not recognize that string either.
            if ("layout-sw600dp/tablet_hydrants_0".equals(tag)) {
              return new TabletHydrantsBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for tablet_hydrants is invalid. Received: " + tag);
          }
          case  LAYOUT_TABLETSECTIONAPPBAR: {
            if ("layout/tablet_section_app_bar_0".equals(tag)) {
              return new TabletSectionAppBarBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for tablet_section_app_bar is invalid. Received: " + tag);
          }
          case  LAYOUT_TECHSUPPORT: {
            if ("layout/tech_support_0".equals(tag)) {
              return new TechSupportBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for tech_support is invalid. Received: " + tag);
          }
          case  LAYOUT_TEMPLATESFRAGMENT: {
            if ("layout/templates_fragment_0".equals(tag)) {
              return new TemplatesFragmentBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for templates_fragment is invalid. Received: " + tag);
          }
          case  LAYOUT_TEXTVIEWANDINPUTVIEW: {
            if ("layout/text_view_and_input_view_0".equals(tag)) {
              return new TextViewAndInputViewBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for text_view_and_input_view is invalid. Received: " + tag);
          }
          case  LAYOUT_TIPSFRAGMENT: {
            if ("layout/tips_fragment_0".equals(tag)) {
              return new TipsFragmentBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for tips_fragment is invalid. Received: " + tag);
          }
          case  LAYOUT_TODAYSCHEDULE: {
            if ("layout/todayschedule_0".equals(tag)) {
              return new TodayscheduleBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for todayschedule is invalid. Received: " + tag);
          }
          case  LAYOUT_TRAINDERAILMENTDETAILWITHCARSLISTVIEW: {
            if ("layout/train_derailment_detail_with_cars_list_view_0".equals(tag)) {
              return new TrainDerailmentDetailWithCarsListViewBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for train_derailment_detail_with_cars_list_view is invalid. Received: " + tag);
          }
          // ttdincidentdetail, at id 115, is a two-variant case. The default tag builds
          // TtdincidentdetailBindingImpl and the sw600dp tag builds
          // TtdincidentdetailBindingSw600dpImpl.
          case  LAYOUT_TTDINCIDENTDETAIL: {
            if ("layout/ttdincidentdetail_0".equals(tag)) {
              return new TtdincidentdetailBindingImpl(component, view);
            }
            if ("layout-sw600dp/ttdincidentdetail_0".equals(tag)) {
              return new TtdincidentdetailBindingSw600dpImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for ttdincidentdetail is invalid. Received: " + tag);
          }
          case  LAYOUT_TTDINFORMATION: {
            if ("layout/ttdinformation_0".equals(tag)) {
              return new TtdinformationBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for ttdinformation is invalid. Received: " + tag);
          }
          case  LAYOUT_TWOBUTTONSANDTEXTVIEWWITHINPUTSVIEW: {
            if ("layout/two_buttons_and_text_view_with_inputs_view_0".equals(tag)) {
              return new TwoButtonsAndTextViewWithInputsViewBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for two_buttons_and_text_view_with_inputs_view is invalid. Received: " + tag);
          }
          // upcomingeventslist, at id 118, follows the same two-tag pattern, with the default tag
          // tested first.
          case  LAYOUT_UPCOMINGEVENTSLIST: {
            if ("layout/upcomingeventslist_0".equals(tag)) {
              return new UpcomingeventslistBindingImpl(component, view);
            }
            if ("layout-sw600dp/upcomingeventslist_0".equals(tag)) {
              return new UpcomingeventslistBindingSw600dpImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for upcomingeventslist is invalid. Received: " + tag);
          }
          case  LAYOUT_USERPROFILE: {
            if ("layout/userprofile_0".equals(tag)) {
              return new UserprofileBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for userprofile is invalid. Received: " + tag);
          }
          case  LAYOUT_VIEWCHILDCOLLAPSIBLECONTAINER: {
            // view_child_collapsible_container checks its sw600dp tag first. Since matches are
            // exact, the order has no effect on which class is returned.
            if ("layout-sw600dp/view_child_collapsible_container_0".equals(tag)) {
              return new ViewChildCollapsibleContainerBindingSw600dpImpl(component, view);
            }
            if ("layout/view_child_collapsible_container_0".equals(tag)) {
              return new ViewChildCollapsibleContainerBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for view_child_collapsible_container is invalid. Received: " + tag);
          }
          case  LAYOUT_VIEWHEADERINCIDENTDETAIL: {
            if ("layout/view_header_incident_detail_0".equals(tag)) {
              return new ViewHeaderIncidentDetailBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for view_header_incident_detail is invalid. Received: " + tag);
          }
          case  LAYOUT_WHITEBOARD: {
            if ("layout/whiteboard_0".equals(tag)) {
              return new WhiteboardBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for whiteboard is invalid. Received: " + tag);
          }
          // zoomchoice, at id 123: (123 - 1) / 50 = 2. It is the last layout in name order, and
          // the rp cases that follow have higher ids.
          case  LAYOUT_ZOOMCHOICE: {
            if ("layout/zoomchoice_0".equals(tag)) {
              return new ZoomchoiceBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for zoomchoice is invalid. Received: " + tag);
          }
          // rp_building_content, at id 124, is the first of the three rp layouts numbered after
          // zoomchoice.
          case  LAYOUT_RPBUILDINGCONTENT: {
            if ("layout/rp_building_content_0".equals(tag)) {
              return new RpBuildingContentBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for rp_building_content is invalid. Received: " + tag);
          }
          case  LAYOUT_RPPETITEM: {
            if ("layout/rp_pet_item_0".equals(tag)) {
              return new RpPetItemBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for rp_pet_item is invalid. Received: " + tag);
          }
          // rp_who_lives_item, at id 126, is the highest case. It is a different layout from
          // rp_wholives_layout at 99 in the second helper.
          case  LAYOUT_RPWHOLIVESITEM: {
            if ("layout/rp_who_lives_item_0".equals(tag)) {
              return new RpWhoLivesItemBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for rp_who_lives_item is invalid. Received: " + tag);
          }
    }
    // All ids from 101 to 126 have a case above, so only an id outside that range reaches this
    // return.
    return null;
  }

  /**
   * Resolves a single root view. An unknown resource id yields null without any look at the view.
   * A known id with an untagged view throws RuntimeException. A known id whose tag matches none of
   * its accepted strings throws IllegalArgumentException from the helper. Otherwise a new binding
   * is returned.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key. That is why no local id is 0, and why the
    // next line can use > 0 to mean the layout is known.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read once and passed down, so every comparison in the chosen helper sees the
      // same object.
      final Object tag = view.getTag();
      // The null check is done here, once, rather than in each case. As a result, the helpers only
      // ever see a non-null tag, and their error messages never need to handle the null case.
      if(tag == null) {
        // The message is the same for every layout, so it does not name which layout was being
        // bound. The layoutId argument is the only way for a caller to tell.
        throw new RuntimeException("view must have a tag");
      }
      // Layouts are split across helper methods in blocks of 50; ids start at 1
      int methodIndex = (localizedLayoutId - 1) / 50;
      // Worked example: ondutylist has local id 87, so (87 - 1) / 50 = 1 selects case 1. There its
      // tag picks OndutylistBindingImpl or OndutylistBindingSw600dpImpl.
      switch(methodIndex) {
        case 0: {
          // Ids 1 to 50 come here. For example, apparatuslist at 14 gives 13 / 50 = 0.
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        case 1: {
          // Ids 51 to 100 come here. For example, 51 gives 50 / 50 = 1, and 100 gives 99 / 50 = 1.
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
        case 2: {
          // Ids 101 to 150 would come here, of which only 101 to 126 exist. For example, 126 gives
          // 125 / 50 = 2.
          return internalGetViewDataBinding2(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Also reached for any methodIndex other than 0, 1 or 2, which ids 1 to 126 never produce.
    return null;
  }

  /**
   * This is the variant for several root views. It returns null for a null or empty array, and for
   * a known layout it throws when the first view has no tag. Beyond that check, it builds no
   * binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The array is checked before the layout table is consulted, so even a known layout id gets
    // null when no views are given.
    if(views == null || views.length == 0) {
      return null;
    }
    // This uses the same lookup as the single-view method, so the same rule holds: 0 means the
    // layout id is unknown here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is read, and the tags of any other views in the array are not inspected.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Unknown layouts, and known layouts whose first view is tagged, both end here with null.
    return null;
  }

  /**
   * This is the reverse lookup from a tag string to a resource id. Both tags of a two-variant
   * layout give the same id: "layout/ondutylist_0" and "layout-sw600dp/ondutylist_0" both give
   * R.layout.ondutylist, which getDataBinder then maps to local id 87.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 immediately. Since 0 is also the answer for any tag absent from the
    // table, a caller cannot tell a null tag from an unknown one by the result alone.
    if (tag == null) {
      return 0;
    }
    // The first read of InnerLayoutIdLookup.sKeys triggers that class's static initializer. The
    // map is therefore built on the first call here, not when this class is loaded.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The map holds Integer values, and the conditional yields an int, unboxing only when the
    // value is non-null. A tag with the wrong suffix or folder, such as "layout/ondutylist_1",
    // gives 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a property id to its name through InnerBrLookup. Ids 0 to 10 are known; for example, 9
   * gives "inputText" and 1 gives "enablePullToRefresh".
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a key it lacks, so any id outside 0 to 10, including a
    // negative one, yields null rather than an exception.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Reports the other mappers to consult alongside this one. The list always holds exactly one
   * entry.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A capacity of 1 matches the single add below, so the list never grows.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new instance of the library's baseAdapters mapper is created on each call, not shared
    // between calls.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * This holder keeps the id-to-name table. Its static initializer runs on the first read of
   * sKeys, which in this class happens only inside convertBrIdToString.
   */
  private static class InnerBrLookup {
    /**
     * A capacity of 11 covers the keys 0 to 10 put below, so filling the array needs no growth.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(11);

    static {
      // Key 0 maps to "_all", and the other names follow in alphabetical order from key 1.
      sKeys.put(0, "_all");
      sKeys.put(1, "enablePullToRefresh");
      sKeys.put(2, "headerStyle");
      sKeys.put(3, "headerTopPadding");
      sKeys.put(4, "inputGravity");
      sKeys.put(5, "inputHintText");
      sKeys.put(6, "inputIconLeft");
      sKeys.put(7, "inputIconRight");
      sKeys.put(8, "inputMinHeight");
      sKeys.put(9, "inputText");
      // Key 10, "text", is the highest, so convertBrIdToString(11) returns null.
      sKeys.put(10, "text");
    }
  }

  /**
   * This holder keeps the tag-to-resource-id table read by getLayoutId. Like InnerBrLookup, it is
   * filled only on the first read of its sKeys field.
   */
  private static class InnerLayoutIdLookup {
    /**
     * There are 134 keys: 126 layouts plus 8 second tags for apparatuslist,
     * fragment_incident_mapping, nowrespondinglist, ondutylist, outbound_message_list,
     * ttdincidentdetail, upcomingeventslist and view_child_collapsible_container. tablet_hydrants has only its
     * sw600dp tag, so it adds no extra key. HashMap rounds 134 up to a 256-slot table with a
     * resize threshold of 192, so the puts below never rehash.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(134);

    static {
      // Each key is a folder name, a slash, the layout name and "_0", and each value is a resource
      // id. The keys must match the strings tested in the helpers character for character;
      // otherwise getLayoutId could find a tag that getDataBinder would then reject with
      // IllegalArgumentException.
      sKeys.put("layout/activated_devices_layout_0", R.layout.activated_devices_layout);
      sKeys.put("layout/activity_chat_details_0", R.layout.activity_chat_details);
      sKeys.put("layout/activity_custom_fields_0", R.layout.activity_custom_fields);
      sKeys.put("layout/activity_tooltip_text_0", R.layout.activity_tooltip_text);
      sKeys.put("layout/address_0", R.layout.address);
      sKeys.put("layout/addshift_0", R.layout.addshift);
      sKeys.put("layout/agencysettings_0", R.layout.agencysettings);
      sKeys.put("layout/alerts_fragment_0", R.layout.alerts_fragment);
      sKeys.put("layout/app_calendar_layout_0", R.layout.app_calendar_layout);
      sKeys.put("layout/app_filter_by_text_search_bar_0", R.layout.app_filter_by_text_search_bar);
      sKeys.put("layout/app_input_0", R.layout.app_input);
      sKeys.put("layout/app_menu_layout_0", R.layout.app_menu_layout);
      sKeys.put("layout/app_table_view_0", R.layout.app_table_view);
      sKeys.put("layout/apparatuslist_0", R.layout.apparatuslist);
      // This is the second key for apparatuslist. The sw600dp tag maps to the same resource id as
      // the default tag on the line above.
      sKeys.put("layout-sw600dp/apparatuslist_0", R.layout.apparatuslist);
      sKeys.put("layout/audio_incident_list_0", R.layout.audio_incident_list);
      sKeys.put("layout/audioincident_search_0", R.layout.audioincident_search);
      sKeys.put("layout/button_list_item_0", R.layout.button_list_item);
      sKeys.put("layout/cad_incident_detail_view_0", R.layout.cad_incident_detail_view);
      sKeys.put("layout/cad_incident_list_0", R.layout.cad_incident_list);
      sKeys.put("layout/cad_incident_list_item_0", R.layout.cad_incident_list_item);
      sKeys.put("layout/cad_incidents_filter_0", R.layout.cad_incidents_filter);
      sKeys.put("layout/chat_info_activity_0", R.layout.chat_info_activity);
      sKeys.put("layout/contactinformation_0", R.layout.contactinformation);
      sKeys.put("layout/create_message_0", R.layout.create_message);
      sKeys.put("layout/customschedule_0", R.layout.customschedule);
      sKeys.put("layout/customscheduleedit_0", R.layout.customscheduleedit);
      sKeys.put("layout/dialog_map_views_0", R.layout.dialog_map_views);
      sKeys.put("layout/digital_alert_detail_view_0", R.layout.digital_alert_detail_view);
      sKeys.put("layout/digital_alert_list_0", R.layout.digital_alert_list);
      sKeys.put("layout/digital_alert_list_item_0", R.layout.digital_alert_list_item);
      sKeys.put("layout/do_not_distub_settings_0", R.layout.do_not_distub_settings);
      sKeys.put("layout/document_file_detail_0", R.layout.document_file_detail);
      sKeys.put("layout/dummy_notifications_layout_0", R.layout.dummy_notifications_layout);
      sKeys.put("layout/emergency_contact_0", R.layout.emergency_contact);
      sKeys.put("layout/emergencycontactinformation_0", R.layout.emergencycontactinformation);
      sKeys.put("layout/eventdetail_0", R.layout.eventdetail);
      sKeys.put("layout/events_search_0", R.layout.events_search);
      sKeys.put("layout/fragment_audio_incident_detail_0", R.layout.fragment_audio_incident_detail);
      sKeys.put("layout/fragment_chats_list_0", R.layout.fragment_chats_list);
      sKeys.put("layout/fragment_filter_digital_alerts_0", R.layout.fragment_filter_digital_alerts);
      sKeys.put("layout/fragment_incident_additional_information_0", R.layout.fragment_incident_additional_information);
      // The sw600dp key is put before the default one here. HashMap lookup does not depend on
      // insertion order, so either order gives the same results.
      sKeys.put("layout-sw600dp/fragment_incident_mapping_0", R.layout.fragment_incident_mapping);
      sKeys.put("layout/fragment_incident_mapping_0", R.layout.fragment_incident_mapping);
      sKeys.put("layout/fragment_incident_mapping_feedback_0", R.layout.fragment_incident_mapping_feedback);
      sKeys.put("layout/fragment_incident_picker_0", R.layout.fragment_incident_picker);
      sKeys.put("layout/fragment_incident_verification_0", R.layout.fragment_incident_verification);
      sKeys.put("layout/fragment_map_settings_0", R.layout.fragment_map_settings);
      sKeys.put("layout/fragment_map_steps_0", R.layout.fragment_map_steps);
      sKeys.put("layout/fragment_marker_detail_0", R.layout.fragment_marker_detail);
      sKeys.put("layout/fragment_multi_member_response_0", R.layout.fragment_multi_member_response);
      sKeys.put("layout/fragment_provider_digital_alerts_list_0", R.layout.fragment_provider_digital_alerts_list);
      sKeys.put("layout/fragment_respond_now_0", R.layout.fragment_respond_now);
      sKeys.put("layout/fragment_respond_now_incident_picker_0", R.layout.fragment_respond_now_incident_picker);
      sKeys.put("layout/fragment_structured_incident_detail_0", R.layout.fragment_structured_incident_detail);
      sKeys.put("layout/fragment_user_profile_digital_alerts_information_0", R.layout.fragment_user_profile_digital_alerts_information);
      sKeys.put("layout/hydrants_0", R.layout.hydrants);
      sKeys.put("layout/image_selector_list_item_0", R.layout.image_selector_list_item);
      sKeys.put("layout/importantupdates_0", R.layout.importantupdates);
      sKeys.put("layout/incident_search_0", R.layout.incident_search);
      sKeys.put("layout/incidentdetail_0", R.layout.incidentdetail);
      sKeys.put("layout/incidentinformation_0", R.layout.incidentinformation);
      sKeys.put("layout/incidentlist_0", R.layout.incidentlist);
      sKeys.put("layout/incidentlist_ux_0", R.layout.incidentlist_ux);
      sKeys.put("layout/incidents_filter_0", R.layout.incidents_filter);
      sKeys.put("layout/input_for_alert_dialog_0", R.layout.input_for_alert_dialog);
      sKeys.put("layout/input_list_item_0", R.layout.input_list_item);
      sKeys.put("layout/lateral_text_view_and_two_inputs_view_0", R.layout.lateral_text_view_and_two_inputs_view);
      sKeys.put("layout/lateral_texts_and_input_vh_0", R.layout.lateral_texts_and_input_vh);
      sKeys.put("layout/list_section_header_0", R.layout.list_section_header);
      sKeys.put("layout/listagencies_0", R.layout.listagencies);
      sKeys.put("layout/login_0", R.layout.login);
      sKeys.put("layout/mandatoryfields_0", R.layout.mandatoryfields);
      sKeys.put("layout/map_container_0", R.layout.map_container);
      sKeys.put("layout/map_right_buttons_0", R.layout.map_right_buttons);
      sKeys.put("layout/map_search_bar_0", R.layout.map_search_bar);
      sKeys.put("layout/members_list_0", R.layout.members_list);
      sKeys.put("layout/membershippreference_0", R.layout.membershippreference);
      sKeys.put("layout/menushifts_0", R.layout.menushifts);
      sKeys.put("layout/myscheduledetails_0", R.layout.myscheduledetails);
      sKeys.put("layout/myschedulelist_0", R.layout.myschedulelist);
      sKeys.put("layout/nfirs_0", R.layout.nfirs);
      sKeys.put("layout/notifyothers_0", R.layout.notifyothers);
      sKeys.put("layout/now_responding_layout_0", R.layout.now_responding_layout);
      sKeys.put("layout/now_responding_us_list_0", R.layout.now_responding_us_list);
      // nowrespondinglist's two keys both map to R.layout.nowrespondinglist, which in turn is
      // local id 84.
      sKeys.put("layout-sw600dp/nowrespondinglist_0", R.layout.nowrespondinglist);
      sKeys.put("layout/nowrespondinglist_0", R.layout.nowrespondinglist);
      sKeys.put("layout/nowrespondingsort_0", R.layout.nowrespondingsort);
      sKeys.put("layout/on_duty_layout_0", R.layout.on_duty_layout);
      sKeys.put("layout/ondutylist_0", R.layout.ondutylist);
      // The second ondutylist key. Both tags resolve to the resource id that getDataBinder maps to
      // 87.
      sKeys.put("layout-sw600dp/ondutylist_0", R.layout.ondutylist);
      sKeys.put("layout/ondutysort_0", R.layout.ondutysort);
      sKeys.put("layout/outbound_message_detail_0", R.layout.outbound_message_detail);
      sKeys.put("layout/outbound_message_list_0", R.layout.outbound_message_list);
      // The second outbound_message_list key. It leads to local id 90 and, through the tag, to the
      // Sw600dp binding.
      sKeys.put("layout-sw600dp/outbound_message_list_0", R.layout.outbound_message_list);
      sKeys.put("layout/pager_controls_list_item_0", R.layout.pager_controls_list_item);
      sKeys.put("layout/pagergroupsfilter_0", R.layout.pagergroupsfilter);
      sKeys.put("layout/recurrencecontainer_0", R.layout.recurrencecontainer);
      sKeys.put("layout/referral_0", R.layout.referral);
      sKeys.put("layout/residentialplans_layout_0", R.layout.residentialplans_layout);
      sKeys.put("layout/resources_fragment_0", R.layout.resources_fragment);
      sKeys.put("layout/respond_now_0", R.layout.respond_now);
      sKeys.put("layout/response_status_fragment_0", R.layout.response_status_fragment);
      sKeys.put("layout/rp_wholives_layout_0", R.layout.rp_wholives_layout);
      sKeys.put("layout/scheduled_fragment_0", R.layout.scheduled_fragment);
      sKeys.put("layout/secret_search_0", R.layout.secret_search);
      sKeys.put("layout/secretlist_0", R.layout.secretlist);
      sKeys.put("layout/segmented_control_0", R.layout.segmented_control);
      sKeys.put("layout/special_shift_layout_0", R.layout.special_shift_layout);
      sKeys.put("layout/structured_incident_list_item_0", R.layout.structured_incident_list_item);
      sKeys.put("layout/systempermisions_0", R.layout.systempermisions);
      // tablet_hydrants has only this sw600dp key. The default-folder string for it is absent, so
      // getLayoutId returns 0 for that string.
      sKeys.put("layout-sw600dp/tablet_hydrants_0", R.layout.tablet_hydrants);
      sKeys.put("layout/tablet_section_app_bar_0", R.layout.tablet_section_app_bar);
      sKeys.put("layout/tech_support_0", R.layout.tech_support);
      sKeys.put("layout/templates_fragment_0", R.layout.templates_fragment);
      sKeys.put("layout/text_view_and_input_view_0", R.layout.text_view_and_input_view);
      sKeys.put("layout/tips_fragment_0", R.layout.tips_fragment);
      sKeys.put("layout/todayschedule_0", R.layout.todayschedule);
      sKeys.put("layout/train_derailment_detail_with_cars_list_view_0", R.layout.train_derailment_detail_with_cars_list_view);
      // The sw600dp key for ttdincidentdetail comes first here, matching the case order for
      // view_child_collapsible_container but not the order in its own case. Neither ordering
      // affects lookup.
      sKeys.put("layout-sw600dp/ttdincidentdetail_0", R.layout.ttdincidentdetail);
      sKeys.put("layout/ttdincidentdetail_0", R.layout.ttdincidentdetail);
      sKeys.put("layout/ttdinformation_0", R.layout.ttdinformation);
      sKeys.put("layout/two_buttons_and_text_view_with_inputs_view_0", R.layout.two_buttons_and_text_view_with_inputs_view);
      sKeys.put("layout/upcomingeventslist_0", R.layout.upcomingeventslist);
      // The second upcomingeventslist key. Both strings map to the one resource id behind local id
      // 118.
      sKeys.put("layout-sw600dp/upcomingeventslist_0", R.layout.upcomingeventslist);
      sKeys.put("layout/userprofile_0", R.layout.userprofile);
      // view_child_collapsible_container's two keys, with sw600dp first, both map to the resource
      // id behind local id 120.
      sKeys.put("layout-sw600dp/view_child_collapsible_container_0", R.layout.view_child_collapsible_container);
      sKeys.put("layout/view_child_collapsible_container_0", R.layout.view_child_collapsible_container);
      sKeys.put("layout/view_header_incident_detail_0", R.layout.view_header_incident_detail);
      sKeys.put("layout/whiteboard_0", R.layout.whiteboard);
      sKeys.put("layout/zoomchoice_0", R.layout.zoomchoice);
      // The three rp layouts numbered 124 to 126 are keyed last here too. Their position in the
      // map has no effect on lookup.
      sKeys.put("layout/rp_building_content_0", R.layout.rp_building_content);
      sKeys.put("layout/rp_pet_item_0", R.layout.rp_pet_item);
      sKeys.put("layout/rp_who_lives_item_0", R.layout.rp_who_lives_item);
    }
  }
}
