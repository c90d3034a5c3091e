/*
 * Verifies a phone number by one-time code: the number comes from the starting intent, and the
 * code is either typed and submitted or read from an SMS the user agrees to share. Both paths show
 * a spinner that cannot be cancelled and call presenter.verifyCode; results arrive through
 * onResult, onError and onVerified, and onVerified moves on to ChooseOTPActivity. The SMS path
 * runs from startSmsUserConsent in initViews, through the receiver registered in onStart, to the
 * consent screen and back into onActivityResult with request code 200. onCreate also opens the
 * encrypted default Realm that onDestroy closes.
 */
package ir.dorlevel.dorlevel.view;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.callback.CodeListener;
import app.callback.SmsListener;
import app.model.MigrationHelper;
import core.app.mvp.wrapper.ErrorWrapper;
import static app.util.crypto.TextLookup.lookup;

import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan;
import io.github.inflationx.calligraphy3.TypefaceUtils;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import ir.dorlevel.dorlevel.R;
import ir.dorlevel.dorlevel.helper.BaseReceiver;
import ir.dorlevel.dorlevel.helper.Callback;
import ir.dorlevel.dorlevel.helper.Global;
import ir.dorlevel.dorlevel.helper.MessageDialog;
import ir.dorlevel.dorlevel.helper.PinEntryEditText;

