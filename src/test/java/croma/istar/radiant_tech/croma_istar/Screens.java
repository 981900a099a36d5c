/*
 * Helpers that drive the app's Activities under Robolectric as a user would and read back what
 * they show. launch creates a screen through Robolectric's controller and next follows the intent
 * a screen started, launching its target with that intent. click, press and tap idle the main
 * looper after acting, while waitFor polls with real sleeps for replies from the network. login
 * and submit string these into whole flows ending on a loaded DashboardACSM. backendDown changes
 * the JVM-wide https.proxyPort for the duration of its steps.
 */
package croma.istar.radiant_tech.croma_istar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

/** Drives the app's screens under Robolectric as a person would, against the backend stand-in. */
final class Screens {
    /** The answers of a sheet whose scores are G 100, U 50, E 100, S 50, T 100 and overall 80 with the data's weightage. */
    static final String[] EIGHTY = {"yes", "yes", "yes", "no", "yes", "n_a", "no", "yes", "yes", "yes"};

    /** Lets the main looper run until the backend's answers show what is asked for. */
    static void waitFor(String what, BooleanSupplier shown) {
        // The condition is tested before any sleep, so a value already shown returns at once.
        // Otherwise each 20 ms pause gives network threads time to reply, and idle() runs what
        // they posted to the main looper. It fails with the label after 15 seconds of wall time.
        long end = System.currentTimeMillis() + 15000;
        while (!shown.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("not shown: " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the steps with the backend unreachable: the JVM's proxy points at a port of this machine where nothing listens. */
    static void backendDown(Runnable steps) {
        String port = System.getProperty("https.proxyPort");
        // Port 0 lets the OS pick a free loopback port; the socket closes when the try ends, so
        // while the steps run nothing listens there and connections are refused.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("https.proxyPort", String.valueOf(free.getLocalPort()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        try {
            steps.run();
        } finally {
            System.setProperty("https.proxyPort", port);
        }
    }

    /**
     * setup() takes the Activity through create, start, resume and visible, so its views exist and
     * the loads it starts are under way on return.
     */
    static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen that the given one started, as the app starts it. */
    static Activity next(final Activity from) {
        // The starting screen is left as it is; getNextStartedActivity removes the intent, so a
        // later next on the same screen waits for a new start.
        waitFor("a screen started from " + from, () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The target is found by the intent's component name and launched with that same
            // intent, so its extras reach the new screen.
            return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Idling runs only what the click posted to the main looper; network replies still need
        // waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static DashboardACSM login(String user, String password) {
        return login(launch(Login.class, null), user, password);
    }

    static DashboardACSM login(Login login, String user, String password) {
        type(login, R.id.username, user);
        type(login, R.id.password, password);
        click(login, R.id.login);
        DashboardACSM dashboard = (DashboardACSM) next(login);
        // Name and completion fill from backend replies after the dashboard opens, so it is
        // returned only once both are non-empty.
        waitFor("the dashboard's profile", () -> !text(dashboard, R.id.name).isEmpty() && !text(dashboard, R.id.completion).isEmpty());
        return dashboard;
    }

    static AlertDialog alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog counts, and only while it is a support-library AlertDialog that
        // is still showing; a ProgressDialog or a dismissed alert gives null.
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    /** Whether a dialog stands over the screen: hide() leaves it showing, but not seen. */
    static boolean seen(Dialog dialog) {
        return dialog.isShowing() && dialog.getWindow().getDecorView().getVisibility() == View.VISIBLE;
    }

    static String message(AlertDialog alert) {
        return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    static void press(AlertDialog alert, int button) {
        alert.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ListView list(Activity screen, int id) {
        return (ListView) screen.findViewById(id);
    }

    /** A row of a list as it shows, or as the list's adapter would show it where it lies below the screen. */
    static View row(ListView list, int position) {
        // getChildAt counts from the first visible row: with row 3 at the top, position 5 is child
        // 2; an index outside the children gives null.
        View shown = list.getChildAt(position - list.getFirstVisiblePosition());
        return shown != null ? shown : list.getAdapter().getView(position, null, list);
    }

    static void tap(ListView list, int position) {
        // The position also goes in as the row id, so a listener reading the id gets the same
        // number.
        list.performItemClick(row(list, position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static final int[] GROUPS = {R.id.list_item_g, R.id.list_item_u, R.id.list_item_e, R.id.list_item_s, R.id.list_item_T};

    /** Waits until a sheet (RateEmployee) or a detailed report has all its questions, employee details and comment. */
    static void waitForSheet(final Activity sheet, final int questionsPerGroup) {
        waitFor("the questions of " + sheet, () -> {
            for (int id : GROUPS) {
                // getChildCount counts only rows laid out on screen, so this relies on every
                // question row of a group being in view.
                if (list(sheet, id).getChildCount() != questionsPerGroup) return false;
            }
            return true;
        });
        if (sheet instanceof RateEmployee) {
            waitFor("the employee and observer", () -> !text(sheet, R.id.emp_name).isEmpty() && !text(sheet, R.id.observed_by).isEmpty()
                    && !text(sheet, R.id.weightage_g).isEmpty() && !text(sheet, R.id.weightage_t).isEmpty());
        }
        // A fixed 300 ms more, with the looper idling, lets replies no view here is checked for,
        // such as the comment, land before callers read or edit them.
        long settle = System.currentTimeMillis() + 300;
        waitFor("the comment", () -> System.currentTimeMillis() > settle);
    }

    /** Ticks the answers, in the order of the sheet's questions, two to a group; null leaves one unanswered. */
    static void answer(RateEmployee sheet, String... answers) {
        for (int i = 0; i < answers.length; i++) {
            if (answers[i] == null) continue;
            // Answer i goes to group i / 2, row i % 2, so answers[3] ticks U's second row; a null
            // entry still holds its slot, and more than ten answers would run past GROUPS.
            View row = row(list(sheet, GROUPS[i / 2]), i % 2);
            int button = answers[i].equals("yes") ? R.id.rb_yes : answers[i].equals("no") ? R.id.rb_no : R.id.rb_na;
            row.findViewById(button).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The sheet of an employee, opened as the list of Prepare observation sheet opens it. */
    static RateEmployee sheet(String employee, String store, String storeName) {
        Intent intent = new Intent().putExtra("emp_id", employee).putExtra("store_id", store).putExtra("store_name", storeName);
        RateEmployee sheet = launch(RateEmployee.class, intent);
        waitForSheet(sheet, 2);
        return sheet;
    }

    /** Submits a sheet with the given answers and comments, then follows Completion back to the dashboard. */
    static DashboardACSM submit(RateEmployee sheet, String... answers) {
        answer(sheet, answers);
        View first = row(list(sheet, R.id.list_item_g), 0);
        // Order matters: add_comment opens the first G question's comment box, the text is set,
        // and btn_comment keeps it.
        first.findViewById(R.id.add_comment).performClick();
        ((EditText) first.findViewById(R.id.comment)).setText("Smiled and greeted");
        first.findViewById(R.id.btn_comment).performClick();
        sheet.comment.setText("Good with customers, needs to push offers");
        click(sheet, R.id.submit);
        Activity completion = next(sheet);
        // Submitting must lead to Completion, whose OK button returns to a new DashboardACSM.
        assertEquals(Completion.class, completion.getClass());
        click(completion, R.id.ok);
        DashboardACSM dashboard = (DashboardACSM) next(completion);
        waitFor("the dashboard's profile", () -> !text(dashboard, R.id.name).isEmpty() && !text(dashboard, R.id.completion).isEmpty());
        return dashboard;
    }
}
