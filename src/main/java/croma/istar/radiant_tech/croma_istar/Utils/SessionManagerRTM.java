/*
 * Keeps an RTM login flag under "is_logged_in_rtm" in the default SharedPreferences. setLogin2
 * writes it synchronously, and getLoggedIn2 returns false when it was never set.
 */
package croma.istar.radiant_tech.croma_istar.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SessionManagerRTM {

    private SharedPreferences sp2;
    private SharedPreferences.Editor spEditor2;

    public SessionManagerRTM(Context context) {
        sp2 = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean setLogin2(boolean status) {
        // Takes a new editor on each call, and commit persists the flag before returning.
        spEditor2 = sp2.edit();
        spEditor2.putBoolean("is_logged_in_rtm", status);
        spEditor2.commit();
        return true;
    }

    public boolean getLoggedIn2() {
        return sp2.getBoolean("is_logged_in_rtm", false);
    }
}
