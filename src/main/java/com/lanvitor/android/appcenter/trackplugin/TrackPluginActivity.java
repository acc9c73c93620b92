/*
 * Shows the recorded analytics events with search and clear actions. At creation it copies the
 * plugin's current list into records, registers a local receiver for ACTION_TRACK and builds a
 * TrackAdapter over records, so later broadcasts are appended through the adapter. Typing in the
 * toolbar SearchView filters by event id, the clear item empties both the adapter and the plugin's
 * store, and back collapses an open search before leaving. The receiver is unregistered in
 * onDestroy.
 */
package com.lanvitor.android.appcenter.trackplugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class TrackPluginActivity extends AppCompatActivity {

  /**
   * The activity's own copy, handed to the adapter without copying, so adapter additions and
   * clears change it too.
   */
  private List<TrackVO> records = new ArrayList<>();
  private Toolbar toolbar;
  private RecyclerView recyclerView;
  private TrackAdapter adapter;
  private SearchView searchView;
  private SearchView.SearchAutoComplete searchInput;

  public static Intent createIntent(Context context) {
    return new Intent(context, TrackPluginActivity.class);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.trackcenter_activity_trackcenter);
    records.addAll(TrackPlugin.getInstance().getTracks());
    // Registered before initViews creates the adapter; local broadcasts are delivered on the main
    // thread after onCreate returns, so adapter is set by the time onReceive runs.
    LocalBroadcastManager.getInstance(this)
        .registerReceiver(trackReceiver, new IntentFilter(TrackPlugin.ACTION_TRACK));
    initViews();
  }

  @Override protected void onPostCreate(@Nullable Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      getWindow().setStatusBarColor(
          ContextCompat.getColor(this, R.color.trackcenter_colorPrimaryDark));
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        int flag = getWindow().getDecorView().getSystemUiVisibility();
        flag &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        getWindow().getDecorView().setSystemUiVisibility(flag);
      }
    }
  }

  private void initViews() {
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    recyclerView = (RecyclerView) findViewById(R.id.recy);
    toolbar.setTitle("埋点中心");
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
      @Override public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_clear) {
          // Both stores are cleared so a reopened page does not reload the old events from the
          // plugin.
          adapter.clearItems();
          TrackPlugin.getInstance().clearTracks();
        }
        // Returns true for every item, so every menu click counts as handled.
        return true;
      }
    });
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The up arrow goes through onBackPressed, so it also collapses an open search first.
        TrackPluginActivity.this.onBackPressed();
      }
    });
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    adapter = new TrackAdapter(this, records);
    recyclerView.setAdapter(adapter);
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    setupSearch(menu);
    return super.onCreateOptionsMenu(menu);
  }

  private void setupSearch(Menu menu) {
    getMenuInflater().inflate(R.menu.trakcenter_menu, menu);
    searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.menu_search));
    //获取屏幕的宽度，为SearchView设置最大宽度
    int width = getResources().getDisplayMetrics().widthPixels;
    // Using the screen width in pixels as the maximum lets the expanded field span the whole
    // toolbar.
    searchView.setMaxWidth(width);
    // The inner text field is kept so onBackPressed can test its visibility and clear it.
    searchInput = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);

    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override public boolean onQueryTextSubmit(String query) {
        //提交按钮的点击事件
        return false;
      }

      @Override public boolean onQueryTextChange(String newText) {
        //监听输入框的改变
        adapter.getFilter().filter(newText);
        return false;
      }
    });
  }

  //重写返回键事件，如果搜索框处于展开状态，收回搜索框。通过反射调用 onCloseClicked
  @Override public void onBackPressed() {
    if (searchInput.isShown()) {
      try {
        // Clearing the text fires onQueryTextChange with an empty query, which restores the full
        // list before the view collapses; a failure in the reflective call is only printed and the
        // screen stays open.
        searchInput.setText("");
        Method method = searchView.getClass().getDeclaredMethod("onCloseClicked");
        method.setAccessible(true);
        method.invoke(searchView);
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      finish();
    }
  }

  private BroadcastReceiver trackReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      // Each broadcast carries one TrackVO, which is appended to the end of the adapter's lists.
      TrackVO vo = (TrackVO) intent.getSerializableExtra(TrackPlugin.KEY_TRACK);
      adapter.addItem(vo);
    }
  };

  @Override protected void onDestroy() {
    LocalBroadcastManager.getInstance(this).unregisterReceiver(trackReceiver);
    super.onDestroy();
  }
}
