/*
 * Builds a rating form for one employee at one store and sends the answers to a survey service.
 * onCreate takes the account id from the local user table and the employee and store ids from the
 * launching intent, then starts independent Volley GET requests that fill the header labels, the
 * stored comment, five question lists for groups G, U, E, S and T, and five weightage labels.
 * Responses arrive on the main thread in any order, and each one hides the single shared progress
 * dialog. The draft and submit buttons both copy the five MenuName lists into a FinalSubmitData
 * object, turn it into JSON with Gson, and POST it with the comment. Submit first requires a
 * comment of at least 15 characters, and a successful post opens Draft or Completion and closes
 * this screen.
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import croma.istar.radiant_tech.croma_istar.Utils.AppController;
import croma.istar.radiant_tech.croma_istar.Utils.DatabaseHelper;
import croma.istar.radiant_tech.croma_istar.Utils.MenuName;
import croma.istar.radiant_tech.croma_istar.Utils.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose fields are shared by onCreate, the two click listeners and the request callbacks;
 * Volley delivers callbacks on the main thread, so these fields are only touched from that one
 * thread.
 */
public class RateEmployee extends AppCompatActivity {

    LinearLayout submit,draft;
    /**
     * uid is the account id used in most query strings; ans is written only by the submit loop and
     * ends up holding the last question's answer; finalData is the JSON body, set just before each
     * POST and read later by getParams.
     */
    String uid,ans,finalData;
    /**
     * Read from intent extras; if an extra is missing the value is null, and string concatenation
     * puts the text "null" into the request URLs.
     */
    String emp_id1,store_id1,store_name1;
    /**
     * One dialog for every request: the first callback to run hides it, so it does not wait for
     * all eleven fetches to finish.
     */
    ProgressDialog progressDialog;
    DatabaseHelper databaseHelper;
    /**
     * Reassigned by every Group_* response, so it ends up referencing whichever adapter was built
     * last; each ListView keeps its own adapter reference.
     */
    CustomAdapterQuestionG customAdapterQuestionG;
    ListView list_g,list_u,list_e,list_s,list_t;

    TextView w_g,w_u,w_e,w_s,w_t,rtm,rsm;
    TextView observed;
    TextView date;
    TextView emp_id,emp_name,dob,doj,cluster_mngr,store_mngr,store_id,store_name;
    String question_id,answer;
    String emp_name1,dob1,doj1, cluster_mngr1,store_mngr1,rtm1,rsm1;
    EditText comment;

    /**
     * Question rows for group G; the same list object is handed to the G adapter and later read by
     * both buttons, so the buttons send whatever the rows hold at click time.
     */
    public List<MenuName> chapterItemsG = new ArrayList<>();
    /**
     * Rows parsed from the profile response, used only to fill the observed-by label.
     */
    private List<MenuName> chapterItems = new ArrayList<>();
    /**
     * Rows parsed from the employee-details response, used to fill the header labels.
     */
    private List<MenuName> chapterItemsEmpDetails = new ArrayList<>();
    /**
     * Question rows for groups U, E, S and T, filled and read the same way as chapterItemsG.
     */
    private List<MenuName> chapterItemsU = new ArrayList<>();
    private List<MenuName> chapterItemsE = new ArrayList<>();
    private List<MenuName> chapterItemsS = new ArrayList<>();
    private List<MenuName> chapterItemsT = new ArrayList<>();

    /**
     * Weightage rows per group; each is cleared before its request is queued and appended to by
     * the response.
     */
    private List<MenuName> wG = new ArrayList<>();
    private List<MenuName> wU = new ArrayList<>();
    private List<MenuName> wE = new ArrayList<>();
    private List<MenuName> wS = new ArrayList<>();
    private List<MenuName> wT = new ArrayList<>();
    /**
     * Rows holding the stored comment text returned by CommentMain.
     */
    private List<MenuName> Comment = new ArrayList<>();

