/*
 * Launches the app under Robolectric and saves a PNG of what it shows. With no start property it
 * uses the package's launch intent. Otherwise the text is first fed to IntentActivity, and the
 * activity that it starts is built and made visible. The main looper is drained for about a
 * second, then the decor view is drawn into a bitmap and written to the png path.
 */
package com.belvetia.firedown;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        String text = System.getProperty("start", "");
        Intent intent;
        if (text.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        } else {
            Uri uri = Uri.parse(text);
            // Only http and https become a VIEW intent. Any other text is sent as shared text, so
            // "hello" becomes ACTION_SEND with EXTRA_TEXT "hello".
            intent = "http".equals(uri.getScheme()) || "https".equals(uri.getScheme())
                    ? new Intent(Intent.ACTION_VIEW, uri) : new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, text);
            Activity entry = Robolectric.buildActivity(IntentActivity.class, intent).setup().get();
            // Takes the intent that IntentActivity started. If it started none, this is null and
            // the component lookup below throws.
            intent = shadowOf(entry).getNextStartedActivity();
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        // Twenty rounds of idling with 50 ms sleeps give work from other threads about one second
        // to post to the main looper before the capture.
        for (int i = 0; i < 20; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        View screen = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size; the qualifiers give a 360 by 640 dp
        // screen at xhdpi, which is 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The default path is relative to the working directory, so the absolute path is what gets
        // printed.
        File png = new File(System.getProperty("png", "target/screen.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }
}
