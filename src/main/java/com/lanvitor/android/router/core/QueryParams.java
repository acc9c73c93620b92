/*
 * Converts between URL query strings and nested maps and lists, and also writes those structures
 * as JSON text. Parsing first runs splitQuery to cut the string into alternating name and value
 * entries. parseNameValues then turns each bracketed name into a path, and putNested walks or
 * creates the containers along that path. It picks a list when the next step is all digits or
 * empty and a map otherwise. toQueryString works the other way, pushing keys or indexes onto one
 * shared path list and flattening each leaf through buildKey, while the two toJson methods recurse
 * over the same structures.
 */
package com.lanvitor.android.router.core;

import android.support.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 解析URL条件
 * <p>
 * 1. a[]=1&a[]=2&a[]=3 结果为size为3的list
 * 2. a[2]=x&a[3]=y 会抛参数错误
 * 3. 参数名与值首尾的空格会在解析时被去除
 */
public final class QueryParams {
    //region parseQuery
    //使用LinkedHashMap来保证插入的顺序
    static List<Object> newList() {
        return new ArrayList<Object>();
    }

    static Map<String, Object> newMap() {
        return new LinkedHashMap<String, Object>();
    }

    /**
     * parse XXX=AAA&XXX=BBB&TTT=HH  to map
     */
    public static Map<String, Object> parseQuery(String queryString, boolean decode) {
        // Names are split from values before any decoding, so an encoded '&' or '=' inside a value
        // stays part of that value; the flag affects values only.
        return parseNameValues(splitQuery(queryString), decode);
    }

    /**
     * parse name value pair to map
     */
    public static Map<String, Object> parseNameValues(List<String> nameAndValues, boolean decode) {
        // Entries alternate name then value, so an odd size means a name has no value slot; a null
        // value slot means the name had no '='.
        if ((nameAndValues.size() & 1) != 0) {
            throw new IllegalArgumentException("nameAndValues.size() must be even");
        }

        Map<String, Object> queryMap = newMap();
        for (int i = 0, size = nameAndValues.size(); i < size; i += 2) {
            // Names are trimmed but never URL-decoded, so brackets and keys are matched exactly as
            // written.
            String name = nameAndValues.get(i).trim();
            String value = nameAndValues.get(i + 1);
            value = value == null ? null : value.trim();
            // An empty name without a value comes from a trailing or doubled '&' and names nothing.
            if (name.isEmpty() && value == null) {
                continue;
            }

            List<String> path = new ArrayList<String>();

            // near holds the index of the closing bracket; the body sets it before the loop's
            // update expression reads it.
            int near;
            // Worked example: for "a[b][0]" the first '[' is at 1 and its ']' at 3, giving "a" and
            // "b"; the next '[' is at 4 with ']' at 6, giving "0"; the path is ["a","b","0"].
            for (int j = name.indexOf('['); j >= 0; j = name.indexOf('[', near + 1)) {
                near = name.indexOf(']', j + 1);
                // A '[' with no later ']' gets -1 here; text between a ']' and the next '[', or
                // after the last ']', is dropped, so "a[b]x" gives ["a","b"].
                if (near <= 0) {
                    throw new IllegalArgumentException("bracket not in couples");
                }
                if (path.size() == 0) {
                    //add first path item
                    path.add(name.substring(0, j));
                }
                path.add(name.substring(j + 1, near));
            }

            // A name without brackets is one top-level key, so a repeated name such as a=1&a=2
            // ends up as a=2.
            if (path.size() == 0) {
                path.add(name);
            }

            // URLDecoder turns '+' into a space and throws IllegalArgumentException on a malformed
            // percent escape.
            value = value == null ? null : (decode ? urlDecode(value) : value);
            putNested(queryMap, path, value);
        }
        return queryMap;
    }

