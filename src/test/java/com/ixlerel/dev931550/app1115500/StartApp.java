/*
 * Finds the launcher activity through the package manager and starts it with that intent under
 * native graphics, so views draw real pixels. It then gives background work about a second to
 * finish and reports what each on-screen cell shows.
 */
package com.ixlerel.dev931550.app1115500;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * Starts the app as a user does, in Robolectric (Android's host here): the activity that the
 * manifest's MAIN/LAUNCHER intent names. It prints the screen's title and the photo that each
 * grid cell shows, and writes the window to target/start.png. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        final Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws ClassCastException if the named class is not an Activity.
        final Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        final Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        final View window = activity.getWindow().getDecorView();
        // 50 rounds of 20 ms give about a second of real time: thumbnail tasks here run on the
        // normal executor, and each idle runs the results they have posted.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        System.out.println("Title: " + activity.getTitle());
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        final String[] photos = activity.getResources().getStringArray(R.array.Photogallery_1610192152_7ee17a227e_photo_index_files);
        for (int i = 0; i < grid.getChildCount(); i++) {
            final View cell = grid.getChildAt(i);
            // Child order need not match adapter order, so the position is asked for each child.
            final int position = grid.getChildAdapterPosition(cell);
            final BitmapDrawable shown = (BitmapDrawable) ((ImageView) cell.findViewById(R.id.thumbnail)).getDrawable();
            System.out.println("Cell " + position + ": " + photos[position] + (shown == null ? " (not drawn)"
                    : String.format(" drawn, colour #%06X", shown.getBitmap().getPixel(0, 0) & 0xFFFFFF)));
        }
        final Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // FileOutputStream fails if the target folder does not exist; try-with-resources closes
        // the stream once the PNG is written.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // The quality of 100 is ignored for PNG, which is lossless.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/start.png");
    }
}
