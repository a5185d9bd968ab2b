/*
 * startServer points the app at a fresh server, and launchToLogin drives the launcher to the login
 * screen. The decor view of that screen is then walked for its texts and drawn into a bitmap. The
 * server is stopped even when a step fails.
 */
package com.xj.health;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import standin.StandInServer;

/**
 * The start (README): runs the app from the launcher against the stand-in server, prints the
 * screen it reaches and writes target/screenshots/start.png. Run with mvn -B test -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        StandInServer server = AppRunner.startServer();
        try {
            Activity screen = AppRunner.launchToLogin();
            System.out.println("Screen: " + screen.getClass().getName());
            printTexts(screen.getWindow().getDecorView());
            View root = screen.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, in ARGB_8888 for full colour.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            // The NATIVE graphics mode on the class lets this draw real pixels.
            root.draw(new Canvas(bitmap));
            File png = new File("target/screenshots/start.png");
            // FileOutputStream creates no directories, so target/screenshots is made first.
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // An invisible view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText prints its hint instead, so input fields still show what they ask
            // for; other empty texts print nothing.
            CharSequence shown = text.getText().length() == 0 && text instanceof EditText ? text.getHint() : text.getText();
            if (shown != null && shown.length() > 0) System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
