/*
 * Runs a tap counter meant to reach one hundred. Each tap on the floating button shows the next
 * string from a string array, briefly flashes a second view, and hides the button after the
 * hundredth tap. Reset returns to the zero label, and share sends the last shown number. The
 * counter and the last shown text are fields shared by the advance, reset and share paths.
 * onCreate has a fixed order: splash, shared-element setup, intro pager, layout, views, toolbar
 * tint, first-launch drawer, back handling. The navigation drawer's menu items start other
 * screens, switch night mode, or open store, web and email intents.
 */
package com.cysanex.prayforforgivenessahundredtimes;

import static android.content.res.Configuration.UI_MODE_NIGHT_MASK;
import static android.content.res.Configuration.UI_MODE_NIGHT_NO;
import static android.content.res.Configuration.UI_MODE_NIGHT_UNDEFINED;
import static android.content.res.Configuration.UI_MODE_NIGHT_YES;
import static app.rating.ArrayIds.letters_array;
import static app.rating.LayoutIds.mainLayout;
import static app.rating.StringIds.aboutLabel;
import static app.rating.StringIds.appName;
import static app.rating.StringIds.backLabel;
import static app.rating.StringIds.closeLabel;
import static app.rating.StringIds.doneLabel;
import static app.rating.StringIds.editLabel;
import static app.rating.StringIds.helpLabel;
import static app.rating.StringIds.lastString;
import static app.rating.StringIds.promptLabel;
import static app.rating.StringIds.rateLaterLabel;
import static app.rating.StringIds.rateMessage;
import static app.rating.StringIds.rateNowLabel;
import static app.rating.StringIds.rateTitle;
import static app.rating.StringIds.sendLabel;
import static app.rating.ViewIds.eighthView;
import static app.rating.ViewIds.firstView;
import static app.rating.ViewIds.footerView;
import static app.rating.ViewIds.nineteenthView;
import static app.rating.ViewIds.ninthView;
import static app.rating.ViewIds.rateAppView;
import static app.rating.ViewIds.secondView;
import static app.rating.ViewIds.seventhView;
import static app.rating.ViewIds.sixthView;
import static app.rating.ViewIds.tenthView;
import static app.rating.ViewIds.thirdView;
import static app.rating.ViewIds.twentiethView;
import static app.rating.ViewIds.twentyFifthView;
import static app.rating.ViewIds.twentyFirstView;
import static app.rating.ViewIds.twentySecondView;
import static app.rating.ViewIds.twentySixthView;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.splashscreen.SplashScreen;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textview.MaterialTextView;
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback;

import java.util.Objects;

import kotlin.text.StringsKt;

import app.rating.RateDialog;
import app.rating.SettingsStore;

