/*
 * Generated ButterKnife binder that assigns AllTransActivity's nullMSG, msgBack and allMSG fields
 * and nulls them again on unbind.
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

public class AllTransActivity_ViewBinding implements Unbinder {
  private AllTransActivity target;

  @UiThread
  public AllTransActivity_ViewBinding(AllTransActivity target) {
    // Defaulting to the decor view means the content view must already be set when this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllTransActivity_ViewBinding(AllTransActivity target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is absent or the view is not of the
    // requested class.
    target.nullMSG = Utils.findRequiredViewAsType(source, R.id.nullMSG, "field 'nullMSG'", TextView.class);
    target.msgBack = Utils.findRequiredViewAsType(source, R.id.msgBack, "field 'msgBack'", ImageView.class);
    target.allMSG = Utils.findRequiredViewAsType(source, R.id.allMSG, "field 'allMSG'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllTransActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw instead of repeating the work.
    this.target = null;

    target.nullMSG = null;
    target.msgBack = null;
    target.allMSG = null;
  }
}
