/*
 * Rewrites one custom route into its container route by filling a template. Placeholders in braces
 * take values from the incoming query, and HOST_ placeholders take the configured host mapping.
 * Missing placeholders are removed together with their query parameter, path segment or JSON
 * member, including inside a URL-encoded url= value for H5 or props= JSON for RN. Query parameters
 * no placeholder consumed are then merged into the outer route, the inner url or the props JSON.
 * The marker parameter goes back on the outer route, and the '#' suffix captured by
 * RealProtocolProcessor is appended last.
 */
package com.lanvitor.biz_router;

import android.text.TextUtils;

import com.lanvitor.android.router.core.QueryParams;
import com.lanvitor.android.router.core.Uri;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProtocolHandler {
    //type : 0|1|2 ,0 native, 1 H5, 2 RN
    public int type;

    public HashMap<String, String> paramsMap;//paramsMap<paramValue,paramName>


    /**
     * Template with {name}, {name?} and {HOST_key} placeholders, copied from the route table.
     */
    public String container_route;

    //解析时填入
    public String domain;
    private String cache;//编解码后的字符串头

    /**
     * Matches a brace token holding no '{', '|' or ':', so JSON objects inside props, which
     * contain ':', are not taken as placeholders.
     */
    private static final Pattern PATTERN_VARIABLE = Pattern.compile("\\{([^{|:]*?)\\}");
    /**
     * Captures the first url value up to the next '&', still URL-encoded; PATTERN_PROPS does the
     * same for props.
     */
    private static final Pattern PATTERN_URL = Pattern.compile("url=([^&]*)");
    private static final Pattern PATTERN_PROPS = Pattern.compile("props=([^&]*)");

    public String parse(Uri uri) throws Exception {
        String transit = this.container_route;
        // A repeated query key keeps its last value. Entries are removed as placeholders consume
        // them, so whatever remains afterwards is an extra parameter.
        HashMap<String, String> currentParams = convertParamStringToMap(QueryParams.splitQuery(uri.getQuery()));

        // The matcher scans the original template, so replacements made in transit do not change
        // which placeholders are visited.
        Matcher matcher = PATTERN_VARIABLE.matcher(transit);
        while (matcher.find()) {
            String variable = matcher.group();
            transit = parseUnEncoded(currentParams, variable, transit);
        }

        boolean existCode = false;
        // Anything still in braces here is a missing placeholder that was not a whole query value,
        // such as one inside the url path or the props JSON; parseEncoded deletes it.
        matcher = PATTERN_VARIABLE.matcher(transit);
        while (matcher.find()) {
            String variable = matcher.group();
            transit = parseEncoded(variable, transit);
            existCode = true;
        }

        // With no second-pass edit, cache is set here for H5 and RN so that extra params can still
        // be merged into the inner url or props below.
        if (!existCode) {
            if (type == RouterDTO.H5) {
                Matcher h5Matcher = PATTERN_URL.matcher(transit);
                if (h5Matcher.find()) {
                    cache = h5Matcher.group(1);
                }

            } else if (type == RouterDTO.RN) {
                Matcher rnMatcher = PATTERN_PROPS.matcher(transit);
                if (rnMatcher.find()) {
                    cache = rnMatcher.group(1);
                }
            }
        }

        if (currentParams.size() > 0) {

            HashMap<String, String> bizParams = new HashMap<>(); // 业务端用来标识是来自自定义协议的路由
            // Kept aside so it lands on the outer route rather than inside the url or props value.
            // For example, extras {x=1, fromBizRouter=1} on an H5 route give an inner url ending
            // "?x=1" and an outer route ending "&fromBizRouter=1".
            if (currentParams.get(BizRouter.BIZ_ROUTER_KEY) != null) {
                bizParams.put(BizRouter.BIZ_ROUTER_KEY, currentParams.remove(BizRouter.BIZ_ROUTER_KEY));
            }

            if (TextUtils.isEmpty(cache)) {
                transit = concatParams(transit.trim(), currentParams);
            } else if (type == RouterDTO.H5) {
                //需要使用 cache。
                String url = URLDecoder.decode(cache, "utf-8").trim();
                String result = concatParams(url, currentParams);
                String encodeResult = URLEncoder.encode(result, "utf-8");
                transit = transit.replace(cache, encodeResult);

            } else if (type == RouterDTO.RN) {
                //需要使用 cache
                String props = URLDecoder.decode(cache, "utf-8").trim();
                // Values are inserted raw, so {"a":1} with extra b=2 becomes {"a":1,"b":2}.
                String result = concatJson(props, currentParams);
                String encodeResult = URLEncoder.encode(result, "utf-8");
                transit = transit.replace(cache, encodeResult);
            }

            if (bizParams.size() > 0) {
                transit = concatParams(transit, bizParams);
            }
        }

        if (domain != null) {
            transit = transit.concat(domain);
        }

        return transit;

    }

    private String parseUnEncoded(HashMap<String, String> currentParams, String variable, String transit) throws Exception {
//  解析变量   {}
        String variableKey = variable.substring(1, variable.length() - 1); // key (无默认值或key是host映射)
        String value = currentParams.get(variableKey);// 优先从现有的参数中取值
        // HOST_ placeholders ignore the query; "{HOST_api}" is replaced by getHostMapping("api").
        if (variableKey.startsWith("HOST_")) { // 这种情况无默认值。
            String hostKey = variableKey.substring(variableKey.indexOf("HOST_") + "HOST_".length());
            String hostValue = BizRouter.mConfig.getHostMapping(hostKey);
            transit = transit.replace(variable, hostValue);
        } else if (value != null) {
            currentParams.remove(variableKey);
            transit = transit.replace(variable, value);
        } else {
            // A missing required placeholder "{id}" is rewritten to "{id?}" in both transit and
            // paramsMap, so the steps below and parseEncoded only see the optional form.
            if (!variableKey.endsWith("?")) {// {} => {?}.
                String newVariable = "{" + variableKey + "?}";
                transit = transit.replace(variable, newVariable);
                if (paramsMap.containsKey(variable)) {
                    paramsMap.put(newVariable, paramsMap.remove(variable));
                }
                variable = newVariable;
                variableKey = variableKey + '?';
            }

            // Strips the '?' so an optional "{id?}" is looked up as "id".
            variableKey = variableKey.substring(0, variableKey.length() - 1);
            value = currentParams.get(variableKey);//从现有参数中取值 key: === {}?
            if (value != null) {
                currentParams.remove(variableKey);
                transit = transit.replace(variable, value);
            } else {
                StringBuilder uTemp = new StringBuilder(transit);
                // 去除这个参数值的对应表达：
                String paramName = paramsMap.get(variable);//paramsMap <变量,参数名>
                // Only placeholders that form a whole query value are removed here; others stay as
                // "{id?}" for parseEncoded.
                if (paramName != null) {
                    String param = paramName + "=" + variable;
                    //暂时认为，只需要处理参数类型为变量的即可。其他固定值的需要在必传校验中提前处理好。
                    int i = uTemp.indexOf(param);
                    char preSymbol = uTemp.charAt(i - 1);
                    if (preSymbol == '?') {// ?xxxx=xx
                        int j = i + param.length();
                        if (j < uTemp.length() && uTemp.charAt(j) == '&') {
                            // ?xxxx=xx&xxx  =>  ?xxx=xx
                            uTemp.replace(j, j + 1, "?");
                        }
                        transit = uTemp.toString().replace("?" + param, "");
                    } else if (preSymbol != '&') {// &$tag={
                        throw new IllegalStateException("路由:" + transit + "," + param + "之前应该拼&或者？现在是：" + preSymbol);
                    } else {// aa=bb&$tag={}
                        transit = transit.replace("&" + param, "");
                    }
                }
            }
        }
        return transit;
    }

    private String parseEncoded(String variable, String transit) throws Exception {
        //暂时的认为：一次只能解析一个，即便 h5 类型与 rn 类型混合,即 uri 同时拥有 url=xxx 与 props=xxx

        String matchKey = variable.substring(1, variable.length() - 1);
        // s is the name without its trailing '?', which every placeholder reaching this method has
        // after the first pass.
        String s = matchKey.substring(0, matchKey.length() - 1);
//  解析变量   {}
        switch (type) {
            case RouterDTO.H5: {
                //写一段比较通用的解释方法，暂时不支持 h5 的变量使用。比如 url={str}{number}

                Matcher matcher = PATTERN_URL.matcher(transit);
                // The url value is decoded, edited and re-encoded, and cache ends up holding the
                // edited encoded value that later merging of extras uses.
                if (matcher.find()) {
                    cache = matcher.group(1);
                    String url = URLDecoder.decode(cache, "utf-8");
                    int index = url.indexOf(variable);


                    int preIndex = index - 1;
                    int nextIndex = index + variable.length();
                    if (nextIndex < url.length() && url.charAt(nextIndex) == '/') {// 3/  {tag}/
                        url = url.replace(variable + "/", "");
                    } else if (preIndex >= 0 && url.charAt(preIndex) == '/') {// 0  /{tag}
                        url = url.replace("/" + variable, "");
                    } else if (nextIndex < url.length() && url.charAt(nextIndex) == '&') {
                        //xx=xx&$tag={}   {}在中间  {tag}
                        Pattern var = Pattern.compile("[\\?|&]([^?&=]*)=\\{" + s + "\\?\\}");
                        Matcher variableMatcher = var.matcher(url);
                        if (variableMatcher.find()) {
                            url = url.replace(variableMatcher.group(1) + "=" + variable + '&', "");
                        } else {
                            throw new IllegalStateException("路由:" + transit + " " + variable + "附近格式错误");
                        }
                    } else {
                        //xx=xx&$tag={}    {}在行尾
                        Pattern var = Pattern.compile("[\\?|&][^=]*?=\\{" + s + "\\?\\}");
                        Matcher variableMatcher = var.matcher(url);
                        if (variableMatcher.find()) {
                            url = url.replace(variableMatcher.group(), "");
                        } else {
                            url = url.replace(variable, "");
                        }
                    }
                    cache = URLEncoder.encode(url, "utf-8");
                    transit = transit.replace(matcher.group(1), cache);

                } else {
                    throw new IllegalStateException("H5 路由应当包含 url 参数");
                }

                break;
            }
            case RouterDTO.RN: {
                //写一段比较通用的解释方法，暂时不支持 rn 的变量使用。比如 "value":"obj {obj?}"
                //暂时只支持 (value":"{video?}")
                Matcher matcher = PATTERN_PROPS.matcher(transit);
                if (matcher.find()) {
                    cache = matcher.group(1);
                    String json = URLDecoder.decode(cache, "utf-8");
                    // Matches a "key": member whose value is the placeholder, quoted or not; one
                    // adjacent comma is removed with it below.
                    Pattern var = Pattern.compile("\"([^\"]*?)\"\\s*:\\s*\"?\\{" + s + "\\?\\}\"?");
                    Matcher variableMatcher = var.matcher(json);
                    if (variableMatcher.find()) {
                        String vStr = variableMatcher.group();
                        int i = json.indexOf(vStr);
                        int pre = i - 1;
                        int next = i + vStr.length();
                        // Example: in {"a":1,"v":"{video?}"} the member has a comma before it, so
                        // ',"v":"{video?}"' is removed, giving {"a":1}.
                        if (next < json.length() && json.charAt(next) == ',') {
                            json = json.replace(vStr + ",", "");
                        } else if (pre >= 0 && json.charAt(pre) == ',') {
                            json = json.replace("," + vStr, "");
                        } else {
                            json = json.replace(vStr, "");
                        }
                    } else {
                        throw new IllegalStateException("路由:" + transit + " json格式有误");
                    }
                    cache = URLEncoder.encode(json, "utf-8");
                    transit = transit.replace(matcher.group(1), cache);

                } else {
                    throw new IllegalStateException("RN 路由应当包含 props 参数");
                }
                break;
            }
            // Native routes have no encoded value to edit, so any placeholder left after the first
            // pass fails here.
            default:
                throw new IllegalStateException("无法解析路由:" + transit);
        }
        return transit;
    }

    /**
     * splitQuery output alternates key and value, so the list is read in pairs.
     */
    private HashMap<String, String> convertParamStringToMap(List<String> split) throws Exception {
        HashMap<String, String> tempMap = new HashMap<>();
        for (int i = 0; i < split.size(); i += 2) {
            String key = split.get(i);
            String value = split.get(i + 1);
            tempMap.put(key, value);
        }
        return tempMap;

    }

    /**
     * Appends '?' or '&', then each pair followed by '&', then drops the last character; with no
     * params this drops the separator just added and returns protocol unchanged. It clears the
     * caller's map, and HashMap iteration decides the parameter order.
     */
    private String concatParams(String protocol, HashMap<String, String> params) {
        StringBuilder builder = new StringBuilder(protocol);
        // a=b&c=d
        if (protocol.contains("?")) {
            builder.append('&');
        } else {
            builder.append('?');
        }

        Set<Map.Entry<String, String>> set = params.entrySet();
        for (Map.Entry<String, String> entry : set) {
            String key = entry.getKey();
            String value = entry.getValue();
            builder.append(key).append('=').append(value).append('&');
        }
        params.clear();

        builder = builder.deleteCharAt(builder.length() - 1);

        return builder.toString();
    }

    /**
     * 增加的参数，不一定为 string，所以不能外套 ""；
     */
    private String concatJson(String json, HashMap<String, String> params) throws Exception {
        StringBuilder builder = new StringBuilder(json);
        // The input must end with '}', which is removed so members can be added before it is
        // restored.
        if (builder.charAt(builder.length() - 1) != '}') {
            throw new IllegalStateException("路由:" + container_route + " json格式错误");
        }

        builder.deleteCharAt(builder.length() - 1);

        // Any ':' counts as existing members and decides whether the first added pair needs a
        // leading comma; "{}" plus b=x gives {"b":x}.
        boolean hasParams = json.contains(":"); //json上是否有参数

        Set<Map.Entry<String, String>> set = params.entrySet();
        for (Map.Entry<String, String> entry : set) {
            String key = entry.getKey();
            String value = entry.getValue();

            if (hasParams) {
                builder.append(',');
            } else {
                hasParams = true;
            }

            builder.append('"').append(key).append('"')
                    .append(':')
                    .append(value);

        }
        builder.append('}');
        params.clear();
        return builder.toString();
    }


}
