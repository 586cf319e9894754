/*
 * Runs the sign-in screen: it reads a mobile number and an optional identifier code, gathers
 * device ids and a push token, and posts them to the login URL through Network. The activity is
 * registered for MyApplication events only between onResume and onPause. The request's outcome
 * arrives in OnEventFired, which opens MainActivity or SMSVerifyActivity or shows a Snackbar. On
 * API 22 and lower, imei and secureID are filled in onCreate; on higher versions they are filled
 * in onRequestPermissionsResult after the READ_PHONE_STATE request returns.
 */
package ir.dranelia.esaj.Activities;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import ir.dranelia.esaj.Operations.EsajToast;
import ir.dranelia.esaj.Operations.PhoneStatus;
import ir.dranelia.esaj.R;
import ir.dranelia.esaj.Structures.EventList;
import ir.dranelia.esaj.Structures.GsonModel;
import ir.dranelia.esaj.iBHelper.MyApplication;
import ir.dranelia.esaj.iBHelper.Network;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements IEventListener so MyApplication can deliver login, logout and connection events to
 * OnEventFired.
 */
public class LoginActivity extends AppCompatActivity implements MyApplication.IEventListener
{
    /**
     * main is the anchor view for every Snackbar this activity shows.
     */
    @BindView(R.id.main)
    LinearLayout main;
    @BindView(R.id.btnLogin)
    Button   btnLogin;
    @BindView(R.id.logo)
    ImageView image;
    @BindView(R.id.mobileNumber)
    EditText mNumber;
    @BindView(R.id.identifierCode)
    EditText idCode;

    /**
     * Shared application object used for listeners, language, open and close animations, fonts and
     * saving the registration.
     */
    private MyApplication app        = MyApplication.getInstance();
    /**
     * Rewritten on each login tap and read again in OnEventFired, so the number saved or forwarded
     * is the one from the most recent tap.
     */
    private String         mobileNumber;
    private String         identifierCode;
    /**
     * Both stay null until PhoneStatus or the permission result sets them, and they are passed to
     * the request as they stand.
     */
    private String         imei;
    private String         secureID;
    /**
     * Set on every tap that passes validation to either a token or an empty string, so it is never
     * null when sent.
     */
    private String         fcmToken;

    @Override
    protected void onResume()
    {
        super.onResume();
        // Registering here and removing in onPause means events fired while the screen is paused
        // are not handled by this activity.
        app.addListener(this);
        app.setDefualtLanguage();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        app.removeListener(this);
        app.setCloseAnimation(this);
    }

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Calligraphy wraps the base context so its fonts apply to views inflated by this
        // activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @SuppressLint("HardwareIds")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        app.setOpenAnimation(this);
        app.setDefualtLanguage();
        app.setNumericFont();
        setContentView(R.layout.activity_login);

        // Binding must follow setContentView, and adjust_animation needs the bound image and
        // mNumber, hence this order.
        ButterKnife.bind(this);
        adjust_animation();

