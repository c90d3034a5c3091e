package ir.dorlevel.dorlevel.view;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.p;
import androidx.appcompat.app.q;

import com.andrognito.patternlockview.PatternLockView;

import app.util.crypto.TextLookup;

import ir.dorlevel.dorlevel.R;
import ir.dorlevel.dorlevel.helper.Global;

import app.callback.MessageListener;
import app.callback.SyncListener;
import otp.core.mvp.presenter.SetPatternPresenter;

import java.util.List;

/**
 * Pattern setup in two steps: the first drawing is stored, and a second drawing must produce an
 * identical string before the presenter saves it.
 */
public class SetPatternActivity extends q implements SyncListener {
    MessageListener presenter;
    private PatternLockView patternLockView;
    Typeface typeface;
    Button backButton;
    /**
     * Null means the next drawing is the first one. Otherwise it is the confirmation.
     */
    String firstPattern = null; // first pattern

    private void setupViews() {
        typeface = Typeface.createFromAsset(getAssets(), Global.fontPath);
        backButton = findViewById(R.id.buttonBackFromPatternToSettings);
        backButton.setTypeface(typeface);
        patternLockView = findViewById(R.id.pattern_lock_view_set_pattern);
        presenter = new SetPatternPresenter(this);
    }

    @Override
    public void onPatternSaved() {
        Toast.makeText(this, TextLookup.decrypt(-176473624874608L), Toast.LENGTH_SHORT).show();
        startActivity(new Intent(this, SettingsActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_set_pattern);
        setupViews();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
                finish();
            }
        });

        com.andrognito.patternlockview.g.a viewListener = new com.andrognito.patternlockview.g.a() {
            @Override
            public void a() {
                Log.i(Global.logTag, TextLookup.decrypt(-155801947278960L));
            }

            @Override
            public void b() {
                Log.i(Global.logTag, TextLookup.decrypt(-155204946824816L));
            }

            @Override
            public void c(List<PatternLockView.f_2> pattern) {
                Log.i(Global.logTag, TextLookup.decrypt(-155389630418544L));
                // Drawings whose string form has one character or fewer are ignored and leave
                // firstPattern unchanged.
                if (com.andrognito.patternlockview.h.a.a(patternLockView, pattern).length() > 1) {
                    if (firstPattern != null) {
                        /* Compare with the first pattern */
                        if (firstPattern.equals(com.andrognito.patternlockview.h.a.a(patternLockView, pattern))) {
                            presenter.savePattern(com.andrognito.patternlockview.h.a.a(patternLockView, pattern));
                        } else {
                            p.a builder = new p.a(new ContextThemeWrapper(SetPatternActivity.this, R.style.myDialog));
                            builder.l(TextLookup.decrypt(-155471234797168L));
                            builder.f(TextLookup.decrypt(-155535659306608L));
                            builder.g(TextLookup.decrypt(-155621558652528L), null);
                            builder.m();
                            // A mismatch discards both drawings, so the user starts again from the
                            // first step.
                            patternLockView.l(); //Reset pattern on mismatch
                            firstPattern = null;
                        }
                    } else {
                        /* Store the first pattern for the confirmation check */
                        firstPattern = com.andrognito.patternlockview.h.a.a(patternLockView, pattern);
                        // The grid is cleared so the confirmation is drawn on an empty view.
                        patternLockView.l();
                        Toast.makeText(SetPatternActivity.this, TextLookup.decrypt(-155643033489008L), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void d(List<PatternLockView.f_2> pattern) {
                Log.i(Global.logTag, TextLookup.decrypt(-155308026039920L));
            }
        };

        // The strings compared and saved depend on this dot count. Changing it changes the string
        // each drawing produces.
        patternLockView.setDotCount(3);
        patternLockView.setAspectRatioEnabled(true);
        patternLockView.setAspectRatio(2);
        patternLockView.setViewMode(0);
        patternLockView.setDotAnimationDuration(150);
        patternLockView.setPathEndAnimationDuration(100);
        patternLockView.setInStealthMode(false);
        patternLockView.setTactileFeedbackEnabled(true);
        patternLockView.setInputEnabled(true);
        // The listener is attached after the view is configured.
        patternLockView.h(viewListener);
    }

    /**
     * firstPattern is kept, so the next drawing is still compared against the stored first one.
     */
    @Override
    public void onPatternFailed() {
        Toast.makeText(this, TextLookup.decrypt(-176585294024304L), Toast.LENGTH_SHORT).show();
    }
}
