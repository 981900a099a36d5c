/*
 * Exercises rating employees end to end under Robolectric: picking a store, opening an employee's
 * sheet, drafting and submitting it, and the behaviour on lost connections and failing requests.
 * The static helpers below build on the Screens helpers. pickStore reaches a store's employee
 * list, employee finds a row by id, openSheet opens RateEmployee for it, and employeeExtras feeds
 * screens launched directly. Tests start from a login because the screens read the stored user's
 * id, and they wait on conditions since every list is filled by an asynchronous Volley response.
 */
package croma.istar.radiant_tech.croma_istar;

import static croma.istar.radiant_tech.croma_istar.Screens.EIGHTY;
import static croma.istar.radiant_tech.croma_istar.Screens.alert;
import static croma.istar.radiant_tech.croma_istar.Screens.answer;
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
import static croma.istar.radiant_tech.croma_istar.Screens.type;
import static croma.istar.radiant_tech.croma_istar.Screens.waitFor;
import static croma.istar.radiant_tech.croma_istar.Screens.waitForSheet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import croma.istar.radiant_tech.croma_istar.Utils.AppController;
import croma.istar.radiant_tech.croma_istar.Utils.MenuName;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Jobs 6, 7 and 15: the store's employees, rating one, draft and submit, the no-connection alert and the network's failures. */
@RunWith(RobolectricTestRunner.class)
public class ObservationSheetTest {

    /** Opens Prepare observation sheet from the dashboard and picks a store of the spinner (0 is "Select"). */
    static SelectStorePrepareObservationSheet pickStore(DashboardACSM dashboard, int store, int employees) {
        click(dashboard, R.id.prepare_observation_sheet);
        final SelectStorePrepareObservationSheet screen = (SelectStorePrepareObservationSheet) next(dashboard);
        final Spinner stores = (Spinner) screen.findViewById(R.id.autocomplete);
        // The stores adapter is only set when the stores response arrives, so its presence marks
        // the spinner as ready.
        waitFor("the stores", () -> stores.getAdapter() != null);
        stores.setSelection(store);
        // The employee list always has an adapter and is emptied before each load, so the wait is
        // on the expected count rather than on the adapter.
        waitFor("the employees", () -> screen.list.getAdapter().getCount() == employees);
        return screen;
    }

