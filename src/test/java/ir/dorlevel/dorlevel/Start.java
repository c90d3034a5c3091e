/*
 * Starts the bank server, then builds the launcher activity from a MAIN/LAUNCHER intent through
 * create, start and resume. It drains the main looper and renders the window's decor view into a
 * bitmap saved as a PNG. Native graphics mode makes the draw produce real pixels rather than a
 * blank image.
 */
package ir.dorlevel.dorlevel;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import bank.BankServer;
import ir.dorlevel.dorlevel.view.FirstPageActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the bank stand-in, then the launcher activity as Android starts it
 * (created, started, resumed), and a PNG of its window in target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        BankServer.start();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        FirstPageActivity activity = Robolectric.buildActivity(FirstPageActivity.class, launch).setup().get();
        // Idling runs everything posted to the main looper during setup, so the drawn window
        // reflects it.
        shadowOf(Looper.getMainLooper()).idle();
        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; createBitmap throws if either side is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // FileOutputStream does not create the target directory, so it must already exist. PNG is
        // lossless, so the quality value 100 has no effect.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("FirstPageActivity resumed; window saved to target/start.png");
    }
}
