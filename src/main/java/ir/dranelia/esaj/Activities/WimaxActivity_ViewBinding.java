/*
 * Connects the WimaxActivity view fields to views found by ID in a layout, and clears them again
 * on unbind. Required views must exist in the layout, while the four buttons and the wimax image
 * may be missing and are then left null. unbind can run only once per binding.
 */
package ir.dranelia.esaj.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dranelia.esaj.R;

public class WimaxActivity_ViewBinding implements Unbinder {
    private WimaxActivity target;

    @UiThread
    public WimaxActivity_ViewBinding(WimaxActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WimaxActivity_ViewBinding(WimaxActivity target, View source) {
        this.target = target;

        // A required lookup fails when the ID is missing or has another type, while the optional
        // lookups below return null instead, which is why the activity null-checks those fields.
        target.List = Utils.findRequiredViewAsType(source, R.id.List, "field 'List'", ExpandableListView.class);
        target.wimaxLayout = Utils.findRequiredViewAsType(source, R.id.wimaxLayout, "field 'wimaxLayout'", LinearLayout.class);
        target.btnMobileBill = Utils.findOptionalViewAsType(source, R.id.btnMobileBill, "field 'btnMobileBill'", LinearLayout.class);
        target.btnPayBill = Utils.findOptionalViewAsType(source, R.id.btnPayBill, "field 'btnPayBill'", LinearLayout.class);
        target.btnSimCharge = Utils.findOptionalViewAsType(source, R.id.btnSimCharge, "field 'btnSimCharge'", LinearLayout.class);
        target.btnGetNet = Utils.findOptionalViewAsType(source, R.id.btnGetNet, "field 'btnGetNet'", LinearLayout.class);
        target.modemId = Utils.findRequiredViewAsType(source, R.id.wimaxId, "field 'modemId'", EditText.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.wmxBack, "field 'back'", ImageView.class);
        target.wimax = Utils.findOptionalViewAsType(source, R.id.wimax, "field 'wimax'", ImageView.class);
        target.lstModems = Utils.findRequiredViewAsType(source, R.id.lstWimax, "field 'lstModems'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WimaxActivity target = this.target;
        // The target is cleared first, so a second unbind call throws instead of nulling fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.List = null;
        target.wimaxLayout = null;
        target.btnMobileBill = null;
        target.btnPayBill = null;
        target.btnSimCharge = null;
        target.btnGetNet = null;
        target.modemId = null;
        target.back = null;
        target.wimax = null;
        target.lstModems = null;
    }
}
