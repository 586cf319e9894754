/*
 * These Robolectric tests cover CommentActivity talking to the shared AppServer. A chosen category
 * and trimmed text are posted with the registered customer id, after which a thank-you toast
 * appears and the screen finishes. Without a category nothing is sent, and losing the network or a
 * failed send each show a message while the screen stays open. tearDown drops TestSupport's queue
 * so requests do not carry over between tests.
 */
package ir.dranelia.esaj.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.RadioButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import ir.dranelia.esaj.R;
import ir.dranelia.esaj.TestSupport;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    @After
    public void tearDown() {
        TestSupport.dropQueue();
    }

    @Test
    public void postsCategoryAndTextWithCustomerIdThenThanksAndCloses() throws Exception {
        // registerUser returns the customer id that identifies this test's report on the server.
        String id = TestSupport.registerUser("09120000921");
        CommentActivity a = Robolectric.buildActivity(CommentActivity.class).setup().get();
        RadioButton problem = (RadioButton) a.options.getChildAt(1);
        problem.performClick();
        // The surrounding spaces must be trimmed before sending, as the report's message shows.
        a.text.setText("  The top-up screen froze  ");
        a.send.performClick();
        TestSupport.await(a::isFinishing);
        assertEquals(a.getString(R.string.Successful_Send_comment), ShadowToast.getTextOfLatestToast());
        Map<String, String> report = null;
        // This keeps the last report with a matching id. If none matches, report stays null and
        // the next line throws.
        for (Map<String, String> r : AppServer.shared().records("reports"))
            if (id.equals(r.get("customerID")))
                report = r;
        assertEquals(problem.getText().toString(), report.get("title"));
        assertEquals("The top-up screen froze", report.get("message"));
    }

    @Test
    public void sendsNothingWithoutCategoryAndTellsOfNoNetworkAndRefusal() throws Exception {
        TestSupport.registerUser("09120000922");
        CommentActivity a = Robolectric.buildActivity(CommentActivity.class).setup().get();
        // Whitespace-only text and no category produce no dialog at all.
        a.text.setText("   ");
        a.send.performClick();
        assertNull(ShadowDialog.getLatestDialog());

        ((RadioButton) a.options.getChildAt(0)).performClick();
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so that it can be restored after the offline check.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network makes the screen treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        a.send.performClick();
        TestSupport.await(() -> TestSupport.shows(a, a.getString(R.string.no_internet)));

        shadowOf(cm).setActiveNetworkInfo(network);
        a.send.performClick();
        TestSupport.await(() -> TestSupport.shows(a, a.getString(R.string.try_again)));
        // Even after the failed send with the network back, the screen stays open.
        assertFalse(a.isFinishing());
    }
}
