/*
 * Robolectric tests for the hadith page and the donate screen. The first test checks that the
 * hadith page colours both system bars with the primary colour by day and with the text colour
 * under night qualifiers. The second clicks every copy icon on the donate screen and checks the
 * clipboard text and the custom toast it shows. The last checks that the donate screen offers an
 * up button and that its parent activity is the main screen.
 */
package com.cysanex.prayforforgivenessahundredtimes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.rating.ColorIds;

@RunWith(RobolectricTestRunner.class)
public class HadithAndDonateTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a fresh HadithPage on every call so it picks up the qualifiers in force at that
     * moment; both bars must resolve to the same colour.
     */
    private void assertBars(int color) {
        Window window = Robolectric.buildActivity(HadithPage.class).setup().get().getWindow();
        assertEquals(ContextCompat.getColor(app, color), window.getStatusBarColor());
        assertEquals(ContextCompat.getColor(app, color), window.getNavigationBarColor());
    }

    @Test
    public void hadithPageColoursTheBarsByNightMode() {
        assertBars(ColorIds.primaryColor);
        // Qualifiers set here apply only to activities built afterwards, so the second assertBars
        // call sees night resources.
        RuntimeEnvironment.setQualifiers("+night");
        assertBars(ColorIds.textColor);
    }

    @Test
    public void eachCopyIconCopiesItsAddress() {
        DonateActivity activity = Robolectric.buildActivity(DonateActivity.class).setup().get();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each row pairs a copy icon's view id with the address string that the clipboard must
        // then hold.
        int[][] icons = {{R.id.Bitcoin_copy_icon, R.string.Bitcoin_address},
                {R.id.Ethereum_copy_icon, R.string.Ethereum_address},
                {R.id.Dash_copy_icon, R.string.Dash_address},
                {R.id.Stellar_copy_icon, R.string.Stellar_address},
                {R.id.Doge_copy_icon, R.string.Doge_address}};
        for (int[] icon : icons) {
            // Without this reset getLatestToast could return the toast from the previous icon.
            ShadowToast.reset();
            activity.findViewById(icon[0]).performClick();
            assertEquals(app.getString(icon[1]),
                    clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            // The toast carries a custom view, so its message is read from that view's text child.
            TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
            assertEquals(app.getString(R.string.article_copied), text.getText().toString());
        }
    }

    @Test
    public void donateUpArrowLeadsToTheMainScreen() {
        DonateActivity activity = Robolectric.buildActivity(DonateActivity.class).setup().get();
        ActionBar bar = activity.getSupportActionBar();
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // clickMenuItem returns true only when the activity handles the home item.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        // Robolectric does not carry out the platform's navigateUpTo; the target is checked.
        assertEquals(MainActivity.class.getName(),
                activity.getSupportParentActivityIntent().getComponent().getClassName());
    }
}
