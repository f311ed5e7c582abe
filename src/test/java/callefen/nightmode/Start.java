/*
 * Runs the app without a device under Robolectric and writes one picture of the start screen to
 * disk. The intent matches the launcher's own, so MainActivity goes through create, start and
 * resume as it would on a phone before its window is drawn.
 */
package callefen.nightmode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import callefen.nightmode.activities.MainActivity;

/**
 * Not a test: starts the app as Android's launcher does and saves what the start screen shows.
 * Run with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("callefen.nightmode", MainActivity.class.getName());
        // setup runs the lifecycle up to a resumed, visible activity, so the decor view has been
        // measured and laid out and its width and height are not zero.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // The NATIVE graphics mode makes this draw real pixels into the bitmap.
        decor.draw(new Canvas(bitmap));
        // The path is relative, so the file lands under target in whatever directory the build is
        // run from.
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Start screen saved to " + file.getAbsolutePath());
    }
}
