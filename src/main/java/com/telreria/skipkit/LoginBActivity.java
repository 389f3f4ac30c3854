/*
 * Shows the act_gate screen with two buttons. gate_private opens Private_Activity on top of this
 * screen. gate_enter calls the no-argument startActivity(), which here only finishes this
 * activity.
 */
package com.telreria.skipkit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The gate before the app: the privacy statement is offered, and entering passes the user on
 * through startActivity().
 */
public class LoginBActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_gate);
        findViewById(R.id.gate_private).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginBActivity.this, Private_Activity.class));
            }
        });
        findViewById(R.id.gate_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the no-argument method below, not the framework's startActivity(Intent).
                startActivity();
            }
        });
    }

    /** Runs when the user passes the gate. */
    public void startActivity() {
        // Finishing removes this screen from the task, so the activity beneath it, if any, comes
        // back.
        finish();
    }
}
