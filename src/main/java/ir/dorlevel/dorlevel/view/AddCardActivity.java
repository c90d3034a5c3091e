/*
 * Collects a card code, a two-part PIN, a mobile number and a count of codes, then passes them to
 * the presenter's addCard. The card code is built from two text views and three edit fields, and
 * the PIN from the receipt and SMS pin entries. The mobile number is a prefix plus a phone number,
 * and the count comes from a seek bar. The presenter reports back through the StateListener
 * methods onResult, onError and openPanel; each of these dismisses the shared progress dialog,
 * then shows a dialog or moves to PanelActivity. onCreate must assign intent before calling
 * initViews, because initViews reads the intent extras and creates the presenter. A countdown
 * timer, restarted on every resume, replaces this screen with LoginActivity once it runs out.
 */
package ir.dorlevel.dorlevel.view;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.util.crypto.TextLookup;

import app.callback.ActionListener;
import app.callback.StateListener;
import core.base.mvp.wrapper.ActionWrapper;

import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan;
import io.github.inflationx.calligraphy3.TypefaceUtils;

import ir.dorlevel.dorlevel.R;
import ir.dorlevel.dorlevel.helper.Global;
import ir.dorlevel.dorlevel.helper.InputValidator;
import ir.dorlevel.dorlevel.helper.MessageDialog;
import ir.dorlevel.dorlevel.helper.PinEntryEditText;

import java.util.List;

public class AddCardActivity extends AppCompatActivity implements StateListener{

    /**
     * Created at the end of initViews with this activity as its listener; the submit button calls
     * addCard on it.
     */
    ActionListener presenter;

    /**
     * Loaded once in initViews from Global.fontPath and applied to the labels and buttons; the
     * card-number fields and pin entries keep the font set in the layout.
     */
    Typeface typeface;

    Button submitButton;
    Button backButton;
    TextView cardCodeDescriptionText;
    TextView cardNumberDescriptionText;
    TextView otpAtmText;
    TextView cardNumber1Text, cardNumber2Text;
    EditText cardNumber2Edit, cardNumber3Edit, cardNumber4Edit;
    PinEntryEditText receiptPinEntry, smsPinEntry;
    TextView otpSmsText;

    TextView choosePasswordCountLabel;
    TextView passwordCountNumberText;
    TextView passwordCountNumberLabel;
    SeekBar passwordCountSeekBar;

    Intent intent;

    /**
     * Starts with a TextLookup value and is replaced in onCreate only when the telephony service
     * exists and the permission check passes; submit puts it after the prefix.
     */
    String phoneNumber = TextLookup.lookup(-165010357161584L);
    /**
     * Copied from Global.phonePrefix when the activity object is constructed, so a later change to
     * Global does not reach this field; submit refuses to send when it is null.
     */
    String prefix = Global.phonePrefix;

    /**
     * Created in onResume, and cancelled before it is replaced, in onDestroy, and in onPause when
     * the app has left the foreground.
     */
    CountDownTimer countDownTimer;

    /**
     * Created again on each submit that passes the checks; onResult, onError, openPanel and
     * onDestroy dismiss it.
     */
    ProgressDialog progressDialog;

