/*
 * Lets the user register by entering a password twice, and routes to the next screen by the
 * result. onCreate makes the window secure, sets up the views and their input filters, and
 * configures and sets the default encrypted Realm before the presenter is created. The submit
 * button hands the activity to RegisterSubmitClickListener. The presenter reports back through the
 * SessionListener methods: showRegisterResult shows errors and keeps the user here, while
 * openPanel and openPhoneNumber clear the task and move on. A runtime permission is requested with
 * code 100 if it is not yet granted.
 */
package ir.dorlevel.dorlevel.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.util.crypto.TextLookup;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import ir.dorlevel.dorlevel.R;
import ir.dorlevel.dorlevel.helper.Global;
import ir.dorlevel.dorlevel.helper.InputValidator;
import ir.dorlevel.dorlevel.helper.MessageDialog;

import app.callback.ServerListener;
import app.callback.SessionListener;
import app.model.MigrationHelper;
import otp.core.mvp.presenter.RegisterPresenter;

public class RegisterActivity extends AppCompatActivity implements SessionListener {

    ServerListener presenter;
    TextInputEditText passwordInput, rePasswordInput;
    TextInputLayout passwordLayout, rePasswordLayout;
    /**
     * May be null; it is dismissed whenever a result arrives and again in onDestroy.
     */
    ProgressDialog progressDialog;
    TextView description1, description2, description3;
    Typeface typeface;
    Button submitButton;

    @Override
    public void showRegisterResult(final Global.ResultCode result) {
        // Dismissed before the result is handled, so an error dialog never opens behind the
        // progress dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // The dialogs are posted to the UI thread, so this callback may be called from any thread.
        runOnUiThread(new Runnable() { //Result returned from Register
            @Override
            public void run() {
                // These four statuses share one dialog whose only button just closes it.
                // CONNECTION_ERROR and TIMEOUT show a message and
                // stay on this screen. Any other status shows nothing.
                switch (result) {
                    case FAILED:
                    case BAD_REQUEST:
                    case UNAUTHORIZED:
                    case SERVER_ERROR:
                        AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
                        builder.setMessage(TextLookup.lookup(-161256555744880L));
                        builder.setPositiveButton(TextLookup.lookup(-161389699731056L), null);
                        AlertDialog alert = builder.show();
                        TextView message = alert.findViewById(android.R.id.message);
                        Button button1 = alert.findViewById(android.R.id.button1);
                        // The font is reloaded from assets for each dialog and applied only after
                        // show(), when the views exist.
                        Typeface typeface = Typeface.createFromAsset(getAssets(), Global.fontPath);
                        message.setTypeface(typeface);
                        button1.setTypeface(typeface);
                        break;
                    case CONNECTION_ERROR:
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        new MessageDialog(RegisterActivity.this, TextLookup.lookup(-161406879600240L),
                                TextLookup.lookup(-161428354436720L), TextLookup.lookup(-161604448095856L));
                        break;
                    case TIMEOUT:
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        new MessageDialog(RegisterActivity.this, TextLookup.lookup(-161630217899632L),
                                TextLookup.lookup(-161651692736112L), TextLookup.lookup(-161746182016624L));
                        break;
                }
            }
        });
    }

    private void setupViews() {
        typeface = Typeface.createFromAsset(getAssets(), Global.fontPath);
        description1 = findViewById(R.id.textViewRegisterDescription1);
        description1.setTypeface(typeface);
        description2 = findViewById(R.id.textViewRegisterDescription2);
        description2.setTypeface(typeface);
        description3 = findViewById(R.id.textViewRegisterDescription3);
        description3.setTypeface(typeface);
        passwordInput = findViewById(R.id.editTextPassword);
        passwordInput.setTypeface(typeface);
        passwordLayout = findViewById(R.id.etRegisterPasswordLayout);
        passwordLayout.setTypeface(typeface);
        rePasswordInput = findViewById(R.id.editTextRePassword);
        rePasswordInput.setTypeface(typeface);
        rePasswordLayout = findViewById(R.id.etRegisterRePasswordLayout);
        rePasswordLayout.setTypeface(typeface);
        submitButton = findViewById(R.id.buttonSubmitRegister);
        submitButton.setTypeface(typeface);

        /* Replace the text of the 'Password' box when the typed input is not valid */
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                if (text.length() != 0) {
                    if (!InputValidator.isValid(text.toString())) {
                        passwordInput.setText(TextLookup.lookup(-158267258506864L));
                    }
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void afterTextChanged(Editable text) { }
        });

        /* Replace the text of the 'Re-Password' box when the typed input is not valid */
        rePasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                if (text.length() != 0) {
                    if (!InputValidator.isValid(text.toString())) {
                        rePasswordInput.setText(TextLookup.lookup(-165006062194288L));
                    }
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void afterTextChanged(Editable text) { }
        });
    }

    @Override
    public void openPanel() {
        Intent intent = new Intent(this, PanelActivity.class);
        // Clearing the task keeps Back from returning to registration after the panel opens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void openPhoneNumber() {
        Intent intent = new Intent(this, GetPhoneNumberActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_register);
        setupViews();

        /* Initialize Realm and Realm configuration */
        Realm.init(this);
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
        builder.name(TextLookup.lookup(-138935610707568L));
        builder.encryptionKey(Global.realmKey);
        builder.schemaVersion(10L);
        builder.migration(new MigrationHelper());
        RealmConfiguration config = builder.build();
        // Making this the default configuration is what lets onDestroy reach the database through
        // getDefaultInstance.
        Realm.setDefaultConfiguration(config);
        // Opens the database once with this configuration; the returned instance is not kept.
        Realm.getInstance(config);

        presenter = new RegisterPresenter(this);
        submitButton.setOnClickListener(new RegisterSubmitClickListener(this));

        /* Request the permission if it is not granted yet */
        if (ContextCompat.checkSelfPermission(this, TextLookup.lookup(-139000035217008L)) != PackageManager.PERMISSION_GRANTED) {
            // The answer comes back to onRequestPermissionsResult under request code 100.
            ActivityCompat.requestPermissions(this, new String[]{TextLookup.lookup(-139154654039664L)}, 100);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Realm.getDefaultInstance().close();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 is handled, and only the first grant result is read, when one
        // exists.
        switch (requestCode) {
            case 100:
                if (grantResults.length > 0) {
                    int readPhoneStateAccepted = grantResults[0];
                }
                break;
        }
    }
}
