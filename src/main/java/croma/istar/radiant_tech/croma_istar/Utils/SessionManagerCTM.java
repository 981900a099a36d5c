/*
 * Keeps a CTM login flag under "is_logged_in_ctm" in the default SharedPreferences. It shares that
 * file with the other session managers, and the distinct keys keep the flags from overwriting each
 * other.
 */
package croma.istar.radiant_tech.croma_istar.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SessionManagerCTM {

    private SharedPreferences sp4;
    private SharedPreferences.Editor spEditor4;

    public SessionManagerCTM(Context context) {
        sp4 = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean setLogin4(boolean status) {
        // Takes a new editor on each call, and commit writes the value synchronously before
        // returning.
        spEditor4 = sp4.edit();
        spEditor4.putBoolean("is_logged_in_ctm", status);
        spEditor4.commit();
        return true;
    }

    public boolean getLoggedIn4() {
        return sp4.getBoolean("is_logged_in_ctm", false);
    }
}
