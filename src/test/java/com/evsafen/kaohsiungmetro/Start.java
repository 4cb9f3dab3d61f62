/*
 * Boots MainActivity through AppHost, as a test run, with location permission granted and optional
 * string extras. It prints the shown activity's class, title and visible texts, then saves a PNG
 * of its screen.
 */
package com.evsafen.kaohsiungmetro;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.evsafen.kaohsiungmetro.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** Launcher, not a test: runs the app as the system would and shows its screen (README: mvn -q test -Dtest=Start). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        // With both permissions granted, location code runs past its permission check.
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent intent = new Intent(host.app, MainActivity.class);
        // The "extras" property has the form key=value,key2=value2. Limit 2 keeps any later '=' in
        // the value, and pieces without '=' (including an empty property) are skipped.
        for (String pair : System.getProperty("extras", "").split(",")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) intent.putExtra(keyValue[0], keyValue[1]);
        }
        Activity shown = host.launch(intent);
        // Null when the launched activity finished and nothing was left on the stack.
        if (shown == null) {
            System.out.println("No activity is shown.");
            return;
        }
        System.out.println("Activity: " + shown.getClass().getName() + "\nTitle: " + shown.getTitle());
        for (String text : host.texts()) System.out.println("  " + text);
        View decor = shown.getWindow().getDecorView();
        // The bitmap takes the laid-out decor size under the configured screen qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must exist or
        // opening the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/start.png");
    }
}
