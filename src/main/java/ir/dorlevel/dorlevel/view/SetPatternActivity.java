/*
 * Records a new unlock pattern by asking for it twice and saving it only when both entries match.
 * The first valid entry is stored in firstPattern and the view is cleared. The second is compared
 * with it: a match goes to presenter.savePattern, and a mismatch shows a dialog and returns to the
 * first step. The presenter answers through onPatternSaved, which goes back to Settings, or
 * onPatternFailed, which leaves the user on this screen. The lock view is configured in onCreate
 * as a 3 by 3 grid.
 */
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;

import app.util.crypto.TextLookup;

import ir.dorlevel.dorlevel.R;
import ir.dorlevel.dorlevel.helper.Global;

import app.callback.MessageListener;
import app.callback.SyncListener;
import otp.core.mvp.presenter.SetPatternPresenter;

import java.util.List;

public class SetPatternActivity extends AppCompatActivity implements SyncListener {
    MessageListener presenter;
    private PatternLockView patternLockView;
    Typeface typeface;
    Button backButton;
    /**
     * Null means the next entry is the first one; otherwise it holds the string form of the first
     * entry.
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
        Toast.makeText(this, TextLookup.lookup(-176473624874608L), Toast.LENGTH_SHORT).show();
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

        PatternLockViewListener viewListener = new PatternLockViewListener() {
            @Override
            public void onStarted() {
                Log.i(Global.logTag, TextLookup.lookup(-155801947278960L));
            }

            @Override
            public void onCleared() {
                Log.i(Global.logTag, TextLookup.lookup(-155204946824816L));
            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                Log.i(Global.logTag, TextLookup.lookup(-155389630418544L));
                // A pattern whose string form is a single character, such as one dot, is ignored
                // and does not change firstPattern.
                if (PatternLockUtils.patternToString(patternLockView, pattern).length() > 1) {
                    if (firstPattern != null) {
                        /* Compare with the first pattern */
                        if (firstPattern.equals(PatternLockUtils.patternToString(patternLockView, pattern))) {
                            // Both entries match, so the pattern is sent for saving. firstPattern
                            // stays set, so if saving fails the next matching entry is sent again.
                            presenter.savePattern(PatternLockUtils.patternToString(patternLockView, pattern));
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(SetPatternActivity.this, R.style.myDialog));
                            builder.setTitle(TextLookup.lookup(-155471234797168L));
                            builder.setMessage(TextLookup.lookup(-155535659306608L));
                            builder.setNegativeButton(TextLookup.lookup(-155621558652528L), null);
                            builder.show();
                            // Clearing both the view and firstPattern starts the two-step entry
                            // over.
                            patternLockView.clearPattern(); //Reset pattern on mismatch
                            firstPattern = null;
                        }
                    } else {
                        /* Store the first pattern for the confirmation check */
                        firstPattern = PatternLockUtils.patternToString(patternLockView, pattern);
                        // The view is cleared so the confirmation can be drawn on an empty grid.
                        patternLockView.clearPattern();
                        Toast.makeText(SetPatternActivity.this, TextLookup.lookup(-155643033489008L), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onProgress(List<PatternLockView.Dot> pattern) {
                Log.i(Global.logTag, TextLookup.lookup(-155308026039920L));
            }
        };

        // A dot count of 3 gives a 3 by 3 grid.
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
        patternLockView.addPatternLockListener(viewListener);
    }

    @Override
    public void onPatternFailed() {
        Toast.makeText(this, TextLookup.lookup(-176585294024304L), Toast.LENGTH_SHORT).show();
    }
}
