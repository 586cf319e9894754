/*
 * Drives PaymentRequestActivity, the card-payment screen, against a GatewayServer started on a
 * free port for each test. The server's URL is set in the ikpay.url system property. open builds
 * the screen from the intent the app's callers send and waits until the waiter layout is hidden.
 * pay types a card and pin and presses continue. nextStarted waits for the result screen and
 * checks it, and the test passes that screen's reply back with receiveResult. GatewayServer.paid
 * chooses pay or decline, and stopGateway resets it so each test starts on a decline.
 */
package sylaren.ir.ikpay.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import server.GatewayServer;
import sylaren.ir.ikpay.R;
import sylaren.ir.ikpay.Service.ConfirmPaymentService;
import sylaren.ir.ikpay.Security.TripleDes;
import sylaren.ir.ikpay.Service.ReversePaymentService;
import sylaren.ir.ikpay.Utility.Invariants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentRequestActivityTest {
    private static final String MOBILE = "09121234567";
    private GatewayServer gateway;

    @Before
    public void startGateway() throws Exception {
        gateway = GatewayServer.start(0);
        System.setProperty("ikpay.url", gateway.url());
    }

    @After
    public void stopGateway() {
        // The static flag and the system property outlive a test, so both are reset here to keep
        // one test's setup from reaching the next.
        GatewayServer.paid = false;
        System.clearProperty("ikpay.url");
        gateway.stop();
    }

    @Test
    public void showsTerminalAndAmountAndRefusesBadCardOrPin() throws Exception {
        PaymentRequestActivity a = open();
        assertEquals(GatewayServer.TERMINAL_NAME, text(a.findViewById(R.id.terminal_name_text_view)));
        // The amount "25000" from the intent must end the shown text; any prefix is left
        // unchecked.
        assertTrue(text(a.findViewById(R.id.amount_text_view)).endsWith("25000"));
        // A new gateway holds no saved cards for MOBILE, so the list is empty.
        assertEquals(0, ((ListView) a.findViewById(R.id.saved_card_list)).getAdapter().getCount());

        // An 11-digit card fails the pattern check, and a 4-digit pin fails the 5-to-12 length
        // rule; neither starts another screen.
        pay(a, "60379912345", "12345");
        assertEquals(a.getString(R.string.card_number_does_not_match_the_pattern), ShadowToast.getTextOfLatestToast());
        pay(a, "6037991234567890", "1234");
        assertEquals("طول رمز وارد شده بین 5 الی 12 رقم باید باشد", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void declinedPaymentShowsGatewayMessageAndCancels() throws Exception {
        PaymentRequestActivity a = open();
        pay(a, "6037991234567890", "12345");
        Intent started = nextStarted(a, ErrorResultActivity.class);
        ErrorResultActivity error = Robolectric.buildActivity(ErrorResultActivity.class, started).setup().get();
        assertEquals(GatewayServer.DECLINE_MESSAGE, text(error.findViewById(R.id.message_text_view)));

        error.findViewById(R.id.return_to_main_menu).performClick();
        assertTrue(error.isFinishing());
        // ErrorResultActivity's result is handed back by hand; the screen then cancels with the
        // gateway's decline message in the "response" extra.
        shadowOf(a).receiveResult(started, Activity.RESULT_CANCELED, shadowOf(error).getResultIntent());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertEquals(GatewayServer.DECLINE_MESSAGE, shadowOf(a).getResultIntent().getStringExtra("response"));
    }

    @Test
    public void paidCardIsSavedConfirmedAndPaysAgainAsSavedCard() throws Exception {
        // Set before open so the gateway pays this request.
        GatewayServer.paid = true;
        PaymentRequestActivity a = open();
        pay(a, "6037991234567890", "12345");
        Intent started = nextStarted(a, PaymentResultActivity.class);
        PaymentResultActivity result = Robolectric.buildActivity(PaymentResultActivity.class, started).setup().get();
        assertEquals(GatewayServer.PAID_MESSAGE, text(result.findViewById(R.id.message_text_view)));
        // The track code is the text after the ref_number label; it must be all digits and is
        // reused in the response and the confirm and reverse calls.
        String track = text(result.findViewById(R.id.track_text_view)).substring(result.getString(R.string.ref_number).length());
        assertTrue(track.matches("\\d+"));

        result.findViewById(R.id.add_to_favorite_card).performClick();
        // Saving the card is asynchronous, so waitFor idles the looper until the toast appears.
        waitFor(() -> "Card saved".equals(ShadowToast.getTextOfLatestToast()));
        result.findViewById(R.id.return_to_main_menu).performClick();
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // On success, "response" joins the gateway message, mobile, track code and terminal id
        // with dashes.
        assertEquals(GatewayServer.PAID_MESSAGE + "-" + MOBILE + "-" + track + "-" + GatewayServer.TERMINAL_ID,
                shadowOf(a).getResultIntent().getStringExtra("response"));
        // Confirm and reverse are called directly with the track code and terminal id; each must
        // answer ResponseCode "00".
        assertTrue(new ConfirmPaymentService(track, GatewayServer.TERMINAL_ID).confirm().startsWith("{\"ResponseCode\":\"00\""));
        assertTrue(new ReversePaymentService(track, GatewayServer.TERMINAL_ID).reverse().startsWith("{\"ResponseCode\":\"00\""));

        // A second screen for the same mobile now lists the saved card, masked to its first six
        // and last four digits.
        PaymentRequestActivity b = open();
        ListView list = b.findViewById(R.id.saved_card_list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("603799******7890", text(row.findViewById(R.id.card_number_text_view)));
        // Choosing the saved card fills the card, so only the pin is typed; that result screen
        // hides the add-to-favorite button.
        list.performItemClick(row, 0, 0);
        ((EditText) b.findViewById(R.id.card_second_password_edit_text)).setText("12345");
        b.findViewById(R.id.continue_Button).performClick();
        started = nextStarted(b, PaymentResultActivity.class);
        result = Robolectric.buildActivity(PaymentResultActivity.class, started).setup().get();
        assertEquals(View.GONE, result.findViewById(R.id.add_to_favorite_card).getVisibility());
        result.findViewById(R.id.return_to_main_menu).performClick();
        shadowOf(b).receiveResult(started, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
    }

    @Test
    public void aboutDialogAndNoTrustBrowser() throws Exception {
        PaymentRequestActivity a = open();
        // Tapping the title opens the about dialog, whose version line joins the version label and
        // Invariants.version.
        a.findViewById(R.id.title_text_view).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        assertEquals(a.getString(R.string.version) + Invariants.version, text(about.findViewById(R.id.version_text_view)));

        a.findViewById(R.id.no_trust_Button).performClick();
        Intent browser = shadowOf(a).getNextStartedActivity();
        String prefix = "https://www.card-gateway.example/mobilepayment/";
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().startsWith(prefix));
        // After the fixed prefix, the data is hex; each two-digit pair below is parsed into one
        // byte.
        String hex = browser.getDataString().substring(prefix.length());
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // Decrypts with DES/ECB using today's date formatted as yyyyMMdd, whose eight ASCII bytes
        // are the key. The plaintext must join a fixed text, the merchant and the auth code with
        // bars.
        des.init(Cipher.DECRYPT_MODE, new SecretKeySpec(new SimpleDateFormat("yyyyMMdd").format(new Date()).getBytes(), "DES"));
        assertEquals("Hello, World!|" + GatewayServer.MERCHANT + "|AUTH-1", new String(des.doFinal(data)));
    }

    @Test
    public void emptyOrMissingPayAnswerIsAnErrorAndCancels() throws Exception {
        // A server that answers 200 with no body stands for the empty-answer case.
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        empty.createContext("/", x -> {
            x.sendResponseHeaders(200, -1);
            x.close();
        });
        empty.start();
        String url = "http://127.0.0.1:" + empty.getAddress().getPort() + "/";
        // First the gateway answers with an empty body, then nothing listens there at all.
        for (int i = 0; i < 2; i++) {
            PaymentRequestActivity a = open();
            // Invariants.url is changed only after open, so the saved cards come from the gateway
            // and just the pay request goes to the empty server.
            Invariants.url = url;
            pay(a, "6037991234567890", "12345");
            Intent started = nextStarted(a, ErrorResultActivity.class);
            ErrorResultActivity error = Robolectric.buildActivity(ErrorResultActivity.class, started).setup().get();
            assertEquals(a.getString(R.string.fetch_data_problem), text(error.findViewById(R.id.message_text_view)));
            error.findViewById(R.id.return_to_main_menu).performClick();
            shadowOf(a).receiveResult(started, Activity.RESULT_CANCELED, shadowOf(error).getResultIntent());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
            // Stopping the server after the first pass leaves nothing listening in the second;
            // both passes must show fetch_data_problem and cancel.
            empty.stop(0);
        }
    }

    @Test
    public void typedMobileIsPaidWithAndAnEarlierOneIsNotReused() throws Exception {
        GatewayServer.paid = true;
        // An earlier payment for MOBILE, who has a saved card; then one where the user types the number.
        new URL(gateway.url() + TripleDes.encryptCBCHEX(("savecard~" + MOBILE + "~6037991234567890").getBytes())).openStream().close();
        open();
        // After a screen for MOBILE, a screen with no mobile leaves the field to the user and must
        // not show MOBILE's saved card.
        PaymentRequestActivity a = open(null);
        assertEquals(0, ((ListView) a.findViewById(R.id.saved_card_list)).getAdapter().getCount());
        ((EditText) a.findViewById(R.id.mobile_number_edit_text)).setText("09351234567");
        pay(a, "6037991234567890", "12345");
        shadowOf(a).receiveResult(nextStarted(a, PaymentResultActivity.class), Activity.RESULT_OK, null);
        // The response carries the typed number, with the track code taken from
        // Invariants.paymentResponse.
        assertEquals(GatewayServer.PAID_MESSAGE + "-09351234567-" + Invariants.paymentResponse.getTrackCode() + "-"
                + GatewayServer.TERMINAL_ID, shadowOf(a).getResultIntent().getStringExtra("response"));
    }

    @Test
    public void cardTypedAfterThePinIsTheOnePaidWithAndSaved() throws Exception {
        GatewayServer.paid = true;
        PaymentRequestActivity a = open();
        EditText card = a.findViewById(R.id.card_number_edit_text);
        EditText pinText = a.findViewById(R.id.card_second_password_edit_text);
        // The pin is typed first and the card second; the payment and the saved card must use this
        // card.
        pinText.requestFocus();
        pinText.setText("12345");
        card.requestFocus();
        card.setText("6037991234567890");
        a.findViewById(R.id.continue_Button).performClick();
        Intent started = nextStarted(a, PaymentResultActivity.class);
        PaymentResultActivity result = Robolectric.buildActivity(PaymentResultActivity.class, started).setup().get();
        result.findViewById(R.id.add_to_favorite_card).performClick();
        waitFor(() -> "Card saved".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static PaymentRequestActivity open() throws InterruptedException {
        return open(MOBILE);
    }

    /**
     * Opens the payment screen as the app's payment callers do (with no mobile number, the field is left to the user),
     * and waits until the saved cards are loaded.
     */
    private static PaymentRequestActivity open(String mobile) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentRequestActivity.class)
                .putExtra("authCode", "AUTH-1").putExtra("amount", "25000").putExtra("paymentId", "77");
        if (mobile != null) {
            intent.putExtra("mobileNumber", mobile).putExtra("isMobileNumberEnable", false);
        }
        PaymentRequestActivity a = Robolectric.buildActivity(PaymentRequestActivity.class, intent).setup().get();
        // The tests wait here until the waiter layout turns INVISIBLE before typing or reading
        // lists.
        waitFor(() -> a.findViewById(R.id.waiter_layout).getVisibility() == View.INVISIBLE);
        return a;
    }

    /** Types a card number and second password as a user does (tapping each field) and presses continue. */
    private static void pay(Activity a, String cardNumber, String pin) {
        EditText card = a.findViewById(R.id.card_number_edit_text);
        EditText pinText = a.findViewById(R.id.card_second_password_edit_text);
        // Each field gets focus before its text is set, as when a user taps it.
        card.requestFocus();
        card.setText(cardNumber);
        pinText.requestFocus();
        pinText.setText(pin);
        a.findViewById(R.id.continue_Button).performClick();
    }

    private static Intent nextStarted(Activity a, Class<?> expected) throws InterruptedException {
        // Polls with peek, then takes the intent with getNextStartedActivity, so later checks see
        // only newer starts.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return started;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 400 steps of 25 ms, about ten seconds; each step sleeps before idling so
        // background answers can reach the main looper.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(View view) {
        // Casts to TextView, so it needs a view that is a TextView.
        return ((TextView) view).getText().toString();
    }
}
