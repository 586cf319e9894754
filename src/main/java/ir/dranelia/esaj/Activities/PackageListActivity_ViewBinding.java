/*
 * Connects PackageListActivity's view fields to views in its layout and later clears them. The
 * one-argument constructor searches the window's decor view, while the two-argument constructor
 * searches a given root. unbind nulls every field and can be called only once.
 */
package ir.dranelia.esaj.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dranelia.esaj.R;

public class PackageListActivity_ViewBinding implements Unbinder {
	private PackageListActivity target;

	/**
	 * Uses the activity's decor view as the search root, so the layout must already be set.
	 */
	@UiThread public PackageListActivity_ViewBinding(PackageListActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread public PackageListActivity_ViewBinding(PackageListActivity target, View source) {
		this.target = target;

		// Each lookup is required: a missing id or a view of another type throws at bind time,
		// naming the field.
		target.List = Utils.findRequiredViewAsType(source, R.id.List, "field 'List'", ExpandableListView.class);
		target.realrel = Utils.findRequiredViewAsType(source, R.id.realrel, "field 'realrel'", LinearLayout.class);
		target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", LinearLayout.class);
		target.netChargeBalance = Utils.findRequiredViewAsType(source, R.id.netChargeBalance, "field 'netChargeBalance'", TextView.class);
		target.pkgName = Utils.findRequiredViewAsType(source, R.id.pkgName, "field 'pkgName'", TextView.class);
		target.netBack = Utils.findRequiredViewAsType(source, R.id.netBack, "field 'netBack'", ImageView.class);
	}

	/**
	 * The target reference is cleared first, so a second unbind finds null and throws
	 * IllegalStateException.
	 */
	@Override @CallSuper public void unbind() {
		PackageListActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.List = null;
		target.realrel = null;
		target.main = null;
		target.netChargeBalance = null;
		target.pkgName = null;
		target.netBack = null;
	}
}