    /**
     * Sets up views, starts all fetches, and wires the draft and submit buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rate_employee);
        // The boolean result is not used; the call only matters for the retry dialog it may show,
        // and onCreate carries on either way.
        isInternetOn();
        progressDialog = new ProgressDialog(RateEmployee.this);
        progressDialog.setMessage("Please wait...");
        // Shown before any request is queued so the user sees it until the first response arrives.
        progressDialog.show();
        databaseHelper = new DatabaseHelper(getApplicationContext());
        // Each pass overwrites uid, so with several stored users the last one wins; with none, uid
        // stays null.
        List<User> list = databaseHelper.getallUser();
        for (User uList :list){
            uid = uList.getUid();
        }
        // These ids must be set before the fetch calls below, because each request builds its URL
        // from them at the moment it is created.
        emp_id1 = getIntent().getStringExtra("emp_id");
        store_id1 = getIntent().getStringExtra("store_id");
        store_name1 = getIntent().getStringExtra("store_name");

        draft = (LinearLayout)findViewById(R.id.draft);
        submit = (LinearLayout) findViewById(R.id.submit);
        list_g = (ListView) findViewById(R.id.list_item_g);
        list_u = (ListView) findViewById(R.id.list_item_u);
        list_e = (ListView) findViewById(R.id.list_item_e);
        list_s = (ListView) findViewById(R.id.list_item_s);
        list_t = (ListView) findViewById(R.id.list_item_T);

        w_g = (TextView) findViewById(R.id.weightage_g);
        w_u = (TextView) findViewById(R.id.weightage_u);
        w_e = (TextView) findViewById(R.id.weightage_e);
        w_s = (TextView) findViewById(R.id.weightage_s);
        w_t = (TextView) findViewById(R.id.weightage_t);

        rsm = (TextView)findViewById(R.id.rsm);
        rtm = (TextView)findViewById(R.id.rtm);
        observed = (TextView)findViewById(R.id.observed_by);
        date = (TextView)findViewById(R.id.date_observation);

        // Today's date in day-month-year order, two-digit day and month and a four-digit year,
        // shown as the observation date; it is not sent with the answers.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat month_date = new SimpleDateFormat("dd-MM-yyyy");
        String month_name = month_date.format(cal.getTime());
        date.setText(month_name);


        emp_id = (TextView)findViewById(R.id.emp_id);
        emp_name = (TextView)findViewById(R.id.emp_name);
        store_id = (TextView)findViewById(R.id.store_id);
        store_name = (TextView)findViewById(R.id.store_name);
        dob = (TextView)findViewById(R.id.dob);
        doj = (TextView)findViewById(R.id.doj);
        cluster_mngr = (TextView)findViewById(R.id.cluster_manager);
        store_mngr = (TextView)findViewById(R.id.store_manager);
        comment = (EditText)findViewById(R.id.comment);
        // Lets the comment box wrap over several lines instead of being limited to one.
        comment.setSingleLine(false);
        // The store fields come straight from the intent and are not fetched from the server.
        store_name.setText(store_name1);
        store_id.setText(store_id1);

        // All eleven requests start here with no ordering between them; they must run after the
        // findViewById calls above, since their callbacks write straight into those views.
        CommentMain();
        getEmpDetails();
        getProfile();
        Group_G();
        Group_U();
        Group_E();
        Group_S();
        Group_T();
        w_g();
        w_u();
        w_e();
        w_s();
        w_T();

        // Saves a draft: every row of the five groups is copied with type "0", and the comment is
        // sent without any length check, so it may be empty.
        draft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh object on each click, so pressing the button twice does not send
                // duplicated rows.
                FinalSubmitData _finalData = new FinalSubmitData();
                SubmitData _data;
                // Copies each G row's answer, answer id, comment and question id into a
                // SubmitData; the four loops after it do the same for U, E, S and T.
                for(int i = 0;i < chapterItemsG.size();i++){
                    _data = new SubmitData();
                    String ans = chapterItemsG.get(i).getAnswer();
                    String ans_id = chapterItemsG.get(i).getAns_id();
                    String comm = chapterItemsG.get(i).getDetails();
                    String ques_id = chapterItemsG.get(i).getId();


                    _data.ques_id = ques_id;
                    _data.ans_id = ans_id;
                    _data.comm = comm;
                    // "0" marks a row as part of a draft; the submit button uses "1" for the same
                    // field.
                    _data.type = "0";
                    _data.answer = ans;

                    _finalData.alSubmitDataG.add(_data);
                }
                SubmitData _data_u;
                for(int i = 0;i < chapterItemsU.size();i++){
                    _data_u = new SubmitData();
                    String ans =  chapterItemsU.get(i).getAnswer();
                    String ans_id =  chapterItemsU.get(i).getAns_id();
                    String comm =  chapterItemsU.get(i).getDetails();
                    String ques_id =  chapterItemsU.get(i).getId();

                    _data_u.ques_id = ques_id;
                    _data_u.ans_id = ans_id;
                    _data_u.comm = comm;
                    _data_u.type = "0";
                    _data_u.answer = ans;

                    _finalData.alSubmitDataU.add(_data_u);
                }
                SubmitData _data_e;
                for(int i = 0;i < chapterItemsE.size();i++){
                    _data_e = new SubmitData();
                    String ans =  chapterItemsE.get(i).getAnswer();
                    String ans_id =  chapterItemsE.get(i).getAns_id();
                    String comm =  chapterItemsE.get(i).getDetails();
                    String ques_id =  chapterItemsE.get(i).getId();

                    _data_e.ques_id = ques_id;
                    _data_e.ans_id = ans_id;
                    _data_e.comm = comm;
                    _data_e.type = "0";
                    _data_e.answer = ans;

                    _finalData.alSubmitDataE.add(_data_e);
                }SubmitData _data_s;
                for(int i = 0;i < chapterItemsS.size();i++){
                    _data_s = new SubmitData();
                    String ans =  chapterItemsS.get(i).getAnswer();
                    String ans_id =  chapterItemsS.get(i).getAns_id();
                    String comm =  chapterItemsS.get(i).getDetails();
                    String ques_id =  chapterItemsS.get(i).getId();

                    _data_s.ques_id = ques_id;
                    _data_s.ans_id = ans_id;
                    _data_s.comm = comm;
                    _data_s.type = "0";
                    _data_s.answer = ans;

                    _finalData.alSubmitDataS.add(_data_s);
                }
                SubmitData _data_t;
                for(int i = 0;i < chapterItemsT.size();i++){
                    _data_t = new SubmitData();
                    String ans =  chapterItemsT.get(i).getAnswer();
                    String ans_id =  chapterItemsT.get(i).getAns_id();
                    String comm =  chapterItemsT.get(i).getDetails();
                    String ques_id =  chapterItemsT.get(i).getId();
                    _data_t.ques_id = ques_id;
                    _data_t.ans_id = ans_id;
                    _data_t.comm = comm;
                    _data_t.type = "0";
                    _data_t.answer = ans;

                    _finalData.alSubmitDataT.add(_data_t);
                }
                // Gson writes the five lists under their field names, alSubmitDataG through
                // alSubmitDataT, each element with ques_id, ans_id, answer, comm and type; a group
                // with no rows becomes an empty array, and null fields are left out.
                finalData = new Gson().toJson(_finalData);
                String comment1 = comment.getText().toString().trim();
                // The POST reads finalData from the field, so it must be assigned above before
                // this call.
                Uload_answer_draft(comment1);
            }
        });

        // Final submission: builds the same payload as the draft button, but with type "1", and
        // only posts it after the comment passes the length check.
        submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FinalSubmitData _finalData = new FinalSubmitData();
                SubmitData _data;
                for(int i = 0;i < chapterItemsG.size();i++){
                    _data = new SubmitData();
                    // Writes the field ans rather than a local, so after the loops it holds the
                    // answer of the last T row, or of the last non-empty group.
                    ans = chapterItemsG.get(i).getAnswer();
                    String ans_id = chapterItemsG.get(i).getAns_id();
                    String comm = chapterItemsG.get(i).getDetails();
                    String ques_id = chapterItemsG.get(i).getId();
                    _data.ques_id = ques_id;
                    _data.ans_id = ans_id;
                    _data.comm = comm;
                    // "1" marks the row as part of a final submission.
                    _data.type = "1";
                    _data.answer = ans;

                    _finalData.alSubmitDataG.add(_data);
                }
                SubmitData _data_u;
                for(int i = 0;i < chapterItemsU.size();i++){
                    _data_u = new SubmitData();
                    ans =  chapterItemsU.get(i).getAnswer();
                    String ans_id =  chapterItemsU.get(i).getAns_id();
                    String comm =  chapterItemsU.get(i).getDetails();
                    String ques_id =  chapterItemsU.get(i).getId();

                    _data_u.ques_id = ques_id;
                    _data_u.ans_id = ans_id;
                    _data_u.comm = comm;
                    _data_u.type = "1";
                    _data_u.answer = ans;

                    _finalData.alSubmitDataU.add(_data_u);
                }
                SubmitData _data_e;
                for(int i = 0;i < chapterItemsE.size();i++){
                    _data_e = new SubmitData();
                    ans =  chapterItemsE.get(i).getAnswer();
                    String ans_id =  chapterItemsE.get(i).getAns_id();
                    String comm =  chapterItemsE.get(i).getDetails();
                    String ques_id =  chapterItemsE.get(i).getId();

                    _data_e.ques_id = ques_id;
                    _data_e.ans_id = ans_id;
                    _data_e.comm = comm;
                    _data_e.type = "1";
                    _data_e.answer = ans;

                    _finalData.alSubmitDataE.add(_data_e);
                }
                SubmitData _data_s;
                for(int i = 0;i < chapterItemsS.size();i++){
                    _data_s = new SubmitData();
                    ans =  chapterItemsS.get(i).getAnswer();
                    String ans_id =  chapterItemsS.get(i).getAns_id();
                    String comm =  chapterItemsS.get(i).getDetails();
                    String ques_id =  chapterItemsS.get(i).getId();

                    _data_s.ques_id = ques_id;
                    _data_s.ans_id = ans_id;
                    _data_s.comm = comm;
                    _data_s.type = "1";
                    _data_s.answer = ans;

                    _finalData.alSubmitDataS.add(_data_s);
                }
                SubmitData _data_t;
                for(int i = 0;i < chapterItemsT.size();i++){
                    _data_t = new SubmitData();
                    ans =  chapterItemsT.get(i).getAnswer();
                    String ans_id =  chapterItemsT.get(i).getAns_id();
                    String comm =  chapterItemsT.get(i).getDetails();
                    String ques_id =  chapterItemsT.get(i).getId();

                    _data_t.ques_id = ques_id;
                    _data_t.ans_id = ans_id;
                    _data_t.comm = comm;
                    _data_t.type = "1";
                    _data_t.answer = ans;

                    _finalData.alSubmitDataT.add(_data_t);
                }
                // finalData is rebuilt on every click, even when the comment check below rejects
                // the attempt.
                finalData = new Gson().toJson(_finalData);
                String comment1 = comment.getText().toString().trim();

                // The comment is trimmed first, so surrounding spaces do not count; for example
                // "Good work" has 9 characters and is rejected, while 15 or more characters pass.
                if(comment1.isEmpty()){
                    Toast.makeText(RateEmployee.this, "Please Enter Comment.", Toast.LENGTH_SHORT).show();
                }else if(comment1.length() <15){
                    Toast.makeText(RateEmployee.this,"Please Enter Minimum 15 characters.",Toast.LENGTH_SHORT).show();
                }else{
                    // Only this branch sends anything; the two branches above just show a toast
                    // and leave the form as it is.
                    Uload_answer(comment1);
                }
            }
        });
    }

    /**
     * Fetches the logged-in account's profile by uid and shows its employee_name as the observer;
     * total_csd and total_submited_form are parsed but not displayed here.
     */
    public void getProfile(){
        JsonArrayRequest arrayRequest = new JsonArrayRequest("https://survey-api.example/api/account/profile/?id=" + uid, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Hides the shared dialog on success, whether or not the other requests have
                // finished.
                progressDialog.hide();
                try {
                    // A missing key makes getString throw, which ends parsing early; rows parsed
                    // before that are still used by the loop below.
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject obj = response.getJSONObject(i);
                        MenuName chapterName = new MenuName();
                        chapterName.setName(obj.getString("employee_name"));
                        chapterName.setQnt(obj.getString("total_csd"));
                        chapterName.setTitle(obj.getString("total_submited_form"));
                        chapterItems.add(chapterName);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Every row overwrites the label, so the last row's name is shown; an empty array
                // leaves the label unchanged.
                String name1 = null;
                for (int i =0;i<chapterItems.size();i++){
                    name1 = chapterItems.get(i).getName();
                    observed.setText(String.valueOf(name1));
                }
            }
        }, new Response.ErrorListener() {

            @Override

            public void onErrorResponse(VolleyError error) {

                // Only a lost connection produces a message; other failures are silent and do not
                // hide the dialog.
                if (error instanceof NoConnectionError) {

                    Toast.makeText(getApplicationContext(), "No Internet Access Please activate your Internet",
                            Toast.LENGTH_LONG).show();

                }

            }

        });