    /**
     * Static so it can be called with any activity; the SMS pin watcher calls it once four
     * characters are entered.
     */
    public static void hideKeyboard(final AppCompatActivity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(TextLookup.lookup(-165414084087408L));
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        // A flags value of 0 asks for a plain hide with no extra conditions.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * Needs setContentView to have run first, because every findViewById here reads the inflated
     * layout, and needs intent to be set already for the extras check.
     */
    private void initViews() {
        typeface = Typeface.createFromAsset(getAssets(), Global.fontPath);
        otpAtmText = findViewById(R.id.textViewOtpAtm);
        otpAtmText.setTypeface(typeface);
        otpSmsText = findViewById(R.id.textViewOtpSms);
        otpSmsText.setTypeface(typeface);
        cardCodeDescriptionText = findViewById(R.id.textViewCardCodeDescription);
        cardCodeDescriptionText.setTypeface(typeface);

        receiptPinEntry = findViewById(R.id.pinEntryAddCardReceipt);
        smsPinEntry = findViewById(R.id.pinEntryAddCardSMS);
        cardNumber1Text = findViewById(R.id.textViewCardNumber1);
        cardNumber2Text = findViewById(R.id.textViewCardNumber2_1);
        cardNumber2Edit = findViewById(R.id.editTextCardNumber2);
        cardNumber3Edit = findViewById(R.id.editTextCardNumber3);
        cardNumber4Edit = findViewById(R.id.editTextCardNumber4);

        cardNumberDescriptionText = findViewById(R.id.textViewCardNumberDescription);
        cardNumberDescriptionText.setTypeface(typeface);

        submitButton = findViewById(R.id.buttonSubmitCard);
        submitButton.setTypeface(typeface);

        choosePasswordCountLabel = findViewById(R.id.textViewChoosePasswordCountLabel);
        choosePasswordCountLabel.setTypeface(typeface);

        passwordCountNumberText = findViewById(R.id.textViewPasswordCountNumber);
        passwordCountNumberText.setTypeface(typeface);

        passwordCountNumberLabel = findViewById(R.id.textViewPasswordCountNumberLabel);
        passwordCountNumberLabel.setTypeface(typeface);

        passwordCountSeekBar = findViewById(R.id.seekBarPasswordCount);

        backButton = findViewById(R.id.buttonBackFromSubmitCard);
        // getBoolean returns false when the key is missing, and missing extras also give false. In
        // either case the button is set to GONE, so it is hidden and takes no space in the layout.
        if(intent.getExtras() != null ? intent.getExtras().getBoolean(TextLookup.lookup(-165469918662256L)) : false){
            backButton.setTypeface(typeface);
            backButton.setBackground(getResources().getDrawable(R.drawable.submit_button_enabled));
        }else{
            backButton.setVisibility(View.GONE);
        }
        // The click listener is attached even when the button is hidden, so showing the button
        // later needs no further setup.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Created last, after every view is bound, so no result can arrive before the views exist.
        presenter = new ActionWrapper(this);
    }

    @Override
    public void onResult(final Global.ResultCode result) {
        if(this.progressDialog != null) this.progressDialog.dismiss();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (result){
                    case ACCEPTED:
                    case QUEUED:
                    case CONFIRMED:
                    case COMPLETED:
                        // Four result codes share one success dialog; its positive button finishes
                        // this activity.
                        final AlertDialog.Builder builder = new AlertDialog.Builder(AddCardActivity.this);
                        builder.setMessage(TextLookup.lookup(-144720931655280L));
                        builder.setPositiveButton(TextLookup.lookup(-144854075641456L), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                        AlertDialog alertDialog = builder.show();
                        // These views are looked up on the dialog returned by show(), after it has
                        // been built.
                        TextView messageText = alertDialog.findViewById(android.R.id.message);
                        Button okButton = alertDialog.findViewById(android.R.id.button1);
                        // The font is loaded again here rather than reusing the field, and the
                        // local variable shadows that field inside this case.
                        Typeface typeface = Typeface.createFromAsset(getAssets(), Global.fontPath);
                        messageText.setTypeface(typeface);
                        okButton.setTypeface(typeface);
                        break;
                    // FAILED and REJECTED show a MessageDialog but leave this activity open, so
                    // the user can correct the input and submit again.
                    case FAILED:
                        progressDialog.dismiss();
                        new MessageDialog(
                                AddCardActivity.this,
                                TextLookup.lookup(-144871255510640L),
                                TextLookup.lookup(-144892730347120L),
                                TextLookup.lookup(-145068824006256L)
                        );
                        break;
                    case REJECTED:
                        progressDialog.dismiss();
                        new MessageDialog(
                                AddCardActivity.this,
                                TextLookup.lookup(-145094593810032L),
                                TextLookup.lookup(-145116068646512L),
                                TextLookup.lookup(-145210557927024L)
                        );
                        break;
                }
            }
        });
    }

    @Override
    public void onError(final int errorCode) {
        if(this.progressDialog != null) this.progressDialog.dismiss();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new MessageDialog(
                        AddCardActivity.this,
                        TextLookup.lookup(-138888366067312L),
                        InputValidator.getErrorMessage(errorCode),
                        TextLookup.lookup(-138909840903792L)
                );
            }
        });
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onBackPressed() {
        ActivityManager activityManager = (ActivityManager) getSystemService(TextLookup.lookup(-165195040755312L));
        List<ActivityManager.RunningTaskInfo> taskInfo = activityManager != null ? activityManager.getRunningTasks(10) : null;
        if (taskInfo != null && taskInfo.get(0).numActivities == 1 && taskInfo.get(0).topActivity.getClassName().equals(getClass().getName())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(TextLookup.lookup(-165233695460976L));
            builder.setPositiveButton(TextLookup.lookup(-165379724349040L), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Starts an intent whose action and category come from TextLookup, in a new
                    // cleared task, and then finishes this activity.
                    Intent startMain = new Intent(TextLookup.lookup(-169756296023664L));
                    startMain.addCategory(TextLookup.lookup(-169872260140656L));
                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(startMain);
                    finish();
                }
            });
            // A null listener means the negative button only closes the dialog.
            builder.setNegativeButton(TextLookup.lookup(-165396904218224L), null);
            AlertDialog alertDialog = builder.show();
            TextView messageText = alertDialog.findViewById(android.R.id.message);
            Button okButton = alertDialog.findViewById(android.R.id.button1);
            Typeface typeface = Typeface.createFromAsset(getAssets(), Global.fontPath);
            messageText.setTypeface(typeface);
            okButton.setTypeface(typeface);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window contents out of screenshots and off displays that are not
        // secure.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_add_card);
        intent = getIntent();

        initViews();

        receiptPinEntry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text that InputValidator rejects is replaced at once with a
                // TextLookup value; empty text is never checked.
                if(s.length() != 0 && !InputValidator.isValid(s.toString())){
                    receiptPinEntry.setText(TextLookup.lookup(-144716636687984L));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // At four or more characters, focus moves to the SMS entry. The entry is made
                // focusable first because requestFocus has no effect on a view that cannot take
                // focus.
                if(receiptPinEntry.getText().length()>=4){
                    smsPinEntry.setFocusable(true);
                    smsPinEntry.setFocusableInTouchMode(true);
                    smsPinEntry.requestFocus();
                    smsPinEntry.getText().length();
                }
            }
        });

        smsPinEntry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() != 0 && !InputValidator.isValid(s.toString())){
                    smsPinEntry.setText(TextLookup.lookup(-150815490248304L));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Four SMS characters complete the PIN, so the keyboard is hidden instead of
                // moving focus to another field.
                if(smsPinEntry.getText().length()>=4){
                    hideKeyboard(AddCardActivity.this);
                }
            }
        });
        cardNumber2Edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() != 0 && !InputValidator.isValid(s.toString())){
                    cardNumber2Edit.setText(TextLookup.lookup(-139884798479984L));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This field hands focus on at 2 characters, while fields 3 and 4 wait for 4. If,
                // for example, the two text views hold 6 characters together, filling 2, 4 and 4
                // reaches the 16 needed at submit.
                if(cardNumber2Edit.getText().length()>= 2) {
                    cardNumber3Edit.requestFocus();
                }
            }
        });
        cardNumber3Edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() != 0 && !InputValidator.isValid(s.toString())){
                    cardNumber3Edit.setText(TextLookup.lookup(-154998788394608L));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(cardNumber3Edit.getText().length()>=4) {
                    cardNumber4Edit.requestFocus();
                }
            }
        });
        cardNumber4Edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() != 0 && !InputValidator.isValid(s.toString())){
                    cardNumber4Edit.setText(TextLookup.lookup(-146756746153584L));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // At four characters in the last card field, focus moves on to the receipt PIN,
                // which is first made focusable for the same reason as the SMS entry.
                if(cardNumber4Edit.getText().length()>=4){
                    receiptPinEntry.setFocusable(true);
                    receiptPinEntry.setFocusableInTouchMode(true);
                    receiptPinEntry.requestFocus();
                    if(smsPinEntry.getText().length() == 4){
                        receiptPinEntry.getText().length();
                    }
                }
            }
        });

        TelephonyManager telephonyManager =
                ((TelephonyManager)getApplicationContext().getSystemService(TextLookup.lookup(-165014652128880L)));
        // Without the permission the number is not read, and the listeners below are still set.
        if(telephonyManager != null
                && ContextCompat.checkSelfPermission(this, TextLookup.lookup(-165040421932656L)) == PackageManager.PERMISSION_GRANTED){
            // A non-null line number is stored through InputValidator for later use. When the
            // number is null, the last stored number is used instead.
            if(telephonyManager.getLine1Number()!=null){
                phoneNumber = telephonyManager.getLine1Number();
                InputValidator.savePhoneNumber(phoneNumber);
            }else{
                phoneNumber = InputValidator.getPhoneNumber();
            }
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The PIN is the receipt part followed by the SMS part; for example, "1234" and
                // "5678" give "12345678".
                String password = "" + receiptPinEntry.getText() + smsPinEntry.getText();
                // Built before the null check on prefix, so with a null prefix the string would
                // begin with "null". The check below stops it from being sent.
                String mobile = prefix + phoneNumber;
                String cardCode = "";
                cardCode += cardNumber1Text.getText();
                cardCode += cardNumber2Text.getText();
                cardCode += cardNumber2Edit.getText();
                cardCode += cardNumber3Edit.getText();
                cardCode += cardNumber4Edit.getText();
                // The checks run in order: a null prefix comes first, then a card code shorter
                // than 16 characters. Only length is checked here, not the characters themselves.
                if(prefix == null){
                    new MessageDialog(
                            AddCardActivity.this,
                            TextLookup.lookup(-153018808471152L),
                            TextLookup.lookup(-153040283307632L),
                            TextLookup.lookup(-153182017228400L)
                    );
                }else {
                    if(cardCode.length()<16){
                        new MessageDialog(
                                AddCardActivity.this,
                                TextLookup.lookup(-153207787032176L),
                                TextLookup.lookup(-153229261868656L),
                                TextLookup.lookup(-153319456181872L)
                        );
                    }
                    else {
                        // The dialog is non-cancelable, so it stays on screen until a callback or
                        // onDestroy dismisses it.
                        progressDialog = new ProgressDialog(AddCardActivity.this);
                        String progressDialogMessage = TextLookup.lookup(-153345225985648L);
                        SpannableString progressSpanText = new SpannableString(progressDialogMessage);
                        // The span covers the whole message, from 0 to its length, using a font
                        // loaded from a TextLookup asset path.
                        progressSpanText.setSpan(
                                new CalligraphyTypefaceSpan(
                                        TypefaceUtils.load(
                                                getAssets(),
                                                TextLookup.lookup(-153418240429680L))),
                                0,
                                progressDialogMessage.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        );
                        progressDialog.setMessage(progressSpanText);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        // The seek bar starts at zero, the smallest count is five
                        int otpCodeCount = passwordCountSeekBar.getProgress() + 5;
                        // For example, a seek bar at progress 3 sends 8 as the code count.
                        presenter.addCard(getApplicationContext(), cardCode, password, mobile, otpCodeCount);
                    }
                }
            }
        });
        passwordCountSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The same +5 offset used at submit keeps the displayed number equal to the count
                // that is sent. The text changes only when progress changes, so the starting text
                // comes from the layout.
                passwordCountNumberText.setText(String.valueOf(progress + 5));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(this.progressDialog != null) this.progressDialog.dismiss();
        if(this.countDownTimer != null) this.countDownTimer.cancel();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!InputValidator.isAppInForeground(this)) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A 180000 ms timeout (3 minutes, ticking every 1000 ms), started again on every resume.
        // When it ends, the login screen opens and this one finishes.
        // The timer of an earlier resume is cancelled first, so only this one can end the session.
        if (countDownTimer != null)
            countDownTimer.cancel();
        countDownTimer = new CountDownTimer(180000, 1000){
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // NEW_TASK with CLEAR_TASK makes LoginActivity the only activity in a fresh task,
                // so back cannot return to this screen.
                Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                countDownTimer.cancel();
                startActivity(intent);
                finish();
            }
        }.start();
    }

    @Override
    public void openPanel() {
        if(this.progressDialog != null) this.progressDialog.dismiss();
        Intent intent = new Intent(this, PanelActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
