/*
 * Car list endpoints of the stand-in server (host aolai): the car search with its filters (a shop's cars among them) and
 * paging, the hot series of a brand, the cars of the cities around one, the keyword
 * suggestions and the hot words, the list's menus (sort, brand, price, more filters) and the
 * search box's guide word, and each user's compare list. They answer from a small car table the server holds; an operator (a
 * test) may add cars to it through of(server).
 */
package stubs.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MallEndpoints {

    /** One car for sale: price in units of 10,000 yuan, mileage in units of 10,000 km. */
    public static final class Car {
        final String carId, brandCode, brandName, seriesCode, seriesName, modelName, cityCode, cityName;
        final double price, mileage;
        final int year;
        /** The shop selling the car (ShopEndpoints' shop code), or null. */
        String shopCode;

        public Car(String carId, String brandCode, String brandName, String seriesCode, String seriesName,
                   String modelName, String cityCode, String cityName, double price, double mileage, int year) {
            this.carId = carId;
            this.brandCode = brandCode;
            this.brandName = brandName;
            this.seriesCode = seriesCode;
            this.seriesName = seriesName;
            this.modelName = modelName;
            this.cityCode = cityCode;
            this.cityName = cityName;
            this.price = price;
            this.mileage = mileage;
            this.year = year;
        }

        /** Puts the car in a shop's stock. */
        public Car at(String shopCode) {
            this.shopCode = shopCode;
            return this;
        }

        Map<String, Object> item(StubServer server) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("type", "car");
            m.put("carId", carId);
            m.put("brandCode", brandCode);
            m.put("brandName", brandName);
            m.put("seriesId", seriesCode);
            m.put("seriesName", seriesName);
            m.put("modelName", modelName);
            m.put("simpleModelName", modelName);
            m.put("cityCode", cityCode);
            m.put("cityName", cityName);
            // the app reads the sale price in yuan
            m.put("salePrice", String.valueOf(Math.round(price * 10000)));
            m.put("salePriceStr", price + "万");
            m.put("mileage", String.valueOf(mileage));
            m.put("mileageStr", mileage + "万公里");
            m.put("registerYear", String.valueOf(year));
            m.put("registerYearStr", year + "年");
            m.put("firstLicensePlateDateStr", year + "年01月");
            m.put("status", 1);
            m.put("shopCode", shopCode);
            m.put("seriesImg", server.picture(seriesCode + ".png"));
            m.put("seriesImgs", Collections.singletonList(m.get("seriesImg")));
            return m;
        }

        String province() {
            return cityCode.substring(0, 2) + "0000";
        }
    }

    private static final Map<StubServer, MallEndpoints> installed = new WeakHashMap<>();

    private final List<Car> cars = new CopyOnWriteArrayList<>(Arrays.asList(
            new Car("c1001", "b01", "大众", "s011", "朗逸", "朗逸 2019款 1.5L 自动舒适版", "330100", "杭州", 8.6, 3.2, 2019),
            new Car("c1002", "b01", "大众", "s012", "帕萨特", "帕萨特 2018款 330TSI 精英版", "330100", "杭州", 15.8, 4.5, 2018),
            new Car("c1003", "b01", "大众", "s011", "朗逸", "朗逸 2017款 1.6L 手动风尚版", "330200", "宁波", 5.9, 6.1, 2017),
            new Car("c1004", "b02", "丰田", "s021", "卡罗拉", "卡罗拉 2019款 1.2T 先锋版", "330100", "杭州", 10.2, 2.0, 2019),
            new Car("c1005", "b02", "丰田", "s022", "凯美瑞", "凯美瑞 2018款 2.0G 豪华版", "310100", "上海", 16.5, 3.9, 2018),
            new Car("c1006", "b02", "丰田", "s021", "卡罗拉", "卡罗拉 2016款 1.6L 自动GL", "330300", "温州", 6.8, 7.5, 2016),
            new Car("c1007", "b03", "本田", "s031", "思域", "思域 2020款 220TURBO 劲动版", "330100", "杭州", 12.9, 1.1, 2020),
            new Car("c1008", "b03", "本田", "s032", "雅阁", "雅阁 2019款 260TURBO 精英版", "330100", "杭州", 17.3, 2.6, 2019),
            new Car("c1009", "b03", "本田", "s031", "思域", "思域 2017款 1.5T 豪华版", "440300", "深圳", 9.7, 5.0, 2017),
            new Car("c1010", "b04", "宝马", "s041", "宝马3系", "宝马3系 2019款 325Li M运动套装", "330100", "杭州", 28.6, 2.3, 2019),
            new Car("c1011", "b04", "宝马", "s042", "宝马5系", "宝马5系 2018款 530Li 领先型", "310100", "上海", 36.8, 4.1, 2018),
            new Car("c1012", "b04", "宝马", "s041", "宝马3系", "宝马3系 2016款 320Li 时尚型", "330200", "宁波", 17.9, 6.6, 2016),
            new Car("c1013", "b05", "别克", "s051", "英朗", "英朗 2019款 15N 自动精英型", "330100", "杭州", 7.2, 3.0, 2019),
            new Car("c1014", "b05", "别克", "s052", "君威", "君威 2018款 20T 豪华型", "320100", "南京", 12.1, 4.8, 2018),
            new Car("c1015", "b05", "别克", "s051", "英朗", "英朗 2017款 18T 自动精英型", "330100", "杭州", 6.3, 5.7, 2017),
            new Car("c1016", "b06", "日产", "s061", "轩逸", "轩逸 2020款 1.6L CVT 舒适版", "330100", "杭州", 9.1, 1.4, 2020),
            new Car("c1017", "b06", "日产", "s062", "天籁", "天籁 2018款 2.0L XL 舒适版", "440100", "广州", 13.6, 3.7, 2018),
            new Car("c1018", "b06", "日产", "s061", "轩逸", "轩逸 2016款 1.6XV CVT 尊享版", "330300", "温州", 6.1, 8.2, 2016),
            new Car("c1019", "b07", "奥迪", "s071", "奥迪A4L", "奥迪A4L 2019款 40TFSI 时尚型", "330100", "杭州", 26.4, 2.9, 2019),
            new Car("c1020", "b07", "奥迪", "s072", "奥迪Q5L", "奥迪Q5L 2018款 40TFSI 荣享进取型", "310100", "上海", 31.2, 3.5, 2018),
            new Car("c1021", "b07", "奥迪", "s071", "奥迪A4L", "奥迪A4L 2017款 40TFSI 进取型", "330100", "杭州", 19.8, 5.3, 2017),
            new Car("c1022", "b01", "大众", "s013", "途观L", "途观L 2019款 330TSI 自动两驱豪华版", "330100", "杭州", 18.9, 2.2, 2019),
            new Car("c1023", "b02", "丰田", "s023", "RAV4荣放", "RAV4荣放 2018款 2.0L CVT 两驱风尚版", "330100", "杭州", 14.7, 3.3, 2018),
            new Car("c1024", "b03", "本田", "s033", "CR-V", "CR-V 2019款 240TURBO CVT 两驱舒适版", "330100", "杭州", 16.2, 2.8, 2019),
            new Car("c1025", "b06", "日产", "s063", "奇骏", "奇骏 2017款 2.0L CVT 舒适版", "330100", "杭州", 11.4, 6.0, 2017)));

    /** Each user's compare list (car ids), by user id. */
    private final Map<String, Set<String>> compared = new ConcurrentHashMap<>();

    private MallEndpoints() {
        // Each shop's stock (ShopEndpoints' shops): the cars of the cities that have a shop.
        String[][] stock = {
                {"sh001", "c1001", "c1007", "c1013", "c1019", "c1023"},
                {"sh002", "c1002", "c1008", "c1015", "c1021", "c1024"},
                {"sh003", "c1004", "c1010", "c1016", "c1022", "c1025"},
                {"sh004", "c1003", "c1012"},
                {"sh005", "c1005", "c1011", "c1020"}};
        for (String[] shop : stock) {
            for (int i = 1; i < shop.length; i++) {
                car(shop[i]).at(shop[0]);
            }
        }
    }

    public static MallEndpoints of(StubServer server) {
        synchronized (installed) {
            return installed.get(server);
        }
    }

    /** Puts a car on sale. */
    public void add(Car car) {
        cars.add(car);
    }

    public static void install(StubServer server) {
        MallEndpoints e = new MallEndpoints();
        synchronized (installed) {
            installed.put(server, e);
        }
        server.route("/v1/searchApi/searchCar.json", r -> e.searchCar(server, r));
        server.route("/v1/menuApi/queryMenus.json", r -> e.menus());
        server.route("/v1/menuApi/querySingleMenu.json", e::singleMenu);
        server.route("/v1/menuApi/queryMoreFilter.json", r -> e.moreFilter());
        server.route("/v2/searchConfigApi/getSearchText.json", r -> {
            // The guide word is the series with the most cars on sale.
            List<Map<String, Object>> words = e.hotWords();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("status", !words.isEmpty());
            data.put("searchWord", words.isEmpty() ? null : words.get(0).get("searchWord"));
            return data;
        });
        server.route("/v1/contrastApi/addContrastCar.json", r -> {
            StubServer.User user = server.user(r);
            String carId = r.param("carId");
            if (e.car(carId) == null) {
                throw new StubServer.Failure(400, "no car " + carId);
            }
            Set<String> list = e.compared.computeIfAbsent(user.userId, k -> new LinkedHashSet<String>());
            if ("1".equals(r.param("status"))) {
                list.add(carId);
            } else if ("0".equals(r.param("status"))) {
                list.remove(carId);
            } else {
                throw new StubServer.Failure(400, "status must be 1 or 0");
            }
            return null;
        });
        server.route("/v1/searchApi/getSeriesCardListView.json", r -> e.seriesCards(server, r));
        server.route("/v1/guessApi/querySurroundCityCar.json", r -> e.surroundCityCar(server, r));
        server.route("/v2/searchConfigApi/getHotWordList.json", r -> e.hotWords());
        server.route("/v1/searchApi/suggestKeyword.json", r -> {
            String keyword = r.param("keyword");
            List<String> series = new ArrayList<>();
            if (keyword != null && !keyword.trim().isEmpty()) {
                for (Car car : e.cars) {
                    String name = car.brandName + car.seriesName;
                    if (name.toLowerCase().contains(keyword.trim().toLowerCase()) && !series.contains(car.seriesName)) {
                        series.add(car.seriesName);
                    }
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("allSeries", series);
            return data;
        });
    }

    /** The series with the most cars on sale first. */
    private List<Map<String, Object>> hotWords() {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Car car : cars) {
            counts.merge(car.seriesName, 1, Integer::sum);
        }
        List<Map.Entry<String, Integer>> ranked = new ArrayList<>(counts.entrySet());
        ranked.sort((x, y) -> y.getValue() - x.getValue());
        List<Map<String, Object>> words = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : ranked) {
            Map<String, Object> word = new LinkedHashMap<>();
            word.put("wid", String.valueOf(words.size() + 1));
            word.put("searchWord", entry.getKey());
            words.add(word);
        }
        return words;
    }

    private Car car(String carId) {
        for (Car car : cars) {
            if (car.carId.equals(carId)) return car;
        }
        return null;
    }

    private static Map<String, Object> option(String showName, String value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("showName", showName);
        m.put("value", value);
        return m;
    }

    private static Map<String, Object> slider(String values, String unitStr) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("unit", 1);
        m.put("values", values);
        m.put("unitStr", unitStr);
        m.put("skip", false);
        return m;
    }

    /** The four menus of the list bar, sort first; the sort menu's code is the default sort. */
    private Object menus() {
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> sort = option("智能排序", "sort");
        sort.put("code", "smartSorting");
        list.add(sort);
        list.add(option("品牌", "brandCode"));
        list.add(option("价格", "price"));
        list.add(option("筛选", "filter"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return data;
    }

    /** One menu's options: the sorts the search knows, or price ranges (in 10,000 yuan) and a slider. */
    private Object singleMenu(StubServer.Request r) {
        String type = r.param("menuType");
        List<Map<String, Object>> values = new ArrayList<>();
        Map<String, Object> data = new LinkedHashMap<>();
        if ("sort".equals(type)) {
            values.add(option("智能排序", "smartSorting"));
            values.add(option("价格最低", "lowestPrice"));
            values.add(option("价格最高", "highestPrice"));
            values.add(option("最新上架", "newsOnShelf"));
            values.add(option("里程最少", "minimumMileage"));
            values.add(option("车龄最短", "shortestCarAge"));
        } else if ("price".equals(type)) {
            values.add(option("不限", null));
            values.add(option("5万以下", "0-5"));
            values.add(option("5-10万", "5-10"));
            values.add(option("10-15万", "10-15"));
            values.add(option("15-20万", "15-20"));
            values.add(option("20-30万", "20-30"));
            values.add(option("30万以上", "30-"));
            data.put("slider", slider("0,5,10,15,20,30,50,不限", "万"));
        } else {
            throw new StubServer.Failure(400, "no menu " + type);
        }
        data.put("values", values);
        return data;
    }

    /** The more-filter groups: car age (years) and mileage (10,000 km), each a slider. */
    private Object moreFilter() {
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> age = new LinkedHashMap<>();
        age.put("countPerLine", "1");
        age.put("title", "车龄");
        age.put("key", "carAge");
        age.put("slider", slider("0,1,2,3,4,5,6,7,8,不限", "年"));
        list.add(age);
        Map<String, Object> mileage = new LinkedHashMap<>();
        mileage.put("countPerLine", "1");
        mileage.put("title", "里程");
        mileage.put("key", "mileage");
        mileage.put("slider", slider("0,1,2,3,4,5,6,7,8,9,10,不限", "万公里"));
        list.add(mileage);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return data;
    }

    /** The cars that pass every filter sent: city (or province), brand, series, keyword, price range. */
    private List<Car> matching(StubServer.Request r) {
        String city = r.param("cityCode");
        String province = r.param("provinceCode");
        String brand = r.param("brandCode");
        String series = r.param("seriesCode");
        String keyword = r.param("keyword");
        String shop = r.param("shopCode");
        double[] price = range(r.param("price"));
        double[] age = range(r.param("carAge"));
        double[] mileage = range(r.param("mileage"));
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        List<Car> result = new ArrayList<>();
        for (Car car : cars) {
            if (notEmpty(city)) {
                if (!city.equals(car.cityCode)) continue;
            } else if (notEmpty(province) && !province.equals(car.province())) {
                continue;
            }
            if (notEmpty(shop) && !shop.equals(car.shopCode)) continue;
            if (notEmpty(brand) && !brand.equals(car.brandCode)) continue;
            if (notEmpty(series) && !series.equals(car.seriesCode)) continue;
            if (notEmpty(keyword) && !(car.brandName + car.seriesName + car.modelName).toLowerCase()
                    .contains(keyword.trim().toLowerCase())) continue;
            if (price != null && (car.price < price[0] || car.price > price[1])) continue;
            if (age != null && (thisYear - car.year < age[0] || thisYear - car.year > age[1])) continue;
            if (mileage != null && (car.mileage < mileage[0] || car.mileage > mileage[1])) continue;
            result.add(car);
        }
        String sort = r.param("sort");
        if ("priceAsc".equals(sort) || "lowestPrice".equals(sort)) {
            result.sort(Comparator.comparingDouble(c -> c.price));
        } else if ("priceDesc".equals(sort) || "highestPrice".equals(sort)) {
            result.sort(Comparator.comparingDouble((Car c) -> c.price).reversed());
        } else if ("newest".equals(sort) || "shortestCarAge".equals(sort)) {
            result.sort(Comparator.comparingInt((Car c) -> c.year).reversed());
        } else if ("minimumMileage".equals(sort)) {
            result.sort(Comparator.comparingDouble(c -> c.mileage));
        } else if ("newsOnShelf".equals(sort)) {
            // The cars put on sale last first.
            Collections.reverse(result);
        }
        return result;
    }

    private Object searchCar(StubServer server, StubServer.Request r) {
        List<Car> found = matching(r);
        int pageSize = number(r.param("pageSize"), 20);
        int pageNo = number(r.param("pageNo"), 1);
        if (pageSize <= 0 || pageNo <= 0) {
            throw new StubServer.Failure(400, "pageNo and pageSize must be positive");
        }
        int totalPage = (found.size() + pageSize - 1) / pageSize;
        List<Map<String, Object>> items = new ArrayList<>();
        Set<String> compare = Collections.emptySet();
        if (r.token != null) {
            try {
                compare = compared.getOrDefault(server.user(r).userId, compare);
            } catch (StubServer.Failure guest) {
                // A guest's list shows no car as compared.
            }
        }
        for (int i = (pageNo - 1) * pageSize; i < Math.min(found.size(), pageNo * pageSize); i++) {
            Map<String, Object> item = found.get(i).item(server);
            item.put("hasContrast", compare.contains(found.get(i).carId));
            item.put("detailUrl", server.url() + "car/detail?carId=" + found.get(i).carId);
            items.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("currentIndex", pageNo);
        data.put("pageSize", pageSize);
        data.put("totalNumber", found.size());
        data.put("totalPage", totalPage);
        data.put("items", items);
        return data;
    }

    /** The series of the brand named, with the number of cars of each in the city or province. */
    private Object seriesCards(StubServer server, StubServer.Request r) {
        String brandName = r.param("brandName");
        Map<String, Object> data = new LinkedHashMap<>();
        Map<String, Map<String, Object>> cards = new LinkedHashMap<>();
        for (Car car : matching(r)) {
            if (brandName == null || !(brandName.equals(car.brandName) || brandName.equals(car.seriesName))) continue;
            data.put("brandCode", car.brandCode);
            data.put("brandName", car.brandName);
            Map<String, Object> card = cards.get(car.seriesCode);
            if (card == null) {
                card = new LinkedHashMap<>();
                card.put("seriesCode", car.seriesCode);
                card.put("seriesName", car.seriesName);
                card.put("seriesImageUrl", server.picture(car.seriesCode + ".png"));
                card.put("carNum", 0);
                cards.put(car.seriesCode, card);
            }
            card.put("carNum", (Integer) card.get("carNum") + 1);
        }
        data.put("seriesCards", new ArrayList<>(cards.values()));
        return data;
    }

    /** Cars of the other cities of the chosen city's province, less the ones excluded. */
    private Object surroundCityCar(StubServer server, StubServer.Request r) {
        String city = r.param("cityCode");
        String exclude = r.param("excludeCarIdList");
        int showNum = number(r.param("showNum"), 60);
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Map<String, Object>> cities = new LinkedHashMap<>();
        if (notEmpty(city)) {
            String province = city.substring(0, 2) + "0000";
            for (Car car : cars) {
                if (city.equals(car.cityCode) || !province.equals(car.province())) continue;
                if (exclude != null && Arrays.asList(exclude.split(",")).contains(car.carId)) continue;
                if (list.size() >= showNum) break;
                list.add(car.item(server));
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("cityName", car.cityName);
                c.put("cityCode", car.cityCode);
                cities.put(car.cityCode, c);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("carListViews", list);
        data.put("cityList", new ArrayList<>(cities.values()));
        data.put("type", "SURROUND_CITY");
        return data;
    }

    private static double[] range(String price) {
        if (!notEmpty(price) || !price.contains("-")) return null;
        String[] parts = price.split("-", -1);
        double min = parts[0].isEmpty() ? 0 : Double.parseDouble(parts[0]);
        double max = parts[1].isEmpty() ? Double.MAX_VALUE : Double.parseDouble(parts[1]);
        return new double[]{min, max};
    }

    private static int number(String s, int fallback) {
        try {
            return notEmpty(s) ? Integer.parseInt(s.trim()) : fallback;
        } catch (NumberFormatException e) {
            throw new StubServer.Failure(400, "not a number: " + s);
        }
    }

    private static boolean notEmpty(String s) {
        return s != null && !s.isEmpty();
    }
}
