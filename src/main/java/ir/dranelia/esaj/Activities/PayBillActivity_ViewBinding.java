/*
 * Connects PayBillActivity's view fields to views in its layout and later clears them. Views that
 * exist in every variant of the bill layout are looked up as required. The image and the four
 * navigation buttons are looked up as optional because some layout variants omit them. unbind
 * nulls all eleven fields and can be called only once.
 */
package ir.dranelia.esaj.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dranelia.esaj.R;

public class PayBillActivity_ViewBinding implements Unbinder {
	private PayBillActivity target;

	/**
	 * Searches the window's decor view, so setContentView must already have run. PayBillActivity
	 * calls bind after choosing its layout.
	 */
	@UiThread public PayBillActivity_ViewBinding(PayBillActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread public PayBillActivity_ViewBinding(PayBillActivity target, View source) {
		this.target = target;

		// A required lookup throws when the id is absent or the view has another type. The error
		// message names the field.
		target.billIndex = Utils.findRequiredViewAsType(source, R.id.billIndex, "field 'billIndex'", EditText.class);
		target.payIndex = Utils.findRequiredViewAsType(source, R.id.payIndex, "field 'payIndex'", EditText.class);
		target.qrScan = Utils.findRequiredViewAsType(source, R.id.qrScan, "field 'qrScan'", TextView.class);
		target.btnPay = Utils.findRequiredViewAsType(source, R.id.btnPay, "field 'btnPay'", Button.class);
		target.billBack = Utils.findRequiredViewAsType(source, R.id.billBack, "field 'billBack'", ImageView.class);
		// An optional lookup leaves the field null when the id is missing from the chosen layout.
		// This is why the activity checks these fields before using them.
		target.payBill = Utils.findOptionalViewAsType(source, R.id.paybill, "field 'payBill'", ImageView.class);
		target.payBillLayout = Utils.findRequiredViewAsType(source, R.id.payBillLayout, "field 'payBillLayout'", LinearLayout.class);
		target.btnMobileBill = Utils.findOptionalViewAsType(source, R.id.btnMobileBill, "field 'btnMobileBill'", LinearLayout.class);
		target.btnSimCharge = Utils.findOptionalViewAsType(source, R.id.btnSimCharge, "field 'btnSimCharge'", LinearLayout.class);
		target.btnWimaxCharge = Utils.findOptionalViewAsType(source, R.id.btnWimaxCharge, "field 'btnWimaxCharge'", LinearLayout.class);
		target.btnGetNet = Utils.findOptionalViewAsType(source, R.id.btnGetNet, "field 'btnGetNet'", LinearLayout.class);
	}

	@Override @CallSuper public void unbind() {
		PayBillActivity target = this.target;
		// A second call finds the target already cleared and throws instead of acting again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Fields are cleared in the same set as they were bound, so the activity keeps no views
		// after unbinding.
		target.billIndex = null;
		target.payIndex = null;
		target.qrScan = null;
		target.btnPay = null;
		target.billBack = null;
		target.payBill = null;
		target.payBillLayout = null;
		target.btnMobileBill = null;
		target.btnSimCharge = null;
		target.btnWimaxCharge = null;
		target.btnGetNet = null;
	}
}
