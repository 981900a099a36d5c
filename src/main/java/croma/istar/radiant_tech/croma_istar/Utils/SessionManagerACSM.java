/*
 * Keeps one login flag under "is_logged_acsm" in the app's default SharedPreferences.
 * setLogin_acsm writes it synchronously and getLoggedIn_acsm reads it back, returning false when
 * it was never set.
 */
package croma.istar.radiant_tech.croma_istar.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SessionManagerACSM {

    private SharedPreferences sp_acsm;
    private SharedPreferences.Editor spEditor_acsm;

    public SessionManagerACSM(Context context) {
        sp_acsm = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean setLogin_acsm(boolean status) {
        // Takes a new editor on each call; commit writes the change before returning.
        spEditor_acsm = sp_acsm.edit();
        spEditor_acsm.putBoolean("is_logged_acsm", status);
        spEditor_acsm.commit();
        return true;
    }

    public boolean getLoggedIn_acsm() {
        // The false default means a first launch counts as logged out.
        return sp_acsm.getBoolean("is_logged_acsm", false);
    }

}
