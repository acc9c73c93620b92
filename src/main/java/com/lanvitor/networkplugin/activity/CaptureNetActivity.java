/*
 * Shows NetworkCapturePlugin's records in a ListView and keeps them current as a RecordPublisher
 * listener from onCreate to onDestroy. Incoming records land in records. refresh derives shown
 * from records by filter and order, then rebuilds the adapter rows from shown, so list position n
 * is always shown entry n. The switches write the plugin's capture-all and order settings.
 */
package com.lanvitor.networkplugin.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;

import com.lanvitor.networkplugin.R;
import com.lanvitor.networkplugin.capture.HttpLogUtils;
import com.lanvitor.networkplugin.capture.NetworkCapturePlugin;
import com.lanvitor.networkplugin.capture.RecordPublisher;
import com.lanvitor.networkplugin.data.NetRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 抓包中心：列出抓到的请求（当前应用的，或打开"抓取所有"时所有应用的），按请求顺序或倒序；
 * 点击一条看它的请求头、请求体、响应头和响应体。
 */
public class CaptureNetActivity extends Activity implements RecordPublisher.Listener {

    /**
     * Intent extra holding the host whose records are shown while capture-all is off.
     */
    private static final String EXTRA_HOST = "host";

    private NetworkCapturePlugin plugin;
    private String hostName;
    /**
     * Every record received, in arrival order, and only touched on the UI thread.
     */
    private final List<NetRecord> records = new ArrayList<>();
    /**
     * The filtered and ordered subset behind the adapter rows, indexed by list position.
     */
    private final List<NetRecord> shown = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static void start(Context context, String hostName) {
        Intent intent = new Intent(context, CaptureNetActivity.class).putExtra(EXTRA_HOST, hostName);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.network_activity_capture);
        hostName = getIntent().getStringExtra(EXTRA_HOST);
        plugin = NetworkCapturePlugin.getInstance(getApplicationContext());

        Switch captureAll = (Switch) findViewById(R.id.sw_capture_all);
        captureAll.setChecked(plugin.getCaptureAll());
        captureAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the plugin setting changes here; the list applies it at the next refresh.
                plugin.setCaptureAll(isChecked);
            }
        });
        Switch order = (Switch) findViewById(R.id.sw_order);
        order.setChecked(plugin.getOrderEnabled());
        order.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                plugin.setOrderEnabled(isChecked);
            }
        });
        findViewById(R.id.btn_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plugin's store is cleared first and then the local copy, so the list empties
                // at once.
                plugin.clearRecords();
                records.clear();
                refresh();
            }
        });

        ListView list = (ListView) findViewById(R.id.lv_records);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Valid because shown and the adapter rows are rebuilt together in refresh.
                showRecord(shown.get(position));
            }
        });
        plugin.addListener(this);
    }

    @Override
    protected void onDestroy() {
        // Stops the plugin's callbacks to this destroyed activity.
        plugin.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onRecordAdded(final NetRecord record) {
        // List and adapter changes are posted to the UI thread, whatever thread the publisher
        // calls on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                records.add(record);
                refresh();
            }
        });
    }

    @Override
    public void onRecordsChanged(final ArrayList<NetRecord> all) {
        // Copied on the calling thread, so later changes to the publisher's list do not reach the
        // posted update.
        final List<NetRecord> copy = new ArrayList<>(all);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                records.clear();
                records.addAll(copy);
                refresh();
            }
        });
    }

    private void refresh() {
        shown.clear();
        for (NetRecord record : records) {
            // A record is kept when capture-all is on, when no host was passed, or when its host
            // matches exactly.
            if (plugin.getCaptureAll() || hostName == null || hostName.equals(record.host)) {
                shown.add(record);
            }
        }
        // records stays oldest first; with ordering off, the shown list is reversed to newest
        // first.
        if (!plugin.getOrderEnabled()) {
            Collections.reverse(shown);
        }
        List<String> rows = new ArrayList<>();
        for (NetRecord record : shown) {
            // For example, a start of 1000 and an end of 1120 give a last line of 120ms. An error
            // adds its own line before that.
            rows.add(record.method + " " + record.url + (record.error != null ? "\n" + record.error : "")
                    + "\n" + (record.endTime - record.startTime) + "ms");
        }
        adapter.clear();
        adapter.addAll(rows);
    }

    private void showRecord(NetRecord record) {
        // A null request body is shown as empty text, while the response body goes through
        // formatJson.
        String text = record.method + " " + record.url
                + "\n\n" + record.requestHeaders
                + "\n" + (record.requestBody == null ? "" : record.requestBody)
                + "\n\n" + record.responseHeaders
                + "\n" + HttpLogUtils.formatJson(record.responseBody);
        new AlertDialog.Builder(this).setTitle(HttpLogUtils.extractHost(record.url)).setMessage(text).show();
    }
}
