/*
 * Shows the draft screen; its OK button and the back key both open DashboardACSM and finish this
 * activity, so it does not stay in the back stack.
 */
package croma.istar.radiant_tech.croma_istar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class Draft  extends AppCompatActivity {
    Button comp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.draft_screen);

        comp = (Button) findViewById(R.id.ok);

        comp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(getApplicationContext(), DashboardACSM.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {

        // Back behaves exactly like OK, instead of returning to the previous screen.
        Intent intent = new Intent(getApplicationContext(), DashboardACSM.class);
                startActivity(intent);
                finish();
    }
}
