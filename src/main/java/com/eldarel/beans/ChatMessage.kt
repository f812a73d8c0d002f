package com.eldarel.beans

/**
 * One message of a chat, stored in the realtime database under chats/{chatId}, one child per
 * message. tp is the kind of message: 0 text, 1 image, 2 audio, 3 video; for media the text holds
 * the file's URL. name and ln are the sender's name and agency. A sender_id of "TIMESTAMP" marks a
 * date header row of the message list, whose timestamp holds the header text.
 */
class ChatMessage {
    var sender_id: String? = null
    var name: String = ""
    var ln: String? = null
    var text: String = ""
    var tp: Int = 0
    var timestamp: String? = null
}
