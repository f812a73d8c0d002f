/*
 * Backs a chat list screen by listening, in Firebase Realtime Database, to the current member's
 * own index of chats and to a node listing group chats the member was removed from. Each snapshot
 * of the index is rebuilt into favorite and non-favorite lists, after which every chat's display
 * name is read once and reported through onChatDataChanged. Creating a chat first gathers its
 * members, including those of any chosen groups fetched one request at a time, then writes the
 * chat node and an index entry for each member. The UI sets the callback properties and calls
 * startListeningChanges, pairing it with stopListeningChanges.
 */
package com.eldarel.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.eldarel.beans.Chat
import com.eldarel.beans.ChatMember
import com.eldarel.beans.GroupMember
import com.eldarel.beans.MemberChat
import com.eldarel.beans.MessagingContact
import com.eldarel.beans.Tools
import com.eldarel.ir.MyApp
import com.eldarel.ir.R
import com.eldarel.manager.DataManager
import com.eldarel.manager.FirebaseDatabaseManager
import com.eldarel.manager.SharedPreferencesManager
import com.eldarel.requests.SubscriberRequests
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The view model's callback properties are how it reports back to the screen, so they should be
 * set before startListeningChanges. The member id is read once at construction, so every reference
 * built from it points at that member's nodes for the view model's whole life.
 */
@Suppress("UNCHECKED_CAST")
class ChatsListViewModel(application: Application) : AndroidViewModel(application) {

    private val memberId = SharedPreferencesManager.getMemberId()
    val currentSubscriberId = SharedPreferencesManager.getSubscriberId()
    val dataManager: DataManager = DataManager.getInstance()
    private val firebaseDatabaseInstance = FirebaseDatabaseManager.getDatabaseInstance(dataManager.mailingCountry)
    private var chatsReference: DatabaseReference = firebaseDatabaseInstance.child("chat-ids")
    private var membersReference: DatabaseReference = firebaseDatabaseInstance.child("members")
    /**
     * Holds the latest index split into the keys "favorites" and "notFavorites". It is replaced as
     * a whole on every snapshot.
     */
    private val chatsMap: MutableLiveData<Map<String, List<MemberChat>>> = MutableLiveData()
    private var myChatsReference: DatabaseReference = membersReference.child(memberId).child("chats-ids")
    private var myDeletedChatsReference: DatabaseReference = membersReference.child(memberId).child("chats-ids-delete")
    /**
     * Stays null until the first snapshot arrives. After that it holds the same MemberChat objects
     * that the two lists in chatsMap hold.
     */
    private var allChats: List<MemberChat>? = null
    var onChatsRetrieved: (() -> Unit)? = null
    var onRemovedFromChats: ((String) -> Unit)? = null
    var onChatDataChanged: ((MemberChat, Int) -> Unit)? = null
    var onToggleLoading: ((Boolean) -> Unit)? = null

    /**
     * These getters read chatsMap on every access, so they follow the latest snapshot. Before the
     * first snapshot they return empty lists.
     */
    val favoriteChats: List<MemberChat>
        get() = if (chatsMap.value != null && chatsMap.value!!.containsKey("favorites")) chatsMap.value!!["favorites"]!! else emptyList()
    val notFavoriteChats: List<MemberChat>
        get() = if (chatsMap.value != null && chatsMap.value!!.containsKey("notFavorites")) chatsMap.value!!["notFavorites"]!! else emptyList()
    val hasFavorites: Boolean
        get() = favoriteChats.isNotEmpty()

