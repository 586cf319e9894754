/*
 * Shows a list of Modems in a RecyclerView, one modem_row per entry with the name and the id on
 * two lines. A tap sets RESULT_OK with that modem's id on the activity that owns the row and
 * finishes it, so a screen started with startActivityForResult receives the choice.
 */
package ir.dranelia.esaj.Operations;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.dranelia.esaj.R;
import ir.dranelia.esaj.Structures.Modems;

import java.util.List;

/**
 * Stored modems; tapping a row returns its id as the "modemID" result of the hosting screen.
 */
public class ModemListAdapter extends RecyclerView.Adapter<ModemListAdapter.MyViewHolder> {

    private List<Modems> modemList;

    public ModemListAdapter(List<Modems> modemList) {
        // The list is kept by reference, so later changes by the caller show only after the
        // adapter is notified.
        this.modemList = modemList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.modem_row, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Declared final so the click listener can capture the modem bound at this position.
        final Modems modem = modemList.get(position);
        holder.modemIdText.setText(modem.getModemName() + "\n" + modem.getModemID());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's context comes from the RecyclerView in onCreateViewHolder, and it must
                // be an Activity for this cast to succeed.
                Activity activity = (Activity) v.getContext();
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("modemID", modem.getModemID()));
                activity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return modemList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView modemIdText;

        MyViewHolder(View view) {
            super(view);
            modemIdText = view.findViewById(R.id.modem_id_text);
        }
    }
}
