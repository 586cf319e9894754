/*
 * Binds a PayActivity's ikWeb and webBack fields to the WebView and image with ids web and
 * webBack, found under the window's decor view or a given root. unbind nulls both fields and
 * clears the stored target, so only its first call succeeds and a second throws
 * IllegalStateException.
 */
package ir.dranelia.esaj.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dranelia.esaj.R;

public class PayActivity_ViewBinding implements Unbinder {
    private PayActivity target;

    @UiThread
    public PayActivity_ViewBinding(PayActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PayActivity_ViewBinding(PayActivity target, View source) {
        this.target = target;

        target.ikWeb = Utils.findRequiredViewAsType(source, R.id.web, "field 'ikWeb'", WebView.class);
        target.webBack = Utils.findRequiredViewAsType(source, R.id.webBack, "field 'webBack'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PayActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ikWeb = null;
        target.webBack = null;
    }
}
