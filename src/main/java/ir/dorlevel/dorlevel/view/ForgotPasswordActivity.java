/*
 * Collects a 16-character card number and a code from an OTP field and sends both to
 * ForgotPasswordPresenter for checking. onCreate shows an opening message dialog, then enables or
 * disables submit depending on how much of the code is entered. Submit checks the card length,
 * shows a blocking spinner and calls verifyCard; the presenter answers through showResultDialog,
 * onVerificationFailed or openRegisterScreen. The named failure cases dismiss the spinner before
 * showing their message.
 */
package ir.dorlevel.dorlevel.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.util.crypto.TextLookup;

import app.callback.NetworkListener;
import app.callback.PaymentListener;
import core.mvp.otp.presenter.ForgotPasswordPresenter;

import in.aabhasjindal.otptextview.OTPListener;
import in.aabhasjindal.otptextview.OtpTextView;

import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan;
import io.github.inflationx.calligraphy3.TypefaceUtils;

import ir.dorlevel.dorlevel.R;
import ir.dorlevel.dorlevel.helper.Global;
import ir.dorlevel.dorlevel.helper.InputValidator;
import ir.dorlevel.dorlevel.helper.MessageDialog;

public class ForgotPasswordActivity extends AppCompatActivity implements NetworkListener {

    /**
     * Declared as PaymentListener but created as ForgotPasswordPresenter in initViews; verifyCard
     * is the only call made on it here.
     */
    PaymentListener presenter;
    /**
     * Created anew on each submit that passes the length check; null until then, so the callbacks
     * that dismiss it rely on a submit having happened first.
     */
    ProgressDialog progressDialog;
    Typeface typeface;
    OtpTextView otpView;
    EditText cardNumberInput;
    Button submitButton;
    Button backButton;

