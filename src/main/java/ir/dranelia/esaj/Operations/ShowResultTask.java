/*
 * Schedules a single check of a charge payment's result: after DELAY milliseconds, paymentID posts
 * the stored customer id and the given payment id to the charge-result URL. The request is skipped
 * if MyApplication.getFCM is true when the delay ends. On a successful response, the returned
 * transaction is inserted into storage. MyApplication.netTransaction is also saved as the last net
 * transaction unless the profile id is "20" or "0", and MessageActivity is then started. All
 * members are static, and failures are only logged.
 */
package ir.dranelia.esaj.Operations;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.dranelia.esaj.Activities.MessageActivity;
import ir.dranelia.esaj.Structures.FcmTransaction;
import ir.dranelia.esaj.Structures.GsonModel3;
import ir.dranelia.esaj.iBHelper.MyApplication;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

@SuppressLint("Registered")
public class ShowResultTask extends Activity {

    private static final int DELAY = 300000; // 5 minutes

    /**
     * Holds the transaction from the last successful response; all calls share this one field.
     */
    private static FcmTransaction fcmTransaction;

    @SuppressLint("StaticFieldLeak")
    private static MyApplication app = MyApplication.getInstance();

    public static void paymentID(String paymentID) {

        // new Handler() attaches to the calling thread's Looper, so paymentID must be called on a
        // thread that has one, such as the main thread; the Runnable later runs on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag is read when the delay expires, not when paymentID is called, so a
                // change made during the wait still cancels the request.
                if (!MyApplication.getFCM) {
                    Timber.d("LOG: Start ShowResultTask");
                    RequestQueue MyRequestQueue = app.getRequestQueue();

                    StringRequest MyStringRequest = new StringRequest(Request.Method.POST, MyApplication.URL.getChargeResult(),
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    Timber.d("response : " + response);

                                    // Gson response
                                    GsonModel3 resp = new Gson().fromJson(response,
                                            new TypeToken<GsonModel3>() {
                                            }.getType());

                                    // When result is false, nothing is stored and no screen opens;
                                    // only the server's message is logged.
                                    if (resp.isResult()) {
                                        fcmTransaction = resp.getExtra();
                                        app.getDaoSession().getFcmTransactionDao().insert(fcmTransaction);

                                        // Both comparisons call equals on getProfileID(), so a
                                        // response whose extra has a null profile id throws here,
                                        // after the transaction has already been inserted.
                                        if (!resp.getExtra().getProfileID().equals("20") &&
                                                !resp.getExtra().getProfileID().equals("0"))
                                            app.getDaoSession().getLastNetTransactionDao().insertOrReplace(MyApplication.netTransaction);

                                        MyApplication.getFCM = false;
                                        // FLAG_ACTIVITY_NEW_TASK is required because the activity
                                        // is started from the application context rather than from
                                        // an Activity.
                                        app.startActivity(new Intent(app, MessageActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                    } else {
                                        Timber.d("LOG: error: " + resp.getMessage());
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Timber.d("Volley error : " + error.getMessage());
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            // Volley sends these as form parameters in the POST body; customerID
                            // falls back to an empty string if it was never saved.
                            Map<String, String> MyData = new HashMap<>();

                            MyData.put("customerID", app.getPreference("customerID", ""));
                            MyData.put("paymentID", paymentID);

                            return MyData;
                        }
                    };
                    // Each attempt times out after 10000 ms. With a maximum retry count of -1,
                    // Volley's retry check already fails after the first timeout, so the request
                    // is not retried.
                    MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                    // With caching off, every check asks the server again instead of reusing an
                    // earlier response.
                    MyStringRequest.setShouldCache(false);
                    MyRequestQueue.add(MyStringRequest);
                }
            }
        }, DELAY);
    }
}
