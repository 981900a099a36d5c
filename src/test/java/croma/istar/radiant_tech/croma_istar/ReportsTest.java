/*
 * Checks the report screens end to end: each test logs in, submits one sheet through
 * Screens.submit with the EIGHTY answers, then walks from the dashboard into a report and reads
 * back names, percentages, colours and answers. Every screen hop goes through Screens.next, which
 * takes the intent the previous screen started. Views that fill from backend replies are waited on
 * before any assertion reads them.
 */
package croma.istar.radiant_tech.croma_istar;

import static croma.istar.radiant_tech.croma_istar.Screens.EIGHTY;
import static croma.istar.radiant_tech.croma_istar.Screens.alert;
import static croma.istar.radiant_tech.croma_istar.Screens.backendDown;
import static croma.istar.radiant_tech.croma_istar.Screens.click;
import static croma.istar.radiant_tech.croma_istar.Screens.launch;
import static croma.istar.radiant_tech.croma_istar.Screens.list;
import static croma.istar.radiant_tech.croma_istar.Screens.login;
import static croma.istar.radiant_tech.croma_istar.Screens.message;
import static croma.istar.radiant_tech.croma_istar.Screens.next;
import static croma.istar.radiant_tech.croma_istar.Screens.press;
import static croma.istar.radiant_tech.croma_istar.Screens.row;
import static croma.istar.radiant_tech.croma_istar.Screens.seen;
import static croma.istar.radiant_tech.croma_istar.Screens.sheet;
import static croma.istar.radiant_tech.croma_istar.Screens.submit;
import static croma.istar.radiant_tech.croma_istar.Screens.tap;
import static croma.istar.radiant_tech.croma_istar.Screens.text;
import static croma.istar.radiant_tech.croma_istar.Screens.waitFor;
import static croma.istar.radiant_tech.croma_istar.Screens.waitForSheet;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Jobs 8 to 14: the reports, built from a sheet submitted through the app. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    /**
     * ARGB ints as ColorDrawable.getColor() returns them, compared as ints with the EmployeeReport
     * score rows; list rows are matched by hex text in rows() instead.
     */
    static final int RED = 0xFFF74F2B, YELLOW = 0xFFD4AC0D, GREEN = 0xFF97A144;

    /**
     * Holds only for a ColorDrawable background; any other drawable throws ClassCastException,
     * which fails the test.
     */
    static int colour(Activity screen, int id) {
        return ((ColorDrawable) screen.findViewById(id).getBackground()).getColor();
    }

    /** The rows of a report list: its words and its colour. */
    static List<String> rows(Activity screen, int count) {
        final ListView list = list(screen, R.id.list);
        // Waits for the exact count, so a report with an extra or missing row times out naming the
        // report's rows rather than passing on a prefix.
        waitFor("the report's rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            View row = row(list, i);
            // Each row reads name, completion text and the lowercase hex of R.id.lin's colour; for
            // an opaque colour Integer.toHexString gives all eight digits.
            rows.add(text(row, R.id.store_name) + " " + text(row, R.id.completion) + " "
                    + Integer.toHexString(((ColorDrawable) row.findViewById(R.id.lin).getBackground()).getColor()));
        }
        return rows;
    }

    @Test
    public void aStoresMonthLeadsToTheEmployeesScoresAndEveryAnswer() {
        login("asha", "asha@123");
        DashboardACSM dashboard = submit(sheet("E4", "B102", "Bandra"), EIGHTY);

        click(dashboard, R.id.view_csd);
        CsdReportSelectMonthStore select = (CsdReportSelectMonthStore) next(dashboard);
        Spinner month = (Spinner) select.findViewById(R.id.month), store = (Spinner) select.findViewById(R.id.autocomplete);
        waitFor("the months and stores", () -> month.getAdapter() != null && store.getAdapter() != null);
        // With nothing chosen, Next must stop at an alert; its negative button closes it before
        // the next check.
        click(select, R.id.next);
        assertEquals("Select Month", message(alert()));
        press(alert(), DialogInterface.BUTTON_NEGATIVE);
        // Calendar.MONTH counts January as 0, so adding 1 steps past the first entry, which the
        // click above showed is the unchosen state; in March MONTH is 2 and the selection is
        // position 3.
        month.setSelection(Calendar.getInstance().get(Calendar.MONTH) + 1);
        click(select, R.id.next);
        assertEquals("Select Store", message(alert()));
        press(alert(), DialogInterface.BUTTON_NEGATIVE);
        // The employees and the "Bandra ( B102 )" heading asserted below only match if the third
        // store entry is the store of the sheet submitted above.
        store.setSelection(2);
        click(select, R.id.next);

        Activity employees = next(select);
        assertEquals(reportCSD.class, employees.getClass());
        assertEquals(List.of("Farah Khan 80 % ff429e9b", "John Dsouza 0 % ffbebdbd"), rows(employees, 2));
        tap(list(employees, R.id.list), 0);

        EmployeeReport report = (EmployeeReport) next(employees);
        waitFor("the scores", () -> !text(report, R.id.overall).isEmpty());
        assertEquals("Farah Khan", text(report, R.id.emp_name));
        assertEquals("Bandra ( B102 )", text(report, R.id.store_name));
        assertEquals(List.of("100%", "50%", "100%", "50%", "100%", "80%"), List.of(text(report, R.id.g), text(report, R.id.u),
                text(report, R.id.e), text(report, R.id.s), text(report, R.id.t), text(report, R.id.overall)));
        // The colour follows the score: 100 for G is GREEN, 50 for U is RED, the overall 80 is
        // YELLOW.
        assertEquals(GREEN, colour(report, R.id.lin_g));
        assertEquals(RED, colour(report, R.id.lin_u));
        assertEquals(YELLOW, colour(report, R.id.lin_o));

        click(report, R.id.view);
        DetailedReport detailed = (DetailedReport) next(report);
        waitForSheet(detailed, 2);
        waitFor("the comment", () -> detailed.comment.length() > 0);
        View greets = row(list(detailed, R.id.list_item_g), 0);
        assertEquals("Yes", text(greets, R.id.Ans));
        assertEquals("Smiled and greeted", text(greets, R.id.comment));
        // Answer i sits in group i / 2, row i % 2: EIGHTY[3], "no", is U's second row, and
        // EIGHTY[5], "n_a", is E's second row, shown as N/A; a row with no comment of its own also
        // shows N/A.
        View checksBudget = row(list(detailed, R.id.list_item_u), 1);
        assertEquals("No", text(checksBudget, R.id.Ans));
        assertEquals("N/A", text(checksBudget, R.id.comment));
        assertEquals("N/A", text(row(list(detailed, R.id.list_item_e), 1), R.id.Ans));
        assertEquals("Good with customers, needs to push offers", detailed.comment.getText().toString());
    }

    @Test
    public void theStorewiseCombinedAndCompletionListsCountThisMonthsSheets() {
        login("omar", "omar@123");
        DashboardACSM dashboard = submit(sheet("E8", "V401", "Vashi"), EIGHTY);

        // The store report and the assigned-store list name the same stores but show different
        // figures for the one submitted sheet, 80 and 50 for Vashi.
        click(dashboard, R.id.store_report);
        assertEquals(List.of("Vashi 80 % ff429e9b", "Kurla 0 % ffbebdbd"), rows(next(dashboard), 2));

        click(dashboard, R.id.assigned_store_lin);
        assertEquals(List.of("Vashi 50 % ff429e9b", "Kurla 0 % ffbebdbd"), rows(next(dashboard), 2));

        click(dashboard, R.id.combined);
        Activity combined = next(dashboard);
        assertEquals(List.of("Imran Ali 80 % ff429e9b", "Pooja Joshi 0 % ffbebdbd", "Arjun Mehta 0 % ffbebdbd"), rows(combined, 3));
        tap(list(combined, R.id.list), 0);
        // The intent is read rather than launched, to check the keys the combined list passes on:
        // emp and site_id, not the emp_id and store_id of the sheet screens.
        Intent report = shadowOf(combined).getNextStartedActivity();
        assertEquals(EmployeeReport.class.getName(), report.getComponent().getClassName());
        assertEquals("E8", report.getStringExtra("emp"));
        assertEquals("V401", report.getStringExtra("site_id"));
    }

    @Test
    public void withTheBackendDownTheDetailedReportLetsGoAndNextAsksForAMonth() {
        // Login comes before the cut, since it needs the backend's replies.
        login("asha", "asha@123");
        backendDown(() -> {
            DetailedReport detailed = launch(DetailedReport.class, new Intent().putExtra("emp_id", "E1").putExtra("store_id", "A101"));
            // The failed load must still take the progress dialog off the screen; seen() is used
            // because a hidden dialog still reports isShowing.
            waitFor("the failure shown", () -> !seen(detailed.progressDialog));

            // The spinners are not waited for, so the month alert must appear even when the month
            // list never loaded.
            CsdReportSelectMonthStore select = launch(CsdReportSelectMonthStore.class, null);
            click(select, R.id.next);
            assertEquals("Select Month", message(alert()));
        });
    }
}
