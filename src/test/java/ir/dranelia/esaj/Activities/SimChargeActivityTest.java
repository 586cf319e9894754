/*
 * Drives the SIM top-up screen under Robolectric from end to end: it registers a user, clicks
 * operator logos, amounts and the buy button, answers the dialogs, and checks the charge request,
 * the payment screen's extras and what was stored. TestSupport.charge wraps a buy click and
 * returns the charge request's fields as a map, and TestSupport.payOnGateway settles the started
 * payment as accepted or declined. The steps share the application's preferences and DAO session,
 * so one purchase's stored payment option, skipped tax dialog or kept ported number shapes the
 * next one. TestSupport.dropQueue runs after each test.
 */
package ir.dranelia.esaj.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.Map;

import ir.dranelia.esaj.R;
import ir.dranelia.esaj.TestSupport;
import ir.dranelia.esaj.Structures.LastSimTransaction;
import ir.dranelia.esaj.Structures.LastSimTransactionDao;
import ir.dranelia.esaj.Structures.Numbers;
import ir.dranelia.esaj.iBHelper.MyApplication;
import server.AppServer;
import server.GatewayServer;

@RunWith(RobolectricTestRunner.class)
public class SimChargeActivityTest {
    /**
     * The same application object whose preferences and DAO session the screens read and write, so
     * the test can seed and inspect them directly.
     */
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    @After
    public void dropQueue() {
        TestSupport.dropQueue();
    }

