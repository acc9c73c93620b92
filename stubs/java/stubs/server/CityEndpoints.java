/*
 * The city endpoints of the stand-in server (the app's "second" host): provinces, cities and
 * districts from a small table of real administrative codes, the hot cities, the city a client's
 * address is located in, the plate cities of a car model, and whether a city has a shop for a
 * model. Locations, plates and shops are set by the operator (a test) through of(server).
 */
package stubs.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public final class CityEndpoints {

    private static final Map<StubServer, CityEndpoints> INSTANCES = Collections.synchronizedMap(new java.util.WeakHashMap<StubServer, CityEndpoints>());

    /** One area: code, name, parent code ("" for a province) and, for a province, its index letter. */
    private static final class Area {
        final String code, name, parent, letter;

        Area(String code, String name, String parent, String letter) {
            this.code = code;
            this.name = name;
            this.parent = parent;
            this.letter = letter;
        }
    }

    private static final List<Area> AREAS = Arrays.asList(
            new Area("110000", "北京", "", "B"),
            new Area("110100", "北京", "110000", null),
            new Area("110101", "东城区", "110100", null),
            new Area("110105", "朝阳区", "110100", null),
            new Area("310000", "上海", "", "S"),
            new Area("310100", "上海", "310000", null),
            new Area("310101", "黄浦区", "310100", null),
            new Area("310115", "浦东新区", "310100", null),
            new Area("330000", "浙江省", "", "Z"),
            new Area("330100", "杭州", "330000", null),
            new Area("330102", "上城区", "330100", null),
            new Area("330106", "西湖区", "330100", null),
            new Area("330108", "滨江区", "330100", null),
            new Area("330200", "宁波", "330000", null),
            new Area("330203", "海曙区", "330200", null),
            new Area("330300", "温州", "330000", null),
            new Area("440000", "广东省", "", "G"),
            new Area("440100", "广州", "440000", null),
            new Area("440106", "天河区", "440100", null),
            new Area("440300", "深圳", "440000", null),
            new Area("440304", "福田区", "440300", null),
            new Area("440305", "南山区", "440300", null),
            new Area("320000", "江苏省", "", "J"),
            new Area("320100", "南京", "320000", null),
            new Area("320500", "苏州", "320000", null),
            new Area("510000", "四川省", "", "S"),
            new Area("510100", "成都", "510000", null));

    private static final List<String> HOT_CITIES = Arrays.asList("110100", "310100", "440100", "440300", "330100", "510100");

    private final Map<String, String> locations = new ConcurrentHashMap<>();
    private final List<String[]> plates = Collections.synchronizedList(new ArrayList<String[]>());
    private final List<String[]> shops = Collections.synchronizedList(new ArrayList<String[]>());

    public static void install(StubServer server) {
        final CityEndpoints city = new CityEndpoints();
        INSTANCES.put(server, city);
        server.route("/v1/areaApi/queryCities.json", r -> city.queryCities(r.param("cityCode")));
        server.route("/v1/areaApi/queryUserHotCities.json", r -> {
            List<Object> list = new ArrayList<>();
            for (String code : HOT_CITIES) {
                list.add(city(area(code)));
            }
            return Collections.singletonMap("list", list);
        });
        server.route("/v1/areaApi/analysisLocation.json", r -> {
            Area area = area(city.locations.get(String.valueOf(r.address)));
            return area == null ? city(new Area("", "", "", null)) : city(area);
        });
        server.route("/v1/secondCarDetailApi/getPlateCities.json", r -> city.plateCities(r.param("modelCode")));
        server.route("/v1/areaApi/currentCityFit.json", r -> {
            Area area = byName(r.param("cityName"));
            boolean fit = false;
            synchronized (city.shops) {
                for (String[] shop : city.shops) {
                    fit |= area != null && shop[0].equals(r.param("modelCode")) && shop[1].equals(area.code);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("fit", fit);
            data.put("tip", fit ? "" : r.param("cityName") + "暂无门店");
            return data;
        });
    }

    public static CityEndpoints of(StubServer server) {
        return INSTANCES.get(server);
    }

    /** Requests from this IP address are located in the city of this code. */
    public void locate(String address, String cityCode) {
        locations.put(address, cityCode);
    }

    /** Cars of the model sold in the sale city carry the plate of the plate city. */
    public void addPlate(String modelCode, String saleCityCode, String plateCityCode) {
        plates.add(new String[]{modelCode, saleCityCode, plateCityCode});
    }

    /** A shop in the city serves the model. */
    public void addShop(String modelCode, String cityCode) {
        shops.add(new String[]{modelCode, cityCode});
    }

    /** Without a city code, the provinces with their cities under their index letters; with one, that city's districts. */
    private Map<String, List<Map<String, Object>>> queryCities(String cityCode) {
        Map<String, List<Map<String, Object>>> grouped = new TreeMap<>();
        if (cityCode != null && !cityCode.isEmpty()) {
            List<Map<String, Object>> districts = children(cityCode);
            if (!districts.isEmpty()) {
                grouped.put(cityCode, districts);
            }
            return grouped;
        }
        for (Area province : AREAS) {
            if (province.parent.isEmpty()) {
                Map<String, Object> dto = dto(province);
                dto.put("list", children(province.code));
                if (!grouped.containsKey(province.letter)) {
                    grouped.put(province.letter, new ArrayList<Map<String, Object>>());
                }
                grouped.get(province.letter).add(dto);
            }
        }
        return grouped;
    }

    /** The model's plate cities, one group per province of the sale city. */
    private Map<String, Object> plateCities(String modelCode) {
        Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<>();
        synchronized (plates) {
            for (String[] plate : plates) {
                if (!plate[0].equals(modelCode)) {
                    continue;
                }
                Area sale = area(plate[1]);
                Area registered = area(plate[2]);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("saleCityCode", sale.code);
                item.put("saleCityName", sale.name);
                item.put("plateCityCode", registered.code);
                item.put("plateCityName", registered.name);
                if (!groups.containsKey(sale.parent)) {
                    groups.put(sale.parent, new ArrayList<Map<String, Object>>());
                }
                groups.get(sale.parent).add(item);
            }
        }
        List<Object> list = new ArrayList<>();
        for (List<Map<String, Object>> cities : groups.values()) {
            list.add(Collections.singletonMap("cities", cities));
        }
        return Collections.<String, Object>singletonMap("list", list);
    }

    private static List<Map<String, Object>> children(String parent) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Area area : AREAS) {
            if (area.parent.equals(parent)) {
                list.add(dto(area));
            }
        }
        return list;
    }

    private static Map<String, Object> dto(Area area) {
        Map<String, Object> dto = new LinkedHashMap<>();
        dto.put("code", area.code);
        dto.put("name", area.name);
        return dto;
    }

    private static Map<String, Object> city(Area area) {
        Map<String, Object> city = new LinkedHashMap<>();
        city.put("cityCode", area.code);
        city.put("cityName", area.name);
        return city;
    }

    private static Area area(String code) {
        for (Area area : AREAS) {
            if (area.code.equals(code)) {
                return area;
            }
        }
        return null;
    }

    private static Area byName(String name) {
        for (Area area : AREAS) {
            if (!area.parent.isEmpty() && area.name.equals(name)) {
                return area;
            }
        }
        return null;
    }
}
