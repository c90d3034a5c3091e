/*
 * Changes the user's password. A submit click checks the new password and its repeat, then passes
 * the old and new passwords to a ChangeWrapper presenter. A watcher on each of the three fields
 * replaces the whole text with a TextLookup value as soon as it fails InputValidator.isValidInput.
 * The presenter answers through openPanel, which shows a message and opens the panel in a cleared
 * task, or through showErrorDialog. A 3-minute timer started in each onResume clears the task and
 * opens the login screen when it runs out. FLAG_SECURE keeps the window out of screenshots.
 */
package ir.dorlevel.dorlevel.view;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.util.crypto.TextLookup;

import app.callback.ProgressListener;
import app.callback.RetryListener;
import mvp.module.core.presenter.ChangeWrapper;

import ir.dorlevel.dorlevel.R;
import ir.dorlevel.dorlevel.helper.Global;
import ir.dorlevel.dorlevel.helper.InputValidator;
import ir.dorlevel.dorlevel.helper.MessageDialog;

/**
 * کلاسی برای تغییر گذرواژه .
 */
public class ChangePasswordActivity extends AppCompatActivity
        implements RetryListener {

    /**
     * عنوان صفحه تغییر گذوواژه.
     */
    TextView descriptionText;
    /**
     * دکمه تایید امکان تغییر گذوواژه.
     */
    Button submitButton;
    /**
     * گذرواژه فعلی مورد تغییر.
     */
    TextInputEditText oldPasswordEdit;
    /**
     * گذرواژه جدید جهت اعمال بر روی فعلی.
     */
    TextInputEditText newPasswordEdit;
    /**
     * گذرواژه جدید تکراری برای جلوگیری از اشتباه در تایپ.
     */
    TextInputEditText reNewPasswordEdit;
    /**
     * Wrap the three password fields; here they only receive the shared typeface.
     */
    TextInputLayout oldPasswordLayout;
    TextInputLayout newPasswordLayout;
    TextInputLayout reNewPasswordLayout;
    /**
     * شیء مسئول تغییر گذرواژه.
     */
    ProgressListener presenter;
    /**
     * فونت انتخاب شده برای عنصر
     */
    Typeface typeface;
    /**
     * شمارش معکوس برنامه
     */
    CountDownTimer countDownTimer;

    /**
     * عملیاتی که در هنگام ایجاد این اکتیویتی باید انجام شوند از جمله ایجاد دکمه‌ها.
     *
     * @param savedInstanceState نسخه پشتیبان اکتیویتی.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_change_password);
        // initViews binds the fields and builds the presenter, so it must run before the click
        // listener, which uses both.
        initViews();
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order: first the length of the new password (under 8
                // characters fails), then whether it equals the repeat, then
                // InputValidator.isValidPassword. Each failure shows its own dialog and nothing is
                // sent.
                if (newPasswordEdit.getText().length() < 8) {
                    new MessageDialog(ChangePasswordActivity.this,
                            TextLookup.lookup(-148560632417904L),
                            TextLookup.lookup(-148582107254384L),
                            TextLookup.lookup(-148745316011632L));
                } else if (String.valueOf(newPasswordEdit.getText())
                        .equals(String.valueOf(reNewPasswordEdit.getText()))) {
                    // Only the validity check uses trimmed text. The presenter gets the field
                    // values as typed, so "abcdefgh " is checked as "abcdefgh" but sent with its
                    // trailing space.
                    String pass = newPasswordEdit.getText().toString().trim();
                    if (InputValidator.isValidPassword(pass)) {
                        // Apart from its watcher, the old password gets no check here and is
                        // passed as typed.
                        presenter.changePassword(String.valueOf(oldPasswordEdit.getText()),
                                String.valueOf(newPasswordEdit.getText()));
                    } else {
                        new MessageDialog(ChangePasswordActivity.this,
                                TextLookup.lookup(-148771085815408L),
                                TextLookup.lookup(-148792560651888L),
                                TextLookup.lookup(-148921409670768L));
                    }
                } else {
                    new MessageDialog(ChangePasswordActivity.this,
                            TextLookup.lookup(-148947179474544L),
                            TextLookup.lookup(-148968654311024L),
                            TextLookup.lookup(-149127568100976L));
                }
            }
        });
    }

    /**
     * لغو شمارش معکوس هنگام از بین رفتن اکتیویتی.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelled only when InputValidator.isAppInForeground returns false; a pause inside the
        // foreground app leaves the timer running.
        if (!InputValidator.isAppInForeground(this))
            countDownTimer.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 3 minutes (180000 ms). On expiry, the task is cleared and the login screen opens.
        // The timer of an earlier resume is cancelled first, so only this one can end the session.
        if (countDownTimer != null)
            countDownTimer.cancel();
        countDownTimer = new CountDownTimer(180000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                countDownTimer.cancel();
                startActivity(intent);
                finish();
            }
        }.start();
    }

    /**
     * نمایش پیام و بازگشت به صفحه پنل.
     */
    @Override
    public void openPanel() {
        new MessageDialog(this,
                TextLookup.lookup(-147439645953648L),
                TextLookup.lookup(-147461120790128L),
                TextLookup.lookup(-147589969809008L));
        Intent intent = new Intent(ChangePasswordActivity.this, PanelActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from the panel does
        // not return to this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * مقداردهی عنصرهای کاربری این اکتیویتی از جمله کادرهای گذرواژه اینترنت ثبت گذرواژه های
     * جدید، فونت و همچنین رابط برنامه نویسی
     */
    public void initViews() {
        // The one typeface from Global.fontPath is applied to the title, all three fields, their
        // layouts and the button.
        typeface = Typeface.createFromAsset(getAssets(), Global.fontPath);
        descriptionText = findViewById(R.id.textViewChangePasswordDescription);
        descriptionText.setTypeface(typeface);
        oldPasswordEdit = findViewById(R.id.editTextOldPassword);
        oldPasswordEdit.setTypeface(typeface);
        oldPasswordLayout = findViewById(R.id.etChangePasswordOldPasswordLayout);
        oldPasswordLayout.setTypeface(typeface);
        newPasswordEdit = findViewById(R.id.editTextNewPassword);
        newPasswordEdit.setTypeface(typeface);
        newPasswordLayout = findViewById(R.id.etChangePasswordNewPasswordLayout);
        newPasswordLayout.setTypeface(typeface);
        reNewPasswordEdit = findViewById(R.id.editTextReNewPassword);
        reNewPasswordEdit.setTypeface(typeface);
        reNewPasswordLayout = findViewById(R.id.etChangePasswordReNewPasswordLayout);
        reNewPasswordLayout.setTypeface(typeface);
        submitButton = findViewById(R.id.buttonSubmitChangePassword);
        submitButton.setTypeface(typeface);
        // ChangeWrapper gets this activity as its RetryListener, which is how openPanel and
        // showErrorDialog get called.
        presenter = new ChangeWrapper(this);
        oldPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text is skipped. Any other text that fails InputValidator.isValidInput is
                // replaced as a whole, not just the bad character. The setText call runs this
                // watcher again with the new text.
                if (s.length() != 0) {
                    if (!InputValidator.isValidInput(s.toString())) {
                        oldPasswordEdit.setText(TextLookup.lookup(-149728863522416L));
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        newPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the old password field: invalid input resets the whole field.
                if (s.length() != 0) {
                    if (!InputValidator.isValidInput(s.toString())) {
                        newPasswordEdit.setText(TextLookup.lookup(-150278619336304L));
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        reNewPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same reset rule, so the repeat field cannot keep text the other two would
                // reject.
                if (s.length() != 0) {
                    if (!InputValidator.isValidInput(s.toString())) {
                        reNewPasswordEdit.setText(TextLookup.lookup(-143505455910512L));
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * نمایش پیام به کاربر.
     */
    @Override
    public void showErrorDialog() {
        // Called by the presenter. The fields are not cleared, so the user can correct them and
        // submit again.
        new MessageDialog(ChangePasswordActivity.this,
                TextLookup.lookup(-147263552294512L),
                TextLookup.lookup(-147285027130992L),
                TextLookup.lookup(-147413876149872L));
    }
}
