/*
 * Shows an update screen and starts installing the update described by MyApplication.appUpdate.
 * From API 23 the install waits for the write-external-storage permission: onCreate requests it,
 * and onRequestPermissionsResult runs the install once it is granted. On older versions onCreate
 * runs the same type switch directly. Type "1" builds a download address from the update's url and
 * name plus a rand query value and calls newVersionInstall, type "3" calls ikPayInstall, and any
 * other type does nothing.
 */
package ir.dranelia.esaj.Activities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.dranelia.esaj.Operations.appInstall;
import ir.dranelia.esaj.R;
import ir.dranelia.esaj.iBHelper.MyApplication;

import java.util.Random;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class UpdateActivity extends AppCompatActivity {

    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.Back)
    ImageView Back;
    @BindView(R.id.main)
    LinearLayout main;

    private MyApplication app = MyApplication.getInstance();

    @Override
    protected void onPause() {
        super.onPause();

        //--change Anim
        app.setCloseAnimation(UpdateActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //--change Anim
        app.setOpenAnimation(UpdateActivity.this);

        setContentView(R.layout.update);

        ButterKnife.bind(this);

        //---progress Bar
        assert progress != null;
        // The progress bar starts hidden.
        progress.setVisibility(View.INVISIBLE);


        //---- check Android Version
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {

            //---check write permission
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);

        } else {
            // Reached only below API 23, where storage permission is granted at install time and
            // no runtime request is needed.
            switch (MyApplication.appUpdate.getType()){
                case "1":
                    // nextInt(1000) gives 0 to 999, so rand ranges from 1 to 1000. For example,
                    // url base, name app.apk and rand 42 give base/app.apk?rand=42.
                    int rand = new Random().nextInt(1000) + 1;

                    Timber.d("LOG: rand: " + rand);

                    appInstall installEsaj = new appInstall(UpdateActivity.this, MyApplication.appUpdate.getUrl()
                            + "/" + MyApplication.appUpdate.getName() + "?rand=" + rand, null);

                    installEsaj.newVersionInstall();
                    break;
                case "3":
                    // No address is passed for type "3", only the type string.
                    appInstall installIkPay = new appInstall(UpdateActivity.this, null, "3");
                    installIkPay.ikPayInstall();
                    break;
            }

        }

        // The back arrow works whatever the install branch did, and after a denied permission it
        // is the only action left on the screen.
        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateActivity.this.onBackPressed();
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 100 must equal the request code passed to requestPermissions in onCreate; results for
        // other codes are ignored.
        if (requestCode == 100) {

            // An empty grantResults array, which Android delivers when the request is interrupted,
            // is treated like a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // Repeats the switch in onCreate, so a change to one branch needs the same change
                // in the other.
                switch (MyApplication.appUpdate.getType()){
                    case "1":
                        int rand = new Random().nextInt(1000) + 1;

                        Timber.d("LOG: rand: " + rand);

                        appInstall installEsaj = new appInstall(UpdateActivity.this, MyApplication.appUpdate.getUrl()
                                + "/" + MyApplication.appUpdate.getName() + "?rand=" + rand, null);

                        installEsaj.newVersionInstall();
                        break;
                    case "3":
                        appInstall installIkPay = new appInstall(UpdateActivity.this, null, "3");
                        installIkPay.ikPayInstall();
                        break;
                }


            } else {
                // A denial is only logged: nothing is installed and the screen stays as it is.
                Timber.d("LOG: permission failed!");
            }
        }
    }


}
