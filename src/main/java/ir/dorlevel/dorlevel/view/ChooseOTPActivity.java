/*
 * Offers the ways to get a second one-time password and sends the user on. The card button opens
 * PanelActivity and the internet button opens InternetOTPActivity. Each puts false in the extras
 * under a TextLookup key and clears the task. initViews builds and starts a
 * ChooseOTPPresenterImpl. Through this activity as its CloseListener, the presenter can call
 * openRegister or openGetPhoneNumber, which start that screen and finish this one.
 */
package ir.dorlevel.dorlevel.view;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import app.util.crypto.TextLookup;

import app.callback.ClickListener;
import app.callback.CloseListener;
import mvp.module.core.presenter.ChooseOTPPresenterImpl;

import ir.dorlevel.dorlevel.R;
import ir.dorlevel.dorlevel.helper.Global;

/**
 *:‌‌ کلاسی برای انتخاب روش رمز عبوردوّمِ یک‌بارِ مصرف‌.
 */
public class ChooseOTPActivity extends AppCompatActivity
        implements CloseListener {
    /**
     * دکمه انتخاب نشان رمز عبور دوم یک بار مصرف در کارت ATM.
     */
    Button cardOtpButton;
    /**
     * دکمه انتخاب رمز عبور دوم یک بار مصرف اینترنت بانک رفاه
     */
    Button internetOtpButton;
    /**
     * دکمه ثبت نشانه
     */
    Button registerNeshaneButton;
    Button payNeshaneButton;
    /**
     * فونت انتخاب شده برای عنصر
     */
    Typeface typeface;
    /**
     * A ChooseOTPPresenterImpl built with this activity as its CloseListener; openRegister and
     * openGetPhoneNumber are its callbacks.
     */
    ClickListener presenter;

    /**
     * عملیاتی که در هنگام ایجاد این اکتیویتی باید انجام شوند از جمله ایجاد دکمه‌ها و اعمال فونت.
     *
     * @param savedInstanceState نسخه پشتیبان اکتیویتی.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_choose_otp);
        initViews();
        cardOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChooseOTPActivity.this.getApplicationContext(),
                        PanelActivity.class);
                Bundle bundle = new Bundle();
                // Both button routes put false under a TextLookup key and clear the task, so Back
                // does not return to this chooser.
                bundle.putBoolean(TextLookup.lookup(-153980881145456L), false);
                intent.putExtras(bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
        internetOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChooseOTPActivity.this.getApplicationContext(),
                        InternetOTPActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean(TextLookup.lookup(-148118250786416L), false);
                intent.putExtras(bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
        registerNeshaneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void openRegister() {
        // Unlike the button routes, these callbacks set no task flags: they push the next screen
        // and finish this one.
        startActivity(new Intent(this, RegisterActivity.class));
        finish();
    }

    public void initViews() {
        // The typeface is loaded once and applied to all four buttons.
        typeface = Typeface.createFromAsset(getAssets(),
                Global.fontPath);
        cardOtpButton = findViewById(R.id.buttonChooseCardOTP);
        cardOtpButton.setTypeface(typeface);
        internetOtpButton = findViewById(R.id.buttonChooseInternetOTP);
        internetOtpButton.setTypeface(typeface);
        registerNeshaneButton = findViewById(R.id.buttonChooseRegisterNeshane);
        registerNeshaneButton.setTypeface(typeface);
        payNeshaneButton = findViewById(R.id.buttonChoosePayWithNeshane);
        payNeshaneButton.setTypeface(typeface);
        presenter = new ChooseOTPPresenterImpl(this);
        // Started last, after every button is bound and before onCreate attaches the click
        // listeners.
        presenter.start();
    }

    @Override
    public void openGetPhoneNumber() {
        startActivity(new Intent(this, GetPhoneNumberActivity.class));
        finish();
    }
}
