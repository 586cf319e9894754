package ir.dranelia.esaj.iBHelper;

import android.content.Context;
import android.net.ConnectivityManager;

import ir.dranelia.esaj.Structures.EventList;
import ir.dranelia.esaj.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private final List<Object[]> events = new ArrayList<>();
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

    private Object[] awaitEvent() throws InterruptedException {
        TestSupport.await(() -> !events.isEmpty());
        assertEquals(1, events.size());
        return events.get(0);
    }

    @Test
    public void postArrivesWithItsParamsAndSuccessCarriesTheBody() throws Exception {
        Network.newConnection(MyApplication.URL.getErrorReportURL()).setParam("customerID", "7")
                .setParam("title", "Bug").setParam("message", "سلام & hello")
                .setSuccessListener(EventList.SEND_COMMENT_OK).setFailedListener(EventList.SEND_COMMENT_FAILED).start();
        Object[] event = awaitEvent();
        assertEquals(EventList.SEND_COMMENT_OK, event[0]);
        assertEquals("{\"result\":true,\"message\":\"\",\"extra\":\"\"}", event[1]);
        List<Map<String, String>> reports = server.records("reports");
        Map<String, String> report = reports.get(reports.size() - 1);
        assertEquals("7 Bug سلام & hello", report.get("customerID") + " " + report.get("title") + " " + report.get("message"));
    }

    @Test
    public void httpErrorReachesFailedEventAsServerSideError() throws Exception {
        // The stand-in serves no Payment/Back page, so this answers 404.
        Network.newConnection(MyApplication.URL.getSendFCM_1() + "1")
                .setSuccessListener(EventList.GET_RESPONSE).setFailedListener(EventList.GET_CHARGE_RESULT_FAILED).start();
        Object[] event = awaitEvent();
        assertEquals(EventList.GET_CHARGE_RESULT_FAILED, event[0]);
        assertEquals("Server Side Error!", event[1]);
    }

    @Test
    public void noActiveNetworkFiresConnectionFailedAndSendsNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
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
}
