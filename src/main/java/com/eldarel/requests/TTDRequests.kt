/*
 * Wraps generated GraphQL queries and mutations for pager-group subscriptions, alerts, device
 * settings and member do-not-disturb state in callback-style functions. Each function builds one
 * operation from its arguments and hands it, with the caller's ApolloClient, to
 * GraphqlRequestsManager. When the response arrives, the function reduces it to a nullable typed
 * value or a Boolean and passes that to onFinished. No state is kept between calls, so the
 * functions can be called in any order, and results come back only through the callback.
 */
package com.eldarel.requests

import com.apollographql.apollo3.api.Optional
import com.eldarel.DeleteTTDDeviceSettingsMutation
import com.eldarel.EditTTDDeviceSettingsMutation
import com.eldarel.GetMemberDNDActiveQuery
import com.eldarel.GetMemberDNDAndPagerGroupsQuery
import com.eldarel.GetPagerGroupSubscriptionsQuery
import com.eldarel.GetTTDAlertDetailQuery
import com.eldarel.GetTTDAlertsByDateQuery
import com.eldarel.GetTTDAlertsQuery
import com.eldarel.GetTTDDeviceSettingsQuery
import com.eldarel.SaveMemberDNDMutation
import com.eldarel.SaveTTDDeviceSettingsMutation
import com.eldarel.SendTestNotificationMutation
import com.eldarel.UpdatePagerGroupSubscriptionsMutation
import com.eldarel.beans.PagerGroup
import com.eldarel.implementations.GraphqlRequestsManager
import com.eldarel.type.MemberDNDInput
import com.eldarel.type.PagerGroupSubscriptionI
import com.apollographql.apollo3.ApolloClient

object TTDRequests {

    @JvmStatic
    fun getPagerGroupsSubscriptions(apolloClient: ApolloClient, memberId: Int, subscriberId: Int, onFinished: (List<PagerGroup>?, List<PagerGroup>?) -> Unit) {
        val query = GetPagerGroupSubscriptionsQuery(memberId, subscriberId)
        // If the response, its data or a list field is missing, the callback gets null for that
        // list instead of an empty list, so callers can tell a failed request from a member with
        // no subscriptions.
        GraphqlRequestsManager.executeQuery(apolloClient, query) { response ->
            val memberSubscriptions = response?.data?.pagerGroupSubscription?.let { it.map {
                // The !! requires every element of the list to be non-null before it is wrapped in
                // a PagerGroup.
                PagerGroup(it!!)
            } }
            val sharedSubscriptions = response?.data?.sharedPagerGroupSubscription?.let { it.map {
                PagerGroup(it!!)
            } }
            // The two lists are resolved independently, so one can be null while the other holds
            // entries.
            onFinished(memberSubscriptions, sharedSubscriptions)
        }
    }

    @JvmStatic
    fun updatePagerGroupsSubscriptions(apolloClient: ApolloClient, memberId: Int, subscriberId: Int, pagerGroups: List<PagerGroup>, onFinished: (Boolean) -> Unit) {
        // The same memberId and subscriberId are applied to every entry, and the rest of each
        // entry's fields are copied from its PagerGroup.
        val list = pagerGroups.map {
            var group = it
            // presentIfNotNull leaves a null _id absent from the input instead of sending an
            // explicit null. Arguments are positional, so their order must match the generated
            // PagerGroupSubscriptionI constructor.
            PagerGroupSubscriptionI(Optional.presentIfNotNull(group._id), subscriberId, group.pagerGroupId, group.pagerGroupName, memberId, group.alert, group.preAlert)
        }
        val query = UpdatePagerGroupSubscriptionsMutation(list)
        // Success means only that the response carried a data object. The contents of that data
        // are not inspected.
        GraphqlRequestsManager.executeMutation(apolloClient, query) { response ->
            onFinished(response?.data != null)
        }
    }

    @JvmStatic
    fun getAlerts(apolloClient: ApolloClient, memberId: Int, subscriberId: Int, deviceToken: String, onFinished: (List<GetTTDAlertsQuery.Alert>?) -> Unit) {
        val query = GetTTDAlertsQuery(subscriberId, deviceToken, memberId)
        // filterNotNull drops null entries, so a list of [a, null, b] reaches the caller as [a,
        // b]. A missing list still arrives as null.
        GraphqlRequestsManager.executeQuery(apolloClient, query) { response ->
            onFinished(response?.data?.alerts?.filterNotNull())
        }
    }

    @JvmStatic
    fun getAlertsByDate(apolloClient: ApolloClient, subscriberId: Int, startDate: String, endDate: String, page: Int, maxRows: Int, onFinished: (GetTTDAlertsByDateQuery.AlertsByDate?) -> Unit) {
        // startDate, endDate, page and maxRows are passed through unchanged, so their format and
        // range are not checked here.
        val query = GetTTDAlertsByDateQuery(subscriberId, startDate, endDate, page, maxRows)
        GraphqlRequestsManager.executeQuery(apolloClient, query) { response ->
            onFinished(response?.data?.alertsByDate)
        }
    }

