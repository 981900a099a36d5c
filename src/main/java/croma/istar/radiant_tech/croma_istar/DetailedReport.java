/*
 * Shows a read-only report of one employee's answers at one store, split into five question groups
 * plus one overall comment. onCreate takes the account id from the locally stored user and the
 * employee and store ids from the launching intent. It then queues five get_questions requests
 * (groups G, U, E, S and T) and one get_comment request on the shared AppController queue. Each
 * group response is parsed into MenuName rows, bound to that group's own ListView through
 * CustomAdapterDetaildReport, and the list is resized to its full content height. The requests run
 * in parallel and share one progress dialog, so the order of responses is not fixed.
 */
package croma.istar.radiant_tech.croma_istar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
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

public class DetailedReport extends AppCompatActivity {


    /**
     * Account id of the last user returned by the local database. It stays null when no user is
     * stored, and it is read each time a request URL is built.
     */
    String uid;
    DatabaseHelper databaseHelper;
    /**
     * Rows for group G. Unlike the other group lists it is public, and every G response clears and
     * refills it.
     */
    public List<MenuName> chapterItemsG = new ArrayList<MenuName>();
    /**
     * Reassigned by every group callback, so it holds whichever adapter was created last; each
     * ListView keeps a reference to its own adapter.
     */
    CustomAdapterDetaildReport customAdapterQuestionG;
    ListView list_g,list_u,list_e,list_s,list_t;
    String finalData;
    TextView comment;
    TextView emp_id, store_id,dob,doj,store_name,store_mngr,cluster_mngr,rsm,rtm,w_g,w_u,w_e,w_s,w_t,date,observed;
    String emp_id1,store_id1,dob1,doj1,store_name1,store_mngr1,cluster_mngr1,rsm1,rtm1,emp_name1;
    String answer,question_id;
    /**
     * Comment rows filled by CommentMain; only their name field is set.
     */
    private List<MenuName> Comment = new ArrayList<>();
    private List<MenuName> chapterItemsEmpDetails = new ArrayList<MenuName>();
    private List<MenuName> chapterItemsU = new ArrayList<MenuName>();
    private List<MenuName> chapterItemsE = new ArrayList<MenuName>();
    private List<MenuName> chapterItemsS = new ArrayList<MenuName>();
    private List<MenuName> chapterItemsT = new ArrayList<MenuName>();
    /**
     * One dialog shared by all six requests; the first callback to arrive hides it.
     */
    ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detailed_report);
        // Called for its no-connection dialog; its boolean result is not checked, and the requests
        // below are queued either way.
        isInternetOn();

        progressDialog = new ProgressDialog(DetailedReport.this);
        progressDialog.setMessage("Please wait ...");
        progressDialog.show();


        databaseHelper = new DatabaseHelper(getApplicationContext());
        // Every stored user is visited and each one overwrites uid, so the last user in the list
        // wins.
        List<User> todoList = databaseHelper.getallUser();
        for (User todo : todoList) {
            uid = todo.getUid();
        }

        // Both ids come from intent extras and are null if the caller did not put them; they must
        // be set before the Group calls build their URLs.
        emp_id1 = getIntent().getStringExtra("emp_id");
        store_id1 = getIntent().getStringExtra("store_id");
        comment = (TextView) findViewById(R.id.comment);

        list_g = (ListView) findViewById(R.id.list_item_g);
        list_u = (ListView) findViewById(R.id.list_item_u);
        list_e = (ListView) findViewById(R.id.list_item_e);
        list_s = (ListView) findViewById(R.id.list_item_s);
        list_t = (ListView) findViewById(R.id.list_item_T);

        // All six requests are queued at once. Each callback touches only its own list and
        // ListView, apart from the shared dialog and customAdapterQuestionG.
        Group_G();
        Group_U();
        Group_E();
        Group_S();
        Group_T();
        CommentMain();

    }

    /**
     * Fetches group G answers for this account, store and employee, and rebuilds chapterItemsG in
     * server order; for example, a three-object array gives three rows. Each object must carry all
     * seven keys: getString throws JSONException on a missing key, which is caught and printed, so
     * rows parsed before that key stay in the list but no adapter is set.
     */
    public void Group_G() {
        // Uri.encode escapes each id, so a space or an ampersand inside a value cannot break the
        // query string.
        JsonArrayRequest arrayRequest = new JsonArrayRequest("https://istar.example/api/account/get_questions?account_id="+Uri.encode(uid)+"&site_id="+Uri.encode(store_id1)+"&employee_id="+Uri.encode(emp_id1)+"&groups=G",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Hides the dialog even while other groups are still loading.
                        progressDialog.hide();

                        try {
                            // Cleared first so a repeated response replaces the rows instead of
                            // appending duplicates.
                            chapterItemsG.clear();
                            for (int i = 0; i < response.length(); i++) {

                                JSONObject obj = response.getJSONObject(i);
                                MenuName chapterName = new MenuName();
                                chapterName.setAns_id(obj.getString("ans_id"));
                                chapterName.setQuestion(obj.getString("question"));
                                chapterName.setQuestion_no(obj.getString("q_no"));
                                // JSON keys map to differently named setters: n_a goes to type,
                                // question_id to id, and comm to details.
                                chapterName.setType(obj.getString("n_a"));
                                chapterName.setId(obj.getString("question_id"));
                                chapterName.setAnswer(obj.getString("ans"));
                                chapterName.setDetails(obj.getString("comm"));
                                chapterItemsG.add(chapterName);
                            }


                            // Built after the loop, so the adapter sees the complete list.
                            customAdapterQuestionG = new CustomAdapterDetaildReport(DetailedReport.this, chapterItemsG);
                            list_g.setAdapter(customAdapterQuestionG);
                            // Must follow setAdapter, because the resize reads the adapter from
                            // the ListView and does nothing while it is null.
                            setListViewHeightBasedOnChildren(list_g);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.hide();
                // Shows the Volley error's string form as a long toast.
                Toast.makeText(getApplicationContext(), String.valueOf(error), Toast.LENGTH_LONG).show();
            }
        });

        AppController.getInstance().addToRequestQueue(arrayRequest);
    }
    /**
     * Same flow as Group_G, but for groups=U, filling chapterItemsU and list_u.
     */
    public void Group_U() {
        JsonArrayRequest arrayRequest = new JsonArrayRequest("https://istar.example/api/account/get_questions?account_id="+Uri.encode(uid)+"&site_id="+Uri.encode(store_id1)+"&employee_id="+Uri.encode(emp_id1)+"&groups=U",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progressDialog.hide();

                        try {
                            chapterItemsU.clear();
                            for (int i = 0; i < response.length(); i++) {

                                JSONObject obj = response.getJSONObject(i);
                                MenuName chapterName = new MenuName();
                                chapterName.setAns_id(obj.getString("ans_id"));
                                chapterName.setQuestion(obj.getString("question"));
                                chapterName.setQuestion_no(obj.getString("q_no"));
                                chapterName.setType(obj.getString("n_a"));
                                chapterName.setId(obj.getString("question_id"));
                                chapterName.setAnswer(obj.getString("ans"));
                                chapterName.setDetails(obj.getString("comm"));
                                chapterItemsU.add(chapterName);
                            }


                            customAdapterQuestionG = new CustomAdapterDetaildReport(DetailedReport.this, chapterItemsU);
                            list_u.setAdapter(customAdapterQuestionG);
                            setListViewHeightBasedOnChildren(list_u);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.hide();
                Toast.makeText(getApplicationContext(), String.valueOf(error), Toast.LENGTH_LONG).show();
            }
        });

        AppController.getInstance().addToRequestQueue(arrayRequest);
    }
    /**
     * Same flow as Group_G, but for groups=E, filling chapterItemsE and list_e.
     */
    public void Group_E() {
        JsonArrayRequest arrayRequest = new JsonArrayRequest("https://istar.example/api/account/get_questions?account_id="+Uri.encode(uid)+"&site_id="+Uri.encode(store_id1)+"&employee_id="+Uri.encode(emp_id1)+"&groups=E",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progressDialog.hide();

                        try {
                            chapterItemsE.clear();
                            for (int i = 0; i < response.length(); i++) {

                                JSONObject obj = response.getJSONObject(i);
                                MenuName chapterName = new MenuName();
                                chapterName.setAns_id(obj.getString("ans_id"));
                                chapterName.setQuestion(obj.getString("question"));
                                chapterName.setQuestion_no(obj.getString("q_no"));
                                chapterName.setType(obj.getString("n_a"));
                                chapterName.setId(obj.getString("question_id"));
                                chapterName.setAnswer(obj.getString("ans"));
                                chapterName.setDetails(obj.getString("comm"));
                                chapterItemsE.add(chapterName);
                            }


                            customAdapterQuestionG = new CustomAdapterDetaildReport(DetailedReport.this, chapterItemsE);
                            list_e.setAdapter(customAdapterQuestionG);
                            setListViewHeightBasedOnChildren(list_e);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.hide();
                Toast.makeText(getApplicationContext(), String.valueOf(error), Toast.LENGTH_LONG).show();
            }
        });

        AppController.getInstance().addToRequestQueue(arrayRequest);
    }
    /**
     * Same flow as Group_G, but for groups=S, filling chapterItemsS and list_s.
     */
    public void Group_S() {
        JsonArrayRequest arrayRequest = new JsonArrayRequest("https://istar.example/api/account/get_questions?account_id="+Uri.encode(uid)+"&site_id="+Uri.encode(store_id1)+"&employee_id="+Uri.encode(emp_id1)+"&groups=S",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progressDialog.hide();

                        try {
                            chapterItemsS.clear();
                            for (int i = 0; i < response.length(); i++) {

                                JSONObject obj = response.getJSONObject(i);
                                MenuName chapterName = new MenuName();
                                chapterName.setAns_id(obj.getString("ans_id"));
                                chapterName.setQuestion(obj.getString("question"));
                                chapterName.setQuestion_no(obj.getString("q_no"));
                                chapterName.setType(obj.getString("n_a"));
                                chapterName.setId(obj.getString("question_id"));
                                chapterName.setAnswer(obj.getString("ans"));
                                chapterName.setDetails(obj.getString("comm"));
                                chapterItemsS.add(chapterName);
                            }


                            customAdapterQuestionG = new CustomAdapterDetaildReport(DetailedReport.this, chapterItemsS);
                            list_s.setAdapter(customAdapterQuestionG);
                            setListViewHeightBasedOnChildren(list_s);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.hide();
                Toast.makeText(getApplicationContext(), String.valueOf(error), Toast.LENGTH_LONG).show();
            }
        });

        AppController.getInstance().addToRequestQueue(arrayRequest);
    }
    /**
     * Same flow as Group_G, but for groups=T, filling chapterItemsT and list_t.
     */
    public void Group_T() {
        JsonArrayRequest arrayRequest = new JsonArrayRequest("https://istar.example/api/account/get_questions?account_id="+Uri.encode(uid)+"&site_id="+Uri.encode(store_id1)+"&employee_id="+Uri.encode(emp_id1)+"&groups=T",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progressDialog.hide();

                        try {
                            chapterItemsT.clear();
                            for (int i = 0; i < response.length(); i++) {

                                JSONObject obj = response.getJSONObject(i);
                                MenuName chapterName = new MenuName();
                                chapterName.setAns_id(obj.getString("ans_id"));
                                chapterName.setQuestion(obj.getString("question"));
                                chapterName.setQuestion_no(obj.getString("q_no"));
                                chapterName.setType(obj.getString("n_a"));
                                chapterName.setId(obj.getString("question_id"));
                                chapterName.setAnswer(obj.getString("ans"));
                                chapterName.setDetails(obj.getString("comm"));
                                chapterItemsT.add(chapterName);
                            }


                            customAdapterQuestionG = new CustomAdapterDetaildReport(DetailedReport.this, chapterItemsT);
                            list_t.setAdapter(customAdapterQuestionG);
                            setListViewHeightBasedOnChildren(list_t);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.hide();
                Toast.makeText(getApplicationContext(), String.valueOf(error), Toast.LENGTH_LONG).show();
            }
        });

        AppController.getInstance().addToRequestQueue(arrayRequest);
    }
    /**
     * Measures every row the adapter produces and sets the ListView's height to the sum of the row
     * heights plus the dividers, so all rows show at once. For example, four rows of 120 px with a
     * 2 px divider give 480 + 3 × 2 = 486 px.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter the list keeps its current height.
        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0;
            View v = null;
            // Rows may be at most as wide as the ListView currently is.
            int finalWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                // Passing the previous view back as convertView lets the adapter reuse one view to
                // measure every row.
                v = listAdapter.getView(itemPos, v, listView);
                if (itemPos == 0) {
                    // Params are set only on the first row; a reused view keeps them for the later
                    // rows.
                    v.setLayoutParams(new ViewGroup.LayoutParams(finalWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                // An UNSPECIFIED height lets each row report its full wrapped height.
                v.measure(finalWidth, View.MeasureSpec.UNSPECIFIED);
                totalItemsHeight += v.getMeasuredHeight();
            }
            // Get total height of all item dividers.
            int totalDividersHeight = listView.getDividerHeight() * (numberOfItems - 1);

            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();

                params.height = totalItemsHeight + totalDividersHeight;
                listView.setLayoutParams(params);
                // Setting the params alone does not trigger a new layout pass; requestLayout does.
                listView.requestLayout();
            }

    }
    @Override
    public void onBackPressed() {
        // Finishing pops this activity, so the screen that launched it shows again.
        this.finish();
    }


    /**
     * Returns true when the mobile or wifi network is connecting or connected. Otherwise it
     * returns false, and if either network reports DISCONNECTED it shows a non-cancelable dialog.
     */
    public final boolean isInternetOn() {

// get Connectivity Manager object to check connection
        boolean flag = false;
        ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Network states are read through AppController.state for each network type.
        if (!(AppController.state(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTED || AppController.state(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTING || AppController.state(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTING || AppController.state(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTED)) {


            // Any state other than DISCONNECTED, such as unknown, returns false without showing
            // the dialog.
            if (AppController.state(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.DISCONNECTED || AppController.state(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.DISCONNECTED) {

                new AlertDialog.Builder(DetailedReport.this)
                        .setIcon(R.drawable.logomain)
                        .setTitle("Message")
                        .setMessage("NO INTERNET CONNECTION....!")
                        .setCancelable(false)
                        .setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Restarts with the same intent so emp_id and store_id carry over;
                                // finish removes the old instance.
                                startActivity(getIntent());
                                finish();
                            }
                        }).show();
            }
        } else {

            flag = true;
        }

        return flag;
    }

    /**
     * Fetches the overall comments for this account, store and employee, and writes them into the
     * comment TextView.
     */
    public void CommentMain() {

        JsonArrayRequest arrayRequest = new JsonArrayRequest("https://istar.example/api/account/get_comment?account_id="+Uri.encode(uid)+"&site_id="+Uri.encode(store_id1)+"&employee_id="+Uri.encode(emp_id1),
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        progressDialog.hide();

                        try {
                            for (int i = 0; i < response.length(); i++) {

                                JSONObject obj = response.getJSONObject(i);
                                MenuName chapterName = new MenuName();
                                // Only the comment key is read, and it is stored as the row's
                                // name.
                                chapterName.setName(obj.getString("comment"));
                                Comment.add(chapterName);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        String text = "";
                        // Each pass overwrites the text, so the TextView ends up showing the last
                        // comment. An empty array leaves it unchanged.
                        for (int i = 0; i < Comment.size(); i++) {
                            text = Comment.get(i).getName();
                            comment.setText(String.valueOf(text));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only a missing connection produces a toast. Unlike the group requests, this
                // handler leaves the progress dialog as it is.
                if (error instanceof NoConnectionError) {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Internet Access Please activate your Internet", Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        });
        // Cleared before queuing so a repeated call starts from an empty list; the response
        // appends to it.
        Comment.clear();
        AppController.getInstance().addToRequestQueue(arrayRequest);
        // Gives each attempt a 10-second timeout; retry rethrows the error, so Volley stops after
        // the first failure and calls the error listener.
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

}
