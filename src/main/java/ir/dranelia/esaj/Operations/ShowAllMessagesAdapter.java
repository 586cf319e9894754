/*
 * Shows stored push messages in a RecyclerView and lets the user delete one with a long press on
 * its row. onCreateViewHolder inflates a row and records the parent's Context, which the
 * long-press dialog later builds on. onBindViewHolder renders the message as HTML and splits the
 * stored datetime into a Shamsi date and a time. The list passed to the constructor is kept by
 * reference and edited in place when a message is deleted, after its record has been removed
 * through the application's DAO session.
 */
package ir.dranelia.esaj.Operations;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.dranelia.esaj.R;
import ir.dranelia.esaj.Structures.FcmMessage;
import ir.dranelia.esaj.iBHelper.MyApplication;
import ir.dranelia.esaj.iBHelper.SolarCalendar;

import java.util.List;

import org.sufficientlysecure.htmltextview.HtmlAssetsImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class ShowAllMessagesAdapter extends RecyclerView.Adapter<ShowAllMessagesAdapter.MyViewHolder> {

    private List<FcmMessage> msgList;
    /**
     * Reassigned on every onCreateViewHolder call; the long-press dialog depends on it, and rows
     * can only be pressed once one has been created.
     */
    private Context context;

    public ShowAllMessagesAdapter(List<FcmMessage> MsgList) {
        this.msgList = MsgList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_message2, parent, false);
        return new MyViewHolder(itemView);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        if (holder != null) {
            // Recorded so the holder's long-press handler knows which msgList entry to delete from
            // storage and from the list.
            holder.position = position;

            holder.msgTitle.setHtml(msgList.get(position).getMessage(), new HtmlAssetsImageGetter(holder.msgTitle));

            // The datetime must hold a date part and a time part separated by a space: sp[0] goes
            // to SolarCalendar for conversion and sp[1] is shown unchanged. A value with no space
            // leaves sp with one element, so sp[1] throws ArrayIndexOutOfBoundsException.
            String[] sp = msgList.get(position).getDatetime().split(" ");

            // Shamsi
            SolarCalendar solarCalendar = new SolarCalendar(sp[0]);

            holder.msgDate.setText(solarCalendar.getCurrentShamsiDate());
            holder.msgTime.setText(sp[1]);
        }
    }

    @Override
    public int getItemCount() {
        return msgList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.msgDate) TextView msgDate;

        @BindView(R.id.msgTime) TextView msgTime;

        @BindView(R.id.msgTitle) HtmlTextView msgTitle;

        /**
         * Index into msgList of the item last bound to this holder; it stays 0 until
         * onBindViewHolder runs.
         */
        int position;

        MyViewHolder(View view) {
            super(view);
            position = 0;

            // The long press opens a confirm dialog that cannot be cancelled by tapping outside;
            // only the positive button deletes anything.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(final View v) {
                    v.setSelected(true);
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setCancelable(false);
                    builder.setTitle(context.getString(R.string.del_one_msg));
                    builder.setMessage(context.getString(R.string.del_one_msg_title));
                    builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The stored record is deleted by its id first, then the same entry is
                            // removed from the in-memory list, so storage and list stay in step.
                            MyApplication.getInstance().getDaoSession().getFcmMessageDao().deleteByKey(msgList.get(position).getId());

                            Snackbar.make(v, context.getString(R.string.del_one_msg_ok), Snackbar.LENGTH_LONG).show();

                            msgList.remove(position);
                            // Rebinding all visible rows after the removal also refreshes each
                            // holder's position, since every later item has moved down by one
                            // index.
                            notifyDataSetChanged();
                        }
                    });
                    builder.setNegativeButton(context.getString(R.string.del_dialog_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.show();
                    // Returning false reports the long press as not consumed by this listener.
                    return false;
                }
            });

            ButterKnife.bind(this, view);
        }
    }
}
