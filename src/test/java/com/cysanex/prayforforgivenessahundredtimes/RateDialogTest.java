/*
 * Robolectric tests for the rate prompt that the main activity may show at start. Each launch
 * seeds the "rate_app" preferences with a launch count and a first-launch time some days back,
 * then starts the activity, which adds one to the count and may show a dialog that cannot be
 * cancelled. With 29 earlier launches and 30 days passed the prompt appears, but 28 launches or 29
 * days are not enough. The negative button sets a flag that ends all further counting and
 * prompting, while the neutral button only resets the count to zero.
 */
package com.cysanex.prayforforgivenessahundredtimes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.rating.ColorIds;
import app.rating.RateDialog;
import app.rating.StringIds;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {

    /**
     * Milliseconds in one day, used to backdate the first launch by whole days.
     */
    private static final long DAY = 86_400_000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("rate_app", 0);
    private MainActivity activity;

    /** Seeds the launches before this one, then starts the app as the launcher does. */
    private AlertDialog launch(long launchesBefore, long daysSinceFirst) {
        // commit writes synchronously, so the activity built next reads the seeded values.
        prefs.edit().putLong("launch_count", launchesBefore)
                .putLong("date_first_launch", System.currentTimeMillis() - daysSinceFirst * DAY)
                .commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Drops starts made during launch, such as the intro, so later checks see only what a
        // dialog button started.
        shadowOf(activity).clearNextStartedActivities();
        // Returns null when this launch showed no dialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks a button that must dismiss the dialog for good, then checks that a further prompt
     * check neither shows a dialog nor counts.
     */
    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(prefs.getBoolean("dontshowagain", false));
        // Nothing counts or shows any more.
        ShadowDialog.reset();
        // The dialog record is reset first, so a null latest dialog means this call showed
        // nothing.
        RateDialog.maybeShowRatePrompt(activity);
        assertNull(ShadowDialog.getLatestDialog());
        // 30 is the 29 seeded launches plus the one that showed the prompt; the extra check did
        // not add to it.
        assertEquals(30L, prefs.getLong("launch_count", 0L));
    }

    @Test
    public void promptShowsOnTheThirtiethLaunchAfterThirtyDays() {
        // 29 seeded launches plus this one make the thirtieth launch, 30 days after the first.
        AlertDialog dialog = launch(29, 30);
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(app.getString(StringIds.nextLabel),
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(app.getString(StringIds.appName),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        int accent = ContextCompat.getColor(app, ColorIds.accentColor);
        // Both the negative and the neutral buttons are tinted with the accent colour.
        assertEquals(accent, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getCurrentTextColor());
        assertEquals(accent, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getCurrentTextColor());
        assertEquals(app.getString(StringIds.cancelLabel),
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals(app.getString(StringIds.shareLabel),
                dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
    }

    @Test
    public void noPromptBeforeThirtyLaunchesOrBeforeThirtyDays() {
        // 28 seeded launches become 29, one short of the threshold, so no dialog shows even after
        // 31 days.
        assertNull(launch(28, 31));
        assertEquals(29L, prefs.getLong("launch_count", 0L));
        // 41 launches but only 29 days: the day rule alone holds the prompt back, while the count
        // still rises.
        assertNull(launch(40, 29));
        assertEquals(41L, prefs.getLong("launch_count", 0L));
    }

    @Test
    public void rateNowStoresTheFlagAndOpensTheStoreOrSaysThereIsNone() {
        click(launch(29, 30), DialogInterface.BUTTON_NEGATIVE);
        // The rate button opens a market: link for com.example.app.
        assertEquals("market://details?id=com.example.app",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Clearing the preferences removes the stop flag so the prompt can show again.
        prefs.edit().clear().commit();
        // With activity checking on, the store start fails and the fallback toast is expected
        // instead.
        shadowOf(app).checkActivities(true);
        click(launch(29, 30), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("You have pressed Rate Now button", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void laterStartsTheCountAgain() {
        AlertDialog dialog = launch(29, 30);
        // The neutral button dismisses the dialog without setting the stop flag.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(prefs.getBoolean("dontshowagain", false));
        // The -1 default shows that the count was written as 0 rather than just missing.
        assertEquals(0L, prefs.getLong("launch_count", -1L));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
