package ir.dranelia.esaj.iBHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import ir.dranelia.esaj.R;

import java.util.Locale;

/**
 * Shared dialogs. The answer reaches the caller through Callback.OnResult; cancelling with Back or
 * outside the dialog sends nothing.
 */
public final class Dialogs {

    public interface Callback {
        void OnResult(Object result);
    }

    /**
     * Lets the user pick the payment gateway, stores it as the preference "payment" and answers
     * "saman" or "irankish".
     */
    public static void PaymentSelect(Context context, final Callback callback) {
        final String[] values = {"saman", "irankish"};
        CharSequence[] labels = {context.getString(R.string.saman_payment), context.getString(R.string.irankish_payment)};
        new AlertDialog.Builder(context).setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MyApplication.getInstance().savePreference("payment", values[which]);
                callback.OnResult(values[which]);
            }
        }).show();
    }

    /**
     * Tells that tax (preference "tax", e.g. "0.09") is added to the given amount; answers "ok" or
     * "cancel". A ticked "don't show again" stores "showDialog" = "no".
     */
    @SuppressLint("InflateParams")
    public static void TaxDialog(Context context, String amount, final Callback callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialogs_tax, null);
        final CheckBox noShow = view.findViewById(R.id.taxNoShow);
        int percent = Math.round(Float.parseFloat(MyApplication.getInstance().getPreference("tax", "0.09")) * 100);
        ((TextView) view.findViewById(R.id.taxInfo)).setText(String.format(Locale.US, "%d%% : %,d %s",
                percent, Integer.parseInt(amount), context.getString(R.string.rial)));
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (noShow.isChecked())
                    MyApplication.getInstance().savePreference("showDialog", "no");
                callback.OnResult(which == DialogInterface.BUTTON_POSITIVE ? "ok" : "cancel");
            }
        };
        new AlertDialog.Builder(context).setView(view)
                .setPositiveButton(R.string.ok, answer)
                .setNegativeButton(R.string.del_dialog_cancel, answer).show();
    }
}
