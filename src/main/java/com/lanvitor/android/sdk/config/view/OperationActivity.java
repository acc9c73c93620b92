/*
 * Hosts the config screen: a list backed by one ConfigAdapter and three buttons. The first opens
 * SCConfig's host picker and refreshes the list with the picked map, the second calls
 * scanLackRNHost, and the third reloads the list from SCConfig's current host map.
 */
package com.lanvitor.android.sdk.config.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.lanvitor.android.sdk.config.R;
import com.lanvitor.android.sdk.config.SCConfig;

import java.util.Map;

public class OperationActivity extends AppCompatActivity {

    private static final String TAG = "OperationActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation);

        RecyclerView rvConfig = (RecyclerView) findViewById(R.id.rv_config);
        Button btnConfig = (Button) findViewById(R.id.btn_config);
        Button btnScanRN = (Button) findViewById(R.id.btn_scan_rn);
        Button btnShowConfig = (Button) findViewById(R.id.btn_show_config);

        rvConfig.setLayoutManager(new LinearLayoutManager(this));
        // Final so the click listeners below can capture it; all three buttons share this one
        // adapter.
        final ConfigAdapter mConfigAdapter = new ConfigAdapter();
        rvConfig.setAdapter(mConfigAdapter);

        btnConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SCConfig.with().showConfig(view.getContext(), new SCConfig.OnHostPickedListener() {
                    @Override
                    public void onHostPicked(Map<String, String> mHostMap) {
                        // Each pick replaces the whole list with the new map, sorted by key.
                        mConfigAdapter.setHostMap(mHostMap);
                    }
                });
            }
        });
        btnScanRN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SCConfig.with().scanLackRNHost(OperationActivity.this);
            }
        });
        btnShowConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null map goes through setHostMap(null), which empties the list rather than
                // leaving the previous rows.
                if (SCConfig.with().getHostMap() == null) {
                    mConfigAdapter.setHostMap(null);
                } else {
                    mConfigAdapter.setHostMap(SCConfig.with().getHostMap());
                }
            }
        });
    }
}