    @JvmStatic
    fun getAlertDetail(apolloClient: ApolloClient, alertId: String, onFinished: (GetTTDAlertDetailQuery.Alert?) -> Unit) {
        val query = GetTTDAlertDetailQuery(alertId)
        GraphqlRequestsManager.executeQuery(apolloClient, query) { response ->
            onFinished(response?.data?.alert)
        }
    }

    @JvmStatic
    fun sendTestNotification(apolloClient: ApolloClient, memberId: Int, type: Int, deviceToken: String, onFinished: (Boolean) -> Unit) {
        // The constructor takes type, deviceToken and memberId in a different order from this
        // function's parameters.
        val mutation = SendTestNotificationMutation(type, deviceToken, memberId)
        GraphqlRequestsManager.executeMutation(apolloClient, mutation) { response ->
            onFinished(response?.data != null)
        }
    }

    @JvmStatic
    fun getDeviceSettings(apolloClient: ApolloClient, memberId: Int, deviceToken: String, onFinished: (GetTTDDeviceSettingsQuery.DeviceSettings?) -> Unit) {
        val query = GetTTDDeviceSettingsQuery(deviceToken, memberId)
        GraphqlRequestsManager.executeQuery(apolloClient, query) { response ->
            onFinished(response?.data?.deviceSettings)
        }
    }

    @JvmStatic
    fun saveDeviceSettings(apolloClient: ApolloClient, memberId: Int, deviceToken: String, preAlertActive: Boolean, preAlertRingtone: String, alertActive: Boolean, alertRingtone: String, alertsLimit: Int, fingerprintID: String, onFinished: (SaveTTDDeviceSettingsMutation.SaveDeviceSettings?) -> Unit) {
        // The constructor expects both active flags before both ringtones, unlike this function's
        // parameter order. Swapping positions would silently send a ringtone or flag to the wrong
        // field.
        val mutation = SaveTTDDeviceSettingsMutation(memberId, deviceToken, preAlertActive, alertActive, preAlertRingtone, alertRingtone, alertsLimit, fingerprintID)
        GraphqlRequestsManager.executeMutation(apolloClient, mutation) { response ->
            onFinished(response?.data?.saveDeviceSettings)
        }
    }

    @JvmStatic
    fun editDeviceSettings(apolloClient: ApolloClient, memberId: Int, deviceSettingsId: String, deviceToken: String, preAlertActive: Boolean, preAlertRingtone: String, alertActive: Boolean, alertRingtone: String, alertsLimit: Int, fingerprintID: String, onFinished: (EditTTDDeviceSettingsMutation.SaveDeviceSettings?) -> Unit) {
        // deviceSettingsId comes first here. The response field is still named saveDeviceSettings,
        // so the callback reads the same field as the save call.
        val mutation = EditTTDDeviceSettingsMutation(deviceSettingsId, memberId, deviceToken, preAlertActive, alertActive, preAlertRingtone, alertRingtone, alertsLimit, fingerprintID)
        GraphqlRequestsManager.executeMutation(apolloClient, mutation) { response ->
            onFinished(response?.data?.saveDeviceSettings)
        }
    }

    @JvmStatic
    fun deleteDeviceSettings(apolloClient: ApolloClient, deviceId: String, onFinished: (Boolean) -> Unit) {
        val mutation = DeleteTTDDeviceSettingsMutation(deviceId)
        // As with the other Boolean callbacks, true means only that the response had a data
        // object.
        GraphqlRequestsManager.executeMutation(apolloClient, mutation) { response ->
            onFinished(response?.data != null)
        }
    }

    @JvmStatic
    fun getMemberDND(apolloClient: ApolloClient, memberId: Int, onFinished: (GetMemberDNDActiveQuery.MemberDND?) -> Unit) {
        val query = GetMemberDNDActiveQuery(memberId)
        GraphqlRequestsManager.executeQuery(apolloClient, query) { response ->
            onFinished(response?.data?.memberDND)
        }
    }

    @JvmStatic
    fun saveMemberDND(apolloClient: ApolloClient, memberDNDInput: MemberDNDInput, onFinished: (Boolean) -> Unit) {
        val mutation = SaveMemberDNDMutation(memberDNDInput)
        // The MemberDNDInput is sent as given, so building and validating its fields is left to
        // the caller.
        GraphqlRequestsManager.executeMutation(apolloClient, mutation) { response ->
            onFinished(response?.data != null)
        }
    }

    @JvmStatic
    fun getMemberDNDAndPagerGroups(apolloClient: ApolloClient, memberId: Int, subscriberId: Int, onFinished: (GetMemberDNDAndPagerGroupsQuery.Data?) -> Unit) {
        val query = GetMemberDNDAndPagerGroupsQuery(memberId, subscriberId)
        // The whole Data object is passed on, so the caller can read the DND state and the pager
        // groups from one round trip.
        GraphqlRequestsManager.executeQuery(apolloClient, query) { response ->
            onFinished(response?.data)
        }
    }

}
