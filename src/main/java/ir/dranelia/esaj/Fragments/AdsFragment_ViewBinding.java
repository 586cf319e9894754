/*
 * When the binding is built, it sets the AdsFragment's ads field to the WebView with id wv_ads.
 * unbind nulls that field. The target is cleared first, so a second unbind throws
 * IllegalStateException.
 */
package ir.dranelia.esaj.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dranelia.esaj.R;

public class AdsFragment_ViewBinding implements Unbinder {
    private AdsFragment target;

    @UiThread
    public AdsFragment_ViewBinding(AdsFragment target, View source) {
        this.target = target;

        target.ads = Utils.findRequiredViewAsType(source, R.id.wv_ads, "field 'ads'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AdsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ads = null;
    }
}
