/*
 * Binds PackageActivity's view fields to ids under a root view and clears them on unbind. Some ids
 * are required and throw when absent. Others are optional and left null, so layouts without those
 * ids still bind.
 */
package ir.dranelia.esaj.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dranelia.esaj.R;

public class PackageActivity_ViewBinding implements Unbinder {
    private PackageActivity target;

    /**
     * Uses the decor view as root, so this must be called after setContentView.
     */
    @UiThread
    public PackageActivity_ViewBinding(PackageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Required lookups throw IllegalStateException with the field's description when the id is
     * missing or the view has the wrong class.
     */
    @UiThread
    public PackageActivity_ViewBinding(PackageActivity target, View source) {
        this.target = target;

        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        // Field and id names differ on some lines: phoneBook comes from R.id.phoneBook2 and Credit
        // from R.id.credit, so renames must keep these pairings.
        target.phoneBook = Utils.findRequiredViewAsType(source, R.id.phoneBook2, "field 'phoneBook'", ImageView.class);
        target.myNum = Utils.findRequiredViewAsType(source, R.id.myNum, "field 'myNum'", ImageView.class);
        // net is optional and may be null after binding.
        target.net = Utils.findOptionalViewAsType(source, R.id.net, "field 'net'", ImageView.class);
        target.Credit = Utils.findRequiredViewAsType(source, R.id.credit, "field 'Credit'", RelativeLayout.class);
        target.Permanent = Utils.findRequiredViewAsType(source, R.id.Permanent, "field 'Permanent'", RelativeLayout.class);
        target.packagePattern = Utils.findRequiredViewAsType(source, R.id.packagePattern, "field 'packagePattern'", RelativeLayout.class);
        target.mobileClear = Utils.findRequiredViewAsType(source, R.id.mobileClear, "field 'mobileClear'", LinearLayout.class);
        target.packLayout = Utils.findRequiredViewAsType(source, R.id.packLayout, "field 'packLayout'", LinearLayout.class);
        // The four button containers are optional too, so code that uses btnMobileBill,
        // btnPayBill, btnSimCharge or btnWimaxCharge must check for null.
        target.btnMobileBill = Utils.findOptionalViewAsType(source, R.id.btnMobileBill, "field 'btnMobileBill'", LinearLayout.class);
        target.btnPayBill = Utils.findOptionalViewAsType(source, R.id.btnPayBill, "field 'btnPayBill'", LinearLayout.class);
        target.btnSimCharge = Utils.findOptionalViewAsType(source, R.id.btnSimCharge, "field 'btnSimCharge'", LinearLayout.class);
        target.btnWimaxCharge = Utils.findOptionalViewAsType(source, R.id.btnWimaxCharge, "field 'btnWimaxCharge'", LinearLayout.class);
        target.mobileNumber = Utils.findRequiredViewAsType(source, R.id.mobileNumber, "field 'mobileNumber'", EditText.class);
        target.mobileName = Utils.findRequiredViewAsType(source, R.id.mobileName, "field 'mobileName'", TextView.class);
        target.txtCredit = Utils.findRequiredViewAsType(source, R.id.txtCredit, "field 'txtCredit'", TextView.class);
        target.txtPermanent = Utils.findRequiredViewAsType(source, R.id.txtPermanent, "field 'txtPermanent'", TextView.class);
        target.List = Utils.findRequiredViewAsType(source, R.id.List, "field 'List'", ExpandableListView.class);
        target.listLayout = Utils.findRequiredViewAsType(source, R.id.listLayout, "field 'listLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PackageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field is nulled, optional ones included, so nothing from the old layout stays
        // reachable through the activity. Add a line here for each new binding.
        target.back = null;
        target.phoneBook = null;
        target.myNum = null;
        target.net = null;
        target.Credit = null;
        target.Permanent = null;
        target.packagePattern = null;
        target.mobileClear = null;
        target.packLayout = null;
        target.btnMobileBill = null;
        target.btnPayBill = null;
        target.btnSimCharge = null;
        target.btnWimaxCharge = null;
        target.mobileNumber = null;
        target.mobileName = null;
        target.txtCredit = null;
        target.txtPermanent = null;
        target.List = null;
        target.listLayout = null;
    }
}
