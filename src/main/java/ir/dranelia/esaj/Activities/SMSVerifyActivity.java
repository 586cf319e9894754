/*
 * Verifies a mobile number with a code sent by SMS. The code reaches the server when the user
 * types five characters, when the user taps send, or when the application delivers an SMS_RECEIVED
 * event carrying the code. Every path sends the same verify request through Network, and the
 * answer comes back as SMSVERIFY_RESPONSE_OK or SMSVERIFY_RESPONSE_FAILED in OnEventFired, because
 * onResume registers the activity as a listener on MyApplication. imei and secureID are read
 * directly below API 23, or else once the permission dialog is answered. A countdown started in
 * onCreate, and started again when the field is cleared or a resend is sent, decides when the time
 * label allows a resend.
 */
package ir.dranelia.esaj.Activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import ir.dranelia.esaj.Operations.EsajToast;
import ir.dranelia.esaj.Operations.PhoneStatus;
import ir.dranelia.esaj.R;
import ir.dranelia.esaj.Structures.EventList;
import ir.dranelia.esaj.Structures.UserInfo;
import ir.dranelia.esaj.iBHelper.MyApplication;
import ir.dranelia.esaj.iBHelper.Network;

import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SMSVerifyActivity extends AppCompatActivity implements MyApplication.IEventListener {
    @BindView(R.id.main)
    LinearLayout main;
    @BindView(R.id.sms)
    EditText sms;
    @BindView(R.id.send)
    Button send;
    @BindView(R.id.time)
    TextView time;

    private MyApplication app;
    /**
     * Both values come from intent extras in onCreate and are saved on success; mobileNumber goes
     * with every request, while identifierCode goes only with the resend request.
     */
    private String mobileNumber, identifierCode;
    /**
     * Seconds left in the countdown; waiting() sets it to 300, and each tick lowers it by one on
     * the main thread.
     */
    private int secondsLeft;
    /**
     * After onCreate fcmToken is never null, since it falls back to an empty string; imei and
     * secureID stay null until the direct device read or the permission result assigns them.
     */
    private String fcmToken, imei, secureID;
    /**
     * Each waiting() call creates a new Timer; it is cancelled when the user edits the code, when
     * an SMS arrives, when the countdown ends with an empty field, or when the activity is destroyed.
     */
    private Timer timer;
    /**
     * Becomes true only when the countdown ends with an empty code field; the time label's click
     * handler sends a request only while it is true, and clears it.
     */
    private boolean again;


    /**
     * app is taken from the MyApplication singleton here, before onCreate runs, so every lifecycle
     * method and handler below can use it.
     */
    public SMSVerifyActivity() {
        this.app = MyApplication.getInstance();
    }

    //sets the window's layout direction to left-to-right
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void forceRTLIfSupported(Activity activity) {
        // View.setLayoutDirection exists only from API 17, so older devices keep their default
        // direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            activity.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering on every resume, and removing in onPause, lets OnEventFired receive SMS and
        // network events only while this activity is in front.
        app.addListener(this);
    }

    @Override
    public void onBackPressed() {
        // An empty code field means no code was entered, so the stored language and mobile number
        // are cleared before leaving.
        if (sms.getText().toString().equals("")) {
            MyApplication.setLanguage("");
            app.savePreference("language", "");
            app.savePreference("mobile", "");
        }

        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        app.removeListener(this);
        app.setCloseAnimation(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @SuppressLint("HardwareIds")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.setOpenAnimation(this);
        setContentView(R.layout.activity_check_sms);
        ButterKnife.bind(this);

        // Only language value "3" calls forceRTLIfSupported; any other value leaves the window's
        // direction alone.
        if(MyApplication.getLanguage().equals("3"))
            forceRTLIfSupported(this);

        //activity parameters
        mobileNumber = getIntent().getStringExtra("mobileNumber");
        identifierCode = getIntent().getStringExtra("identifierCode");

        //send registration token of this device to host
        fcmToken = FirebaseInstanceId.getInstance().getToken();
        // Firebase may not have a token yet; the empty string keeps gcmCode non-null in every
        // request.
        if (fcmToken == null) fcmToken = "";

        // waiting() must run before the watcher is attached, because onTextChanged calls
        // timer.cancel() and would throw on a null timer.
        waiting();
        sms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                /*
                User type code, and here we must cancel last waiting
                time for get sms and send again; a cleared field waits again
                 */

                timer.cancel();
                if (s.length() == 0 && !again) waiting();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Five characters triggers sending without a tap; for example, typing the fifth
                // digit of 12345 runs send's click handler. That handler is set later in onCreate,
                // but the user can only type after onCreate returns.
                if (s.length() == 5) {
                    send.performClick();
                }
            }
        });

        //from api 23 get permission
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Request code 100 is matched in onRequestPermissionsResult, which fills imei and
            // secureID once the user answers.
            ActivityCompat.requestPermissions(SMSVerifyActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS}, 100);
        } else {
            //other api not need to get permission but we use one function for get imei and secure ID
            imei = PhoneStatus.initiate().Imei();
            secureID = PhoneStatus.initiate().SecureId();

            //prevent null or nothing value for imei
            if (imei == null || imei.isEmpty()) imei = "000000000000000";
            Timber.d("LOG: imei : " + imei);
            Timber.d("LOG: secureID : " + secureID);
        }

        send.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onClick(View view) {
                // An empty field sends nothing; otherwise the trimmed code goes to the verify URL
                // together with the device data, and this activity is passed to showProgress.
                if (!sms.getText().toString().equals(""))
                    Network.newConnection(MyApplication.URL.getVerifyURL())
                            .setParam("mobile", mobileNumber)
                            .setParam("activationCode", sms.getText().toString().trim())
                            .setParam("language", MyApplication.getLanguage())
                            .setParam("gcmCode", fcmToken)
                            .setParam("OS", "1")
                            .setParam("OSVersion", Build.VERSION.RELEASE)
                            .setParam("imei", imei)
                            .setParam("secureID", secureID)
                            .setParam("versionCode", String.valueOf(14))
                            .setParam("versionName", "1.37.0")
                            .setSuccessListener(EventList.SMSVERIFY_RESPONSE_OK)
                            .setFailedListener(EventList.SMSVERIFY_RESPONSE_FAILED)
                            .showProgress(SMSVerifyActivity.this)
                            .start();
            }
        });

        time.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onClick(View view) {
                // Runs only after the countdown has set again; this request sends identifierCode
                // instead of an activationCode and makes no showProgress call, then the countdown
                // starts over before the next resend.
                if (again) {
                    again = false;
                    waiting();
                    Network.newConnection(MyApplication.URL.getVerifyURL())
                            .setParam("mobile", mobileNumber)
                            .setParam("identifierCode", identifierCode)
                            .setParam("language", MyApplication.getLanguage())
                            .setParam("gcmCode", fcmToken)
                            .setParam("OS", "1")
                            .setParam("OSVersion", Build.VERSION.RELEASE)
                            .setParam("imei", imei)
                            .setParam("secureID", secureID)
                            .setParam("versionCode", String.valueOf(14))
                            .setParam("versionName", "1.37.0")
                            .setSuccessListener(EventList.SMSVERIFY_RESPONSE_OK)
                            .setFailedListener(EventList.SMSVERIFY_RESPONSE_FAILED)
                            .start();
                }
            }
        });

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void OnEventFired(EventList EventName, Object... PassedData) {
        // Events come from MyApplication; the payload is read as PassedData[0] cast to String, so
        // a missing or non-String payload throws here.
        switch (EventName) {
            case SMS_RECEIVED:
                Timber.d("LOG: SMS_RECEIVED");
                // Stopping the countdown first keeps the send-again prompt from appearing for a
                // code that has already arrived.
                timer.cancel();
                // setText also runs the text watcher registered in onCreate, which sends a
                // five-character code itself; only another length is sent here.
                sms.setText((String) PassedData[0]);
                if (sms.getText().length() == 5) break;
                Network.newConnection(MyApplication.URL.getVerifyURL())
                        .setParam("mobile", mobileNumber)
                        .setParam("activationCode", sms.getText().toString().trim())
                        .setParam("language", MyApplication.getLanguage())
                        .setParam("gcmCode", fcmToken)
                        .setParam("OS", "1")
                        .setParam("OSVersion", Build.VERSION.RELEASE)
                        .setParam("imei", imei)
                        .setParam("secureID", secureID)
                        .setParam("versionCode", String.valueOf(14))
                        .setParam("versionName", "1.37.0")
                        .setSuccessListener(EventList.SMSVERIFY_RESPONSE_OK)
                        .setFailedListener(EventList.SMSVERIFY_RESPONSE_FAILED)
                        .showProgress(this)
                        .start();
                break;

            case SMSVERIFY_RESPONSE_OK:
                Timber.d("LOG: SMSVERIFY_RESPONSE_OK : " + PassedData[0]);

                // Gson maps the JSON response onto UserInfo; isResult then chooses between storing
                // the profile and showing the try-again message.
                UserInfo resp = new Gson().fromJson((String) PassedData[0], UserInfo.class);
                if (resp.isResult()) {
                    String customerID = resp.getExtra().getProfile().getCustomerId();
                    String firstName = resp.getExtra().getProfile().getFirstName();
                    String lastName = resp.getExtra().getProfile().getLastName();
                    String email = resp.getExtra().getProfile().getEmail();
                    String score = resp.getExtra().getProfile().getScore();

                    // Stores the fields read from resp.getExtra().getProfile() together with
                    // mobileNumber and identifierCode before moving on.
                    app.saveRegisterInfo(mobileNumber, identifierCode, customerID, firstName, lastName, email, score);
                    EsajToast.instance(this).setTitle(getString(R.string.success_register));
                    startActivity(new Intent(SMSVerifyActivity.this, MainActivity.class));
                    // finish() removes this screen, so pressing back in MainActivity does not
                    // return to verification.
                    finish();
                } else {
                    Snackbar snackbar = Snackbar.make(main, getString(R.string.try_again), Snackbar.LENGTH_LONG);
                    // LAYOUT_DIRECTION_LOCALE makes the snackbar follow the locale's direction
                    // rather than the direction set on the window.
                    snackbar.getView().setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
                    snackbar.show();
                }
                break;

            case SMSVERIFY_RESPONSE_FAILED:
                Snackbar snackbar = Snackbar.make(main, getString(R.string.try_again), Snackbar.LENGTH_LONG);
                snackbar.getView().setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
                snackbar.show();
                break;

            // A connection failure shows the no-internet message instead of the general retry
            // message.
            case CONNECTION_FAILED:
                Snackbar snackbar2 = Snackbar.make(main, getString(R.string.no_internet), Snackbar.LENGTH_LONG);
                snackbar2.getView().setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
                snackbar2.show();
                break;
        }
    }

    @SuppressLint("HardwareIds")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the request made in onCreate (code 100) is handled; an empty grantResults, which
        // Android gives when a request is interrupted, changes nothing.
        if (requestCode == 100 && grantResults.length > 0) {
            // shouldShowRequestPermissionRationale returns false both when a permission is granted
            // and when the user chose not to be asked again, so this branch covers granting and
            // permanent denial of phone state, and the checks below tell them apart.
            if (!(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE))) {
                if (ActivityCompat.checkSelfPermission(SMSVerifyActivity.this, Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED) {
                    imei = PhoneStatus.initiate().Imei();
                    secureID = PhoneStatus.initiate().SecureId();

                    Timber.d("LOG: imei : " + imei);
                    Timber.d("LOG: secureID : " + secureID);

                    //prevent null or nothing value get from system
                    if (imei == null || imei.isEmpty())
                        imei = "000000000000000";
                } else {
                    Timber.d("LOG: Don't show again clicked!");

                    //fallback values when permission is not granted
                    imei = "000000000000000";
                    secureID = "000000000000000";
                }

                //permission for read sms granted?
                if (ActivityCompat.checkSelfPermission(SMSVerifyActivity.this, Manifest.permission.READ_SMS)
                        == PackageManager.PERMISSION_GRANTED) {
                    // READ_SMS only changes what is logged here; nothing else in this method
                    // depends on it.
                    Timber.d("Waiting for SMS . . .");
                } else {
                    Timber.d("LOG: Don't show again clicked!");
                }
            } else {
                // Reached when phone state was refused but can still be requested; both
                // identifiers get the same fixed value as in the permanent-denial case.
                Timber.d("LOG: User not allowed for permission(deny button select)");

                //fallback values when permission is not granted
                imei = "000000000000000";
                secureID = "000000000000000";
            }
        }
    }

    //counts down before allowing the code to be requested again
    private void waiting() {
        Timber.d("LOG: Timer start...");
        // The Handler is created on the main thread that calls waiting(), so posted runnables
        // touch views there while Timer ticks run on the Timer's own thread.
        final Handler handler = new Handler();
        // The first tick runs at delay 0 and later ticks follow every 1000 ms, so tick k sets secondsLeft to
        // 299 − k; secondsLeft first drops below zero on tick 300, about 300 seconds after start.
        secondsLeft = 300;
        time.setTextColor(Color.BLACK);
        TimerTask timertask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void run() {
                        try {
                            secondsLeft--;
                            // If the field holds text, the countdown keeps ticking past zero
                            // without showing the prompt.
                            if (secondsLeft < 0 && sms.getText().toString().trim().equals("")) {
                                timer.cancel();
                                time.setTextColor(Color.BLUE);
                                time.setText(R.string.send_again);
                                again = true;
                            }

                        } catch (Exception e) {
                            Timber.d("LOG: error: " + e.getMessage());
                        }
                    }
                });
            }
        };
        timer = new Timer();
        // Runs timertask at once and then every second until timer.cancel() is called.
        timer.schedule(timertask, 0, 1000);
    }
}
