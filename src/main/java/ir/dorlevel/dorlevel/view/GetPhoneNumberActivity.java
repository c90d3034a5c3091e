/*
 * Takes a phone number typed after a fixed prefix, enables submit only for a number of the right
 * form, asks for an OTP and moves to VerifyNumberActivity. enableSubmitButton and
 * disableSubmitButton are the ChangeListener hooks, and a text watcher reports each edit to the
 * presenter as a valid or invalid number. A countdown timer started on each resume sends the user
 * back to LoginActivity after three minutes; onDestroy stops it, and onPause stops it when the app
 * is not in the foreground. On create, a message appears when the keyboard's input locale differs
 * from a fixed value.
 */
package ir.dorlevel.dorlevel.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.util.crypto.TextLookup;

import app.callback.ChangeListener;
import app.callback.ValidationListener;
import core.mvp.otp.presenter.GetPhoneNumberPresenter;

import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan;
import io.github.inflationx.calligraphy3.TypefaceUtils;

import ir.dorlevel.dorlevel.R;
import ir.dorlevel.dorlevel.helper.Global;
import ir.dorlevel.dorlevel.helper.InputValidator;
import ir.dorlevel.dorlevel.helper.MessageDialog;
import ir.dorlevel.dorlevel.helper.PhoneNumberPrefixEditText;

public class GetPhoneNumberActivity extends AppCompatActivity implements ChangeListener {

    /**
     * Declared as ValidationListener and set in onCreate after initViews; the watcher that calls
     * it is added later, so it is not null there.
     */
    ValidationListener presenter;
    PhoneNumberPrefixEditText phoneNumberInput;
    TextView descriptionText1;
    TextView descriptionText2;
    Button submitButton;
    /**
     * Null until the first onResume, then replaced on every resume.
     */
    CountDownTimer countDownTimer;
    /**
     * Set only when submit is tapped; showResultDialog dismisses it without a null check, so it
     * relies on a submit having happened first.
     */
    ProgressDialog progressDialog;
    Typeface typeface;