    /** The position of an employee's row in the list. */
    static int employee(ListView list, String id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches by employee id, since row order comes from the backend.
            if (((MenuName) list.getAdapter().getItem(i)).getEmp_id().equals(id)) return i;
        }
        throw new AssertionError("no employee " + id);
    }

    /** Taps an employee of the list and waits for the sheet that opens. */
    static RateEmployee openSheet(SelectStorePrepareObservationSheet screen, String employee) {
        tap(screen.list, employee(screen.list, employee));
        RateEmployee sheet = (RateEmployee) next(screen);
        waitForSheet(sheet, 2);
        return sheet;
    }

    /** The extras of an employee of Andheri, under the names that EmployeeReport, DetailedReport and RateEmployee read. */
    static Intent employeeExtras() {
        // Both key sets name the same employee: CompletionReportStore's rows send emp and site_id,
        // SelectStorePrepareObservationSheet sends emp_id, store_id and store_name.
        return new Intent().putExtra("emp", "E1").putExtra("emp_id", "E1").putExtra("site_id", "A101")
                .putExtra("store_id", "A101").putExtra("store_name", "Andheri");
    }

    @Test
    public void aStoresEmployeesShowTheirStatusAndOnlyThoseToRateOpenTheSheet() {
        SelectStorePrepareObservationSheet screen = pickStore(login("asha", "asha@123"), 1, 4);

        // E11 is still to rate: its row shows the rate icon and N/A for the date, while E3's shows
        // only the lock.
        View toRate = row(screen.list, employee(screen.list, "E11"));
        assertEquals("Neha Shah", text(toRate, R.id.name));
        assertEquals("N/A", text(toRate, R.id.date_observation));
        assertEquals(View.VISIBLE, toRate.findViewById(R.id.rate).getVisibility());
        assertEquals(View.GONE, toRate.findViewById(R.id.lock).getVisibility());
        View locked = row(screen.list, employee(screen.list, "E3"));
        assertEquals(View.VISIBLE, locked.findViewById(R.id.lock).getVisibility());
        assertEquals(View.GONE, locked.findViewById(R.id.rate).getVisibility());

        // A locked row's type is not "0" or "2", so the tap starts nothing.
        tap(screen.list, employee(screen.list, "E3"));
        assertNull(shadowOf(screen).getNextStartedActivity());
        RateEmployee sheet = openSheet(screen, "E11");
        // The sheet shows the extras it was opened with, the stored user as observer and today's
        // date as dd-MM-yyyy.
        assertEquals("E11", text(sheet, R.id.emp_id));
        assertEquals("Andheri", text(sheet, R.id.store_name));
        assertEquals("A101", text(sheet, R.id.store_id));
        assertEquals("Asha Rao", text(sheet, R.id.observed_by));
        assertEquals("weightage: 30%", text(sheet, R.id.weightage_g));
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), text(sheet, R.id.date_observation));
    }

    @Test
    public void aDraftKeepsItsAnswersAndShowsInTheListWithTheDate() {
        SelectStorePrepareObservationSheet screen = pickStore(login("asha", "asha@123"), 1, 4);
        RateEmployee sheet = openSheet(screen, "E2");
        answer(sheet, "yes", null, "no");
        sheet.comment.setText("Half way through");
        // Saving a draft leads to the Draft screen, whose ok button goes on to the dashboard.
        click(sheet, R.id.draft);
        Activity draft = next(sheet);
        assertEquals(Draft.class, draft.getClass());
        click(draft, R.id.ok);

        // The list is loaded again from the backend, where the draft now marks E2 with today's
        // date instead of the rate icon.
        screen = pickStore((DashboardACSM) next(draft), 1, 4);
        View row = row(screen.list, employee(screen.list, "E2"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.draft).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.rate).getVisibility());
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), text(row, R.id.date_observation));

        // Reopening a drafted sheet brings back its answers and its overall comment.
        sheet = openSheet(screen, "E2");
        assertTrue(((RadioButton) row(list(sheet, R.id.list_item_g), 0).findViewById(R.id.rb_yes)).isChecked());
        assertTrue(((RadioButton) row(list(sheet, R.id.list_item_u), 0).findViewById(R.id.rb_no)).isChecked());
        assertEquals("Half way through", sheet.comment.getText().toString());
    }

    @Test
    public void submitRefusesAnEmptyOrShortCommentAndAnUnansweredQuestion() {
        SelectStorePrepareObservationSheet screen = pickStore(login("asha", "asha@123"), 2, 2);
        RateEmployee sheet = openSheet(screen, "E5");

        // The comment checks run before anything is sent: empty first, then shorter than 15
        // characters ("Too short" has 9).
        click(sheet, R.id.submit);
        assertEquals("Please Enter Comment.", ShadowToast.getTextOfLatestToast());
        sheet.comment.setText("Too short");
        click(sheet, R.id.submit);
        assertEquals("Please Enter Minimum 15 characters.", ShadowToast.getTextOfLatestToast());

        // Cloned so the shared EIGHTY answers stay whole for other tests; the null at index 9
        // leaves that question unanswered.
        String[] oneUnanswered = EIGHTY.clone();
        oneUnanswered[9] = null;
        answer(sheet, oneUnanswered);
        // 27 characters pass the local length check, so the request goes out and the refusal comes
        // from the backend.
        sheet.comment.setText("Long enough to be a comment");
        click(sheet, R.id.submit);
        waitFor("the backend's refusal", () -> "Please Answer All Questions".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(sheet).getNextStartedActivity());

        // A fresh dashboard and list show E5 still to rate, so the refused sheet was not saved.
        screen = pickStore(launch(DashboardACSM.class, null), 2, 2);
        assertEquals(View.VISIBLE, row(screen.list, employee(screen.list, "E5")).findViewById(R.id.rate).getVisibility());
    }

    @Test
    public void aSubmittedSheetShowsInTheListAndMovesTheDashboardsCounts() {
        DashboardACSM dashboard = login("asha", "asha@123");
        // Read before submitting, so the check below is relative to whatever the backend already
        // counts.
        int before = Integer.parseInt(text(dashboard, R.id.total_form_submitted));
        SelectStorePrepareObservationSheet screen = pickStore(dashboard, 1, 4);
        DashboardACSM after = submit(openSheet(screen, "E1"), EIGHTY);

        // One more form submitted and the completion recomputed over 6 employees: 2 before gives
        // 3, shown as "50 %".
        assertEquals(String.valueOf(before + 1), text(after, R.id.total_form_submitted));
        assertEquals(Math.round(100f * (before + 1) / 6) + " %", text(after, R.id.completion));
        ListView list = pickStore(after, 1, 4).list;
        View row = row(list, employee(list, "E1"));
        // The submitted row shows the submit icon and today's date.
        assertEquals(View.VISIBLE, row.findViewById(R.id.submit).getVisibility());
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), text(row, R.id.date_observation));
    }

    @Test
    public void withoutAConnectionAScreenShowsTheAlert() {
        ConnectivityManager connectivity = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both network types are set disconnected so no connection is found.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }

        CsdReportSelectMonthStore screen = launch(CsdReportSelectMonthStore.class, null);

        // The alert appears as soon as the screen launches; its positive button starts
        // CsdReportSelectMonthStore again.
        assertEquals("NO INTERNET CONNECTION....!", message(alert()));
        press(alert(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(CsdReportSelectMonthStore.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRowBoundAgainShowsItsOwnQuestionsAnswerAndComment() {
        login("asha", "asha@123");
        RateEmployee sheet = sheet("E6", "P201", "Powai");
        answer(sheet, "yes");
        click(sheet, R.id.draft);
        // Draft is reached here, so the answer is saved before the sheet opens again.
        assertEquals(Draft.class, next(sheet).getClass());

        sheet = sheet("E6", "P201", "Powai");
        ListView g = list(sheet, R.id.list_item_g);
        // Position 0's row is passed as the recycled view for position 1, which has no answer, so
        // nothing may carry over from the first row.
        View reused = g.getAdapter().getView(1, row(g, 0), g);
        assertEquals("the first question's row, used again, gives the second no answer",
                "not_clicked", ((MenuName) g.getAdapter().getItem(1)).getAnswer());
        assertFalse(((RadioButton) reused.findViewById(R.id.rb_yes)).isChecked());

        // Binding position 0 again restores its yes from the item, not from the view.
        View first = g.getAdapter().getView(0, reused, g);
        assertTrue(((RadioButton) first.findViewById(R.id.rb_yes)).isChecked());
        first.findViewById(R.id.rb_no).performClick();
        first.findViewById(R.id.add_comment).performClick();
        ((EditText) first.findViewById(R.id.comment)).setText("Late to the floor");
        // After no and a comment, rebinding must show the new answer, the item must hold "no", and
        // the comment must stay in the row.
        first.findViewById(R.id.btn_comment).performClick();
        View again = g.getAdapter().getView(0, first, g);
        assertTrue(((RadioButton) again.findViewById(R.id.rb_no)).isChecked());
        assertFalse(((RadioButton) again.findViewById(R.id.rb_yes)).isChecked());
        assertEquals("no", ((MenuName) g.getAdapter().getItem(0)).getAnswer());
        assertEquals("Late to the floor", ((EditText) again.findViewById(R.id.comment)).getText().toString());
    }

    @Test
    public void aDraftThatTheBackendDoesNotSaveStaysOnTheSheetWithTheError() {
        login("asha", "asha@123");
        final RateEmployee sheet = sheet("E7", "T301", "Thane");
        answer(sheet, "yes", "no");
        // The draft request fails inside backendDown; the wait ends when the sheet's progress
        // dialog is no longer seen.
        backendDown(() -> {
            click(sheet, R.id.draft);
            waitFor("the error", () -> !seen(sheet.progressDialog));
        });
        // The toast carries NoConnectionError, and the sheet neither moves on nor finishes.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("NoConnectionError"));
        assertNull(shadowOf(sheet).getNextStartedActivity());
        assertFalse(sheet.isFinishing());
    }

    @Test
    public void onAWifiOnlyDeviceTheScreensOpen() {
        ConnectivityManager connectivity = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No mobile network info at all, as on a Wi-Fi-only device; AppController.state reports
        // UNKNOWN for it instead of failing.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        login("asha", "asha@123");
        Intent employee = employeeExtras();
        // Each of the four screens is opened with the same employee extras, and none may show the
        // no-connection alert.
        for (Class<? extends Activity> screen : List.of(CsdReportSelectMonthStore.class, EmployeeReport.class, DetailedReport.class, RateEmployee.class)) {
            launch(screen, employee);
        }
        assertNull(alert());
    }

    @Test
    public void everyRequestThatTimesOutGivesUpAndReachesItsErrorListener() throws Exception {
        login("asha", "asha@123");
        // The queue is private and only exists after a first request, which the login above made.
        Field field = AppController.class.getDeclaredField("mRequestQueue");
        field.setAccessible(true);
        final List<Request<?>> requests = new ArrayList<>();
        ((RequestQueue) field.get(AppController.getInstance())).addRequestEventListener((request, event) -> {
            // Counted from here on, so the login's own request is not among them.
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) requests.add(request);
        });

        launch(DashboardACSM.class, null);
        Intent employee = employeeExtras();
        launch(EmployeeReport.class, employee);
        launch(DetailedReport.class, employee);
        launch(RateEmployee.class, employee);

        // Twenty-three requests in total from the four screens; adding or removing a request in
        // any of them changes this sum.
        assertEquals(3 + 1 + 6 + 13, requests.size());
        for (Request<?> request : requests) {
            try {
                // Three retries must be enough for the policy to throw the timeout back; fail
                // throws an AssertionError, which the catch below does not take.
                for (int attempt = 0; attempt < 3; attempt++) {
                    request.getRetryPolicy().retry(new TimeoutError());
                }
                fail("retried without end: " + request.getUrl());
            } catch (VolleyError expected) {
                assertTrue(expected instanceof TimeoutError);
            }
        }
    }
}
