package com.evsafen.kaohsiungmetro;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.evsafen.kaohsiungmetro.activity.MainActivity;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** Launcher, not a test: runs the app as the system would and shows its screen (README: mvn -q test -Dtest=Start). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Start {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent intent = new Intent(app, MainActivity.class);
        for (String pair : System.getProperty("extras", "").split(",")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) intent.putExtra(kv[0], kv[1]);
        }
        launch(MainActivity.class, intent);
        for (;;) {
            settle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                ComponentName c = next.getComponent();
                if (c != null && c.getPackageName().equals(app.getPackageName())) launch(Class.forName(c.getClassName()).asSubclass(Activity.class), next);
                continue;
            }
            if (stack.isEmpty() || !stack.peek().get().isFinishing()) break;
            stack.pop().pause().stop().destroy();
            if (!stack.isEmpty()) stack.peek().restart().resume();
        }
        if (stack.isEmpty()) {
            System.out.println("No activity is shown.");
            return;
        }
        Activity shown = stack.peek().get();
        System.out.println("Activity: " + shown.getClass().getName() + "\nTitle: " + shown.getTitle());
        View decor = shown.getWindow().getDecorView();
        printTexts(decor);
        if (decor.getWidth() == 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 1920);
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/start.png");
    }

    private void launch(Class<? extends Activity> cls, Intent intent) {
        ActivityController<? extends Activity> below = stack.peek();
        if (below != null) below.pause();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).create();
        if (c.get().isFinishing()) { // finished in onCreate: straight to onDestroy, as on a device
            c.destroy();
            if (below != null) below.resume();
        } else {
            stack.push(c.start().postCreate(null).resume().visible().topActivityResumed(true));
            if (below == null) return;
            below.stop();
            if (below.get().isFinishing()) {
                below.destroy();
                stack.remove(below);
            }
        }
    }

    /** Runs the main looper until nothing is queued for a second (at most ~10 s), letting background loaders finish. */
    private static void settle() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idle();
        for (int quiet = 0, i = 0; quiet < 10 && i < 100; i++) {
            Thread.sleep(100);
            quiet = looper.getNextScheduledTaskTime().isZero() ? quiet + 1 : 0;
            looper.idleFor(Duration.ofMillis(100));
        }
    }

    private static void printTexts(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) System.out.println("  " + ((TextView) view).getText());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
    }
}
