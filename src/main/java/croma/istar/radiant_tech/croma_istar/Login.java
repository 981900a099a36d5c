/*
 * Signs a user in against the backend and hands over to DashboardACSM. onCreate skips straight to
 * the dashboard when SessionManagerACSM already reports a login. Otherwise the button validates
 * the two fields and calls checkLogin, which posts them, stores the returned account as the only
 * User row, turns the session flag on and finishes. The progress dialog is shown on every click
 * and must be dismissed on each path that follows, or the screen stays blocked.
 */
package croma.istar.radiant_tech.croma_istar;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import croma.istar.radiant_tech.croma_istar.Utils.AppController;
import croma.istar.radiant_tech.croma_istar.Utils.DatabaseHelper;
import croma.istar.radiant_tech.croma_istar.Utils.SessionManagerACSM;
import croma.istar.radiant_tech.croma_istar.Utils.User;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity {
    DatabaseHelper databaseHelper;
    SessionManagerACSM sessionManager;
    EditText username, password;
    Button login;
    TextView forgot_password;
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = new SessionManagerACSM(this);
        // Checked before setContentView, and return stops onCreate there, so a logged-in user
        // never sees the form and back does not return to it.
        if (sessionManager.getLoggedIn_acsm()) {
            startActivity(new Intent(getApplicationContext(), DashboardACSM.class));
            finish();
            return;
        }
        setContentView(R.layout.login);
        databaseHelper = new DatabaseHelper(this);
        progress = new ProgressDialog(this);
        progress.setMessage("Please Wait");
        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);
        login = (Button) findViewById(R.id.login);
        forgot_password = (TextView) findViewById(R.id.forgot_password);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progress.show();
                // Not cancellable, so only the code's own dismiss calls close it.
                progress.setCancelable(false);
                String user1 = username.getText().toString().trim();
                String pass1 = password.getText().toString().trim();
                // Fields are trimmed first, so input of only spaces counts as empty and sends no
                // request.
                if (!user1.isEmpty() && !pass1.isEmpty()) {
                    checkLogin(user1, pass1);
                } else {
                    progress.dismiss();
                    Toast.makeText(getApplicationContext(),
                            "Please enter the credential", Toast.LENGTH_LONG)
                            .show();
                }
            }
        });
        forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ForgotPassword.class));
            }
        });
    }

    private void checkLogin(final String user1, final String pass1) {
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://backend.example/api/account/login_apk", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing so a JSONException, which is only printed, still frees
                // the screen; nothing is stored then and the user stays on Login.
                progress.dismiss();
                try {
                    JSONObject obj = new JSONObject(response);
                    User user = new User();
                    user.setUid(obj.getString("id"));
                    user.setEid(obj.getString("employee_id"));
                    user.setName(obj.getString("employee_name"));
                    // designation is kept in the User's address field.
                    user.setAddress(obj.getString("designation"));
                    // mobile is optional; optString gives an empty string when it is absent, while
                    // the other four keys are required.
                    user.setMobile(obj.optString("mobile"));
                    // Deleting first leaves one stored user, the one whose uid the other screens
                    // take from getallUser.
                    databaseHelper.deleteUsers();
                    databaseHelper.CreateUser(user);
                    // Set only after the user is saved, so the next launch that skips to the
                    // dashboard finds the account.
                    sessionManager.setLogin_acsm(true);
                    startActivity(new Intent(getApplicationContext(), DashboardACSM.class));
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress.dismiss();
                // The toast shows the VolleyError's toString, which starts with its class name.
                Toast.makeText(getApplicationContext(), String.valueOf(error),
                        Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends these as a form-encoded POST body.
                Map<String, String> params = new Hashtable<String, String>();
                params.put("username", user1);
                params.put("password", pass1);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq);
    }
}
