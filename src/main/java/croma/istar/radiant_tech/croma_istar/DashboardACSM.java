/*
 * Shows the signed-in user's dashboard: profile figures, completion percentage, assigned-store
 * count and the current month, plus tiles that open the other screens. onCreate reads uid and
 * designation from the locally stored user, then queues three Volley requests keyed by that uid.
 * Each response fills its own MenuName list and copies the values into TextViews. One progress
 * dialog is shown before the requests and is dismissed by whichever response or error arrives
 * first. Logout clears the ACSM login flag and opens Login, while back press sends the user to the
 * home screen.
 */
package croma.istar.radiant_tech.croma_istar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import croma.istar.radiant_tech.croma_istar.Utils.SessionManagerACSM;
import croma.istar.radiant_tech.croma_istar.Utils.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardACSM extends AppCompatActivity {

    /**
     * Holds the parsed profile rows; completion and assigned-store rows go into the two lists
     * below.
     */
    private List<MenuName> chapterItems = new ArrayList<MenuName>();
    private List<MenuName> chapterItemsCompletion = new ArrayList<MenuName>();
    private List<MenuName> chapterItems_assigned = new ArrayList<MenuName>();
    DatabaseHelper databaseHelper;
    String uid,type;
    SessionManagerACSM sessionManager;
    LinearLayout logout,prepare_observation_sheet,view_csd,changePassword;
    TextView name,emp_id,designation,no_of_employee,total,date,assigned_store;
    TextView namet,emp_idt,designationt,no_of_employeet,totalt,datet;
    LinearLayout combined;

    LinearLayout store_report,assigned_store_lin;
    TextView completion;
    ProgressDialog progressDialog;

    static final int DATE_DIALOG_ID = 0;
    private int  pMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_acsm);
        // The result is ignored: when offline a dialog is shown but onCreate goes on, and the
        // requests' error listeners then report the lost connection.
        isInternetOn();

        progressDialog = new ProgressDialog(DashboardACSM.this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        sessionManager= new SessionManagerACSM(DashboardACSM.this);

        logout = (LinearLayout) findViewById(R.id.logout);

        databaseHelper=new DatabaseHelper(getApplicationContext());
        // The loop leaves uid and type from the last stored user; with no stored user both stay
        // null and every request URL ends in "id=null".
        List<User> user = databaseHelper.getallUser();
        for (User uList : user) {
            uid=uList.getUid();
            // The value from getAddress is what is later shown as the designation.
            type=uList.getAddress();
        }

        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/quicksand.ttf");

        assigned_store = (TextView) findViewById(R.id.assigned_stores);
        view_csd = (LinearLayout) findViewById(R.id.view_csd);
        combined = (LinearLayout) findViewById(R.id.combined);
        store_report = (LinearLayout) findViewById(R.id.store_report);
        emp_id = (TextView) findViewById(R.id.emp_id);
        date = (TextView) findViewById(R.id.curent_month);
        name = (TextView) findViewById(R.id.name);
        designation = (TextView) findViewById(R.id.designation);
        no_of_employee = (TextView) findViewById(R.id.no_of_emp);
        total = (TextView) findViewById(R.id.total_form_submitted);

        datet = (TextView) findViewById(R.id.curent_month_text);
        namet = (TextView) findViewById(R.id.name_text);
        designationt = (TextView) findViewById(R.id.designation_text);
        no_of_employeet = (TextView) findViewById(R.id.no_of_emp_text);
        totalt = (TextView) findViewById(R.id.total_form_submitted_text);
        emp_idt = (TextView) findViewById(R.id.emp_id_text);

        name.setTypeface(custom_font);
        date.setTypeface(custom_font);
        emp_id.setTypeface(custom_font);
        designation.setTypeface(custom_font);
        no_of_employee.setTypeface(custom_font);
        total.setTypeface(custom_font);

        namet.setTypeface(custom_font);
        datet.setTypeface(custom_font);
        emp_idt.setTypeface(custom_font);
        designationt.setTypeface(custom_font);
        no_of_employeet.setTypeface(custom_font);
        totalt.setTypeface(custom_font);

        changePassword = (LinearLayout) findViewById(R.id.change_password);

        changePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(DashboardACSM.this.getApplicationContext(), ChangePassword.class);
                startActivity(i);
            }
        });
        completion = (TextView) findViewById(R.id.completion);

        designation.setText(type);

        prepare_observation_sheet = (LinearLayout) findViewById(R.id.prepare_observation_sheet);
        prepare_observation_sheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(DashboardACSM.this.getApplicationContext(), SelectStorePrepareObservationSheet.class);
                startActivity(i);
            }
        });

        view_csd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(DashboardACSM.this.getApplicationContext(), CsdReportSelectMonthStore.class);
                startActivity(i);
            }
        });

        store_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(DashboardACSM.this.getApplicationContext(), StorewiseReport.class);
                startActivity(i);
            }
        });

        combined.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(DashboardACSM.this.getApplicationContext(), combinedReport.class);
                startActivity(i);
            }
        });


        assigned_store_lin = (LinearLayout) findViewById(R.id.assigned_store_lin);
        assigned_store_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(DashboardACSM.this.getApplicationContext(), CompletionReportStore.class);
                startActivity(i);
            }
        });




        // The three requests are queued in this order, but their responses may arrive in any
        // order; each one writes only its own views.
        getProfile();
        completion();
        assigned_stores();

        // Formats the current month as its full name in the default locale.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat month_date = new SimpleDateFormat("MMMM");
        String month_name = month_date.format(cal.getTime());
        date.setText(month_name);


        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The confirmation cannot be dismissed by tapping outside it; Yes logs out and
                // closes this screen, and No just closes the dialog.
                new AlertDialog.Builder(DashboardACSM.this)
                        .setIcon(R.drawable.logomain)
                        .setCancelable(false)
                        .setTitle("Message")
                        .setMessage("Are you sure want to Logout ? ")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which) {
                                logoutUser();
                                finish();
                            }

                        })
                        .setNegativeButton("No",null).show();


            }
        });


    }

    /**
     * Loads the assigned-store count and shows it in assigned_store.
     */
    public void assigned_stores() {


        JsonArrayRequest arrayRequest = new JsonArrayRequest("https://api.example/api/account/total_stores?id=" + uid,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        // Every callback dismisses the shared dialog, so it closes as soon as the
                        // first of the three requests finishes.
                        progressDialog.dismiss();
                        // A malformed entry stops parsing at that point; entries parsed before it
                        // are kept and still shown.
                        try {
                            for (int i = 0; i < response.length(); i++) {

                                JSONObject obj = response.getJSONObject(i);
                                String  stores= obj.getString("total");
                                MenuName chapterName = new MenuName();
                                chapterName.setQnt(stores);

                                chapterItems_assigned.add(chapterName);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Each entry overwrites the same TextView, so the last entry's total stays
                        // visible; an empty array leaves the text unchanged.
                        for(int i=0;i<chapterItems_assigned.size();i++)
                        {
                            String stores = chapterItems_assigned.get(i).getQnt();
                            assigned_store.setText(String.valueOf(stores));

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                if (error instanceof NoConnectionError) {
                    Toast.makeText(DashboardACSM.this.getApplicationContext(),"No Internet Access Please activate your Internet",Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(DashboardACSM.this.getApplicationContext(),error.getMessage(),Toast.LENGTH_LONG).show();
                }
            }
        });
        // This empties the profile list and not this method's list. All three calls run inside
        // onCreate before any response callback is delivered, so the profile response still fills
        // a fresh list.
        chapterItems.clear();
        AppController.getInstance().addToRequestQueue(arrayRequest);
        // Sets a 10 second timeout, and retry rethrows the error, so the first timeout or failure
        // goes straight to the error listener.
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
     * Maps employee_name, employee_id, total_csd and total_submited_form onto the MenuName fields
     * name, emp_id, qnt and title; total_csd is the figure shown as the number of employees.
     */
    public void getProfile() {


        JsonArrayRequest arrayRequest = new JsonArrayRequest("https://api.example/api/account/profile/?id=" + uid,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        progressDialog.dismiss();
                        try {
                            for (int i = 0; i < response.length(); i++) {

                                JSONObject obj = response.getJSONObject(i);
                                String name = obj.getString("employee_name");
                                String emp_id = obj.getString("employee_id");
                                String total_csd = obj.getString("total_csd");
                                String total_submited_form = obj.getString("total_submited_form");


                                MenuName chapterName = new MenuName();
                                chapterName.setName(name);
                                chapterName.setEmp_id(emp_id);
                                chapterName.setQnt(total_csd);
                                chapterName.setTitle(total_submited_form);

                                chapterItems.add(chapterName);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Every entry writes the same four TextViews, so the last profile entry is
                        // the one shown.
                        for(int i=0;i<chapterItems.size();i++)
                        {
                            String name = chapterItems.get(i).getName();
                            String emp_id = chapterItems.get(i).getEmp_id();
                            String emp = chapterItems.get(i).getQnt();
                            String total = chapterItems.get(i).getTitle();

                            DashboardACSM.this.name.setText(String.valueOf(name));
                            no_of_employee.setText(String.valueOf(emp));
                            DashboardACSM.this.total.setText(String.valueOf(total));
                            DashboardACSM.this.emp_id.setText(String.valueOf(emp_id));

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                if (error instanceof NoConnectionError) {
                    Toast.makeText(DashboardACSM.this.getApplicationContext(),"No Internet Access Please activate your Internet",Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(DashboardACSM.this.getApplicationContext(),error.getMessage(),Toast.LENGTH_LONG).show();
                }
            }
        });
        // Empties the list that this method's listener fills before the request is queued.
        chapterItems.clear();
        AppController.getInstance().addToRequestQueue(arrayRequest);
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
     * Loads the completion percentage, which is kept in the MenuName name field and shown with "
     * %" appended, e.g. "75" becomes "75 %".
     */
    public void completion() {


        JsonArrayRequest arrayRequest = new JsonArrayRequest("https://api.example/api/account/my_completion?id=" + uid,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        progressDialog.dismiss();
                        try {
                            for (int i = 0; i < response.length(); i++) {

                                JSONObject obj = response.getJSONObject(i);
                                String percentage = obj.getString("percentage");

                                MenuName chapterName = new MenuName();
                                chapterName.setName(percentage);

                                chapterItemsCompletion.add(chapterName);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // As with the other requests, the last entry wins; entries are never
                        // removed from chapterItemsCompletion, so they add up across calls.
                        for(int i=0;i<chapterItemsCompletion.size();i++)
                        {
                            String name = chapterItemsCompletion.get(i).getName();

                            completion.setText(name+" %");

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                if (error instanceof NoConnectionError) {
                    Toast.makeText(DashboardACSM.this.getApplicationContext(),"No Internet Access Please activate your Internet",Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(DashboardACSM.this.getApplicationContext(),error.getMessage(),Toast.LENGTH_LONG).show();
                }
            }
        });
        chapterItems.clear();
        AppController.getInstance().addToRequestQueue(arrayRequest);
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
     * Clears the login flag before opening Login, so the session no longer counts as logged in.
     */
    private void logoutUser() {
        sessionManager.setLogin_acsm(false);

        Intent login = new Intent(getApplicationContext(), Login.class);
        startActivity(login);
        finish();
    }


    /**
     * Counts the device as connected when mobile or Wi-Fi, as reported by AppController.state, is
     * connected or connecting. If either reports DISCONNECTED, it shows a dialog that cannot be
     * cancelled, and Try Again restarts this activity from its own intent. Any other state returns
     * false with no dialog.
     */
    public final boolean isInternetOn() {

        // get Connectivity Manager object to check connection
        boolean connected = false;
        ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Check for network connections
        if (AppController.state(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTED
                || AppController.state(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTING
                || AppController.state(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTING
                || AppController.state(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTED) {

            // if connected with internet

            connected = true;

        } else if (AppController.state(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.DISCONNECTED
                || AppController.state(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.DISCONNECTED) {

            new AlertDialog.Builder(this)
                    .setIcon(R.drawable.logomain)
                    .setTitle("Message")
                    .setMessage("NO INTERNET CONNECTION....!")
                    .setCancelable(false)
                    .setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            startActivity(getIntent());
                            finish();
                        }
                    }).show();

        }
        return connected;
    }

    /**
     * YES opens the home screen as a new task without finishing this activity, so it stays in the
     * back stack; NO just closes the dialog.
     */
    public void onBackPressed() {


        new AlertDialog.Builder(this)
                .setIcon(R.drawable.logomain)
                .setTitle("Message")
                .setMessage("Are you sure you want to exit the application....!")
                .setCancelable(false)
                .setPositiveButton("YES", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface arg0, int arg1) {

                        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                        homeIntent.addCategory(Intent.CATEGORY_HOME);
                        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(homeIntent);
                    }

                })
                .setNegativeButton("NO",null).show();

    }
}