    private val myChatsEventListener: ValueEventListener = object : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) {
            // Each change to the member's index rebuilds the whole list rather than patching it.
            // Each child's key becomes its chat id, and the list is put in MemberChat's natural
            // order.
            allChats = snapshot.children.map {
                it.getValue(MemberChat::class.java)!!.apply {
                    id = it.key
                }
            }.sorted()

            chatsMap.value = mapOf(
                "favorites" to allChats!!.filter { it.isFavorite() },
                "notFavorites" to allChats!!.filter { !it.isFavorite() },
            )

            onChatsRetrieved?.invoke()
            // This runs after onChatsRetrieved so that the lists the screen shows already exist
            // when the name updates, with their indexes, start arriving.
            addChatsListeners()
        }

        override fun onCancelled(error: DatabaseError) {}
    }

    /**
     * Each entry under the delete node describes a removal from a group chat. A message is built
     * only when groupName is a String.
     */
    private val myDeletedChatsListener: ValueEventListener = object : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) {
            val context = getApplication<MyApp>().applicationContext
            val messageList: MutableList<String> = mutableListOf()
            for(chat in snapshot.children) {
                val adminName = chat.child("adminName").getValue(String::class.java)
                val groupName = chat.child("groupName").value
                if(groupName is String) {
                    messageList.add(context.getString(R.string.removed_from_chat_message, adminName, groupName))
                }
                // Each entry is deleted once it has been read, so every removal is reported once.
                // Deleting it fires this listener again with the remaining children. When none are
                // left, no callback is made.
                myDeletedChatsReference.child(chat.key!!).removeValue()
            }
            if(messageList.isNotEmpty()) {
                val message = messageList.joinToString("\n")
                onRemovedFromChats?.invoke(message)
            }
        }

        override fun onCancelled(error: DatabaseError) {}
    }

    fun startListeningChanges() {
        myChatsReference.addValueEventListener(myChatsEventListener)
        myDeletedChatsReference.addValueEventListener(myDeletedChatsListener)
    }

    fun stopListeningChanges() {
        myChatsReference.removeEventListener(myChatsEventListener)
        myDeletedChatsReference.removeEventListener(myDeletedChatsListener)
    }

    /**
     * For a group, the member's entry under the chat is kept but has its "a" and "admin" flags set
     * false. Removing the index entry then fires myChatsEventListener, which drops the chat from
     * the lists.
     */
    fun deleteChatData(chatId: String, isGroup: Boolean) {
        if(isGroup) {
            val membershipReference = chatsReference.child(chatId).child("members").child(memberId)
            membershipReference.child("a").setValue(false)
            membershipReference.child("admin").setValue(false)
        }
        myChatsReference.child(chatId).removeValue()
    }

    private fun getChatMembers(
        members: List<MessagingContact>,
        groups: List<MessagingContact>,
        onFinish: (ArrayList<GroupMember>) -> Unit
    ) {
        // Members chosen directly come first in the result, and group members are appended after
        // them. onFinish is called once, with or without groups.
        val directMembers = ArrayList<GroupMember>()
        for(recipient in members) {
            val member = GroupMember().apply {
                memberFullName = recipient.name
                memberId = recipient.id
                subscriberId = recipient.subscriberId
                subscriberName = recipient.subscriberName
                // The member's own agency name is used for the current subscriber. Any other
                // subscriber is looked up among dataManager.mutualAidAgencies, and the result
                // falls back to "" when that list is null.
                subscriberLoginName = if(recipient.subscriberId == currentSubscriberId.toInt()) {
                    dataManager.agencyName
                } else {
                    dataManager.mutualAidAgencies?.first {
                                                            it?.subscriberId == recipient.subscriberId
                                                        }?.loginName ?: ""
                }
            }
            directMembers.add(member)
        }

        if(groups.isNotEmpty()) {
            getGroupMembersRecursive(groups, 0, {
                directMembers.addAll(it)
            }) {
                onFinish(directMembers)
            }
        } else {
            onFinish(directMembers)
        }
    }

    @Suppress("NAME_SHADOWING")
    private fun getGroupMembersRecursive(
        groups: List<MessagingContact>,
        currentIndex: Int,
        onGroupMembersRetrieved: (List<GroupMember>) -> Unit,
        onFinish: () -> Unit
    ) {
        // Groups are fetched one at a time, each request starting inside the previous one's
        // callback. A null result is skipped, but the walk still moves on, and onFinish runs once
        // the index passes the end.
        if(groups.size > currentIndex) {
            val context = getApplication<MyApp>().applicationContext
            val group = groups[currentIndex]
            SubscriberRequests.getGroupMembers(
                context,
                group.id,
                if(group.subscriberId.toString() == currentSubscriberId) {
                    null
                } else {
                    group.subscriberId
                }
            ) {
                if(it != null) {
                    it.forEach {
                        it.subscriberId = group.subscriberId
                        it.subscriberName = group.subscriberName
                        it.subscriberLoginName = if(group.subscriberId == currentSubscriberId.toInt()) {
                                                    dataManager.agencyName
                                                } else {
                                                    dataManager.mutualAidAgencies?.first {
                                                            agency -> agency?.subscriberId == group.subscriberId
                                                    }?.loginName ?: ""
                                                }
                    }
                    onGroupMembersRetrieved(it)
                }
                getGroupMembersRecursive(groups, currentIndex + 1, onGroupMembersRetrieved, onFinish)
            }
        } else {
            onFinish()
        }
    }

    fun createChat(members: List<MessagingContact>, groups: List<MessagingContact>, isGroupChat: Boolean, chatName: String? = null) {
        onToggleLoading?.invoke(true)
        getChatMembers(members, groups) {
            createChatInFirebase(it, isGroupChat, chatName)
            // Loading is turned off once the writes have been issued, not once the database has
            // confirmed them.
            onToggleLoading?.invoke(false)
        }
    }

    private fun createChatInFirebase(members: ArrayList<GroupMember>, isGroup: Boolean, chatName: String?) {
        val currentMember = GroupMember().apply {
            memberFullName = "${dataManager.userFirstName} ${dataManager.userLastName}"
            memberId = this@ChatsListViewModel.memberId
            subscriberLoginName = dataManager.agencyName
            subscriberId = currentSubscriberId.toInt()
            subscriberName = dataManager.agencyName
        }

        // One-to-one chats are keyed by both member ids, the larger id first
        val chatId = if (isGroup) {
            // Group chats get a new key generated by push().
            chatsReference.push().key!!
        } else {
            // The chat mate is read before currentMember is appended to the list. For example,
            // with our id "12" and a mate "7", 7 > 12 is false, so the id is "127".
            val chatMate = members.first()
            if (chatMate.memberId.toInt() > memberId.toInt()) "${chatMate.memberId}${memberId}"
            else "$memberId${chatMate.memberId}"
        }

        members.add(currentMember)

        val chat = Chat().apply {
            sp = currentSubscriberId.toInt()
            blocked = false
            group = isGroup
            if (isGroup) {
                name = chatName
            }
        }

        val chatReference = chatsReference.child(chatId)
        // setValue replaces the whole chat node, so the members written below must come after it.
        chatReference.setValue(chat)
        val currentDate = Calendar.getInstance().time
        val utcDate = Tools.dateToUTC(currentDate)
        val formattedDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).format(utcDate)

        for (member in members) {
            val chatMember = ChatMember().apply {
                silence = false
                // Only the member creating the chat is made admin.
                isAdmin = member.memberId == this@ChatsListViewModel.memberId
                setActive(true)
            }
            chatReference.child("members").child(member.memberId).setValue(chatMember)
            val userReference = membersReference.child(member.memberId)

            // This is the same "chats-ids" index that myChatsReference watches, reached here for
            // each member in turn.
            val chatData = "chats-ids".let { userReference.child(it) }.child(chatId)

            val chatDataMap = hashMapOf<String, Any?>(
                "isGroup" to isGroup,
                "lastSeen" to "Today",
                "unread" to 0,
                "cfh" to formattedDate,
                "timestamp" to -currentDate.time
            )

            // updateChildren merges these fields into the member's entry rather than replacing the
            // entry.
            chatData.updateChildren(chatDataMap)

            val memberDataMap = hashMapOf<String, Any?>(
                "name" to member.memberFullName,
                "SubscriberId" to member.subscriberId,
                "Subscriber" to member.subscriberName,
                "sln" to member.subscriberLoginName
            )

            userReference.updateChildren(memberDataMap)

        }
    }

    private fun addChatsListeners() {
        // Each read uses addListenerForSingleValueEvent, so nothing has to be removed later, and
        // every new snapshot registers a fresh round of reads.
        allChats?.forEach { chat ->
            val eventListener = object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    // The name is set on the shared MemberChat object, so the entry in the current
                    // lists changes too. The index is looked up when the read returns, and it is
                    // -1 if the chat is no longer in that list.
                    chat.name = snapshot.getValue(String::class.java)
                    val chatList = if (chat.isFavorite()) favoriteChats else notFavoriteChats
                    val index = chatList.indexOfFirst {
                        it.id == chat.id
                    }
                    onChatDataChanged?.invoke(chat, index)
                }

                override fun onCancelled(error: DatabaseError) {}
            }
            if (chat.isGroup) {
                chatsReference.child(chat.id!!).child("name").addListenerForSingleValueEvent(eventListener)
            } else{
                // Removing our own id from a one-to-one chat id leaves the other member's id
                membersReference.child(otherMemberId(chat.id!!, memberId)).child("name").addListenerForSingleValueEvent(eventListener)
            }
        }
    }

    fun checkIfChatIsGroup(chatId: String, onRetrieve: (Boolean?) -> Unit) {
        // onRetrieve gets null when the member's index has no isGroup flag for this chat.
        myChatsReference.child(chatId).child("isGroup").addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                onRetrieve(
                    if(!snapshot.exists()) null
                    else snapshot.value as Boolean
                )
            }

            override fun onCancelled(error: DatabaseError) {}
        })
    }

    companion object {
        // A one-to-one chat id is both member ids, the larger first (see createChatInFirebase), so
        // our id is the prefix only when it is the larger of the two; otherwise it is the suffix.
        @JvmStatic
        fun otherMemberId(chatId: String, memberId: String): String {
            // For example, with our id "12" and chat id "127", the rest is "7" and 7 < 12, so "7"
            // is returned. With our id "1" and chat id "151", the rest is "51", which is not less
            // than 1, so the suffix "1" is removed and "15" is returned.
            val rest = chatId.removePrefix(memberId)
            val isPrefix = chatId.startsWith(memberId) &&
                (rest.toLongOrNull() ?: Long.MAX_VALUE) < (memberId.toLongOrNull() ?: 0L)
            return if (isPrefix) rest else chatId.removeSuffix(memberId)
        }
    }

    class Factory(val app: Application) : ViewModelProvider.Factory {
        /**
         * Only ChatsListViewModel or a class it is assignable to is built. Any other class throws.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(ChatsListViewModel::class.java)) {
                return ChatsListViewModel(app) as T
            }
            throw IllegalArgumentException("Unable to construct view model")
        }
   }
}
