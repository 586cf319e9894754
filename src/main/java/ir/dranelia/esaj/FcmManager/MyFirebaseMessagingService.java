/*
 * Handles each incoming push message by checking its data map for known keys in a fixed order:
 * charge, message, updates, packages, logout. The first key found wins. Its JSON payload is parsed
 * with Gson or org.json, and transactions and messages are saved through the DAO session. The
 * parsing step and the switch that follows share state through instance fields: the kind number,
 * the notification text and the packages stamp. Depending on the kind, the switch starts an
 * activity, queues a package-list request, or prepares a PendingIntent for the single notification
 * posted at the end.
 */
package ir.dranelia.esaj.FcmManager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.dranelia.esaj.Activities.LanguageActivity;
import ir.dranelia.esaj.Activities.MessageActivity;
import ir.dranelia.esaj.Activities.PayamActivity;
import ir.dranelia.esaj.Activities.UpdateActivity;
import ir.dranelia.esaj.R;
import ir.dranelia.esaj.Structures.FcmAppUpdate;
import ir.dranelia.esaj.Structures.FcmMessage;
import ir.dranelia.esaj.Structures.FcmTransaction;
import ir.dranelia.esaj.Structures.NetPackages;
import ir.dranelia.esaj.iBHelper.MyApplication;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Shared application object that supplies the DAO session, preferences, request queue and
     * register flag.
     */
    private MyApplication app = MyApplication.getInstance();

    /**
     * Reset at each message (the service instance can be reused), so a message with none of the
     * known keys, or a packages push that fails to parse, does nothing.
     */
    private int type_of_FCM;
    /**
     * Datetime stamp from the last packages push; case 4 compares it with the stored
     * "lastPackages" preference, and the response listener writes it there.
     */
    private String newPackages;
    /**
     * Notification text. Kind 2 shows the stored message's title; kinds 1 and 4 never assign it, as
     * they post no notification.
     */
    private String message;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Timber.d("LOG: FCM Data Message: " + remoteMessage.getData());
        type_of_FCM = 0;

        // A map that carries several known keys is handled only as the first of them in this
        // chain.
        if (remoteMessage.getData().containsKey("GCM_MESSAGE_KEY_CHARGE")) {

            Timber.d(remoteMessage.getData().get("GCM_MESSAGE_KEY_CHARGE"));
            String FCM_Transaction_Json = remoteMessage.getData().get("GCM_MESSAGE_KEY_CHARGE");

            final Gson gson = new Gson();
            Type type = new TypeToken<FcmTransaction>() {
            }.getType();

            // Gson maps the payload onto FcmTransaction, and insert then stores that row through
            // the DAO.
            FcmTransaction transactionInfo = gson.fromJson(FCM_Transaction_Json, type);
            app.getDaoSession().getFcmTransactionDao().insert(transactionInfo);
            // Static flag raised before case 1 opens MessageActivity.
            MyApplication.getFCM = true;

            type_of_FCM = 1;
        } else if (remoteMessage.getData().containsKey("GCM_MESSAGE_KEY_MESSAGE")) {

            Timber.d("LOG: " + remoteMessage.getData().get("GCM_MESSAGE_KEY_MESSAGE"));
            String FCM_Message_Json = remoteMessage.getData().get("GCM_MESSAGE_KEY_MESSAGE");

            final Gson gson = new Gson();
            Type type = new TypeToken<FcmMessage>() {
            }.getType();

            FcmMessage messageInfo = gson.fromJson(FCM_Message_Json, type);
            app.getDaoSession().getFcmMessageDao().insert(messageInfo);
            // The stored message's title is reused as the notification text.
            message = messageInfo.getTitle();

            type_of_FCM = 2;

        } else if (remoteMessage.getData().containsKey("GCM_MESSAGE_KEY_UPDATES")) {

            Timber.d(remoteMessage.getData().get("GCM_MESSAGE_KEY_UPDATES"));
            String FCM_Update_Json = remoteMessage.getData().get("GCM_MESSAGE_KEY_UPDATES");

            final Gson gson = new Gson();
            Type type = new TypeToken<FcmAppUpdate>() {
            }.getType();

            // The update details go into a static field, not the database; the notification text
            // comes from resources.
            MyApplication.appUpdate = gson.fromJson(FCM_Update_Json, type);
            message = getString(R.string.new_app_update);

            type_of_FCM = 3;
        } else if (remoteMessage.getData().containsKey("GCM_MESSAGE_KEY_IRANCELL_INTERNET_PACKAGES_UPDATE")) {

            Timber.d(remoteMessage.getData().get("GCM_MESSAGE_KEY_IRANCELL_INTERNET_PACKAGES_UPDATE"));

            try {
                //Parsing String to JSON format....
                String packagesJson = remoteMessage.getData().get("GCM_MESSAGE_KEY_IRANCELL_INTERNET_PACKAGES_UPDATE");
                // A payload that is not a JSON object, or lacks "datetime", throws JSONException;
                // type_of_FCM then stays 0 and nothing further happens.
                JSONObject jsonObj = new JSONObject(packagesJson);

                // Example: payload {"datetime":"X"} sets newPackages to "X".
                newPackages = jsonObj.getString("datetime");
                Timber.d("LOG: newPackages : " + newPackages);

                type_of_FCM = 4;
            } catch (JSONException e) {
                e.printStackTrace();
                Timber.d("LOG: Fcm error : " + e.getMessage());
            }

        } else if (remoteMessage.getData().containsKey("GCM_MESSAGE_KEY_CUSTOMER_LOGOUT")) {

            Timber.d(remoteMessage.getData().get("GCM_MESSAGE_KEY_CUSTOMER_LOGOUT"));

            message = getString(R.string.logout_title);

            type_of_FCM = 5;
        }

        // Stays null for kinds 1 and 4 and an unknown message, which post no notification.
        PendingIntent pending_intent = null;

        switch (type_of_FCM) {
            case 1:
                // A service has no task of its own, so an activity started from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                startActivity(new Intent(this, MessageActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case 2:
                Intent payamIntent = new Intent(this, PayamActivity.class);
                payamIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // FLAG_CANCEL_CURRENT cancels any matching earlier PendingIntent and makes a new
                // one, so a tap opens the latest intent.
                pending_intent = PendingIntent.getActivity(this, 0, payamIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                break;
            case 3:
                Intent updateIntent = new Intent(this, UpdateActivity.class);
                updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                pending_intent = PendingIntent.getActivity(this, 0, updateIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                break;
            case 4:
                // The fetch is skipped when the stamp is unchanged. Example: stored "A" and push
                // "A" sends nothing; push "B" sends the request. With nothing stored, the default
                // "0" compares unequal to any other stamp.
                if (!app.getPreference("lastPackages", "0").equals(newPackages)) {
                    RequestQueue MyRequestQueue = app.getRequestQueue();

                    // The POST sends no form body, because getParams returns null.
                    StringRequest MyStringRequest = new StringRequest(Request.Method.POST, MyApplication.URL.getPackagesURL(),
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    // The stored stamp changes only when the result flag is true
                                    // and the extras list is non-empty. A failed or empty answer
                                    // leaves the old stamp, so the next push with the same stamp
                                    // tries again.
                                    NetPackages allNetPackages = new Gson().fromJson(response, NetPackages.class);

                                    if (allNetPackages.isResult()) {
                                        if (allNetPackages.getExtra().size() > 0) {
                                            // Rows are written in one transaction, and a row with
                                            // an existing key is replaced.
                                            app.getDaoSession().getExtraDao().insertOrReplaceInTx(allNetPackages.getExtra());
                                            app.savePreference("lastPackages", newPackages);
                                        }
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Timber.d("LOG: Volley error(update package) : " + error.getMessage());
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            return null;
                        }
                    };
                    // A 10-second timeout with max retries -1 gives a single attempt with no retries.
                    MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    // Caching is off, so each push gets a fresh answer from the server.
                    MyStringRequest.setShouldCache(false);
                    MyRequestQueue.add(MyStringRequest);
                }
                break;

            case 5:
                // The registered flag is cleared right away, before the user sees or taps the
                // notification.
                app.setRegister(false);

                Intent languageIntent = new Intent(this, LanguageActivity.class);
                // NEW_TASK together with CLEAR_TASK makes LanguageActivity the root of a new task,
                // dropping the app's other open activities when the notification is tapped.
                languageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                pending_intent = PendingIntent.getActivity(this, 0, languageIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                break;
        }

        // Every known kind but 1 and 4 posts a notification.
        if (type_of_FCM != 0 && type_of_FCM != 1 && type_of_FCM != 4) {
            // The device's default notification sound is used for every notification posted here.
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // The channel id "esaj" must match the channel created below.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "esaj")
                    .setSmallIcon(R.drawable.logo)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.fcm_logo))
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pending_intent);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // From Android 8 on, a notification is shown only on a channel the app has created.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                notificationManager.createNotificationChannel(new NotificationChannel("esaj", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            // Every notification uses id 0, so each new one replaces the one still shown.
            notificationManager.notify( /*id of notification*/0, notificationBuilder.build());
        }
    }
}
