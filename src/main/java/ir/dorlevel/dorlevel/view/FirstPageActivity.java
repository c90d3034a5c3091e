/*
 * Drives the app's entry screen. It applies the bundled font to the layout's views and asks for
 * any missing permissions in a single request. It then checks that the encrypted Realm file on
 * disk does not carry a schema version above 8; if it does, a dialog lets the user end the
 * process. onResume and the submit listener both fill Global.deviceInfo through asynchronous
 * DeviceName callbacks, and the submit listener also stores a device identifier in Global.deviceId
 * before opening MainActivity. bindViews must run right after setContentView, because every
 * listener and visibility call in onCreate uses the fields it sets.
 */
package ir.dorlevel.dorlevel.view;

import static runtime.text.codec.StringDecoder.decode;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.otp.core.model.EventModel;
import com.jaredrummler.android.device.DeviceName;
import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import ir.dorlevel.dorlevel.R;
import ir.dorlevel.dorlevel.helper.Global;
import ir.dorlevel.dorlevel.helper.service.EventReporter;
import java.util.ArrayList;
import java.util.List;

public class FirstPageActivity extends AppCompatActivity {
    Typeface typeface;

    Button submitButton;

    TextView titleView;
    TextView descriptionView;
    TextView appVersionView;
    TextView testLabel;

    ImageView helpImage;