    @Test
    public void ownIrancellNumberIsDeclinedThenPaidWithTax() throws Exception {
        // No number is typed in this test, yet the payment extras below carry this registered
        // number.
        TestSupport.registerUser("09351234567");
        SimChargeActivity a = Robolectric.buildActivity(SimChargeActivity.class).setup().get();
        a.findViewById(R.id.imgIrancell).performClick();
        // This button selects the 20,000-rial amount that the tax dialog and the stored
        // transaction show.
        a.findViewById(R.id.two).performClick();
        Map<String, String> charge = TestSupport.charge(a, () -> {
            a.findViewById(R.id.buyCharge).performClick();
            ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            // Clicks the second entry of the payment-option list. The choice is stored, which is
            // why the second purchase below shows no list.
            options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
            AlertDialog tax = (AlertDialog) ShadowDialog.getLatestDialog();
            // 9% of 20,000 is 1,800, so the amount sent is 21,800, as the next assertions check.
            assertEquals("9% : 20,000 " + a.getString(R.string.rial), ((TextView) tax.findViewById(R.id.taxInfo)).getText().toString());
            ((CheckBox) tax.findViewById(R.id.taxNoShow)).setChecked(true);
            // Checking "don't show again" before confirming makes the later purchase skip this
            // dialog.
            tax.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        });
        // peek, unlike get, leaves the started activity in Robolectric's record.
        Intent pay = shadowOf(a).peekNextStartedActivityForResult().intent;
        assertEquals("21800 09351234567", pay.getStringExtra("amount") + " " + pay.getStringExtra("mobileNumber"));
        assertFalse(pay.getBooleanExtra("isMobileNumberEnable", true));
        assertTrue(pay.hasExtra("authCode"));
        // chargeMethod 1 and operator 1 belong to a normal Irancell top-up, and the amount here
        // includes the tax.
        assertEquals("21800 1 1", charge.get("amount") + " " + charge.get("chargeMethod") + " " + charge.get("operator"));
        LastSimTransaction stored = app.getDaoSession().getLastSimTransactionDao().queryBuilder()
                .orderDesc(LastSimTransactionDao.Properties.Id).limit(1).unique();
        // The stored history row keeps the pre-tax 20,000, unlike the 21,800 sent for payment.
        assertEquals("Irancell top-up 20000 09351234567", stored.getType() + " " + stored.getAmount() + " " + stored.getNumber());

        // The false argument declines the payment. The payment library's screen shows the
        // gateway's decline text, and the transaction counter stays at "0".
        Activity declined = TestSupport.payOnGateway(a, false);
        assertEquals(GatewayServer.DECLINE_MESSAGE, ((TextView) declined.findViewById(sylaren.ir.ikpay.R.id.message_text_view)).getText().toString());
        assertEquals("0", app.getPreference("numberOfTrans", "0"));

        // The stored payment option and "don't show again" skip both dialogs
        TestSupport.charge(a, () -> a.findViewById(R.id.buyCharge).performClick());
        // The transaction count is taken before the successful payment so the wait below can
        // require exactly one new row.
        long results = app.getDaoSession().getFcmTransactionDao().count();
        TestSupport.payOnGateway(a, true);
        // The totals count the pre-tax 20,000, not the 21,800 paid.
        assertEquals("1 20000", app.getPreference("numberOfTrans", "0") + " " + app.getPreference("totalOfTrans", "0"));
        // Advances the main looper's clock five minutes so that delayed main-thread work runs
        // before waiting for the stored transaction.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        TestSupport.await(() -> app.getDaoSession().getFcmTransactionDao().count() == results + 1);
        // The receipt screen is started from the application context, not from the top-up
        // activity.
        assertEquals(MessageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * PostingWebView records what the Saman payment page posts instead of loading anything.
     */
    @Test
    @Config(shadows = PostingWebView.class)
    public void pickedNumberPortedToIrancellGoesToSamanAndIsOfferedNextTime() throws Exception {
        String customer = TestSupport.registerUser("09351234567");
        // Presetting Saman and no tax dialog means buying goes straight to the web payment screen.
        app.savePreference("payment", "saman");
        app.savePreference("showDialog", "no");
        // A formatted international number, which the screen must turn into 09121234567.
        TestSupport.Contacts.number = "+98 (912) 123-4567";
        // Serves the fake contact from the contacts authority that the picker's result points
        // into.
        Robolectric.setupContentProvider(TestSupport.Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        SimChargeActivity a = Robolectric.buildActivity(SimChargeActivity.class).setup().get();
        a.findViewById(R.id.phoneBook).performClick();
        // Request code 300 has to match the one the screen checks, and the ACTION_PICK intent that
        // follows shows it does.
        a.onRequestPermissionsResult(300, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Contact id 7 is the row the picker hands back. The fake provider answers with the number
        // above and the name Sara.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("09121234567 Sara", text(a, R.id.mobile) + " " + text(a, R.id.mobileName));

        // 0912 is not an Irancell prefix, so choosing Irancell asks whether the number was ported,
        // and the positive button confirms it.
        a.findViewById(R.id.imgIrancell).performClick();
        AlertDialog ported = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.trabord_to_irancell), ((TextView) ported.findViewById(android.R.id.message)).getText().toString());
        ported.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work posted when the dialog closes.
        shadowOf(Looper.getMainLooper()).idle();
        // 10,000 rials, which becomes 10,900 with the 9% tax in the posted body.
        a.findViewById(R.id.one).performClick();
        a.findViewById(R.id.buyCharge).performClick();
        // With Saman stored, the screen starts a plain activity rather than one for a result.
        Intent saman = shadowOf(a).getNextStartedActivity();
        assertEquals(SamanWebPaymentActivity.class.getName(), saman.getComponent().getClassName());
        Robolectric.buildActivity(SamanWebPaymentActivity.class, saman).setup();
        // The posted form carries operator 1 because the number was confirmed as ported to
        // Irancell.
        assertEquals(AppServer.shared().baseUrl() + "Saman/Charge/", PostingWebView.url);
        assertEquals("mobile=09121234567&customerID=" + customer + "&amount=10900&operator=1&chargeMethod=1", PostingWebView.body);
        // The confirmed number is kept with operator 1 so it can be recognised later.
        Numbers kept = app.getDaoSession().getNumbersDao().loadAll().get(0);
        assertEquals("09121234567 1", kept.getNumber() + " " + kept.getOperator());

        // On a fresh screen, the kept number typed without its leading zero is recognised: the
        // operator name shows, the logo list hides and the charge kinds appear.
        SimChargeActivity b = Robolectric.buildActivity(SimChargeActivity.class).setup().get();
        ((EditText) b.findViewById(R.id.mobile)).setText("9121234567");
        assertEquals(View.VISIBLE, b.findViewById(R.id.opName2).getVisibility());
        assertEquals(View.GONE, b.findViewById(R.id.operatorList).getVisibility());
        assertEquals(View.VISIBLE, b.findViewById(R.id.chrgMethod).getVisibility());

        // Picked again, then edited into another number: the picked one is no longer offered
        b.findViewById(R.id.phoneBook).performClick();
        b.onRequestPermissionsResult(300, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(b).receiveResult(shadowOf(b).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals(View.VISIBLE, b.findViewById(R.id.opName2).getVisibility());
        ((EditText) b.findViewById(R.id.mobile)).setText("0912123456");
        buy(b, R.string.bad_type_operator);
    }

    @Test
    public void numberOperatorAmountChecksAndChargeKinds() throws Exception {
        TestSupport.registerUser("09351234567");
        // Irankish with the tax dialog off lets pay() read the charge request right after one
        // click.
        app.savePreference("payment", "irankish");
        app.savePreference("showDialog", "no");
        SimChargeActivity a = Robolectric.buildActivity(SimChargeActivity.class).setup().get();
        // With the number field cleared, buying reports a bad number.
        a.findViewById(R.id.numClear).performClick();
        buy(a, R.string.bad_input_number);
        // A valid number whose prefix names no operator: asked whether it was ported
        ((EditText) a.findViewById(R.id.mobile)).setText("09411234567");
        a.findViewById(R.id.imgIrancell).performClick();
        AlertDialog ported = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.trabord_to_irancell), ((TextView) ported.findViewById(android.R.id.message)).getText().toString());
        // Answering no leaves the number with no operator.
        ported.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ((EditText) a.findViewById(R.id.mobile)).setText("09221234567");
        // With no logo chosen, buying is refused for the operator before any amount is checked.
        buy(a, R.string.bad_type_operator);
        a.findViewById(R.id.imgRightel).performClick();
        // An operator but no amount gives the charge error.
        buy(a, R.string.bad_input_charge);
        a.findViewById(R.id.other).performClick();
        // Choosing a custom amount but leaving it empty gives the second charge error, and 7000 is
        // refused with the same one.
        buy(a, R.string.bad_input_charge2);
        ((EditText) a.findViewById(R.id.otherPay)).setText("7000");
        buy(a, R.string.bad_input_charge2);

        // Rightel exciting (the hidden amount field left aside) and MCI go untaxed; Irancell amazing is taxed and keeps its kind
        a.findViewById(R.id.amazingCharge).performClick();
        a.findViewById(R.id.twenty).performClick();
        // Untaxed, so both amounts are equal. 7 is Rightel's exciting kind and 3 is Rightel.
        assertEquals("500000 500000 7 3", pay(a));
        ((EditText) a.findViewById(R.id.mobile)).setText("09121234567");
        a.findViewById(R.id.imgAval).performClick();
        // MCI offers no custom amount.
        assertEquals(View.GONE, a.findViewById(R.id.other).getVisibility());
        a.findViewById(R.id.two).performClick();
        // The MCI charge is untaxed: method 8, operator 2.
        assertEquals("20000 20000 8 2", pay(a));
        ((EditText) a.findViewById(R.id.mobile)).setText("09351234567");
        a.findViewById(R.id.imgIrancell).performClick();
        a.findViewById(R.id.other).performClick();
        ((EditText) a.findViewById(R.id.otherPay)).setText("4000");
        // 4000 as a custom Irancell amount gets the third charge error.
        buy(a, R.string.bad_input_charge3);
        a.findViewById(R.id.amazingCharge).performClick();
        a.findViewById(R.id.five).performClick();
        // 54,500 is 50,000 plus 9% (4,500), and the amazing kind is sent as method 2 for operator
        // 1.
        assertEquals("54500 54500 2 1", pay(a));

        // A Rightel number after the amazing kind gets the normal one, whether known or picked by its logo
        ((EditText) a.findViewById(R.id.mobile)).setText("09221234567");
        a.findViewById(R.id.ten).performClick();
        // The prefix makes this Rightel, and method 6 is the normal kind, not the amazing one
        // chosen before.
        assertEquals("100000 100000 6 3", pay(a));
        a.findViewById(R.id.amazingCharge).performClick();
        ((EditText) a.findViewById(R.id.mobile)).setText("09227654321");
        a.findViewById(R.id.imgRightel).performClick();
        a.findViewById(R.id.ten).performClick();
        // Picking Rightel by its logo after choosing amazing also falls back to method 6.
        assertEquals("100000 100000 6 3", pay(a));
    }

    /** Buys and checks the message shown (a second later, when one shown before has given way). */
    private static void buy(SimChargeActivity a, int message) {
        // Any error text is shown on the screen.
        a.findViewById(R.id.buyCharge).performClick();
        // One second of main-looper time lets an earlier message give way, so the check sees the
        // new one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(TestSupport.shows(a, a.getString(message)));
    }

    /** Buys; answers the amount the payment screen got and the charge's amount, method and operator. */
    private static String pay(SimChargeActivity a) throws Exception {
        // The result reads "paymentAmount chargeAmount method operator". For example, "54500 54500
        // 2 1" means the payment and the charge amounts agree.
        Map<String, String> charge = TestSupport.charge(a, () -> a.findViewById(R.id.buyCharge).performClick());
        return shadowOf(a).peekNextStartedActivityForResult().intent.getStringExtra("amount") + " " + charge.get("amount")
                + " " + charge.get("chargeMethod") + " " + charge.get("operator");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }


    /** Keeps what the page was posted. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Static so the test can read them after the Saman screen posts. They hold the last post
         * made in this JVM.
         */
        static String url, body;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            PostingWebView.url = url;
            // Decodes the form bytes with the platform default charset, which is enough for the
            // ASCII form checked above.
            body = new String(postData);
        }
    }
}
