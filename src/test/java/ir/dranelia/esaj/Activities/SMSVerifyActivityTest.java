/*
 * Tests the SMS code screen reached after a login. start() logs in a fresh number through
 * LoginActivityTest's helpers and builds the activity that login started. The controller is kept
 * in screen so a test can end the activity's lifecycle. Each code is read from
 * AppServer.shared().code(mobile) and reaches the screen either typed into its public sms field or
 * as an SMS broadcast built by sms(), which the manifest routes to SmsReceiver. Countdown tests
 * set the private secondsLeft field to 0 by reflection to end the timer without waiting, then
 * await the label's change.
 */
package ir.dranelia.esaj.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Telephony;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ir.dranelia.esaj.Operations.SmsReceiver;
import ir.dranelia.esaj.R;
import ir.dranelia.esaj.Structures.EventList;
import ir.dranelia.esaj.TestSupport;
import ir.dranelia.esaj.iBHelper.MyApplication;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class SMSVerifyActivityTest {
    private final MyApplication app = MyApplication.getInstance();
    /**
     * Each test instance gets its own new number, so registrations from different tests do not
     * collide on the server.
     */
    private final String mobile = LoginActivityTest.newMobile();
    /**
     * Kept so a test can pause, stop and destroy the same activity it checks.
     */
    private ActivityController<SMSVerifyActivity> screen;

    @After
    public void tearDown() {
        TestSupport.dropQueue();
    }

    /** Logs a new number in (language Arabic) and opens the verification screen it leads to, permissions allowed. */
    private SMSVerifyActivity start() throws Exception {
        // The language is set before login; a later check expects the server's customer record to
        // hold the same "2".
        MyApplication.setLanguage("2");
        LoginActivity login = LoginActivityTest.start();
        LoginActivityTest.login(login, mobile, "09121111111");
        // awaitNext waits for the intent the login started, and that intent builds the
        // verification screen.
        screen = Robolectric.buildActivity(SMSVerifyActivity.class, LoginActivityTest.awaitNext(login)).setup();
        SMSVerifyActivity a = screen.get();
        LoginActivityTest.allow(a);
        return a;
    }

    /** A second of the main looper: what is under way arrives. */
    private static void settle() throws InterruptedException {
        // Ten rounds of 100 ms sleep, each followed by running the main looper, give background
        // replies time to post and be handled.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Map<String, String> customer() throws Exception {
        // Returns null when no server record has this mobile.
        return AppServer.shared().records("customers").stream().filter(c -> mobile.equals(c.get("mobile"))).findFirst().orElse(null);
    }

    /** An incoming SMS as the phone broadcasts it: one 3GPP SMS-DELIVER PDU from 3000, its text in UCS-2. */
    private static Intent sms(String text) throws Exception {
        // Big-endian UTF-16 bytes, two per character here; the length octet takes body.length, so
        // one octet holds up to 127 characters.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // no SMSC; SMS-DELIVER; sender 3000; PID 0; DCS UCS-2; time stamp 18-05-01 12:34:56; length
        pdu.write(new byte[]{0x00, 0x04, 0x04, (byte) 0x81, 0x03, 0x00, 0x00, 0x08,
                (byte) 0x81, 0x50, 0x10, 0x21, 0x43, 0x65, 0x00, (byte) body.length});
        pdu.write(body);
        // The pdus array and format extras are the keys the platform's SMS_RECEIVED intent carries
        // for its messages.
        return new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{pdu.toByteArray()}).putExtra("format", "3gpp");
    }

    @Test
    public void typingTheFifthDigitVerifiesAndOpensMain() throws Exception {
        SMSVerifyActivity a = start();
        // Digits are appended one at a time, so each one is a separate text change and only the
        // last completes the code.
        for (char digit : AppServer.shared().code(mobile).toCharArray())
            a.sms.append(String.valueOf(digit));
        assertEquals(MainActivity.class.getName(), LoginActivityTest.awaitNext(a).getComponent().getClassName());
        assertEquals(a.getString(R.string.success_register), ShadowToast.getTextOfLatestToast());
        assertTrue(app.isRegistered());
        // The stored customer ID must match the server's record for this number.
        assertEquals(customer().get("customerID"), app.getPreference("customerID", ""));
        assertEquals(mobile, app.getPreference("mobile", ""));
        assertEquals("2", customer().get("language"));
    }

    @Test
    public void wrongCodeSaysTryAgainAndStays() throws Exception {
        SMSVerifyActivity a = start();
        String code = AppServer.shared().code(mobile);
        // Whichever code the server holds, a different five-digit code is typed.
        a.sms.setText(code.equals("11111") ? "22222" : "11111");
        TestSupport.await(() -> TestSupport.shows(a, a.getString(R.string.try_again)));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(app.isRegistered());
        // A wrong attempt does not replace the server's code.
        assertEquals(code, AppServer.shared().code(mobile));
    }

    @Test
    public void whenTheCountdownEndsTheTimeLabelAsksForTheCodeAgain() throws Exception {
        SMSVerifyActivity a = start();
        String first = AppServer.shared().code(mobile);
        Field secondsLeft = SMSVerifyActivity.class.getDeclaredField("secondsLeft");
        secondsLeft.setAccessible(true);
        secondsLeft.setInt(a, 0); // the last second of the five minutes
        // With secondsLeft at 0 the next tick turns the label into send_again.
        TestSupport.await(() -> a.getString(R.string.send_again).equals(a.time.getText().toString()));
        // Clicking the label then asks for a new code; the server's code changes and try_again is
        // shown.
        a.time.performClick();
        TestSupport.await(() -> TestSupport.shows(a, a.getString(R.string.try_again)));
        String second = AppServer.shared().code(mobile);
        assertNotEquals(first, second);

        a.time.performClick(); // the countdown runs again: no second resend yet
        settle();
        // The code is still the second one after the click and a second of the looper.
        assertEquals(second, AppServer.shared().code(mobile));
        secondsLeft.setInt(a, 0);
        // This time the test waits for the label's blue colour rather than its text before
        // clicking.
        TestSupport.await(() -> a.time.getCurrentTextColor() == Color.BLUE);
        a.time.performClick();
        AppServer server = AppServer.shared();
        // The server is read into a local because it is used inside the lambda; the wait ends when
        // the code moves past the second one.
        TestSupport.await(() -> !second.equals(server.code(mobile)));
    }

    @Test
    public void aClearedCodeFieldStartsTheCountdownAgain() throws Exception {
        SMSVerifyActivity a = start();
        // Typing then clearing the field restarts the countdown; idling the looper runs the
        // restart before secondsLeft is set.
        a.sms.setText("1");
        a.sms.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        Field secondsLeft = SMSVerifyActivity.class.getDeclaredField("secondsLeft");
        secondsLeft.setAccessible(true);
        secondsLeft.setInt(a, 0);
        // The label only becomes send_again if the countdown was running again after the clear.
        TestSupport.await(() -> a.getString(R.string.send_again).equals(a.time.getText().toString()));
    }

    @Test
    public void onlyAnSmsWithAFiveDigitCodeIsReadAndVerified() throws Exception {
        SMSVerifyActivity a = start();
        // A phone hands SMS only to apps that hold RECEIVE_SMS, and to the receivers their manifest names.
        assertEquals(PackageManager.PERMISSION_GRANTED, app.checkCallingOrSelfPermission(Manifest.permission.RECEIVE_SMS));
        Intent noCode = sms("Your balance is 123456 rials");
        // The first receiver the package manager resolves for an SMS intent must be SmsReceiver.
        assertEquals(SmsReceiver.class.getName(), app.getPackageManager().queryBroadcastReceivers(noCode, 0).get(0).activityInfo.name);

        app.sendBroadcast(noCode);
        shadowOf(Looper.getMainLooper()).idle();
        // The text holds only a six-digit run, 123456, which is not read as a code, so the field
        // stays empty.
        assertEquals("", a.sms.getText().toString());

        List<EventList> answers = new ArrayList<>();
        // The listener records the name of every event the application sends out from here on.
        app.addListener((name, data) -> answers.add(name));
        String code = AppServer.shared().code(mobile);
        app.sendBroadcast(sms("کد فعال‌سازی شما: " + code));
        assertEquals(MainActivity.class.getName(), LoginActivityTest.awaitNext(a).getComponent().getClassName());
        // The code was taken out of the SMS text and put into the field.
        assertEquals(code, a.sms.getText().toString());
        assertTrue(app.isRegistered());
        settle(); // one verify request, one answer
        // Exactly one SMSVERIFY_RESPONSE_OK is allowed; a second verify request for the same code
        // would make the count 2.
        assertEquals(1, answers.stream().filter(e -> e == EventList.SMSVERIFY_RESPONSE_OK).count());
    }

    @Test
    public void aScreenLeftWithBackIgnoresALaterSms() throws Exception {
        SMSVerifyActivity a = start();
        a.onBackPressed();
        // After back, the controller takes the activity through pause, stop and destroy before the
        // SMS arrives.
        screen.pause().stop().destroy();
        app.sendBroadcast(sms("کد فعال‌سازی شما: " + AppServer.shared().code(mobile)));
        // The same one-second wait as settle(), giving the broadcast time to be handled if it were
        // going to be.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The destroyed screen's field stays empty and no registration happens.
        assertEquals("", a.sms.getText().toString());
        assertFalse(app.isRegistered());
    }
}
