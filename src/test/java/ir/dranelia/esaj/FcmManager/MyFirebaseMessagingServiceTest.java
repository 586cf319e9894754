/*
 * Feeds MyFirebaseMessagingService data messages keyed by GCM_MESSAGE_KEY_* names. For each kind
 * it checks what is stored, which static in MyApplication changes, which activity starts, and
 * which notification is posted and where tapping it leads. One test sends a broadcast instead, so
 * the push goes through Firebase's manifest receiver. The keys are tried in a fixed order, and a
 * key the service does not know does nothing. tearDown resets the getFCM flag and appUpdate, and
 * drops the queue, because static state outlives each test.
 */
package ir.dranelia.esaj.FcmManager;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import ir.dranelia.esaj.Activities.LanguageActivity;
import ir.dranelia.esaj.Activities.MessageActivity;
import ir.dranelia.esaj.Activities.PayamActivity;
import ir.dranelia.esaj.Activities.UpdateActivity;
import ir.dranelia.esaj.R;
import ir.dranelia.esaj.Structures.FcmAppUpdate;
import ir.dranelia.esaj.Structures.FcmMessage;
import ir.dranelia.esaj.Structures.FcmTransaction;
import ir.dranelia.esaj.Structures.FcmTransactionDao;
import ir.dranelia.esaj.TestSupport;
import ir.dranelia.esaj.iBHelper.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;

