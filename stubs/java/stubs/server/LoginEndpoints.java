/*
 * Login endpoints of the stand-in server (hosts aolai and sso): the captcha, the SMS code, phone +
 * code login, binding a login phone, token refresh and logout. It keeps the captcha tokens it gives
 * out, the codes it "texts" (printed, as an SMS gateway's log would show them) and the users'
 * login phones, and answers from those.
 */
package stubs.server;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class LoginEndpoints {

    /** Business failure: a wrong or used-up code, a captcha token that doesn't match, a bad number. */
    public static final int CODE_REJECTED = 400;

    private static final Map<StubServer, LoginEndpoints> installed = new WeakHashMap<>();

    private final StubServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> captchaTokens = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> loginPhones = new ConcurrentHashMap<>();
    private final Map<String, String> iids = new ConcurrentHashMap<>();
    /** Phones whose last code was texted for a one-step login (no captcha step before it). */
    private final Set<String> directLogins = ConcurrentHashMap.newKeySet();

    private LoginEndpoints(StubServer server) {
        this.server = server;
    }

    public static void install(StubServer server) {
        LoginEndpoints e = new LoginEndpoints(server);
        synchronized (installed) {
            installed.put(server, e);
        }
        // sso: the captcha step gives a token for the phone
        server.route("/loginApi/getCaptchaUrlByPhone", r -> {
            String phone = phone(r.param("phone"));
            String token = UUID.randomUUID().toString();
            e.captchaTokens.put(phone, token);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("token", token);
            return data;
        });
        server.route("/v1/loginApi/sendCaptchaV2.json", r -> {
            String phone = phone(r.param("phone"));
            e.checkCaptcha(phone, r.param("token"));
            e.text(phone, r.param("msgType"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("token", r.param("token"));
            return data;
        });
        server.route("/v1/loginApi/loginAppByPhone.json", r -> {
            String phone = phone(r.param("phone"));
            if (r.param("token") != null || !e.directLogins.contains(phone)) {
                e.checkCaptcha(phone, r.param("token"));
            }
            e.checkCode(phone, r.param("captcha"));
            e.directLogins.remove(phone);
            return e.login(phone, phone, null);
        });
        server.route("/v1/loginApi/sendBindCaptcha.json", r -> {
            e.text(phone(r.param("mobileNumber")), r.param("msgType"));
            return null;
        });
        server.route("/v1/loginApi/bindPhoneForRegister.json", r -> {
            String mobile = phone(r.param("mobile"));
            e.checkCode(mobile, r.param("captcha"));
            StubServer.User current = null;
            if (r.token != null && !r.token.isEmpty()) {
                current = server.user(r);
            }
            return current == null ? e.login(mobile, mobile, null) : e.login(current.phone, mobile, r.token);
        });
        server.route("/v1/loginApi/updateToken.json", r -> {
            StubServer.User u = server.user(r);
            String token = server.signIn(u.phone);
            server.signOut(r.token);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("token", token);
            return data;
        });
        server.route("/v1/loginApi/logout.json", r -> {
            server.user(r);
            server.signOut(r.token);
            return null;
        });
        server.route("/v1/loginApi/getAlipayLoginParam.json", r -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("paramStr", "target_id=" + UUID.randomUUID());
            return data;
        });
    }

    /** The login endpoints installed on this server. */
    public static LoginEndpoints of(StubServer server) {
        synchronized (installed) {
            return installed.get(server);
        }
    }

    /** The last code texted to the phone and not yet used, as the phone's owner would read it. */
    public String textedCode(String phone) {
        return codes.get(phone);
    }

    /** Texts a code for a one-step login (a form's own code, sendMobileCaptcha): it signs in without a captcha token. */
    public void textForDirectLogin(String phone, String msgType) {
        text(phone(phone), msgType);
        directLogins.add(phone);
    }

    /** The login phone the server holds for the user of this account phone. */
    public String loginPhone(String accountPhone) {
        return loginPhones.get(accountPhone);
    }

    private static String phone(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new StubServer.Failure(CODE_REJECTED, "手机号格式不正确");
        }
        return phone;
    }

    private void checkCaptcha(String phone, String token) {
        String issued = captchaTokens.get(phone);
        if (issued == null || !issued.equals(token)) {
            throw new StubServer.Failure(CODE_REJECTED, "图形验证已失效，请重新验证");
        }
    }

    private void checkCode(String phone, String code) {
        String sent = codes.get(phone);
        if (sent == null || !sent.equals(code)) {
            throw new StubServer.Failure(CODE_REJECTED, "验证码错误");
        }
        codes.remove(phone);
    }

    private void text(String phone, String msgType) {
        directLogins.remove(phone);
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone, code);
        System.out.println("[stub sms] " + msgType + " to " + phone + ": " + code);
    }

    /**
     * Signs the account's user in (or keeps the given session) and answers the login view: a user
     * signing in for the first time is "registered" and on their first login.
     */
    private Map<String, Object> login(String accountPhone, String loginPhone, String sessionToken) {
        boolean first = !iids.containsKey(accountPhone);
        if (first) {
            iids.put(accountPhone, UUID.randomUUID().toString());
        }
        String token = sessionToken != null ? sessionToken : server.signIn(accountPhone);
        StubServer.User u = server.user(new StubServer.Request("POST", "/", token));
        loginPhones.put(accountPhone, loginPhone);
        Map<String, Object> view = new LinkedHashMap<>();
        view.put("token", token);
        view.put("iid", iids.get(accountPhone));
        view.put("userId", u.userId);
        view.put("phone", u.phone);
        view.put("loginPhone", loginPhone);
        view.put("hadLoginPhone", true);
        view.put("isRegistered", first);
        view.put("isFirstLogin", first);
        Map<String, Object> consumerDto = new LinkedHashMap<>();
        consumerDto.put("consumerView", view);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("isBindPhone", true);
        data.put("consumerDto", consumerDto);
        return data;
    }
}
