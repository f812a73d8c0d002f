/*
 * Sends an agency's default response from a notification action without opening the app. It
 * cancels the notification and loads the decrypted agency for the SubscriberId extra. It then
 * finds the cached response code whose id equals the stored default response and sends that code's
 * key entry with the agency's subscriber and member ids. The service stops itself in the request
 * callback, or at once when the subscriber id is not positive or no agency is found.
 */
package com.eldarel.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.eldarel.beans.Agency;
import com.eldarel.beans.ResponseCode;
import com.eldarel.beans.Tools;
import com.eldarel.database.DataSource;
import com.eldarel.enums.FireBaseAnalyticsEnums;
import com.eldarel.manager.DataManager;
import com.eldarel.manager.FireBaseAnalyticsParameterValidator;
import com.eldarel.requests.ResponderRequests;

import java.util.List;

public class ResponseCloseService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("ResponseCloseService", "Started");

        DataManager dataManager = DataManager.getInstance();

        long subscriberId = intent.getLongExtra("SubscriberId", -1);

        // This runs before any check, so the notification is removed even when nothing is sent.
        Tools.cancelNotification(intent.getIntExtra("NotificationId",-1),this);

        if (subscriberId > 0)
        {
            DataSource dataSource = new DataSource(this);
            Agency agency = dataSource.getDecryptedAgency(subscriberId);

            if (agency != null) {

                FireBaseAnalyticsSender.trackPushNotificationRespondType(this, FireBaseAnalyticsParameterValidator.getUserType(), FireBaseAnalyticsEnums.NotificationResponseType.VALUE_RESPOND_MAP_NO_GPS);

                // The default response is stored as a string id and must parse as a long; it is
                // parsed again for each cached code it is compared with.
                String response = dataSource.getDefaultResponseForAgencyId(agency.getIdLogin());
                List<ResponseCode> responseCodeList = dataSource.getCacheResponseCodesForAgencyId(agency.getIdLogin());

                // Stays null when no cached code matches, and then a null key entry is sent.
                ResponseCode responseCode = null;
                for (ResponseCode iterator : responseCodeList) {
                    if (iterator.getId() == Long.parseLong(response)) {
                        responseCode = iterator;
                        break;
                    }
                }

                String messageId = intent.getStringExtra("MessageId");
                String notificationType = intent.getStringExtra("NotificationType");

                // The response is linked to the incident only when all three conditions hold. For
                // example, a TTDAlert notification or a null MessageId sends a null incident id.
                // When linking applies, MessageId must be numeric.
                boolean responseToLastIncident =
                        !"TTDAlert".equals(notificationType)
                        && dataManager.isAllowLinkingResponders()
                        && messageId != null;

                ResponderRequests.sendResponse(this,
                        responseCode != null ? responseCode.getKeyentry() : null,
                        responseToLastIncident ? Long.parseLong(messageId) : null,
                        agency.getSubscriberId(),
                        agency.getMemberId(),
                        response1 -> {
                            Log.d("ResponseCloseService", "Finish");
                            stopSelf();
                            return null;
                        });
            }
            else{
                Log.d("ResponseCloseService", "Agency not found");
                stopSelf();
            }
        }
        else {
            stopSelf();
        }

        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.d("ResponseCloseService", "On Destroy");
        super.onDestroy();
    }
}
