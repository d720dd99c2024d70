/*
 * Launches the app with native graphics, renders the first screen at a fixed 1080 by 1920 size
 * into target/start.png, and checks the toolbar title, the selected bottom tab and the five main
 * tiles. The image is written before the assertions, so it exists even when a check fails.
 */
package com.calroren.ontherise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, as the app's host runs it: starts the stand-ins, launches ActivityMain, lets the main
 * looper run, and saves the screen to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void startShowsMainScreen() throws Exception {
        launch();
        // Runs main-looper tasks due within the next second, so delayed startup work is done
        // before drawing.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        View root = activity.getWindow().getDecorView();
        // Measures and lays out the window by hand at exactly 1080 by 1920 so the drawing has a
        // fixed size independent of the test window.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target/start.png"))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Toolbar toolbar = activity.findViewById(R.id.main_toolbar);
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle().toString());
        BottomNavigationView bottomNav = activity.findViewById(R.id.bottom_nav);
        assertEquals(R.id.fragmentMain, bottomNav.getSelectedItemId());
        for (int id : new int[]{R.id.cardview_create_collectible, R.id.cardview_my_sport_collectibles,
                R.id.cardview_other_sport_collectibles, R.id.cardview_help, R.id.cardview_ad}) {
            View tile = activity.findViewById(id);
            assertNotNull(tile);
            // isShown also requires every ancestor to be visible, not only the tile.
            assertTrue(tile.isShown());
        }
    }
}