    /**
     * Runs after setContentView so the lookups find the layout's views, and applies the asset font
     * to each text view and the button.
     */
    private void initViews(){
        typeface = Typeface.createFromAsset(getAssets(),Global.fontPath);
        descriptionText1 = findViewById(R.id.textViewGetPhoneDesc1);
        descriptionText1.setTypeface(typeface);
        descriptionText2 = findViewById(R.id.textViewGetPhoneDesc2);
        descriptionText2.setTypeface(typeface);
        phoneNumberInput = findViewById(R.id.editTextPhoneNumber);
        phoneNumberInput.setTypeface(typeface);
        submitButton = findViewById(R.id.buttonSubmitPhoneNumber);
        submitButton.setTypeface(typeface);
        phoneNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text skips validation; rejected text is replaced with a fixed value, which
                // fires this watcher once more.
                if(s.length()!=0){
                    if(!InputValidator.isValidInput(s.toString()))
                        phoneNumberInput.setText(TextLookup.lookup(-150282914303600L));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void showResultDialog(final Global.ResultCode result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The spinner is dismissed before the switch, so every result, the default one
                // included, closes it.
                progressDialog.dismiss();

                switch (result){
                    case NO_INTERNET:
                        new MessageDialog(GetPhoneNumberActivity.this,
                                TextLookup.lookup(-151360951094896L),
                                TextLookup.lookup(-151382425931376L),
                                TextLookup.lookup(-151558519590512L));
                        break;

                    case WRONG_FORMAT:
                        new MessageDialog(GetPhoneNumberActivity.this,
                                TextLookup.lookup(-151584289394288L),
                                TextLookup.lookup(-151605764230768L),
                                TextLookup.lookup(-151700253511280L));
                        break;
                    case SERVER_ERROR:
                    case CONNECTION_ERROR:
                    case TIMEOUT:
                    case UNAUTHORIZED:
                        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(GetPhoneNumberActivity.this);
                        dialogBuilder.setMessage(TextLookup.lookup(-151210627239536L));
                        // A null listener means tapping the button only closes the dialog.
                        dialogBuilder.setPositiveButton(TextLookup.lookup(-151343771225712L), null);

                        AlertDialog dialog = dialogBuilder.show();

                        TextView messageText = dialog.findViewById(android.R.id.message);
                        Button okButton = dialog.findViewById(android.R.id.button1);

                        Typeface typeface = Typeface.createFromAsset(getAssets(),Global.fontPath);

                        messageText.setTypeface(typeface);
                        okButton.setTypeface(typeface);
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * The background drawable is swapped along with the enabled flag so the button's look matches
     * its state.
     */
    @Override
    public void enableSubmitButton() {
        submitButton.setEnabled(true);
        submitButton.setBackground(getResources().getDrawable(R.drawable.submit_button_enabled));
    }

    @Override
    public void disableSubmitButton() {
        submitButton.setEnabled(false);
        submitButton.setBackground(getResources().getDrawable(R.drawable.submit_button_disabled));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.activity_get_phone_number);

        initViews();

        // Created after initViews and before the watcher below, which calls it on every edit.
        presenter = new GetPhoneNumberPresenter(this);

        // Reads the active keyboard subtype; a null manager or subtype skips the check without a
        // message.
        InputMethodManager imm = (InputMethodManager) getSystemService(TextLookup.lookup(-148152610524784L));
        if (imm != null) {
            InputMethodSubtype subtype = imm.getCurrentInputMethodSubtype();
            if(subtype!=null) {
                String currentInputLocale = subtype.getLocale();
                // The locale is compared as a plain string, so only an exact match suppresses the
                // message.
                if (!currentInputLocale.equals(TextLookup.lookup(-148208445099632L))) {
                    new MessageDialog(GetPhoneNumberActivity.this,
                            TextLookup.lookup(-148234214903408L),
                            TextLookup.lookup(-148255689739888L),
                            TextLookup.lookup(-148534862614128L));
                }
            }
        }

        // A second watcher on the same field: the one from initViews checks the characters, this
        // one checks the whole number after each edit.
        phoneNumberInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The full number is a fixed prefix plus the typed text; it is valid when it is 11
                // characters long and starts with a fixed string. Every edit checks again, so
                // deleting one character from a valid number reports it as invalid.
                String phoneNumber = TextLookup.lookup(-149153337904752L)+ phoneNumberInput.getText();

                if(phoneNumber.length() == 11 && phoneNumber.startsWith(TextLookup.lookup(-149166222806640L))){
                    presenter.onValidNumber();
                } else {
                    presenter.onInvalidNumber();
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disables the button at once so that a second tap cannot send another request.
                submitButton.setEnabled(false);
                submitButton.setBackground(getResources().getDrawable(R.drawable.submit_button_disabled));
                progressDialog = new ProgressDialog(GetPhoneNumberActivity.this);
                String progressText = TextLookup.lookup(-151988016320112L);
                SpannableString progressSpanText = new SpannableString(progressText);
                progressSpanText.setSpan(new CalligraphyTypefaceSpan(TypefaceUtils.load(getAssets(), TextLookup.lookup(-152061030764144L))), 0, progressText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );

                progressDialog.setMessage(progressSpanText);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();

                // requestOtp gets the prefixed number; the verify screen is started right after
                // the call returns, and the spinner is dismissed just before startActivity.
                presenter.requestOtp(getApplicationContext(), TextLookup.lookup(-152211354619504L)+ phoneNumberInput.getText());

                Intent goToVerify = new Intent(v.getContext(), VerifyNumberActivity.class);
                // The prefixed number is passed to the next screen as a string extra.
                goToVerify.putExtra(TextLookup.lookup(-152224239521392L), TextLookup.lookup(-152275779128944L)+ phoneNumberInput.getText());
                progressDialog.dismiss();
                startActivity(goToVerify);

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismissing the spinner here keeps it from outliving the window, and cancelling the timer
        // stops onFinish from opening LoginActivity afterwards.
        super.onDestroy();
        if(progressDialog!=null)
            progressDialog.dismiss();
        if(countDownTimer!=null)
            countDownTimer.cancel();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The timer is cancelled only when InputValidator.isAppInForeground is false; otherwise it keeps
        // running while paused. onResume always runs before onPause, so the timer is set here.
        if (!InputValidator.isAppInForeground(this)) {
            countDownTimer.cancel();
        }
    }

    /**
     * A new timer is made on every resume, so the 180000 ms (3 min) restart each time the screen
     * returns. The old timer is cancelled first. The 1000 ms tick does nothing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Return to the login screen after three minutes on this screen
        if (countDownTimer != null)
            countDownTimer.cancel();
        // The single argument is the total of 180000 ms; onFinish cancels the timer, then starts
        // LoginActivity and finishes this screen.
        countDownTimer = new CountDownTimer(180000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                Intent intent = new Intent(GetPhoneNumberActivity.this.getApplicationContext(), LoginActivity.class);
                // NEW_TASK with CLEAR_TASK removes every activity in the task, so Back cannot
                // return to the number screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                countDownTimer.cancel();
                startActivity(intent);
                finish();
            }
        }.start();
    }
}
