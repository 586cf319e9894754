/*
 * Lists stored Modems rows of one type in a RecyclerView, newest first by id. The "who" intent
 * extra selects the type, either "wimax" or "td". A matching, non-empty query hides the empty-list
 * text and installs a ModemListAdapter over the rows.
 */
package ir.dranelia.esaj.Activities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.dranelia.esaj.Operations.ModemListAdapter;
import ir.dranelia.esaj.R;
import ir.dranelia.esaj.Structures.Modems;
import ir.dranelia.esaj.Structures.ModemsDao;
import ir.dranelia.esaj.iBHelper.MyApplication;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ModemListActivity extends AppCompatActivity {

    @BindView(R.id.modemList)
    RecyclerView modemList;
    @BindView(R.id.lstNull)
    TextView lstNull;

    /**
     * Shared application singleton, used for the animations and the database session.
     */
    private MyApplication app= MyApplication.getInstance();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onPause() {
        super.onPause();
        app.setCloseAnimation(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.setOpenAnimation(this);
        setContentView(R.layout.activity_modem_list);
        ButterKnife.bind(this);

        // The layout manager is set here whichever branch runs below, so the RecyclerView can lay
        // out rows as soon as an adapter arrives.
        modemList.setLayoutManager(new LinearLayoutManager(this));
        modemList.setItemAnimator(new DefaultItemAnimator());
        // The caller must supply the "who" extra. Any value other than the two handled leaves the
        // list without an adapter and lstNull showing.
        String who=getIntent().getStringExtra("who");
        if (who.equals("wimax")) {

            // Filters on ModemType equal to "wimax" and orders by Id descending, so the most
            // recently inserted modem comes first.
            List<Modems> allModems=app.getDaoSession().getModemsDao().queryBuilder()
                    .orderDesc(ModemsDao.Properties.Id)
                    .where(ModemsDao.Properties.ModemType.eq("wimax"))
                    .list();
            // With no rows, lstNull stays visible and no adapter is set.
            if (allModems.size() > 0) {
                lstNull.setVisibility(View.GONE);
                ModemListAdapter modemAdapter = new ModemListAdapter(allModems);
                modemList.setAdapter(modemAdapter);
                modemAdapter.notifyDataSetChanged();
            }
        }

        else if (who.equals("td")) {

            // Same query as the wimax branch, with ModemType "td".
            List<Modems> allModems=app.getDaoSession().getModemsDao().queryBuilder()
                    .orderDesc(ModemsDao.Properties.Id)
                    .where(ModemsDao.Properties.ModemType.eq("td"))
                    .list();
            if (allModems.size() > 0) {
                lstNull.setVisibility(View.GONE);
                ModemListAdapter modemAdapter = new ModemListAdapter(allModems);
                modemList.setAdapter(modemAdapter);
                modemAdapter.notifyDataSetChanged();
            }
        }
    }
}
