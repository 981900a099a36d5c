/*
 * Screen that sends a new password and its confirmation for the locally stored account to the
 * backend. onCreate reads the account id from the local user table, builds a shared progress
 * dialog through download(), and wires the button to show that dialog, check that both fields are
 * filled, then call checkLogin. checkLogin posts account_id, password and cpassword through the
 * AppController request queue, and either Volley callback dismisses the dialog. isInternetOn is a
 * connectivity check whose Retry button repeats the same send.
 */
package croma.istar.radiant_tech.croma_istar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import croma.istar.radiant_tech.croma_istar.Utils.AppController;
import croma.istar.radiant_tech.croma_istar.Utils.DatabaseHelper;
import croma.istar.radiant_tech.croma_istar.Utils.User;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class ChangePassword extends AppCompatActivity {
    DatabaseHelper databaseHelper;
    /**
     * Account id sent as account_id; set in onCreate from the local user table and stays null if
     * that table is empty.
     */
    String user_id;
    EditText password,c_password;
    Button update;
    String Url;
    /**
     * Single dialog built by download() and shared by the click handler and both Volley callbacks;
     * every path that shows it must also dismiss it.
     */
    private ProgressDialog progress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);
        // Must run before the click listener can fire, because the listener calls progress.show()
        // on this field.
        download();
        databaseHelper = new DatabaseHelper(this);
        List<User> list = databaseHelper.getallUser();
        // Each pass overwrites user_id, so with several stored users the last one in the list
        // wins.
        for (User uList : list) {
            user_id= uList.getUid();
        }
        password = (EditText) findViewById(R.id.password);
        c_password = (EditText) findViewById(R.id.c_password);
        update = (Button) findViewById(R.id.login);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog goes up before validation, so the empty-field branch below has to
                // dismiss it itself; a valid send leaves it up until a Volley callback dismisses
                // it.
                progress.show();
                progress.setCancelable(false);
               String pass1= password.getText().toString().trim();
               String cpassword1= c_password.getText().toString().trim();
                // Both fields must be non-empty after trimming; whether they match is not checked
                // here, since both values are sent as they are.
                if (!pass1.isEmpty() && !cpassword1.isEmpty()) {
                    checkLogin(pass1,cpassword1);
                } else {
                    progress.dismiss();
                    Toast.makeText(getApplicationContext(),
                            "Please enter the credential", Toast.LENGTH_LONG)
                            .show();
                }
            }
        });
    }
    /**
     * Posts the form fields and waits for Volley; the reply body is not read, so any successful
     * HTTP reply shows the success toast and finish() closes the screen.
     */
    private void checkLogin(final String pass1, final String cpass1) {
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://backend.example/api/account/change_password_apk", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progress.dismiss();
                Toast.makeText(getApplicationContext(), "Your Password has been successfully updated...", Toast.LENGTH_SHORT).show();
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On any network or HTTP error the dialog is dismissed and the VolleyError text is
                // shown; the screen stays open so the user can try again.
                progress.dismiss();
                Toast.makeText(getApplicationContext(),String.valueOf(error),
                        Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Hashtable throws NullPointerException on a null value, so user_id must be set by
                // this point or getParams fails when Volley builds the body.
                Map<String, String> params = new Hashtable<String, String>();
                params.put("account_id", user_id);
                params.put("password", pass1);
                params.put("cpassword", cpass1);
                return params;
            }
        };
        // Queued on the app-wide Volley queue; the listeners above then run on the main thread
        // when the request completes.
        AppController.getInstance().addToRequestQueue(strReq);
    }
    /**
     * Sets up the reusable "Please Wait" dialog and starts a background thread that adds 5 to its
     * progress every 200 ms, so it reaches 100 after 20 steps, about 4 seconds, and then ends.
     */
    public void download() {
        progress = new ProgressDialog(this);
        progress.setMessage("Please Wait");
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        final int totalProgressTime = 100;
        final Thread t = new Thread() {
            @Override
            public void run() {
                int jumpTime = 0;
                while (jumpTime < totalProgressTime) {
                    try {
                        sleep(200);
                        jumpTime += 5;
                        progress.setProgress(jumpTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        t.start();
    }
    /**
     * Returns true when mobile or Wi-Fi is connected or connecting.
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
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("ALERT")
                    .setMessage("NO INTERNET CONNECTION")
                    .setCancelable(false)
                    .setPositiveButton("Retry",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Retry repeats the click handler's check and send, but without
                            // showing the progress dialog first.
                            String pass1= password.getText().toString().trim();
                            String cpassword1= c_password.getText().toString().trim();
                            if (!pass1.isEmpty() && !cpassword1.isEmpty()) {
                                checkLogin(pass1,cpassword1);
                            } else {
                                Toast.makeText(getApplicationContext(),
                                        "Please enter the credential", Toast.LENGTH_LONG)
                                        .show();
                            }
                        }
                    })
                    .show();
        }
        return result;
    }
    @Override
    public void onBackPressed() {
        finish();
    }
}
