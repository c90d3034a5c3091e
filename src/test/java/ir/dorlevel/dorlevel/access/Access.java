package ir.dorlevel.dorlevel.access;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.model.MigrationHelper;
import app.model.Transaction;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import ir.dorlevel.dorlevel.AppTest;
import ir.dorlevel.dorlevel.helper.Global;

import java.lang.reflect.Proxy;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.shadows.ShadowDialog;

/** Shared by the access-screen tests: stores, seeding, drawing, dialogs, recorded views. */
final class Access {
    private Access() {
    }

    /** The store a session class opens by that name, emptied (an instance left open is closed first). */
    static RealmConfiguration fresh(String name) {
        RealmConfiguration config = new RealmConfiguration.Builder().schemaVersion(10)
                .migration(new MigrationHelper()).name(name).encryptionKey(Global.realmKey).build();
        Realm open = Realm.getInstance(config);
        while (!open.isClosed()) {
            open.close();
        }
        Realm.deleteRealm(config);
        return config;
    }

    static Transaction seed(RealmConfiguration config, Date createdAt, int amount, Date updatedAt) {
        Realm realm = Realm.getInstance(config);
        realm.beginTransaction();
        Transaction record = realm.createObject(Transaction.class, "user");
        record.writeCreatedAt(createdAt);
        record.writeAmount(amount);
        record.writeUpdatedAt(updatedAt);
        realm.commitTransaction();
        realm.close();
        return record;
    }

    static Date ago(int minutes, int seconds) {
        return new Date(System.currentTimeMillis() - (minutes * 60L + seconds) * 1000);
    }

    /** Drags over the dots (row * 3 + column) of a 3x3 pattern view, then lifts the finger. */
    static void drag(View view, int... dots) {
        shadowOf(Looper.getMainLooper()).idle();
        float cellWidth = view.getWidth() / 3f;
        float cellHeight = view.getHeight() / 3f;
        long time = SystemClock.uptimeMillis();
        float x = 0;
        float y = 0;
        for (int i = 0; i < dots.length; i++) {
            x = (dots[i] % 3 + 0.5f) * cellWidth;
            y = (dots[i] / 3 + 0.5f) * cellHeight;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the latest dialog still showing, or null. */
    static String dialogMessage() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        return String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
    }

    static void dismissDialogs() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** A view that only records the names of the methods called on it. */
    static <T> T recorder(Class<T> type, List<String> calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            calls.add(method.getName());
            return null;
        }));
    }

    /** Waits until the background tasks queued so far on AsyncTask's serial executor have run. */
    static void backgroundDone() throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        AsyncTask.execute(() -> done.set(true));
        AppTest.await("background tasks", done::get);
    }

    static Throwable rootCause(Throwable e) {
        while (e.getCause() != null) {
            e = e.getCause();
        }
        return e;
    }
}