    // Opens the stored database without migration and blocks the app if its schema version is newer than supported
    private void checkStoredVersion() {
        // Any failure in this block, such as a key that does not match the file, is only logged,
        // and the screen carries on as if the version were acceptable.
        try {
            // Realm must be initialised with a context before a configuration can be built or a
            // Realm opened.
            Realm.init(this);

            RealmConfiguration.Builder configurationBuilder = new RealmConfiguration.Builder();
            configurationBuilder.name(decode(-73287207620952L));

            // Uses the same Global.realmKey as MainActivity, so both screens open the same
            // encrypted file.
            configurationBuilder.encryptionKey(Global.realmKey);
            // A DynamicRealm opens without model classes or a migration, so a file written with a
            // newer schema can still be read just to get its version.
            DynamicRealm realm = DynamicRealm.getInstance(configurationBuilder.build());
            long version = realm.getVersion();
            // Closed straight away so that no instance stays open when MainActivity later
            // configures and compacts the same file.
            realm.close();
            // The limit 8 matches schemaVersion(8L) in MainActivity. A stored version of 9 shows
            // the dialog, while 8 or lower skips it and nothing further happens.
            if (version > 8L) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(decode(-73351632130392L));
                builder.setPositiveButton(decode(-73583560364376L), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Finishing the activity, killing the process and calling System.exit
                        // together end the whole app, so no later screen can open the newer file.
                        finish();
                        Process.killProcess(Process.myPid());
                        System.exit(1);
                    }
                });
                AlertDialog dialog = builder.show();
                // The message and button views exist only after show() has built the dialog, so
                // they are looked up here to apply the same font.
                TextView messageView = dialog.findViewById(android.R.id.message);
                Button okButton = dialog.findViewById(android.R.id.button1);
                Typeface typeface = Typeface.createFromAsset(this.getAssets(), Global.fontPath);
                messageView.setTypeface(typeface);
                okButton.setTypeface(typeface);
            }
        } catch (Exception ex) {
            Log.e(decode(-73566380495192L), ex.toString());
        }
    }

    /**
     * Loads the font from assets once, caches it in the typeface field and applies it to each text
     * view and the button; the help image gets no font.
     */
    private void bindViews() {
        typeface = Typeface.createFromAsset(this.getAssets(), Global.fontPath);

        titleView = findViewById(R.id.textViewFirstPageTitle);
        titleView.setTypeface(typeface);
        descriptionView = findViewById(R.id.textViewFirstPageDescription);
        descriptionView.setTypeface(typeface);
        appVersionView = findViewById(R.id.textViewFirstPageAppVersion);
        appVersionView.setTypeface(typeface);

        helpImage = findViewById(R.id.imageViewFirstPageHelp);

        submitButton = findViewById(R.id.buttonSubmitFirstPage);
        submitButton.setTypeface(typeface);

        testLabel = findViewById(R.id.txtIsTestLabel);
        testLabel.setTypeface(typeface);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_page);

        bindViews();

        // The missing permissions go in one request with code 100, since only one request can be
        // pending at a time and later ones would be dropped.
        List<String> missing = new ArrayList<>();
        // Each permission is checked on its own, and only the ones not yet granted go into the
        // list, so an already granted permission is never asked for again.
        if (ContextCompat.checkSelfPermission(this, decode(-72273595339096L)) != PackageManager.PERMISSION_GRANTED)
            missing.add(decode(-72118976516440L));

        if (ContextCompat.checkSelfPermission(this, decode(-72514113507672L)) != PackageManager.PERMISSION_GRANTED)
            missing.add(decode(-71629350244696L));

        if (ContextCompat.checkSelfPermission(this, decode(-71603580440920L)) != PackageManager.PERMISSION_GRANTED)
            missing.add(decode(-71964357693784L));
        // When every permission is already granted, no request is made at all.
        if (!missing.isEmpty())
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), 100);

        helpImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts an implicit intent built from an action and a parsed Uri; the system
                // picks the app that handles it.
                startActivity(new Intent(decode(-112955525566808L), Uri.parse(decode(-112830971515224L))));
            }
        });

        submitButton.setOnClickListener(new SubmitClickListener());

        // The test label is shown only when Global.isTest is set; otherwise GONE removes it from
        // the layout.
        if (Global.isTest)
            testLabel.setVisibility(View.VISIBLE);
        else
            testLabel.setVisibility(View.GONE);

        // Runs last, after the layout and listeners are ready, so the version dialog opens over a
        // fully built screen.
        checkStoredVersion();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The callback fires asynchronously and runs on every resume, so Global.deviceInfo is
        // rewritten each time with five fields and no SDK level.
        DeviceName.with(this).request(new DeviceName.Callback() {
            @Override
            public void onFinished(DeviceName.DeviceInfo info, Exception error) {
                Global.deviceInfo =
                        java.lang.String.format(
                                decode(-128279968878936L),
                                info.manufacturer, info.marketName, info.model, info.codename, info.getName()
                        );
            }
        });
    }

    /**
     * Stores a device identifier in Global.deviceId, starts a DeviceName lookup and then opens
     * MainActivity, unless the permission check returns first.
     */
    private class SubmitClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                TelephonyManager telManager = (TelephonyManager) getApplicationContext().getSystemService(decode(-130238473965912L));
                // Before API 23 there are no runtime permissions, so the identifier is read
                // directly with getDeviceId.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(FirstPageActivity.this, decode(-130058085339480L)) != PackageManager.PERMISSION_GRANTED) {
                        // Returning here skips the startActivity call at the end, so while this
                        // permission is missing a tap does nothing.
                        return;
                    }
                    // The API level picks the source. For example, 30 reads a Settings.Secure
                    // value and upper-cases it, 27 uses getImei, and 24 uses getDeviceId.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
                        Global.deviceId = Settings.Secure.getString(getContentResolver(), decode(-131552733958488L)).toUpperCase();
                    else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        Global.deviceId = telManager.getImei();
                    else
                        Global.deviceId = telManager.getDeviceId();
                } else
                    Global.deviceId = telManager.getDeviceId();

                // The lookup finishes asynchronously, so Global.deviceInfo may still hold the
                // onResume value when MainActivity starts. This version also includes the SDK
                // level.
                DeviceName
                        .with(FirstPageActivity.this)
                        .request(new DeviceName.Callback() {
                            @Override
                            public void onFinished(DeviceName.DeviceInfo info, Exception error) {
                                Global.deviceInfo =
                                        java.lang.String.format(
                                                decode(-130719510303064L),
                                                Build.VERSION.SDK_INT, info.manufacturer, info.marketName, info.model, info.codename, info.getName()
                                        );
                            }
                        });
            } catch (java.lang.Exception ex) {
                // Any exception thrown while reading the identifier is reported with its message
                // appended, and the code then falls through to open MainActivity.
                new EventReporter(
                        getApplicationContext(),
                        new EventModel(decode(-131634338337112L), decode(-131625748402520L),
                                SubmitClickListener.class.getSimpleName(), decode(-131604273566040L),
                                decode(-131393820168536L), decode(-131849086701912L) + ex.getLocalizedMessage()
                        )
                );
            }

            // Reached after either the try or the catch block; only the early return skips it.
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        }
    }
}