        // Runs before the response can be delivered, because Volley posts the callback to the main
        // thread after this method returns.
        chapterItems.clear();
        //Adding request to the queue
        AppController.getInstance().addToRequestQueue(arrayRequest);

        RetryPolicy mRetryPolicy = new RetryPolicy() {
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

        };

        arrayRequest.setRetryPolicy(mRetryPolicy);

    }
    /**
     * Loads the group G questions for this account, store and employee, each with any answer and
     * comment already stored, then shows them in list_g; the ids are concatenated into the query
     * string without URL encoding.
     */
    public void Group_G(){
        JsonArrayRequest arrayRequest = new JsonArrayRequest("https://survey-api.example/api/account/get_questions?account_id=" + uid + "&site_id=" + store_id1 + "&employee_id=" + emp_id1 +  "&groups=G", new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Hides the dialog before parsing, so the dialog is gone even if parsing fails.
                progressDialog.hide();

                try {
                    // Clearing inside the callback means a repeated call replaces the rows instead
                    // of adding to them.
                    chapterItemsG.clear();

                    // Each element becomes one MenuName; if a key is missing, getString throws and
                    // the adapter lines below are skipped, so the list shows nothing while the
                    // rows parsed so far still go into the buttons' payload.
                    for (int i = 0; i < response.length(); i++) {

                        JSONObject obj = response.getJSONObject(i);

                        MenuName chapterName = new MenuName();
                        chapterName.setAns_id(obj.getString("ans_id"));

                        chapterName.setQuestion(obj.getString("question"));
                        chapterName.setQuestion_no(obj.getString("q_no"));
                        // The server's n_a field is kept as the row's type, separate from the
                        // question id and the answer.
                        chapterName.setType(obj.getString("n_a"));
                        chapterName.setId(obj.getString("question_id"));
                        chapterName.setAnswer(obj.getString("ans"));
                        chapterName.setDetails(obj.getString("comm"));
                        chapterItemsG.add(chapterName);
                    }


                    // The adapter gets the same list object that the buttons later read, rather
                    // than a copy of the rows.
                    customAdapterQuestionG = new CustomAdapterQuestionG(RateEmployee.this, chapterItemsG);
                    list_g.setAdapter(customAdapterQuestionG);
                    // Sets the ListView's height to the total height of its rows, so every
                    // question is shown at once without the list scrolling on its own.
                    RateEmployee.setListViewHeightBasedOnChildren(list_g);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any failure hides the dialog and shows the error's text in a long toast.
                progressDialog.hide();
                Toast.makeText(getApplicationContext(), String.valueOf(error), Toast.LENGTH_LONG).show();
        }
    });

        //Adding request to the queue
        AppController.getInstance().addToRequestQueue(arrayRequest);

    }
    /**
     * Same as Group_G but for group U, filling chapterItemsU and list_u.
     */
    public void Group_U(){
        JsonArrayRequest arrayRequest = new JsonArrayRequest("https://survey-api.example/api/account/get_questions?account_id=" + uid + "&site_id=" + store_id1 + "&employee_id=" + emp_id1 +  "&groups=U", new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressDialog.hide();

                try {
                    // Replaces any earlier U rows instead of appending to them.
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


                    // Shares chapterItemsU with the adapter, so the buttons read these rows at
                    // click time.
                    customAdapterQuestionG = new CustomAdapterQuestionG(RateEmployee.this, chapterItemsU);
                    list_u.setAdapter(customAdapterQuestionG);
                    // Sized to show every row at once, like the other four lists.
                    RateEmployee.setListViewHeightBasedOnChildren(list_u);


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Hides the dialog and shows the error text, as the other group fetches do.
                progressDialog.hide();
                Toast.makeText(getApplicationContext(), String.valueOf(error), Toast.LENGTH_LONG).show();
    }
    });

        //Adding request to the queue
        AppController.getInstance().addToRequestQueue(arrayRequest);

    }
    /**
     * Same as Group_G but for group E, filling chapterItemsE and list_e.
     */
    public void Group_E(){
        JsonArrayRequest arrayRequest = new JsonArrayRequest("https://survey-api.example/api/account/get_questions?account_id=" + uid + "&site_id=" + store_id1 + "&employee_id=" + emp_id1 +  "&groups=E", new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressDialog.hide();

                try {
                    // Replaces any earlier E rows instead of appending to them.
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


                    // Shares chapterItemsE with the adapter, so the buttons read these rows at
                    // click time.
                    customAdapterQuestionG =
                            new CustomAdapterQuestionG(RateEmployee.this, chapterItemsE);
                    list_e.setAdapter(customAdapterQuestionG);
                    RateEmployee.setListViewHeightBasedOnChildren(list_e);


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Hides the dialog and shows the error text in a toast.
                progressDialog.hide();
                Toast.makeText(getApplicationContext(), String.valueOf(error), Toast.LENGTH_LONG).show();

            }
        });

        //Adding request to the queue
        AppController.getInstance().addToRequestQueue(arrayRequest);

    }
    /**
     * Same as Group_G but for group S, filling chapterItemsS and list_s.
     */
    public void Group_S(){
        JsonArrayRequest arrayRequest = new JsonArrayRequest("https://survey-api.example/api/account/get_questions?account_id=" + uid + "&site_id=" + store_id1 + "&employee_id=" + emp_id1 +  "&groups=S", new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressDialog.hide();

                try {
                    // Replaces any earlier S rows instead of appending to them.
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


                    // Shares chapterItemsS with the adapter, so the buttons read these rows at
                    // click time.
                    customAdapterQuestionG =
                            new CustomAdapterQuestionG(RateEmployee.this, chapterItemsS);
                    list_s.setAdapter(customAdapterQuestionG);
                    RateEmployee.setListViewHeightBasedOnChildren(list_s);
                    

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Hides the dialog and shows the error text in a toast.
                progressDialog.hide();
                Toast.makeText(getApplicationContext(), String.valueOf(error), Toast.LENGTH_LONG).show();


            }

        });

        //Adding request to the queue
        AppController.getInstance().addToRequestQueue(arrayRequest);

    }
    /**
     * Same as Group_G but for group T, filling chapterItemsT and list_t.
     */
    public void Group_T(){
        JsonArrayRequest arrayRequest = new JsonArrayRequest("https://survey-api.example/api/account/get_questions?account_id=" + uid + "&site_id=" + store_id1 + "&employee_id=" + emp_id1 +  "&groups=T", new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressDialog.hide();

                try {
                    // Replaces any earlier T rows instead of appending to them.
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


                    // Shares chapterItemsT with the adapter, so the buttons read these rows at
                    // click time.
                    customAdapterQuestionG =
                            new CustomAdapterQuestionG(RateEmployee.this, chapterItemsT);
                    list_t.setAdapter(customAdapterQuestionG);
                    RateEmployee.setListViewHeightBasedOnChildren(list_t);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Hides the dialog and shows the error text in a toast.
                progressDialog.hide();
                Toast.makeText(getApplicationContext(), String.valueOf(error), Toast.LENGTH_LONG).show();


            }

        });

        //Adding request to the queue
        AppController.getInstance().addToRequestQueue(arrayRequest);

    }
    /**
     * Measures every row the adapter produces and sets the list's layout height to their sum plus
     * the dividers between them; for example, three rows of 120 px with a 2 px divider give 360 +
     * 2 × 2 = 364 px.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter there are no rows to measure, so the height is left as it is.
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        // Uses the list's current width as an upper bound, so rows wrap their text as they will
        // when drawn.
        int desiredWidth=View.MeasureSpec.makeMeasureSpec(listView.getWidth(),View.MeasureSpec.AT_MOST);
        View listItem=null;

        for (int i = 0; i < listAdapter.getCount(); i++) {

            // Passes the previous row back as the view to reuse, so an adapter that recycles views
            // measures every row with one view.
            listItem= listAdapter.getView(i, listItem, listView);
            // Only the first row gets layout params; a recycled view keeps them for the rows that
            // follow.
            if (i == 0)
                listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            // An UNSPECIFIED height lets each row report its full natural height.
            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // There is one divider fewer than rows, hence the count minus one.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        // Asks for a new layout pass so the new height takes effect.
        listView.requestLayout();

    }
    /**
     * Fetches the weight of group G and shows it as a percentage; a response of
     * [{"weightage":"25"}] shows "weightage: 25%".
     */
    public void w_g(){
        JsonArrayRequest arrayRequest = new JsonArrayRequest("https://survey-api.example/api/account/get_weightage?groups=G", new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressDialog.hide();
                try {
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject obj = response.getJSONObject(i);
                        MenuName chapterName = new MenuName();
                        chapterName.setName(obj.getString("weightage"));
                        wG.add(chapterName);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String name1 = null;
                // Each row overwrites the label, so only the last weightage is shown; an empty
                // array leaves the label's layout text.
                for (int i =0;i<wG.size();i++){
                    name1 = wG.get(i).getName();
                    w_g.setText("weightage: " + name1 + "%");
                }
            }
        }, new Response.ErrorListener() {

            @Override

            public void onErrorResponse(VolleyError error) {

                // Only a lost connection is reported; other failures are silent.
                if (error instanceof NoConnectionError) {

                    Toast.makeText(getApplicationContext(), "No Internet Access Please activate your Internet",
                            Toast.LENGTH_LONG).show();

                }

            }

        });

        // Cleared before queuing, because the response appends to this list instead of replacing
        // it.
        wG.clear();
        //Adding request to the queue
        AppController.getInstance().addToRequestQueue(arrayRequest);

        RetryPolicy mRetryPolicy = new RetryPolicy() {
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

        };

        arrayRequest.setRetryPolicy(mRetryPolicy);

    }
    /**
     * Same as w_g for group U, writing to w_u.
     */
    public void w_u(){
        JsonArrayRequest arrayRequest = new JsonArrayRequest("https://survey-api.example/api/account/get_weightage?groups=U", new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressDialog.hide();
                try {
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject obj = response.getJSONObject(i);
                        MenuName chapterName = new MenuName();
                        chapterName.setName(obj.getString("weightage"));
                        wU.add(chapterName);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String name1 = null;
                // The last row's weightage wins.
                for (int i =0;i<wU.size();i++){
                    name1 = wU.get(i).getName();
                    w_u.setText("weightage: " + name1 + "%");
                }
            }
        }, new Response.ErrorListener() {

            @Override

            public void onErrorResponse(VolleyError error) {

                // Only a lost connection is reported; other failures are silent.
                if (error instanceof NoConnectionError) {

                    Toast.makeText(getApplicationContext(), "No Internet Access Please activate your Internet",
                            Toast.LENGTH_LONG).show();

                }

            }

        });

        // Cleared before queuing, since the response appends to wU.
        wU.clear();
        //Adding request to the queue
        AppController.getInstance().addToRequestQueue(arrayRequest);

        RetryPolicy mRetryPolicy = new RetryPolicy() {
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

        };

        arrayRequest.setRetryPolicy(mRetryPolicy);

    }
    /**
     * Same as w_g for group E, writing to w_e.
     */
    public void w_e(){
        JsonArrayRequest arrayRequest = new JsonArrayRequest("https://survey-api.example/api/account/get_weightage?groups=E", new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressDialog.hide();
                try {
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject obj = response.getJSONObject(i);
                        MenuName chapterName = new MenuName();
                        chapterName.setName(obj.getString("weightage"));
                        wE.add(chapterName);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String name1 = null;
                // The last row's weightage wins.
                for (int i =0;i<wE.size();i++){
                    name1 = wE.get(i).getName();
                    w_e.setText("weightage: " + name1 + "%");
                }
            }
        }, new Response.ErrorListener() {

            @Override

            public void onErrorResponse(VolleyError error) {

                // Only a lost connection is reported; other failures are silent.
                if (error instanceof NoConnectionError) {

                    Toast.makeText(getApplicationContext(), "No Internet Access Please activate your Internet",
                            Toast.LENGTH_LONG).show();

                }

            }

        });

        // Cleared before queuing, since the response appends to wE.
        wE.clear();
        //Adding request to the queue
        AppController.getInstance().addToRequestQueue(arrayRequest);

        RetryPolicy mRetryPolicy = new RetryPolicy() {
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

        };

        arrayRequest.setRetryPolicy(mRetryPolicy);

    }
    /**
     * Same as w_g for group S, writing to w_s.
     */
    public void w_s(){
        JsonArrayRequest arrayRequest = new JsonArrayRequest("https://survey-api.example/api/account/get_weightage?groups=S", new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressDialog.hide();
                try {
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject obj = response.getJSONObject(i);
                        MenuName chapterName = new MenuName();
                        chapterName.setName(obj.getString("weightage"));
                        wS.add(chapterName);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String name1 = null;
                // The last row's weightage wins.
                for (int i =0;i<wS.size();i++){
                    name1 = wS.get(i).getName();
                    w_s.setText("weightage: " + name1 + "%");
                }
            }
        }, new Response.ErrorListener() {

            @Override

            public void onErrorResponse(VolleyError error) {

                // Only a lost connection is reported; other failures are silent.
                if (error instanceof NoConnectionError) {

                    Toast.makeText(getApplicationContext(), "No Internet Access Please activate your Internet",
                            Toast.LENGTH_LONG).show();

                }

            }

        });

        // Cleared before queuing, since the response appends to wS.
        wS.clear();
        //Adding request to the queue
        AppController.getInstance().addToRequestQueue(arrayRequest);

        RetryPolicy mRetryPolicy = new RetryPolicy() {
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

        };

        arrayRequest.setRetryPolicy(mRetryPolicy);

    }
    /**
     * Same as w_g for group T, writing to w_t.
     */
    public void w_T(){
        JsonArrayRequest arrayRequest = new JsonArrayRequest("https://survey-api.example/api/account/get_weightage?groups=T", new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressDialog.hide();
                try {
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject obj = response.getJSONObject(i);
                        MenuName chapterName = new MenuName();
                        chapterName.setName( obj.getString("weightage") );
                        wT.add(chapterName);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String name1 = null;
                // The last row's weightage wins.
                for (int i =0;i<wT.size();i++){
                    name1 = wT.get(i).getName();
                    w_t.setText("weightage: " + name1+"%");
                }
            }
        }, new Response.ErrorListener() {

            @Override

            public void onErrorResponse(VolleyError error) {

                // The reverse of the other weightage fetches: a lost connection is silent, and
                // every other failure shows the error's message.
                if (!(error instanceof NoConnectionError)) {

                    Toast.makeText(getApplicationContext(), error.getMessage(),
                            Toast.LENGTH_LONG).show();

                }

            }

        });

        // Cleared before queuing, since the response appends to wT.
        wT.clear();
        //Adding request to the queue
        AppController.getInstance().addToRequestQueue(arrayRequest);

        RetryPolicy mRetryPolicy = new RetryPolicy() {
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

        };

        arrayRequest.setRetryPolicy(mRetryPolicy);

    }
    /**
     * Posts the final answers as form fields to the save endpoint with submit_type "1"; the
     * server's plain-text reply decides whether the screen moves on.
     */
    public void Uload_answer(final String comment)
    {
        // Shown again here because the fetch callbacks may already have hidden it.
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,"https://survey-api.example/api/account/save_ans_questions",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // Dismissed, not just hidden, because this activity is about to finish on
                        // success.
                        progressDialog.dismiss();
                        // The raw response body is always shown, before the check below.
                        Toast.makeText(RateEmployee.this,s.toString(),Toast.LENGTH_SHORT).show();
                        // Only a body exactly equal to "error" keeps the user on the form; any
                        // other body counts as success.
                        if(s.equals("error")){
                            Toast.makeText(RateEmployee.this, "Please Answer All Questions", Toast.LENGTH_SHORT).show();
                        }else {
                            // Passes the account id on to Completion and finishes this activity,
                            // so Back does not return to the submitted form.
                            Intent intent = new Intent(getApplicationContext(), Completion.class);
                            intent.putExtra("id", uid);
                            startActivity(intent);
                            finish();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On a network or HTTP error the form stays open, so the user can press
                        // submit again.
                        progressDialog.hide();
                        Toast.makeText(RateEmployee.this, volleyError.toString(), Toast.LENGTH_LONG).show();

                    }
                }) {
            // Called by Volley when the request is built for sending, so it reads finalData as it
            // stands at that moment.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Creating parameters
                Map<String, String> params = new Hashtable<String, String>();

                params.put("Submit", finalData);
                params.put("Comment", comment);
                params.put("submit_type","1");
                return params;
            }
        };

        //Adding request to the queue
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
    /**
     * Posts the draft payload to the same endpoint but without submit_type, and moves on whatever
     * the server replies.
     */
    public void Uload_answer_draft(final String comment)
    {
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,"https://survey-api.example/api/account/save_ans_questions",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // Unlike Uload_answer, no body value is treated as a failure: every
                        // successful HTTP response opens Draft.
                        progressDialog.dismiss();
                        // Opens Draft with the account id and finishes this activity.
                        Intent intent = new Intent(getApplicationContext(),Draft.class);
                        intent.putExtra("id", uid);
                        startActivity(intent);
                        finish();
                    }
                },
                new com.android.volley.Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On a network or HTTP error the form stays open with its answers in
                        // place.
                        progressDialog.hide();
                        Toast.makeText(RateEmployee.this, volleyError.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            // Reads finalData and the comment when Volley builds the request body; there is no
            // submit_type field in a draft.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Creating parameters
                Map<String, String> params = new Hashtable<String, String>();

                params.put("Submit", finalData);
                params.put("Comment", comment);
                return params;
            }
        };

        //Adding request to the queue
        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Fetches the employee's record by the intent's employee id and fills the header labels with
     * id, name, dates, managers and the rsm/rtm usernames.
     */
    public void getEmpDetails(){

        JsonArrayRequest arrayRequest = new JsonArrayRequest("https://survey-api.example/api/account/view_employee?employee_id=" + emp_id1, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressDialog.hide();

                try {
                    // A missing key throws and ends parsing; rows read before it are still shown
                    // by the loop below.
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject obj = response.getJSONObject(i);
                        MenuName chapterName = new MenuName();
                        chapterName.setEmp_id(obj.getString("employee_id"));
                        chapterName.setEmp_name(obj.getString("employee_name"));
                        chapterName.setDoj(obj.getString("doj"));
                        chapterName.setDob(obj.getString("dob"));
                        chapterName.setCluster_manager(obj.getString("cluster_manager"));
                        chapterName.setStore_manager(obj.getString("store_manager"));
                        // The rsm username is stored through setS and the rtm username through
                        // setT, then read back with getS and getT below.
                        chapterName.setS(obj.getString("rsm_username"));
                        chapterName.setT(obj.getString("rtm_username"));
                        chapterItemsEmpDetails.add(chapterName);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This local shadows the emp_id1 field, so the field keeps the intent value.
                String emp_id1 = null;
                // Every row overwrites the labels, so the last employee row is what stays on
                // screen.
                for (int i =0;i<chapterItemsEmpDetails.size();i++){
                    emp_id1 = chapterItemsEmpDetails.get(i).getEmp_id();
                    String emp_name1 = chapterItemsEmpDetails.get(i).getEmp_name();
                    String dob1 = chapterItemsEmpDetails.get(i).getDob();
                    String doj1 = chapterItemsEmpDetails.get(i).getDoj();
                    String cluster_mngr1 = chapterItemsEmpDetails.get(i).getCluster_manager();
                    String store_mngr1 = chapterItemsEmpDetails.get(i).getStore_manager();
                    String rtm1 = chapterItemsEmpDetails.get(i).getT();
                    String rsm1 = chapterItemsEmpDetails.get(i).getS();

                    // An empty username is shown as "N/A"; getString returns the text of a present
                    // key, so a JSON null arrives as the string "null" and is shown as is.
                    if(rtm1.equals("")){
                        rtm.setText("N/A");
                    }else {
                        rtm.setText(rtm1);
                    }
                    if(rsm1.equals("")){
                        rsm.setText("N/A");
                    }else {
                        rsm.setText(rsm1);
                    }

                    emp_id.setText(emp_id1);
                    emp_name.setText(emp_name1);
                    dob.setText(dob1);
                    doj.setText(doj1);
                    cluster_mngr.setText(cluster_mngr1);
                    store_mngr.setText(store_mngr1);


                }
            }
        }, new Response.ErrorListener() {

            @Override

            public void onErrorResponse(VolleyError error) {

                // Only a lost connection is reported; other failures are silent.
                if (error instanceof NoConnectionError) {

                    Toast.makeText(getApplicationContext(), "No Internet Access Please activate your Internet",
                            Toast.LENGTH_LONG).show();

                }

            }

        });

        chapterItems.clear();
        //Adding request to the queue
        AppController.getInstance().addToRequestQueue(arrayRequest);

        RetryPolicy mRetryPolicy = new RetryPolicy() {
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

        };

        arrayRequest.setRetryPolicy(mRetryPolicy);

    }

    /**
     * Reports whether the mobile or wifi network is connected or connecting, and offers a restart
     * when neither is.
     */
    public final boolean isInternetOn() {

        // get Connectivity Manager object to check connection

        boolean connected = false;

        // AppController.state is given this manager and a network type and compared with
        // NetworkInfo.State values.
        ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Either network CONNECTED or CONNECTING counts as online; for example wifi DISCONNECTED
        // with mobile CONNECTED still returns true and shows no dialog.
        if ((AppController.state(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTED) || (AppController.state(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTING) || (AppController.state(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTING) || (AppController.state(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTED)) {

            connected = true;

        }

        else if (

                (AppController.state(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.DISCONNECTED) || (AppController.state(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.DISCONNECTED)) {

            // The dialog can't be dismissed by tapping outside it or pressing Back, so the only
            // way out is its button.
            AlertDialog.Builder ad = new AlertDialog.Builder(this)
                    .setIcon(R.drawable.logomain).setTitle("Message")
                    .setMessage("NO INTERNET CONNECTION....!").setCancelable(false)
                    .setPositiveButton("Try Again", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Relaunches this activity with its original intent, keeping the
                            // employee and store extras, and closes the current copy.
                            startActivity(getIntent());
                            finish();
                        }
                    });

            ad.show();

        }

        // Returns false both when the dialog is shown and when no state matched either branch.
        return connected;

    }

    /**
     * One answered question in the upload payload; Gson uses these field names as the JSON keys.
     */
    class SubmitData{
        String ques_id;
        String ans_id;
        String answer;
        String comm;
        String type;
    }
    /**
     * The whole payload: one list per question group, each serialized under its field name.
     */
    class FinalSubmitData {
        ArrayList<SubmitData> alSubmitDataG = new ArrayList<>();
        ArrayList<SubmitData> alSubmitDataU = new ArrayList<>();
        ArrayList<SubmitData> alSubmitDataE = new ArrayList<>();
        ArrayList<SubmitData> alSubmitDataS = new ArrayList<>();
        ArrayList<SubmitData> alSubmitDataT = new ArrayList<>();
    }

    /**
     * Fetches the comment stored for this account, store and employee and puts it in the comment
     * box.
     */
    public void CommentMain(){
        JsonArrayRequest arrayRequest = new JsonArrayRequest("https://survey-api.example/api/account/get_comment?account_id=" + uid + "&site_id=" + store_id1 + "&employee_id=" + emp_id1 , new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressDialog.hide();
                try {
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject obj = response.getJSONObject(i);
                        MenuName chapterName = new MenuName();
                        chapterName.setName( obj.getString("comment"));
                        Comment.add(chapterName);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String name1 = null;
                // Each row replaces the box's text, so the last comment wins, and anything the
                // user typed before the response arrived is overwritten.
                for (int i =0;i<Comment.size();i++){
                    name1 = Comment.get(i).getName();
                    comment.setText(String.valueOf(name1));
                }
            }
        }, new Response.ErrorListener() {

            @Override

            public void onErrorResponse(VolleyError error) {

                // Only a lost connection is reported; other failures are silent.
                if (error instanceof NoConnectionError) {

                    Toast.makeText(getApplicationContext(), "No Internet Access Please activate your Internet",
                            Toast.LENGTH_LONG).show();

                }

            }

        });

        // Cleared before queuing, since the response appends to Comment.
        Comment.clear();
        //Adding request to the queue
        AppController.getInstance().addToRequestQueue(arrayRequest);

        RetryPolicy mRetryPolicy = new RetryPolicy() {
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

        };

        arrayRequest.setRetryPolicy(mRetryPolicy);

    }
}
