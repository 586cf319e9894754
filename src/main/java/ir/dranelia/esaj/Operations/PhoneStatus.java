/*
 * Dials a code that reports remaining SIM or data balance, chosen by the stored mobile number's
 * prefix, and reads device identifiers. Each dial method puts a constant into the static USSD
 * field and swaps '#' for its URI encoding. It then builds an ACTION_CALL intent, which starts
 * only when CALL_PHONE is already granted; otherwise nothing happens.
 */
package ir.dranelia.esaj.Operations;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import ir.dranelia.esaj.iBHelper.MyApplication;

public class PhoneStatus {

    /**
     * A single static value shared by all instances; each dial call sets it before reading it.
     */
    private static String USSD;
    @SuppressLint("StaticFieldLeak")
    private static MyApplication app = MyApplication.getInstance();

    /**
     * Read once when the object is built. An empty number, or one of no listed operator, dials
     * nothing.
     */
    private String mobileNumber = MyApplication.getInstance().getPreference("mobile", "");

    //Mobile charge codes....
    private static final String MTN_REMAINING_SIM_CHARGE = "*555*1*2*1#";
    private static final String MTN_REMAINING_NET_CHARGE = "*555*1*4*1#";
    private static final String RIGHTEL_REMAINING_SIM_CHARGE = "*140#";
    private static final String RIGHTEL_REMAINING_NET_CHARGE = "*144#";
    private static final String MCI_REMAINING_SIM_CHARGE = "*140*11#";
    private static final String MCI_REMAINING_NET_CHARGE = "*10*320#";

    private static String imei;
    private static String secureId;


    private PhoneStatus() {

    }

    /**
     * Each call builds a new object, so it reads the stored mobile number afresh.
     */
    public static PhoneStatus initiate() {
        return new PhoneStatus();
    }

    private static MyApplication getContext() {
        return app;
    }

    /**
     * USSD is static; a prefix that matches no operator returns before it is read, so no earlier
     * code is dialled again.
     */
    private static String getUSSD() {
        return USSD;
    }

    private static void setUSSD(String set) {
        USSD = set;
    }

    public void remainingSimCharge() {
        // Prefix 091 or 099 picks the MCI_ code, 093 or 090 the MTN_ code, and 092 the RIGHTEL_
        // code. Example: "0935…" dials MTN_REMAINING_SIM_CHARGE.
        if (mobileNumber.startsWith("091") || mobileNumber.startsWith("099")) {
            setUSSD(MCI_REMAINING_SIM_CHARGE);
        } else if (mobileNumber.startsWith("093") || mobileNumber.startsWith("090")) {
            setUSSD(MTN_REMAINING_SIM_CHARGE);
        } else if (mobileNumber.startsWith("092")) {
            setUSSD(RIGHTEL_REMAINING_SIM_CHARGE);
        } else {
            return;
        }

        // In a tel: URI a raw '#' starts the fragment and would be cut off, so it is replaced by
        // "%23". Example: "*140#" becomes "*140%23".
        String encodedHash = Uri.encode("#");
        setUSSD(getUSSD().replace("#", encodedHash));

        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + getUSSD()));
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            // The application context is not an activity, so the call intent needs
            // FLAG_ACTIVITY_NEW_TASK.
            getContext().startActivity(callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Same flow as remainingSimCharge, using the data-balance codes.
     */
    public void remainingNetCharge() {
        if (mobileNumber.startsWith("091") || mobileNumber.startsWith("099")) {
            setUSSD(MCI_REMAINING_NET_CHARGE);
        } else if (mobileNumber.startsWith("093") || mobileNumber.startsWith("090")) {
            setUSSD(MTN_REMAINING_NET_CHARGE);
        } else if (mobileNumber.startsWith("092")) {
            setUSSD(RIGHTEL_REMAINING_NET_CHARGE);
        } else {
            return;
        }

        String encodedHash = Uri.encode("#");
        setUSSD(getUSSD().replace("#", encodedHash));

        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + getUSSD()));
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            getContext().startActivity(callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @SuppressLint("HardwareIds")
    public String SecureId() {
        // Returns the platform's ANDROID_ID value for this device.
        return Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public String Imei() {
        TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(android.content.Context.TELEPHONY_SERVICE);
        // No permission check is made here; the caller must hold READ_PHONE_STATE, or the call
        // throws SecurityException.
        return telephonyManager.getDeviceId();
    }
}
