/*
 * Sends an answer to an upcoming event straight from a notification. It cancels the notification
 * and looks up the decrypted agency for the SubscriberId extra. It then turns the EventStart extra
 * into a compact date parameter and issues one GET respond request. The server callback logs and
 * stops the service, and so do the early exits when the subscriber id is not positive or no agency
 * exists.
 */
package com.eldarel.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.eldarel.beans.Agency;
import com.eldarel.beans.ServerResponse;
import com.eldarel.beans.Tools;
import com.eldarel.database.DataSource;
import com.eldarel.enums.HttpType;
import com.eldarel.enums.ServerMethod;
import com.eldarel.implementations.ServerCommunication;
import com.eldarel.listeners.ServerResponseListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ResponseEventService extends Service implements ServerResponseListener {


    public ResponseEventService() {}

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onServerRequestFinished(ServerResponse serverResponse) {
        Log.d("ResponseEventService", "Finish");
        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.d("ResponseEventService", "Started");

        long subscriberId = intent.getLongExtra("SubscriberId", -1);
        // A missing Response extra sends 0 as the answer.
        long response = intent.getLongExtra("Response", 0);
        String eventMongoId = intent.getStringExtra("MongoId");
        String eventStartDate = intent.getStringExtra("EventStart");

        Tools.cancelNotification(intent.getIntExtra("NotificationId",-1),this);

        if (subscriberId > 0) {
            DataSource dataSource = new DataSource(this);
            Agency agency = dataSource.getDecryptedAgency(subscriberId);

            if (agency != null) {

                SimpleDateFormat dateFormat;
                SimpleDateFormat dateFormatParam;

                dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                dateFormatParam = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
                // Stays at the current time when EventStart does not match the parse pattern.
                Date date = new Date();
                try {
                    date = dateFormat.parse(eventStartDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Parameters in order: member id, response, two fixed "0" values, the event id and
                // the date. The date is re-formatted without separators, as yyyyMMddHHmmss. The
                // one exception is the minimum placeholder date that the format check compares
                // against, which sends an empty string.
                new ServerCommunication(this, this, HttpType.Get, ServerMethod.UPCOMINGEVENTS_RESPOND, new Object[]{String.valueOf(agency.getMemberId()), String.valueOf(response), "0", "0", eventMongoId, !dateFormat.format(date).equals("0001-01-01T00:00:00") ? dateFormatParam.format(date) : ""}, null).execute();

            }
            else{
                Log.d("ResponseEventService", "Agency not found");
                stopSelf();
            }
        }
        else{
            stopSelf();
        }


        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.d("ResponseEventService", "On Destroy");
        super.onDestroy();
    }
}
