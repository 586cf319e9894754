/*
 * Runs the app's home screen. It inflates one of two layouts based on the stored language code,
 * binds its views with ButterKnife, and wires the side drawer, the header and the service buttons
 * to other screens, sending analytics events along the way. On create it asks the server for the
 * latest release and may send the push token; on resume it may report the installed version.
 * Server replies come back as EventList values through OnEventFired, and this activity is added as
 * a listener in onResume and removed in onPause. If the server reports a newer version, the app
 * either downloads it at once or first asks for storage permission, whose answer arrives in
 * onRequestPermissionsResult.
 */
package ir.dranelia.esaj.Activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.dranelia.esaj.Operations.EsajToast;
import ir.dranelia.esaj.Operations.RoundedImageView;
import ir.dranelia.esaj.Operations.appInstall;
import ir.dranelia.esaj.R;
import ir.dranelia.esaj.Structures.EventList;
import ir.dranelia.esaj.Structures.GsonModel;
import ir.dranelia.esaj.Structures.GsonModel2;
import ir.dranelia.esaj.iBHelper.MyApplication;
import ir.dranelia.esaj.iBHelper.Network;

import java.util.Random;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import static android.support.design.widget.Snackbar.LENGTH_INDEFINITE;

/**
 * Implements IEventListener so the application object can hand it network results. Each Network
 * call below names its own success and failure EventList values, and OnEventFired switches on
 * those same values.
 */
public class MainActivity extends AppCompatActivity implements MyApplication.IEventListener {

    /**
     * Set by a first back press and cleared by a delayed task 2000 ms later. A second press while
     * it is still true leaves the activity.
     */
    private boolean doubleBackPressedToExit = false;

