/*
 * Binds ModemListActivity's list and empty-text views by id and clears them on unbind.
 */
package ir.dranelia.esaj.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dranelia.esaj.R;

public class ModemListActivity_ViewBinding implements Unbinder {
  private ModemListActivity target;

  @UiThread
  public ModemListActivity_ViewBinding(ModemListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Both ids are required. If either is missing from the inflated layout or has another type,
   * binding throws IllegalStateException.
   */
  @UiThread
  public ModemListActivity_ViewBinding(ModemListActivity target, View source) {
    this.target = target;

    target.modemList = Utils.findRequiredViewAsType(source, R.id.modemList, "field 'modemList'", RecyclerView.class);
    target.lstNull = Utils.findRequiredViewAsType(source, R.id.lstNull, "field 'lstNull'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModemListActivity target = this.target;
    // Once unbound, target is null and a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these drops the activity's view references.
    target.modemList = null;
    target.lstNull = null;
  }
}
