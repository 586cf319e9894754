/*
 * Generated ButterKnife binder that fills AllMSGActivity's three view fields from the layout and
 * clears them again on unbind.
 */
package ir.dranelia.esaj.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dranelia.esaj.R;

public class AllMSGActivity_ViewBinding implements Unbinder {
  private AllMSGActivity target;

  @UiThread
  public AllMSGActivity_ViewBinding(AllMSGActivity target) {
    // The single-argument form searches the window's decor view, so it only works after
    // setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllMSGActivity_ViewBinding(AllMSGActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name appears in that error.
    target.nullMSG = Utils.findRequiredViewAsType(source, R.id.nullMSG, "field 'nullMSG'", TextView.class);
    target.msgBack = Utils.findRequiredViewAsType(source, R.id.msgBack, "field 'msgBack'", ImageView.class);
    target.allMSG = Utils.findRequiredViewAsType(source, R.id.allMSG, "field 'allMSG'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllMSGActivity target = this.target;
    // A second unbind fails fast, because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nullMSG = null;
    target.msgBack = null;
    target.allMSG = null;
  }
}
