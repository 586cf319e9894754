/*
 * Lists stored charge transactions in a RecyclerView and lets the user delete one with a long
 * press. onCreateViewHolder picks a left-to-right or a default row layout from the language
 * setting and records the Context. onBindViewHolder fills a row from one FcmTransaction, mapping
 * its charge-method code to a label in the ChargeKind string array and formatting the amount with
 * grouping separators. A delete removes the record through the DAO session, drops it from the list
 * shared with the caller, and lowers the numberOfTrans and totalOfTrans preferences by one and by
 * the deleted amount.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.dranelia.esaj.R;
import ir.dranelia.esaj.Structures.FcmTransaction;
import ir.dranelia.esaj.Structures.FcmTransactionDao;
import ir.dranelia.esaj.iBHelper.MyApplication;
import ir.dranelia.esaj.iBHelper.SolarCalendar;

import java.util.List;

import timber.log.Timber;

public class ShowAllTransactionsAdapter extends RecyclerView.Adapter<ShowAllTransactionsAdapter.MyViewHolder> {

    private List<FcmTransaction> transList;
    private Context context;
    /**
     * The deleted transaction's amount, read from storage just before the record is deleted and
     * parsed when the stored total is reduced.
     */
    private String amount;

    /**
     * Working copies of the stored counters; both are reread from preferences on every delete, so
     * their earlier values are never used.
     */
    private int numberOfTrans, totalOfTrans;

    public ShowAllTransactionsAdapter(List<FcmTransaction> TransList) {
        this.transList = TransList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView;
        // English
        if (MyApplication.getLanguage().equals("3")) {
            // The language setting is compared as a string code; every other value inflates the
            // default layout.
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_message_ltr, parent, false);
        }
        else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_message, parent, false);
        }
        return new MyViewHolder(itemView);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        if (holder != null) {
            holder.position = position;

            // Stays null if the charge method matches no case below, and msgType then shows empty
            // text.
            String chargeKind = null;

            holder.msgTitle.setText(transList.get(position).getMessage());

            // The datetime must be a date and a time separated by a space: s[0] is converted by
            // SolarCalendar and s[1] is shown unchanged. Without a space, s[1] throws
            // ArrayIndexOutOfBoundsException.
            String[] s = transList.get(position).getDatetime().split(" ");

            SolarCalendar solarCalendar = new SolarCalendar(s[0]);

            holder.msgDate.setText(solarCalendar.getCurrentShamsiDate());
            holder.msgTime.setText(s[1]);

            // The mobile number is shown when present; only when it is null is the Wimax value
            // used instead.
            if ( transList.get(position).getMobile() != null)
                holder.msgNum.setText(transList.get(position).getMobile());
            else
                holder. msgNum.setText(transList.get(position).getWimax());

            holder.msgRefCode.setText(transList.get(position).getReferenceCode());

            if (transList.get(position).getResult()) {
                holder.msgResult.setText(context.getString(R.string.success));
            } else {
                holder.msgResult.setText(context.getString(R.string.fail));
            }

            // A switch on a String compares the values with equals, so a null charge method throws
            // NullPointerException here. Codes with no case, such as "3", leave chargeKind null.
            // Code "1" chooses between two labels: index 0 when a mobile number is present, index
            // 5 when it is absent.
            switch (transList.get(position).getChargeMethod()) {
                case "1":
                    // تلفن همراه
                    if (transList.get(position).getMobile() != null)
                        chargeKind = context.getResources().getStringArray(R.array.ChargeKind)[0];
                    else
                        chargeKind = context.getResources().getStringArray(R.array.ChargeKind)[5];
                    break;

                case "2":
                    chargeKind = context.getResources().getStringArray(R.array.ChargeKind)[1];
                    break;

                case "4":
                    chargeKind = context.getResources().getStringArray(R.array.ChargeKind)[6];
                    break;

                case "5":
                    chargeKind = context.getResources().getStringArray(R.array.ChargeKind)[10];
                    break;

                case "6":
                    chargeKind = context.getResources().getStringArray(R.array.ChargeKind)[3];
                    break;

                case "7":
                    chargeKind = context.getResources().getStringArray(R.array.ChargeKind)[4];
                    break;

                case "8":
                    chargeKind = context.getResources().getStringArray(R.array.ChargeKind)[2];
                    break;
            }

            holder.msgType.setText(chargeKind);
            holder.msgScore.setText(transList.get(position).getScore());
            holder.msgFactor.setText(transList.get(position).getPaymentID());
            // The amount string is parsed as an int and printed with the default locale's
            // grouping, so "1500000" becomes "1,500,000" in an English locale. A non-numeric
            // amount throws NumberFormatException.
            holder.msgAmount.setText(String.format("%,d", Integer.parseInt(transList.get(position).getAmount())));

            if (transList.get(position).getResult())
                holder.resIcon.setImageResource(R.drawable.check);
            else
                holder.resIcon.setImageResource(R.drawable.unchecked);
        }
    }

    @Override
    public int getItemCount() {
        return transList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.msgTitle) TextView msgTitle;

        @BindView(R.id.msgDate) TextView msgDate;

        @BindView(R.id.msgTime) TextView msgTime;

        @BindView(R.id.msgRefCode) TextView msgRefCode;

        @BindView(R.id.msgResult) TextView msgResult;

        @BindView(R.id.msgType) TextView msgType;

        @BindView(R.id.msgScore) TextView msgScore;

        @BindView(R.id.msgFactor) TextView msgFactor;

        @BindView(R.id.msgNum) TextView msgNum;

        @BindView(R.id.msgAmount) TextView msgAmount;

        @BindView(R.id.resIcon) ImageView resIcon;

        /**
         * Index into transList of the item last bound to this holder; it stays 0 until
         * onBindViewHolder runs.
         */
        int position;

        MyViewHolder(View view) {
            super(view);

            position = 0;

            view.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(final View view) {
                    view.setSelected(true);

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setCancelable(false);
                    builder.setTitle(context.getString(R.string.del_one_trans));
                    builder.setMessage(context.getString(R.string.del_trans_dialog_title));
                    builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Logs the payment ID this row currently displays, which is the one
                            // being deleted.
                            Timber.d("paymentID for delete : " + msgFactor.getText().toString());

                            // The full record is fetched by id before deletion so that its stored
                            // amount is still available for reducing the running total below.
                            FcmTransaction fcmTransaction = MyApplication.getInstance().getDaoSession()
                                    .getFcmTransactionDao()
                                    .queryBuilder()
                                    .where(FcmTransactionDao.Properties.Id.eq(transList.get(position).getId())).unique();

                            amount = fcmTransaction.getAmount();

                            // Storage is updated first, then the same entry is removed from the
                            // in-memory list, so the two stay in step.
                            MyApplication.getInstance().getDaoSession().getFcmTransactionDao()
                                    .deleteByKey(transList.get(position).getId());

                            Snackbar.make(view, context.getString(R.string.del_one_trans_ok), Snackbar.LENGTH_LONG).show();

                            transList.remove(position);
                            // Rebinding every visible row also refreshes each holder's position
                            // after the later items shift down by one.
                            notifyDataSetChanged();

                            // Both counters are stored as strings and default to "0". For example,
                            // a numberOfTrans of "4", a totalOfTrans of "50000" and a deleted
                            // amount of "20000" are saved back as "3" and "30000".
                            numberOfTrans = Integer.parseInt(MyApplication.getInstance().getPreference("numberOfTrans", "0"));
                            totalOfTrans = Integer.parseInt(MyApplication.getInstance().getPreference("totalOfTrans", "0"));

                            MyApplication.getInstance().savePreference("numberOfTrans", String.valueOf(--numberOfTrans));
                            MyApplication.getInstance().savePreference("totalOfTrans", String.valueOf(totalOfTrans - Integer.parseInt(amount)));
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