        // Above API 22 READ_PHONE_STATE is a runtime permission, so the ids are read only after
        // the user answers; older versions read them at once.
        if(android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
        {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(LoginActivity.this);
            // The dialog cannot be cancelled, so its single button, which starts the permission
            // request, is the only way past it.
            builder.setCancelable(false);
            this.setFinishOnTouchOutside(false);
            builder.setTitle(getString(R.string.accept_permission_title))
                   .setMessage(getString(R.string.accept_permission_msg))
                   .setPositiveButton(getString(R.string.accept_permission), new DialogInterface.OnClickListener()
                   {
                       @Override
                       public void onClick(DialogInterface dialog, int id)
                       {
                           // Request code 100 must match the check in onRequestPermissionsResult.
                           ActivityCompat.requestPermissions(LoginActivity.this, new String[] {Manifest.permission.READ_PHONE_STATE}, 100);
                       }
                   });

            builder.show();
        }
        else
        {
            imei = PhoneStatus.initiate().Imei();
            secureID = PhoneStatus.initiate().SecureId();

            // A null or empty imei is replaced with a fixed fallback value; secureID gets no such
            // replacement on this path.
            if(imei == null || imei.isEmpty())
                imei = "000000000000000";

            Timber.d("LOG: imei : " + imei);
            Timber.d("LOG: secureID : " + secureID);
        }


        btnLogin.setOnClickListener(new View.OnClickListener()
        {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onClick(View v)
            {
                // Each tap reads the number afresh, trimmed of surrounding spaces.
                mobileNumber = mNumber.getText().toString().trim();

                // Empty input is rejected before the substring check below, which would throw on
                // an empty string.
                if(mobileNumber.isEmpty())
                {
                    Snackbar snackbar = Snackbar.make(main, getString(R.string.bad_input_number), Snackbar.LENGTH_LONG);
                    snackbar.getView().setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
                    snackbar.show();
                }
                else
                {
                    //add zero to the beginning of Persian mobile number
                    if(!mobileNumber.substring(0, 1).equals("0"))
                        mobileNumber = "0" + mobileNumber;

                    // A missing leading zero is added first; the pattern then needs exactly eleven
                    // digits starting with 09. For example, 9121234567 becomes 09121234567 and
                    // passes, while 0912123456 has ten digits, fails, and clears the field.
                    if(!mobileNumber.matches("09([0-9])\\d{8}")) // if mobile number is invalid
                    {
                        Snackbar s = Snackbar.make(main, getString(R.string.bad_input_number), Snackbar.LENGTH_LONG);
                        s.getView().setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
                        s.show();

                        mNumber.setText("");
                        mNumber.requestFocus();
                    }
                    else // if mobile number is valid
                    {
                        // The number is valid from here on. A request is sent unless the
                        // identifier code fails; its result returns as LOGIN_RESPONSE_OK or
                        // LOGIN_RESPONSE_FAILED.
                        identifierCode = idCode.getText().toString().trim();

                        // The identifier code is optional, but a non-empty one must match the same
                        // pattern with no zero added, so 9121234567 is rejected here.
                        if(!identifierCode.isEmpty()) //if user paste any data in this field
                        {
                            if(!identifierCode.matches("09([0-9])\\d{8}")) // if share reagent is invalid
                            {
                                // The typed number is kept and nothing is sent, so the user only
                                // has to correct the code.
                                Snackbar s = Snackbar.make(main, getString(R.string.bad_input_reagent), Snackbar.LENGTH_LONG);
                                s.getView().setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
                                s.show();

                                return;// wrong share reagent code, do not send the request
                            }
                        }
                        else
                            identifierCode = "";

                        //====================================================================//
                            /**
                             * At first check that user device google service is available or not
                             * if google service not available so fcmToken is set , empty String
                             * otherwise set token for user device!
                             */
                            if(!MyApplication.checkGooglePlayServicesAvailable(LoginActivity.this))
                            {
                                Timber.d("LOG: FCM Service is not available on device");
                                fcmToken = "";
                            }
                            else
                            {
                                Timber.d("LOG: FCM Service is available on device");
                                // getToken can return null before a token has been issued, which
                                // the next check turns into an empty string.
                                fcmToken = FirebaseInstanceId.getInstance().getToken();

                                if(fcmToken == null)
                                    fcmToken = "";
                            }
                        //====================================================================//

                        Network.newConnection(MyApplication.URL.getLoginURL())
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
                               .setSuccessListener(EventList.LOGIN_RESPONSE_OK)
                               .setFailedListener(EventList.LOGIN_RESPONSE_FAILED)
                               .showProgress(LoginActivity.this)
                               .start();
                    }
                }
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void OnEventFired(EventList EventName, Object... PassedData)
    {
        GsonModel resp;
        // Events not listed in this switch are ignored by this activity.
        switch(EventName)
        {
            case LOGIN_RESPONSE_OK:
                //if result is true, the extra field holds the customer id
                //otherwise an extra of "-1" means SMS verification is needed
                Timber.d("LOG: Response from server : " + PassedData[0]);

                Gson gson = new Gson();
                // PassedData[0] must be the raw JSON body as a String; any other type makes this
                // cast throw.
                resp = gson.fromJson((String) PassedData[0], GsonModel.class);

                // The registration is saved before MainActivity starts, and finish keeps Back from
                // returning to this screen.
                if(resp.isResult())
                {
                    String customerID = resp.getExtra();

                    /**
                     * Save customer ID
                     */
                    app.saveRegisterInfo(mobileNumber, identifierCode, customerID);
                    EsajToast.instance(this).setTitle(this.getString(R.string.success_register));
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }
                else
                {
                    // A failed result leads somewhere only with an extra of "-1". The number and
                    // code then go to SMSVerifyActivity as extras named mobileNumber and
                    // identifierCode. Any other failed result does nothing here.
                    if(resp.getExtra().equals("-1"))
                    {
                        startActivity(new Intent(this, SMSVerifyActivity.class).putExtra("mobileNumber", mobileNumber)
                                                                               .putExtra("identifierCode", identifierCode));
                        finish();
                    }
                }
                break;

            case LOGIN_RESPONSE_FAILED:
                // The button is enabled again so the user can retry, then a try-again message is
                // shown.
                btnLogin.setEnabled(true);

                //if FAILED_RESPONSE received from server!
                Timber.d("LOG: FAILED_RESPONSE in Login activity : " + PassedData[0]);

                Snackbar snackbar = Snackbar.make(main, this.getString(R.string.try_again), Snackbar.LENGTH_LONG);
                snackbar.getView().setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
                snackbar.show();

                break;

            case LOGOUT_FROM_LOGINACTIVITY:
                // Logout and connection failure only show a message here; no field or screen
                // changes.
                Snackbar logoutSnackbar = Snackbar.make(main, this.getString(R.string.logout_result), Snackbar.LENGTH_LONG);
                logoutSnackbar.getView().setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
                logoutSnackbar.show();

                break;

            case CONNECTION_FAILED:
                Snackbar s = Snackbar.make(main, this.getString(R.string.no_internet), Snackbar.LENGTH_LONG);
                s.getView().setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
                s.show();

                break;
        }
    }

    @SuppressLint("HardwareIds")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        /*
         * If permission granted , then immediately fetch imei code!
         */
        if(requestCode == 100 && grantResults.length > 0)
        {
            // If the request was interrupted and grantResults is empty, nothing is set and the ids
            // keep their earlier values. A true rationale flag means the user denied without
            // choosing never to be asked again, so both ids get the fallback value.
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE))
            {
                Timber.d("LOG: user not allowed for permission(deny button select)");
                imei = secureID = "000000000000000";
            }
            else
            {
                // A false rationale flag covers both a grant and a permanent denial, so the grant
                // is checked explicitly.
                if(ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
                {
                    imei = PhoneStatus.initiate().Imei();
                    secureID = PhoneStatus.initiate().SecureId();

                    Timber.d("LOG: imei : " + imei);
                    Timber.d("LOG: secureID : " + secureID);

                    // Only imei gets a fallback on this branch; secureID keeps whatever
                    // PhoneStatus returned.
                    if(imei == null)
                        imei = "000000000000000";
                }
                else
                {
                    Timber.d("LOG: Don't show again clicked!");
                    imei = "000000000000000";
                    secureID = "000000000000000";
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void adjust_animation()
    {
        // The logo starts 110 pixels above its place and slides down over 2000 ms. It fades in
        // over the first 1000 ms of that, since both animations start together.
        ObjectAnimator mover = ObjectAnimator.ofFloat(image, "translationY", -110, 0);
        mover.setDuration(2000);

        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(image, "alpha", 0f, 1f);
        fadeIn.setDuration(1000);

        AnimatorSet set = new AnimatorSet();
        set.play(mover).with(fadeIn);
        set.start();

        // Each tap on the number field shrinks the logo to half size. Only the Y animator is set
        // to 1000 ms; X keeps the default duration, so the two axes do not finish together.
        mNumber.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(image, "scaleX", 0.5f);
                ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(image, "scaleY", 0.5f);
                scaleDownY.setDuration(1000);
                AnimatorSet scaleDown = new AnimatorSet();
                scaleDown.play(scaleDownX).with(scaleDownY);
                scaleDown.start();
            }
        });
    }
}