public final class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Built in setupViews. It listens to the drawer, but its indicator icon is turned off, so the
     * home item is handled in onOptionsItemSelected.
     */
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private MaterialToolbar toolbar;
    /**
     * Both filters are created in setupViews, so the tint methods that apply them must run after
     * it.
     */
    private PorterDuffColorFilter lightIconFilter;
    private PorterDuffColorFilter darkIconFilter;

    /**
     * Looked up again on every advance and read at run time by the static show and hide callbacks.
     */
    private MaterialTextView blinkView;
    /**
     * Taps since the last reset, from 0 to 100. It is the index of the string the next tap shows,
     * and 0 makes sharing show a hint instead.
     */
    private int counter;
    /**
     * Stays null until the first advance or reset looks it up, because setupViews only uses a
     * local of the same name.
     */
    private FloatingActionButton counterButton;

    /**
     * Appended to the store links and to the support email subject.
     */
    private final String packageName = "com.cysanex.prayforforgivenessahundredtimes";

    private final String userFirstTimeExtraKey = "user_first_time";

    /**
     * The text last passed to showNumber, used in the shared message.
     */
    private String currentNumberText;

    /**
     * Preference key whose stored value becomes true once the drawer has been opened on a first
     * launch.
     */
    private final String firstTimeKey = "first_time";
    private final int blackColor = Color.BLACK;
    private boolean firstTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The splash screen is installed before super.onCreate so it can take over the starting
        // window.
        SplashScreen.installSplashScreen(this);

        // Window transitions are configured before super.onCreate and before any content is set.
        setupSharedElements();

        super.onCreate(savedInstanceState);

        // If the intro is due, the pager starts on top while this activity goes on creating itself
        // underneath.
        launchPagerIfNeeded();

        setContentView(mainLayout);

        RateDialog.maybeShowRatePrompt(this);

        // Views must be set up before the tint methods and ensureFirstTime, because those
        // dereference toolbar, the filters and drawerLayout through requireNonNull.
        setupViews();


        // Dark mode gets white toolbar icons and title, light mode gets black icons, and an
        // undefined mode leaves them as they are.
        int nightModeFlags = getResources().getConfiguration().uiMode & UI_MODE_NIGHT_MASK;
        switch (nightModeFlags) {
            case UI_MODE_NIGHT_YES:
                tintToolbarIconsLight();

                break;

            case UI_MODE_NIGHT_NO:
                tintToolbarIconsDark();

                break;

            case UI_MODE_NIGHT_UNDEFINED:

                break;
        }

        ensureFirstTime();

        getOnBackPressedDispatcher().addCallback(this, backPressCallback);
    }

    private void setupViews() {
        toolbar = findViewById(footerView);
        setSupportActionBar(toolbar);

        // Black or white drawn over the icon pixels only, keeping their transparency.
        darkIconFilter = new PorterDuffColorFilter(blackColor, PorterDuff.Mode.SRC_ATOP);
        lightIconFilter = new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        // Turns off the overscroll effect on the navigation view's own child views, such as its
        // menu list.
        final var navigationView = (NavigationView) findViewById(nineteenthView);
        navigationView.setNavigationItemSelectedListener(this);

        for (int i = 0, count = navigationView.getChildCount(); i < count; i++)
            navigationView.getChildAt(i).setOverScrollMode(View.OVER_SCROLL_NEVER);

        drawerLayout = findViewById(sixthView);
        // The two string ids serve as the content descriptions for the open and closed drawer
        // states.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                rateLaterLabel, rateNowLabel);
        Objects.requireNonNull(drawerLayout).addDrawerListener(drawerToggle);
        // syncState matches the toggle to whether the drawer is open now, before its indicator is
        // disabled.
        Objects.requireNonNull(drawerToggle).syncState();
        drawerToggle.setDrawerIndicatorEnabled(false);

        final var counterButton = (FloatingActionButton) findViewById(eighthView);
        final var resetButton = (MaterialButton) findViewById(twentySecondView);

        final var shareButton = (MaterialButton) findViewById(twentyFifthView);

        // Each lambda forwards to a static helper that calls the matching instance method.
        counterButton.setOnClickListener(view -> onCounterClick(this, view));
        resetButton.setOnClickListener(view -> onResetClick(this, view));
        shareButton.setOnClickListener(view -> onShareClick(this, view));
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Passes the new configuration on so the drawer toggle can refresh itself.
        Objects.requireNonNull(drawerToggle).onConfigurationChanged(newConfig);

    }

    /**
     * Enabled from construction, so it handles every back press. drawerLayout is read only when
     * back is pressed, after onCreate has assigned it.
     */
    private final OnBackPressedCallback backPressCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            // An open drawer is closed first, and only a back press with the drawer closed
            // finishes the activity.
            if (Objects.requireNonNull(drawerLayout).isDrawerOpen(GravityCompat.START))
                Objects.requireNonNull(drawerLayout).closeDrawer(GravityCompat.START);
            else finish();
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home button opens the drawer, since the toggle's indicator is
            // disabled.
            case android.R.id.home:

                Objects.requireNonNull(drawerLayout).openDrawer(GravityCompat.START);

                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Dispatches on the menu item id. Unmatched ids do nothing, the drawer is then closed, and
     * true is returned so the tapped item is shown as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        final int itemId = item.getItemId();

        if (itemId == tenthView) {
            final var pager = new Intent(MainActivity.this, PagerActivity.class);
            startActivity(pager);
        } else if (itemId == twentiethView) {
            // Sets the default night mode opposite to the one in effect, which makes AppCompat
            // recreate its activities. onCreate then tints the toolbar again for the new mode.
            int nightModeFlags = getResources().getConfiguration().uiMode & UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {
                case UI_MODE_NIGHT_YES:
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    break;

                case UI_MODE_NIGHT_NO:
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    break;

                case UI_MODE_NIGHT_UNDEFINED:
                    break;
            }

        } else if (itemId == thirdView) {
            final var hadithPage = new Intent(MainActivity.this, HadithPage.class);
            startActivity(hadithPage);
        } else if (itemId == rateAppView) {
            // Throws ActivityNotFoundException when no app handles the market: scheme, and the
            // toast with promptLabel is shown instead.
            try {
                Intent storeIntent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id="
                                + packageName))
                        .addFlags(Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT);
                startActivity(storeIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), getString(promptLabel), Toast.LENGTH_SHORT)
                        .show();
            }
        } else if (itemId == twentySixthView) {
            final var share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            // trimIndent drops the first and last blank lines and the shared nine-space indent.
            // The result is two quotes, the app name, two quotes, a space and aboutLabel, then an
            // empty line and the store link.
            String text = "''" + StringsKt.trimIndent(
                    "\n         " + getString(appName) + "''" + " " + getString(aboutLabel)
                            + "\n         " +
                            "\n         https://play.google.com/store/apps/details?id="
                            + packageName + "\n         ");

            share.putExtra(Intent.EXTRA_SUBJECT, getString(backLabel) + " " + getString(appName));
            share.putExtra(Intent.EXTRA_TEXT, text);
            // The chooser always asks the user to pick an app, titled with doneLabel.
            startActivity(Intent.createChooser(share, getString(doneLabel)));
        } else if (itemId == twentyFirstView) {
            Intent privacy_policy = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://privacy.example/privacypolicyprayforforgivenessahundredtimes.html"))
                    .addFlags(Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT);
            startActivity(privacy_policy);

        } else if (itemId == ninthView) {
            Intent developer_page = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"))
                    .addFlags(Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT);
            startActivity(developer_page);

        } else if (itemId == seventhView) {
            // The mailto data with the rfc822 type aims the chooser at email apps. The subject is
            // rateMessage followed by the package name with no space between them.
            final var intent = new Intent(Intent.ACTION_SEND)
                    .setDataAndType(Uri.parse("mailto:"), "message/rfc822");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(rateMessage) + packageName);
            intent.putExtra(Intent.EXTRA_TEXT, getString(rateTitle));

            startActivity(Intent.createChooser(intent, getString(closeLabel)));
        }

        ((DrawerLayout) findViewById(sixthView)).closeDrawer(GravityCompat.START);
        // Reached by every branch, after the drawer has been closed.
        return true;
    }

    /**
     * Shows numbers[counter], then increments counter. The first tap shows numbers[0] and leaves
     * counter at 1. The hundredth tap shows numbers[99], sets counter to 100, and hides the button
     * so no further tap can index past it.
     */
    private void advanceCounter() {

        blinkView = findViewById(firstView);
        counterButton = findViewById(eighthView);
        final var numbers = getResources().getStringArray(letters_array);
        final var numberResult = numbers[counter];
        showNumber(numberResult);
        if (blinkView != null)
            blinkView.postDelayed(() -> showBlinkView(MainActivity.this), 10);
        if (blinkView != null)
            blinkView.postDelayed(() -> hideBlinkView(MainActivity.this), 500);
        counter++;

        // The count ends at 100
        if (counter > 99) {
            if (counterButton != null)
                counterButton.hide();
        }
    }

    private void markFirstTimeDone() {
        // The value is written with apply, which saves it asynchronously without blocking this
        // call.
        final var preferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
        firstTime = true;

        preferences.edit().putBoolean(firstTimeKey, firstTime).apply();
    }

    private boolean readFirstTimeFlag() {

        // Defaults to false when the key was never written, so a fresh install counts as a first
        // launch.
        firstTime = PreferenceManager.getDefaultSharedPreferences(MainActivity.this)
                .getBoolean(firstTimeKey, false);

        return firstTime;
    }

    // Opens the drawer once, on the first launch
    private void ensureFirstTime() {

        // This local hides the field of the same name, which readFirstTimeFlag has also set.
        boolean firstTime = readFirstTimeFlag();

        if (!firstTime) {
            // The drawer is opened and the flag saved, so later launches take the else branch.
            openDrawer();
            markFirstTimeDone();
        } else {
            closeDrawer();
        }
    }

    /**
     * Updates the visible number and remembers it for shareText.
     */
    private void showNumber(String numberResult) {
        ((MaterialTextView) findViewById(secondView)).setText(numberResult);
        currentNumberText = numberResult;
    }

    /**
     * Runs later on the UI thread through postDelayed and reads the field at that moment, so it
     * acts on the view found by the latest advance.
     */
    private static void showBlinkView(MainActivity activity) {
        final var blinkView = activity.blinkView;
        if (blinkView != null)
            blinkView.setVisibility(View.VISIBLE);
    }

    private static void hideBlinkView(MainActivity activity) {
        final var blinkView = activity.blinkView;
        if (blinkView != null)
            blinkView.setVisibility(View.INVISIBLE);
    }

    private void openDrawer() {

        Objects.requireNonNull(drawerLayout).openDrawer(GravityCompat.START);
    }

    private void closeDrawer() {
        Objects.requireNonNull(drawerLayout).closeDrawer(GravityCompat.START);
    }

    /**
     * Applies the black filter to every ImageButton in the toolbar, such as its navigation icon.
     * The title color is left as the theme sets it.
     */
    private void tintToolbarIconsDark() {

        for (int i = 0, count = Objects.requireNonNull(toolbar).getChildCount(); i < count; i++) {
            final var child = Objects.requireNonNull(toolbar).getChildAt(i);

            if (child instanceof ImageButton) {
                ((ImageButton) child).setColorFilter(darkIconFilter);
            }
        }
    }

    private void tintToolbarIconsLight() {

        // Light icons get a white title to match, which the dark variant does not set.
        Objects.requireNonNull(toolbar).setTitleTextColor(Color.WHITE);

        for (int i = 0, count = Objects.requireNonNull(toolbar).getChildCount(); i < count; i++) {
            final var child = Objects.requireNonNull(toolbar).getChildAt(i);

            if (child instanceof ImageButton) {
                ((ImageButton) child).setColorFilter(lightIconFilter);
            }
        }
    }

    /**
     * Sets counter to 0, so the next tap shows numbers[0] again and share gives the hint. The zero
     * label is shown, and the button comes back if a hundred taps had hidden it.
     */
    private void resetCounter() {
        counterButton = findViewById(eighthView);
        counter = 0;
        final var zeroText = getString(lastString);
        showNumber(zeroText);
        if (counterButton != null)
            counterButton.show();
    }

    private void shareText() {

        // After a reset, currentNumberText holds the zero label, but counter is 0, so the hint
        // toast is shown rather than sharing it.
        if (counter == 0) {
            Toast.makeText(getApplicationContext(), getString(helpLabel), Toast.LENGTH_SHORT)
                    .show();
        } else {
            final var share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            // Builds editLabel, a colon, the number and sendLabel, an empty line, rateMessage with
            // the app name in double single quotes and aboutLabel, another empty line, then the
            // store link.
            String text = getString(editLabel) + ": " + currentNumberText + " " +
                    getString(sendLabel) + "\n\n" + getString(rateMessage) + " " + "''"
                    + getString(appName) + "'' " + getString(aboutLabel)
                    + "\n\n" + "https://play.google.com/store/apps/details?id=" + packageName;

            share.putExtra(Intent.EXTRA_SUBJECT, getString(backLabel) + " " + getString(appName));
            share.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(Intent.createChooser(share, getString(doneLabel)));
        }
    }

    private static void onCounterClick(MainActivity activity, View view) {
        activity.advanceCounter();
    }

    private static void onResetClick(MainActivity activity, View view) {
        activity.resetCounter();
    }

    private static void onShareClick(MainActivity activity, View view) {
        activity.shareText();
    }

    private void setupSharedElements() {

        setExitSharedElementCallback(new MaterialContainerTransformSharedElementCallback());
        // Without the overlay, shared elements are drawn in the window's own view tree during the
        // transition.
        getWindow().setSharedElementsUseOverlay(false);

    }

    // Shows the intro pager while the stored setting asks for it
    private void launchPagerIfNeeded() {
        // parseBoolean is true only for the text true in any case; null or any other value gives
        // false and the pager is not started.
        boolean readFirstTime = Boolean.parseBoolean(SettingsStore.getIntroSetting(this));

        final var pager = new Intent(MainActivity.this, PagerActivity.class);
        // The flag goes into the intent as an extra, though the pager is only started when it is
        // true.
        pager.putExtra(getUserFirstTimeExtraKey(), readFirstTime);
        if (readFirstTime) {
            startActivity(pager);
        }
    }

    public final String getUserFirstTimeExtraKey() {
        return this.userFirstTimeExtraKey;
    }
}
