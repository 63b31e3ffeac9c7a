/*
 * Shows the text passed in the "mains" intent extra and offers one button that closes the screen
 * and then ends the whole app process with System.exit(0).
 */
package com.mivovik.matka.activty;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.mivovik.matka.R;

public class MainTaincwActivity extends AppCompatActivity {

    String apptext;

    TextView tvmains;
    AppCompatButton btn_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_taincw);

        apptext = getIntent().getStringExtra("mains");

        tvmains = findViewById(R.id.tvmains);
        btn_login = findViewById(R.id.btn_login);

        tvmains.setText(apptext);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // System.exit ends the process, so any other activities in the task close too
                // instead of resuming.
                System.exit(0);
            }
        });
    }
}
