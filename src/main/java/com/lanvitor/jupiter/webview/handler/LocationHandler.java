/*
 * Answers the page's GPS request through a router call named "getGPS" with requestPermission
 * false. If the result reports both permission and enabled location, it returns the router's city,
 * state and coordinates. Otherwise it returns the location cached in AppSessionManager. Pending
 * route ids are kept in a list so closeAll can pass each one to Router.getCallback.
 */
package com.lanvitor.jupiter.webview.handler;

import android.content.Context;

import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.webview.ResponseWrapper;
import com.lanvitor.android.webview.bean.ResultGPSItem;
import com.lanvitor.android.webview.component.GpsComponent;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;
import com.lanvitor.jupiter.sdk.appsession.dao.LocationDAO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LocationHandler implements GpsComponent {


  /**
   * Holds ids of route requests whose callback has not run yet. An id is added before execute and
   * removed in the callback.
   */
  private List<Integer> routeIds= new ArrayList<>();
  private Context context;

  @Override
  public void requestLocation(final ResponseWrapper<Void, ResultGPSItem> response) {
    RouteRequest request = RouteRequest.create("getGPS", "open")
        .addParam("requestPermission", false);
    final int routeId = request.getRouterId();
    routeIds.add(routeId);

    request.execute(context, new RouteCallback() {
      @Override public void onResult(Map<String, Object> data) {
        boolean hasPermission = (Boolean) data.get("hasPermission");
        boolean isEnable = false;
        // isEnable stays false when the key is absent, which sends the request to the
        // cached-location branch.
        if (data.containsKey("isEnable")) {
          isEnable = (boolean) data.get("isEnable");
        }
        if (hasPermission && isEnable) {
          String city = (String) data.get("city");
          String province = (String) data.get("state");
          double lnt = (Double) data.get("longitude");
          double lat = (Double) data.get("latitude");
          // Coordinates are converted to strings by concatenation, so longitude 121.5 becomes
          // "121.5".
          ResultGPSItem item = new ResultGPSItem(city, province, "" + lnt, "" + lat);
          response.complete(item);
        } else {
          LocationDAO location = AppSessionManager.getInstance().getLocation();
          ResultGPSItem item = new ResultGPSItem(location.getCityName(), location.getProvinceName(), "" + location.getLnt(),
              "" + location.getLat());
          response.complete(item);
        }
        // Removed by value with Integer.valueOf. A plain int argument would pick remove(int index)
        // instead.
        routeIds.remove(Integer.valueOf(routeId));
        Router.getCallback(routeId);
      }
    });
  }

  public LocationHandler(Context context) {
    this.context = context;
  }

  /**
   * Passes every pending id to Router.getCallback but leaves the list itself unchanged.
   */
  public void closeAll() {
    for (int i = 0; i < routeIds.size(); i++) {
      Router.getCallback(routeIds.get(i));
    }
  }
}
