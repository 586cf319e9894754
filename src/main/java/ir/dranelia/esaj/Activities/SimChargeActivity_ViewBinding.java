/*
 * Connects SimChargeActivity's view fields to the views of its layout and clears them again on
 * unbind. One constructor searches the window's decor view and the other searches any root view
 * passed in. Most fields are required and throw at bind time when their id is missing or the view
 * has a different type. sim, btnMobileBill, btnPayBill, btnWimaxCharge and btnGetNet are optional
 * and stay null when the inflated layout lacks them. unbind clears the target reference first, so
 * a second call throws IllegalStateException.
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
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dranelia.esaj.R;

public class SimChargeActivity_ViewBinding implements Unbinder {
    private SimChargeActivity target;

    @UiThread
    public SimChargeActivity_ViewBinding(SimChargeActivity target) {
        // Searches from the decor view, so the activity's content view must be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SimChargeActivity_ViewBinding(SimChargeActivity target, View source) {
        this.target = target;
        // The field and id names differ here: mobileNumber is taken from R.id.mobile. The quoted
        // string names the field and appears in the exception if the view is absent.
        target.mobileNumber = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobileNumber'", EditText
                .class);

        target.otherPay = Utils.findRequiredViewAsType(source, R.id.otherPay, "field 'otherPay'", EditText.class);

        target.phoneBook = Utils.findRequiredViewAsType(source, R.id.phoneBook, "field 'phoneBook'",
                ImageView.class);

        target.opName2 = Utils.findRequiredViewAsType(source, R.id.opName2, "field 'opName2'", ImageView
                .class);

        target.myNumber = Utils.findRequiredViewAsType(source, R.id.myNumber, "field 'myNumber'", ImageView
                .class);

        target.btnReturn = Utils.findRequiredViewAsType(source, R.id.btnReturn, "field 'btnReturn'", ImageView
                .class);

        // Uses an optional lookup, which gives null instead of throwing when R.id.sim is not in
        // the layout. Code that reads sim must allow for null.
        target.sim = Utils.findOptionalViewAsType(source, R.id.sim, "field 'sim'", ImageView.class);

        // The id is the lower-case normalcharge while the field is normalCharge, so the id must be
        // written exactly as it is in the layout.
        target.normalCharge = Utils.findRequiredViewAsType(source, R.id.normalcharge, "field 'normalCharge'", RelativeLayout.class);

        target.amazingCharge = Utils.findRequiredViewAsType(source, R.id.amazingCharge, "field 'amazingCharge'", RelativeLayout.class);

        target.items = Utils.findRequiredViewAsType(source, R.id.items, "field 'items'", RelativeLayout.class);

        target.imgRightel = Utils.findRequiredViewAsType(source, R.id.imgRightel, "field 'imgRightel'", RelativeLayout.class);

        target.imgAval = Utils.findRequiredViewAsType(source, R.id.imgAval, "field 'imgAval'", RelativeLayout.class);

        target.imgIrancell = Utils.findRequiredViewAsType(source, R.id.imgIrancell, "field 'imgIrancell'", RelativeLayout.class);

        target.numClear = Utils.findRequiredViewAsType(source, R.id.numClear, "field 'numClear'", LinearLayout.class);

        target.realrel = Utils.findRequiredViewAsType(source, R.id.realrel, "field 'realrel'", LinearLayout.class);

        target.chrgMethod = Utils.findRequiredViewAsType(source, R.id.chrgMethod, "field 'chrgMethod'", LinearLayout.class);

        target.operatorList = Utils.findRequiredViewAsType(source, R.id.operatorList, "field 'operatorList'", LinearLayout.class);

        // These four buttons are optional like sim, so the layout may leave out any of them
        // without bind failing, and each may then be null.
        target.btnMobileBill = Utils.findOptionalViewAsType(source, R.id.btnMobileBill, "field 'btnMobileBill'", LinearLayout.class);

        target.btnPayBill = Utils.findOptionalViewAsType(source, R.id.btnPayBill, "field 'btnPayBill'", LinearLayout.class);

        target.btnWimaxCharge = Utils.findOptionalViewAsType(source, R.id.btnWimaxCharge, "field 'btnWimaxCharge'", LinearLayout.class);

        target.btnGetNet = Utils.findOptionalViewAsType(source, R.id.btnGetNet, "field 'btnGetNet'", LinearLayout.class);

        target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", LinearLayout.class);

        // Several fields are bound to ids with other names: txtnormal to txtCredit, chargeBalance
        // to qrScan and name to mobileName. Renaming either side needs the matching change here.
        target.txtnormal = Utils.findRequiredViewAsType(source, R.id.txtCredit, "field 'txtnormal'", TextView.class);

        target.txtamazing = Utils.findRequiredViewAsType(source, R.id.txtamazing, "field 'txtamazing'", TextView.class);

        target.chargeBalance = Utils.findRequiredViewAsType(source, R.id.qrScan, "field 'chargeBalance'", TextView.class);

        target.one = Utils.findRequiredViewAsType(source, R.id.one, "field 'one'", TextView.class);

        target.two = Utils.findRequiredViewAsType(source, R.id.two, "field 'two'", TextView.class);

        target.five = Utils.findRequiredViewAsType(source, R.id.five, "field 'five'", TextView.class);

        target.ten = Utils.findRequiredViewAsType(source, R.id.ten, "field 'ten'", TextView.class);

        target.twenty = Utils.findRequiredViewAsType(source, R.id.twenty, "field 'twenty'", TextView.class);

        target.other = Utils.findRequiredViewAsType(source, R.id.other, "field 'other'", TextView.class);

        target.name = Utils.findRequiredViewAsType(source, R.id.mobileName, "field 'name'", TextView.class);

        // buyCharge is the only Button lookup, so its view in the layout must be a Button or a
        // subclass, or the typed lookup throws.
        target.buyCharge = Utils.findRequiredViewAsType(source, R.id.buyCharge, "field 'buyCharge'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading and checking the reference before clearing it makes a second unbind throw rather
        // than touch the activity again.
        SimChargeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mobileNumber = null;
        target.otherPay = null;
        target.phoneBook = null;
        target.opName2 = null;
        target.myNumber = null;
        target.btnReturn = null;
        // Optional fields are cleared too, so after unbind every field, required or optional, is
        // null.
        target.sim = null;
        target.normalCharge = null;
        target.amazingCharge = null;
        target.items = null;
        target.imgRightel = null;
        target.imgAval = null;
        target.imgIrancell = null;
        target.numClear = null;
        target.realrel = null;
        target.chrgMethod = null;
        target.operatorList = null;
        target.btnMobileBill = null;
        target.btnPayBill = null;
        target.btnWimaxCharge = null;
        target.btnGetNet = null;
        target.main = null;
        target.txtnormal = null;
        target.txtamazing = null;
        target.chargeBalance = null;
        target.one = null;
        target.two = null;
        target.five = null;
        target.ten = null;
        target.twenty = null;
        target.other = null;
        target.name = null;
        target.buyCharge = null;
    }
}
