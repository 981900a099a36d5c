/*
 * Keeps an RSM login flag under "is_logged_in_rsm" in the default SharedPreferences. setLogin3
 * writes it synchronously, and getLoggedIn3 returns false when it was never set.
 */
package croma.istar.radiant_tech.croma_istar.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SessionManagerRSM {

    private SharedPreferences sp3;
    private SharedPreferences.Editor spEditor3;

    public SessionManagerRSM(Context context) {
        sp3 = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean setLogin3(boolean status) {
        // The editor field is replaced on each call, so no state carries over between writes.
        spEditor3 = sp3.edit();
        spEditor3.putBoolean("is_logged_in_rsm", status);
        spEditor3.commit();
        return true;
    }

    public boolean getLoggedIn3() {
        return sp3.getBoolean("is_logged_in_rsm", false);
    }

}
