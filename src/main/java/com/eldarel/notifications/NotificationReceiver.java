package com.eldarel.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.eldarel.ir.R;

public class NotificationReceiver extends BroadcastReceiver {
    private static final String TYPE = "type";

    @Override
    public void onReceive(Context context, Intent intent) {
	final String msg = intent.getExtras().getString("message");
	final String type = intent.getExtras().getString(TYPE);
	// The wake lock is taken and released inside this call, bracketing the toast.
	WakeLocker.acquire(context.getApplicationContext());
	// Any type other than exactly "Alert", including a missing type, shows the message as a long
	// toast.
	if (type == null || !type.equals("Alert")) {
	    Toast toast = Toast.makeText(context.getApplicationContext(), msg,
		    Toast.LENGTH_LONG);
	    // A text toast has no view of its own from API 30 on; the background applies where it has.
	    if (toast.getView() != null) {
		toast.getView().setBackgroundResource(R.drawable.backgroundbarred);
	    }
	    toast.show();
	}
	WakeLocker.release();
    }

}
