/*
 * Binds the five message-screen views of a PayamActivity by id under a root view, checking the
 * type of each one, and clears them again on unbind. All five lookups are required, so building
 * the binding fails if the layout lacks any of those ids. unbind can be called only once per
 * binding.
 */
package ir.dranelia.esaj.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dranelia.esaj.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class PayamActivity_ViewBinding implements Unbinder {
    /**
     * Held from construction until unbind. Null means the fields have already been released.
     */
    private PayamActivity target;

    @UiThread
    public PayamActivity_ViewBinding(PayamActivity target) {
        // Looks views up under the window's decor view, so it must run after the content view is
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PayamActivity_ViewBinding(PayamActivity target, View source) {
        this.target = target;

        // A missing id or a different widget type throws here, and the error message names the
        // field.
        target.msgDate = Utils.findRequiredViewAsType(source, R.id.msgDate, "field 'msgDate'", TextView.class);
        target.msgTime = Utils.findRequiredViewAsType(source, R.id.msgTime, "field 'msgTime'", TextView.class);
        target.msgTitle = Utils.findRequiredViewAsType(source, R.id.msgTitle, "field 'msgTitle'", TextView.class);
        target.msgDescription = Utils.findRequiredViewAsType(source, R.id.msgDescription, "field 'msgDescription'", HtmlTextView.class);
        target.btnMsgBack = Utils.findRequiredViewAsType(source, R.id.btnMsgBack, "field 'btnMsgBack'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PayamActivity target = this.target;
        // Calling unbind twice throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releases every bound view so that the activity no longer refers to them.
        target.msgDate = null;
        target.msgTime = null;
        target.msgTitle = null;
        target.msgDescription = null;
        target.btnMsgBack = null;
    }
}