import java.net.HttpURLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class VerifyNumberActivity extends AppCompatActivity implements CodeListener {

    SmsListener presenter;
    TextView descriptionText;
    Button submitButton, backButton;
    PinEntryEditText otpView;
    LinearLayout panelLayout;
    ProgressDialog progressDialog;
    /**
     * Replaced on every onStart and unregistered on every onStop.
     */
    SmsRetrieverReceiver smsReceiver;
    Intent intent;
    Typeface font;
    String phoneNumber;

    static {
        // Result is unused
        lookup(-157751862431344L);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the code screen out of screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_verify_number);

        // The soft keyboard is hidden whenever this window gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        // Realm.init must come before any RealmConfiguration is built.
        Realm.init(this);
        // Realm configs
        final RealmConfiguration realmConfiguration = new RealmConfiguration.Builder().name(lookup(-156214264139376L)).encryptionKey(Global.realmKey).migration(new MigrationHelper()).schemaVersion(10).build();
        // The default configuration makes Realm.getDefaultInstance in onDestroy use this same
        // encrypted file; Realm needs the key to be 64 bytes, and a store at a schema version
        // below 10 is migrated by MigrationHelper when opened.
        Realm.setDefaultConfiguration(realmConfiguration);
        Realm.getInstance(realmConfiguration);
        initViews();

        otpView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves the touch unconsumed, so the field's own handling still
                // runs.
                return false;
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap creates a new dialog in the field; only the latest one is later
                // dismissed by onResult, onError or onDestroy.
                progressDialog = new ProgressDialog(VerifyNumberActivity.this);
                String message = lookup(-145236327730800L);

                SpannableString progressSpanText = new SpannableString(message);
                // The span runs from 0 to message.length(), so the loaded font covers the whole
                // message.
                progressSpanText.setSpan(new CalligraphyTypefaceSpan(TypefaceUtils.load(getAssets(), lookup(-145309342174832L))), 0, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                progressDialog.setMessage(progressSpanText);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setIndeterminate(true);
                // Because it cannot be cancelled, it stays up until a callback dismisses it or the
                // activity ends.
                progressDialog.setCancelable(false);
                progressDialog.show();
                // phoneNumber was read in initViews and is null if the starting intent lacked that
                // extra.
                presenter.verifyCode(getApplicationContext(), phoneNumber, otpView.getText().toString());
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        BaseReceiver.setCallback(new Callback() {
        });
    }

    /**
     * A fresh receiver is made on each call; handleConsentIntent opens the consent screen with
     * request code 200, which onActivityResult checks.
     */
    private void registerSmsReceiver() {
        smsReceiver = new SmsRetrieverReceiver();
        smsReceiver.listener = new SmsRetrieverReceiver.SmsRetrieverCallback() {
            @Override
            public void handleConsentIntent(Intent intent) {
                startActivityForResult(intent, 200);
            }

            @Override
            public void onTimeout() {

            }
        };

        IntentFilter smsFilter = new IntentFilter(lookup(-157528524131952L));
        // Only Play services, which holds this permission, can deliver the consent intent.
        registerReceiver(smsReceiver, smsFilter, SmsRetriever.SEND_PERMISSION, null);

    }

    private void startSmsRetriever() {
        // Passing null as the sender lets a message from any number qualify.
        Task<Void> task = SmsRetriever.getClient(VerifyNumberActivity.this).startSmsUserConsent(null);

        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    private void onSmsReceived(String sms) {
        // group(0) is the whole first match of the looked-up pattern; with no match nothing
        // changes, and the user can still type the code.
        Pattern pattern = Pattern.compile(lookup(-157262236159600L));
        Matcher matcher = pattern.matcher(sms);
        if (matcher.find()) {
            otpView.setText(matcher.group(0));
            // The rest mirrors a submit tap: the button is enabled, a spinner is shown and the
            // code is sent.
            submitButton.setEnabled(true);
            submitButton.setBackground(getResources().getDrawable(R.drawable.submit_button_enabled));
            progressDialog = new ProgressDialog(VerifyNumberActivity.this);
            String message = lookup(-157305185832560L);

            SpannableString progressSpanText = new SpannableString(message);
            progressSpanText.setSpan(new CalligraphyTypefaceSpan(TypefaceUtils.load(getAssets(), lookup(-157378200276592L))), 0, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            progressDialog.setMessage(progressSpanText);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
            presenter.verifyCode(getApplicationContext(), phoneNumber, otpView.getText().toString());
        }
    }

    private void initViews() {
        font = Typeface.createFromAsset(getAssets(), Global.fontPath);
        panelLayout = findViewById(R.id.linearLayoutPanelData);
        panelLayout.setEnabled(false);
        // Only direct children are disabled; their own descendants keep their state.
        for (int i = 0; i < panelLayout.getChildCount(); i++) {
            panelLayout.getChildAt(i).setEnabled(false);
        }
        intent = getIntent();
        phoneNumber = intent.getStringExtra(lookup(-156278688648816L));
        descriptionText = findViewById(R.id.textViewVerifyDescription1);
        descriptionText.setTypeface(font);
        otpView = findViewById(R.id.otpViewMobileVerifyCode);
        submitButton = findViewById(R.id.buttonSubmitMobileVerify);
        submitButton.setTypeface(font);
        backButton = findViewById(R.id.buttonBackToGetPhone);
        backButton.setTypeface(font);
        presenter = new ErrorWrapper(this);
        // Consent listening starts here in onCreate; the receiver that handles its broadcast is
        // registered afterward, in onStart.
        startSmsRetriever();
    }

    /**
     * finishAffinity closes this activity and those below it in the task with the same affinity,
     * then System.exit(1) ends the process.
     */
    private void exitApp(DialogInterface dialog, int which) {
        finishAffinity();
        System.exit(1);
    }

    @Override
    public void onResult(Global.ResultCode resultCode) {
        // Dismissed on the calling thread before the dialog work is posted to the UI thread.
        if (progressDialog != null)
            progressDialog.dismiss();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the listed codes show anything: REJECTED, EXPIRED, BLOCKED and NOT_FOUND
                // share one message, and any other code leaves the screen as it is.
                switch (resultCode) {
                    case NO_CONNECTION:
                        progressDialog.dismiss();
                        new MessageDialog(VerifyNumberActivity.this, lookup(-154212809379440L), lookup(-154234284215920L), lookup(-154410377875056L));
                        break;
                    case REJECTED:
                    case EXPIRED:
                    case BLOCKED:
                    case NOT_FOUND:
                        AlertDialog.Builder builder = new AlertDialog.Builder(VerifyNumberActivity.this);
                        builder.setMessage(lookup(-154062485524080L));
                        builder.setPositiveButton(lookup(-154195629510256L), null);
                        AlertDialog alert = builder.show();
                        TextView messageText =alert.findViewById(android.R.id.message);
                        Button okButton = alert.findViewById(android.R.id.button1);
                        Typeface font = Typeface.createFromAsset(getAssets(), Global.fontPath);
                        messageText.setTypeface(font);
                        okButton.setTypeface(font);
                        break;
                    case SERVER_ERROR:
                        progressDialog.dismiss();
                        new MessageDialog(VerifyNumberActivity.this, lookup(-154436147678832L), lookup(-154457622515312L), lookup(-154552111795824L));
                        break;
                }
            }
        });

    }

    @Override
    public void onError(int code) {
        if (progressDialog != null)
            progressDialog.dismiss();
        String errorMessage;
        // 401 and 405 each pick their own text; any other code, such as 500, falls to the last
        // one.
        if (code == HttpURLConnection.HTTP_UNAUTHORIZED)
            errorMessage = lookup(-156368882962032L);
        else if (code == HttpURLConnection.HTTP_BAD_METHOD) {
            errorMessage = lookup(-156467667209840L);
        } else
            errorMessage = lookup(-156364587994736L);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new MessageDialog(VerifyNumberActivity.this, lookup(-154015240883824L), errorMessage, lookup(-154036715720304L));
            }
        });
    }



    @Override
    public void onVerified() {
        Intent intent = new Intent(VerifyNumberActivity.this, ChooseOTPActivity.class);
        Bundle extras = new Bundle();
        extras.putBoolean(lookup(-156330228256368L), false);
        intent.putExtras(extras);
        startActivity(intent);
        // Finishing removes this screen, so Back from ChooseOTPActivity does not return here.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is the request code given to the consent screen in registerSmsReceiver.
        switch (requestCode) {
            case 200:
                // A RESULT_OK without data does nothing, as does any result other than OK or
                // CANCELED.
                if (resultCode == RESULT_OK && data != null) { // Get SMS message contents
                    String message = data.getStringExtra(lookup(-156691005509232L));
                    onSmsReceived(message);
                } else if (resultCode == RESULT_CANCELED) {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(lookup(-156931523677808L));
                    builder.setPositiveButton(lookup(-157236466355824L), (dialog,which)->exitApp(dialog,which));
                    builder.show();
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Realm.getDefaultInstance().close();
        // Dismissing here keeps a spinner that is still showing from leaking its window once the
        // activity is destroyed.
        if (progressDialog != null)
            progressDialog.dismiss();
    }



    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop; unregistering a receiver that is not registered throws
        // IllegalArgumentException, so these two calls must stay balanced.
        registerSmsReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(smsReceiver);
    }
}