import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    private final MyApplication app = MyApplication.getInstance();
    /**
     * JUnit builds a new test instance for every test, so each test gets a freshly created
     * service.
     */
    private final MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

    @After
    public void tearDown() {
        MyApplication.getFCM = false;
        MyApplication.appUpdate = new FcmAppUpdate();
        TestSupport.dropQueue();
    }

    /** Hands the service a data message with one key, as the push service does. */
    private void push(String key, String value) {
        // A message with a single data entry, so the tried order of keys does not matter here.
        service.onMessageReceived(new RemoteMessage.Builder("esaj@fcm").addData(key, value).build());
    }

    /** The single notification the service posts (id 0), on a channel that exists. */
    private Notification posted() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(0);
        // Every notification the service posts is titled with the app name.
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        // Android 8+ drops a notification whose channel the app never created.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        return notification;
    }

    private boolean nonePosted() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty();
    }

    private Intent tapTarget(Notification notification) {
        // The intent saved in the notification's PendingIntent is what a tap would start.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    /** Play services sends a push as a broadcast; Firebase's receiver in the manifest hands it to this service. */
    @Test
    public void aBroadcastPushReachesTheService() throws Exception {
        Intent bind = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // When Firebase binds for the MESSAGING_EVENT action, Robolectric hands back this
        // service's binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, MyFirebaseMessagingService.class), service.onBind(bind));
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("GCM_MESSAGE_KEY_MESSAGE", "{\"title\":\"News\",\"message\":\"m\",\"datetime\":\"2018-05-01 13:45:10\"}"));
        // Firebase hands the push over on its own thread: wait for its notification too, the last thing it does,
        // so that nothing of this test is still running in the next one.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both must hold: the stored message and notification id 0.
        TestSupport.await(() -> app.getDaoSession().getFcmMessageDao().count() == 1 && shadowOf(manager).getNotification(0) != null);
    }

    @Test
    public void chargePushStoresTransactionAndOpensReceiptWithoutNotification() {
        push("GCM_MESSAGE_KEY_CHARGE", "{\"referenceCode\":\"123456789012\",\"message\":\"Top-up successful\",\"paymentID\":\"98765\","
                + "\"result\":true,\"datetime\":\"2018-05-01 13:45:10\",\"chargeMethod\":\"1\",\"mobile\":\"09351234567\",\"amount\":\"10900\",\"score\":\"10\",\"profileID\":\"0\"}");
        FcmTransaction stored = app.getDaoSession().getFcmTransactionDao().queryBuilder()
                .where(FcmTransactionDao.Properties.PaymentID.eq("98765")).unique();
        assertEquals("09351234567", stored.getMobile());
        assertEquals("10900", stored.getAmount());
        // A charge push raises the static getFCM flag, which tearDown resets.
        assertTrue(MyApplication.getFCM);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), started.getComponent().getClassName());
        // NEW_TASK is set on the receipt screen's intent because it starts from a service, not an
        // activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(nonePosted());
    }

    @Test
    public void messagePushStoresMessageAndItsNotificationOpensPayam() {
        push("GCM_MESSAGE_KEY_MESSAGE", "{\"title\":\"News\",\"message\":\"<p>Hello</p>\",\"datetime\":\"2018-05-01 13:45:10\"}");
        FcmMessage stored = app.getDaoSession().getFcmMessageDao().loadAll().get(0);
        assertEquals("News", stored.getTitle());
        // The message body is stored as received, HTML tags included.
        assertEquals("<p>Hello</p>", stored.getMessage());
        Notification notification = posted();
        // The notification's text is the message title.
        assertEquals("News", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(PayamActivity.class.getName(), tapTarget(notification).getComponent().getClassName());
    }

    @Test
    public void updatePushKeepsUpdateAndItsNotificationOpensUpdateActivity() {
        push("GCM_MESSAGE_KEY_UPDATES", "{\"type\":\"1\",\"url\":\"https://payapp.example/app/upload/Apps\",\"name\":\"MyApp_Android.1.38.0.apk\"}");
        // An update push is held in the static appUpdate that the update screen reads.
        assertEquals("1", MyApplication.appUpdate.getType());
        assertEquals("MyApp_Android.1.38.0.apk", MyApplication.appUpdate.getName());
        Notification notification = posted();
        assertEquals(app.getString(R.string.new_app_update), notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(UpdateActivity.class.getName(), tapTarget(notification).getComponent().getClassName());
    }

    @Test
    public void packagesPushWithNewStampFetchesAndCachesTheList() throws Exception {
        AppServer server = AppServer.shared();
        push("GCM_MESSAGE_KEY_IRANCELL_INTERNET_PACKAGES_UPDATE", "{\"datetime\":\"2018-05-02 00:00:00\"}");
        // The fetch runs off the main thread and stores the push's datetime as lastPackages when
        // it completes.
        TestSupport.await(() -> app.getPreference("lastPackages", "0").equals("2018-05-02 00:00:00"));
        // One cached Extra row per line of the package file except one.
        assertEquals(Files.readAllLines(server.packages).size() - 1, app.getDaoSession().getExtraDao().count());
        assertTrue(nonePosted());
    }

    @Test
    public void packagesPushWithTheSavedStampFetchesNothing() throws Exception {
        AppServer.shared();
        app.savePreference("lastPackages", "2018-05-02 00:00:00");
        push("GCM_MESSAGE_KEY_IRANCELL_INTERNET_PACKAGES_UPDATE", "{\"datetime\":\"2018-05-02 00:00:00\"}");
        // Gives any background fetch time to run and drains main-thread work, so a zero count
        // means nothing was fetched.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, app.getDaoSession().getExtraDao().count());
    }

    @Test
    public void logoutPushUnregistersAndItsNotificationOpensLanguage() {
        // A registered user is needed to observe that the logout push unregisters.
        app.saveRegisterInfo("09120000000", "1234", "77");
        push("GCM_MESSAGE_KEY_CUSTOMER_LOGOUT", "now");
        assertFalse(app.isRegistered());
        Intent target = tapTarget(posted());
        assertEquals(LanguageActivity.class.getName(), target.getComponent().getClassName());
        // CLEAR_TASK on the language screen's intent drops the app's existing screens when the
        // notification is tapped.
        assertTrue((target.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /** The keys are tried in a fixed order: a payload with several is handled as the first. */
    @Test
    public void firstKeyInOrderWins() {
        service.onMessageReceived(new RemoteMessage.Builder("esaj@fcm")
                .addData("GCM_MESSAGE_KEY_UPDATES", "{\"type\":\"3\"}")
                .addData("GCM_MESSAGE_KEY_MESSAGE", "{\"title\":\"T\",\"message\":\"m\",\"datetime\":\"2018-05-01 10:00:00\"}").build());
        // The update key is added first, yet the message is what gets stored, so the message key
        // comes earlier in the service's order.
        assertEquals(1, app.getDaoSession().getFcmMessageDao().count());
        // appUpdate still holds the fresh FcmAppUpdate from tearDown, so its type stays null.
        assertNull(MyApplication.appUpdate.getType());
    }

    /** A push with no known key does not run the previous push's kind again. */
    @Test
    public void unknownPushAfterALogoutPushLeavesTheUserRegistered() {
        push("GCM_MESSAGE_KEY_CUSTOMER_LOGOUT", "now");
        // Registering again after the logout push means a repeat of that push's handling would
        // show up as a logout.
        app.saveRegisterInfo("09120000000", "1234", "77");
        push("GCM_MESSAGE_KEY_SOMETHING_NEW", "x");
        assertTrue(app.isRegistered());
    }
}
