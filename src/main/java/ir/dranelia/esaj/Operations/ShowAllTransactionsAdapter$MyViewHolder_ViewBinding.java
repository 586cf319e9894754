/*
 * Connects the views of one transaction row to the fields of a
 * ShowAllTransactionsAdapter.MyViewHolder: ten TextViews and one ImageView. The constructor finds
 * each view by id in the row and stores it in the holder. unbind sets every one of those fields
 * back to null and, because it clears target, throws if it is called a second time.
 */
package ir.dranelia.esaj.Operations;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dranelia.esaj.R;

public class ShowAllTransactionsAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private ShowAllTransactionsAdapter.MyViewHolder target;

    @UiThread
    public ShowAllTransactionsAdapter$MyViewHolder_ViewBinding(ShowAllTransactionsAdapter.MyViewHolder target, View source) {
        this.target = target;

        // ShowAllTransactionsAdapter can inflate either of two row layouts, and both must contain
        // every id below with the matching view type; otherwise the lookup throws while the holder
        // is being built.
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
        // resIcon is the only ImageView; the adapter sets its drawable from the transaction's
        // result flag.
        target.resIcon = Utils.findRequiredViewAsType(source, R.id.resIcon, "field 'resIcon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShowAllTransactionsAdapter.MyViewHolder target = this.target;
        // Reading target into a local before nulling the field lets the fields below still be
        // cleared, while any repeated call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The set of fields cleared here must match the set assigned in the constructor, so that
        // no row view stays referenced from the holder.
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