    @SuppressWarnings("unchecked")
    static void putNested(Map<String, Object> map, List<String> path, @Nullable String value) {
        // Every path item but the last is a container step and the last is the leaf key; for
        // ["a","0","x"] the steps are "a" and "0", and "x" receives the value.
        int length = path.size() - 1;
        Object target = map;
        for (int i = 0; i < length; i++) {
            String name = path.get(i);
            if (target instanceof Map) {
                Map<String, Object> objectMap = (Map<String, Object>) target;
                // An existing key must hold a container: a null left by a bare name, as in
                // "a&a[b]=1", throws here, and a String value fails on the following step.
                if (objectMap.containsKey(path.get(i))) {
                    target = objectMap.get(name);
                    if (target == null) {
                        throw new IllegalArgumentException();
                    }
                } else {
                    // The new container follows the next step: digits or empty (from "[]") make a
                    // list and anything else a map, so "a[]" creates a list and "a[x]" creates a
                    // map.
                    target = isDigits(path.get(i + 1)) ? newList() : newMap();
                    objectMap.put(name, target);
                }
            } else if (target instanceof List) {
                List<Object> objectList = (List<Object>) target;
                if (isDigits(name)) {
                    // isDigits accepts an empty step, but an empty step is rejected here between
                    // levels, so "a[][x]=1" throws and nested items under a list need an explicit
                    // index.
                    if (name.isEmpty()) {
                        throw new IllegalArgumentException("path cannot be empty");
                    }
                    // A digit run too long for an int makes Integer.valueOf throw
                    // NumberFormatException.
                    int c = Integer.valueOf(name);
                    // An index may reuse an existing element or append at exactly the list size,
                    // which keeps the list dense: after "a[0][x]=1", "a[1][y]=2" appends and
                    // "a[3][z]=3" throws.
                    if (c < objectList.size()) {
                        target = objectList.get(c);
                        if (target == null) {
                            throw new IllegalArgumentException();
                        }
                    } else if (c == objectList.size()) {
                        target = isDigits(path.get(i + 1)) ? newList() : newMap();
                        objectList.add(target);
                    } else {
                        throw new IllegalArgumentException("you must create array element one by one");
                    }

                } else {
                    throw new IllegalArgumentException("it's an array");
                }
            } else {
                throw new IllegalArgumentException("not a supported Collection");
            }
        }

        // The last path item is the leaf key, and target is the container reached by the walk
        // above.
        String name = path.get(path.size() - 1);
        if (target instanceof Map) {
            Map<String, Object> objectMap = (Map<String, Object>) target;
            // A pair such as "=5" reaches this point with an empty name at the top level and
            // throws.
            if (name.isEmpty()) {
                throw new IllegalArgumentException("map must specify a name of key");
            }
            objectMap.put(name, value);
        } else if (target instanceof List) {
            List<Object> objectList = (List<Object>) target;
            // A list leaf can only append, so "a[]=1&a[]=2" gives [1, 2], while "a[0]=1" throws
            // because its leaf name is not empty.
            if (!name.isEmpty()) {
                throw new IllegalArgumentException("list cannot specify name");
            }
            objectList.add(value);
        } else {
            // This is reached when the leaf's parent is a String or another plain value instead of
            // a container.
            throw new UnsupportedOperationException("cannot override this value");
        }
    }
    //endregion

