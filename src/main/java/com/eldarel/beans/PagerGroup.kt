/*
 * Builds one pager group model from several query result types, so callers use one class whatever
 * query supplied the data. Each secondary constructor copies the same fields across and maps the
 * source field prealert to preAlert. The shared-subscription variants set isSharedPagerGroup to
 * true, and every other constructor sets it to false. The alert and preAlert fields are var, so
 * the subscription toggles can be changed in place on an existing instance.
 */
package com.eldarel.beans

import com.eldarel.GetMemberDNDAndPagerGroupsQuery
import com.eldarel.GetPagerGroupSubscriptionsQuery

data class PagerGroup constructor(
    val _id: String? = null,
    val __typename: String,
    val pagerGroupId: String,
    val pagerGroupName: String,
    var alert : Boolean,
    var preAlert: Boolean,
    val isSharedPagerGroup: Boolean = false
) {
    constructor(pagerGroupSubscription: GetPagerGroupSubscriptionsQuery.PagerGroupSubscription): this(
        _id =pagerGroupSubscription._id,
        __typename = pagerGroupSubscription.__typename,
        pagerGroupId = pagerGroupSubscription.pagerGroupId,
        pagerGroupName = pagerGroupSubscription.pagerGroupName,
        alert = pagerGroupSubscription.alert,
        preAlert = pagerGroupSubscription.prealert,
        isSharedPagerGroup = false
    )

    constructor(sharedPagerGroupSubscription: GetPagerGroupSubscriptionsQuery.SharedPagerGroupSubscription) : this(_id = sharedPagerGroupSubscription._id,
        __typename = sharedPagerGroupSubscription.__typename,
        pagerGroupId = sharedPagerGroupSubscription.pagerGroupId,
        pagerGroupName = sharedPagerGroupSubscription.pagerGroupName, alert = sharedPagerGroupSubscription.alert,preAlert = sharedPagerGroupSubscription.prealert,
        isSharedPagerGroup = true)

    /**
     * This is the same mapping as the first constructor, but from GetMemberDNDAndPagerGroupsQuery.
     * Its nested types are different classes from those of the subscriptions query, so each one
     * needs its own overload.
     */
    constructor(pagerGroupSubscription: GetMemberDNDAndPagerGroupsQuery.PagerGroupSubscription): this(_id = pagerGroupSubscription._id, __typename = pagerGroupSubscription.__typename,
        pagerGroupId = pagerGroupSubscription.pagerGroupId, pagerGroupName = pagerGroupSubscription.pagerGroupName, alert = pagerGroupSubscription.alert,preAlert = pagerGroupSubscription.prealert,
        isSharedPagerGroup = false)


    constructor(sharedPagerGroupSubscription: GetMemberDNDAndPagerGroupsQuery.SharedPagerGroupSubscription) : this(_id = sharedPagerGroupSubscription._id,
        __typename = sharedPagerGroupSubscription.__typename,
        pagerGroupId = sharedPagerGroupSubscription.pagerGroupId,
        pagerGroupName = sharedPagerGroupSubscription.pagerGroupName, alert = sharedPagerGroupSubscription.alert,preAlert = sharedPagerGroupSubscription.prealert,
        isSharedPagerGroup = true)

    /**
     * Leaves _id null and never marks the group as shared.
     */
    constructor(__typename: String, pagerGroupId: String, pagerGroupName: String, alert : Boolean, preAlert : Boolean): this(
        _id =null, __typename = __typename, pagerGroupId = pagerGroupId, pagerGroupName
        = pagerGroupName, alert= alert, preAlert = preAlert, isSharedPagerGroup = false)

    /**
     * Matches the primary constructor except that isSharedPagerGroup is fixed at false. It passes
     * several arguments by position, so reordering the primary parameters could silently swap
     * same-typed values such as the two Booleans.
     */
    constructor(_id: String?, __typename: String, pagerGroupId: String, pagerGroupName: String, alert: Boolean, preAlert: Boolean): this(
        _id, __typename = __typename, pagerGroupId, pagerGroupName
        = pagerGroupName, alert, preAlert, isSharedPagerGroup = false)
}
