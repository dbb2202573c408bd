/*
 * Drives the app under Robolectric as a user would. Each test starts MainActivity, clicks, types
 * and answers dialogs, follows the started intents into the pager or log-in screen, and checks
 * views, toasts and the saved "Diary Keeper" prefs. The helpers before the tests hold the shared
 * steps, and most of them end by idling the main looper so posted work has run before any
 * assertion. UserPrefs and DiaryHolder are static and outlive an activity, so each startApp
 * reloads state from the prefs as a new launch would.
 */
package sylatra.diarykeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

// Each feature of the app, tried as a user would from its launcher, MainActivity
@RunWith(RobolectricTestRunner.class)
public class DiaryKeeperTest {

    /**
     * Static fields keep their values across tests in one JVM; clearing loggedIn makes each test
     * begin with no one logged in, as a new process would.
     */
    @Before
    public void newProcess() {
        UserPrefs.loggedIn = false;
    }

    // Runs an activity's start as Android does: one that finishes in onCreate goes no further
    static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
        // Calling start or resume on an activity finished in onCreate would run later callbacks on
        // unset fields, such as MainActivity's list view.
        if (!controller.get().isFinishing()) controller.start().postCreate(null).resume().visible();
        idle();
        return controller;
    }

    static ActivityController<MainActivity> startApp() {
        return launch(MainActivity.class, null);
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // Takes the oldest start not yet consumed, so starts must be read in order; the class
        // check fails at once if the app went elsewhere.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent);
    }

    static void idle() {
        // Runs every task posted to the main looper, such as fragment transactions and click
        // follow-ups.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * Setting the text is enough for it to reach the entry, as titleAndTextReachTheEntryAsTyped
     * shows.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void answer(int button) {
        // The latest dialog must be the support AlertDialog; the date and colour pickers are
        // framework dialogs and are clicked through their own objects.
        click(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button));
    }

    static ActivityController<DiaryPagerActivity> addEntry(ActivityController<MainActivity> main, String title, String text) {
        // The new pager must be the next start pending on main.
        click(main.get().findViewById(R.id.addDiaryButton));
        ActivityController<DiaryPagerActivity> pager = next(main.get(), DiaryPagerActivity.class);
        type(pager.get(), R.id.diaryTitleEditText, title);
        type(pager.get(), R.id.diaryEntryEditText, text);
        return pager;
    }

    static void leave(ActivityController<?> pager, ActivityController<MainActivity> main) {
        // Finishing before the teardown acts as Back; the pager saves on the way out, and
        // main.resume rebuilds the list from the holder.
        pager.get().finish();
        pager.pause().stop().destroy();
        main.resume();
        idle();
    }

    static DiaryFragment shown(DiaryPagerActivity pager) {
        for (Fragment f : pager.getSupportFragmentManager().getFragments()) {
            // The pager's fragment manager also holds neighbouring pages; only the page on screen
            // has its menu visible.
            if (f.isMenuVisible()) return (DiaryFragment) f;
        }
        return null;
    }

    static String saved() {
        // Reads the stored JSON directly, or null if nothing has been saved yet.
        return RuntimeEnvironment.getApplication().getSharedPreferences("Diary Keeper", Context.MODE_PRIVATE).getString("DiaryList", null);
    }

    static ListView list(ActivityController<MainActivity> main) {
        return main.get().findViewById(R.id.diaryListView);
    }

    static void setPassword(MainActivity main) {
        // Fixed values: password "secret", question "First pet?", answer "Rex"; the later tests
        // check against these.
        shadowOf(main).clickMenuItem(R.id.setPassword);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.setPasswordEditText)).setText("secret");
        ((EditText) dialog.findViewById(R.id.setSecurityQuestionEditText)).setText("First pet?");
        ((EditText) dialog.findViewById(R.id.setSecurityQuestionAnswerEditText)).setText("Rex");
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    // Sets a password and starts the app anew, which then opens at the log-in screen
    static LogInActivity logInScreen() {
        setPassword(startApp().get());
        // Saving the password also logged this session in, so clearing the flag makes the next
        // start act like a new process.
        UserPrefs.loggedIn = false;
        ActivityController<MainActivity> main = startApp();
        // MainActivity finds HasPassword in the prefs, starts LogInActivity and finishes itself.
        assertTrue(main.get().isFinishing());
        return next(main.get(), LogInActivity.class).get();
    }

    @Test
    public void startListsAddsAndOpensEntriesAndReloadsThemOnce() {
        ActivityController<MainActivity> main = startApp();
        // A fresh install has no "DiaryList" key, so the default "[]" gives an empty list.
        assertEquals(0, list(main).getAdapter().getCount());
        leave(addEntry(main, "First", "one"), main);
        leave(addEntry(main, "Second", "two"), main);
        assertEquals(2, list(main).getAdapter().getCount());
        // Row 0 is the newer entry.
        assertTrue(list(main).getAdapter().getItem(0).toString().endsWith("\nSecond"));

        // The second start replaces the holder's entries from the prefs, so the count stays 2
        // rather than 4.
        main = startApp();
        assertEquals(2, list(main).getAdapter().getCount());
        // Position 1 is the older entry, "First".
        list(main).performItemClick(null, 1, 1);
        DiaryPagerActivity pager = next(main.get(), DiaryPagerActivity.class).get();
        assertEquals("First", shown(pager).diaryTitleEditText.getText().toString());
    }

    @Test
    public void aPasswordSetIsAskedForOnTheNextStart() {
        MainActivity main = startApp().get();
        setPassword(main);
        assertTrue(main.getSharedPreferences("Diary Keeper", Context.MODE_PRIVATE).getBoolean("HasPassword", false));
        // No log-in starts in the session that set the password.
        assertNull(shadowOf(main).getNextStartedActivity());
        logInScreen();
    }

    @Test
    public void logInWarnsOnAWrongPasswordAndWelcomesTheRightOne() {
        LogInActivity logIn = logInScreen();
        type(logIn, R.id.logInPasswordEditText, "guess");
        click(logIn.findViewById(R.id.logInButton));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Incorrect password!"));
        // A wrong try empties the field.
        assertEquals("", ((EditText) logIn.findViewById(R.id.logInPasswordEditText)).getText().toString());

        // Surrounding spaces are accepted: " secret " matches the saved "secret".
        type(logIn, R.id.logInPasswordEditText, " secret ");
        click(logIn.findViewById(R.id.logInButton));
        assertEquals("Welcome back!", ShadowToast.getTextOfLatestToast());
        // The MainActivity that follows stays open, since this session is now logged in.
        assertFalse(next(logIn, MainActivity.class).get().isFinishing());
    }

    @Test
    public void recoveryShowsThePasswordOnlyForTheRightAnswer() {
        LogInActivity logIn = logInScreen();
        click(logIn.findViewById(R.id.forgotPasswordButton));
        Dialog recovery = ShadowDialog.getLatestDialog();
        assertEquals("First pet?", ((TextView) recovery.findViewById(R.id.recoverSecurityQuestionTextView)).getText().toString());
        EditText answer = recovery.findViewById(R.id.recoverSecurityQuestionAnswerEditText);
        answer.setText("Tom");
        // "Tom" is wrong, so the answer field hides and the reset button shows.
        click(recovery.findViewById(R.id.recoverySubmitButton));
        assertEquals(View.VISIBLE, recovery.findViewById(R.id.resetButton).getVisibility());
        assertEquals(View.GONE, answer.getVisibility());

        // Try again shows the field again, emptied.
        click(recovery.findViewById(R.id.tryAgainButton));
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals("", answer.getText().toString());
        answer.setText("Rex");
        click(recovery.findViewById(R.id.recoverySubmitButton));
        assertEquals("Correct! Your password is secret.", ((TextView) recovery.findViewById(R.id.showPasswordTextView)).getText().toString());
        // Once the right answer is given the field is locked.
        assertFalse(answer.isEnabled());
    }

    @Test
    public void resetErasesEntriesAndPassword() {
        ActivityController<MainActivity> main = startApp();
        leave(addEntry(main, "First", "one"), main);
        leave(addEntry(main, "Second", "two"), main);
        LogInActivity logIn = logInScreen();
        click(logIn.findViewById(R.id.forgotPasswordButton));
        Dialog recovery = ShadowDialog.getLatestDialog();
        // An empty answer counts as wrong, which is enough to show the reset button.
        click(recovery.findViewById(R.id.recoverySubmitButton));
        click(recovery.findViewById(R.id.resetButton));
        answer(DialogInterface.BUTTON_POSITIVE);

        // Reset leads to MainActivity with no entries, and a later start neither asks for a
        // password nor finds entries, so both were erased from the prefs.
        main = next(logIn, MainActivity.class);
        assertEquals(0, list(main).getAdapter().getCount());
        main = startApp();
        assertFalse(main.get().isFinishing());
        assertEquals(0, list(main).getAdapter().getCount());
    }

    @Test
    public void pagerOpensAtTheChosenEntryAndPagesThroughTheOthers() {
        ActivityController<MainActivity> main = startApp();
        // Added as A, B, C, so the list reads C, B, A.
        for (String title : new String[]{"A", "B", "C"}) leave(addEntry(main, title, "text"), main);
        list(main).performItemClick(null, 1, 1);
        DiaryPagerActivity pager = next(main.get(), DiaryPagerActivity.class).get();
        assertEquals("B", shown(pager).diaryTitleEditText.getText().toString());
        ((android.support.v4.view.ViewPager) pager.findViewById(R.id.diaryViewPager)).setCurrentItem(2);
        idle();
        assertEquals("A", shown(pager).diaryTitleEditText.getText().toString());
    }

    @Test
    public void titleAndTextReachTheEntryAsTyped() {
        ActivityController<MainActivity> main = startApp();
        addEntry(main, "Monday", "Rain all day.");
        // Index 0 is the entry just added; nothing has been left or saved, yet the model already
        // holds the typed text.
        DiaryModel diary = DiaryHolder.get(main.get()).getDiaries().get(0);
        assertEquals("Monday", diary.getTitle());
        assertEquals("Rain all day.", diary.getEntry());
    }

    @Test
    public void aChosenMoodIsLabelledKeptAndReselected() {
        ActivityController<MainActivity> main = startApp();
        ActivityController<DiaryPagerActivity> pager = addEntry(main, "Title", "text");
        DiaryFragment fragment = shown(pager.get());
        // The spinner offers 80 images, and position 34 sets the mood label from the same index.
        assertEquals(80, fragment.diaryMoodSpinner.getAdapter().getCount());
        fragment.diaryMoodSpinner.setSelection(34);
        idle();
        assertEquals("Mood: Sleep deprived", fragment.diaryMoodTextView.getText().toString());
        leave(pager, main);

        main = startApp();
        list(main).performItemClick(null, 0, 0);
        fragment = shown(next(main.get(), DiaryPagerActivity.class).get());
        // The model keeps only the label, which after a restart selects position 34 again.
        assertEquals(34, fragment.diaryMoodSpinner.getSelectedItemPosition());
        assertEquals("Mood: Sleep deprived", fragment.diaryMoodTextView.getText().toString());
    }

    @Test
    public void aPickedDateChangesTheDateLineAndTheEntry() {
        ActivityController<MainActivity> main = startApp();
        DiaryFragment fragment = shown(addEntry(main, "Title", "text").get());
        click(fragment.getView().findViewById(R.id.diaryDateLayout));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DiaryModel diary = DiaryHolder.get(main.get()).getDiaries().get(0);
        // The picker opens on the entry's own day.
        assertEquals(Integer.parseInt(diary.getDayOfMonth()), picker.getDatePicker().getDayOfMonth());
        // Month is zero-based here, so 1 is February; 2020 is a leap year and its 29 February was
        // a Saturday.
        picker.updateDate(2020, 1, 29);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(fragment.diaryDateTextView.getText().toString().startsWith("Saturday, 29 February 2020\n"));
        // The month part is kept as a three-letter name.
        assertEquals("29 Feb 2020", diary.getDayOfMonth() + " " + diary.getMonth() + " " + diary.getYear());
        // The date line and the stored date string are the same text, time line included.
        assertEquals(fragment.diaryDateTextView.getText().toString(), diary.getDate());
    }

    @Test
    public void aChosenColourTintsTheEntryAndIsKept() {
        ActivityController<MainActivity> main = startApp();
        ActivityController<DiaryPagerActivity> pager = addEntry(main, "Title", "text");
        shadowOf(pager.get()).clickMenuItem(R.id.chooseColour);
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        View satVal = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        // A touch at the centre of the saturation-brightness square gives a mid colour, which
        // cannot be white.
        satVal.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, satVal.getWidth() / 2f, satVal.getHeight() / 2f, 0));
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));

        DiaryFragment fragment = shown(pager.get());
        int colour = DiaryHolder.get(main.get()).getDiaries().get(0).getColour();
        assertTrue(colour != android.graphics.Color.WHITE);
        // Header and content both take the entry's colour.
        assertEquals(colour, ((ColorDrawable) fragment.headerLinearLayout.getBackground()).getColor());
        assertEquals(colour, ((ColorDrawable) fragment.contentLinearLayout.getBackground()).getColor());
    }

    @Test
    public void hideDateTogglesTheDateRow() {
        ActivityController<DiaryPagerActivity> pager = addEntry(startApp(), "Title", "text");
        View dateRow = shown(pager.get()).diaryDateLayout;
        shadowOf(pager.get()).clickMenuItem(R.id.hideDate);
        // Each click on the item flips the row between gone and visible.
        assertEquals(View.GONE, dateRow.getVisibility());
        shadowOf(pager.get()).clickMenuItem(R.id.hideDate);
        assertEquals(View.VISIBLE, dateRow.getVisibility());
    }

    @Test
    public void shareSendsDateTitleAndTextOrAsksForContent() {
        ActivityController<MainActivity> main = startApp();
        DiaryPagerActivity pager = addEntry(main, "", "only text").get();
        shadowOf(pager).clickMenuItem(R.id.share);
        // With an empty title the share is refused even though the entry has text.
        assertEquals("Please add some content before sharing!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pager).getNextStartedActivity());

        type(pager, R.id.diaryTitleEditText, "Trip");
        shadowOf(pager).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String sent = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // Sent as the date string, a blank line, the title, a blank line, then the text.
        assertTrue(sent.startsWith(DiaryHolder.get(pager).getDiaries().get(0).getDate() + "\n\nTrip\n\nonly text"));
    }

    @Test
    public void deleteRemovesTheShownEntryEvenWhenItIsTheLast() {
        ActivityController<MainActivity> main = startApp();
        leave(addEntry(main, "Old", "text"), main);
        leave(addEntry(main, "New", "text"), main);
        // Row 1 is "Old".
        list(main).performItemClick(null, 1, 1);
        ActivityController<DiaryPagerActivity> pager = next(main.get(), DiaryPagerActivity.class);
        shadowOf(pager.get()).clickMenuItem(R.id.delete);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Diary removed!", ShadowToast.getTextOfLatestToast());
        // Deleting closes the pager, and the saved JSON keeps "New" only.
        assertTrue(pager.get().isFinishing());
        leave(pager, main);
        assertEquals(1, list(main).getAdapter().getCount());
        assertTrue(saved().contains("\"New\"") && !saved().contains("\"Old\""));

        // An entry dated back, then paused (as by the share chooser), is still the one deleted
        leave(addEntry(main, "Newer", "text"), main);
        list(main).performItemClick(null, 0, 0);
        pager = next(main.get(), DiaryPagerActivity.class);
        click(shown(pager.get()).diaryDateLayout);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 0 is January, so the open entry is redated to 1 January 2020.
        picker.updateDate(2020, 0, 1);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        pager.pause().resume();
        shadowOf(pager.get()).clickMenuItem(R.id.delete);
        answer(DialogInterface.BUTTON_POSITIVE);
        leave(pager, main);
        assertTrue(saved().contains("\"New\"") && !saved().contains("\"Newer\""));
    }

    @Test
    public void leavingThePagerSavesEntriesNewestFirstByDateAndTime() {
        ActivityController<MainActivity> main = startApp();
        // Set by hand after creation: Spring is newest, and the two 1 January entries differ only
        // in time, so 21:30 must come before 09:05.
        String[][] entries = {{"Morning", "Monday, 1 January 2024\n09:05", "1", "Jan", "2024"},
                {"Spring", "Sunday, 3 March 2024\n10:00", "3", "Mar", "2024"},
                {"Evening", "Monday, 1 January 2024\n21:30", "1", "Jan", "2024"}};
        ActivityController<DiaryPagerActivity> pager = null;
        for (String[] e : entries) {
            if (pager != null) leave(pager, main);
            pager = addEntry(main, e[0], "text");
            // While its pager is open, the new entry sits at index 0.
            DiaryModel diary = DiaryHolder.get(main.get()).getDiaries().get(0);
            diary.setDate(e[1]);
            diary.setDayOfMonth(e[2]);
            diary.setMonth(e[3]);
            diary.setYear(e[4]);
        }
        leave(pager, main);
        String saved = saved();
        // The order Spring, Evening, Morning shows that both date and time are compared.
        assertTrue(saved.indexOf("Spring") < saved.indexOf("Evening") && saved.indexOf("Evening") < saved.indexOf("Morning"));
        // A restart lists entries in the saved order.
        assertTrue(list(startApp()).getAdapter().getItem(0).toString().endsWith("Spring"));
    }

    @Test
    public void adBandsShowAndTheInterstitialCheckRunsAfterSharing() {
        ActivityController<MainActivity> main = startApp();
        DiaryPagerActivity pager = addEntry(main, "Title", "text").get();
        // The band reads "Advertisement" once its load has run.
        assertEquals("Advertisement", ((TextView) pager.findViewById(R.id.adView1)).getText().toString());
        shadowOf(pager).clickMenuItem(R.id.share);
        // Advancing the clock 3 seconds runs any task that sharing posted with a delay; getting
        // past this point without an exception is the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        LogInActivity logIn = logInScreen();
        TextView band = logIn.findViewById(R.id.adView2);
        // The log-in screen shows its own band too.
        assertEquals(View.VISIBLE, band.getVisibility());
        assertEquals("Advertisement", band.getText().toString());
    }
}
