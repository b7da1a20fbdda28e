/*
 * Launches the app's launcher activity under Robolectric and prints what it shows. It starts the
 * account and area servers, resolves the launch intent through the package manager, builds and
 * shows that activity, and drains the main looper. It then prints the text of each shown TextView
 * in the window and in any dialog still on screen. In native graphics mode it also draws both onto
 * one bitmap and writes it out as a PNG.
 */
package cn.com.cyvolia.zhumeify;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.webapp.demo.server.AccountServer;

import cn.com.cyvolia.zhumeify.view.updateaddress.server.AreaServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): Robolectric is the host. Starts the stand-in account server, creates the manifest's
 * Application and launcher activity, lets the main looper run, prints the texts the screen shows and, where
 * native graphics load (-Dstart on Linux x86_64), saves the screen as target/start.png. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Both servers start before the activity is built, so requests sent during creation have
        // something to answer them.
        AccountServer.start();
        AreaServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The launcher class comes from the manifest's launch intent, not from a class literal.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // visible() attaches and lays out the window. Without it the views would have no size, and
        // createBitmap rejects a width or height of 0.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();
        // Runs the tasks posted during creation, so the printed tree includes their effect.
        ShadowLooper.idleMainLooper();

        System.out.println("[start] " + app.getClass().getName() + " / " + launcher.getName());
        View screen = activity.getWindow().getDecorView();
        print(screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is printed and drawn only while it is still showing; a dismissed latest
        // dialog is ignored.
        View top = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        if (top != null) {
            System.out.println("[start] dialog:");
            print(top);
        }
        // The PNG is written only in native graphics mode. In any other mode the run ends with the
        // text dump.
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            screen.draw(canvas);
            if (top != null) {
                // Draws the dialog centred over the screen. For example, a 720x1280 screen with a
                // 600x400 dialog shifts the canvas by 60 and 440.
                canvas.translate((screen.getWidth() - top.getWidth()) / 2f, (screen.getHeight() - top.getHeight()) / 2f);
                top.draw(canvas);
            }
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("[start] screen saved: " + png.getAbsolutePath());
        }
    }

    /**
     * A depth-first walk. A view that is not shown ends the walk for its whole subtree, and empty
     * TextViews print nothing.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[start]   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
