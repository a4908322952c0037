/*
 * Starts MainActivity under Robolectric with native graphics against the local platform server on
 * port 18931. It prints every visible, non-empty text on the screen and in any showing dialog. It
 * then saves a PNG of the screen with that dialog drawn centred over a dimmed backdrop.
 */
package com.demo.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brireren.sdk.config.MetaManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import stub.server.PlatformServer;

/**
 * Starts the demo app as Android would (README: mvn -B test -Dtest=DemoApp), with the platform
 * server stand-in running; prints what the screen shows and saves target/demo-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DemoApp {

    @Test
    public void start() throws Exception {
        // start keeps one server per JVM, so if an earlier test already started one, that server
        // is reused and this port and key are ignored.
        PlatformServer.start(18931, MetaManager.instance().getAppKey());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work queued on the main looper, so a posted step such as showing a dialog has
        // happened before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getTitle() + " ==");
        print(screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            System.out.println("== dialog ==");
            print(window);
            // Centres the dialog. A 1080-wide screen and an 800-wide dialog give an x offset of
            // (1080 - 800) / 2 = 140. The 0x66 black fill then dims the screen already drawn
            // beneath.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            canvas.drawARGB(0x66, 0, 0, 0);
            window.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream("target/demo-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/demo-start.png");
    }

    private static void print(View view) {
        // A hidden view is skipped with its whole subtree, whether GONE or INVISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
