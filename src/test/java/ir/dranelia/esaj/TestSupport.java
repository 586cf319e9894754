package ir.dranelia.esaj;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import ir.dranelia.esaj.iBHelper.MyApplication;

import java.util.function.BooleanSupplier;

import server.AppServer;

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

    /** The text of the Snackbar the activity shows, or null. */
    public static String snackbar(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
