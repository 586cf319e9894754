/*
 * Lists every stored FcmTransaction, highest Id first, in a RecyclerView, keeping the nullMSG
 * placeholder when the table is empty. It mirrors the message screen, reading once in onCreate
 * from MyApplication's DAO session, but it does not force a right-to-left layout. Animations are
 * applied through MyApplication on create and on pause.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.dranelia.esaj.Operations.ShowAllTransactionsAdapter;
import ir.dranelia.esaj.R;
import ir.dranelia.esaj.Structures.FcmTransaction;
import ir.dranelia.esaj.Structures.FcmTransactionDao;
import ir.dranelia.esaj.iBHelper.MyApplication;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AllTransActivity extends AppCompatActivity {

    /**
     * These ids match the message screen's names, so activity_alltrans must define nullMSG,
     * msgBack and allMSG or binding throws.
     */
    @BindView(R.id.nullMSG)
    TextView nullMSG;
    @BindView(R.id.msgBack)
    ImageView msgBack;
    @BindView(R.id.allMSG)
    RecyclerView allMSG;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.getInstance().setCloseAnimation(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().setOpenAnimation(this);
        setContentView(R.layout.activity_alltrans);
        ButterKnife.bind(this);

        msgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The query loads every row into memory at once; nothing pages or limits it, so the
        // adapter receives the whole table.
        List<FcmTransaction> transList = MyApplication.getInstance()
                .getDaoSession().getFcmTransactionDao().queryBuilder()
                .orderDesc(FcmTransactionDao.Properties.Id).list();


        // An empty table leaves no adapter attached, so the RecyclerView draws nothing and only
        // the placeholder shows.
        if (transList.size() > 0) {
            nullMSG.setVisibility(View.GONE);
            allMSG.setLayoutManager(new LinearLayoutManager(this));
            allMSG.setItemAnimator(new DefaultItemAnimator());
            ShowAllTransactionsAdapter transAdapter = new ShowAllTransactionsAdapter(transList);
            allMSG.setAdapter(transAdapter);
            transAdapter.notifyDataSetChanged();
        }
    }
}
