/*
 * Runs under Robolectric with native graphics, so drawing a view produces real pixels rather than
 * an empty bitmap. The static block starts StubServer once, when the class loads and before any
 * test runs. launch is shared with other tests such as AppStartTest, and start renders the
 * launched activity's decor view at a fixed 480 by 800 size into a PNG named after the activity
 * class.
 */
package com.bellerix.property;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The start command (mvn -q test -Dtest=AppLauncher): the host's part only. It starts the server stand-in,
 * starts the launcher activity the way Android does and writes a picture of its window to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    static {
        StubServer.start();
    }

    /** Resolves the MAIN/LAUNCHER activity from the manifest and starts it with the launcher's intent. */
    static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, resume and becoming visible, so its
        // layout is inflated when it is returned.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        View v = activity.getWindow().getDecorView();
        // Measure and layout are done by hand because the decor view is never laid out by a real
        // screen; EXACTLY forces 480 by 800 whatever the content asks for.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
        Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        File dir = new File("target/screens");
        // The boolean from mkdirs is ignored; an existing folder is fine, and a folder that could
        // not be made surfaces as a FileOutputStream exception.
        dir.mkdirs();
        try (FileOutputStream o = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }
}
