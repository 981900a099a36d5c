/*
 * Keeps the running application as a static instance and lazily builds the one Volley queue that
 * all screens send requests through.
 */
package croma.istar.radiant_tech.croma_istar.Utils;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class AppController extends Application {
    /**
     * Null until onCreate runs, so getInstance only works once the application has started.
     */
    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    /** The state of a network type, UNKNOWN where the device has none of that type (a Wi-Fi-only device has no mobile network). */
    public static NetworkInfo.State state(ConnectivityManager connec, int type) {
        NetworkInfo info = connec.getNetworkInfo(type);
        return info == null ? NetworkInfo.State.UNKNOWN : info.getState();
    }

    public <T> void addToRequestQueue(Request<T> req) {
        if (mRequestQueue == null) {
            // Created on the first request and then reused, so every request shares one cache and
            // thread pool.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        mRequestQueue.add(req);
    }
}
