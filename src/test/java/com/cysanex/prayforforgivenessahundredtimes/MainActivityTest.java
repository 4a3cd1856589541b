/*
 * Robolectric tests for the main counter screen, started through the package's own launch intent.
 * Every action is followed by advancing the main looper's clock so that delayed work runs. Drawer
 * moves are also stepped frame by frame, because Robolectric draws no frames. The tests cover the
 * launch state, the first-run intro and drawer, counting to one hundred and reset, sharing, each
 * drawer item's outgoing intent, toolbar and back handling of the drawer, and the night-mode flip.
 * Preferences and the default night mode outlive a single activity, so later starts within one
 * test see earlier state.
 */
package com.cysanex.prayforforgivenessahundredtimes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Lifecycle;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.rating.ColorIds;
import app.rating.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The default night mode is static in AppCompatDelegate, so without this reset a test that
     * flips it would change the theme of every later test.
     */
    @After
    public void resetNightMode() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /** Starts the launcher activity the way the launcher does, and lets its drawer settle. */
    private MainActivity start() {
        // Uses the same intent a launcher would send rather than a bare component intent.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // One second of looper time lets delayed work posted during startup run before any
        // assertion.
        idle(1000);
        return activity;
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock by the given span and runs every task that falls
        // due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Robolectric draws no frames: this runs the drawer's per-frame step for about a second. */
    private static void frames(MainActivity activity) {
        DrawerLayout drawer = activity.findViewById(ViewIds.sixthView);
        // Sixty steps of 16 ms, about 960 ms in all, give the drawer's settle animation time to
        // reach its end position.
        for (int i = 0; i < 60; i++) {
            drawer.computeScroll();
            idle(16);
        }
    }

    private static String shown(MainActivity activity) {
        // secondView holds the counter as text, so counts are compared as strings such as "0" or
        // "99".
        return ((TextView) activity.findViewById(ViewIds.secondView)).getText().toString();
    }

    private static void tap(MainActivity activity, int id, int times) {
        for (int i = 0; i < times; i++)
            activity.findViewById(id).performClick();
        // The wait comes once after all the taps, not after each one, so delayed work from every
        // tap runs together at the end.
        idle(1000);
    }

    @Test
    public void startsFromTheLauncherIntent() {
        assertTrue(app instanceof MainApplication);
        MainActivity activity = start();
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        Toolbar toolbar = activity.findViewById(ViewIds.footerView);
        assertEquals(app.getString(R.string.appName), toolbar.getTitle());
        // The splash screen handed over to the app theme.
        TypedValue primary = new TypedValue();
        // Passing true resolves references, so primary.data holds the final colour value.
        assertTrue(activity.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true));
        assertEquals(ContextCompat.getColor(app, ColorIds.primaryColor), primary.data);
        assertTrue(activity.findViewById(ViewIds.sixthView) instanceof DrawerLayout);
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.eighthView).getVisibility());
        assertEquals("0", shown(activity));
    }

    @Test
    public void firstLaunchStartsTheIntroAndOpensTheDrawerOnce() {
        MainActivity first = start();
        // getNextStartedActivity pops the oldest start recorded for this activity, which here is
        // the intro.
        Intent intro = shadowOf(first).getNextStartedActivity();
        assertEquals(PagerActivity.class.getName(), intro.getComponent().getClassName());
        assertTrue(intro.getBooleanExtra("user_first_time", false));
        DrawerLayout drawer = first.findViewById(ViewIds.sixthView);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // The intro comes back until it is skipped or done; the drawer does not.
        MainActivity second = start();
        intro = shadowOf(second).getNextStartedActivity();
        assertEquals(PagerActivity.class.getName(), intro.getComponent().getClassName());
        drawer = second.findViewById(ViewIds.sixthView);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void countsToAHundredThenHidesTheButton() {
        MainActivity activity = start();
        // firstView appears on a tap and hides itself again after a delay.
        View blink = activity.findViewById(ViewIds.firstView);
        activity.findViewById(ViewIds.eighthView).performClick();
        assertEquals("1", shown(activity));
        // It is still visible after 10 ms and hidden by 510 ms, so its hide delay lies between
        // those two times.
        idle(10);
        assertEquals(View.VISIBLE, blink.getVisibility());
        idle(500);
        assertEquals(View.INVISIBLE, blink.getVisibility());

        // 98 more taps bring the count from 1 to 99, and the button stays visible until the
        // hundredth tap.
        tap(activity, ViewIds.eighthView, 98);
        assertEquals("99", shown(activity));
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.eighthView).getVisibility());
        tap(activity, ViewIds.eighthView, 1);
        assertEquals("100", shown(activity));
        // The check accepts either INVISIBLE or GONE once the count reaches 100.
        assertNotEquals(View.VISIBLE, activity.findViewById(ViewIds.eighthView).getVisibility());
    }

    @Test
    public void resetStartsTheCountAgain() {
        MainActivity activity = start();
        tap(activity, ViewIds.eighthView, 100);
        // twentySecondView resets the count after the limit and brings the count button back.
        tap(activity, ViewIds.twentySecondView, 1);
        assertEquals("0", shown(activity));
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.eighthView).getVisibility());
        tap(activity, ViewIds.eighthView, 1);
        assertEquals("1", shown(activity));
    }

    @Test
    public void sharesTheCountOnlyAfterATap() {
        MainActivity activity = start();
        // Drops the intro start from launch, so the null check below sees only starts caused by
        // the share tap.
        shadowOf(activity).clearNextStartedActivities();
        tap(activity, ViewIds.twentyFifthView, 1);
        // With a count of 0, sharing shows a help toast instead of starting any activity.
        assertEquals(app.getString(R.string.helpLabel), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        tap(activity, ViewIds.eighthView, 3);
        tap(activity, ViewIds.twentyFifthView, 1);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // After three taps the count appears inside the shared text as ": 3 ".
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(": 3 "));
    }

    /** Taps a drawer item with the drawer open; returns what it started, the drawer closed. */
    private static Intent pick(MainActivity activity, int item) {
        DrawerLayout drawer = activity.findViewById(ViewIds.sixthView);
        // The drawer is opened and settled first, so each item runs from the open state and its
        // closing can be checked.
        drawer.openDrawer(GravityCompat.START);
        frames(activity);
        NavigationView navigation = activity.findViewById(ViewIds.nineteenthView);
        // performIdentifierAction returns true only when the menu item was found and performed.
        assertTrue(navigation.getMenu().performIdentifierAction(item, 0));
        frames(activity);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // Returns null when the item started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void drawerItemsDoWhatTheySay() {
        MainActivity activity = start();
        shadowOf(activity).clearNextStartedActivities();
        // The rate item must open a market: link for this package.
        String store = "market://details?id=" + app.getPackageName();

        assertEquals(PagerActivity.class.getName(),
                pick(activity, ViewIds.tenthView).getComponent().getClassName());
        assertEquals(HadithPage.class.getName(),
                pick(activity, ViewIds.thirdView).getComponent().getClassName());
        assertEquals(store, pick(activity, ViewIds.rateAppView).getDataString());
        // The share item starts a chooser, and the wrapped send intent carries the store link.
        Intent share = pick(activity, ViewIds.twentySixthView).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("store/apps/details?id=" + app.getPackageName()));
        assertTrue(pick(activity, ViewIds.twentyFirstView).getDataString().contains("privacypolicy"));
        assertTrue(pick(activity, ViewIds.ninthView).getDataString().contains("apps/dev?id="));
        // The feedback item also goes through a chooser, and its wrapped intent is a mailto:
        // intent typed message/rfc822.
        Intent mail = pick(activity, ViewIds.seventhView).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", mail.getDataString());
        assertEquals("message/rfc822", mail.getType());
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // Where no app takes the store link, a toast says so.
        shadowOf(app).checkActivities(true);
        // checkActivities(true) makes starting an intent that no activity resolves throw
        // ActivityNotFoundException, so nothing is recorded and a toast is expected instead.
        assertNull(pick(activity, ViewIds.rateAppView));
        assertEquals(app.getString(R.string.promptLabel), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toolbarHomeOpensTheDrawerAndBackClosesItThenFinishes() {
        MainActivity activity = start();
        DrawerLayout drawer = activity.findViewById(ViewIds.sixthView);
        // The first launch may have left the drawer open, so it is closed to start from a known
        // state.
        drawer.closeDrawer(GravityCompat.START);
        frames(activity);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // android.R.id.home is the toolbar's navigation button delivered as a menu item.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        frames(activity);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // The first back press only closes the open drawer; the second one, with the drawer
        // closed, finishes the activity.
        activity.getOnBackPressedDispatcher().onBackPressed();
        frames(activity);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Returns the text colour of the first TextView child, which Toolbar adds for its title, and
     * fails when no such child exists.
     */
    private static int titleColor(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof TextView)
                return ((TextView) toolbar.getChildAt(i)).getCurrentTextColor();
        throw new AssertionError("no title");
    }

    /** The flip recreates the activity, so its drawer is not looked at here. */
    private static void flipNightMode(MainActivity activity) {
        // twentiethView is the drawer item that switches between day and night mode.
        NavigationView navigation = activity.findViewById(ViewIds.nineteenthView);
        assertTrue(navigation.getMenu().performIdentifierAction(ViewIds.twentiethView, 0));
    }

    @Test
    public void nightModeFlipsAndTintsTheToolbar() {
        MainActivity day = start();
        Toolbar dayToolbar = day.findViewById(ViewIds.footerView);
        // The day title is not white, so the later check that the night title is white shows a
        // real change.
        assertNotEquals(Color.WHITE, titleColor(dayToolbar));
        flipNightMode(day);
        // The flip changes the process-wide default, so a fresh activity is started to see its
        // effect.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        MainActivity night = start();
        // Masking uiMode with UI_MODE_NIGHT_MASK isolates the night bits from the other mode bits.
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
                night.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        Toolbar nightToolbar = night.findViewById(ViewIds.footerView);
        assertEquals(Color.WHITE, titleColor(nightToolbar));
        flipNightMode(night);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }
}
