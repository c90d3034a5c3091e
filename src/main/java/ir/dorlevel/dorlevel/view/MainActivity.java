/*
 * Sets the encrypted Realm with schema version 8 and DatabaseMigration as the default
 * configuration and compacts the file. It then creates and starts MainPresenterImpl with this
 * activity as its AuthListener. The presenter's choice comes back through openLogin,
 * openEasyAccess or openRegister. Each of these reports an event, starts the next screen and
 * finishes this one. openRegister first needs an active network; without one it shows a dialog
 * that sends the user back to FirstPageActivity.
 */
package ir.dorlevel.dorlevel.view;

import static runtime.text.codec.StringDecoder.decode;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.callback.AuthListener;
import app.callback.ResetListener;
import app.otp.core.model.DatabaseMigration;
import app.otp.core.model.EventModel;
import app.otp.core.presenter.MainPresenterImpl;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import ir.dorlevel.dorlevel.R;
import ir.dorlevel.dorlevel.helper.Global;
import ir.dorlevel.dorlevel.helper.service.EventReporter;
import ir.dorlevel.dorlevel.helper.service.SyncStarter;

public class MainActivity extends AppCompatActivity implements AuthListener
{
    /**
     * Typed as ResetListener but holds a MainPresenterImpl, created and started once in onCreate.
     */
    ResetListener presenter;

    @Override
    public void openLogin() {
        new EventReporter(
                this,
                new EventModel(
                        decode(-77835577987416L), decode(-77792628314456L),
                        MainActivity.class.getSimpleName(), decode(-77917182366040L), decode(-77156973154648L),
                        decode(-77225692631384L)
                )
        );
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public void openEasyAccess() {
        new EventReporter(
                this,
                new EventModel(
                        decode(-77019534201176L), decode(-77010944266584L),
                        MainActivity.class.getSimpleName(), decode(-76998059364696L), decode(-77062483874136L),
                        decode(-77393196355928L)
                )
        );
        startActivity(new Intent(this, EasyAccessActivity.class));
        finish();
    }

    @Override
    public void openRegister() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(decode(-76104706167128L));
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // Any non-null active network counts as connected; its connection state is not checked.
        boolean isConnected = activeNetwork != null;

        if (isConnected) {
            // Sync is started with the application context before registration opens, so it is not
            // tied to this finishing activity.
            SyncStarter.start(getApplicationContext());

            new EventReporter(
                    this,
                    new EventModel(
                            decode(-75885662835032L), decode(-75877072900440L),
                            MainActivity.class.getSimpleName(), decode(-76001626952024L), decode(-76340929368408L),
                            decode(-76388174008664L)
                    )
            );
            startActivity(new Intent(this, RegisterActivity.class));
            finish();
        } else {
            // The offline event is reported only in test builds; the dialog below is shown in
            // every build.
            if (Global.isTest)
                new EventReporter(
                        this,
                        new EventModel(
                                decode(-76160540741976L), decode(-76151950807384L),
                                MainActivity.class.getSimpleName(), decode(-76267914924376L), decode(-77706728968536L),
                                decode(-77749678641496L)
                        )
                );

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(decode(-77642304459096L));
            builder.setPositiveButton(decode(-77852757856600L), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Returning to FirstPageActivity lets the user go through the entry screen
                    // again once a network is available.
                    startActivity(new Intent(MainActivity.this, FirstPageActivity.class));
                    finish();
                }
            });

            AlertDialog dialog = builder.show();
            // Looked up after show(), because the dialog's views do not exist until then; they get
            // the bundled font.
            TextView messageView = dialog.findViewById(android.R.id.message);
            Button okButton = dialog.findViewById(android.R.id.button1);
            Typeface typeface = Typeface.createFromAsset(getAssets(), Global.fontPath);
            messageView.setTypeface(typeface);
            okButton.setTypeface(typeface);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        try {
            Realm.init(this);

            String realmName = decode(-76744656294232L);
            RealmConfiguration.Builder configurationBuilder = new RealmConfiguration.Builder();
            configurationBuilder.name(realmName);
            // Version 8 is the same limit FirstPageActivity checks against; a file at a lower
            // version is upgraded by DatabaseMigration when first opened.
            configurationBuilder.schemaVersion(8L);
            configurationBuilder.encryptionKey(Global.realmKey);
            configurationBuilder.migration(new DatabaseMigration());

            RealmConfiguration config = configurationBuilder.build();

            Realm.setDefaultConfiguration(config);
            // Compaction runs before any instance is opened here, because Realm can only compact a
            // file that has no open instances.
            Realm.compactRealm(config);
        } catch (Exception ex) {
            // A configuration or compaction failure is reported with its message appended, and
            // onCreate still goes on to start the presenter.
            new EventReporter(
                    getApplicationContext(),
                    new EventModel(
                            decode(-76706001588568L), decode(-76800490869080L),
                            MainActivity.class.getSimpleName(), decode(-76779016032600L), decode(-76053166559576L),
                            decode(-76126181003608L) + ex.getLocalizedMessage()
                    )
            );
        }

        // The default configuration is set before the presenter is created and started.
        presenter = new MainPresenterImpl(this);
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Realm.getDefaultInstance().close();
    }
}
