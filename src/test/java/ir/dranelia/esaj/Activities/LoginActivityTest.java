/*
 * Exercises the login screen against the shared AppServer. A new number is sent for SMS
 * verification, and a known customer is stored and sent to the main screen. Bad input is refused
 * before any request, and server or network failures show their own messages. start builds the
 * screen, accepts its permission dialog and answers the permission request through allow; login
 * fills the two fields and presses the button; awaitNext polls until the screen queues the next
 * activity. The helpers are static and package-visible, so other tests in the package can reuse
 * them.
 */
package ir.dranelia.esaj.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

import ir.dranelia.esaj.R;
import ir.dranelia.esaj.TestSupport;
import ir.dranelia.esaj.iBHelper.MyApplication;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final MyApplication app = MyApplication.getInstance();

    @After
    public void tearDown() {
        TestSupport.dropQueue();
    }

    /** A mobile number the server stand-in has not seen. */
    static String newMobile() {
        // Seven random digits from 1000000 to 9999999 after 0935 give an eleven-digit number.
        // Randomness makes a clash with numbers already on the shared server unlikely, not
        // impossible.
        return "0935" + (1000000 + new Random().nextInt(9000000));
    }

    /** Answers the screen's permission request as a user who allows all, on a device with an Android id. */
    static void allow(Activity a) {
        // Gives the device an Android id before the permission result reaches the screen.
        Settings.Secure.putString(a.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // Removes the permission screen's intent from the queue, so awaitNext later sees only the
        // screen's own navigation.
        shadowOf(a).getNextStartedActivity(); // the system's permission screen
        shadowOf(a.getApplication()).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, which equals PackageManager.PERMISSION_GRANTED for every
        // requested permission.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
    }

    /** LoginActivity after its permission dialog was accepted and the request allowed. */
    static LoginActivity start() throws Exception {
        AppServer.shared();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the dialog click posted to the main looper, so the permission request exists
        // before allow reads it.
        shadowOf(Looper.getMainLooper()).idle();
        allow(a);
        return a;
    }

    static void login(LoginActivity a, String mobile, String referrer) {
        a.mNumber.setText(mobile);
        a.idCode.setText(referrer);
        a.btnLogin.performClick();
    }

    static Intent awaitNext(Activity a) throws InterruptedException {
        // The screen navigates only after the server answers, so this polls instead of checking
        // once.
        TestSupport.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void newNumberWithoutLeadingZeroGoesToSmsVerification() throws Exception {
        String mobile = newMobile();
        LoginActivity a = start();
        // The number is entered without its leading zero. The intent checked below must carry the
        // full number with the zero restored.
        login(a, mobile.substring(1), "09121111111");
        Intent next = awaitNext(a);
        assertEquals(SMSVerifyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(mobile, next.getStringExtra("mobileNumber"));
        assertEquals("09121111111", next.getStringExtra("identifierCode"));
        // The server holds a verification code for the number, yet the app is not registered at
        // this point.
        assertNotNull(AppServer.shared().code(mobile));
        assertTrue(a.isFinishing());
        assertFalse(app.isRegistered());
    }

    @Test
    public void verifiedNumberIsStoredAndGoesToMain() throws Exception {
        String mobile = newMobile();
        // Adding the customer first makes the server treat the number as already verified.
        String customerID = AppServer.shared().addCustomer(mobile);
        LoginActivity a = start();
        login(a, mobile, "");
        assertEquals(MainActivity.class.getName(), awaitNext(a).getComponent().getClassName());
        assertEquals(a.getString(R.string.success_register), ShadowToast.getTextOfLatestToast());
        assertTrue(app.isRegistered());
        // Registration saves the server's customer ID and the number as preferences.
        assertEquals(customerID, app.getPreference("customerID", ""));
        assertEquals(mobile, app.getPreference("mobile", ""));
    }

    @Test
    public void badNumberOrReferrerGivesItsMessageAndSendsNothing() throws Exception {
        // This screen skips start, so no permission was granted, and validation alone must stop
        // these inputs.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login(a, "", "");
        TestSupport.await(() -> TestSupport.shows(a, a.getString(R.string.bad_input_number)));

        LoginActivity b = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A ten-digit number starting with 08 is refused, and the field is cleared.
        login(b, "0812345678", "");
        TestSupport.await(() -> TestSupport.shows(b, b.getString(R.string.bad_input_number)));
        assertEquals("", b.mNumber.getText().toString());

        LoginActivity c = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A valid number with a five-digit referrer fails on the referrer instead.
        login(c, "09121234567", "12345");
        TestSupport.await(() -> TestSupport.shows(c, c.getString(R.string.bad_input_reagent)));
        // The request queue was never created, so none of the three attempts sent anything.
        assertNull(MyApplication.requestQueue);
    }

    @Test
    public void serverErrorSaysTryAgainAndNoNetworkSaysNoInternet() throws Exception {
        LoginActivity a = start();
        // The stand-in answers 404 for a path it does not serve.
        MyApplication.requestQueue = Volley.newRequestQueue(app, new HurlStack(url -> url + "unknown/"));
        // Every request on this queue now goes to a path the server does not serve.
        login(a, newMobile(), "");
        TestSupport.await(() -> TestSupport.shows(a, a.getString(R.string.try_again)));
        // After the failure the button is enabled again, so the user can retry.
        assertTrue(a.btnLogin.isEnabled());

        LoginActivity b = start();
        // With no active network, the screen shows the no-internet message rather than try again.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        login(b, newMobile(), "");
        TestSupport.await(() -> TestSupport.shows(b, b.getString(R.string.no_internet)));
        // Neither failure leads to another screen.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(shadowOf(b).getNextStartedActivity());
    }
}
