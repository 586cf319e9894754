/*
 * Tests the profile screen against the preferences held by MyApplication and the customer records
 * on the shared AppServer. Each test seeds a user and some preferences, builds the activity and
 * edits its public field widgets. It then clicks OK or back. Saving goes through a server request
 * whose answer arrives later, so tests wait with TestSupport.await for a snackbar or a preference
 * before reading server records. tearDown empties TestSupport's queue after every test.
 */
package ir.dranelia.esaj.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import ir.dranelia.esaj.R;
import ir.dranelia.esaj.TestSupport;
import ir.dranelia.esaj.iBHelper.MyApplication;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
    private final MyApplication app = MyApplication.getInstance();

    @After
    public void tearDown() {
        // Runs after each test, failed ones included, so anything left in the queue does not reach
        // the next test.
        TestSupport.dropQueue();
    }

    private static String text(ProfileActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Scans every customer record on the server and fails with an AssertionError naming the ID,
     * rather than returning null, when none matches.
     */
    private static Map<String, String> customer(String id) throws Exception {
        for (Map<String, String> c : AppServer.shared().records("customers"))
            if (c.get("customerID").equals(id))
                return c;
        throw new AssertionError("no customer " + id);
    }

    @Test
    public void showsStoredProfileAndStoresEditsOnTrueResult() throws Exception {
        String id = TestSupport.registerUser("09120000901");
        // These preferences are what the screen shows; they are seeded before it is built because
        // they are read as it starts.
        app.savePreference("score", "15");
        app.savePreference("numberOfTrans", "3");
        app.savePreference("totalOfTrans", "1234567");
        ProfileActivity a = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("09120000901", text(a, R.id.prfMobile));
        assertEquals("15", text(a, R.id.prfScore));
        assertEquals("3", text(a, R.id.allTransactions));
        // The total 1234567 is shown grouped as 1,234,567, followed by the rial string.
        assertEquals("1,234,567 " + a.getString(R.string.rial), text(a, R.id.sumTransactions));
        // The OK button stays hidden until a field is edited; the check after the edits shows it
        // visible.
        assertEquals(View.GONE, a.findViewById(R.id.btnOK).getVisibility());

        a.firstName.setText("Sara");
        a.email.setText("sara@example.com");
        assertEquals(View.VISIBLE, a.btnOK.getVisibility());
        a.btnOK.performClick();
        // The save answer comes back asynchronously, so the test waits for the update_profile
        // snackbar before reading anything.
        TestSupport.await(() -> TestSupport.shows(a, a.getString(R.string.update_profile)));
        assertEquals("Sara", app.getPreference("firstName", ""));
        assertEquals("sara@example.com", app.getPreference("email", ""));
        // Both the local preferences and the server's customer record must hold the edits.
        assertEquals("Sara", customer(id).get("firstName"));
        assertEquals("sara@example.com", customer(id).get("email"));
    }

    @Test
    public void refusesMalformedEmailAndKeepsWhatTheServerRefuses() throws Exception {
        AppServer.shared();
        // Registration info is saved locally without registerUser, so the server holds no customer
        // record for this user.
        app.saveRegisterInfo("09120000902", "1234567890", "unknown");
        ProfileActivity a = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        a.firstName.setText("Reza");
        // An address with no domain part is refused with email_true.
        a.email.setText("reza@");
        a.btnOK.performClick();
        TestSupport.await(() -> TestSupport.shows(a, a.getString(R.string.email_true)));

        a.email.setText("reza@example.com");
        a.btnOK.performClick();
        // With a well-formed address the request goes out, and the server's refusal shows
        // try_again.
        TestSupport.await(() -> TestSupport.shows(a, a.getString(R.string.try_again)));
        // After the refusal both preferences stay empty, so nothing is stored locally unless the
        // server accepts.
        assertEquals("", app.getPreference("firstName", ""));
        assertEquals("", app.getPreference("email", ""));
    }

    @Test
    public void backAfterEditAsksAndSaves() throws Exception {
        String id = TestSupport.registerUser("09120000903");
        ProfileActivity a = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        a.lastName.setText("Karimi");
        a.btnBack.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting the dialog saves the edit, and the activity stays open, as the last check
        // shows.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The preference is written once the answer arrives, so the test polls for it.
        TestSupport.await(() -> app.getPreference("lastName", "").equals("Karimi"));
        assertEquals("Karimi", customer(id).get("lastName"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void backAsksWhileAnyFieldDiffersFromTheSavedOne() throws Exception {
        TestSupport.registerUser("09120000904");
        app.savePreference("lastName", "Karimi");
        ProfileActivity a = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        a.firstName.setText("Sara");
        // The last name is changed and then set back to its saved value, yet the first name still
        // differs.
        a.lastName.setText("Karim");
        a.lastName.setText("Karimi");
        a.btnBack.performClick();
        // Back therefore shows the dialog and does not finish, because any one differing field is
        // enough.
        assertFalse(a.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
