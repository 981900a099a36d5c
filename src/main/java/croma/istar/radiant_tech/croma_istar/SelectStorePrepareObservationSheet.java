/*
 * Lets the user pick one of their stores and then an employee of it to rate. bindSpinnerClass
 * fills the spinner from the stores request. Each selection calls getEmployees, which clears and
 * refills chapterItemsEmp in place behind the one adapter made in onCreate. A tap on an employee
 * opens RateEmployee with that row's ids, but only for rows whose type allows it. Both lists are
 * indexed by position from the listeners, so they must only change together with their adapters.
 */
package croma.istar.radiant_tech.croma_istar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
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

public class SelectStorePrepareObservationSheet extends AppCompatActivity {
    Spinner select_store;
    ListView list;
    String uid;
    DatabaseHelper databaseHelper;
    /**
     * Made once over chapterItemsEmp; the list is changed in place and the adapter told with
     * notifyDataSetChanged, so replacing the list object would leave the adapter on the old one.
     */
    CustomAdapterEmployeeDetailsStatus adapter;
    /**
     * Stores behind the spinner, position for position.
     */
    private List<MenuName> chapterItems = new ArrayList<>();
    private List<MenuName> chapterItemsEmp = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_store_prepare_observation_sheet);
        select_store = (Spinner) findViewById(R.id.autocomplete);
        list = (ListView) findViewById(R.id.list);
        databaseHelper = new DatabaseHelper(getApplicationContext());
        List<User> userList = databaseHelper.getallUser();
        for (User uList : userList) {
            // Keeps the last stored user's uid, used in both request URLs.
            uid = uList.getUid();
        }
        adapter = new CustomAdapterEmployeeDetailsStatus(this, chapterItemsEmp);
        // Set before any request so getEmployees can always notify it and the list never has a
        // null adapter.
        list.setAdapter(adapter);
        bindSpinnerClass();
        select_store.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Runs for every selection, including the one the spinner reports once its adapter
                // is set; an empty site id only clears the employees.
                getEmployees(chapterItems.get(position).getStore_id());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MenuName c = chapterItemsEmp.get(position);
                // Only types "0" and "2" open the sheet; a tap on any other row, such as a locked
                // one, does nothing.
                if (c.getType().equals("2") || c.getType().equals("0")) {
                    Intent intent = new Intent(getApplicationContext(), RateEmployee.class);
                    // These extra names are the ones RateEmployee reads, as the tests'
                    // employeeExtras also sends them.
                    intent.putExtra("emp_id", c.getEmp_id());
                    intent.putExtra("store_id", c.getStore_id());
                    intent.putExtra("store_name", c.getStore_name());
                    startActivity(intent);
                }
            }
        });
    }

    public void bindSpinnerClass() {
        // select=1 is added to the stores query here, which CompletionReportStore's request omits.
        JsonArrayRequest arrayRequest = new JsonArrayRequest("https://backend.example/api/account/get_stores?id=" + uid + "&select=1",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            chapterItems.clear();
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject obj = response.getJSONObject(i);
                                MenuName chapterName = new MenuName();
                                chapterName.setStore_id(obj.getString("site_id"));
                                chapterName.setStore_name(obj.getString("site_name"));
                                chapterItems.add(chapterName);
                            }
                            // A new adapter per response; the spinner then reports a selection,
                            // which loads that store's employees.
                            select_store.setAdapter(new CustomAdapter(SelectStorePrepareObservationSheet.this, chapterItems));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        AppController.getInstance().addToRequestQueue(arrayRequest);
    }

    public void getEmployees(String site_id) {
        // The previous store's employees go at once, before the request, so no tap can reach a row
        // of the wrong store while the new ones load.
        chapterItemsEmp.clear();
        adapter.notifyDataSetChanged();
        if (site_id.equals("")) {
            return;
        }
        JsonArrayRequest arrayRequest = new JsonArrayRequest("https://backend.example/api/account/get_employees?id=" + uid + "&site_id=" + site_id,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            // Cleared again on arrival: when selections overlap, each response
                            // replaces the list, so the last answer to arrive is what stays.
                            chapterItemsEmp.clear();
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject obj = response.getJSONObject(i);
                                MenuName chapterName = new MenuName();
                                chapterName.setEmp_id(obj.getString("employee_id"));
                                chapterName.setEmp_name(obj.getString("employee_name"));
                                chapterName.setStore_id(obj.getString("site_id"));
                                chapterName.setStore_name(obj.getString("site_name"));
                                // type decides in onItemClick whether the row opens the sheet.
                                chapterName.setType(obj.getString("type"));
                                chapterName.setDate_of_observation(obj.getString("date_of_observation"));
                                chapterItemsEmp.add(chapterName);
                            }
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        AppController.getInstance().addToRequestQueue(arrayRequest);
    }
}
