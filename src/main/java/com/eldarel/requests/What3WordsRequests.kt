package com.eldarel.requests

import android.content.Context

import com.eldarel.beans.Tools
import com.eldarel.beans.What3WordsData
import com.eldarel.beans.What3WordsSuggestion
import com.eldarel.enums.HttpType
import com.eldarel.enums.ServerMethod
import com.eldarel.implementations.ServerCommunication
import com.eldarel.listeners.ServerResponseListener

import kotlin.jvm.JvmStatic

import org.json.JSONObject

object What3WordsRequests {


    /**
     * This method gets specific Address suggestions
     *
     *
     * @param context       Application context.
     * @param urlEncoded      urlEncoded part of String that will be geocoded.
     */
    @JvmStatic
    fun getSuggestions(context: Context, urlEncoded: String, onFinished: ((List<What3WordsSuggestion>?)->Unit)){

        // urlEncoded is passed as a URL argument, and no request body is sent.
        ServerCommunication(
                context,
                ServerResponseListener {
                    if (it.isSuccessful){
                        // A successful response that is not a JSON object, or that has no
                        // "suggestions" array, makes org.json throw JSONException instead of
                        // calling onFinished.
                        onFinished.invoke(JSONObject(it.responseString).getJSONArray("suggestions")
                                .toString().run {
                                     // The array is turned back into a JSON string so the generic
                                     // list parser in Tools can be reused.
                                     Tools.getObjectArrayFromJson(this, What3WordsSuggestion::class.java)
                                })
                    } else {
                        // Any failure gives null, which callers can tell apart from an empty
                        // suggestion list.
                        onFinished.invoke(null)
                    }
                 },
                HttpType.Get,
                ServerMethod.WHAT_3WORDS_SUGGESTIONS,
                arrayOf(urlEncoded),
                null,
                false,
                true
        ).execute()

    }


    /**
     * This method gets a data object based on an address suggestion (e.g. word, street, etc.)
     *
     *
     * @param context       Application context.
     * @param urlEncoded      urlEncoded part of address selection suggestion.
     * @param onFinished     The one that will contain the desired data in general the What3WordsData object
     */
    @JvmStatic
    fun getData(context: Context, urlEncoded: String, onFinished: ((What3WordsData?) -> Unit)){

        // On failure onFinished receives null and the response body is dropped.
        ServerCommunication(
                context,
                ServerResponseListener {onFinished.invoke(if (it.isSuccessful) Tools.getObjectFromJson(it.responseString, What3WordsData::class.java) else null) },
                HttpType.Get,
                ServerMethod.WHAT_3WORDS_DATA,
                arrayOf(urlEncoded),
                null,
                false,
                true
        ).execute()
    }


    /**
     * This method gets data object based on coordinates
     *
     *
     * @param context       Application context.
     * @param lng           Longitude value
     * @param lat           Latitude value
     * @param onFinished    The one that will contain the desired data in general the What3WordsData object
     */
    @JvmStatic
    fun getWords(context: Context, lng : Double, lat : Double, onFinished: ((What3WordsData?) -> Unit)){

        // The arguments are passed as longitude first, then latitude.
        ServerCommunication(
                context,
                ServerResponseListener {onFinished.invoke(if (it.isSuccessful) Tools.getObjectFromJson(it.responseString, What3WordsData::class.java) else null) },
                HttpType.Get,
                ServerMethod.WHAT_3WORDS_DATA_FROM_COORDINATES,
                arrayOf(lng, lat),
                null,
                false,
                true
        ).execute()

    }


}
