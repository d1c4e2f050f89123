/*
 * Robolectric tests of the DashboardActivity base through two small subclasses: a root screen, and
 * a child that lists itself second among the screen names. They check the up arrow and the index
 * each screen finds, that the share item starts a chooser and the up item finishes the screen, and
 * that an AudioItem round-trips through a Parcel as an empty record.
 */
package com.mivorio.dev637672.app700979;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.support.v7.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    /** A root screen, as a dashboard screen of a caller's would extend DashboardActivity. */
    public static class RootScreen extends DashboardActivity {
        @Override
        protected boolean shouldShowAd() {
            return true;
        }

        @Override
        protected boolean isRootScreen() {
            return true;
        }
    }

    /** A screen below the root, listed second among the app's screens. */
    public static class ChildScreen extends RootScreen {
        @Override
        protected boolean isRootScreen() {
            return false;
        }

        @Override
        protected String[] getScreenNames() {
            // Keeps the first real name and puts its own nested class name second, so the child's
            // expected index is 1.
            return new String[]{super.getScreenNames()[0], "DashboardActivityTest$ChildScreen"};
        }
    }

    private static boolean showsUpArrow(DashboardActivity screen) {
        return (screen.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    @Test
    public void aRootScreenHidesTheUpArrowAndAnotherFindsItsIndex() {
        RootScreen root = Robolectric.buildActivity(RootScreen.class).setup().get();
        assertFalse(showsUpArrow(root));
        assertEquals(-1, root.currentIndex);

        ChildScreen child = Robolectric.buildActivity(ChildScreen.class).setup().get();
        assertTrue(showsUpArrow(child));
        assertEquals(1, child.currentIndex);
    }

    @Test
    public void theShareItemSharesTheAppAndOtherItemsReachAppConfigFirst() {
        ChildScreen screen = Robolectric.buildActivity(ChildScreen.class).setup().get();
        assertTrue(screen.onOptionsItemSelected(new RoboMenuItem(R.id.share)));
        // The chooser wraps the real send intent in EXTRA_INTENT, so the test unwraps it before
        // checking the action and text.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(screen.getPackageName()));

        // Home must be consumed by finishing the screen, as AppConfig.handleMenuItem does.
        assertTrue(screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anAudioItemParcelsToANewBlankItem() {
        Parcel parcel = Parcel.obtain();
        AudioItem item = AudioItem.CREATOR.createFromParcel(parcel);
        item.writeToParcel(parcel, 0);
        // An item writes nothing, so reading back from the empty parcel must still give a fresh,
        // distinct object.
        assertEquals(0, parcel.dataSize());
        parcel.setDataPosition(0);
        AudioItem copy = AudioItem.CREATOR.createFromParcel(parcel);
        assertFalse(copy == item);
        // newArray only has to return an array of the requested length.
        assertEquals(2, AudioItem.CREATOR.newArray(2).length);
        parcel.recycle();
    }
}
