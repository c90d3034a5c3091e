/*
 * Runs the settings screen: rows open confirm prompts, start other activities or a looked-up
 * address, and the update row checks for an active network before calling presenter.checkUpdate.
 * Answers come back through onUpdateAvailable and onLatestVersion, whose dialogs are built on the
 * UI thread. downloadUpdate queues a package download, keeps the file only if hasMatchingSignature
 * accepts it and then starts its install. A three-minute CountDownTimer, restarted on each resume,
 * sends the user to LoginActivity in a cleared task when it runs out. Three abstract inner classes
 * let separate listener classes reach this activity and the update url.
 */
package ir.dorlevel.dorlevel.view;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.callback.ErrorListener;
import app.callback.TextListener;
import core.app.mvp.wrapper.CallbackWrapper;
import static app.util.crypto.TextLookup.lookup;

import ir.dorlevel.dorlevel.R;
import ir.dorlevel.dorlevel.helper.Global;
import ir.dorlevel.dorlevel.helper.InputValidator;
import ir.dorlevel.dorlevel.helper.MessageDialog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class SettingsActivity extends AppCompatActivity implements TextListener {
    LinearLayout contactLayout, helpLayout, changePasswordLayout, changePatternLayout, logoutLayout, updateLayout;
    TextView contactText, helpText, changePasswordText, changePatternText, updateText, logoutText;
    Typeface font;
    /**
     * Null until the first onResume; onResume replaces it, and onPause and onDestroy may cancel
     * it.
     */
    CountDownTimer sessionTimer;
    /**
     * Created in initViews from this activity; only the update row calls it.
     */
    ErrorListener presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots, screen recordings and non-secure
        // displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_settings);
        // initViews must run before the listeners below are attached, because it binds the layouts
        // they are set on and creates presenter.
        initViews();


        contactLayout.setOnClickListener(new OpenUrlPrompt() {
            @Override
            public void onClick(View view) {
                // Inside the anonymous class, this names the listener, so SettingsActivity.this
                // supplies the context.
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                builder.setMessage(lookup(-158692460269168L));
                // this here is the OpenUrlPrompt itself, not the activity.
                builder.setPositiveButton(lookup(-158993107979888L), new OpenUrlClickListener(this));
                // A null listener makes the negative button just close the dialog.
                builder.setNegativeButton(lookup(-159070417391216L), null);
                // The message and button views exist only after show() has built the dialog, so
                // the font is applied after it.
                AlertDialog alert = builder.show();
                TextView messageText =alert.findViewById(android.R.id.message);
                Button okButton = alert.findViewById(android.R.id.button1);
                Typeface font = Typeface.createFromAsset(getAssets(), Global.fontPath);
                messageText.setTypeface(font);
                okButton.setTypeface(font);
            }
        });
        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts whichever installed activity handles the looked-up action and address.
                Intent intent = new Intent(
                        lookup(-168991791844976L),
                        Uri.parse(lookup(-169107755961968L)));
                startActivity(intent);
            }
        });
        logoutLayout.setOnClickListener(new RestartPrompt() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                builder.setMessage(lookup(-155909321461360L));
                // As with the contact row, the listener receives the RestartPrompt and not the
                // activity.
                builder.setPositiveButton(lookup(-156055350349424L), new RestartClickListener(this));
                builder.setNegativeButton(lookup(-156072530218608L), null);
                AlertDialog alert = builder.show();
                TextView messageText =alert.findViewById(android.R.id.message);
                Button okButton = alert.findViewById(android.R.id.button1);
                Typeface font = Typeface.createFromAsset(getAssets(), Global.fontPath);
                messageText.setTypeface(font);
                okButton.setTypeface(font);
            }
        });
        changePasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The application context only names the target class; startActivity runs on this
                // activity, so no NEW_TASK flag is needed.
                Intent intent = new Intent(getApplicationContext(), ChangePasswordActivity.class);
                startActivity(intent);
            }
        });
        changePatternLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), CheckPasswordActivity.class);
                startActivity(intent);
            }
        });
        updateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The cast holds only if the looked-up name yields a ConnectivityManager; a null
                // manager makes the click do nothing at all.
                ConnectivityManager connManager = (ConnectivityManager) getSystemService(lookup(-171951024311920L));
                if (connManager != null) {
                    NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
                    // getActiveNetworkInfo returns null when no network is active, for example in
                    // airplane mode, and then a MessageDialog is shown instead of the check.
                    if (networkInfo != null) {
                        presenter.checkUpdate(SettingsActivity.this);
                    }else
                        new MessageDialog(SettingsActivity.this,lookup(-172006858886768L),lookup(-172028333723248L),lookup(-172238787120752L));

                }
            }
        });

    }

    public void initViews() {
        // One font from Global.fontPath is loaded and set on all six labels of the screen.
        font = Typeface.createFromAsset(getAssets(), Global.fontPath);
        contactLayout = findViewById(R.id.linearLayoutSettingsContact);
        contactText = findViewById(R.id.textViewSettingsContact);
        contactText.setTypeface(font);
        helpLayout = findViewById(R.id.linearLayoutSettingsHelp);
        helpText = findViewById(R.id.textViewSettingsHelp);
        helpText.setTypeface(font);
        changePasswordLayout = findViewById(R.id.linearLayoutSettingsChangePassword);
        changePatternLayout = findViewById(R.id.linearLayoutSettingsChangePattern);
        logoutLayout = findViewById(R.id.linearLayoutSettingsLogout);
        changePasswordText = findViewById(R.id.textViewSettingsChangePassword);
        changePasswordText.setTypeface(font);
        changePatternText = findViewById(R.id.textViewSettingsChangePattern);
        changePatternText.setTypeface(font);
        updateLayout = findViewById(R.id.linearLayoutSettingsUpdateFromBank);
        updateText = findViewById(R.id.textViewSettingsUpdate);
        updateText.setTypeface(font);
        logoutText = findViewById(R.id.textViewSettingsLogout);
        logoutText.setTypeface(font);
        // presenter takes this activity, which implements TextListener; creating it here makes it
        // ready before any update click.
        presenter = new CallbackWrapper(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending onFinish from starting LoginActivity after this screen is
        // gone.
        if (sessionTimer != null) {
            sessionTimer.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // sessionTimer is already set, as onResume always runs before onPause. When
        // isAppInBackground(this) is false the timer is cancelled and the next onResume starts a
        // new one; when it is true the timer keeps running and can still end the session.
        if (!InputValidator.isAppInBackground(this))
            sessionTimer.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new timer starts on every resume: 3 * 60 * 1000 = 180000 ms, ticking each second with
        // no per-tick work.
        // The timer of an earlier resume is cancelled first, so only this one can end the session.
        if (sessionTimer != null)
            sessionTimer.cancel();
        sessionTimer = new CountDownTimer(3 * 60 * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                // NEW_TASK with CLEAR_TASK empties the task first, so Back cannot return to a
                // screen of the expired session.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                sessionTimer.cancel();
                startActivity(intent);
                finish();
            }
        }.start();
    }
    /**
     * Downloads the file at path into this app's own Downloads folder, where other apps cannot swap
     * it. It then hands the file on for install only if its signature matches this app's.
     */
    final void downloadUpdate(String path) {
        DownloadManager downloadManager = (DownloadManager) getSystemService(lookup(-154577881599600L));
        // The file path is the app's external Downloads directory plus looked-up pieces; uri
        // prefixes it with more looked-up text for DownloadManager.
        String destination = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + lookup(-154616536305264L);
        // Result is unused
        lookup(-154625126239856L);
        destination += lookup(-154680960814704L);
        final Uri uri = Uri.parse(lookup(-154736795389552L) + destination);

//Delete update file if exists
        File file = new File(destination);
        // Removing a file left at this path first means the receiver later checks the new download
        // and not an old one.
        if (file.exists())
            file.delete();

//set downloadmanager
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(path));
        request.setDestinationUri(uri);
        request.setTitle(lookup(-154771155127920L));

//set Enqueue
        downloadManager.enqueue(request);

//set BroadcastReceiver that hands the downloaded file to an activity
        final String finalDestination = destination;
        final BroadcastReceiver onComplete = new BroadcastReceiver() {
            public void onReceive(Context ctxt, Intent intent) {
                try {
                    // One download is awaited, so the receiver goes on every path.
                    unregisterReceiver(this);
                    // A file that fails the check is deleted and nothing is installed.
                    if (!hasMatchingSignature(SettingsActivity.this, finalDestination)) {
                        new File(finalDestination).delete();
                        return;
                    }

                    // From Android N, handing another app a raw file path Uri fails, so a
                    // FileProvider content Uri with a read grant is used; the looked-up authority
                    // must match a provider declared for this app.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        File apkFile = new File(finalDestination);
                        Uri contentUri = FileProvider.getUriForFile(SettingsActivity.this, lookup(-149179107708528L), apkFile);
                        Intent install = new Intent(lookup(-149325136596592L), contentUri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(install);


                    } else {
                        Intent install = new Intent(lookup(-149441100713584L));
                        install.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // On older versions the same uri given to DownloadManager serves as the
                        // install data.
                        install.setDataAndType(uri,
                                lookup(-149557064830576L));
                        startActivity(install);

                        // Only this branch finishes the activity after starting the install.
                        finish();
                    }
                } catch (Exception e) {
                    // Any failure, such as no activity for the install intent, is printed and
                    // otherwise ignored; the receiver is already unregistered by then.
                    e.printStackTrace();
                }
            }
        };
//register receiver
        registerReceiver(onComplete, new IntentFilter(lookup(-154826989702768L)));


    }

    /**
     * Returns true only when the archive parses, carries signatures, declares this app's package
     * name, and its signature set equals the installed one. Sets are compared, so order and
     * repeats do not count: archive {A} against installed {A, B} gives false, while {A, B} against
     * {B, A} gives true. Any exception also gives false.
     */
    static boolean hasMatchingSignature(Context context, String apkPath) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            return false;
        }
    }
    @Override
    public void onUpdateAvailable(String url) {
        // The callback may come from another thread, but dialogs and their views must be built on
        // the UI thread, hence runOnUiThread.
        runOnUiThread(new ResultTask(url) {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                builder.setMessage(lookup(-141950677749360L));
                // Each button's listener gets this ResultTask, through which it reaches the
                // activity and the update url.
                builder.setPositiveButton(lookup(-142152541212272L), new OpenPackageClickListener(this));
                builder.setNegativeButton(lookup(-142242735525488L), new SelectItemClickListener(this));
                builder.setNeutralButton(lookup(-142354404675184L), new NoOpClickListener(this));
                AlertDialog alert = builder.show();
                TextView messageText = alert.findViewById(android.R.id.message);
                // button1 and button2 are the positive and negative buttons; the neutral button3
                // keeps the default font.
                Button positiveButton = alert.findViewById(android.R.id.button1);
                Button negativeButton = alert.findViewById(android.R.id.button2);
                Typeface font = Typeface.createFromAsset(getAssets(), Global.fontPath);
                messageText.setTypeface(font);
                positiveButton.setTypeface(font);
                negativeButton.setTypeface(font);
            }
        });
    }

    @Override
    public void onLatestVersion() {
        // Posted to the UI thread for the same reason as onUpdateAvailable.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                builder.setMessage(lookup(-151060303384176L));
                builder.setPositiveButton(lookup(-151184857435760L), null);
                AlertDialog alert = builder.show();
                TextView messageText =alert.findViewById(android.R.id.message);
                Button okButton = alert.findViewById(android.R.id.button1);
                Typeface font = Typeface.createFromAsset(getAssets(), Global.fontPath);
                messageText.setTypeface(font);
                okButton.setTypeface(font);
            }
        });
    }

    /**
     * The contact item's click listener; OpenUrlClickListener reaches this activity through it.
     */
    abstract class OpenUrlPrompt implements View.OnClickListener {
        final SettingsActivity outer = SettingsActivity.this;
    }

    /**
     * The logout item's click listener; RestartClickListener reaches this activity through it.
     */
    abstract class RestartPrompt implements View.OnClickListener {
        final SettingsActivity outer = SettingsActivity.this;
    }

    /**
     * The update dialog's task; its buttons' listeners reach this activity and the update payload
     * through it.
     */
    abstract class ResultTask implements Runnable {
        final SettingsActivity outer = SettingsActivity.this;
        final String url;

        ResultTask(String url) {
            this.url = url;
        }
    }
}
