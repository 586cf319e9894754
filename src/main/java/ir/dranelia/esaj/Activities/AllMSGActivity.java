/*
 * Shows every stored FcmMessage, highest Id first, in a vertical RecyclerView, or leaves the
 * nullMSG placeholder showing when none exist. onCreate binds the views, forces a right-to-left
 * layout and reads all rows once from MyApplication's shared DAO session. Open and close
 * animations go through MyApplication in onCreate and onPause.
 */
package ir.dranelia.esaj.Activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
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

import ir.dranelia.esaj.Operations.ShowAllMessagesAdapter;
import ir.dranelia.esaj.R;
import ir.dranelia.esaj.Structures.FcmMessage;
import ir.dranelia.esaj.Structures.FcmMessageDao;
import ir.dranelia.esaj.iBHelper.MyApplication;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AllMSGActivity extends AppCompatActivity {

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void forceRTLIfSupported(Activity activity) {
        // Layout direction APIs exist only from API 17 on, so older devices skip the call and keep
        // their default direction.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            activity.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        }
    }

    @BindView(R.id.nullMSG)
    TextView nullMSG;
    @BindView(R.id.msgBack)
    ImageView msgBack;
    @BindView(R.id.allMSG)
    RecyclerView allMSG;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its configured fonts to views inflated
        // by this activity.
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
        setContentView(R.layout.activity_allmsg);
        // Binding must follow setContentView, because the generated binder looks the views up in
        // the decor view; any earlier use of the fields would see null.
        ButterKnife.bind(this);
        forceRTLIfSupported(this);
        msgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Descending Id order puts the row with the highest Id first; for stored Ids 1, 2 and 3
        // the list shows 3, 2, 1.
        List<FcmMessage> allMessageList = MyApplication.getInstance()
                .getDaoSession().getFcmMessageDao().queryBuilder()
                .orderDesc(FcmMessageDao.Properties.Id).list();


        if (allMessageList.size() > 0) {
            nullMSG.setVisibility(View.GONE);
            allMSG.setLayoutManager(new LinearLayoutManager(this));
            allMSG.setItemAnimator(new DefaultItemAnimator());
            ShowAllMessagesAdapter msgAdapter = new ShowAllMessagesAdapter(allMessageList);
            allMSG.setAdapter(msgAdapter);
            msgAdapter.notifyDataSetChanged();
        }
    }
}
