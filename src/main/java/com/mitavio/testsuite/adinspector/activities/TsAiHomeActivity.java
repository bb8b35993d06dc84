/*
 * The test suite's start: an app bar with the tabs over the pages of the inspector's logs
 * (DetailFragment) and the device's info (DeviceInfoFragment). It reads the app's manifest and the
 * device id into ManifestInfo first, which the device page and the network checks read.
 */
package com.mitavio.testsuite.adinspector.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.mitavio.testsuite.R;
import com.mitavio.testsuite.core.DetailFragment;
import com.mitavio.testsuite.core.DeviceInfoFragment;
import com.mitavio.testsuite.core.ManifestInfo;
import com.mitavio.testsuite.core.TabPagerAdapter;

import java.util.Arrays;

public class TsAiHomeActivity extends AppCompatActivity {
    public AppBarLayout appBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ManifestInfo.getDeviceId(this);
        setContentView(R.layout.adts_ai_activity_home);
        appBarLayout = findViewById(R.id.adts_app_bar);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(),
                Arrays.asList(new DetailFragment(), new DeviceInfoFragment()));
        adapter.titles = Arrays.asList(getString(R.string.adts_logs), getString(R.string.adts_device));
        ViewPager pager = findViewById(R.id.adts_pager);
        pager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.adts_tabs)).setupWithViewPager(pager);
    }
}
