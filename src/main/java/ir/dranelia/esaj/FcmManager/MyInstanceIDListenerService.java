/*
 * Logs the Firebase instance ID token each time a new one is issued; the code here neither stores
 * nor sends it.
 */
package ir.dranelia.esaj.FcmManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import timber.log.Timber;

public class MyInstanceIDListenerService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();
        Timber.d("LOG: FCM Token(firstTime) : " + token);
    }
}
