/*
 * Answers an upcoming-event invitation from a notification action. The answer comes from the
 * intent action, and the message and recurrence ids come from the extras. One GET respond request
 * is sent with the member id, and the notification is cleared. onStartCommand hands its intent to
 * onBind, so the same code runs whether the service is started or bound. The server callback logs
 * the result and stops the service.
 */
package com.eldarel.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.eldarel.beans.ServerResponse;
import com.eldarel.beans.Tools;
import com.eldarel.enums.HttpType;
import com.eldarel.enums.ServerMethod;
import com.eldarel.implementations.ServerCommunication;
import com.eldarel.listeners.ServerResponseListener;
import com.eldarel.manager.SharedPreferencesManager;

public class EventResponseService extends Service implements ServerResponseListener {

    /**
     * A request is sent only when the intent action is exactly one of these strings; the match is
     * case-sensitive.
     */
    public static final String Attending = "Attending";
    public static final String NotAttending = "NotAttending";
    public static final String MaybeAttending = "MaybeAttending";
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onBind(intent);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {

        // The work runs on start or bind. The intent action selects the answer, and any action other than
        // the three constants sends nothing.
        String response = intent.getAction();
        // The extras bundle must exist, or this line throws before any action is checked.
        String messageId = intent.getExtras().getString("MessageId");
        String recurrenceId = intent.getExtras().getString("RecurrenceID");
        if (response != null) {
            if(Attending.equals(response)) {
                // The second parameter is the answer code: Attending sends "1", NotAttending "2"
                // and MaybeAttending "0". The member id, message id and recurrence id follow in
                // that order.
                new ServerCommunication(this, this, HttpType.Get, ServerMethod.UPCOMINGEVENTS_RESPOND, new Object[]{SharedPreferencesManager.getMemberId(),"1",messageId,recurrenceId},null).execute();
                // The notification is cancelled as soon as the request is queued, without waiting
                // for the reply; a missing NotificationId extra passes -1.
                Tools.cancelNotification(intent.getIntExtra("NotificationId",-1),this);
            } else if (NotAttending.equals(response)) {
                new ServerCommunication(this, this, HttpType.Get, ServerMethod.UPCOMINGEVENTS_RESPOND, new Object[]{SharedPreferencesManager.getMemberId(),"2",messageId,recurrenceId},null).execute();
                Tools.cancelNotification(intent.getIntExtra("NotificationId",-1),this);
            } else if (MaybeAttending.equals(response)) {
                new ServerCommunication(this, this, HttpType.Get, ServerMethod.UPCOMINGEVENTS_RESPOND, new Object[]{SharedPreferencesManager.getMemberId(),"0",messageId,recurrenceId},null).execute();
                Tools.cancelNotification(intent.getIntExtra("NotificationId",-1),this);
            }
        } else {
            Log.d("Invalid Action","null");
        }


        return null;
    }

    @Override
    public void onServerRequestFinished(ServerResponse serverResponse) {
        Log.d("ResponseEventService", serverResponse.toString());
        stopSelf();
    }

}
