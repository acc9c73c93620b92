/*
 * The user-centre endpoints of the stand-in server (the app's "aolai" host): the shops a user
 * follows (followShop) and their list, page by page. Shop details are set by the operator (a test)
 * through of(server).addShop; follows are kept per user as they are sent.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MineEndpoints {

    private static final Map<StubServer, MineEndpoints> INSTANCES = Collections.synchronizedMap(new java.util.WeakHashMap<StubServer, MineEndpoints>());

    private final Map<String, Map<String, Object>> shops = new ConcurrentHashMap<>();
    private final Map<String, List<String>> followedShops = new ConcurrentHashMap<>();

    public static void install(StubServer server) {
        final MineEndpoints mine = new MineEndpoints();
        INSTANCES.put(server, mine);
        server.route("/v1/followApi/followShop.json", r -> {
            List<String> codes = mine.followedShops(server.user(r).userId);
            synchronized (codes) {
                codes.remove(r.param("shopCode"));
                if ("1".equals(r.param("followStatus"))) {
                    codes.add(0, r.param("shopCode"));
                }
            }
            return null;
        });
        server.route("/v1/followApi/getFollowShopList.json", r -> {
            List<Map<String, Object>> items = new ArrayList<>();
            List<String> codes = mine.followedShops(server.user(r).userId);
            synchronized (codes) {
                for (String code : codes) {
                    Map<String, Object> shop = mine.shops.get(code);
                    items.add(shop != null ? shop : Collections.<String, Object>singletonMap("shopCode", code));
                }
            }
            return page(items, toInt(r.param("page"), 1), toInt(r.param("pageSize"), 20));
        });
    }

    public static MineEndpoints of(StubServer server) {
        return INSTANCES.get(server);
    }

    /** A shop the server knows, by code, name and address. */
    public void addShop(String shopCode, String shopName, String shopAddr) {
        Map<String, Object> shop = new LinkedHashMap<>();
        shop.put("shopCode", shopCode);
        shop.put("shopName", shopName);
        shop.put("shopAddr", shopAddr);
        shops.put(shopCode, shop);
    }

    private List<String> followedShops(String userId) {
        List<String> codes = followedShops.get(userId);
        if (codes == null) {
            followedShops.putIfAbsent(userId, Collections.synchronizedList(new ArrayList<String>()));
            codes = followedShops.get(userId);
        }
        return codes;
    }

    /** One page (1-based) of the items, with the paging fields of the app's page DTOs. */
    static Map<String, Object> page(List<?> all, int page, int pageSize) {
        int totalPage = pageSize <= 0 ? 1 : Math.max(1, (all.size() + pageSize - 1) / pageSize);
        int from = Math.min(all.size(), Math.max(0, (page - 1) * pageSize));
        int to = Math.min(all.size(), from + Math.max(0, pageSize));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("currentIndex", page);
        data.put("pageSize", pageSize);
        data.put("totalNumber", all.size());
        data.put("totalPage", totalPage);
        data.put("nextIndex", Math.min(page + 1, totalPage));
        data.put("preIndex", Math.max(page - 1, 1));
        data.put("items", new ArrayList<>(all.subList(from, to)));
        return data;
    }

    private static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
