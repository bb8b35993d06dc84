/*
 * The detail screen of one ad network, opened from its row with the network's id as the
 * "mediation_id" extra: the network's icon and the SDK version read for it, in a network row.
 */
package com.mitavio.testsuite.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mitavio.testsuite.R;
import com.mitavio.testsuite.core.AdNetworkRegistry;

public class TsDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adts_item_network);
        int id = getIntent().getIntExtra("mediation_id", -1);
        ((ImageView) findViewById(R.id.adts_img_adn)).setImageResource(AdNetworkRegistry.versionIcons.get(id));
        ((TextView) findViewById(R.id.adts_adn_title)).setText(getString(R.string.adts_sdk_version)
                + AdNetworkRegistry.readSdkVersion(AdNetworkRegistry.networks.get(id)));
    }
}
