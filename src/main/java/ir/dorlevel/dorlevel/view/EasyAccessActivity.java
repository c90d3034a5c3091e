/*
 * Offers quick sign-in by drawn pattern or fingerprint, with a way over to password login.
 * onCreate builds the views and the presenter, sends each completed 3x3 pattern to the presenter's
 * checkPattern, and starts a fingerprint prompt at once when the device reports detected hardware
 * with enrolled prints. The presenter is attached to this view only when a stored integer is at
 * least three below today's date formatted as an integer. Results come back through the overridden
 * callbacks, which show toasts or dialogs, or open ChooseOTPActivity as a fresh task.
 */
package ir.dorlevel.dorlevel.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;

import app.util.crypto.TextLookup;

import app.callback.StatusListener;
import app.callback.ViewListener;
import core.mvp.otp.presenter.EasyAccessPresenter;

import ir.dorlevel.dorlevel.R;
import ir.dorlevel.dorlevel.helper.AuthCallback;
import ir.dorlevel.dorlevel.helper.BiometricAuthHelper;
import ir.dorlevel.dorlevel.helper.Global;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EasyAccessActivity extends AppCompatActivity implements AuthCallback, StatusListener {

    private PatternLockView patternLockView;
    LinearLayout passwordLoginButton;
    LinearLayout fingerprintButton;
    /**
     * Set only when a fingerprint prompt is built, either in onCreate or by the fingerprint
     * button; onCancel calls cancel on it, so a prompt must have been built before that callback
     * arrives.
     */
    BiometricAuthHelper biometricHelper;
    /**
     * Declared as ViewListener but created as an EasyAccessPresenter in initViews; it is null
     * until then, so startPresenter and the pattern listener both need initViews to have run.
     */
    private ViewListener presenter;

    /**
     * Hands this activity to the presenter as its view; onCreate calls it only after the date
     * check at its end passes.
     */
    private void startPresenter(){
        presenter.attachView(this);
    }

    /**
     * Must run after setContentView, because findViewById finds nothing before the layout is set.
     */
    private void initViews(){
        final Typeface typeface = Typeface.createFromAsset(getAssets(),Global.fontPath);
        patternLockView = findViewById(R.id.pattern_lock_view_login);
        passwordLoginButton = findViewById(R.id.buttonGoToLoginWithPassword);
        fingerprintButton = findViewById(R.id.buttonGoToLoginWithFingerprint);
        presenter = new EasyAccessPresenter(this);
    }

    @Override
    public void onNoFingerprintsEnrolled(){
        // Long toast built on the application context, so it does not depend on this activity's
        // window.
        Toast.makeText(getApplicationContext(),getString(R.string.biometric_error_hardware_not_supported), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSdkNotSupported(){
        Toast.makeText(getApplicationContext(),getString(R.string.biometric_error_sdk_not_supported), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFieldMissing(String missingField){
        Toast.makeText(getApplicationContext(), missingField, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAuthError(int errorCode, CharSequence error) {
    }

    @Override
    public void onCancel() {
        // Besides the toast, stops the running prompt through the helper that started it.
        Toast.makeText(getApplicationContext(),getString(R.string.biometric_cancelled), Toast.LENGTH_LONG).show();
        biometricHelper.cancel();
    }

    @Override
    public void onAuthHelp(int helpCode, CharSequence helpString) {

    }

    @Override
    public void onAuthSucceeded() {
        // A fingerprint match opens the OTP chooser with one boolean extra set to false, the same
        // intent navigateToOtp builds.
        Intent goToOtpPage = new Intent(EasyAccessActivity.this, ChooseOTPActivity.class);
        Bundle extras = new Bundle();
        extras.putBoolean(TextLookup.lookup(-140194036125296L), false);
        goToOtpPage.putExtras(extras);
        // NEW_TASK together with CLEAR_TASK drops every activity in the task, and finish ends this
        // one, so Back cannot return to the lock screen.
        goToOtpPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(goToOtpPage);
        finish();
    }

    @Override
    public void onAuthFailed() {

    }

    @Override
    public void showUpdateRequired(String payload) {
        // Posted with runOnUiThread so the dialog is built on the main thread whichever thread
        // makes this call.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(EasyAccessActivity.this);
                dialogBuilder.setMessage(TextLookup.lookup(-160835648949872L));
                // The three buttons open the store, open a website or save a date, each through a
                // listener that is given this activity.
                dialogBuilder.setPositiveButton(TextLookup.lookup(-161037512412784L), new OpenStoreClickListener(EasyAccessActivity.this));
                dialogBuilder.setNegativeButton(TextLookup.lookup(-161127706726000L), new OpenWebsiteClickListener(EasyAccessActivity.this));
                dialogBuilder.setNeutralButton(TextLookup.lookup(-161239375875696L), new SaveDateClickListener(EasyAccessActivity.this));
                AlertDialog dialog = dialogBuilder.show();

                // These views are looked up after show(), once the dialog has created them, so the
                // font can be set on them.
                TextView messageText = dialog.findViewById(android.R.id.message);
                Button positiveButton = dialog.findViewById(android.R.id.button1);
                Button negativeButton = dialog.findViewById(android.R.id.button2);

                Typeface typeface = Typeface.createFromAsset(getAssets(),Global.fontPath);

                messageText.setTypeface(typeface);
                positiveButton.setTypeface(typeface);
                negativeButton.setTypeface(typeface);
            }
        });


    }

    @Override
    public void onPermissionNotGranted() {
        Toast.makeText(getApplicationContext(),getString(R.string.biometric_error_permission_not_granted), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showInfoDialog(){
        // The ContextThemeWrapper applies the myDialog style; the neutral button has no listener,
        // so tapping it only closes the dialog.
        AlertDialog.Builder infoBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog));
        infoBuilder.setMessage(TextLookup.lookup(-140352949915248L));
        infoBuilder.setNeutralButton(TextLookup.lookup(-140692252331632L), null);
        infoBuilder.show();
    }

    @Override
    public void navigateToOtp() {
        // Same intent, extras and flags as onAuthSucceeded, used when the presenter reports
        // success instead of the fingerprint helper.
        Intent goToOtpPage = new Intent(EasyAccessActivity.this, ChooseOTPActivity.class);
        Bundle extras = new Bundle();
        extras.putBoolean(TextLookup.lookup(-140228395863664L), false);
        goToOtpPage.putExtras(extras);
        goToOtpPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(goToOtpPage);
        finish();
    }

    @Override
    public void showBlockedMessage() {
        Toast.makeText(this, TextLookup.lookup(-140262755602032L), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSensorUnsupported() {
        Toast.makeText(getApplicationContext(),getString(R.string.biometric_error_fingerprint_not_available), Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE keeps this window out of screenshots and hides it in the recent-apps
        // preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.activity_easy_access);

        // Must come before the listener and grid setup below, which use patternLockView and
        // presenter.
        initViews();

        PatternLockViewListener patternLockViewListener = new PatternLockViewListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {

            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                // PatternLockUtils turns the drawn dots into a string, which is sent with a false
                // flag; the answer comes back through this activity's callbacks. checkPattern is
                // called whether or not startPresenter ran.
                presenter.checkPattern(getApplicationContext(), PatternLockUtils.patternToString(patternLockView, pattern), false);
            }

            @Override
            public void onCleared() {

            }
        };

        // A 3-by-3 grid. Stealth mode off keeps the drawn path visible, tactile feedback gives a
        // vibration per dot, and input is enabled so touches are accepted.
        patternLockView.setDotCount(3);
        patternLockView.setAspectRatioEnabled(true);
        patternLockView.setAspectRatio(2);
        patternLockView.setViewMode(0);
        patternLockView.setDotAnimationDuration(150);
        patternLockView.setPathEndAnimationDuration(100);
        patternLockView.setInStealthMode(false);
        patternLockView.setTactileFeedbackEnabled(true);
        patternLockView.setInputEnabled(true);
        patternLockView.addPatternLockListener(patternLockViewListener);

        // FingerprintManager exists only from API 23 (M), so older devices skip the automatic
        // prompt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(TextLookup.lookup(-139889093447280L));

            if(fingerprintManager!=null) {
                // The prompt starts by itself only when the service exists, hardware is detected
                // and at least one fingerprint is enrolled; otherwise the screen waits for a
                // pattern or a button press.
                if (fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints()) {
                    BiometricAuthHelper.Builder builder = new BiometricAuthHelper.Builder(this);
                    builder.setTitle(getString(R.string.biometric_title));
                    builder.setSubtitle(getString(R.string.biometric_subtitle));
                    builder.setDescription(getString(R.string.biometric_description));
                    builder.setNegativeText(getString(R.string.biometric_negative_button_text));
                    biometricHelper = builder.build();
                    biometricHelper.authenticate(this);
                }
            }
        }

        passwordLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens password login on top of this screen without finishing it, so Back returns
                // here.
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            }
        });

        fingerprintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a fresh helper on every tap, replacing any earlier one, with the same
                // texts as the automatic prompt.
                BiometricAuthHelper.Builder builder = new BiometricAuthHelper.Builder(EasyAccessActivity.this);
                builder.setTitle(getString(R.string.biometric_title));
                builder.setSubtitle(getString(R.string.biometric_subtitle));
                builder.setDescription(getString(R.string.biometric_description));
                builder.setNegativeText(getString(R.string.biometric_negative_button_text));
                biometricHelper = builder.build();
                biometricHelper.authenticate(EasyAccessActivity.this);
            }
        });

        // Reads an int from private preferences, 0 when absent, and subtracts it from today
        // formatted and parsed as an int. Example: stored 5 and today 9 gives 4, so the presenter
        // attaches; stored 8 gives 1, so it does not.
        SharedPreferences attemptsPrefs = getSharedPreferences(TextLookup.lookup(-139940633054832L), MODE_PRIVATE);
        int prefDate = attemptsPrefs.getInt(TextLookup.lookup(-140052302204528L), 0);
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat(TextLookup.lookup(-140163971354224L));
        // Integer.valueOf needs the formatted text to be a plain integer, or it throws
        // NumberFormatException.
        int currentDate = Integer.valueOf(sdf.format(date));

        if((currentDate-prefDate)>=3) {
            startPresenter();
        }
    }
}
