package com.eldarel.beans

import com.google.firebase.database.PropertyName

/**
 * A chat's own node in the realtime database, chat-ids/{chatId}: sp is the subscriber id of its
 * creator, cb tells that the chat is blocked (ended), isGroup that it is a group chat, and name is
 * the group's name. The members are kept beside these under "members".
 */
class Chat {
    var sp: Int? = null

    @get:PropertyName("cb")
    @get:JvmName("getCb")
    @set:PropertyName("cb")
    @set:JvmName("setCb")
    var blocked: Boolean = false

    @get:PropertyName("isGroup")
    @get:JvmName("getIsGroup")
    @set:PropertyName("isGroup")
    @set:JvmName("setIsGroup")
    var group: Boolean = false

    var name: String? = null
}
