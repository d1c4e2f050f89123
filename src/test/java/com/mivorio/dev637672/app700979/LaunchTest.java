/*
 * Resolves MAIN with LAUNCHER inside the app's own package to find the entry activity, builds that
 * class with Robolectric, and checks that its grid holds one laid-out cell per photo. The printed
 * title and per-cell photo names are output only, with no assertions on them.
 */
package com.mivorio.dev637672.app700979;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its host does: the activity that the manifest names MAIN/LAUNCHER. It prints
 * what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensThePhotoIndexWithACellPerPhoto() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(main, 0);
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();

        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        String[] photos = ((Gallery113171.GalleryAdapter) grid.getAdapter()).photoFiles;
        assertEquals(3, photos.length);
        // Every photo must have a laid-out child, so all three cells fit on the test screen.
        assertEquals(photos.length, grid.getChildCount());

        System.out.println("Screen: " + activity.getTitle());
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Each child is mapped to its adapter position, so the printed name is the photo that
            // cell actually holds.
            System.out.println("  cell " + i + ": " + photos[grid.getChildAdapterPosition(grid.getChildAt(i))]);
        }
    }
}
