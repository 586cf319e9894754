/*
 * Joins the bodies of all PDUs in an incoming SMS broadcast and, when the text holds a standalone
 * five-digit number, notifies the application listener with the first one.
 */
package ir.dranelia.esaj.Operations;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.SmsMessage;

import ir.dranelia.esaj.Structures.EventList;
import ir.dranelia.esaj.iBHelper.MyApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Takes the five-digit code from an incoming SMS and passes it to SMSVerifyActivity as SMS_RECEIVED.
 */
public class SmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String text = "";
        // Devices below M lack the createFromPdu overload that takes the format extra, hence the
        // version check.
        for (Object pdu : (Object[]) intent.getExtras().get("pdus"))
            text += (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? SmsMessage.createFromPdu((byte[]) pdu, intent.getStringExtra("format"))
                    : SmsMessage.createFromPdu((byte[]) pdu)).getMessageBody();

        // The lookarounds reject longer digit runs: "123456" gives no match, while "code 12345."
        // gives 12345.
        Matcher code = Pattern.compile("(?<!\\d)\\d{5}(?!\\d)").matcher(text);
        if (code.find())
            MyApplication.getInstance().notifyListener(EventList.SMS_RECEIVED, code.group());
    }
}
