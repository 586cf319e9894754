/*
 * Dialog button handler that asks the server for a payment id for the SIM charge held by the given
 * SimChargeActivity. It reads the activity's mobile, amount and operator fields and the app
 * preferences. The reply does not come back here: it arrives as a SIMCHARGE_RESPONSE_OK or
 * SIMCHARGE_RESPONSE_FAILED event, which the activity handles in OnEventFired.
 */
package ir.dranelia.esaj.Activities;

import android.content.DialogInterface;

import ir.dranelia.esaj.Structures.EventList;
import ir.dranelia.esaj.iBHelper.MyApplication;
import ir.dranelia.esaj.iBHelper.Network;

class PaymentIdClickListener implements DialogInterface.OnClickListener {
    final SimChargeActivity activity;

    PaymentIdClickListener(SimChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, int id) {
        // The amount sent is amount × (1 + "tax" preference, default 0.09), truncated to int, so
        // "10000" becomes "10900". chargeMethod is the literal "1" here.
        Network.newConnection(MyApplication.URL.getPaymentIdURL())
                .setParam("mobile", activity.mobile)
                .setParam("amount", String.valueOf((int) (Integer.parseInt(activity.amount) * (1 + Float.parseFloat(activity.app.getPreference("tax", "0.09"))))))
                .setParam("chargeMethod", "1")
                .setParam("customerID", activity.app.getPreference("customerID", ""))
                .setParam("operator", activity.operator)
                .setSuccessListener(EventList.SIMCHARGE_RESPONSE_OK)
                .setFailedListener(EventList.SIMCHARGE_RESPONSE_FAILED)
                .showProgress(activity)
                .start();
    }
}
