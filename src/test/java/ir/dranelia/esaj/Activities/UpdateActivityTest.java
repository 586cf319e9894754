/*
 * Sets an update in MyApplication.appUpdate as a push would, opens the update screen, answers its
 * storage request and checks the address that TestSupport.download reports was handed to the
 * DownloadManager. A type "1" update fetches url + "/" + name with a random rand query, and a type
 * "3" update fetches the payment app under the server base. tearDown replaces the static update so
 * it does not carry into other tests.
 */
package ir.dranelia.esaj.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import ir.dranelia.esaj.R;
import ir.dranelia.esaj.Structures.FcmAppUpdate;
import ir.dranelia.esaj.TestSupport;
import ir.dranelia.esaj.iBHelper.MyApplication;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final MyApplication app = MyApplication.getInstance();

    @After
    public void tearDown() {
        MyApplication.appUpdate = new FcmAppUpdate();
    }

    /** Opens the screen for an update pushed earlier and answers its storage request as the system would. */
    private UpdateActivity open(String update, int answer) {
        // The screen reads this static on creation, so it must be set before the activity is
        // built.
        MyApplication.appUpdate = new Gson().fromJson(update, FcmAppUpdate.class);
        UpdateActivity a = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        // Setting up the screen must request write access to external storage first.
        assertEquals(STORAGE[0], shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // The shadow's grant state is set too, so permission checks the screen makes agree with
        // the answer passed to the callback.
        if (answer == PackageManager.PERMISSION_GRANTED)
            shadowOf(app).grantPermissions(STORAGE);
        else
            shadowOf(app).denyPermissions(STORAGE);
        // The request code is read back from the recorded request so it always matches what the
        // screen used.
        a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode, STORAGE, new int[]{answer});
        return a;
    }

    private static String appUpdate(String base) {
        // The url has no trailing slash. The screen joins it to the name with one, as the prefix
        // checked below shows.
        return "{\"type\":\"1\",\"url\":\"" + base + "app/upload/Apps\",\"name\":\"MyApp_Android.1.37.0.apk\"}";
    }

    @Test
    public void typeOneDownloadsTheNewVersionFromTheServer() throws Exception {
        String base = AppServer.shared().baseUrl();
        Set<String> rands = new HashSet<>();
        for (int i = 0; i < 3; i++) { // each install asks for a fresh address
            open(appUpdate(base), PackageManager.PERMISSION_GRANTED);
            Uri download = TestSupport.download();
            assertTrue(download.toString().startsWith(base + "app/upload/Apps/MyApp_Android.1.37.0.apk?rand="));
            rands.add(download.getQueryParameter("rand"));
        }
        // At least two of the three rand values must differ, so a constant or cached address
        // fails.
        assertTrue(rands.size() > 1);
    }

    @Test
    public void typeThreeDownloadsThePaymentApp() throws Exception {
        String base = AppServer.shared().baseUrl();
        open("{\"type\":\"3\"}", PackageManager.PERMISSION_GRANTED);
        assertEquals(base + "app/IKPay.apk", TestSupport.download().toString());
    }

    @Test
    public void refusedStorageDownloadsNothingAndBackLeaves() throws Exception {
        UpdateActivity a = open(appUpdate(AppServer.shared().baseUrl()), PackageManager.PERMISSION_DENIED);
        // A refusal leaves the download manager with zero enqueued requests.
        assertEquals(0, shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
        a.findViewById(R.id.Back).performClick();
        assertTrue(a.isFinishing());
    }
}
