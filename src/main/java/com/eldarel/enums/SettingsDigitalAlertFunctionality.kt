package com.eldarel.enums

import com.eldarel.beans.DigitalAlertPreferencesData

/**
 * Digital alert functionalities a subscriber can have; eventType is the digital alert event type
 * whose preference turns the functionality on (null when no event type stands for it).
 */
enum class SettingsDigitalAlertFunctionality(val eventType: String?) {
    TrainAlertNS(DigitalAlertEventType.TRAIN_DERAILMENT_NS.value),
    BuildingInfoHW(null);

    /** One functionality the subscriber has, by its enum name. */
    class Preference(val functionality: String)

    companion object {
        @JvmStatic
        fun fromEventType(eventType: String?): SettingsDigitalAlertFunctionality? =
            entries.firstOrNull { it.eventType != null && it.eventType == eventType }
    }
}

/** The functionalities that the preferred event types turn on. */
val DigitalAlertPreferencesData.digitalAlertFunctionalityPreferences: List<SettingsDigitalAlertFunctionality.Preference>
    get() = types.orEmpty().mapNotNull { type ->
        SettingsDigitalAlertFunctionality.fromEventType(type.eventType)?.let { SettingsDigitalAlertFunctionality.Preference(it.name) }
    }
