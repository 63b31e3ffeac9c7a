/*
 * Chooses the first screen at launch: a non-empty User_ID in the myprefs preferences opens
 * NewPinActivity, a missing or empty one opens LoginActivity, and the splash then finishes.
 */
package com.mivovik.matka;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mivovik.matka.activty.LoginActivity;
import com.mivovik.matka.activty.NewPinActivity;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userId = getSharedPreferences("myprefs", MODE_PRIVATE).getString("User_ID", "");
        startActivity(new Intent(this, userId.isEmpty() ? LoginActivity.class : NewPinActivity.class));
        finish();
    }
}