    /**
     * Runs after setContentView so the lookups find the layout's views; it also creates the
     * presenter with this activity as its listener.
     */
    private void initViews(){
        typeface = Typeface.createFromAsset(getAssets(),Global.fontPath);
        cardNumberInput = findViewById(R.id.editTextForgotPasswordCardNumber);
        otpView = findViewById(R.id.otpViewForgotPasswordVerifyCode);
        submitButton = findViewById(R.id.buttonSubmitForgotPassword);
        submitButton.setTypeface(typeface);
        backButton = findViewById(R.id.buttonBackToLogin);
        backButton.setTypeface(typeface);
        presenter = new ForgotPasswordPresenter(this);
        cardNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text is skipped, so clearing the field does not trigger validation. Text
                // that InputValidator rejects is replaced with a fixed value, and that setText
                // fires this watcher again with the new value.
                if(s.length()!=0){
                    if(!InputValidator.isValidInput(s.toString()))
                        cardNumberInput.setText(TextLookup.lookup(-168987496877680L));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void openRegisterScreen() {
        Intent registerIntent = new Intent(this, RegisterActivity.class);
        startActivity(registerIntent);
        // finish removes this screen, so Back from registration does not return to it.
        finish();
    }

    @Override
    public void showResultDialog(final Global.ResultCode result) {
        // Posted to the UI thread so dialogs are built on the main thread whichever thread
        // delivers the result.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (result){
                    case NO_INTERNET:
                        progressDialog.dismiss();
                        new MessageDialog(ForgotPasswordActivity.this,
                                TextLookup.lookup(-165654602255984L),
                                TextLookup.lookup(-165676077092464L),
                                TextLookup.lookup(-165852170751600L));
                        break;

                    case WRONG_FORMAT:
                        progressDialog.dismiss();
                        new MessageDialog(ForgotPasswordActivity.this,
                                TextLookup.lookup(-165877940555376L),
                                TextLookup.lookup(-165899415391856L),
                                TextLookup.lookup(-165993904672368L));
                        break;
                    // Four server and transport failures share one dialog, whose button uses a
                    // DismissClickListener given this activity.
                    case SERVER_ERROR:
                    case CONNECTION_ERROR:
                    case TIMEOUT:
                    case UNAUTHORIZED:
                        progressDialog.dismiss();
                        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ForgotPasswordActivity.this);
                        dialogBuilder.setMessage(TextLookup.lookup(-165504278400624L));
                        dialogBuilder.setPositiveButton(TextLookup.lookup(-165637422386800L), new DismissClickListener(ForgotPasswordActivity.this));

                        AlertDialog dialog = dialogBuilder.show();

                        // The views are looked up after show(), once the dialog has created them,
                        // so the font can be set on them.
                        TextView messageText = dialog.findViewById(android.R.id.message);
                        Button okButton = dialog.findViewById(android.R.id.button1);

                        Typeface typeface = Typeface.createFromAsset(getAssets(),Global.fontPath);
                        messageText.setTypeface(typeface);
                        okButton.setTypeface(typeface);
                        break;
                    // Any other result changes nothing on screen, the spinner included.
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onVerificationFailed() {
        // Dismisses the spinner on the calling thread, then posts only the message dialog to the
        // UI thread.
        progressDialog.dismiss();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new MessageDialog(ForgotPasswordActivity.this,
                        TextLookup.lookup(-156089710087792L),
                        TextLookup.lookup(-156111184924272L),
                        TextLookup.lookup(-156175609433712L));
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the card number and code out of screenshots and the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.activity_forgot_password);

        initViews();

        // Shown on every create, before any input is made.
        new MessageDialog(this, TextLookup.lookup(-167922344988272L),
                TextLookup.lookup(-167943819824752L),
                TextLookup.lookup(-168794223349360L));

        otpView.setOtpListener(new OTPListener() {
            @Override
            public void onInteractionListener() {
                // Fewer than five characters disables submit; onOTPComplete re-enables it.
                // Shortening a complete code disables it again on the next interaction.
                if(otpView.getOTP().length()<5){
                    submitButton.setEnabled(false);
                    submitButton.setBackground(getResources().getDrawable(R.drawable.submit_button_disabled));
                }
                // Same rule as the card field: text the validator rejects is replaced with a fixed
                // value.
                if(otpView.getOTP().length()!=0){
                    if(!InputValidator.isValidInput(otpView.getOTP().toString()))
                        otpView.setOTP(TextLookup.lookup(-162012469988976L));
                }
            }

            @Override
            public void onOTPComplete(String otp) {
                submitButton.setEnabled(true);
                submitButton.setBackground(getResources().getDrawable(R.drawable.submit_button_enabled));
                // Moves focus to the card field once the code is complete, so the user can go on
                // typing there.
                cardNumberInput.requestFocus();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length is checked here: exactly 16 characters goes on, while 15 or 17
                // shows a message dialog and sends nothing.
                if(cardNumberInput.getText().length()!=16){
                    new MessageDialog(ForgotPasswordActivity.this,
                            TextLookup.lookup(-159087597260400L),
                            TextLookup.lookup(-159104777129584L),
                            TextLookup.lookup(-159233626148464L));
                } else {
                    progressDialog = new ProgressDialog(ForgotPasswordActivity.this);
                    String progressText = TextLookup.lookup(-159259395952240L);
                    SpannableString progressSpanText = new SpannableString(progressText);
                    // A Calligraphy typeface span over the whole text sets the spinner's font,
                    // since ProgressDialog has no typeface setter.
                    progressSpanText.setSpan(new CalligraphyTypefaceSpan(TypefaceUtils.load(getAssets(), TextLookup.lookup(-159332410396272L))), 0, progressText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );

                    progressDialog.setMessage(progressSpanText);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setIndeterminate(true);
                    // Not cancelable, so the spinner stays up until a presenter callback dismisses
                    // it.
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    // String.valueOf turns the code and the Editable into plain strings; the code
                    // goes first, the card number second.
                    presenter.verifyCard(getApplicationContext(), String.valueOf(otpView.getOTP()),
                            String.valueOf(cardNumberInput.getText()));
                }

            }
        });
    }
}