    @BindView(R.id.llMSG)
    @Nullable
    LinearLayout llMSG;
    @BindView(R.id.llScore)
    @Nullable
    LinearLayout llScore;
    @BindView(R.id.llTrans)
    @Nullable
    LinearLayout llTrans;
    @BindView(R.id.allTrans)
    LinearLayout allTrans;
    @BindView(R.id.contactUs)
    LinearLayout contactUs;
    @BindView(R.id.about)
    LinearLayout about;
    @BindView(R.id.setting)
    LinearLayout setting;
    @BindView(R.id.messages)
    LinearLayout messages;
    @BindView(R.id.scores)
    LinearLayout scores;
    @BindView(R.id.comment)
    LinearLayout comment;
    @BindView(R.id.profile)
    LinearLayout profile;
    /**
     * Drawer content container. Its gravity and left padding are changed on menu clicks when the
     * language code is "3".
     */
    @BindView(R.id.menu)
    LinearLayout menu;
    @BindView(R.id.phoneNumber)
    TextView mNumber;
    @BindView(R.id.btnMenu)
    ImageView btnMenu;
    @BindView(R.id.userImage)
    RoundedImageView userImage;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.userName2)
    TextView userName2;
    @BindView(R.id.phoneNumber2)
    TextView phoneNumber2;
    @BindView(R.id.mobileIcon)
    ImageView mobileIcon;
    @BindView(R.id.score2)
    TextView score2;
    @BindView(R.id.score)
    TextView score;
    @BindView(R.id.topCloud)
    ImageView topCloud;
    @BindView(R.id.man)
    ImageView man;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    /**
     * Ads area, hidden for good by the close button, which also brings back the header views.
     */
    @BindView(R.id.adsLayout)
    RelativeLayout adsLayout;
    @BindView(R.id.btnSimCharge)
    LinearLayout btnGetCharge;
    @BindView(R.id.btnGetNet)
    LinearLayout btnGetNet;
    @BindView(R.id.btnWimaxCharge)
    LinearLayout btnWimaxCharge;
    @BindView(R.id.btnMobileBill)
    LinearLayout btnMobileBill;
    @BindView(R.id.btnPayBill)
    LinearLayout btnPayBill;
    @BindView(R.id.btnRepeatLast)
    LinearLayout btnRepeatLast;
    @BindView(R.id.ads)
    FrameLayout ads;
    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.main)
    LinearLayout main;

    /**
     * Read from the "mobile" preference in onCreate. The drawer header shows it, or a default
     * string when it is blank.
     */
    private String mobileNumber;
    /**
     * First and last name are read once in onCreate and reused by onResume and the drawer
     * listeners. onResume does not reload them from preferences.
     */
    private String firstName;
    private String lastName;
    /**
     * File path of the profile picture; an empty string means none has been chosen. It is filled
     * from the "userImage" preference and replaced by onActivityResult after a gallery pick.
     */
    private String _userImage;
    /**
     * Version name from the last successful update response. onRequestPermissionsResult builds the
     * download URL from it, so it must already be set when the permission answer arrives.
     */
    private String serverVersionName;
    /**
     * Analytics tracker taken from the application in onCreate. onResume and the service buttons
     * send hits through it, so it must be assigned before either runs.
     */
    private Tracker mTracker;
    /**
     * Application singleton. Preferences, language, animations, event listeners and endpoint
     * addresses are all reached through it.
     */
    private MyApplication app = MyApplication.getInstance();

    /**
     * Sets the window's decor view to right-to-left. The layout-direction call exists only from
     * API 17, so older devices skip it and keep the default direction.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void forceRTLIfSupported(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            activity.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    /**
     * Same as forceRTLIfSupported, but sets left-to-right.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void forceLTRIfSupported(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            activity.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    /**
     * Back closes the drawer if it is open on the END side; otherwise leaving takes two presses
     * within 2000 ms. Example: a press at t=0 shows the exit toast and sets the flag. A press at
     * t=1500 calls super and leaves, while a press at t=2500 finds the flag cleared and starts the
     * cycle again.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onBackPressed() {

        if (mDrawerLayout.isDrawerOpen(GravityCompat.END))
            mDrawerLayout.closeDrawers();

        else if (doubleBackPressedToExit)
            super.onBackPressed();
        else {
            doubleBackPressedToExit = true;
            EsajToast.instance(this).setTitle(getString(R.string.app_exit));

            // The Handler is created on the main thread, so the reset runs on that same thread as
            // the back presses.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackPressedToExit = false;
                }
            }, 2000);
        }
    }

    /**
     * Runs after onCreate, so firstName, lastName and mTracker are already assigned here.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onResume() {
        super.onResume();
        // Adds this activity as an event listener; onPause removes it again.
        app.addListener(this);
        app.setDefualtLanguage();

        // The default name is shown only when both parts are empty. If only the first name is set,
        // it shows with a trailing space.
        if (firstName.isEmpty() && lastName.isEmpty())
            userName.setText(getString(R.string.name_default));
        else
            userName.setText(firstName + " " + lastName);

        mTracker.setScreenName("Name : simCharge");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // While the "sendNewAppVersion" flag is true, this reports the built-in version code 14
        // and name "1.37.0" together with the customer ID. OnEventFired clears the flag only after
        // a reply whose result is true, so a failed or rejected send is tried again on the next
        // resume.
        if (app.getBoolean("sendNewAppVersion")) {
            String customerID = app.getPreference("customerID", "");
            Network.newConnection(MyApplication.URL.getSendappVersionURL())
                    .setParam("customerID", customerID)
                    .setParam("versionCode", String.valueOf(14))
                    .setParam("versionName", "1.37.0")
                    .setSuccessListener(EventList.SEND_NEW_VERSION_INFO_OK)
                    .setFailedListener(EventList.SEND_NEW_VERSION_INFO_FAILED)
                    .start();
        }
    }

    /**
     * Removes the listener added in onResume and applies the close animation.
     */
    @Override
    protected void onPause() {
        super.onPause();
        app.removeListener(this);
        app.setCloseAnimation(this);
    }

    /**
     * Wraps the base context with Calligraphy so that inflated text views go through the library's
     * font handling.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Order matters here. The layout must be set before ButterKnife.bind, and bind must run before
     * any bound view field is used. The preferences read below feed both the header and the drawer
     * listeners.
     */
    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.setOpenAnimation(this);
        app.setDefualtLanguage();
        app.setNumericFont();
        // Language code "3" selects the activity_main_ltr layout with a right-to-left window. Any
        // other code selects activity_main with left-to-right.
        if (MyApplication.getLanguage().equals("3")) {
            setContentView(R.layout.activity_main_ltr);
            forceRTLIfSupported(this);
        } else {
            setContentView(R.layout.activity_main);
            forceLTRIfSupported(this);
        }
        ButterKnife.bind(this);
        mTracker = app.getDefaultTracker();

        // Asks the server for the latest release. The reply arrives in OnEventFired as
        // UPDATE_NEEDED_OK or UPDATE_NEEDED_FAILED.
        Network.newConnection(MyApplication.URL.getLastUpdateURL())
                .setSuccessListener(EventList.UPDATE_NEEDED_OK)
                .setFailedListener(EventList.UPDATE_NEEDED_FAILED)
                .start();


        // The push token is sent only when Google Play services are available on the device.
        if (MyApplication.checkGooglePlayServicesAvailable(this)) {
            Timber.d("LOG: FCM Service is available on device");
            sendFcmTokenIfRequired();
        }

        mobileNumber = app.getPreference("mobile", "");
        mNumber.setText(mobileNumber);

        // The score defaults to "0" when it has never been saved.
        String userScore = app.getPreference("score", "0");
        firstName = app.getPreference("firstName", "");
        lastName = app.getPreference("lastName", "");
        _userImage = app.getPreference("userImage", "");

        if (firstName.equals("") && lastName.equals(""))
            userName.setText(getString(R.string.name_default));
        else
            userName.setText(firstName + " " + lastName);

        score.setText(userScore);

        // Toggles the END-side drawer and refreshes its header from the current fields on every
        // click. The image path, for example, can change after onCreate when the user picks a new
        // picture.
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("RtlHardcoded")
            @Override
            public void onClick(View view) {
                // For language code "3", the drawer content is aligned left with 35 pixels of left
                // padding.
                if (MyApplication.getLanguage().equals("3")) {
                    menu.setGravity(Gravity.LEFT);
                    menu.setPadding(35, 0, 0, 0);
                }
                if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
                    mDrawerLayout.closeDrawer(GravityCompat.END);
                } else
                    mDrawerLayout.openDrawer(GravityCompat.END);

                userName2.setText(userName.getText().toString());
                // A blank or whitespace-only number shows the default phone string instead.
                if (mobileNumber.trim().equals(""))
                    phoneNumber2.setText(getString(R.string.phone_default));
                else
                    phoneNumber2.setText(mobileNumber);

                // The image file is decoded on every click. decodeFile returns null when the file
                // cannot be read or decoded.
                if (!_userImage.equals("")) {
                    Bitmap image = BitmapFactory.decodeFile(_userImage);
                    userImage.setImageBitmap(image);
                }
            }
        });

        // Clicking the drawer itself rewrites the header from the fields. Unlike the menu button,
        // it shows the raw name and number without falling back to the default strings.
        mDrawerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userName2.setText(firstName + " " + lastName);
                phoneNumber2.setText(mobileNumber);

                if (!_userImage.equals("")) {
                    Bitmap image = BitmapFactory.decodeFile(_userImage);
                    userImage.setImageBitmap(image);
                }
            }
        });

        // Opens the gallery picker. Request code 10 is matched in onActivityResult.
        userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent openGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(openGallery, 10);
            }
        });

        // Each drawer entry starts its screen and then closes the drawer, so the drawer is shut
        // when the user comes back.
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, ProfileActivity.class));
                mDrawerLayout.closeDrawers();
            }
        });

        allTrans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, AllTransActivity.class));
                mDrawerLayout.closeDrawers();
            }
        });

        messages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, AllMSGActivity.class));
                mDrawerLayout.closeDrawers();
            }
        });

        // The scores entry opens no screen. It shows a long snackbar with the "ongoing" string on
        // the main layout.
        scores.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar snackbar = Snackbar.make(main, getString(R.string.ongoing), Snackbar.LENGTH_LONG);
                snackbar.getView().setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
                snackbar.show();
                mDrawerLayout.closeDrawers();
            }
        });

        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, SettingActivity.class));
                mDrawerLayout.closeDrawers();
            }
        });

        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, AboutUsActivity.class));
                mDrawerLayout.closeDrawers();
            }
        });

        contactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, ContactUsActivity.class));
                mDrawerLayout.closeDrawers();
            }
        });

        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, CommentActivity.class));
                mDrawerLayout.closeDrawers();
            }
        });

        // These shortcut rows may be missing from the inflated layout, hence the null checks. They
        // open the same screens as the matching drawer entries but leave the drawer alone.
        if (llMSG != null)
            llMSG.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(MainActivity.this, AllMSGActivity.class));
                }
            });

        if (llTrans != null)
            llTrans.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(MainActivity.this, AllTransActivity.class));
                }
            });

        if (llScore != null)
            llScore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Snackbar snackbar = Snackbar.make(main, getString(R.string.ongoing), Snackbar.LENGTH_LONG);
                    snackbar.getView().setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
                    snackbar.show();
                }
            });

        // Each service button sends an event in category "Action" with its own action label, then
        // starts its screen.
        btnGetCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("Click on simCharge")
                        .build());
                startActivity(new Intent(MainActivity.this, SimChargeActivity.class));
            }
        });

        btnGetNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("Click on netCharge")
                        .build());
                startActivity(new Intent(MainActivity.this, PackageActivity.class));
            }
        });

        btnWimaxCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("Click on wimaxCharge")
                        .build());
                startActivity(new Intent(MainActivity.this, WimaxActivity.class));
            }
        });

        btnMobileBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("Click on payPhone")
                        .build());
                startActivity(new Intent(MainActivity.this, PayPhoneBillActivity.class));
            }
        });

        btnPayBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("Click on payBill")
                        .build());
                startActivity(new Intent(MainActivity.this, PayBillActivity.class));
            }
        });

        btnRepeatLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("Click on lastTrans")
                        .build());
                startActivity(new Intent(MainActivity.this, LastTransActivity.class));
            }
        });

        // Brings back the header views through statusTopPanel(true) and hides the ads area.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusTopPanel(true);
                adsLayout.setVisibility(View.GONE);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the gallery pick started with request code 10 that ends with RESULT_OK; any
        // other result only reaches super.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            // Get the Image from data
            Uri selectedImage = data.getData();
            // Asks the provider for the DATA column, which holds a file path that BitmapFactory
            // can read directly.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            // Get the cursor
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            // A null cursor means the query returned nothing usable, and the stored image stays
            // unchanged.
            if (cursor == null) return;
            // Move to first row; a provider without the path column gives no path
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            // An empty result and a column index of -1 both give a null path here.
            String imagePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
            // The cursor is closed before the early return below, so it is released on every path
            // that gets this far.
            cursor.close();
            if (imagePath == null) return;
            // Saves the path to both the preference and the field in one step, so the drawer
            // header and the next launch both show the new picture.
            app.savePreference("userImage", _userImage = imagePath);
            Bitmap image = BitmapFactory.decodeFile(imagePath);
            userImage.setImageBitmap(image);
        }
    }

    /**
     * For each OK case handled here, PassedData[0] is the server's response string, parsed with
     * Gson into the matching model. For the failed cases it is only logged. Event values not
     * listed in the switch are ignored.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void OnEventFired(EventList EventName, Object... PassedData) {
        switch (EventName) {
            case UPDATE_NEEDED_OK:
                Timber.d("LOG: Response for ikpayUpdate: " + PassedData[0]);
                Gson gson = new Gson();
                GsonModel2 resp = gson.fromJson((String) PassedData[0], new TypeToken<GsonModel2>() {
                }.getType());

                // Only a response whose result flag is true updates the stored tax and runs the
                // version check.
                if (resp.isResult()) {
                    String tax = String.valueOf(resp.getExtra().getTax()).trim();
                    app.savePreference("tax", tax);
                    serverVersionName = resp.getExtra().getEsajVersion().trim();
                    // The running build's version name, compared part by part with the server's.
                    String currentVersionName = "1.37.0";

                    // The dot is escaped because split takes a regular expression.
                    String[] oldNumbers = currentVersionName.split("\\.");
                    String[] newNumbers = serverVersionName.split("\\.");
                    // Only the parts both names have are compared, so a server name "1.37" counts
                    // as equal to "1.37.0". Example: "1.38.0" gives 1=1, then 37<38, which starts
                    // an update. "1.36.9" stops at 37>36, and "1.37.0" matches all the way and
                    // ends the loop with no action. A non-numeric part makes Integer.valueOf throw
                    // NumberFormatException.
                    int maxIndex = Math.min(oldNumbers.length, newNumbers.length);
                    for (int i = 0; i < maxIndex; i++) {
                        int oldVersionPart = Integer.valueOf(oldNumbers[i]);
                        int newVersionPart = Integer.valueOf(newNumbers[i]);
                        // the first differing part decides whether the server version is newer
                        if (oldVersionPart > newVersionPart)
                            break;
                        if (oldVersionPart < newVersionPart) {
                            // Above API 22, storage permission is requested at run time with code
                            // 100, and the download waits for onRequestPermissionsResult. Older
                            // versions download straight away.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                            else {
                                Random r = new Random();
                                // The download URL is the app URL plus the version name plus
                                // ".apk", with a random query value from 1 to 1000.
                                int rand = r.nextInt(1000) + 1;
                                String Url = MyApplication.URL.getAppURL() + serverVersionName + ".apk?rand=" + rand;
                                Timber.d("LOG: url: " + Url);
                                appInstall install = new appInstall(this, Url, serverVersionName);
                                install.newVersionInstall();
                            }
                            // Stops comparing once an update has been started.
                            break;
                        }
                    }
                }
                break;
            case UPDATE_NEEDED_FAILED:
                Timber.d("LOG: IKPAY_UPDATE_NEED_FAILED: " + PassedData[0]);
                break;
            // Opens the language screen and finishes this one, so Back does not return here.
            case LOGOUT_FROM_MAINACTIVITY:
                startActivity(new Intent(this, LanguageActivity.class));
                finish();
                break;
            case SEND_NEW_VERSION_INFO_OK:
                Timber.d("LOG: Response for send new version: " + PassedData[0]);
                Gson gson2 = new Gson();
                GsonModel resp2 = gson2.fromJson((String) PassedData[0],
                        new TypeToken<GsonModel>() {
                        }.getType());

                // Clearing the flag stops onResume from sending the version info again.
                if (resp2.isResult())
                    app.saveBoolean("sendNewAppVersion", false);
                break;
            case SEND_NEW_VERSION_INFO_FAILED:
                Timber.d("LOG: Error to send new version!");
                break;
            case SEND_FCM_TOKEN_OK:
                Timber.d("LOG: SEND_FCM_TOKEN_OK: " + PassedData[0]);
                // Passes true to app.sendFcmToken. sendFcmTokenIfRequired returns early whenever
                // app.isSendFcmToken() is true.
                app.sendFcmToken(true);
                break;
            case SEND_FCM_TOKEN_FAILED:
                Timber.d("LOG: SEND_FCM_TOKEN_FAILED!");
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Handles only request code 100 from the update check. An empty grantResults, which means
        // the request was interrupted, does nothing. There are three outcomes: after a plain
        // denial a settings snackbar appears, a grant starts the download, and a denial with no
        // rationale to show gives the same snackbar.
        switch (requestCode) {
            case 100:
                if (grantResults.length > 0) {
                    // shouldShowRequestPermissionRationale is true after a plain denial, which is
                    // why this branch is checked before the grant state.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Timber.d("LOG: user not allowed for permission(deny button select)");
                        Snackbar snackbar = Snackbar.make(main, getResources().getString(R.string.message_no_storage_permission_snackbar), LENGTH_INDEFINITE);
                        // The snackbar stays until it is dismissed. Its action opens this app's
                        // page in system settings, where the permission can be granted by hand.
                        snackbar.setAction(getResources().getString(R.string.app_setting), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
                        snackbar.getView().setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
                        snackbar.show();

                        snackbar.show();
                    } else {
                        // checkSelfPermission confirms the grant before downloading. The URL is
                        // built the same way as in the older-API branch of OnEventFired.
                        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            Random r = new Random();
                            int rand = r.nextInt(1000) + 1;
                            String Url = MyApplication.URL.getAppURL() + serverVersionName + ".apk?rand=" + rand;
                            Timber.d("LOG: url: " + Url);
                            appInstall install = new appInstall(MainActivity.this, Url, serverVersionName);
                            install.newVersionInstall();
                        } else {
                            // No grant and no rationale here usually means the user chose not to
                            // be asked again, so only the settings page can grant it now.
                            Timber.d("LOG: Don't show again clicked!");
                            Snackbar snackbar = Snackbar.make(main, getResources().getString(R.string.message_no_storage_permission_snackbar), LENGTH_INDEFINITE);
                            snackbar.setAction(getResources().getString(R.string.app_setting), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            });
                            snackbar.getView().setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
                            snackbar.show();

                            snackbar.show();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Tries to send the push token. It returns early if app.isSendFcmToken() is true, if no token
     * is available yet (getToken returns null until one is generated), or if no customer ID is
     * stored. Otherwise it posts the customer ID and token, and the reply arrives as
     * SEND_FCM_TOKEN_OK or SEND_FCM_TOKEN_FAILED.
     */
    private void sendFcmTokenIfRequired() {
        if (app.isSendFcmToken()) return;
        String token = FirebaseInstanceId.getInstance().getToken();
        String customerID = app.getPreference("customerID", "");
        if (token == null || customerID.isEmpty()) {
            Timber.d("Not required for sending fcm token");
            return;
        }
        Timber.d("Sending fcm token . . .");
        Network.newConnection(MyApplication.URL.getFcmURL())
                .setParam("customerID", customerID)
                .setParam("gcmCode", token)
                .setSuccessListener(EventList.SEND_FCM_TOKEN_OK)
                .setFailedListener(EventList.SEND_FCM_TOKEN_FAILED)
                .start();
    }

    /**
     * True shows the header views (menu button, phone icon and number, score, name and images) and
     * hides the close button. False hides those views and shows the close button.
     */
    private void statusTopPanel(boolean status) {
        if (status) {
            btnMenu.setVisibility(View.VISIBLE);
            mobileIcon.setVisibility(View.VISIBLE);
            mNumber.setVisibility(View.VISIBLE);
            score2.setVisibility(View.VISIBLE);
            score.setVisibility(View.VISIBLE);
            man.setVisibility(View.VISIBLE);
            userName.setVisibility(View.VISIBLE);
            topCloud.setVisibility(View.VISIBLE);
            close.setVisibility(View.GONE);
        } else {
            btnMenu.setVisibility(View.GONE);
            mobileIcon.setVisibility(View.GONE);
            mNumber.setVisibility(View.GONE);
            score2.setVisibility(View.GONE);
            score.setVisibility(View.GONE);
            man.setVisibility(View.GONE);
            userName.setVisibility(View.GONE);
            topCloud.setVisibility(View.GONE);
            close.setVisibility(View.VISIBLE);
        }
    }

}
