/*
 * Connects SettingActivity's @BindView fields to the views of its layout and releases them again.
 * ButterKnife.bind(activity) constructs it, and the one-argument constructor searches the window's
 * decor view. Each field is filled by id and type; a missing or wrongly typed view throws, and the
 * quoted field name appears in the message. unbind clears the target reference first and then
 * every field, so a second call throws IllegalStateException.
 */
package ir.dranelia.esaj.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dranelia.esaj.R;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // Searches from the decor view, so the content view must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        // Ids here must match those in both activity_setting and activity_setting_ltr, because the
        // same binding is used whichever layout onCreate chose.
        target.msgClear = Utils.findRequiredViewAsType(source, R.id.msgClear, "field 'msgClear'", RelativeLayout.class);
        target.transClear = Utils.findRequiredViewAsType(source, R.id.transClear, "field 'transClear'", RelativeLayout.class);
        target.langChange = Utils.findRequiredViewAsType(source, R.id.langChange, "field 'langChange'", RelativeLayout.class);
        target.changePayment = Utils.findRequiredViewAsType(source, R.id.changePayment, "field 'changePayment'", RelativeLayout.class);
        target.accountExit = Utils.findRequiredViewAsType(source, R.id.accountExit, "field 'accountExit'", RelativeLayout.class);
        target.msgCount = Utils.findRequiredViewAsType(source, R.id.msgCount, "field 'msgCount'", TextView.class);
        target.transCount = Utils.findRequiredViewAsType(source, R.id.transCount, "field 'transCount'", TextView.class);
        target.selLang = Utils.findRequiredViewAsType(source, R.id.selLang, "field 'selLang'", TextView.class);
        target.payName = Utils.findRequiredViewAsType(source, R.id.payName, "field 'payName'", TextView.class);
        target.user = Utils.findRequiredViewAsType(source, R.id.user, "field 'user'", TextView.class);
        target.setBack = Utils.findRequiredViewAsType(source, R.id.setBack, "field 'setBack'", ImageView.class);
        target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // The null check is what makes a repeated unbind fail instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.msgClear = null;
        target.transClear = null;
        target.langChange = null;
        target.changePayment = null;
        target.accountExit = null;
        target.msgCount = null;
        target.transCount = null;
        target.selLang = null;
        target.payName = null;
        target.user = null;
        target.setBack = null;
        target.main = null;
    }
}
