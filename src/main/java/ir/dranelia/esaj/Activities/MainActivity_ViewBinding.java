/*
 * Connects MainActivity's view fields to the widgets of its inflated layout and later detaches
 * them. A constructor looks up each id under a root view and stores the cast result into the
 * matching field of the activity, and unbind reverses this by nulling every field. Construction
 * must happen after the layout is set, and unbind may run only once per instance.
 */
package ir.dranelia.esaj.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dranelia.esaj.Operations.RoundedImageView;
import ir.dranelia.esaj.R;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields this binder fills. It is non-null from construction until unbind, and
     * its null state is what marks the bindings as cleared.
     */
    private MainActivity target;

    /**
     * Uses the window's decor view as the lookup root, so every id is searched across the whole
     * activity window. The content view must already be set, or the required lookups fail.
     */
    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Takes an explicit root view for the lookups. Each required lookup throws
     * IllegalStateException, naming the field from its description string, when the id is missing
     * or the view is not of the requested class. A layout change that drops one of these ids
     * therefore fails here at bind time.
     */
    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.mNumber = Utils.findRequiredViewAsType(source, R.id.phoneNumber, "field 'mNumber'", TextView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
        target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", TextView.class);
        target.userName2 = Utils.findRequiredViewAsType(source, R.id.userName2, "field 'userName2'", TextView.class);
        target.phoneNumber2 = Utils.findRequiredViewAsType(source, R.id.phoneNumber2, "field 'phoneNumber2'", TextView.class);
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.btnMenu = Utils.findRequiredViewAsType(source, R.id.btnMenu, "field 'btnMenu'", ImageView.class);
        target.userImage = Utils.findRequiredViewAsType(source, R.id.userImage, "field 'userImage'", RoundedImageView.class);
        target.profile = Utils.findRequiredViewAsType(source, R.id.profile, "field 'profile'", LinearLayout.class);
        target.allTrans = Utils.findRequiredViewAsType(source, R.id.allTrans, "field 'allTrans'", LinearLayout.class);
        target.messages = Utils.findRequiredViewAsType(source, R.id.messages, "field 'messages'", LinearLayout.class);
        target.scores = Utils.findRequiredViewAsType(source, R.id.scores, "field 'scores'", LinearLayout.class);
        target.setting = Utils.findRequiredViewAsType(source, R.id.setting, "field 'setting'", LinearLayout.class);
        target.about = Utils.findRequiredViewAsType(source, R.id.about, "field 'about'", LinearLayout.class);
        // These three use the optional lookup, which stores null instead of failing when the id is
        // absent from the layout, so code that reads llMSG, llTrans or llScore has to allow for
        // null.
        target.llMSG = Utils.findOptionalViewAsType(source, R.id.llMSG, "field 'llMSG'", LinearLayout.class);
        target.llTrans = Utils.findOptionalViewAsType(source, R.id.llTrans, "field 'llTrans'", LinearLayout.class);
        target.llScore = Utils.findOptionalViewAsType(source, R.id.llScore, "field 'llScore'", LinearLayout.class);
        // The field name and the id differ here: btnGetCharge is wired to R.id.btnSimCharge, so
        // renaming either side must keep this pairing.
        target.btnGetCharge = Utils.findRequiredViewAsType(source, R.id.btnSimCharge, "field 'btnGetCharge'", LinearLayout.class);
        target.btnGetNet = Utils.findRequiredViewAsType(source, R.id.btnGetNet, "field 'btnGetNet'", LinearLayout.class);
        target.btnWimaxCharge = Utils.findRequiredViewAsType(source, R.id.btnWimaxCharge, "field 'btnWimaxCharge'", LinearLayout.class);
        target.btnMobileBill = Utils.findRequiredViewAsType(source, R.id.btnMobileBill, "field 'btnMobileBill'", LinearLayout.class);
        target.btnPayBill = Utils.findRequiredViewAsType(source, R.id.btnPayBill, "field 'btnPayBill'", LinearLayout.class);
        target.btnRepeatLast = Utils.findRequiredViewAsType(source, R.id.btnRepeatLast, "field 'btnRepeatLast'", LinearLayout.class);
        target.menu = Utils.findRequiredViewAsType(source, R.id.menu, "field 'menu'", LinearLayout.class);
        target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", LinearLayout.class);
        target.contactUs = Utils.findRequiredViewAsType(source, R.id.contactUs, "field 'contactUs'", LinearLayout.class);
        target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", LinearLayout.class);
        target.adsLayout = Utils.findRequiredViewAsType(source, R.id.adsLayout, "field 'adsLayout'", RelativeLayout.class);
        target.ads = Utils.findRequiredViewAsType(source, R.id.ads, "field 'ads'", FrameLayout.class);
        target.mobileIcon = Utils.findRequiredViewAsType(source, R.id.mobileIcon, "field 'mobileIcon'", ImageView.class);
        target.man = Utils.findRequiredViewAsType(source, R.id.man, "field 'man'", ImageView.class);
        target.score2 = Utils.findRequiredViewAsType(source, R.id.score2, "field 'score2'", TextView.class);
        target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageView.class);
        target.topCloud = Utils.findRequiredViewAsType(source, R.id.topCloud, "field 'topCloud'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // A second call finds target already null and throws, so each binder can be unbound
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binder drops its own reference before clearing the fields, so afterward it holds
        // nothing from the activity.
        this.target = null;

        // Every field set by the constructor is nulled, optional ones included, so the activity
        // keeps no references to its views. Any new binding added above needs a matching line
        // here.
        target.mNumber = null;
        target.userName = null;
        target.score = null;
        target.userName2 = null;
        target.phoneNumber2 = null;
        target.mDrawerLayout = null;
        target.btnMenu = null;
        target.userImage = null;
        target.profile = null;
        target.allTrans = null;
        target.messages = null;
        target.scores = null;
        target.setting = null;
        target.about = null;
        target.llMSG = null;
        target.llTrans = null;
        target.llScore = null;
        target.btnGetCharge = null;
        target.btnGetNet = null;
        target.btnWimaxCharge = null;
        target.btnMobileBill = null;
        target.btnPayBill = null;
        target.btnRepeatLast = null;
        target.menu = null;
        target.main = null;
        target.contactUs = null;
        target.comment = null;
        target.adsLayout = null;
        target.ads = null;
        target.mobileIcon = null;
        target.man = null;
        target.score2 = null;
        target.close = null;
        target.topCloud = null;
    }
}
