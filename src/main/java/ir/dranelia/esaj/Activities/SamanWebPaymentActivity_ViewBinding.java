/*
 * Connects SamanWebPaymentActivity's WebView field for ButterKnife: a constructor looks up the
 * view once by id, and unbind clears the reference so the activity no longer holds it.
 */
package ir.dranelia.esaj.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dranelia.esaj.R;

public class SamanWebPaymentActivity_ViewBinding implements Unbinder {
  private SamanWebPaymentActivity target;

  @UiThread
  public SamanWebPaymentActivity_ViewBinding(SamanWebPaymentActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SamanWebPaymentActivity_ViewBinding(SamanWebPaymentActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, when the id is absent or the view is
    // not a WebView.
    target.samanWebPayment = Utils.findRequiredViewAsType(source, R.id.saman_payment_web, "field 'samanWebPayment'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SamanWebPaymentActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.samanWebPayment = null;
  }
}
