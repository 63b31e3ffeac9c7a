package com.mivovik.matka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.mivovik.matka.activty.MainTaincwActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void maintenanceNoticeShowsItsMessageAndClosesTheApp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainTaincwActivity.class)
                .putExtra("mains", "Back at noon");
        MainTaincwActivity activity = Robolectric.buildActivity(MainTaincwActivity.class, intent).setup().get();

        assertEquals("Back at noon", ((TextView) activity.findViewById(R.id.tvmains)).getText().toString());
        assertTrue(Exits.caught(() -> activity.findViewById(R.id.btn_login).performClick()));
        assertTrue(activity.isFinishing());
    }
}
