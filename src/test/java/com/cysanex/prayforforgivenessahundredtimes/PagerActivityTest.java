/*
 * Robolectric tests for the five-page intro pager. Each page has a dot whose background drawable
 * marks the current page, and a fragment whose title text matches a string resource. The next
 * button moves forward and gives way to a done button on the last page. Skip and done both end the
 * intro and store that it should not come back. The controller from the last start is kept so that
 * a test can push a configuration change into the running activity.
 */
package com.cysanex.prayforforgivenessahundredtimes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.rating.DrawableIds;
import app.rating.SettingsStore;
import app.rating.StringIds;
import app.rating.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class PagerActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Dot view ids and title strings are listed in page order, so index i belongs to page i.
     */
    private final int[] dots = {ViewIds.fourteenthView, ViewIds.fifteenthView,
            ViewIds.sixteenthView, ViewIds.seventeenthView, ViewIds.eighteenthView};
    private final int[] titles = {StringIds.warningLabel, StringIds.resetLabel,
            StringIds.retryLabel, StringIds.saveLabel, StringIds.yesLabel};
    /**
     * Set by start and used later to deliver a configuration change to the same activity.
     */
    private ActivityController<PagerActivity> controller;

    private PagerActivity start() {
        controller = Robolectric.buildActivity(PagerActivity.class, new Intent(app, PagerActivity.class))
                .setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        // Two seconds of looper time let a page change settle before the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void click(PagerActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void pagesFollowTheDotsAndEndWithDone() {
        PagerActivity activity = start();
        ViewPager2 pager = activity.findViewById(ViewIds.fourthView);
        for (int page = 0; page < 5; page++) {
            assertEquals(page, pager.getCurrentItem());
            for (int dot = 0; dot < 5; dot++) {
                View view = activity.findViewById(dots[dot]);
                // The current page's dot is built from buttonDrawable and every other dot from
                // bannerDrawable; getCreatedFromResId reports which resource built the background.
                assertEquals(dot == page ? DrawableIds.buttonDrawable : DrawableIds.bannerDrawable,
                        shadowOf(view.getBackground()).getCreatedFromResId());
            }
            // FragmentStateAdapter tags each fragment "f" plus its item id, which by default
            // equals the page position.
            View shown = activity.getSupportFragmentManager().findFragmentByTag("f" + page).getView();
            assertEquals(app.getString(titles[page]),
                    ((TextView) shown.findViewById(ViewIds.twentyFourthView)).getText().toString());
            boolean last = page == 4;
            // twelfthView (next) is hidden and eleventhView (done) is shown only on page 4.
            assertEquals(last, activity.findViewById(ViewIds.twelfthView).getVisibility() != View.VISIBLE);
            assertEquals(last, activity.findViewById(ViewIds.eleventhView).getVisibility() == View.VISIBLE);
            if (!last)
                click(activity, ViewIds.twelfthView);
        }
    }

    @Test
    public void skipAndDoneCloseTheIntroForGood() {
        PagerActivity skipped = start();
        click(skipped, ViewIds.thirteenthView);
        assertTrue(skipped.isFinishing());
        // Skipping stores the intro setting as the string "false".
        assertEquals("false", SettingsStore.getIntroSetting(app));
        // A main activity started afterwards starts nothing, so the intro no longer comes back.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(main).getNextStartedActivity());

        // Clearing the settings file brings back the default "true", so the done path can be
        // tested from a fresh state.
        app.getSharedPreferences("materialsample_settings", 0).edit().clear().commit();
        assertEquals("true", SettingsStore.getIntroSetting(app));
        PagerActivity done = start();
        // Four taps on next move from page 0 to page 4, where done appears.
        for (int page = 0; page < 4; page++)
            click(done, ViewIds.twelfthView);
        click(done, ViewIds.eleventhView);
        assertTrue(done.isFinishing());
        assertEquals("false", SettingsStore.getIntroSetting(app));
    }

    @Test
    public void configurationChangeRestartsIt() {
        PagerActivity activity = start();
        Configuration turned = new Configuration(activity.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(turned);
        // Instead of handling the turn in place, the activity finishes itself and starts an intent
        // that filterEquals its own: same action, data, type, component and categories.
        assertTrue(activity.isFinishing());
        Intent restarted = shadowOf(activity).getNextStartedActivity();
        assertTrue(restarted.filterEquals(activity.getIntent()));
    }
}
