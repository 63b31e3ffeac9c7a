/*
 * Hosts the main screens behind a bottom navigation bar by swapping fragments into
 * fragment_container. It shows HomeFragment on creation. The add-fund item starts AddFundsActivity
 * instead of loading a fragment.
 */
package com.mivovik.matka.activty;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mivovik.matka.R;
import com.mivovik.matka.fgrgment.BaseFragment;
import com.mivovik.matka.fgrgment.HistoryFragment;
import com.mivovik.matka.fgrgment.WalletFragment;
import com.mivovik.matka.fgrgment.WinHistoryFragment;
import com.mivovik.matka.fgrgment.HomeFragment;

public class HomeActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {
    TextView tv1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(this);
        // The initial HomeFragment is loaded before any item is tapped, so the container is never
        // empty after onCreate.
        loadFragment(new HomeFragment());
        tv1=findViewById(R.id.tv1);

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Stays null for the add-fund item and for any unrecognised id, so loadFragment returns
        // false and the bar does not mark that item as selected.
        BaseFragment fragment = null;
        if (item.getItemId()==R.id.mybids) {
            fragment = new HistoryFragment();

        } else if (item.getItemId()==R.id.passbook) {
            fragment = new WalletFragment();
        } else if (item.getItemId()==R.id.home) {
            fragment = new HomeFragment();
        } else if (item.getItemId()==R.id.addfund) {
            startActivity(new Intent(HomeActivity.this,AddFundsActivity.class));
        }
        else if (item.getItemId()==R.id.whatapp) {
            fragment = new WinHistoryFragment();
        }
        return loadFragment(fragment);
    }
    /**
     * replace swaps out whatever fragment the container holds; no back stack entry is added, so
     * back leaves the activity instead of returning to the previous tab.
     */
    private boolean loadFragment(Fragment fragment) {
        //switching fragment
        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit();
            return true;
        }
        return false;
    }
}
