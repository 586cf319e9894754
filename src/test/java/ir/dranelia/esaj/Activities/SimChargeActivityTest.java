package ir.dranelia.esaj.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import ir.dranelia.esaj.R;
import ir.dranelia.esaj.TestSupport;
import ir.dranelia.esaj.Structures.LastSimTransaction;
import ir.dranelia.esaj.Structures.LastSimTransactionDao;
import ir.dranelia.esaj.iBHelper.MyApplication;
import server.AppServer;
import server.GatewayServer;

@RunWith(RobolectricTestRunner.class)
public class SimChargeActivityTest {
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    @After
    public void dropQueue() {
        TestSupport.dropQueue();
    }

    @Test
    public void ownIrancellNumberIsDeclinedThenPaidWithTax() throws Exception {
        TestSupport.registerUser("09351234567");
        SimChargeActivity a = Robolectric.buildActivity(SimChargeActivity.class).setup().get();
        a.findViewById(R.id.imgIrancell).performClick();
        a.findViewById(R.id.two).performClick();
        a.findViewById(R.id.buyCharge).performClick();

        AlertDialog select = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView options = select.getListView();
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        AlertDialog tax = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("9% : 20,000 " + a.getString(R.string.rial), ((TextView) tax.findViewById(R.id.taxInfo)).getText().toString());
        ((CheckBox) tax.findViewById(R.id.taxNoShow)).setChecked(true);
        tax.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent pay = awaitPayment(a);
        assertEquals("21800", pay.getStringExtra("amount"));
        assertEquals("09351234567", pay.getStringExtra("mobileNumber"));
        assertFalse(pay.getBooleanExtra("isMobileNumberEnable", true));
        assertTrue(pay.hasExtra("authCode"));
        Map<String, String> charge = lastPayment();
        assertEquals(charge.get("paymentID"), pay.getStringExtra("paymentId"));
        assertEquals("1", charge.get("chargeMethod"));
        LastSimTransaction stored = newestSim();
        assertEquals("Irancell top-up 20000 09351234567", stored.getType() + " " + stored.getAmount() + " " + stored.getNumber());

        Activity declined = TestSupport.payOnGateway(a, false);
        assertEquals(GatewayServer.DECLINE_MESSAGE, ((TextView) declined.findViewById(sylaren.ir.ikpay.R.id.message_text_view)).getText().toString());
        assertEquals("0", app.getPreference("numberOfTrans", "0"));

        // The stored option and "don't show again" skip both dialogs
        a.findViewById(R.id.buyCharge).performClick();
        awaitPayment(a);
        long results = app.getDaoSession().getFcmTransactionDao().count();
        TestSupport.payOnGateway(a, true);
        assertEquals("1", app.getPreference("numberOfTrans", "0"));
        assertEquals("20000", app.getPreference("totalOfTrans", "0"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        TestSupport.await(() -> app.getDaoSession().getFcmTransactionDao().count() == results + 1);
        assertEquals(MessageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private static Intent awaitPayment(Activity a) throws InterruptedException {
        TestSupport.await(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        return shadowOf(a).peekNextStartedActivityForResult().intent;
    }

    private static Map<String, String> lastPayment() throws Exception {
        List<Map<String, String>> payments = AppServer.shared().records("payments");
        return payments.get(payments.size() - 1);
    }

    private LastSimTransaction newestSim() {
        return app.getDaoSession().getLastSimTransactionDao().queryBuilder().orderDesc(LastSimTransactionDao.Properties.Id).limit(1).unique();
    }
}
