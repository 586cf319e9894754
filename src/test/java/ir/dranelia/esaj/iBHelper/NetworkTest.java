/*
 * Exercises Network, a request builder that sends params to a URL and reports the outcome as a
 * named event through MyApplication's listeners. Each test registers one listener that records the
 * event name and first parameter, starts a request, and waits on the main looper. The cases are
 * success against AppServer, an HTTP error, no active network, cookie saving, a socket that never
 * answers, and two overlapping progress dialogs. tearDown removes the listener and drops Volley's
 * static queue, so each test starts with a new one.
 */
package ir.dranelia.esaj.iBHelper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.sun.net.httpserver.HttpServer;

import ir.dranelia.esaj.Structures.EventList;
import ir.dranelia.esaj.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private final List<Object[]> events = new ArrayList<>();
    /**
     * Only params[0] is kept; every event checked here carries its payload there.
     */
    private final MyApplication.IEventListener listener = (name, params) -> events.add(new Object[]{name, params[0]});
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.shared();
        MyApplication.getInstance().addListener(listener);
    }

    @After
    public void tearDown() {
        MyApplication.getInstance().removeListener(listener);
        TestSupport.dropQueue();
    }

    /**
     * Waits for the first event, then requires exactly one, so a request that fired both success
     * and failure fails the test.
     */
    private Object[] awaitEvent() throws InterruptedException {
        TestSupport.await(() -> !events.isEmpty());
        assertEquals(1, events.size());
        return events.get(0);
    }

    @Test
    public void postArrivesWithItsParamsAndSuccessCarriesTheBody() throws Exception {
        // The message mixes non-ASCII text with an ampersand; the server's record shows both
        // arrive unchanged.
        Network.newConnection(MyApplication.URL.getErrorReportURL()).setParam("customerID", "7")
                .setParam("title", "Bug").setParam("message", "سلام & hello")
                .setSuccessListener(EventList.SEND_COMMENT_OK).setFailedListener(EventList.SEND_COMMENT_FAILED).start();
        Object[] event = awaitEvent();
        assertEquals(EventList.SEND_COMMENT_OK, event[0]);
        // The success event carries the raw response body exactly as the server sent it.
        assertEquals("{\"result\":true,\"message\":\"\",\"extra\":\"\"}", event[1]);
        List<Map<String, String>> reports = server.records("reports");
        Map<String, String> report = reports.get(reports.size() - 1);
        // The last record of AppServer's "reports" is this request; joining three fields checks
        // them in one assert.
        assertEquals("7 Bug سلام & hello", report.get("customerID") + " " + report.get("title") + " " + report.get("message"));
    }

    @Test
    public void httpErrorReachesFailedEventAsServerSideError() throws Exception {
        // The stand-in serves no Payment/Back page, so this answers 404.
        Network.newConnection(MyApplication.URL.getSendFCM_1() + "1")
                .setSuccessListener(EventList.GET_RESPONSE).setFailedListener(EventList.GET_CHARGE_RESULT_FAILED).start();
        // An HTTP error status reaches the failed listener with the fixed text "Server Side
        // Error!".
        Object[] event = awaitEvent();
        assertEquals(EventList.GET_CHARGE_RESULT_FAILED, event[0]);
        assertEquals("Server Side Error!", event[1]);
    }

    @Test
    public void noActiveNetworkFiresConnectionFailedAndSendsNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, start fires CONNECTION_FAILED with a null parameter instead of
        // the given failure event. It never creates the queue, and the report count on the server
        // stays the same.
        shadowOf(cm).setActiveNetworkInfo(null);
        int before = server.records("reports").size();
        Network.newConnection(MyApplication.URL.getErrorReportURL()).setParam("customerID", "7").setParam("message", "offline")
                .setSuccessListener(EventList.SEND_COMMENT_OK).setFailedListener(EventList.SEND_COMMENT_FAILED).start();
        Object[] event = awaitEvent();
        assertEquals(EventList.CONNECTION_FAILED, event[0]);
        assertNull(event[1]);
        assertNull(MyApplication.requestQueue);
        assertEquals(before, server.records("reports").size());
    }

    /** A request that saves cookies keeps those of its own answer, and later requests send them as one Cookie header. */
    @Test
    public void cookiesOfEachAnswerAreSavedAndSentInTheCookieHeaderForm() throws Exception {
        List<String> sent = new CopyOnWriteArrayList<>();
        // A server on a free loopback port records each request's path and Cookie header; only
        // /login answers with two Set-Cookie headers.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", ex -> {
            sent.add(ex.getRequestURI().getPath() + " " + ex.getRequestHeaders().getFirst("Cookie"));
            if (ex.getRequestURI().getPath().equals("/login")) {
                ex.getResponseHeaders().add("Set-Cookie", "sid=1");
                ex.getResponseHeaders().add("Set-Cookie", "lang=fa");
            }
            // A length of -1 sends the headers with an empty body.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        http.start();
        String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        try {
            // Only login saves cookies. next is built before login runs but sends the saved ones,
            // because cookies are read when it is started.
            Network login = Network.newConnection(base + "login").setCookie(true).setSuccessListener(EventList.GET_RESPONSE);
            Network next = Network.newConnection(base + "next").setSuccessListener(EventList.GET_RESPONSE);
            login.start();
            // Awaiting each event before the next start keeps the requests in order, so sent index
            // 1 is the first /next.
            TestSupport.await(() -> events.size() == 1);
            next.start();
            TestSupport.await(() -> events.size() == 2);
            // The stack may hand the two Set-Cookie headers over in either order.
            assertTrue(sent.get(1), sent.get(1).matches("/next (sid=1; lang=fa|lang=fa; sid=1)"));
            // An answer that sets no cookie leaves none to send.
            Network.newConnection(base + "next").setCookie(true).setSuccessListener(EventList.GET_RESPONSE).start();
            TestSupport.await(() -> events.size() == 3);
            // This is request index 3; its null Cookie header shows that the cookie-saving request
            // before it, whose answer set none, cleared the stored cookies.
            Network.newConnection(base + "next").setSuccessListener(EventList.GET_RESPONSE).start();
            TestSupport.await(() -> events.size() == 4);
            assertEquals("/next null", sent.get(3));
        } finally {
            http.stop(0);
        }
    }

    @Test
    public void aServerThatNeverAnswersFailsTheRequestAndClosesItsProgress() throws Exception {
        // A backlog-1 socket that never calls accept lets the connection open, but no answer ever
        // comes, so the request can only fail by timing out.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Network.newConnection("http://127.0.0.1:" + silent.getLocalPort() + "/").setFailedListener(EventList.SEND_COMMENT_FAILED)
                    .showProgress(Robolectric.buildActivity(AppCompatActivity.class).setup().get()).start();
            // The ten-second sleep lets the request's timeout pass; awaitEvent then idles the
            // looper so the failure is delivered.
            Thread.sleep(10000);
            assertEquals("Communication Error!", awaitEvent()[1]);
            // The failure also dismisses the progress dialog that showProgress opened, held in
            // MyApplication.alertDialog.
            assertFalse(MyApplication.alertDialog.isShowing());
        }
    }

    /** Two requests each with its progress, as when a code arrives by SMS: no progress is left showing. */
    @Test
    public void aSecondProgressClosesTheFirst() throws Exception {
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // first is built with its progress but not started; its dialog is captured before the
        // second showProgress replaces MyApplication.alertDialog.
        Network first = Network.newConnection(MyApplication.URL.getLastUpdateURL()).setSuccessListener(EventList.GET_RESPONSE).showProgress(screen);
        AlertDialog firstProgress = MyApplication.alertDialog;
        Network.newConnection(MyApplication.URL.getLastUpdateURL()).setSuccessListener(EventList.GET_RESPONSE).showProgress(screen).start();
        // first starts after the second request, and the test waits for both events; then neither
        // dialog may still show.
        first.start();
        TestSupport.await(() -> events.size() == 2);
        assertFalse(firstProgress.isShowing());
        assertFalse(MyApplication.alertDialog.isShowing());
    }
}
