/*
 * Carries a contact record as mutable String properties, one each for the email, pager, SMS and
 * phone entries. The IsSmsAgreed flag is a String too, and every parameter has a default, so a
 * no-argument constructor exists.
 */
package com.eldarel.beans

data class ContactInformationPost(
        var Email: String = "",
        var SecondaryEmail: String = "",
        var SmsAddress: String = "",
        var PagerAddress: String = "",
        var Phone: String = "",
        var MobilePhone: String = "",
        var HomePhone: String = "",
        var AdditionalPhone1: String = "",
        var AdditionalPhone2: String = "",
        var AdditionalPhone3: String = "",
        var SmsPhoneNumber: String = "",
        var IsSmsAgreed: String = ""

)
