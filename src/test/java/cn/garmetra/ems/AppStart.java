package cn.garmetra.ems;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.UiAutomation;
import android.bluetooth.BluetoothAdapter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import cn.garmetra.ems.activity.ChooseVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubs.StandInHub;
import stubs.StandInServer;

/**
 * The program's start, with Robolectric as the Android host (a 1280x800 landscape tablet). It does
 * the host's part only: starts the server stand-in, grants what a user grants, lets the application
 * class from the manifest start, switches Bluetooth on with one stand-in hub advertising, starts
 * the launcher activity, prints the texts on the screen and saves a picture of the window to
 * target/home.png.
 * Run: mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        // Set before the application class starts below, so anything reading the property during
        // start-up gets this url.
        System.setProperty("nfhelper.server", server.url());

        // Granted before the process starts, as on a phone where the user allowed them earlier.
        UiAutomation ui = InstrumentationRegistry.getInstrumentation().getUiAutomation();
        for (String permission : new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}) {
            // The first argument must be the app's package name.
            ui.grantRuntimePermission("cn.garmetra.ems", permission);
        }
        // With lazy application loading, this is the call that creates and starts the application,
        // so the property and grants above must come first.
        RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Bluetooth is on before the hub advertises, and both happen before the activity starts.
        new StandInHub("C4:7F:51:00:00:01").advertise();

        // Frames follow the clock as on a phone (Robolectric would otherwise play animations to their end at once).
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(ChooseVideoActivity.class).setup().get();
        // The screen's version check asks the server stand-in; the answer comes back on the main looper.
        long deadline = System.currentTimeMillis() + 5000;
        int after = 0;
        while (System.currentTimeMillis() < deadline && after < 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
            if (!server.requests.isEmpty()) {
                after++;
            }
        }

        View decor = activity.getWindow().getDecorView();
        print(decor);
        // The decor was laid out by setup(), and its size follows the qualifiers: at mdpi one dp
        // is one pixel.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Maven sets basedir. Without it, the path is taken relative to the working folder.
        File file = new File(System.getProperty("basedir"), "target/home.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file.getAbsolutePath());
        server.stop();
        // Cleared so a later test in the same JVM does not see this server's url.
        System.clearProperty("nfhelper.server");
    }

    private static void print(View view) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees are
        // skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children are visited in order, depth first, so texts print in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
