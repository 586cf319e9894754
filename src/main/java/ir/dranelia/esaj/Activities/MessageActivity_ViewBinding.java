/*
 * Binds MessageActivity's eleven view fields to ids under a root view and clears them again on
 * unbind.
 */
package ir.dranelia.esaj.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dranelia.esaj.R;

public class MessageActivity_ViewBinding implements Unbinder {
    private MessageActivity target;

    /**
     * Defaults the root to the window's decor view, so the content view must already be set.
     */
    @UiThread
    public MessageActivity_ViewBinding(MessageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup is required: a missing id or a view of another class throws
     * IllegalStateException naming the field. All eleven ids must therefore exist in every layout
     * the activity may inflate, both the ltr one and the default one.
     */
    @UiThread
    public MessageActivity_ViewBinding(MessageActivity target, View source) {
        this.target = target;

        target.msgTitle = Utils.findRequiredViewAsType(source, R.id.msgTitle, "field 'msgTitle'", TextView.class);
        target.msgDate = Utils.findRequiredViewAsType(source, R.id.msgDate, "field 'msgDate'", TextView.class);
        target.msgTime = Utils.findRequiredViewAsType(source, R.id.msgTime, "field 'msgTime'", TextView.class);
        target.msgRefCode = Utils.findRequiredViewAsType(source, R.id.msgRefCode, "field 'msgRefCode'", TextView.class);
        target.msgResult = Utils.findRequiredViewAsType(source, R.id.msgResult, "field 'msgResult'", TextView.class);
        target.msgType = Utils.findRequiredViewAsType(source, R.id.msgType, "field 'msgType'", TextView.class);
        target.msgScore = Utils.findRequiredViewAsType(source, R.id.msgScore, "field 'msgScore'", TextView.class);
        target.msgFactor = Utils.findRequiredViewAsType(source, R.id.msgFactor, "field 'msgFactor'", TextView.class);
        target.msgNum = Utils.findRequiredViewAsType(source, R.id.msgNum, "field 'msgNum'", TextView.class);
        target.msgAmount = Utils.findRequiredViewAsType(source, R.id.msgAmount, "field 'msgAmount'", TextView.class);
        target.resIcon = Utils.findRequiredViewAsType(source, R.id.resIcon, "field 'resIcon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field releases the activity's view references; keep this list in step with
        // the constructor.
        target.msgTitle = null;
        target.msgDate = null;
        target.msgTime = null;
        target.msgRefCode = null;
        target.msgResult = null;
        target.msgType = null;
        target.msgScore = null;
        target.msgFactor = null;
        target.msgNum = null;
        target.msgAmount = null;
        target.resIcon = null;
    }
}
