/*
 * Tests the home screen: the user's details and tiles, and exit on a double back. It covers the
 * version check that may ask for storage and download a newer build, and the report of a new app
 * version. It also covers the side drawer and its items, the mirrored English layout, picking an
 * avatar from the gallery, and the Play services check. Tests set state on the shared AppServer
 * and in MyApplication, start the screen with start, then read views, the next started activity,
 * saved preferences and the server's records. tearDown restores the server's version and tax,
 * drops the request queue and clears the language, so each test begins from the same state.
 * Gallery is a content provider registered under the media store authority, so the screen's
 * gallery lookups reach it.
 */
package ir.dranelia.esaj.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ir.dranelia.esaj.R;
import ir.dranelia.esaj.Structures.EventList;
import ir.dranelia.esaj.TestSupport;
import ir.dranelia.esaj.iBHelper.MyApplication;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The single permission the version check asks for before downloading.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final MyApplication app = MyApplication.getInstance();

    @After
    public void tearDown() throws Exception {
        // 1.37.0 matches the version the app reports as its own, so by default the server offers
        // nothing newer.
        AppServer.shared().version = "1.37.0";
        AppServer.shared().tax = 0.09f;
        TestSupport.dropQueue();
        // Clears the language so that a test which picks English does not leave it set for the
        // next one.
        MyApplication.setLanguage("");
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Map<String, String> customer(String customerID) throws Exception {
        // Scans the server's customer records for the matching ID. It answers null when none
        // matches, and callers then fail with a NullPointerException on get.
        for (Map<String, String> c : AppServer.shared().records("customers"))
            if (c.get("customerID").equals(customerID)) return c;
        return null;
    }

    /** Clicks the view and answers the class of the screen it started. */
    private static String open(Activity a, int id) {
        a.findViewById(id).performClick();
        // getNextStartedActivity removes the intent, so each call sees only the screen its own
        // click started.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** Runs a second of screen frames: the drawer moves in computeScroll, which only drawing calls. */
    private static void frames(DrawerLayout drawer) {
        // Sixty frames of 16 ms advance the clock by 960 ms, about one second of drawer movement.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    /** The text of the snackbar the activity shows. */
    private static String snackbar(Activity a) {
        // Lets the snackbar's posted show run before its text view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return text(a, R.id.snackbar_text);
    }

    @Test
    public void showsUserOpensTilesAndLeavesOnDoubleBack() throws Exception {
        TestSupport.registerUser("09121110001");
        app.savePreference("firstName", "Sara");
        app.savePreference("lastName", "Karimi");
        app.savePreference("score", "120");
        MainActivity a = start();
        // The header shows the saved number, first and last name joined by a space, and the score.
        assertEquals("09121110001", text(a, R.id.phoneNumber));
        assertEquals("Sara Karimi", text(a, R.id.userName));
        assertEquals("120", text(a, R.id.score));

        assertEquals(SimChargeActivity.class.getName(), open(a, R.id.btnSimCharge));
        assertEquals(PackageActivity.class.getName(), open(a, R.id.btnGetNet));
        assertEquals(WimaxActivity.class.getName(), open(a, R.id.btnWimaxCharge));
        assertEquals(PayPhoneBillActivity.class.getName(), open(a, R.id.btnMobileBill));
        assertEquals(PayBillActivity.class.getName(), open(a, R.id.btnPayBill));
        assertEquals(LastTransActivity.class.getName(), open(a, R.id.btnRepeatLast));

        // The first back only warns with the exit toast.
        a.onBackPressed();
        assertEquals(a.getString(R.string.app_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // After 2100 ms the warning has expired, so the next back warns again instead of exiting.
        // A third back right after it finishes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void newerServerVersionIsDownloadedOnceStorageIsGranted() throws Exception {
        // 1.38.0 is newer than the app's 1.37.0, which leads to the download path. The tax changes
        // too, so the test can see the server's settings were read.
        AppServer.shared().version = "1.38.0";
        AppServer.shared().tax = 0.1f;
        TestSupport.registerUser("09121110002");
        MainActivity a = start();
        // The version check answers asynchronously, so this waits for the permission request it
        // leads to.
        TestSupport.await(() -> shadowOf(a).getLastRequestedPermission() != null);
        // The server's tax is stored as the string "0.1".
        assertEquals("0.1", app.getPreference("tax", ""));
        // Request code 100 is also what the result call below passes back.
        assertEquals(100, shadowOf(a).getLastRequestedPermission().requestCode);
        assertEquals(STORAGE[0], shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app).grantPermissions(STORAGE);
        a.onRequestPermissionsResult(100, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        // TestSupport.download answers the requested download's URL: the server base, the apk path
        // built from the new version, and a rand query parameter.
        assertTrue(TestSupport.download().toString()
                .startsWith(AppServer.shared().baseUrl() + "app/upload/Apps/MyApp_Android.1.38.0.apk?rand="));
    }

    @Test
    public void refusedStorageShowsSnackbarLeadingToSettings() throws Exception {
        // Version "2.0" counts as newer than 1.37.0 even though it has only two parts, since the
        // test waits for the permission request.
        AppServer.shared().version = "2.0";
        TestSupport.registerUser("09121110003");
        MainActivity a = start();
        TestSupport.await(() -> shadowOf(a).getLastRequestedPermission() != null);
        shadowOf(app).denyPermissions(STORAGE);
        // refused once: the system asks the app to explain
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        // With the rationale flag set, the denial leads to a snackbar whose action opens the app's
        // settings.
        a.onRequestPermissionsResult(100, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(a.getString(R.string.message_no_storage_permission_snackbar), snackbar(a));
        assertEquals(a.getString(R.string.app_setting), text(a, R.id.snackbar_action));
        a.findViewById(R.id.snackbar_action).performClick();
        Intent settings = shadowOf(a).getNextStartedActivity();
        // The intent targets this package's details page in system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:ir.dranelia.esaj", settings.getDataString());
        // Denied storage means no download request was queued.
        assertEquals(0, shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    @Test
    public void serverVersionNotNewerAsksNoPermission() throws Exception {
        // 1.36.9 is older than the app's version, so no permission is asked. Waiting on the tax
        // preference ensures the check has already run.
        AppServer.shared().version = "1.36.9";
        AppServer.shared().tax = 0.05f;
        TestSupport.registerUser("09121110004");
        MainActivity a = start();
        TestSupport.await(() -> app.getPreference("tax", "").equals("0.05"));
        assertNull(shadowOf(a).getLastRequestedPermission());
    }

    @Test
    public void newAppVersionIsReportedAndTheFlagCleared() throws Exception {
        String customerID = TestSupport.registerUser("09121110005");
        // The flag marks a version not yet reported. Starting the screen sends the report, and the
        // flag is cleared once the server accepts it.
        app.saveBoolean("sendNewAppVersion", true);
        start();
        TestSupport.await(() -> !app.getBoolean("sendNewAppVersion"));
        // The server record now holds the app's version name and code.
        assertEquals("1.37.0", customer(customerID).get("versionName"));
        assertEquals("14", customer(customerID).get("versionCode"));
    }

    @Test
    public void newAppVersionFlagStaysWhenTheServerRefuses() throws Exception {
        // The customer ID names no record on the server, so the report is refused.
        app.saveRegisterInfo("09121110006", "1234567890", "no-such-customer");
        app.saveBoolean("sendNewAppVersion", true);
        List<EventList> events = new ArrayList<>();
        // Collects the names of the events the application publishes, so the test knows when the
        // report's answer arrived.
        app.addListener((name, data) -> events.add(name));
        start();
        TestSupport.await(() -> events.contains(EventList.SEND_NEW_VERSION_INFO_OK));
        // The flag stays set after the refused report.
        assertTrue(app.getBoolean("sendNewAppVersion"));
    }

    @Test
    public void drawerOpensAtEndWithUserAndItsItemsOpenScreens() throws Exception {
        TestSupport.registerUser("09121110007");
        MainActivity a = start();
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        // The menu button opens the drawer, and frames lets its movement finish.
        a.findViewById(R.id.btnMenu).performClick();
        frames(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        // With no name saved, the drawer shows the default name string.
        assertEquals(a.getString(R.string.name_default), text(a, R.id.userName2));
        assertEquals("09121110007", text(a, R.id.phoneNumber2));

        // Back with the drawer open closes it and shows no exit toast.
        a.onBackPressed();
        frames(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.END));
        assertNull(ShadowToast.getLatestToast());

        assertEquals(ProfileActivity.class.getName(), open(a, R.id.profile));
        assertEquals(AllTransActivity.class.getName(), open(a, R.id.allTrans));
        assertEquals(AllMSGActivity.class.getName(), open(a, R.id.messages));
        assertEquals(SettingActivity.class.getName(), open(a, R.id.setting));
        assertEquals(AboutUsActivity.class.getName(), open(a, R.id.about));
        assertEquals(ContactUsActivity.class.getName(), open(a, R.id.contactUs));
        assertEquals(CommentActivity.class.getName(), open(a, R.id.comment));
        // The scores item opens no screen and shows the ongoing snackbar instead.
        a.findViewById(R.id.scores).performClick();
        assertEquals(a.getString(R.string.ongoing), snackbar(a));
    }

    @Test
    public void englishScreenIsMirroredAndItsDrawerStillOpensAtEnd() throws Exception {
        TestSupport.registerUser("09121110010");
        // Code "3" is English, yet the layout below is still right-to-left, so END is the left
        // edge.
        MyApplication.setLanguage("3");
        MainActivity a = start();
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        assertEquals(View.LAYOUT_DIRECTION_RTL, drawer.getLayoutDirection());
        a.findViewById(R.id.btnMenu).performClick();
        frames(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        // The open menu sits at the left edge with its content left-aligned.
        assertEquals(0, a.findViewById(R.id.menu).getLeft());
        assertEquals(Gravity.LEFT, ((LinearLayout) a.findViewById(R.id.menu)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
    }

    /** The gallery's media store: one image row whose DATA column is the picked file's path (no cursor for item 0, no DATA for 1). */
    public static class Gallery extends ContentProvider {
        /**
         * path is static because Robolectric creates the provider itself, so the test sets the
         * file to answer before registering the class.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Item 0 answers no cursor at all.
            if (uri.getLastPathSegment().equals("0")) return null;
            // Item 1 answers a cursor whose only column is _id, so it has no DATA column. Other
            // items use the columns asked for.
            MatrixCursor cursor = new MatrixCursor(uri.getLastPathSegment().equals("1") ? new String[]{"_id"} : projection);
            // The row holds one value, and MatrixCursor accepts it only when the cursor has
            // exactly one column.
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        // not used by the screen
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** A square PNG of that side in the app's files; answers its path. */
    private String image(String name, int side) throws Exception {
        // The file lives in the app's files directory and is overwritten if it already exists.
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An ARGB_8888 bitmap of side by side pixels, written as PNG so decoding gives back
            // the same width.
            Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static int avatarWidth(Activity a) {
        // Reads the width of the bitmap the avatar view holds, which tells the 8-pixel old image
        // from the 16-pixel new one.
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.userImage)).getDrawable()).getBitmap().getWidth();
    }

    /** Decoded by the native graphics that the start uses, too. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarPickedFromGalleryIsStoredAndShownInTheDrawer() throws Exception {
        TestSupport.registerUser("09121110008");
        String old = image("old.png", 8);
        app.savePreference("userImage", old);
        Gallery.path = image("new.png", 16);
        // Registers Gallery under the media store authority, so the screen's query for the picked
        // image reaches it.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        MainActivity a = start();
        a.findViewById(R.id.userImage).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        for (String item : new String[]{"0", "1"}) { // providers that give no path leave the avatar as it was
            shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                    new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, item)));
            assertEquals(old, app.getPreference("userImage", ""));
        }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "5")));
        // A usable path replaces the saved avatar, and the view shows the 16-pixel picture at
        // once.
        assertEquals(Gallery.path, app.getPreference("userImage", ""));
        assertEquals(16, avatarWidth(a));
        a.findViewById(R.id.btnMenu).performClick();
        // Opening the drawer keeps the new picture.
        assertEquals(16, avatarWidth(a));

        // A new screen loads the avatar from the saved path.
        MainActivity again = start();
        again.findViewById(R.id.btnMenu).performClick();
        assertEquals(16, avatarWidth(again));
    }

    @Test
    public void playServicesAnswerNotAvailableSoNoFcmTokenIsSent() throws Exception {
        String customerID = TestSupport.registerUser("09121110009");
        List<EventList> events = new ArrayList<>();
        app.addListener((name, data) -> events.add(name));
        start();
        // Play services report themselves unavailable here, so the screen shows their error
        // dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("Google Play services"));
        // Waits for the update check's event, so the token step has had its chance before the test
        // checks that nothing was sent.
        TestSupport.await(() -> events.contains(EventList.UPDATE_NEEDED_OK));
        assertFalse(app.isSendFcmToken());
        // The customer's record has no gcmCode, so no token reached the server.
        assertNull(customer(customerID).get("gcmCode"));
    }
}
