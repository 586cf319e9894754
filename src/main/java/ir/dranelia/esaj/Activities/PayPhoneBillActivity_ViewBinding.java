/*
 * Binds the views of a PayPhoneBillActivity layout to that activity's fields, and releases them
 * again. The constructor looks up each resource id under a root view, checks that it has the
 * expected widget type and stores it in the matching field of the target. unbind then sets every
 * one of those fields back to null. The binding keeps the target until unbind is called, and
 * unbind may run only once per binding.
 */
package ir.dranelia.esaj.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dranelia.esaj.R;

public class PayPhoneBillActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. It stays set from construction until unbind, and null
     * afterwards means the bindings are already cleared.
     */
    private PayPhoneBillActivity target;

    @UiThread
    public PayPhoneBillActivity_ViewBinding(PayPhoneBillActivity target) {
        // Uses the window's decor view as the root for every lookup, so the activity's content
        // view must already be set. Otherwise the required lookups below find nothing and throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PayPhoneBillActivity_ViewBinding(PayPhoneBillActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is absent under source or the view is not of the
        // given class. The third argument is the field description used in that error. Several ids
        // differ from their field names, such as pgBack here, barcod and mobileName.
        target.back = Utils.findRequiredViewAsType(source, R.id.pgBack, "field 'back'", ImageView.class);
        target.phoneBook = Utils.findRequiredViewAsType(source, R.id.phoneBook, "field 'phoneBook'", ImageView.class);
        // Optional lookup: phoneBill is left null when the layout has no view with id phonebill,
        // so code that reads this field must allow for null.
        target.phoneBill = Utils.findOptionalViewAsType(source, R.id.phonebill, "field 'phoneBill'", ImageView.class);
        target.myNum = Utils.findRequiredViewAsType(source, R.id.myNum, "field 'myNum'", ImageView.class);
        target.mobileNumber = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobileNumber'", EditText.class);
        target.bill = Utils.findRequiredViewAsType(source, R.id.bill, "field 'bill'", EditText.class);
        target.payIndex = Utils.findRequiredViewAsType(source, R.id.payIndex, "field 'payIndex'", EditText.class);
        target.billIndex = Utils.findRequiredViewAsType(source, R.id.billIndex, "field 'billIndex'", EditText.class);
        target.btnBuy = Utils.findRequiredViewAsType(source, R.id.btnBuy, "field 'btnBuy'", Button.class);
        target.avalLayout = Utils.findRequiredViewAsType(source, R.id.avalLayout, "field 'avalLayout'", TableLayout.class);
        target.irancell = Utils.findRequiredViewAsType(source, R.id.irancell, "field 'irancell'", RelativeLayout.class);
        target.aval = Utils.findRequiredViewAsType(source, R.id.aval, "field 'aval'", RelativeLayout.class);
        target.barcode = Utils.findRequiredViewAsType(source, R.id.barcod, "field 'barcode'", RelativeLayout.class);
        target.txtAval = Utils.findRequiredViewAsType(source, R.id.txtAval, "field 'txtAval'", TextView.class);
        target.txtIrancell = Utils.findRequiredViewAsType(source, R.id.txtIrancell, "field 'txtIrancell'", TextView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.mobileName, "field 'name'", TextView.class);
        target.numClear = Utils.findRequiredViewAsType(source, R.id.numClear, "field 'numClear'", LinearLayout.class);
        target.irancellLayout = Utils.findRequiredViewAsType(source, R.id.irancellLayout, "field 'irancellLayout'", LinearLayout.class);
        target.phonBillLayout = Utils.findRequiredViewAsType(source, R.id.phonBillLayout, "field 'phonBillLayout'", LinearLayout.class);
        // These four buttons are optional as well and may each be null, depending on which layout
        // the activity inflated.
        target.btnPayBill = Utils.findOptionalViewAsType(source, R.id.btnPayBill, "field 'btnPayBill'", LinearLayout.class);
        target.btnSimCharge = Utils.findOptionalViewAsType(source, R.id.btnSimCharge, "field 'btnSimCharge'", LinearLayout.class);
        target.btnWimaxCharge = Utils.findOptionalViewAsType(source, R.id.btnWimaxCharge, "field 'btnWimaxCharge'", LinearLayout.class);
        target.btnGetNet = Utils.findOptionalViewAsType(source, R.id.btnGetNet, "field 'btnGetNet'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PayPhoneBillActivity target = this.target;
        // A second unbind on the same binding fails here instead of silently nulling fields a
        // second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding drops its own reference first, so the target is no longer held through this
        // object either.
        this.target = null;

        // Every bound field is cleared, optional ones included, so the activity stops referring to
        // views of a layout that is being torn down.
        target.back = null;
        target.phoneBook = null;
        target.phoneBill = null;
        target.myNum = null;
        target.mobileNumber = null;
        target.bill = null;
        target.payIndex = null;
        target.billIndex = null;
        target.btnBuy = null;
        target.avalLayout = null;
        target.irancell = null;
        target.aval = null;
        target.barcode = null;
        target.txtAval = null;
        target.txtIrancell = null;
        target.name = null;
        target.numClear = null;
        target.irancellLayout = null;
        target.phonBillLayout = null;
        target.btnPayBill = null;
        target.btnSimCharge = null;
        target.btnWimaxCharge = null;
        target.btnGetNet = null;
    }
}