    //region toQueryString & toJson
    public static String toQueryString(Map<String, Object> map, @Nullable List<String> parentList) {
        // The path list is shared across the recursion: each entry pushes its key and pops it
        // after writing, so the caller's list ends with its original contents. For example,
        // {a:{b:"1"}, c:null} becomes "a[b]=1&c".
        List<String> path = parentList == null ? new ArrayList<String>() : parentList;
        StringBuilder stringBuilder = new StringBuilder(33);
        for (Map.Entry<String, Object> element : map.entrySet()) {
            path.add(element.getKey());
            Object object = element.getValue();
            if (object instanceof String) {
                stringBuilder.append(buildKey(path)).append('=').append((String) object);
            } else if (object instanceof List) {
                stringBuilder.append(toQueryString((List<Object>) object, path));
            } else if (object instanceof Map) {
                //noinspection unchecked
                stringBuilder.append(toQueryString((Map) object, path));
            } else if (object == null) {
                // A null value writes only the key, which splitQuery reads back as a name with a
                // null value.
                stringBuilder.append(buildKey(path));
            } else {
                if (object.getClass().isArray()) {
                    // Arrays, primitive ones included, are converted to lists by reflection and
                    // written like list items.
                    stringBuilder.append(toQueryString(arrayToList(object), path));
                } else {
                    // Other values such as numbers are written with toString, and parsing reads
                    // them back as strings.
                    stringBuilder.append(buildKey(path)).append('=').append(object.toString());
                }
            }
            path.remove(path.size() - 1);
            stringBuilder.append('&');
        }
        // Each entry appended a trailing '&', so the last one is removed.
        if (stringBuilder.length() > 0) {
            //trim last &
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        return stringBuilder.toString();
    }

    public static String toQueryString(List<Object> list, @Nullable List<String> parentList) {
        List<String> path = parentList == null ? new ArrayList<String>() : parentList;
        StringBuilder stringBuilder = new StringBuilder(33);
        for (int i = 0, size = list.size(); i < size; i++) {
            Object object = list.get(i);
            if (object instanceof String) {
                // Leaf items get an empty index, giving "a[]=x", which putNested appends;
                // containers get their position, so ["x", {k:"v"}] under "a" becomes
                // "a[]=x&a[1][k]=v". Parsing that back works because index 1 equals the list size
                // at that moment.
                path.add("");
                stringBuilder.append(buildKey(path)).append('=').append((String) object);
            } else if (object instanceof List) {
                path.add(String.valueOf(i));
                stringBuilder.append(toQueryString((List<Object>) object, path));
            } else if (object instanceof Map) {
                path.add(String.valueOf(i));
                //noinspection unchecked
                stringBuilder.append(toQueryString((Map<String, Object>) object, path));
            } else if (object == null) {
                path.add("");
                stringBuilder.append(buildKey(path));
            } else {
                if (object.getClass().isArray()) {
                    path.add(String.valueOf(i));
                    stringBuilder.append(toQueryString(arrayToList(object), path));
                } else {
                    path.add("");
                    stringBuilder.append(buildKey(path)).append('=').append(object.toString());
                }
            }
            path.remove(path.size() - 1);
            stringBuilder.append('&');
        }
        if (stringBuilder.length() > 0) {
            //trim last &
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        return stringBuilder.toString();
    }

    private static List<Object> arrayToList(Object array) {
        // Array.get boxes primitive elements, so int[]{1,2} becomes a list of two Integer objects.
        int length = Array.getLength(array);
        List<Object> list = new ArrayList<Object>(length);
        for (int j = 0; j < length; j++) {
            list.add(Array.get(array, j));
        }
        return list;
    }

    /**
     * The first item is written bare and the rest bracketed, so ["a","b","0"] gives "a[b][0]"; an
     * empty path gives an empty string.
     */
    private static String buildKey(List<String> path) {
        StringBuilder builder = new StringBuilder(33);
        for (int j = 0, plen = path.size(); j < plen; j++) {
            if (j == 0) {
                builder.append(path.get(j));
            } else {
                builder.append('[').append(path.get(j)).append(']');
            }
        }
        return builder.toString();
    }

    /**
     * Numbers and Booleans are written unquoted, and other unknown objects are written as quoted
     * toString text; for example, {a:[1,"x"], b:null} gives {"a":[1,"x"],"b":null}.
     */
    public static String toJson(Map<String, Object> map) {
        StringBuilder stringBuilder = new StringBuilder(33);
        stringBuilder.append("{");
        for (Map.Entry<String, Object> element : map.entrySet()) {
            // Keys and string values have quotes, backslashes and control characters escaped.
            stringBuilder.append('"').append(escapeJson(element.getKey())).append("\":");
            Object object = element.getValue();
            if (object instanceof String) {
                stringBuilder.append('"').append(escapeJson((String) object)).append('"');
            } else if (object instanceof List) {
                stringBuilder.append(toJson((List<Object>) object));
            } else if (object instanceof Map) {
                //noinspection unchecked
                stringBuilder.append(toJson((Map<String, Object>) object));
            } else if (object instanceof Number || object instanceof Boolean) {
                stringBuilder.append(object.toString());
            } else if (object == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append('"').append(object.toString()).append('"');
            }
            stringBuilder.append(',');
        }
        // The opening brace already counts as one character, so only a length above 1 means a
        // trailing comma exists; an empty map yields {}.
        if (stringBuilder.length() > 1) {
            //trim last ,
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    public static String toJson(List<Object> list) {
        StringBuilder stringBuilder = new StringBuilder(33);
        stringBuilder.append("[");
        for (Object object : list) {
            if (object instanceof String) {
                stringBuilder.append('"').append(escapeJson((String) object)).append('"');
            } else if (object instanceof List) {
                stringBuilder.append(toJson((List<Object>) object));
            } else if (object instanceof Map) {
                //noinspection unchecked
                stringBuilder.append(toJson((Map<String, Object>) object));
            } else if (object instanceof Number || object instanceof Boolean) {
                stringBuilder.append(object.toString());
            } else if (object == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append('"').append(object.toString()).append('"');
            }
            stringBuilder.append(',');
        }
        // The same rule applies with the opening bracket, so an empty list yields [].
        if (stringBuilder.length() > 1) {
            //trim last ,
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
    //endregion

    //region helpers

    /**
     * list to map
     */
    public static Map<String, Object> listToMap(List list) {
        // Indexes become string keys in order, so [x, y] becomes {"0": x, "1": y}.
        Map<String, Object> map = newMap();
        for (int i = 0, size = list.size(); i < size; i++) {
            map.put(String.valueOf(i), list.get(i));
        }
        return map;
    }

    /**
     * 将string urldecode. (utf-8)
     */
    public static String urlDecode(String s) {
        try {
            // Every Java platform must support UTF-8, so the checked exception is not expected
            // here.
            return URLDecoder.decode(s, "utf-8");
        } catch (UnsupportedEncodingException neverHappens) {
            throw new RuntimeException("never happens");
        }
    }

    /**
     * split query parameter to a list
     * <p>
     * {@code one=1&two=2&three&&one=&four= }<br>
     * {@code ["one","1","two","2","three",null,"",null,"one","","four",""] }
     *
     * @param parameterQuery parameters query.
     * @return a list contains query name/value pairs.
     */
    public static List<String> splitQuery(String parameterQuery) {
        List<String> result = new ArrayList<String>();
        // Returning early keeps an empty query from producing the pair "" and null.
        if (parameterQuery.length() == 0) {
            return result;
        }

        // Looping while pos <= length lets a trailing '&' produce one more empty segment: "a=1&"
        // gives ["a","1","",null], and parseNameValues skips the empty nameless pair.
        for (int pos = 0, end; pos <= parameterQuery.length(); pos = end + 1) {
            //find first &
            end = parameterQuery.indexOf('&', pos);
            if (end == -1) {
                end = parameterQuery.length();
            }

            //find first = between pos and end
            int eq = parameterQuery.indexOf('=', pos);
            // indexOf searches past this segment, so an '=' beyond end belongs to a later pair;
            // "a&b=2" gives "a" with null, then "b" and "2".
            if (eq == -1 || eq > end) {
                //don't have = between pos and end
                result.add(parameterQuery.substring(pos, end));
                result.add(null);
            } else {
                //add name. including two=&
                result.add(parameterQuery.substring(pos, eq));
                //add value. include two=
                result.add(parameterQuery.substring(eq + 1, end));
            }
        }
        return result;
    }
    //endregion

    private static String escapeJson(String s) {
        StringBuilder builder = new StringBuilder(s.length() + 2);
        for (int i = 0, len = s.length(); i < len; i++) {
            char c = s.charAt(i);
            // Quotes and backslashes get a backslash prefix, so a"b becomes a\"b.
            if (c == '"' || c == '\\') {
                builder.append('\\').append(c);
            } else if (c < 0x20) {
                // Control characters below 0x20 become a six-character escape with four lowercase
                // hex digits, so a tab (0x09) ends in 0009; all other characters pass through
                // unchanged.
                builder.append(String.format("\\u%04x", (int) c));
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    private static boolean isDigits(CharSequence charSequence) {
        // Starting at true makes an empty sequence count as digits, which is how "[]" steps are
        // treated as list steps; "12" gives true, while "1a" and "-1" give false.
        boolean ok = true;
        for (int i = 0, len = charSequence.length(); i < len; i++) {
            char c = charSequence.charAt(i);
            if (c >= '0' && c <= '9') {
                ok = true;
            } else {
                ok = false;
                break;
            }
        }
        return ok;
    }

    /**
     * Throwing here also makes a reflective call to this private constructor fail, so no instance
     * can be created.
     */
    private QueryParams() {
        throw new UnsupportedOperationException();
    }
}
