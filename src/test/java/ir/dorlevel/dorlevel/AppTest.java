/*
 * Static helpers for the app tests. They keep one bank server per run and wait for background work
 * while running what it posts to the main looper. They build Realm configurations the way the app
 * does, so the tests read and write the same encrypted stores. They also read the latest dialog or
 * started screen, fake foreground state, and register a device directly over HTTPS.
 */
package ir.dorlevel.dorlevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.model.MigrationHelper;
import app.model.Transaction;
import app.util.crypto.TextLookup;
import bank.BankServer;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import ir.dorlevel.dorlevel.helper.Global;
import ir.dorlevel.dorlevel.view.LoginActivity;

import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;
import org.junit.Assert;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Shared by the tests: one bank stand-in for the whole run, a wait that lets the app's background
 * tasks finish while the main looper runs what they post, the app's Realm stores, dialogs, screens.
 */
public final class AppTest {
    private static BankServer bank;

    private AppTest() {
    }

    /**
     * Synchronized and started lazily, so tests share one server until stopBank is called.
     */
    public static synchronized BankServer bank() throws Exception {
        if (bank == null) {
            bank = BankServer.start();
        }
        return bank;
    }

    /** Stops the bank; the next bank() starts a new, empty one. */
    public static synchronized void stopBank() {
        if (bank != null) {
            bank.stop();
            bank = null;
        }
    }

    /** Runs the main looper until the condition holds, failing after 15 seconds. */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // The check runs only after the looper has been idled, so callbacks that background
        // threads posted are applied first. A condition that holds on the first pass returns at
        // once, with no sleep.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // Assert.fail throws, which ends the loop.
                Assert.fail("timed out waiting for " + what);
            }
            // Gives background threads time to make progress between polls.
            Thread.sleep(20);
        }
    }

    /** The configuration the app builds for the store named by the hidden string id. */
    public static RealmConfiguration store(long id) {
        // Uses the same name lookup as PanelPresenter.open, so both get the same file.
        return store(TextLookup.lookup(id));
    }

    /** The configuration the app builds for the store of that name. */
    public static RealmConfiguration store(String name) {
        // Must match the app's builder in every setting, including this exact key array; otherwise
        // the file cannot be opened.
        return new RealmConfiguration.Builder().name(name).schemaVersion(10)
                .migration(new MigrationHelper()).encryptionKey(Global.realmKey).build();
    }

    /** Empties the store; an instance the screens left open on this thread is closed first. */
    public static RealmConfiguration reset(RealmConfiguration store) {
        // Realm counts the open instances per thread; getInstance adds one, and the loop closes
        // them all, including this one. deleteRealm requires every instance of the file to be
        // closed.
        Realm realm = Realm.getInstance(store);
        while (!realm.isClosed()) {
            realm.close();
        }
        Realm.deleteRealm(store);
        return store;
    }

    /** Adds one user record to the store, its fields written by fill, and returns it. */
    public static Transaction seed(RealmConfiguration store, Consumer<Transaction> fill) {
        Realm realm = Realm.getInstance(store);
        realm.beginTransaction();
        // Creates the object with the primary key "user", so seeding twice without reset fails on
        // the duplicate key.
        Transaction user = realm.createObject(Transaction.class, "user");
        fill.accept(user);
        realm.commitTransaction();
        realm.close();
        return user;
    }

    /** The store's first user record, or null. */
    public static Transaction user(RealmConfiguration store) {
        Realm realm = Realm.getInstance(store);
        Transaction user = realm.where(Transaction.class).findFirst();
        realm.close();
        return user;
    }

    /** The message of the latest dialog still showing once the main looper is idle, or null. */
    public static String message() {
        // Idling first lets pending show and dismiss calls take effect before the dialog is
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the most recent dialog is checked: if it was dismissed, the result is null even
        // when an older dialog is still showing.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        // android.R.id.message is the message view of an AlertDialog.
        return String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
    }

    /** The next screen the activity started (permission requests skipped), or null. */
    public static String next(Activity activity) {
        Intent intent;
        do {
            // Each call takes intents off the recorded queue. Intents with no component are
            // skipped until an explicit one or none is left.
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * The 180-s session timer of a resumed screen. At 60 s the screen is paused and resumed with
     * the app in front (another of its screens was on top), at 120 s from the background. Only the
     * timer of the last resume may end the session, 180 s after it.
     */
    public static void assertSessionRestartsOnResume(ActivityController<? extends Activity> screen) {
        // The first resume starts timer A at 0 s and the resume at 60 s starts timer B. At 120 s
        // the app is marked as in the background for the pause and in front for the resume, which
        // starts timer C. Idling to 299 s passes the times when A (180 s) and B (240 s) would end,
        // and the screen must still be open. At 301 s, past C's end at 300 s, LoginActivity must
        // have been started.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idleFor(Duration.ofSeconds(60));
        screen.pause().resume();
        looper.idleFor(Duration.ofSeconds(60));
        inFront(screen.get(), false);
        screen.pause();
        inFront(screen.get(), true);
        screen.resume();
        looper.idleFor(Duration.ofSeconds(179));
        Assert.assertFalse(screen.get().isFinishing());
        looper.idleFor(Duration.ofSeconds(2));
        Assert.assertEquals(LoginActivity.class.getName(), next(screen.get()));
    }

    private static void inFront(Activity activity, boolean front) {
        // The list holds one entry for this package, with pid 1, replacing any earlier list.
        // isAppInForeground reads its importance, so CACHED means background and FOREGROUND means
        // in front.
        RunningAppProcessInfo app = new RunningAppProcessInfo(activity.getPackageName(), 1, null);
        app.importance = front ? RunningAppProcessInfo.IMPORTANCE_FOREGROUND : RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(activity.getSystemService(ActivityManager.class)).setProcesses(List.of(app));
    }

    /** Registers a device with the bank stand-in, as RegisterTask does, and returns its token. */
    public static String register() throws Exception {
        // Requires the bank server from bank() to be listening at Global.baseUrl.
        HttpsURLConnection con = (HttpsURLConnection) new URL(Global.baseUrl + "register").openConnection();
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        try (OutputStream out = con.getOutputStream()) {
            out.write("{\"device\":\"test\"}".getBytes(StandardCharsets.UTF_8));
        }
        // A non-2xx reply makes getInputStream throw IOException; a reply without "token" makes
        // getString throw JSONException.
        String answer = new String(con.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new JSONObject(answer).getString("token");
    }
}
