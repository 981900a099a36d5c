/*
 * Drives the account screens under Robolectric against the backend, with the static helpers of
 * Screens for launching, typing, clicking, pressing dialog buttons and waiting. Each test starts
 * from a fresh launch of Login or a helper login. It then checks three kinds of state: what the
 * screens show, what Login stored in DatabaseHelper and SessionManagerACSM, and which activity was
 * started next. Backend answers arrive after the click that asked for them, so results that depend
 * on a response are awaited with waitFor rather than read at once.
 */
package croma.istar.radiant_tech.croma_istar;

import static croma.istar.radiant_tech.croma_istar.Screens.alert;
import static croma.istar.radiant_tech.croma_istar.Screens.click;
import static croma.istar.radiant_tech.croma_istar.Screens.launch;
import static croma.istar.radiant_tech.croma_istar.Screens.login;
import static croma.istar.radiant_tech.croma_istar.Screens.message;
import static croma.istar.radiant_tech.croma_istar.Screens.next;
import static croma.istar.radiant_tech.croma_istar.Screens.press;
import static croma.istar.radiant_tech.croma_istar.Screens.text;
import static croma.istar.radiant_tech.croma_istar.Screens.type;
import static croma.istar.radiant_tech.croma_istar.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import croma.istar.radiant_tech.croma_istar.Utils.DatabaseHelper;
import croma.istar.radiant_tech.croma_istar.Utils.SessionManagerACSM;
import croma.istar.radiant_tech.croma_istar.Utils.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** Jobs 1 to 5: log in, forgot password, dashboard, change password, log out and exit. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void logInSavesTheAccountAndTheDashboardShowsItFromTheBackend() {
        DashboardACSM dashboard = login("asha", "asha@123");

        // Exactly one row, since Login deletes users before saving the new one.
        List<User> users = new DatabaseHelper(RuntimeEnvironment.getApplication()).getallUser();
        assertEquals(1, users.size());
        assertEquals("1", users.get(0).getUid());
        assertEquals("M100", users.get(0).getEid());
        assertTrue(new SessionManagerACSM(RuntimeEnvironment.getApplication()).getLoggedIn_acsm());

        assertEquals("Asha Rao", text(dashboard, R.id.name));
        assertEquals("M100", text(dashboard, R.id.emp_id));
        assertEquals("Store Manager", text(dashboard, R.id.designation));
        assertEquals("6", text(dashboard, R.id.no_of_emp));
        // assigned_stores is filled by a later response, so it is awaited while the fields above
        // are read at once.
        waitFor("assigned stores", () -> !text(dashboard, R.id.assigned_stores).isEmpty());
        assertEquals("2", text(dashboard, R.id.assigned_stores));
        // MMMM gives the full month name in the default locale, which is what the dashboard must
        // show.
        assertEquals(new SimpleDateFormat("MMMM").format(new Date()), text(dashboard, R.id.curent_month));
        int submitted = Integer.parseInt(text(dashboard, R.id.total_form_submitted));
        // Completion is the rounded share of 6 employees: 4 submitted gives 66.67, shown as "67
        // %"; the 100f keeps the division in floats, where int division would give 66.
        assertEquals(Math.round(100f * submitted / 6) + " %", text(dashboard, R.id.completion));
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldKeepsLoginWithTheError() {
        Login login = launch(Login.class, null);
        // Both fields empty: the check in Login's click handler shows the toast and sends nothing.
        click(login, R.id.login);
        assertEquals("Please enter the credential", ShadowToast.getTextOfLatestToast());

        type(login, R.id.username, "asha");
        type(login, R.id.password, "wrong");
        click(login, R.id.login);
        // The failure toast carries the error's class name, which contains "Error".
        waitFor("the backend's error", () -> ShadowToast.getTextOfLatestToast().contains("Error"));

        // A refused login leaves no trace: Login stays, no activity starts, no user is stored and
        // the session flag stays off.
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(new DatabaseHelper(login).getallUser().isEmpty());
        assertFalse(new SessionManagerACSM(login).getLoggedIn_acsm());
    }

    @Test
    public void launchedAgainWhileLoggedInLoginOpensTheDashboard() {
        login("asha", "asha@123");

        // The second Login sees the session flag from the first and finishes before showing its
        // form.
        Login again = launch(Login.class, null);

        assertTrue(again.isFinishing());
        assertEquals(DashboardACSM.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgotPasswordPostsTheUserName() {
        Login login = launch(Login.class, null);
        click(login, R.id.forgot_password);
        ForgotPassword forgot = (ForgotPassword) next(login);

        // ForgotPassword uses the id login for its button and password for the user name field.
        click(forgot, R.id.login);
        assertEquals("Please enter the credential", ShadowToast.getTextOfLatestToast());
        // The progress dialog must be closed on an empty input as on a backend error.
        assertFalse("the screen is not left blocked", ShadowDialog.getLatestDialog().isShowing());

        type(forgot, R.id.password, "nobody");
        click(forgot, R.id.login);
        waitFor("the backend's error", () -> ShadowToast.getTextOfLatestToast().contains("Error"));
        assertFalse("the screen is not left blocked", ShadowDialog.getLatestDialog().isShowing());

        type(forgot, R.id.password, "leela");
        click(forgot, R.id.login);
        // Finishing is the sign that the backend accepted the name.
        waitFor("the new password sent", forgot::isFinishing);
        assertEquals("Your Password has been successfully updated...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changePasswordRefusesADifferingConfirmationThenTheNewPasswordLogsIn() {
        DashboardACSM dashboard = login("vikram", "vikram@123");
        click(dashboard, R.id.change_password);
        ChangePassword change = (ChangePassword) next(dashboard);

        type(change, R.id.password, "monsoon#1");
        type(change, R.id.c_password, "monsoon#2");
        click(change, R.id.login);
        // Waits for any toast, then requires it to be the error; the screen must stay open.
        waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Error"));
        assertFalse(change.isFinishing());

        // Only the confirmation is retyped; the password field keeps its first value.
        type(change, R.id.c_password, "monsoon#1");
        click(change, R.id.login);
        waitFor("the change", change::isFinishing);
        assertEquals("Your Password has been successfully updated...", ShadowToast.getTextOfLatestToast());

        click(dashboard, R.id.logout);
        press(alert(), DialogInterface.BUTTON_POSITIVE);
        // Logging out leads to Login, where the new password must now work.
        assertEquals("Vikram Sen", text(login((Login) next(dashboard), "vikram", "monsoon#1"), R.id.name));
    }

    @Test
    public void logOutTurnsTheSessionOffAndBackLeavesForTheHomeScreen() {
        DashboardACSM dashboard = login("asha", "asha@123");

        click(dashboard, R.id.logout);
        // The message is compared exactly, trailing space included.
        assertEquals("Are you sure want to Logout ? ", message(alert()));
        press(alert(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(new SessionManagerACSM(dashboard).getLoggedIn_acsm());
        assertTrue(dashboard.isFinishing());
        assertEquals(Login.class, next(dashboard).getClass());

        DashboardACSM again = login("asha", "asha@123");
        // Back asks for confirmation too, and yes starts the home screen (ACTION_MAIN with
        // CATEGORY_HOME) rather than Login.
        again.onBackPressed();
        press(alert(), DialogInterface.BUTTON_POSITIVE);
        Intent home = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }
}
