/*
 * Collects a user code, two 4-character PINs and a password count, then passes them with the phone
 * number to a presenter that adds an internet one-time password. The PINs come from the receipt
 * and from the SMS, and the count is read from a seek bar. Text watchers on the three inputs open
 * the next input in turn and switch the submit button between its enabled and disabled
 * backgrounds. initViews binds the views, builds the presenter and fills phoneNumber, so it must
 * run before any listener is attached. Results come back through openInternetOtpScreen, showResult
 * and showErrorMessage. A 3-minute timer, restarted on each resume, sends the user to the login
 * screen when it runs out.
 */
package ir.dorlevel.dorlevel.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.util.crypto.TextLookup;

import app.callback.RequestListener;
import app.callback.ResultListener;
import mvp.module.core.presenter.ResultWrapper;

import ir.dorlevel.dorlevel.R;
import ir.dorlevel.dorlevel.helper.Global;
import ir.dorlevel.dorlevel.helper.InputValidator;
import ir.dorlevel.dorlevel.helper.MessageDialog;
import ir.dorlevel.dorlevel.helper.PinEntryEditText;

import androidx.core.content.ContextCompat;

/**
 * اکتیویتی افزودن رمز یکبار مصرف اینترنتی با دریافت کد کاربری، کد رسید، کد پیامک و تعداد رمزها.
 */
