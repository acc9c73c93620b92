/*
 * The user-centre endpoints of the stand-in server (the app's "aolai" host): the shops a user
 * follows (followShop) and their list, page by page; the cars a user follows (the server's
 * attentions, kept by followCar) page by page, and unfollowing one (delFollow). Shop and car
 * details are set by the operator (a test) through of(server).addShop/addCar; follows are kept per
 * user as they are sent. The mailing address of each of a user's orders, as it was last saved. The
 * mine tab's counts (followCount) from those follows; the user's profile (getUserInfo) with the
 * name, gender, birthday and avatar last saved through updateUserInfo; the cars of a user's past
 * orders (getHistoryOrders), set by the operator through addHistoryCar; the colleges suggested for a
 * keyword and the industries to pick from, set through addColleges and addIndustry.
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
    private final Map<String, Map<String, Object>> cars = new ConcurrentHashMap<>();
    private final Map<Map<String, Object>, Long> followIds = new java.util.IdentityHashMap<>();
    private final Map<String, Map<String, Object>> addresses = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> profiles = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, Object>>> historyCars = new ConcurrentHashMap<>();
    private final List<String> colleges = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final Map<Integer, String> industries = new java.util.concurrent.ConcurrentSkipListMap<>();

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
        server.route("/v1/followApi/getFollowList.json", r -> page(mine.followedCars(server.user(r)),
                toInt(r.param("page"), 1), toInt(r.param("pageSize"), 20)));
        server.route("/v1/consumerApi/findMailingAddress.json", r -> {
            Map<String, Object> address = mine.addresses.get(server.user(r).userId + "/" + r.param("orderId"));
            if (address == null) {
                address = new LinkedHashMap<>();
                address.put("orderId", toInt(r.param("orderId"), 0));
            }
            return address;
        });
        server.route("/v1/consumerApi/addMailingAddress.json", r -> {
            Map<String, Object> address = new LinkedHashMap<>();
            address.put("orderId", toInt(r.param("orderId"), 0));
            for (String field : new String[]{"receiver", "mobile", "province", "city", "area", "detailAddress"}) {
                address.put(field, r.param(field));
            }
            mine.addresses.put(server.user(r).userId + "/" + r.param("orderId"), address);
            return null;
        });
        server.route("/v1/consumerApi/followCount.json", r -> {
            StubServer.User user = server.user(r);
            List<Map<String, Object>> cars = new ArrayList<>();
            for (Map<String, Object> car : mine.followedCars(user)) {
                Map<String, Object> view = new LinkedHashMap<>();
                view.put("carId", car.get("carId"));
                view.put("status", car.get("carStatus") == null ? null : String.valueOf(car.get("carStatus")));
                view.put("seriesImg", car.get("seriesImg"));
                view.put("detailUrl", car.get("detailUrl"));
                cars.add(view);
            }
            Map<String, Object> followCarView = new LinkedHashMap<>();
            followCarView.put("carListViews", cars);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("contrastCarCount", String.valueOf(cars.size()));
            data.put("followShopCount", String.valueOf(mine.followedShops(user.userId).size()));
            data.put("myFollowCarView", followCarView);
            // no orders are kept here
            data.put("emptyOfOrder", true);
            return data;
        });
        server.route("/v1/consumerApi/getUserInfo.json", r -> {
            StubServer.User user = server.user(r);
            Map<String, Object> view = new LinkedHashMap<>(mine.profile(user.userId));
            view.put("userId", user.userId);
            view.put("phone", user.phone);
            view.put("loginPhone", user.phone);
            view.put("hadLoginPhone", true);
            Map<String, Object> consumerDto = new LinkedHashMap<>();
            consumerDto.put("consumerView", view);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("isBindPhone", true);
            data.put("consumerDto", consumerDto);
            return data;
        });
        server.route("/v1/consumerApi/updateUserInfo.json", r -> {
            Map<String, Object> profile = mine.profile(server.user(r).userId);
            // the form's names and the user view's fields
            String[][] fields = {{"nickName", "nickName"}, {"sex", "gender"}, {"birthDate", "birthday"}, {"avatar", "avatar"},
                    {"college", "college"}, {"industry", "industry"}};
            boolean any = false;
            for (String[] field : fields) {
                String value = r.param(field[0]);
                if (value != null) {
                    if (value.trim().isEmpty()) {
                        throw new StubServer.Failure(400, field[0] + " is empty");
                    }
                    profile.put(field[1], value);
                    any = true;
                }
            }
            if (!any) {
                throw new StubServer.Failure(400, "nothing to update");
            }
            return null;
        });
        server.route("/consumer/v1/consumerorderapi/getHistoryOrders.json", r -> {
            List<Map<String, Object>> services = new ArrayList<>();
            List<Map<String, Object>> cars = mine.historyCars.get(server.user(r).phone);
            if (cars != null) {
                for (Map<String, Object> car : cars) {
                    services.add(Collections.<String, Object>singletonMap("carInfoVO", car));
                }
            }
            return Collections.<String, Object>singletonMap("consumerServiceVOList", services);
        });
        server.route("/v1/consumerApi/suggestCollege.json", r -> {
            server.user(r);
            String keyword = r.param("keyword") == null ? "" : r.param("keyword");
            List<String> found = new ArrayList<>();
            for (String college : mine.colleges) {
                if (!keyword.isEmpty() && college.contains(keyword)) {
                    found.add(college);
                }
            }
            return found;
        });
        server.route("/v1/consumerApi/initUserProfileComponent.json", r -> {
            server.user(r);
            List<Map<String, Object>> industry = new ArrayList<>();
            for (Map.Entry<Integer, String> item : mine.industries.entrySet()) {
                Map<String, Object> component = new LinkedHashMap<>();
                component.put("itemKey", item.getKey());
                component.put("itemValue", item.getValue());
                industry.add(component);
            }
            return Collections.<String, Object>singletonMap("industry", industry);
        });
        server.route("/auth/v1/followApi/delFollow.json", r -> {
            if (!mine.unfollowCar(server.user(r), toInt(r.param("followId"), 0))) {
                throw new StubServer.Failure(400, "no such follow");
            }
            return null;
        });
    }

    /** The user's followed cars, newest first, each with its follow id. */
    private List<Map<String, Object>> followedCars(StubServer.User user) {
        List<Map<String, Object>> items = new ArrayList<>();
        synchronized (followIds) {
            for (Map<String, Object> attention : user.attentions) {
                Long id = followIds.get(attention);
                if (id == null) {
                    id = (long) followIds.size() + 1;
                    followIds.put(attention, id);
                }
                String carId = String.valueOf(attention.get("title"));
                Map<String, Object> item = new LinkedHashMap<>();
                Map<String, Object> car = cars.get(carId);
                if (car != null) {
                    item.putAll(car);
                } else {
                    item.put("carId", carId);
                }
                item.put("followId", id);
                items.add(0, item);
            }
        }
        return items;
    }

    private boolean unfollowCar(StubServer.User user, long followId) {
        synchronized (followIds) {
            for (Map<String, Object> attention : user.attentions) {
                if (Long.valueOf(followId).equals(followIds.get(attention))) {
                    user.attentions.remove(attention);
                    return true;
                }
            }
        }
        return false;
    }

    public static MineEndpoints of(StubServer server) {
        return INSTANCES.get(server);
    }

    /** A car the server knows: a new car (type 1), on sale when carStatus is 1. */
    public void addCar(String carId, String modelName, String prepaidAmountStr, String prepaidRentalStr, int carStatus) {
        Map<String, Object> car = new LinkedHashMap<>();
        car.put("carId", carId);
        car.put("modelName", modelName);
        car.put("prepaidAmountStr", prepaidAmountStr);
        car.put("prepaidRentalStr", prepaidRentalStr);
        car.put("carStatus", carStatus);
        car.put("type", 1);
        cars.put(carId, car);
    }

    /** A car of a past order of the user with this phone (an order card of type 1). */
    public void addHistoryCar(String phone, String modelName, String subTitle, String targetUrl) {
        Map<String, Object> car = new LinkedHashMap<>();
        car.put("type", 1);
        car.put("modelName", modelName);
        car.put("subTitle", subTitle);
        car.put("targetUrl", targetUrl);
        historyCars.computeIfAbsent(phone, k -> Collections.synchronizedList(new ArrayList<Map<String, Object>>())).add(car);
    }

    /** Colleges the server suggests from (suggestCollege: those whose name holds the keyword). */
    public void addColleges(String... names) {
        colleges.addAll(java.util.Arrays.asList(names));
    }

    /** An industry a user may pick (initUserProfileComponent), by key and name. */
    public void addIndustry(int key, String name) {
        industries.put(key, name);
    }

    /** A shop the server knows, by code, name and address. */
    public void addShop(String shopCode, String shopName, String shopAddr) {
        Map<String, Object> shop = new LinkedHashMap<>();
        shop.put("shopCode", shopCode);
        shop.put("shopName", shopName);
        shop.put("shopAddr", shopAddr);
        shops.put(shopCode, shop);
    }

    private Map<String, Object> profile(String userId) {
        Map<String, Object> profile = profiles.get(userId);
        if (profile == null) {
            profiles.putIfAbsent(userId, new ConcurrentHashMap<String, Object>());
            profile = profiles.get(userId);
        }
        return profile;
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
