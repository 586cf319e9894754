/*
 * Tests the phone bill screen in its two modes. In the mobile mode a test types a number and
 * amount and clicks buy; what follows depends on the stored "payment" preference. With an option
 * stored, TestSupport.charge captures the charge request's fields and TestSupport.payOnGateway
 * finishes with a paid or declined result. With none stored, a choice dialog appears and its first
 * item is saved and opens the web payment screen. Validation checks read the snackbar for each
 * refused input and the confirm dialog for numbers the screen asks about. Other tests fill the
 * number from a picked contact, or switch to the fixed-line mode, whose two ids open PayActivity.
 */
package ir.dranelia.esaj.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ir.dranelia.esaj.R;
import ir.dranelia.esaj.TestSupport;
import ir.dranelia.esaj.iBHelper.MyApplication;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sylaren.ir.ikpay.Activity.ErrorResultActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayPhoneBillActivityTest {
    /**
     * The same application object the activity uses, so preferences seeded here are what the
     * screen reads and writes.
     */
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // @After runs even after a failed test, so TestSupport.dropPurchase always gets to run
        // before the next test.
        TestSupport.dropPurchase();
    }

    private static PayPhoneBillActivity open() {
        return Robolectric.buildActivity(PayPhoneBillActivity.class).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Whether the activity shows that text (a Snackbar's, once the main looper ran). */
    private static boolean shows(Activity a, int text) {
        // A Snackbar is shown through posted messages; idling the main looper runs them first so
        // its text can be found.
        shadowOf(Looper.getMainLooper()).idle();
        return TestSupport.shows(a, a.getString(text));
    }

    private static void buy(Activity a, String mobile, String amount) {
        ((EditText) a.findViewById(R.id.mobile)).setText(mobile);
        ((EditText) a.findViewById(R.id.bill)).setText(amount);
        // The one helper serves valid and invalid input alike; every check after it reads what
        // this click caused.
        a.findViewById(R.id.btnBuy).performClick();
    }

    /** Pays a bill of the user's own number through the stored irankish option at the gateway stand-in. */
    private PayPhoneBillActivity payOwnBill(String mobile, boolean paid) throws Exception {
        // The returned customer ID is what the charge request is expected to carry.
        String customerID = TestSupport.registerUser(mobile);
        // With an option already stored, buy goes straight to the charge and no choice dialog
        // appears, unlike the test that stores none.
        app.savePreference("payment", "irankish");
        PayPhoneBillActivity a = open();
        // The first layout is shown and the second hidden by default, and the registered number is
        // already in the mobile field.
        assertEquals(View.VISIBLE, a.findViewById(R.id.irancellLayout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.avalLayout).getVisibility());
        assertEquals(mobile, text(a, R.id.mobile));
        // charge runs the click and returns the fields of the request it caused as a map.
        Map<String, String> charge = TestSupport.charge(a, () -> buy(a, mobile, "12500"));
        // The typed 12500 is shown grouped as 12,500 after the click, while the request still
        // carries the plain 12500.
        assertEquals("12,500", text(a, R.id.bill));
        // The five values are joined into one string so a mismatch shows them all at once.
        assertEquals(customerID + " " + mobile + " 12500 4 1", charge.get("customerID") + " " + charge.get("mobile") + " "
                + charge.get("amount") + " " + charge.get("chargeMethod") + " " + charge.get("operator"));
        // peek leaves the started intent queued, so the gateway step that follows still finds it.
        Intent sent = shadowOf(a).peekNextStartedActivityForResult().intent;
        assertEquals("12500 " + mobile, sent.getStringExtra("amount") + " " + sent.getStringExtra("mobileNumber"));
        Activity end = TestSupport.payOnGateway(a, paid);
        // Simple names are compared: a paid result must end on PaymentResultActivity, a declined
        // one on ErrorResultActivity.
        assertEquals(paid ? "PaymentResultActivity" : ErrorResultActivity.class.getSimpleName(), end.getClass().getSimpleName());
        assertFalse(shows(a, R.string.irankish_error));
        return a;
    }

    @Test
    public void mobileBillIsChargedAndDeclinedAtTheGateway() throws Exception {
        payOwnBill("09351110001", false);
        // A declined payment leaves the transaction counter at its default 0.
        assertEquals("0", app.getPreference("numberOfTrans", "0"));
    }

    @Test
    public void onlyThePaidBillIsCounted() throws Exception {
        // This first purchase of 12500 is declined.
        PayPhoneBillActivity a = payOwnBill("09011110002", false);
        TestSupport.charge(a, () -> buy(a, "09011110002", "20000"));
        TestSupport.payOnGateway(a, true);
        // After the declined 12500 and the paid 20000, the count is 1 and the total 20000, so only
        // the paid one was added.
        assertEquals("1 20000", app.getPreference("numberOfTrans", "") + " " + app.getPreference("totalOfTrans", ""));
    }

    @Test
    public void withNoStoredOptionTheChoiceIsAskedAndSamanOpensItsPage() throws Exception {
        String customerID = TestSupport.registerUser("09351110003");
        PayPhoneBillActivity a = open();
        // The number is typed without its leading zero; the extras checked below carry
        // 09351110004, so the screen adds it back.
        buy(a, "9351110004", "5000");
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicking the first item both stores its option in the payment preference and starts the
        // web payment screen.
        choice.getListView().performItemClick(null, 0, 0);
        assertEquals("saman", app.getPreference("payment", ""));
        Intent saman = shadowOf(a).getNextStartedActivity();
        assertEquals(SamanWebPaymentActivity.class.getName(), saman.getComponent().getClassName());
        // The mobile sent is the typed one, not the registered number, while the customer ID is
        // still the registered user's.
        assertEquals("09351110004 " + customerID + " 5000 1 4", saman.getStringExtra("mobile") + " " + saman.getStringExtra("customerID")
                + " " + saman.getStringExtra("amount") + " " + saman.getStringExtra("operator") + " " + saman.getStringExtra("chargeMethod"));
    }

    @Test
    public void badNumberAmountOrOperatorIsRefused() throws Exception {
        TestSupport.registerUser("09351110005");
        app.savePreference("payment", "saman");
        PayPhoneBillActivity a = open();
        // Five digits are too few for a mobile number.
        buy(a, "12345", "5000");
        assertTrue(shows(a, R.string.bad_input_number));
        // The own-number button puts the registered number back into the field.
        a.findViewById(R.id.myNum).performClick();
        assertEquals("09351110005", text(a, R.id.mobile));
        // An empty amount and, further down, 4999 both give bad_input_charge3, while 5000 is
        // accepted in the other tests.
        buy(a, "09351110005", "");
        assertTrue(shows(a, R.string.bad_input_charge3));
        // This prefix is refused with the permanent message rather than the bad-number one.
        buy(a, "09411110005", "5000");
        assertTrue(shows(a, R.string.permanent));
        buy(a, "09351110005", "4999");
        assertTrue(shows(a, R.string.bad_input_charge3));

        // This prefix does not get an immediate refusal; the screen asks first, and the dialog
        // text is trabord_to_irancell.
        buy(a, "09121110005", "5000");
        AlertDialog ported = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.trabord_to_irancell), text(ported, android.R.id.message));
        // Declining shows the permanent message and starts nothing.
        ported.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(shows(a, R.string.permanent));
        assertNull(shadowOf(a).getNextStartedActivity());
        buy(a, "09121110005", "5000");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The start after OK is posted, so the looper has to run before the intent is queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("09121110005", shadowOf(a).getNextStartedActivity().getStringExtra("mobile"));
    }

    @Test
    public void pickedContactNumberFillsTheField() {
        // The stored contact number has a country code, spaces and a dash; the field below shows
        // 09351110006, so the screen normalises it.
        TestSupport.Contacts.number = "+98 935 111-0006";
        Robolectric.setupContentProvider(TestSupport.Contacts.class, ContactsContract.AUTHORITY);
        PayPhoneBillActivity a = open();
        a.findViewById(R.id.phoneBook).performClick();
        // One click both asks for READ_CONTACTS and already has an activity started for result
        // with code 300.
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // getNext removes that first intent, so the one read after the grant is the intent started
        // in answer to it.
        assertEquals(300, shadowOf(a).getNextStartedActivityForResult().requestCode);
        // The grant is delivered by calling the callback directly, with the same request code 300.
        a.onRequestPermissionsResult(300, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The result points at contact 7 under the Contacts URI, which the TestSupport.Contacts
        // provider registered above answers.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("09351110006 Sara", text(a, R.id.mobile) + " " + text(a, R.id.mobileName));
        // Ten digits are one too few, so a number short by its last digit is refused.
        buy(a, "0935111000", "5000");
        assertTrue(shows(a, R.string.bad_input_number));
    }

    @Test
    public void fixedLineBillIdsOpenTheBillPage() throws Exception {
        String customerID = TestSupport.registerUser("09351110007");
        PayPhoneBillActivity a = open();
        // Switching mode swaps which layout is visible and shows the barcode control.
        a.findViewById(R.id.aval).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.irancellLayout).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.avalLayout).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.barcod).getVisibility());
        ((EditText) a.findViewById(R.id.billIndex)).setText("9876543210987");
        ((EditText) a.findViewById(R.id.payIndex)).setText("");
        a.findViewById(R.id.btnBuy).performClick();
        // With the payment id empty, buy starts nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
        ((EditText) a.findViewById(R.id.payIndex)).setText("321");
        a.findViewById(R.id.btnBuy).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), web.getComponent().getClassName());
        // The bill URL from MyApplication is followed by the bill number, then the payment id and
        // customer ID as further parameters.
        assertEquals(MyApplication.URL.getBillURL() + "9876543210987&billPaymentID=321&customerID=" + customerID, web.getStringExtra("web"));
    }
}
