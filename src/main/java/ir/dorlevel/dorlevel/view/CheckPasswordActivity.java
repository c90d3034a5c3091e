/*
 * Checks the user's current password before going on to set a pattern. Submit disables itself and
 * passes the text to a LoginWrapper presenter, which answers through this activity's LoginListener
 * methods. On success it opens SetPatternActivity in a cleared task. On a failed check the button
 * is enabled again and a dialog is shown. The back button returns to SettingsActivity. The
 * password field is reset whenever its text fails InputValidator.isValidInput.
 */
package ir.dorlevel.dorlevel.view;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;

import app.util.crypto.TextLookup;

import app.callback.DialogListener;
import app.callback.LoginListener;
import mvp.module.core.presenter.LoginWrapper;

import ir.dorlevel.dorlevel.R;
import ir.dorlevel.dorlevel.helper.Global;
import ir.dorlevel.dorlevel.helper.InputValidator;
import ir.dorlevel.dorlevel.helper.MessageDialog;

/**
 * کلاسی برای بررسی گذرواژه.
 */
public class CheckPasswordActivity extends AppCompatActivity
        implements LoginListener {
    /**
     * دکمه تایید بررسی گذرواژه.
     */
    Button submitButton;
    /**
     * کادر متنی مربوط به گذرواژه.
     */
    TextInputEditText passwordEdit;
    /**
     * فونت انتخاب شده برای عنصر
     */
    Typeface typeface;
    /**
     * دکمه بازگشت به صفحه تنظیمات
     */
    Button backButton;
    /**
     * شیء مسئول بررسی گذرواژه
     */
    DialogListener presenter;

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
        setContentView(R.layout.activity_check_password);
        initViews();
        // No task flags are set, so SettingsActivity is added to the current task and this
        // activity then finishes.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CheckPasswordActivity.this.getApplicationContext(),
                        SettingsActivity.class);
                startActivity(intent);
                finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled before the request so it cannot be sent twice; showVerifyError is what
                // turns it back on.
                submitButton.setEnabled(false);
                submitButton.setBackground(getResources()
                        .getDrawable(R.drawable.submit_button_disabled));
                presenter.checkPassword(getApplicationContext(), String.valueOf(passwordEdit.getText()));
            }
        });
    }

    /**
     * مقداردهی عنصرهای کاربری این اکتیویتی از جمله کادر گذرواژه، فونت،
     * دکمه بازگشت به صفحه تنظیمات و همچنین رابط برنامه نویسی
     */
    private void initViews() {
        typeface = Typeface.createFromAsset(getAssets(), Global.fontPath);
        passwordEdit = findViewById(R.id.editTextCheckPassword);
        submitButton = findViewById(R.id.buttonSubmitCheckPassword);
        submitButton.setTypeface(typeface);
        backButton = findViewById(R.id.buttonBackToSettings);
        backButton.setTypeface(typeface);
        // LoginWrapper gets this activity as its LoginListener, so openSetPattern, showVerifyError
        // and showMessageDialog are its ways back.
        presenter = new LoginWrapper(this);
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text is skipped. Other text that fails isValidInput is replaced as a whole
                // by a TextLookup value, which runs this watcher again.
                if (s.length() != 0) {
                    if (!InputValidator.isValidInput(s.toString())) {
                        passwordEdit.setText(TextLookup.lookup(-150287209270896L));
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
     * رفتن به صفحه تنظیم الگو.
     */
    @Override
    public void openSetPattern() {
        Intent intent = new Intent(this, SetPatternActivity.class);
        Bundle bundle = new Bundle();
        // Passes false under a TextLookup key; SetPatternActivity has to read the same key to see
        // it.
        bundle.putBoolean(TextLookup.lookup(-169996814192240L), false);
        intent.putExtras(bundle);
        // CLEAR_TASK empties the back stack, so Back from the pattern screen does not return to
        // this check.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * فعال کردن دوباره دکمه تایید و نمایش پیام.
     */
    @Override
    public void showVerifyError() {
        // Enabling the button again lets the user retry after a failed check.
        submitButton.setEnabled(true);
        submitButton.setBackground(getResources()
                .getDrawable(R.drawable.submit_button_enabled));
        new MessageDialog(this,
                TextLookup.lookup(-170031173930608L),
                TextLookup.lookup(-170052648767088L),
                TextLookup.lookup(-170142843080304L));
    }

    @Override
    public void showMessageDialog() {
        new MessageDialog(this,
                TextLookup.lookup(-170168612884080L),
                TextLookup.lookup(-170190087720560L),
                TextLookup.lookup(-170529390136944L));
    }
}
