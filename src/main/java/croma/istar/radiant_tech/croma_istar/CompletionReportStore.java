/*
 * Fetches a JSON array of report rows for the logged-in user and lists them, letting rows that
 * carry an employee id open that employee's report. onCreate takes the user id from the local
 * database, wires the tap handler, then calls getReport. getReport asks url() where to fetch and
 * field() which value to keep per row; subclasses override only these two. Each response rebuilds
 * chapterItems, the same list the tap handler indexes by position, and sets a fresh adapter over
 * it.
 */
package croma.istar.radiant_tech.croma_istar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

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

/** Each of the user's stores with the share of its employees whose form is submitted this month; the other report lists change what is asked and shown. */
public class CompletionReportStore extends AppCompatActivity {
    ListView list;
    String uid;
    DatabaseHelper databaseHelper;
    private List<MenuName> chapterItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_list);
        list = (ListView) findViewById(R.id.list);
        databaseHelper = new DatabaseHelper(getApplicationContext());
        List<User> userList = databaseHelper.getallUser();
        // Keeps the uid of the last stored user; Login deletes all users before saving one, so
        // normally there is exactly one.
        for (User uList : userList) {
            uid = uList.getUid();
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MenuName c = chapterItems.get(position);
                // Store rows have no employee_id, which optString turns into an empty string, so
                // only employee rows (as reportCSD and combinedReport load) react to a tap.
                if (!c.getEmp_id().equals("")) {
                    Intent intent = new Intent(getApplicationContext(), EmployeeReport.class);
                    intent.putExtra("emp", c.getEmp_id());
                    // getId holds the row's site_id, set in getReport.
                    intent.putExtra("site_id", c.getId());
                    startActivity(intent);
                }
            }
        });
        // Runs last, after uid is known, since url() is built from it.
        getReport();
    }

    String url() {
        return "https://backend.example/api/account/get_stores?id=" + uid;
    }

    /** The field of each row shown as a percentage. */
    String field() {
        return "completion";
    }

    public void getReport() {
        JsonArrayRequest arrayRequest = new JsonArrayRequest(url(),
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            // Cleared first so a later response replaces the rows instead of
                            // adding to them.
                            chapterItems.clear();
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject obj = response.getJSONObject(i);
                                MenuName chapterName = new MenuName();
                                // The site_name fallback is evaluated before optString runs, so
                                // every row needs site_name even when it has employee_name; a
                                // missing key throws and that response sets no adapter.
                                chapterName.setStore_id(obj.optString("employee_name", obj.getString("site_name")));
                                chapterName.setEmp_id(obj.optString("employee_id"));
                                chapterName.setId(obj.getString("site_id"));
                                chapterName.setComment(obj.getString(field()));
                                chapterItems.add(chapterName);
                            }
                            list.setAdapter(new CustomAdapterCompletionReportStore(CompletionReportStore.this, chapterItems));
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
