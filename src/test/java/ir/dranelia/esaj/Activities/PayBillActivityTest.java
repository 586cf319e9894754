/*
 * Drives the bill payment screen through Robolectric. Each test builds the activity, fills its two
 * id fields, clicks pay and inspects the intent the activity started. The first test follows that
 * intent into PayActivity and checks that its WebView loaded the same address with JavaScript on.
 * It then fetches that address from the shared AppServer to see the page echo both ids, and
 * presses the page's back control. The second test checks that an empty id in either field starts
 * nothing.
 */
package ir.dranelia.esaj.Activities;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import ir.dranelia.esaj.R;
import ir.dranelia.esaj.TestSupport;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayBillActivityTest {

    private static PayBillActivity open(String scanData) {
        // putExtra with a null string still adds the scanData key, only with a null value.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayBillActivity.class).putExtra("scanData", scanData);
        // setup() takes the activity through create, start and resume, so findViewById returns
        // inflated views that accept clicks.
        return Robolectric.buildActivity(PayBillActivity.class, intent).setup().get();
    }

    private static void type(PayBillActivity a, String bill, String pay) {
        ((EditText) a.findViewById(R.id.billIndex)).setText(bill);
        ((EditText) a.findViewById(R.id.payIndex)).setText(pay);
        a.findViewById(R.id.btnPay).performClick();
    }

    @Test
    public void typedIdsOpenTheBillPageAndBackReturns() throws Exception {
        // The returned customer ID is the last query parameter the screen appends to the bill
        // address.
        String customerID = TestSupport.registerUser("09351110001");
        PayBillActivity a = open(null);
        type(a, "1234567890123", "4567");
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), web.getComponent().getClassName());
        // For bill 1234567890123 and payment 4567 the expected address is the server base URL plus
        // Payment/Bill?billNumber=1234567890123&billPaymentID=4567&customerID= and the registered
        // ID.
        String address = AppServer.shared().baseUrl() + "Payment/Bill?billNumber=1234567890123&billPaymentID=4567&customerID=" + customerID;
        assertEquals(address, web.getStringExtra("web"));

        PayActivity page = Robolectric.buildActivity(PayActivity.class, web).setup().get();
        WebView view = page.findViewById(R.id.web);
        assertEquals(address, shadowOf(view).getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());
        // A real HTTP read against the server proves the built address is one it actually serves.
        try (InputStream in = new URL(address).openStream()) {
            // The \A delimiter matches only at input start, so next() returns the whole body as
            // one token.
            String html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            assertTrue(html.contains("billNumber: 1234567890123") && html.contains("billPaymentID: 4567"));
        }
        page.findViewById(R.id.webBack).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aMissingIdOpensNothing() {
        PayBillActivity a = open(null);
        // Both partial pairs are clicked before the single null check, so one started intent from
        // either would fail the test.
        type(a, "1234567890123", "");
        type(a, "", "456");
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
