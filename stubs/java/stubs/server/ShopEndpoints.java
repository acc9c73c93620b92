/*
 * Shop endpoints of the stand-in server (host aolai): the shops of a city (or a province, or all),
 * nearest first when the caller sends its position, in pages; and the call records the app saves
 * when a user dials a shop. They answer from a small shop table the server holds; an operator (a
 * test) may add shops through of(server).
 */
package stubs.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ShopEndpoints {

    /** One shop: where it is (GCJ-02 longitude/latitude) and how to reach it. */
    public static final class Shop {
        final String shopCode, shopName, shopAddr, cityCode, cityName;
        final double lng, lat;
        final List<String> tels;
        final int onSaleCarCount;

        public Shop(String shopCode, String shopName, String shopAddr, String cityCode, String cityName,
                    double lng, double lat, int onSaleCarCount, String... tels) {
            this.shopCode = shopCode;
            this.shopName = shopName;
            this.shopAddr = shopAddr;
            this.cityCode = cityCode;
            this.cityName = cityName;
            this.lng = lng;
            this.lat = lat;
            this.onSaleCarCount = onSaleCarCount;
            this.tels = Arrays.asList(tels);
        }

        String province() {
            return cityCode.substring(0, 2) + "0000";
        }
    }

    private static final Map<StubServer, ShopEndpoints> installed = new WeakHashMap<>();

    private final List<Shop> shops = new CopyOnWriteArrayList<>(Arrays.asList(
            new Shop("sh001", "西湖店", "杭州市西湖区文三路 100 号", "330100", "杭州", 120.130, 30.278, 36, "0571-80000001"),
            new Shop("sh002", "滨江店", "杭州市滨江区江南大道 200 号", "330100", "杭州", 120.211, 30.208, 24, "0571-80000002", "0571-80000012"),
            new Shop("sh003", "余杭店", "杭州市余杭区文一西路 300 号", "330100", "杭州", 120.020, 30.290, 18, "0571-80000003"),
            new Shop("sh004", "鄞州店", "宁波市鄞州区天童南路 400 号", "330200", "宁波", 121.550, 29.820, 15, "0574-80000004"),
            new Shop("sh005", "浦东店", "上海市浦东新区张杨路 500 号", "310100", "上海", 121.520, 31.230, 40, "021-80000005")));
    private final List<Map<String, String>> calls = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private ShopEndpoints() {
    }

    public static ShopEndpoints of(StubServer server) {
        synchronized (installed) {
            return installed.get(server);
        }
    }

    /** Opens a shop. */
    public void add(Shop shop) {
        shops.add(shop);
    }

    /** The call records received, in order. */
    public List<Map<String, String>> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    public static void install(StubServer server) {
        ShopEndpoints e = new ShopEndpoints();
        synchronized (installed) {
            installed.put(server, e);
        }
        server.route("/v1/shopApi/getShopList.json", r -> e.shopList(server, r));
        server.route("/v2/callApi/saveCallInfo.json", r -> {
            if (r.param("shopCode") == null || r.param("phone") == null) {
                throw new StubServer.Failure(LoginEndpoints.CODE_REJECTED, "参数错误");
            }
            e.calls.add(new LinkedHashMap<>(r.params));
            return null;
        });
    }

    private Object shopList(StubServer server, StubServer.Request r) {
        String cityCode = r.param("cityCode");
        String provinceCode = r.param("provinceCode");
        final Double lng = number(r.param("longitude"));
        final Double lat = number(r.param("latitude"));
        List<Shop> found = new ArrayList<>();
        for (Shop s : shops) {
            if (!isEmpty(cityCode) ? s.cityCode.equals(cityCode)
                    : isEmpty(provinceCode) || s.province().equals(provinceCode)) {
                found.add(s);
            }
        }
        if (lng != null && lat != null) {
            found.sort(Comparator.comparingDouble(s -> km(lng, lat, s)));
        }
        int page = Math.max(1, toInt(r.param("page"), 1));
        int pageSize = Math.max(1, toInt(r.param("pageSize"), 20));
        int totalPage = (found.size() + pageSize - 1) / pageSize;
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = (page - 1) * pageSize; i < Math.min(found.size(), page * pageSize); i++) {
            Shop s = found.get(i);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("shopCode", s.shopCode);
            m.put("shopName", s.shopName);
            m.put("shopAddr", s.shopAddr);
            m.put("cityCode", s.cityCode);
            m.put("cityName", s.cityName);
            m.put("contactTel", s.tels.isEmpty() ? null : s.tels.get(0));
            m.put("contactTels", s.tels);
            m.put("onSaleCarCount", String.valueOf(s.onSaleCarCount));
            m.put("gaoDeLongitude", String.valueOf(s.lng));
            m.put("gaoDeLatitude", String.valueOf(s.lat));
            m.put("shopImg", server.picture("shop/" + s.shopCode + ".png"));
            if (lng != null && lat != null) {
                double km = km(lng, lat, s);
                m.put("distance", (float) (km * 1000));
                m.put("distanceStr", String.format("%.1fkm", km));
                m.put("isNear", i == 0);
            }
            items.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("currentIndex", page);
        data.put("pageSize", pageSize);
        data.put("totalPage", totalPage);
        data.put("totalNumber", found.size());
        data.put("items", items);
        return data;
    }

    /** Great-circle distance in km. */
    private static double km(double lng, double lat, Shop s) {
        double p1 = Math.toRadians(lat), p2 = Math.toRadians(s.lat);
        double dp = p2 - p1, dl = Math.toRadians(s.lng - lng);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static Double number(String s) {
        try {
            return s == null ? null : Double.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int toInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
