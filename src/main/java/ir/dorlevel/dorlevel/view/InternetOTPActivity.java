/*
 * Shows one-time codes fetched from the server and ends the session on timers. onCreate wires the
 * views through initViews and then asks the presenter to load from baseUrl plus deviceId with
 * otpRequestKey. The presenter answers through the ReceiptListener callbacks: showOtp fills in the
 * code and card number and starts a two-minute refresh countdown, and the other callbacks move to
 * registration, phone-number or add-code screens. A separate three-minute session timer, rebuilt
 * on every resume, sends the user back to LoginActivity. onPause and onDestroy cancel timers so
 * neither fires after the screen stops.
 */
package ir.dorlevel.dorlevel.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.callback.LoadListener;
import app.callback.ReceiptListener;
import app.model.Card;
import app.res.presenter.OtpPresenterImpl;
import app.util.crypto.TextLookup;

import ir.dorlevel.dorlevel.R;
import ir.dorlevel.dorlevel.helper.CircularProgressBar;
import ir.dorlevel.dorlevel.helper.Global;
import ir.dorlevel.dorlevel.helper.InputValidator;

public class InternetOTPActivity extends androidx.appcompat.app.AppCompatActivity implements ReceiptListener  {

    LoadListener presenter ;
    TextView titleText ;
    TextView cardNumberText ;
    TextView codeText;
    ImageView exitImage ;
    ImageView settingsImage , refreshImage , backImage ;
    CountDownTimer sessionTimer  , refreshTimer;
    TextView timerText ;
    CircularProgressBar progressBar ;
    String otpRequestKey ;
    Typeface typeface ;
    String baseUrl = null ;
    String deviceId = null ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_internet_otp);

        initViews();

        // This must follow initViews, which sets baseUrl, deviceId and otpRequestKey; before that,
        // baseUrl + deviceId would concatenate to the text "nullnull".
        presenter.load(baseUrl + deviceId , otpRequestKey);


        settingsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                startActivity(intent);
            }
        });

        // Asks for confirmation; the positive button is handled by OpenHomeClickListener, and the
        // negative button only dismisses the dialog.
        exitImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(InternetOTPActivity.this);
                alert.setMessage(TextLookup.lookup(-158086869880432L));
                alert.setPositiveButton(TextLookup.lookup(-158232898768496L), new OpenHomeClickListener(InternetOTPActivity.this));
                alert.setNegativeButton(TextLookup.lookup(-158250078637680L), null);
                AlertDialog alertDialog = alert.show();
                // The dialog's message and button views exist only after show(), so the font is
                // applied after it.
                TextView messageText = alertDialog.findViewById(android.R.id.message);
                Button okButton = alertDialog.findViewById(android.R.id.button1);
                Typeface tf = Typeface.createFromAsset(getAssets(), Global.fontPath);
                messageText.setTypeface(tf);
                okButton.setTypeface(tf);
            }
        });

        refreshImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The running countdown is cancelled first, so the showOtp that answers this load
                // starts the only one.
                if(refreshTimer != null)
                    refreshTimer.cancel();
                presenter.load(baseUrl + deviceId , otpRequestKey);
            }
        });

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the code-type chooser and finishes this screen; the bundle passed
                // along is empty.
                Intent intent = new Intent(InternetOTPActivity.this, ChooseOTPActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });


    }

    private void initViews() {
        typeface  = Typeface.createFromAsset(getAssets(), Global.fontPath);
        cardNumberText = findViewById(R.id.textViewCardNumber);
        titleText = findViewById(R.id.textViewInternetOtpTitle);
        titleText.setTypeface(typeface);
        codeText = findViewById(R.id.textViewInternetOtpCode);
        codeText.setTypeface(typeface);
        progressBar = findViewById(R.id.progressbarCardTimer);
        // The presenter is built and attached here, but its first load waits for onCreate, after
        // the URL and key fields below are set.
        presenter = new OtpPresenterImpl(this);
        timerText = findViewById(R.id.textViewCartTimer);
        presenter.attachView();
        exitImage = findViewById(R.id.activityPanel_imgExit);
        settingsImage = findViewById(R.id.imageViewPanelSettings);
        refreshImage = findViewById(R.id.imageViewPanelRefresh);
        backImage = findViewById(R.id.imageViewPanelBack);
        otpRequestKey = TextLookup.lookup(-152993038667376L);
        deviceId = InputValidator.deviceId();
        baseUrl = Global.baseUrl;
    }

    @Override
    public void showOtp(Card card) {
        codeText.setText(card.readLabel());
        cardNumberText.setText(card.readNumber());
        startRefreshTimer();
    }

    @Override
    public void goToRegister() {
        Intent intent = new Intent(InternetOTPActivity.this  ,  RegisterActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void goToPhoneNumber() {
        Intent intent = new Intent(InternetOTPActivity.this  ,  GetPhoneNumberActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder alert = new AlertDialog.Builder(InternetOTPActivity.this);
        alert.setMessage(TextLookup.lookup(-152778290302576L));
        alert.setPositiveButton(TextLookup.lookup(-152924319190640L), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(TextLookup.lookup(-159864986340976L));
                intent.addCategory(TextLookup.lookup(-159980950457968L));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
                startActivity(intent);
                finish();
            }
        });
        alert.setNegativeButton(TextLookup.lookup(-152941499059824L), null);
        AlertDialog alertDialog = alert.show();
        TextView messageText = alertDialog.findViewById(android.R.id.message);
        Button okButton = alertDialog.findViewById(android.R.id.button1);
        Typeface tf = Typeface.createFromAsset(getAssets(), Global.fontPath);
        messageText.setTypeface(tf);
        okButton.setTypeface(tf);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both timers are cancelled so neither reloads through the presenter nor opens
        // LoginActivity after the activity is gone.
        Log.i(TextLookup.lookup(-152700980891248L) , TextLookup.lookup(-152735340629616L));
        if(sessionTimer != null)
            sessionTimer.cancel();
        if(refreshTimer != null)
            refreshTimer.cancel();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume always runs before onPause, so sessionTimer is set here; it is cancelled only
        // when InputValidator.isAppInBackground returns false.
        if(!InputValidator.isAppInBackground(this))
            sessionTimer.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The timer of an earlier resume is cancelled first, so only this one can end the session.
        if (sessionTimer != null)
            sessionTimer.cancel();
        // Three minutes (180000 ms, ticking every 1000 ms) after each resume the session ends: the
        // refresh countdown stops and LoginActivity opens in a new, cleared task.
        this.sessionTimer = new CountDownTimer(180000, 1000) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                if(refreshTimer != null)
                    refreshTimer.cancel();
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                sessionTimer.cancel();
                startActivity(intent);
                finish();
            }
        }.start();
    }

    @Override
    public void goToAddOtp() {
        Intent intent = new Intent(this , AddInternetOTPActivity.class);
        Bundle bundle = new Bundle();
        // The chooser flag is passed as false under a looked-up key.
        bundle.putBoolean(TextLookup.lookup(-152958678929008L) , false);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    public void startRefreshTimer(){
        // Counts down 120000 ms in 1000 ms ticks; each tick shows the whole seconds left, for
        // example 119500 ms becomes 119 on both the progress bar and the text.
        refreshTimer = new CountDownTimer(120000, 1000) {
            public void onTick(long millisUntilFinished) {
                int time = (int) (millisUntilFinished / 1000) ;
                progressBar.setProgress(time);
                timerText.setText(String.valueOf(time));
            }

            public void onFinish() {
                // When the countdown ends, a new code is requested the same way as in onCreate.
                presenter.load(baseUrl + deviceId , otpRequestKey);
            }
        }.start();
    }

}
