/*
 * Receiver for SMS Retriever broadcasts that forwards results to the callback held in its listener
 * field. On a success status it hands the consent intent from the extras to handleConsentIntent,
 * and on a timeout it calls onTimeout. The listener must be assigned before a matching broadcast
 * arrives.
 */
package ir.dorlevel.dorlevel.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.Objects;

class SmsRetrieverReceiver extends BroadcastReceiver {
	SmsRetrieverCallback listener;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Objects.equals(intent.getAction(), "com.google.android.gms.auth.api.phone.SMS_RETRIEVED")) {
			Bundle extras = intent.getExtras();
			Status status = (Status) extras.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS");
			int statusCode = status.getStatusCode();
			// Status codes other than success and timeout reach no case and are ignored.
			switch (statusCode) {
				case CommonStatusCodes.SUCCESS:
					Intent messageIntent = extras.getParcelable("com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT");
					this.listener.handleConsentIntent(messageIntent);
					break;
				case CommonStatusCodes.TIMEOUT:
					this.listener.onTimeout();
					break;
			}
		}
	}

	public interface SmsRetrieverCallback {
		void handleConsentIntent(Intent consentIntent);

		void onTimeout();
	}
}
