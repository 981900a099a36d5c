/*
 * Lets the user pick a month and a store and then opens reportCSD for that pair. onCreate shows a
 * wait dialog, checks connectivity, reads the user id from the local table, and fires two
 * independent Volley requests: one fills the month spinner through CustomAdapterMonth, the other
 * fills the store spinner through CustomAdapter. Spinner selection listeners copy the chosen
 * values into monthType and site_id, and the Next button checks both before passing them as the
 * "month" and "site_id" extras. Both responses share one progress dialog, and whichever arrives
 * first hides it.
 */
package croma.istar.radiant_tech.croma_istar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.android.volley.Response;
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

public class CsdReportSelectMonthStore extends AppCompatActivity {
    Spinner select_month,select_store;
    LinearLayout next;
    /**
     * Store id of the current store spinner choice; null until the spinner reports a selection.
     */
    String site_id;
    /**
     * Store rows backing select_store; positions from the store spinner index this list.
     */
    private List<MenuName> chapterItems = new ArrayList<>();
    /**
     * Month rows backing select_month; each holds the server's "m" value in date_of_observation
     * and "y" in details.
     */
    private List<MenuName> chapterItemsR = new ArrayList<>();
    String uid;
    /**
     * "m" value of the current month choice; the Next button treats null or "Select Month" as no
     * choice.
     */
    String monthType;
    ProgressDialog progressDialog;
    DatabaseHelper databaseHelper;
    CustomAdapter adapter;
    CustomAdapterMonth adapterMonth;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.csd_report_select_month_store);
        progressDialog=new ProgressDialog(CsdReportSelectMonthStore.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        // Runs before the spinners are bound; if it shows its no-connection dialog, the requests
        // below are still sent.
        isInternetOn();
        next=(LinearLayout)findViewById(R.id.next);
        select_month=(Spinner)findViewById(R.id.month);
        select_store=(Spinner)findViewById(R.id.autocomplete);
        databaseHelper = new DatabaseHelper(getApplicationContext());
        List<User> list = databaseHelper.getallUser();
        // Last stored user wins; uid must be set before bindSpinnerClass builds its URL.
        for (User uList : list) {
            uid = uList.getUid();

        }
        bindSpinnerMonth();
        select_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the "m" field is kept; the year in details is not passed on.
                monthType = (String.valueOf(chapterItemsR.get(position).getDate_of_observation()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        bindSpinnerClass();
        select_store.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // getStore_id holds the server's site_id field, not its id field.
                site_id = (String.valueOf(chapterItems.get(position).getStore_id()));
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comp = "Select Month";
                // An item whose "m" value is the literal "Select Month" counts as no choice, as
                // does null before any selection.
                if (monthType == null || monthType.equals(comp)){
                    new AlertDialog.Builder(CsdReportSelectMonthStore.this)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle("ALERT")
                            .setCancelable(false)
                            .setMessage("Select Month")
                            .setNegativeButton("OK", null)
                            .show();
                }
                else  if (site_id == null || site_id.equals("")){
                    new AlertDialog.Builder(CsdReportSelectMonthStore.this)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle("ALERT")
                            .setCancelable(false)
                            .setMessage("Select Store")
                            .setNegativeButton("OK", null)
                            .show();
                } else {
                    Intent intent = new Intent(getApplicationContext(), reportCSD.class);
                    intent.putExtra("month", monthType);
                    intent.putExtra("site_id", site_id);

                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Fetches the store list for uid and binds it to the store spinner. The list is cleared first
     * so a repeated response does not duplicate rows. If any object lacks site_id, id, site_name
     * or region, getString throws and the catch skips the adapter, leaving the spinner without its
     * new data.
     */
    public void bindSpinnerClass() {
        // uid is concatenated as-is; if no user was stored, the query carries the text "null".
        JsonArrayRequest arrayRequest = new JsonArrayRequest("https://backend.example/api/account/get_stores" + "?id="+uid+"&select=1",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // hide() rather than dismiss(), so the one dialog can be hidden by
                        // whichever of the two responses lands first.
                        progressDialog.hide();
                        try {
                            chapterItems.clear();
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject obj = response.getJSONObject(i);
                                MenuName chapterName = new MenuName();
                                chapterName.setStore_id(obj.getString("site_id"));
                                chapterName.setId(obj.getString("id"));
                                chapterName.setStore_name(obj.getString("site_name"));
                                chapterName.setDetails(obj.getString("region"));
                                chapterItems.add(chapterName);

                            }
                            // A new adapter is made each time; it holds the same chapterItems list
                            // rather than a copy.
                            adapter = new CustomAdapter(CsdReportSelectMonthStore.this, chapterItems);
                            select_store.setAdapter(adapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.hide();
            }
        });
        AppController.getInstance().addToRequestQueue(arrayRequest);
    }
    /**
     * Fetches the selectable months and binds them to the month spinner. It follows the same
     * clear, parse and bind pattern as bindSpinnerClass, and one malformed object likewise stops
     * the adapter from being set.
     */
    public void bindSpinnerMonth() {

            JsonArrayRequest arrayRequest = new JsonArrayRequest("https://backend.example/api/account/current_month_year" ,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            progressDialog.hide();
                            try {
                                chapterItemsR.clear();
                                for (int i = 0; i < response.length(); i++) {
                                    JSONObject obj = response.getJSONObject(i);
                                    MenuName chapterName = new MenuName();
                                    chapterName.setDate_of_observation(obj.getString("m"));
                                    chapterName.setDetails(obj.getString("y"));
                                    chapterItemsR.add(chapterName);

                                }
                                adapterMonth = new CustomAdapterMonth(CsdReportSelectMonthStore.this, chapterItemsR);
                                select_month.setAdapter(adapterMonth);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors only hide the dialog; the spinner stays empty and Next then reports
                    // "Select Month".
                    progressDialog.hide();
                }
            });
            AppController.getInstance().addToRequestQueue(arrayRequest);

            }
    /**
     * Same connectivity test as other screens; when offline, its Try Again button restarts this
     * activity with its own intent and finishes the current instance, so every request is sent
     * again.
     */
    public final boolean isInternetOn() {
        // get Connectivity Manager object to check connection
        boolean result = false;
        ConnectivityManager connec = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // Check for network connections
        if (AppController.state(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTED
                || AppController.state(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTING
                || AppController.state(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTING
                || AppController.state(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTED) {
            result = true;
        } else if (AppController.state(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.DISCONNECTED
                || AppController.state(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.DISCONNECTED) {

            new AlertDialog.Builder(this)
                    .setIcon(R.drawable.logomain)
                    .setTitle("Message")
                    .setMessage("NO INTERNET CONNECTION....!")
                    .setCancelable(false)
                    .setPositiveButton("Try Again",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(getIntent());
                            finish();
                        }
                    }).show();
        }
        return result;
    }
}