public class AddInternetOTPActivity extends AppCompatActivity
        implements ResultListener {
    /**
     * Wraps the user code field; here it only receives the shared typeface.
     */
    TextInputLayout userCodeLayout;
    /**
     * کادر ورود کد رسید
     */
    PinEntryEditText receiptPinEntry;
    /**
     * کادر ورود کد پیامک
     */
    PinEntryEditText smsPinEntry;
    /**
     * عنوان گذرواژه اینترنتی
     */
    TextView internetOtpDescription;
    /**
     * Fixed labels; initViews only gives them the shared typeface.
     */
    TextView atmOtpText;
    TextView smsOtpText;
    TextView choosePasswordCountLabel;
    /**
     * Shows the chosen password count, which is the seek bar progress plus 5; onProgressChanged
     * keeps it current.
     */
    TextView passwordCountNumber;
    TextView passwordCountNumberLabel;
    /**
     * انتخاب تعداد رمزها
     */
    SeekBar passwordCountSeekBar;
    /**
     * کادر محاوره ای در حال بارگذاری
     */
    ProgressDialog progressDialog;
    /**
     * A ResultWrapper built in initViews with this activity as its ResultListener; the submit
     * click calls addInternetOtp on it.
     */
    RequestListener presenter;
    /**
     * Created in onResume, so it stays null until the first resume; onDestroy checks for that.
     */
    CountDownTimer countDownTimer;
    /**
     * دکمه ثبت گذرواژه
     */
    Button submitButton;
    /**
     * فرم دریافت نام کاربری تراکنش
     */
    TextInputEditText userCodeEdit;
    /**
     * فونت انتخاب شده برای عنصر
     */
    Typeface typeface;
    /**
     * Holds a TextLookup value until initViews replaces it, but only when one of the phone
     * permissions is granted.
     */
    String phoneNumber = TextLookup.lookup(-150291504238192L);
    /**
     * Put in front of phoneNumber to build the mobile value sent to the presenter. If it is null,
     * submit shows a dialog instead of sending.
     */
    String codePrefix = Global.phonePrefix;

    /**
     * عملیاتی که در هنگام ایجاد این اکتیویتی باید انجام شوند از جمله ایجاد دکمه‌ها.
     *
     * @param savedInstanceState نسخه پشتیبان اکتیویتی
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window's content out of screenshots and the recent apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_add_internet_otp);
        // Must run before the listeners below, because they use the views that initViews binds.
        initViews();
        userCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a user code of 10 or more characters makes the receipt PIN focusable.
                // Submit is enabled here only if both PINs already hold 4 characters, for example
                // when the code is edited after both PINs were filled. A shorter code leaves the
                // button as it was.
                if (userCodeEdit.getText() != null && userCodeEdit.getText().length() >= 10) {
                    receiptPinEntry.setFocusable(true);
                    receiptPinEntry.setFocusableInTouchMode(true);
                    if (smsPinEntry.getText().length() == 4 &&
                            receiptPinEntry.getText().length() == 4) {
                        submitButton.setEnabled(true);
                        submitButton.setBackground(getResources()
                                .getDrawable(R.drawable.submit_button_enabled));
                    }
                }
            }
        });
        receiptPinEntry.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fewer than 4 receipt characters always disables submit. At 4, focus moves to the
                // SMS PIN, and submit is enabled only if that PIN is already full.
                if (receiptPinEntry.getText().length() < 4) {
                    submitButton.setEnabled(false);
                    submitButton.setBackground(getResources()
                            .getDrawable(R.drawable.submit_button_disabled));
                } else {
                    smsPinEntry.setFocusable(true);
                    smsPinEntry.setFocusableInTouchMode(true);
                    smsPinEntry.requestFocus();
                    if (smsPinEntry.getText().length() == 4) {
                        submitButton.setEnabled(true);
                        submitButton.setBackground(getResources().getDrawable(R.drawable.submit_button_enabled));
                    }
                }
            }
        });
        smsPinEntry.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This watcher looks only at the SMS PIN length: 4 characters enable submit and
                // hide the keyboard, because this is the last input.
                if (smsPinEntry.getText().length() < 4) {
                    submitButton.setEnabled(false);
                    submitButton.setBackground(getResources()
                            .getDrawable(R.drawable.submit_button_disabled));
                } else {
                    submitButton.setEnabled(true);
                    submitButton.setBackground(getResources().getDrawable(R.drawable.submit_button_enabled));
                    hideKeyboard(AddInternetOTPActivity.this);
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mobile is passed on only in the branch where codePrefix and phoneNumber are both
                // non-null.
                String mobile = codePrefix + phoneNumber;
                if (codePrefix == null || phoneNumber == null) {
                    new MessageDialog(AddInternetOTPActivity.this,
                            TextLookup.lookup(-144394514140784L),
                            TextLookup.lookup(-144415988977264L),
                            TextLookup.lookup(-144557722898032L));
                } else {
                    // The user code is checked again at submit time, because the SMS watcher can
                    // enable the button on its own.
                    if (userCodeEdit.getText() == null || userCodeEdit.getText().length() < 10) {
                        new MessageDialog(AddInternetOTPActivity.this,
                                TextLookup.lookup(-144583492701808L),
                                TextLookup.lookup(-144604967538288L),
                                TextLookup.lookup(-144690866884208L));
                    } else {
                        // The PINs are joined receipt first, so 1234 and 5678 become 12345678. The
                        // count is progress plus 5, so progress 0 sends 5.
                        presenter.addInternetOtp(getApplicationContext(),
                                String.valueOf(userCodeEdit.getText()),
                                receiptPinEntry.getText() + "" + smsPinEntry.getText(),
                                mobile,
                                passwordCountSeekBar.getProgress() + 5);
                    }
                }
            }
        });
        passwordCountSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Uses the same offset as the submit, so progress 3 shows 8.
                passwordCountNumber.setText(String.valueOf(progress + 5));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * مقداردهی عنصرهای رابط کاربری این اکتیویتی از جمله کادرهای گذرواژه اینترنت ثبت گذرواژه های
     * رسید تراکنش و پیامک، فونت ،همچنین  TelephonyManager جهت خواندن شماره موبایل.
     */
    private void initViews() {
        // The font is loaded from the asset at Global.fontPath once and shared by every text view
        // in this screen.
        typeface = Typeface.createFromAsset(getAssets(),
                Global.fontPath);
        userCodeLayout = findViewById(R.id.editTextUserCodeLayout);
        userCodeLayout.setTypeface(typeface);
        receiptPinEntry = findViewById(R.id.pinEntryAddInternetOtpReceipt);
        smsPinEntry = findViewById(R.id.pinEntryAddInternetOtpSMS);
        userCodeEdit = findViewById(R.id.editTextUserCode);
        userCodeEdit.setTypeface(typeface);
        internetOtpDescription = findViewById(R.id.textViewInternetOTPCodeDescription);
        internetOtpDescription.setTypeface(typeface);

        atmOtpText = findViewById(R.id.textViewInternetOtpAtm);
        atmOtpText.setTypeface(typeface);

        smsOtpText = findViewById(R.id.textViewInternetOtpSms);
        smsOtpText.setTypeface(typeface);

        choosePasswordCountLabel = findViewById(R.id.textViewChoosePasswordCountLabel);
        choosePasswordCountLabel.setTypeface(typeface);

        passwordCountNumber = findViewById(R.id.textViewPasswordCountNumber);
        passwordCountNumber.setTypeface(typeface);

        passwordCountNumberLabel = findViewById(R.id.textViewPasswordCountNumberLabel);
        passwordCountNumberLabel.setTypeface(typeface);

        passwordCountSeekBar = findViewById(R.id.seekBarPasswordCount);

        submitButton = findViewById(R.id.buttonSubmitInternetOTP);
        submitButton.setTypeface(typeface);

        // The presenter gets this activity as its ResultListener, so its results return through
        // the callback methods below.
        presenter = new ResultWrapper(this);

        TelephonyManager telephonyManager =
                (TelephonyManager) getApplicationContext().getSystemService(TextLookup.lookup(-150295799205488L));
        if (telephonyManager != null) {
            // Any one of the three permissions is enough to go on. If none is granted, phoneNumber
            // keeps its field value.
            if (ContextCompat.checkSelfPermission(AddInternetOTPActivity.this,
                    TextLookup.lookup(-150321569009264L)) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(AddInternetOTPActivity.this,
                            TextLookup.lookup(-150441828093552L)) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(AddInternetOTPActivity.this,
                            TextLookup.lookup(-150605036850800L)) == PackageManager.PERMISSION_GRANTED) {
                // A non-null line number is used and saved through InputValidator.savePhoneNumber.
                // Otherwise the number InputValidator returns is used instead.
                if (telephonyManager.getLine1Number() != null) {
                    phoneNumber = telephonyManager.getLine1Number();
                    InputValidator.savePhoneNumber(phoneNumber);
                } else {
                    phoneNumber = InputValidator.getPhoneNumber();
                }
            }
        }
    }

    /**
     * رفتن به صفحه گذرواژه اینترنتی.
     */
    @Override
    public void openInternetOtpScreen() {
        Intent intent = new Intent(AddInternetOTPActivity.this, InternetOTPActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from the internet OTP
        // screen does not come back here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }


    @Override
    public void showResult(Global.ResultCode result) {
        // The null checks here and in the cases below make dismissing harmless when no progress
        // dialog exists.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // The dialogs are built inside runOnUiThread, so this callback can be called from any
        // thread.
        AddInternetOTPActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The four connection, timeout, server and response errors share one alert.
                // INVALID_DATA and REGISTRATION_FAILED each get their own MessageDialog. Any other
                // code shows nothing.
                switch (result) {
                    case CONNECTION_ERROR:
                    case TIMEOUT_ERROR:
                    case SERVER_ERROR:
                    case RESPONSE_ERROR:
                        AlertDialog.Builder builder = new AlertDialog.Builder(AddInternetOTPActivity.this);
                        builder.setMessage(TextLookup.lookup(-171195110067824L));
                        // No listener of its own: the button only closes the dialog.
                        builder.setPositiveButton(TextLookup.lookup(-171328254054000L), null);
                        AlertDialog dialog = builder.show();
                        // An AlertDialog creates its message and button views only when it is
                        // shown, so the typeface can only be applied after show().
                        TextView messageText = dialog.findViewById(android.R.id.message);
                        Button okButton = dialog.findViewById(android.R.id.button1);
                        Typeface tf = Typeface.createFromAsset(AddInternetOTPActivity.this.getAssets(), Global.fontPath);
                        messageText.setTypeface(tf);
                        okButton.setTypeface(tf);
                        break;
                    case INVALID_DATA:
                        if (AddInternetOTPActivity.this.progressDialog != null) {
                            AddInternetOTPActivity.this.progressDialog.dismiss();
                        }
                        new MessageDialog(AddInternetOTPActivity.this,
                                TextLookup.lookup(-171345433923184L),
                                TextLookup.lookup(-171366908759664L),
                                TextLookup.lookup(-171543002418800L));
                        break;
                    case REGISTRATION_FAILED:
                        if (AddInternetOTPActivity.this.progressDialog != null) {
                            AddInternetOTPActivity.this.progressDialog.dismiss();
                        }
                        new MessageDialog(AddInternetOTPActivity.this,
                                TextLookup.lookup(-171568772222576L),
                                TextLookup.lookup(-171590247059056L),
                                TextLookup.lookup(-171684736339568L));
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void showErrorMessage(int errorCode) {
        AddInternetOTPActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Turns submit back on so the user can retry, then shows the text InputValidator
                // gives for this code.
                submitButton.setEnabled(true);
                submitButton.setBackground(getResources().getDrawable(R.drawable.submit_button_enabled));
                Toast.makeText(getApplication(),
                        InputValidator.getErrorMessage(errorCode),
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the timer from opening the login screen after this activity is gone.
        super.onDestroy();
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The timer is cancelled only when InputValidator.isAppInForeground returns false.
        // Otherwise it keeps running while this activity is paused.
        if (!InputValidator.isAppInForeground(this))
            countDownTimer.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 180000 ms is 3 minutes with 1 s ticks. onTick does nothing, and the timer restarts from
        // 3 minutes on every resume.
        // The timer of an earlier resume is cancelled first, so only this one can end the session.
        if (countDownTimer != null)
            countDownTimer.cancel();
        countDownTimer = new CountDownTimer(180000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // When the time runs out, the task is cleared, the login screen opens and this
                // activity finishes.
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                countDownTimer.cancel();
                startActivity(intent);
                finish();
            }
        }.start();
    }

    /**
     * Static, so any AppCompatActivity can call it. It gets the input method service by a
     * TextLookup name and hides the soft keyboard for the window of the focused view.
     */
    public static void hideKeyboard(AppCompatActivity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(TextLookup.lookup(-150759655673456L));
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        if (imm != null) {
            // A flags value of 0 sets no hide conditions.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
