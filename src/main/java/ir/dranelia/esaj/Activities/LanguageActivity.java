/*
 * Serves both as the language chooser and as an entry gate. A registered user arriving without the
 * _changeLanguage extra is sent straight to MainActivity; otherwise a full-screen first panel
 * lists languages, and tapping Persian swaps in a second panel of dialects. Each final choice
 * stores its code in memory and in the preferences and moves on to LoginActivity during
 * first setup, or to MainActivity when changing language from inside the app. Back steps from the
 * dialect panel to the language panel before leaving.
 */
package ir.dranelia.esaj.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.dranelia.esaj.R;
import ir.dranelia.esaj.iBHelper.MyApplication;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LanguageActivity extends AppCompatActivity {
    @BindView(R.id.rlLanguage)
    RelativeLayout rlLanguage;
    /**
     * Second panel of dialect options, bound from id rlGooyesh and hidden until Persian is tapped.
     */
    @BindView(R.id.rlGooyesh)
    RelativeLayout rlDialect;
    @BindView(R.id.btnBakhtiari)
    TextView bakhtiari;
    @BindView(R.id.btnShooshtari)
    TextView shooshtari;
    @BindView(R.id.btnDezfuli)
    TextView dezfuli;
    @BindView(R.id.btnBehbahani)
    TextView behbahani;
    @BindView(R.id.btnShirazi)
    TextView shirazi;
    @BindView(R.id.btnEsfahani)
    TextView isfahani;
    @BindView(R.id.btnKordi2)
    TextView kurdi2;
    @BindView(R.id.btnPersian2)
    TextView persian2;
    @BindView(R.id.kordi)
    TextView kurdish;
    @BindView(R.id.persian)
    TextView persian;
    @BindView(R.id.arabic)
    TextView arabic;
    @BindView(R.id.english)
    TextView english;
    @BindView(R.id.turkish)
    TextView turkish;

    private MyApplication app = MyApplication.getInstance();
    /**
     * True when opened to change an existing language; it decides both whether the registered-user
     * redirect runs and where setDefaultLanguage goes next.
     */
    private boolean _changeLanguage;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {

        // Back only leaves the screen while the language panel is showing; from the dialect panel
        // it swaps the panels back instead.
        if (rlLanguage.getVisibility() == View.VISIBLE)
            super.onBackPressed();
        else {
            rlDialect.setVisibility(View.GONE);
            rlLanguage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        app.setCloseAnimation(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.setOpenAnimation(this);
        setContentView(R.layout.activity_language);
        ButterKnife.bind(this);

        _changeLanguage = getIntent().getBooleanExtra("_changeLanguage", false);

        // finish does not stop onCreate, so the listener setup below still runs before the
        // activity closes.
        if (app.isRegistered() && !_changeLanguage) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            // Full-screen applies only on the chooser path; the redirect path closes before
            // showing anything.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (rlDialect != null) {
                rlDialect.setVisibility(View.GONE);
            }
        }

        // Persian stores no language itself; it opens the dialect panel, where persian2 stores
        // code "1" and the regional options store "6" to "12".
        persian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlDialect.setVisibility(View.VISIBLE);
                rlLanguage.setVisibility(View.GONE);
            }
        });
        arabic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDefaultLanguage("2");
            }
        });
        english.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDefaultLanguage("3");
            }
        });
        // Kurdish and Turkish are hidden here, so their listeners for codes "4" and "5" cannot
        // fire unless this visibility is changed.
        kurdish.setVisibility(View.GONE);
        kurdish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDefaultLanguage("4");
            }
        });
        turkish.setVisibility(View.GONE);
        turkish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDefaultLanguage("5");
            }
        });
        persian2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDefaultLanguage("1");
            }
        });
        isfahani.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDefaultLanguage("6");
            }
        });
        shirazi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDefaultLanguage("7");
            }
        });
        kurdi2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDefaultLanguage("8");
            }
        });
        behbahani.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDefaultLanguage("9");
            }
        });
        dezfuli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDefaultLanguage("10");
            }
        });
        shooshtari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDefaultLanguage("11");
            }
        });
        bakhtiari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDefaultLanguage("12");
            }
        });
    }

    /**
     * Stores the code before starting the next screen; for example, tapping arabic during first
     * setup saves "2" and opens LoginActivity, while the same tap with _changeLanguage true opens
     * MainActivity.
     */
    private void setDefaultLanguage(String language) {
        MyApplication.setLanguage(language);
        app.savePreference("language", language);
        if (!_changeLanguage) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
}
