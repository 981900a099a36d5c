/*
 * Shows one employee's report scores. onCreate reads the stored user id and takes the employee and
 * site ids from the launching intent. getProfile then fetches a JSON array of score rows from the
 * report endpoint. Each row is parsed into a MenuName, kept in chapterItems and written onto the
 * score TextViews, and each score band's layout is coloured by threshold. Tapping the view layout
 * opens DetailedReport for the same employee and store. isInternetOn only warns with a restart
 * dialog, and the fetch is sent either way.
 */
package croma.istar.radiant_tech.croma_istar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import croma.istar.radiant_tech.croma_istar.Utils.AppController;
import croma.istar.radiant_tech.croma_istar.Utils.DatabaseHelper;
import croma.istar.radiant_tech.croma_istar.Utils.MenuName;
import croma.istar.radiant_tech.croma_istar.Utils.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmployeeReport extends AppCompatActivity {
    /**
     * Rows parsed from the latest response. It is cleared before each request so a reload does not
     * mix in old rows.
     */
    private List<MenuName> chapterItems = new ArrayList<MenuName>();
    String emp_code, site_id;
    TextView gScore, uScore, eScore, sScore, tScore, overall, emp_name, emp_id, store_name;
    LinearLayout view, lin_g, lin_u, lin_e, lin_s, lin_t, lin_o;
    ProgressDialog progressDialog;
    DatabaseHelper databaseHelper;
    String uid, month;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo_detail);
        databaseHelper = new DatabaseHelper(getApplicationContext());
        List<User> list = databaseHelper.getallUser();
        for (User uList : list) {
            // With several stored users the last one's uid wins. With none, uid stays null and the
            // request URL carries the text null.
            uid = uList.getUid();
        }
        // Runs before the views are bound. If it shows its dialog, Try Again relaunches this
        // activity with the same intent and extras.
        isInternetOn();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        // Stays on screen until either listener in getProfile hides it.
        progressDialog.show();
        lin_g = (LinearLayout) findViewById(R.id.lin_g);
        lin_u = (LinearLayout) findViewById(R.id.lin_u);
        lin_e = (LinearLayout) findViewById(R.id.lin_e);
        lin_s = (LinearLayout) findViewById(R.id.lin_s);
        lin_t = (LinearLayout) findViewById(R.id.lin_t);
        lin_o = (LinearLayout) findViewById(R.id.lin_o);

        // Both extras go into the request URL and are passed on to DetailedReport. A missing extra
        // becomes the text null in the URL.
        emp_code = getIntent().getStringExtra("emp");
        site_id = getIntent().getStringExtra("site_id");

        emp_name = (TextView) findViewById(R.id.emp_name);
        emp_id = (TextView) findViewById(R.id.emp_id);
        store_name = (TextView) findViewById(R.id.store_name);
        emp_id.setText(emp_code);
        view = (LinearLayout) findViewById(R.id.view);
        gScore = (TextView) findViewById(R.id.g);
        uScore = (TextView) findViewById(R.id.u);
        eScore = (TextView) findViewById(R.id.e);
        sScore = (TextView) findViewById(R.id.s);
        tScore = (TextView) findViewById(R.id.t);
        overall = (TextView) findViewById(R.id.overall);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), DetailedReport.class);
                i.putExtra("emp_id", emp_code);
                i.putExtra("store_id", site_id);
                startActivity(i);
            }
        });


        // Called last because the response listener writes into the views found above.
        getProfile();
    }

    /**
     * Builds a GET URL from uid, site_id and emp_code, queues it on the shared AppController queue
     * and fills the screen from the array that comes back.
     */
    public void getProfile() {
        final JsonArrayRequest arrayRequest = new JsonArrayRequest("https://backend.example/api/account/csd_report?id=" + uid + "&site_id=" + site_id + "&employee_id=" + emp_code, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressDialog.hide();

                try {
                    // A missing key throws JSONException, which ends parsing. Rows added before
                    // that point are still shown by the loop below.
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject obj = response.getJSONObject(i);


                        MenuName chapterName = new MenuName();

                        chapterName.setStore_name(obj.getString("site_name"));
                        chapterName.setStore_id(obj.getString("site_id"));
                        chapterName.setEmp_name(obj.getString("employee_name"));
                        chapterName.setG(obj.getString("total_g"));
                        chapterName.setU(obj.getString("total_u"));
                        chapterName.setE(obj.getString("total_e"));
                        chapterName.setS(obj.getString("total_s"));
                        chapterName.setT(obj.getString("total_t"));
                        chapterName.setOverall(obj.getString("overall"));
                        chapterName.setWg(obj.getString("weightage_g"));
                        chapterName.setWu(obj.getString("weightage_u"));
                        chapterName.setWe(obj.getString("weightage_e"));
                        chapterName.setWs(obj.getString("weightage_s"));
                        chapterName.setWt(obj.getString("weightage_t"));


                        chapterItems.add(chapterName);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Every row writes to the same views, so with several rows the last one stays on
                // screen. An empty array leaves the layout's initial text in place.
                for (int i = 0; i < chapterItems.size(); i++) {
                    // Scores must be whole-number strings, because Integer.valueOf throws
                    // NumberFormatException on text such as 85.5.
                    final int g = Integer.valueOf(chapterItems.get(i).getG());
                    final int u = Integer.valueOf(chapterItems.get(i).getU());
                    final int e = Integer.valueOf(chapterItems.get(i).getE());
                    final int s = Integer.valueOf(chapterItems.get(i).getS());
                    final int t = Integer.valueOf(chapterItems.get(i).getT());

                    final int overall = Integer.valueOf(chapterItems.get(i).getOverall());

                    final String emp_name = chapterItems.get(i).getEmp_name();
                    final String store_name = chapterItems.get(i).getStore_name();
                    final String store_id = chapterItems.get(i).getStore_id();

                    gScore.setText(String.valueOf(g) + "%");
                    uScore.setText(String.valueOf(u) + "%");
                    eScore.setText(String.valueOf(e) + "%");
                    sScore.setText(String.valueOf(s) + "%");
                    tScore.setText(String.valueOf(t) + "%");
                    // Qualified with EmployeeReport.this because the local variables above shadow
                    // the fields of the same names.
                    EmployeeReport.this.overall.setText(String.valueOf(overall) + "%");

                    EmployeeReport.this.emp_name.setText(emp_name);
                    EmployeeReport.this.store_name.setText(store_name + " ( " + store_id + " )");

                    // Because the scores are ints, the 69.9 and 89.9 bounds act as 69 and 89. A
                    // score of 69 takes the first colour, 70 to 89 the second, and 90 or more the
                    // third, so every value gets exactly one colour.
                    if (g <= 69.9) {
                        lin_g.setBackgroundColor(Color.parseColor("#FFF74F2B"));

                    } else if (g >= 70 && g <= 89.9) {
                        lin_g.setBackgroundColor(Color.parseColor("#FFD4AC0D"));
                    } else if (g >= 90) {
                        lin_g.setBackgroundColor(Color.parseColor("#FF97A144"));
                    }
                    // Uses the same bands as g. Testing 90 before the middle band gives the same
                    // result because the ranges do not overlap.
                    if (u <= 69.9) {
                        lin_u.setBackgroundColor(Color.parseColor("#FFF74F2B"));
                    } else if (u >= 90) {
                        lin_u.setBackgroundColor(Color.parseColor("#FF97A144"));
                    } else if (u >= 70 && u <= 89.9) {
                        lin_u.setBackgroundColor(Color.parseColor("#FFD4AC0D"));
                    }

                    if (e <= 69.9) {
                        lin_e.setBackgroundColor(Color.parseColor("#FFF74F2B"));
                    } else if (e >= 90) {
                        lin_e.setBackgroundColor(Color.parseColor("#FF97A144"));
                    } else if (e >= 70 && e <= 89.9) {
                        lin_e.setBackgroundColor(Color.parseColor("#FFD4AC0D"));
                    }

                    if (s <= 69.9) {
                        lin_s.setBackgroundColor(Color.parseColor("#FFF74F2B"));
                    } else if (s >= 90) {
                        lin_s.setBackgroundColor(Color.parseColor("#FF97A144"));
                    } else if (s >= 70 && s <= 89.9) {
                        lin_s.setBackgroundColor(Color.parseColor("#FFD4AC0D"));
                    }

                    if (t <= 69.9) {
                        lin_t.setBackgroundColor(Color.parseColor("#FFF74F2B"));
                    } else if (t >= 90) {
                        lin_t.setBackgroundColor(Color.parseColor("#FF97A144"));
                    } else if (t >= 70 && t <= 89.9) {
                        lin_t.setBackgroundColor(Color.parseColor("#FFD4AC0D"));
                    }

                    if (overall <= 69.9) {
                        lin_o.setBackgroundColor(Color.parseColor("#FFF74F2B"));
                    } else if (overall >= 90) {
                        lin_o.setBackgroundColor(Color.parseColor("#FF97A144"));
                    } else if (overall >= 70 && overall <= 89.9) {
                        lin_o.setBackgroundColor(Color.parseColor("#FFD4AC0D"));
                    }
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Hides the dialog on every failure. A NoConnectionError gets its own message,
                // while timeouts and server errors all report no data.
                progressDialog.hide();
                if (error instanceof NoConnectionError) {
                    Toast.makeText(getApplicationContext(), "No Internet Access Please activate your Internet", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_LONG).show();
                }
            }
        });


        // Clearing before queueing keeps chapterItems to the rows of this response only, since the
        // listener appends to it.
        chapterItems.clear();
        AppController.getInstance().addToRequestQueue(arrayRequest);
        // Each attempt waits up to 10000 ms. Because retry rethrows the error, the first failure
        // or timeout goes straight to the error listener.
        arrayRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 10000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 10000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });


    }

    /**
     * Reads the mobile and Wi-Fi states through AppController.state and returns true when either
     * is connected or connecting.
     */
    public final boolean isInternetOn() {

        // get Connectivity Manager object to check connection
        ConnectivityManager connec =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Check for network connections
        if (AppController.state(connec, ConnectivityManager.TYPE_MOBILE) ==
                android.net.NetworkInfo.State.CONNECTED ||
                AppController.state(connec, ConnectivityManager.TYPE_MOBILE) ==
                        android.net.NetworkInfo.State.CONNECTING ||
                AppController.state(connec, ConnectivityManager.TYPE_WIFI) ==
                        android.net.NetworkInfo.State.CONNECTING ||
                AppController.state(connec, ConnectivityManager.TYPE_WIFI) ==
                        android.net.NetworkInfo.State.CONNECTED) {

            return true;

        } else if (
                AppController.state(connec, ConnectivityManager.TYPE_MOBILE) ==
                        android.net.NetworkInfo.State.DISCONNECTED ||
                        AppController.state(connec, ConnectivityManager.TYPE_WIFI) ==
                                android.net.NetworkInfo.State.DISCONNECTED) {


            // Reached when neither network is up and at least one reports DISCONNECTED. The dialog
            // cannot be cancelled, so its only way out is restarting this activity.
            new AlertDialog.Builder(EmployeeReport
                    .this)
                    .setIcon(R.drawable.logomain)
                    .setTitle("Message")
                    .setMessage("NO INTERNET CONNECTION....!")
                    .setCancelable(false)
                    .setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            startActivity(getIntent());
                            finish();
                        }
                    })

                    .show();

        }
        // Also returned when no state matches either branch, in which case no dialog is shown.
        return false;
    }
}
