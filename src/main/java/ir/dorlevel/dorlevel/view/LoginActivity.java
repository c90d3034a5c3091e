/*
 * Password and fingerprint login screen, which also handles the forced-update download. onCreate
 * builds the views and the presenter, warns when InputValidator reports a compromised device, and
 * attaches the presenter only after a stored-date check. The password watcher and submit button
 * report to the presenter, which answers through the TimerListener callbacks that enable or
 * disable submit, show errors, open the code chooser or ask for an update. A successful
 * fingerprint check through BiometricAuthHelper goes straight to the chooser. The update path
 * downloads an APK into app storage, and a broadcast receiver installs it once the signature
 * matches.
 */
package ir.dorlevel.dorlevel.view;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.callback.ScreenListener;
import app.callback.TimerListener;
import app.res.presenter.LoginPresenterImpl;
import app.util.crypto.TextLookup;

import ir.dorlevel.dorlevel.R;
import ir.dorlevel.dorlevel.helper.AuthCallback;
import ir.dorlevel.dorlevel.helper.BiometricAuthHelper;
import ir.dorlevel.dorlevel.helper.Global;
import ir.dorlevel.dorlevel.helper.InputValidator;
import ir.dorlevel.dorlevel.helper.MessageDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LoginActivity extends androidx.appcompat.app.AppCompatActivity implements TimerListener, AuthCallback {

    ScreenListener presenter;
    TextInputEditText passwordField;
    Typeface typeface;
    TextInputLayout passwordLayout;
    Button submitButton, fingerprintButton;
    TextView forgotPasswordText, descriptionText;
    BiometricAuthHelper fingerprintHelper;
    private File downloadDir;
    private File apkFile;

    static {
        TextLookup.lookup(-176379135594096L);
        TextLookup.lookup(-176383430561392L);
        TextLookup.lookup(-176439265136240L);
    }

    private void attachPresenter() {
        presenter.attachView(this);
    }

    /**
     * Enqueues the download and then registers a one-shot receiver for a looked-up action; when it
     * fires, the file is checked and an install intent is started.
     */
    final void downloadAndInstall(String downloadUrl) {

        DownloadManager downloadManager = (DownloadManager) this.getSystemService(TextLookup.lookup(-176014063373936L));
        // The app's own folder, where other apps cannot swap the file before it is installed.
        String destination = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + TextLookup.lookup(-176052718079600L);
        TextLookup.lookup(-176061308014192L);
        final String apkPath = destination + TextLookup.lookup(-176117142589040L);
        Uri uri = Uri.parse(TextLookup.lookup(-176172977163888L) + apkPath);

        File file = new File(apkPath);
        // A file left from an earlier run is deleted first, so the later signature check and
        // install read only the new download.
        if (file.exists()) {
            file.delete();
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setDestinationUri(uri);
        downloadManager.enqueue(request);

        final BroadcastReceiver onComplete = new BroadcastReceiver() {
            public void onReceive(Context ctx, Intent intent) {

                try {
                    // One download is awaited, so the receiver goes on every path.
                    unregisterReceiver(this);
                    // As in SettingsActivity, only a file signed like this app is installed.
                    if (!SettingsActivity.hasMatchingSignature(LoginActivity.this, apkPath)) {
                        new File(apkPath).delete();
                        return;
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        File newFile = new File(apkPath);
                        Uri contentUri = FileProvider.getUriForFile(LoginActivity.this, TextLookup.lookup(-164284507688560L), newFile);
                        Intent install = new Intent(TextLookup.lookup(-164430536576624L), contentUri);
                        install = install
                                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .setDataAndType(contentUri, TextLookup.lookup(-164546500693616L));
                        startActivity(install);

                    } else {// OS is previous to N
                        // Before N, the file URI built above is passed directly, and this activity
                        // finishes after the installer starts.
                        Intent install = new Intent(TextLookup.lookup(-164718299385456L));
                        install.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        install.setDataAndType(uri, TextLookup.lookup(-164834263502448L));
                        startActivity(install);
                        finish();
                    }
                } catch (Exception e) {
                    // Any failure in the receiver is printed only; the screen stays as it was.
                    e.printStackTrace();
                }
            }
        };
        registerReceiver(onComplete, new IntentFilter(TextLookup.lookup(-176207336902256L)));

    }

    private void initViews() {
        typeface = Typeface.createFromAsset(getAssets(), Global.fontPath);
        passwordField = findViewById(R.id.editTextLoginPassword);
        passwordField.setTypeface(typeface);
        passwordLayout = findViewById(R.id.etPasswordLayout);
        passwordLayout.setTypeface(typeface);
        fingerprintButton = findViewById(R.id.btn_fingerprint);
        fingerprintButton.setTypeface(typeface);
        submitButton = findViewById(R.id.buttonSubmitLogin);
        submitButton.setTypeface(typeface);
        forgotPasswordText = findViewById(R.id.textViewLoginForgotPassword);
        forgotPasswordText.setTypeface(typeface);
        descriptionText = findViewById(R.id.textViewLoginDescription);
        descriptionText.setTypeface(typeface);
        // The presenter is created here but attached only later in onCreate, after the date check.
        presenter = new LoginPresenterImpl(this);


        TelephonyManager telephonyManager = ((TelephonyManager) getApplicationContext().getSystemService(TextLookup.lookup(-172887327182448L)));
        if (telephonyManager != null
                && ContextCompat.checkSelfPermission(LoginActivity.this, TextLookup.lookup(-172913096986224L)) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(LoginActivity.this, TextLookup.lookup(-173033356070512L)) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(LoginActivity.this, TextLookup.lookup(-173196564827760L)) != PackageManager.PERMISSION_GRANTED) {
        }
    }

    @Override
    public void enableSubmitButton() {
        submitButton.setEnabled(true);
        submitButton.setBackground(getResources().getDrawable(R.drawable.submit_button_enabled));
    }

    @Override
    public void showLoginError() {
        // Submit was disabled on click, so a failed login re-enables it before the error dialog is
        // shown.
        submitButton.setEnabled(true);
        submitButton.setBackground(getResources().getDrawable(R.drawable.submit_button_enabled));
        new MessageDialog(this , TextLookup.lookup(-173385543388784L), TextLookup.lookup(-173407018225264L) , TextLookup.lookup(-173497212538480L));
    }

    @Override
    public void disableSubmitButton() {
        submitButton.setEnabled(false);
        submitButton.setBackground(getResources().getDrawable(R.drawable.submit_button_disabled));
    }

    @Override
    public void showRootWarning() {
        new MessageDialog(this , TextLookup.lookup(-173522982342256L), TextLookup.lookup(-173544457178736L) , TextLookup.lookup(-173883759595120L));
    }

    @Override
    public void onFieldMissing(String field) {
        Toast.makeText(getApplicationContext(), field, Toast.LENGTH_LONG).show();
    }

    @Override
    public void openChooseOtp() {
        Intent intent = new Intent(this  ,  ChooseOTPActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(TextLookup.lookup(-173351183650416L) , false);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.activity_login);

        initViews();


        // A compromised device gets a dialog whose only button starts a looked-up intent in a new
        // task; this activity is not finished, and the watcher below also keeps submit blocked.
        if(InputValidator.isDeviceCompromised(this)){
            AlertDialog.Builder alert = new AlertDialog.Builder(LoginActivity.this);
            alert.setMessage(TextLookup.lookup(-172264556924528L));
            alert.setPositiveButton(TextLookup.lookup(-172565204635248L), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(TextLookup.lookup(-171710506143344L));
                    intent.addCategory(TextLookup.lookup(-171826470260336L));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
            AlertDialog alertDialog = alert.show();
            TextView messageText = alertDialog.findViewById(android.R.id.message);
            Button okButton = alertDialog.findViewById(android.R.id.button1);
            Typeface tf = Typeface.createFromAsset(getAssets(), Global.fontPath);
            messageText.setTypeface(tf);
            okButton.setTypeface(tf);
        }

        passwordField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Submit is allowed only for 8 or more characters on a device that is not
                // compromised; for example, 7 characters calls onPasswordInvalid.
                if (passwordField.getText().length() >= 8  && !InputValidator.isDeviceCompromised(LoginActivity.this)) {
                    presenter.onPasswordValid();
                } else {
                    presenter.onPasswordInvalid();
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text that fails InputValidator.isValidInput is replaced by a looked-up
                // string; setText fires this watcher again, and afterTextChanged then judges the
                // replacement.
                if(s.length() != 0 && !InputValidator.isValidInput(s.toString())){
                    passwordField.setText(TextLookup.lookup(-159482734251632L));
                }
            }

        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before the login call so repeated taps cannot send it
                // twice; showLoginError or enableSubmitButton turns it back on.
                submitButton.setEnabled(false);
                submitButton.setBackground(getResources().getDrawable(R.drawable.submit_button_disabled));
                presenter.login(getApplicationContext() , String.valueOf(passwordField.getText()) , false);
            }
        });


        // On API 23 and up, the fingerprint prompt opens by itself only when hardware is detected
        // and at least one fingerprint is enrolled; otherwise nothing happens until the button is
        // pressed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(TextLookup.lookup(-172582384504432L));
            if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
            } else if (!fingerprintManager.hasEnrolledFingerprints()) {
            } else {
                BiometricAuthHelper.Builder builder = new BiometricAuthHelper.Builder(this);
                builder.setTitle(getString(R.string.biometric_title));
                builder.setSubtitle(getString(R.string.biometric_subtitle));
                builder.setDescription(getString(R.string.biometric_description));
                builder.setNegativeText(getString(R.string.biometric_negative_button_text));
                fingerprintHelper = builder.build();
                fingerprintHelper.authenticate(LoginActivity.this);
            }
        }

        // Each press builds a new helper and replaces fingerprintHelper, so onCancel acts on the
        // latest prompt; this path skips the hardware checks above.
        fingerprintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BiometricAuthHelper.Builder builder = new BiometricAuthHelper.Builder(LoginActivity.this);
                builder.setTitle(getString(R.string.biometric_title));
                builder.setSubtitle(getString(R.string.biometric_subtitle));
                builder.setDescription(getString(R.string.biometric_description));
                builder.setNegativeText(getString(R.string.biometric_negative_button_text));
                fingerprintHelper = builder.build();
                fingerprintHelper.authenticate(LoginActivity.this);
            }

        });

        forgotPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ForgotPasswordActivity.class);
                startActivity(intent);
            }
        });

        // The stored value defaults to 0 when absent, so with no saved date any non-negative today
        // passes; the formatted current date must parse as an int.
        SharedPreferences sharedPref = getSharedPreferences(TextLookup.lookup(-172633924111984L) , MODE_PRIVATE);
        int lastLoginDate = sharedPref.getInt(TextLookup.lookup(-172745593261680L), 0);

        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat(TextLookup.lookup(-172857262411376L));
        int today = Integer.valueOf(dateFormat.format(currentTime));
        // The presenter is attached only when today is not earlier than the stored value; for
        // example, a stored value larger than today leaves it unattached.
        if(today - lastLoginDate >= 0)
            attachPresenter();

    }



    @Override
    public void showUpdateRequired(String url) {
        // The fields are set here, but the dialog and its listeners use only the url carried by
        // StoreLinkPrompt.
        downloadDir  = Environment.getExternalStorageDirectory();
        apkFile  = new File(downloadDir + TextLookup.lookup(-174772817825392L));
        new File(apkFile,TextLookup.lookup(-174815767498352L));
        // The dialog is built on the UI thread, whichever thread the presenter calls this from.
        runOnUiThread(new StoreLinkPrompt(url) {
            @Override
            public void run() {
                AlertDialog.Builder alert = new AlertDialog.Builder(LoginActivity.this);
                alert.setMessage(TextLookup.lookup(-158271553474160L));
                // The three listeners each receive the StoreLinkPrompt, which gives them this
                // activity and the url; the neutral button keeps the default font.
                alert.setPositiveButton(TextLookup.lookup(-158473416937072L), new StoreLinkClickListener(this));
                alert.setNegativeButton(TextLookup.lookup(-158563611250288L), new RetryLoginClickListener(this));
                alert.setNeutralButton(TextLookup.lookup(-158675280399984L), new SaveLoginDateClickListener(this));
                AlertDialog alertDialog = alert.show();
                TextView messageText = alertDialog.findViewById(android.R.id.message);
                Button okButton = alertDialog.findViewById(android.R.id.button1);
                Button negativeButton = alertDialog.findViewById(android.R.id.button2);
                Typeface tf = Typeface.createFromAsset(getAssets(), Global.fontPath);
                messageText.setTypeface(tf);
                okButton.setTypeface(tf);
                negativeButton.setTypeface(tf);
            }
        });

    }

    /**
     * The update dialog's task; its buttons' listeners reach this activity and the update payload
     * through it.
     */
    abstract class StoreLinkPrompt implements Runnable {
        /**
         * The activity reference is kept explicitly so listeners holding this object can reach it.
         */
        final LoginActivity outer = LoginActivity.this;
        final String url;

        StoreLinkPrompt(String url) {
            this.url = url;
        }
    }

    @Override
    public void onSensorUnsupported() {
        new MessageDialog(this, TextLookup.lookup(-174643968806512L), getString(R.string.biometric_error_fingerprint_not_available), TextLookup.lookup(-174665443642992L));
    }

    @Override
    public void onPermissionNotGranted() {
        new MessageDialog(this, TextLookup.lookup(-174691213446768L), getString(R.string.biometric_error_permission_not_granted), TextLookup.lookup(-174712688283248L));
    }

    @Override
    public void onNoFingerprintsEnrolled() {
        new MessageDialog(this, TextLookup.lookup(-174596724166256L), getString(R.string.biometric_error_hardware_not_supported), TextLookup.lookup(-174618199002736L));
    }

    @Override
    public void onSdkNotSupported() {
        new MessageDialog(this, TextLookup.lookup(-174549479526000L), getString(R.string.biometric_error_sdk_not_supported), TextLookup.lookup(-174570954362480L));
    }

    @Override
    public void onCancel() {
        // Acts on the helper built most recently, either at start-up or by the fingerprint button.
        fingerprintHelper.cancel();
    }

    @Override
    public void onAuthSucceeded() {
        Intent intent = new Intent(LoginActivity.this, ChooseOTPActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(TextLookup.lookup(-174738458087024L), false);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
        startActivity(intent);
        finish();
    }

    /**
     * Failed attempts, errors and help messages do nothing here, so the user stays on this screen
     * to retry or type the password.
     */
    @Override
    public void onAuthFailed() {

    }

    @Override
    public void onAuthError(int errorCode, CharSequence error) {

    }

    @Override
    public void onAuthHelp(int helpCode, CharSequence helpString) {

    }

}
