/*
 * These tests run the scan flow end to end. A screen's scan view asks for the camera permission,
 * and a grant starts BarcodeScannerActivity and finishes the caller. The scanner is then handed a
 * decoded code and restarts the caller with that code in "scanData", and the rebuilt screen splits
 * it into bill and payment ids. setUp starts the shared AppServer first. tearDown clears the
 * static MyApplication.activity so that a screen from one test does not leak into the next.
 */
package ir.dranelia.esaj.Activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import ir.dranelia.esaj.R;
import ir.dranelia.esaj.TestSupport;
import ir.dranelia.esaj.iBHelper.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BarcodeScannerActivityTest {
    /**
     * An array, because onRequestPermissionsResult takes the permissions in this form.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    @Before
    public void setUp() throws Exception {
        AppServer.shared();
    }

    @After
    public void tearDown() {
        MyApplication.activity = null;
    }

    /** Taps the scan view: the camera permission is asked, with that request code, before anything opens. */
    private static void askCamera(Activity a, int scanView, int requestCode) {
        a.findViewById(scanView).performClick();
        assertEquals(CAMERA[0], shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric records a permission request as an activity started for result, so the
        // request code is read there. Clearing the record keeps later getNextStartedActivity calls
        // from returning it.
        assertEquals(requestCode, shadowOf(a).getNextStartedActivityForResult().requestCode);
        shadowOf(a).clearNextStartedActivities();
    }

    /** Opens the scanner the caller started, hands it a decoded code as the camera does; answers the next screen. */
    private static Intent scan(Activity caller, String page) {
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(BarcodeScannerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(page, started.getStringExtra("page"));
        // The caller finishes as soon as it starts the scanner, so the scanner's result has to
        // start the caller again instead of returning to it.
        assertTrue(caller.isFinishing());
        BarcodeScannerActivity scanner = Robolectric.buildActivity(BarcodeScannerActivity.class, started).setup().get();
        // The code is fed to handleResult directly, skipping the camera, as a CODE_128 result.
        scanner.handleResult(new Result("1234567890123000456", null, null, BarcodeFormat.CODE_128));
        assertTrue(scanner.isFinishing());
        Intent next = shadowOf(scanner).getNextStartedActivity();
        assertEquals("1234567890123000456", next.getStringExtra("scanData"));
        return next;
    }

    private static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    @Test
    public void billScanFillsThePayBillScreen() {
        PayBillActivity bill = Robolectric.buildActivity(PayBillActivity.class).setup().get();
        askCamera(bill, R.id.qrScan, 100);
        // The grant uses request code 100, the same code the bill screen asked with.
        bill.onRequestPermissionsResult(100, CAMERA, new int[]{PackageManager.PERMISSION_GRANTED});
        // The bill screen passes no "page" extra, and the scanner still sends the result back to
        // PayBillActivity.
        Intent back = scan(bill, null);
        assertEquals(PayBillActivity.class.getName(), back.getComponent().getClassName());
        bill = Robolectric.buildActivity(PayBillActivity.class, back).setup().get();
        // The code "1234567890123000456" splits into the first 13 digits, "1234567890123", and the
        // rest, "000456", whose leading zeros are dropped to give "456".
        assertEquals("1234567890123 456", text(bill, R.id.billIndex) + " " + text(bill, R.id.payIndex));
    }

    @Test
    public void phoneBillScanGoesBackToThePhoneBillScreen() {
        PayPhoneBillActivity phone = Robolectric.buildActivity(PayPhoneBillActivity.class).setup().get();
        phone.findViewById(R.id.aval).performClick();
        askCamera(phone, R.id.barcod, 200);
        // A denial starts nothing. Only the following grant opens the scanner.
        phone.onRequestPermissionsResult(200, CAMERA, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(phone).getNextStartedActivity());
        phone.onRequestPermissionsResult(200, CAMERA, new int[]{PackageManager.PERMISSION_GRANTED});
        // The phone screen marks itself as "payPhone", and that extra is what leads back to
        // PayPhoneBillActivity.
        Intent back = scan(phone, "payPhone");
        assertEquals(PayPhoneBillActivity.class.getName(), back.getComponent().getClassName());
        phone = Robolectric.buildActivity(PayPhoneBillActivity.class, back).setup().get();
        phone.findViewById(R.id.aval).performClick();
        assertEquals("1234567890123 456", text(phone, R.id.billIndex) + " " + text(phone, R.id.payIndex));
        phone.findViewById(R.id.btnBuy).performClick();
        // Buying builds a web address that ends with the bill id, the payment id 456 and an empty
        // customerID.
        assertTrue(shadowOf(phone).getNextStartedActivity().getStringExtra("web").endsWith("1234567890123&billPaymentID=456&customerID="));
    }

    /** The camera stopped when the scanner was left (home, a call) opens again, with a new preview, on return. */
    @Test
    public void cameraPreviewComesBackAfterTheScannerWasLeftAWhile() throws Exception {
        ActivityController<BarcodeScannerActivity> screen = Robolectric.buildActivity(BarcodeScannerActivity.class).setup();
        ViewGroup scanner = (ViewGroup) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0);
        // The preview view is added asynchronously, so the test waits until the scanner layout has
        // a child.
        TestSupport.await(() -> scanner.getChildCount() > 0);
        Object preview = scanner.getChildAt(0);
        screen.pause().stop().restart().start().resume();
        // The comparison is by reference, so it passes only when the stop and restart have put a
        // new preview object in place.
        TestSupport.await(() -> scanner.getChildAt(0) != preview);
    }
}
