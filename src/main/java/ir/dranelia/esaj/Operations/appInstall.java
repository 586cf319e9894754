package ir.dranelia.esaj.Operations;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import ir.dranelia.esaj.iBHelper.MyApplication;

import timber.log.Timber;

/**
 * Downloads an APK into the public Download folder with the system DownloadManager and, once the
 * download is complete, hands it to the package installer. The version argument (server version
 * name, or the update type) is not needed: the file takes its name from the address.
 */
public class appInstall {
    private static final String APK = "application/vnd.android.package-archive";
    private Context context;
    private String url;

    public appInstall(Context context, String url, String version) {
        this.context = context.getApplicationContext();
        this.url = url;
    }

    /**
     * Installs the new app version; once handed to the installer, MainActivity reports the new
     * version to the server ("sendNewAppVersion").
     */
    public void newVersionInstall() {
        download(url, true);
    }

    public void ikPayInstall() {
        download(url != null ? url : MyApplication.URL.getIkPayURL(), false);
    }

    private void download(String address, final boolean newVersion) {
        Uri uri = Uri.parse(address);
        // The last path segment leaves out the "?rand=" query
        String name = uri.getLastPathSegment();
        final DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        final long id = manager.enqueue(new DownloadManager.Request(uri).setTitle(name).setMimeType(APK)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name));
        Timber.d("LOG: downloading " + address);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id)
                    return;
                c.unregisterReceiver(this);
                // null when the download failed
                Uri apk = manager.getUriForDownloadedFile(id);
                if (apk == null)
                    return;
                if (newVersion)
                    MyApplication.getInstance().saveBoolean("sendNewAppVersion", true);
                c.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(apk, APK)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }
}
