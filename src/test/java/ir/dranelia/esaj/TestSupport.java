package ir.dranelia.esaj;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import ir.dranelia.esaj.Operations.ShowResultTask;
import ir.dranelia.esaj.iBHelper.MyApplication;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import server.AppServer;
import server.GatewayServer;
import sylaren.ir.ikpay.Activity.PaymentRequestActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the app's tests share: waiting for answers on the main looper, a registered user, a fresh Volley queue. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Idles the main looper in short steps until the condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Stores a registered user that the server stand-in knows, as LoginActivity does; returns its customer id. */
    public static String registerUser(String mobile) throws java.io.IOException {
        String customerID = AppServer.shared().addCustomer(mobile);
        MyApplication.getInstance().saveRegisterInfo(mobile, "1234567890", customerID);
        return customerID;
    }

    /** Stops and drops Volley's queue, which outlives a test in a static field. */
    public static void dropQueue() {
        if (MyApplication.requestQueue != null)
            MyApplication.requestQueue.stop();
        MyApplication.requestQueue = null;
    }

    /** dropQueue, and forgets the purchase that the app keeps in static fields between screens. */
    public static void dropPurchase() {
        dropQueue();
        MyApplication.activity = null;
        MyApplication.netTransaction = null;
        MyApplication.packageAmount = null;
    }

    /** Runs action (a tap that posts a charge), waits until caller opens the payment screen for it; answers the server's record. */
    public static Map<String, String> charge(Activity caller, Runnable action) throws Exception {
        AppServer server = AppServer.shared();
        int before = server.records("payments").size();
        action.run();
        await(() -> {
            List<Map<String, String>> all = server.records("payments");
            ShadowActivity.IntentForResult pay = shadowOf(caller).peekNextStartedActivityForResult();
            return all.size() > before && pay != null && all.get(all.size() - 1).get("paymentID").equals(pay.intent.getStringExtra("paymentId"));
        });
        List<Map<String, String>> all = server.records("payments");
        return all.get(all.size() - 1);
    }

    private static GatewayServer gateway;

    /**
     * Runs the card-payment screen that caller opened for result against the gateway stand-in, as the system
     * would: a new card is typed and paid; paid marks the gateway and the server's payment paid (else declined).
     * Hands the result back to caller and answers the last payment screen (PaymentResultActivity or
     * ErrorResultActivity).
     */
    public static Activity payOnGateway(Activity caller, boolean paid) throws Exception {
        if (gateway == null) gateway = GatewayServer.start(0);
        System.setProperty("ikpay.url", gateway.url());
        Intent sent = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertSame(sent, shadowOf(caller).getNextStartedActivity());
        assertEquals(PaymentRequestActivity.class.getName(), sent.getComponent().getClassName());
        if (paid) assertTrue(AppServer.shared().setPaid(sent.getStringExtra("paymentId")));
        GatewayServer.paid = paid;
        try {
            PaymentRequestActivity pay = Robolectric.buildActivity(PaymentRequestActivity.class, sent).setup().get();
            await(() -> pay.findViewById(sylaren.ir.ikpay.R.id.waiter_layout).getVisibility() == View.INVISIBLE);
            EditText card = pay.findViewById(sylaren.ir.ikpay.R.id.card_number_edit_text);
            EditText pin = pay.findViewById(sylaren.ir.ikpay.R.id.card_second_password_edit_text);
            card.requestFocus();
            card.setText("6037991234567890");
            pin.requestFocus();
            pin.setText("12345");
            pay.findViewById(sylaren.ir.ikpay.R.id.continue_Button).performClick();
            await(() -> shadowOf(pay).peekNextStartedActivity() != null);
            Intent shown = shadowOf(pay).getNextStartedActivity();
            Activity end = Robolectric.buildActivity(Class.forName(shown.getComponent().getClassName()).asSubclass(Activity.class), shown).setup().get();
            end.findViewById(sylaren.ir.ikpay.R.id.return_to_main_menu).performClick();
            shadowOf(pay).receiveResult(shown, shadowOf(end).getResultCode(), shadowOf(end).getResultIntent());
            // ShowResultTask keeps the Application of the test that first loaded it: give it this test's.
            Field app = ShowResultTask.class.getDeclaredField("app");
            app.setAccessible(true);
            app.set(null, MyApplication.getInstance());
            shadowOf(caller).receiveResult(sent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
            return end;
        } finally {
            GatewayServer.paid = false;
        }
    }

    /** Whether a view in the activity's window (a Snackbar's too) shows exactly this text. */
    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
            return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            if (shows(((ViewGroup) view).getChildAt(i), text))
                return true;
        return false;
    }

    /** The address of the last download handed to DownloadManager, after checking that the server stand-in serves it. */
    public static Uri download() throws java.io.IOException {
        DownloadManager manager = (DownloadManager) MyApplication.getInstance().getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = shadowOf(shadowOf(manager).getRequest(shadowOf(manager).getRequestCount() - 1)).getUri();
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        assertEquals(200, connection.getResponseCode());
        assertEquals("application/vnd.android.package-archive", connection.getContentType());
        connection.disconnect();
        return uri;
    }

    /** A phone book of one contact, id 7, named Sara, with the phone number set here; it answers every query. */
    public static class Contacts extends ContentProvider {
        public static String number;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            c.addRow(new Object[]{7, "Sara", number});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
