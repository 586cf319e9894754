/*
 * Connects LastTransActivity's fields to the views in its layout with ButterKnife and detaches
 * them later. Binding finds each view by id under one source view and assigns it to an activity
 * field. unbind reverses this field by field and forgets the activity. The views form four card
 * groups prefixed fs, ss, fn and sn, each with charge, amount and mobile texts. Around them sit
 * two description texts, header images, a divider, a root layout, a nullTrans text and four run
 * texts.
 */
package ir.dranelia.esaj.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dranelia.esaj.R;

public class LastTransActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and a later unbind sees that and throws.
   */
  private LastTransActivity target;

  @UiThread
  public LastTransActivity_ViewBinding(LastTransActivity target) {
    // Lookups default to the decor view of the activity's window, so the layout must be set before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LastTransActivity_ViewBinding(LastTransActivity target, View source) {
    this.target = target;

    // Each call throws when the id is absent under source or the view is not of the requested
    // class; the quoted text names the field in the error.
    target.lastBack = Utils.findRequiredViewAsType(source, R.id.lastBack, "field 'lastBack'", ImageView.class);
    target.firstNet = Utils.findRequiredViewAsType(source, R.id.firstNet, "field 'firstNet'", ImageView.class);
    // secondNet is read from the id secendNet, spelled as in the layout, so the two must stay in
    // step when the layout is edited.
    target.secondNet = Utils.findRequiredViewAsType(source, R.id.secendNet, "field 'secondNet'", ImageView.class);
    // divider is taken as a plain View, so no class check is made for it.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    // rootLayout comes from the id named a, so searching the layout for rootLayout finds nothing.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.a, "field 'rootLayout'", LinearLayout.class);
    target.nullTrans = Utils.findRequiredViewAsType(source, R.id.nullTrans, "field 'nullTrans'", TextView.class);
    target.fsCard = Utils.findRequiredViewAsType(source, R.id.fsCard, "field 'fsCard'", CardView.class);
    target.ssCard = Utils.findRequiredViewAsType(source, R.id.ssCard, "field 'ssCard'", CardView.class);
    target.fnCard = Utils.findRequiredViewAsType(source, R.id.fnCard, "field 'fnCard'", CardView.class);
    target.snCard = Utils.findRequiredViewAsType(source, R.id.snCard, "field 'snCard'", CardView.class);
    target.fsCharge = Utils.findRequiredViewAsType(source, R.id.fsCharge, "field 'fsCharge'", TextView.class);
    target.fsAmount = Utils.findRequiredViewAsType(source, R.id.fsAmount, "field 'fsAmount'", TextView.class);
    target.fsMobile = Utils.findRequiredViewAsType(source, R.id.fsMobile, "field 'fsMobile'", TextView.class);
    target.ssCharge = Utils.findRequiredViewAsType(source, R.id.ssCharge, "field 'ssCharge'", TextView.class);
    target.ssAmount = Utils.findRequiredViewAsType(source, R.id.ssAmount, "field 'ssAmount'", TextView.class);
    target.ssMobile = Utils.findRequiredViewAsType(source, R.id.ssMobile, "field 'ssMobile'", TextView.class);
    target.fnCharge = Utils.findRequiredViewAsType(source, R.id.fnCharge, "field 'fnCharge'", TextView.class);
    target.fnAmount = Utils.findRequiredViewAsType(source, R.id.fnAmount, "field 'fnAmount'", TextView.class);
    target.fnMobile = Utils.findRequiredViewAsType(source, R.id.fnMobile, "field 'fnMobile'", TextView.class);
    target.snCharge = Utils.findRequiredViewAsType(source, R.id.snCharge, "field 'snCharge'", TextView.class);
    target.snAmount = Utils.findRequiredViewAsType(source, R.id.snAmount, "field 'snAmount'", TextView.class);
    target.snMobile = Utils.findRequiredViewAsType(source, R.id.snMobile, "field 'snMobile'", TextView.class);
    target.fnDesc = Utils.findRequiredViewAsType(source, R.id.fnDesc, "field 'fnDesc'", TextView.class);
    target.snDesc = Utils.findRequiredViewAsType(source, R.id.snDesc, "field 'snDesc'", TextView.class);
    // The four run fields come from the ids runFS, runSS, runFN and runSN, not from ids named
    // after the fields.
    target.simFirstCharge = Utils.findRequiredViewAsType(source, R.id.runFS, "field 'simFirstCharge'", TextView.class);
    target.simSecondCharge = Utils.findRequiredViewAsType(source, R.id.runSS, "field 'simSecondCharge'", TextView.class);
    target.netFirstCharge = Utils.findRequiredViewAsType(source, R.id.runFN, "field 'netFirstCharge'", TextView.class);
    target.netSecondCharge = Utils.findRequiredViewAsType(source, R.id.runSN, "field 'netSecondCharge'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LastTransActivity target = this.target;
    // Guards against a second unbind on the same instance.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments every bound field reads null, so any code touching them after unbind
    // gets a NullPointerException rather than a stale view.
    target.lastBack = null;
    target.firstNet = null;
    target.secondNet = null;
    target.divider = null;
    target.rootLayout = null;
    target.nullTrans = null;
    target.fsCard = null;
    target.ssCard = null;
    target.fnCard = null;
    target.snCard = null;
    target.fsCharge = null;
    target.fsAmount = null;
    target.fsMobile = null;
    target.ssCharge = null;
    target.ssAmount = null;
    target.ssMobile = null;
    target.fnCharge = null;
    target.fnAmount = null;
    target.fnMobile = null;
    target.snCharge = null;
    target.snAmount = null;
    target.snMobile = null;
    target.fnDesc = null;
    target.snDesc = null;
    target.simFirstCharge = null;
    target.simSecondCharge = null;
    target.netFirstCharge = null;
    target.netSecondCharge = null;
  }
}
