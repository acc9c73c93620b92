/*
 * Find-car endpoints of the stand-in server (host aolai): the form's headline (its introduction and
 * tabs), the SMS or voice code for the form's phone, the phone checks against that code, and the
 * find-car clue. It keeps the headlines an operator publishes and the clues it is sent, and answers
 * from those; the codes are the login endpoints' own, so the same code also signs the guest in.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class FindCarEndpoints {

    private static final Map<StubServer, FindCarEndpoints> installed = new WeakHashMap<>();

    private final Map<String, Map<String, Object>> headlines = new ConcurrentHashMap<>();
    private final List<Map<String, String>> clues = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private FindCarEndpoints() {
        List<Map<String, Object>> tabs = new ArrayList<>();
        tabs.add(tab("/img/findcar/1.png", "专属顾问", "顾问一对一跟进，帮您筛选合适的车源"));
        tabs.add(tab("/img/findcar/2.png", "全国车源", "从全国车源中为您找车"));
        tabs.add(tab("/img/findcar/3.png", "极速响应", "提交后顾问尽快与您联系"));
        publishHeadline("taoche", "告诉我们您想要的车，顾问帮您找", "/img/findcar/title.png", tabs);
    }

    public static FindCarEndpoints of(StubServer server) {
        synchronized (installed) {
            return installed.get(server);
        }
    }

    /** An operator publishes the headline shown above the form under this key. */
    public void publishHeadline(String key, String introduction, String img, List<Map<String, Object>> childHeadline) {
        Map<String, Object> headline = new LinkedHashMap<>();
        headline.put("introduction", introduction);
        headline.put("img", img);
        headline.put("childHeadline", childHeadline);
        headlines.put(key, headline);
    }

    public static Map<String, Object> tab(String img, String headlineName, String introduction) {
        Map<String, Object> tab = new LinkedHashMap<>();
        tab.put("img", img);
        tab.put("headlineName", headlineName);
        tab.put("introduction", introduction);
        return tab;
    }

    /** The find-car clues received, in order. */
    public List<Map<String, String>> clues() {
        synchronized (clues) {
            return new ArrayList<>(clues);
        }
    }

    public static void install(StubServer server) {
        FindCarEndpoints e = new FindCarEndpoints();
        synchronized (installed) {
            installed.put(server, e);
        }
        server.route("/v1/serviceAssuranceApi/getHeadline.json", r -> {
            Map<String, Object> headline = e.headlines.get(String.valueOf(r.param("key")));
            if (headline == null) {
                throw new StubServer.Failure(404, "没有该内容");
            }
            return headline;
        });
        server.route("/v1/loginApi/sendMobileCaptcha.json", r -> {
            LoginEndpoints.of(server).textForDirectLogin(r.param("phone"), r.param("msgType"));
            return null;
        });
        server.route("/v1/consumerApi/checkPhoneExist.json", r -> {
            checkCode(server, r);
            return null;
        });
        server.route("/v1/consumerApi/checkPhoneWhitToken.json", r -> {
            checkCode(server, r);
            return null;
        });
        server.route("/v1/clueApi/findCar.json", r -> {
            if (isEmpty(r.param("cityCode")) || isEmpty(r.param("cityName"))) {
                throw new StubServer.Failure(LoginEndpoints.CODE_REJECTED, "请选择城市");
            }
            if (r.param("phone") == null || !r.param("phone").matches("1\\d{10}")) {
                throw new StubServer.Failure(LoginEndpoints.CODE_REJECTED, "手机号格式不正确");
            }
            e.clues.add(new LinkedHashMap<>(r.params));
            return null;
        });
    }

    /** The code must be the one last texted to the phone; checking it leaves it for the login that follows. */
    private static void checkCode(StubServer server, StubServer.Request r) {
        String sent = LoginEndpoints.of(server).textedCode(String.valueOf(r.param("phone")));
        if (sent == null || !sent.equals(r.param("captcha"))) {
            throw new StubServer.Failure(LoginEndpoints.CODE_REJECTED, "验证码错误");
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
