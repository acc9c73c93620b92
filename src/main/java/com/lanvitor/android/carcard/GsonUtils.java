/*
 * Holds one lazily built Gson whose boolean and int adapters accept loosely typed JSON. Each
 * adapter reads whichever token arrives (boolean, number, string or null) and coerces it into the
 * requested type. getGson uses double-checked locking on the volatile field, so the instance is
 * built once and then shared by all threads.
 */
package com.lanvitor.android.carcard;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class GsonUtils {
    private GsonUtils() {

    }

    /**
     * volatile makes the fully built instance visible to other threads before they skip the lock.
     */
    private static volatile Gson sGson;

    public static Gson getGson() {
        if (sGson == null) {
            synchronized (GsonUtils.class) {
                if (sGson == null) {
                    TypeAdapter booleanTypeAdapter = new BooleanTypeAdapter();
                    TypeAdapter integerTypeAdapter = new IntegerTypeAdapter();
                    // Each adapter is registered for both the primitive and the boxed type, so int
                    // and Integer fields parse the same way, and so do boolean and Boolean fields.
                    sGson = new GsonBuilder()
                            .registerTypeAdapter(Boolean.class, booleanTypeAdapter)
                            .registerTypeAdapter(boolean.class, booleanTypeAdapter)
                            .registerTypeAdapter(int.class, integerTypeAdapter)
                            .registerTypeAdapter(Integer.class, integerTypeAdapter)
                            .create();
                }
            }
        }
        return sGson;
    }

    private static class BooleanTypeAdapter extends TypeAdapter<Boolean> {
        @Override
        public void write(JsonWriter out, Boolean value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value);
            }
        }

        @Override
        public Boolean read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            Boolean r;
            switch (token) {
                //1、后端返回的true或false无影响
                case BOOLEAN:
                    r = in.nextBoolean();
                    break;
                //2、后台返回的null无影响
                case NULL:
                    in.nextNull();
                    r = null;
                    break;
                //3、返回0或1,转为true或false
                case NUMBER:
                    // Any non-zero number is true: 2 gives true and 0 gives false. A number that
                    // is not an exact int makes nextInt throw.
                    r = (in.nextInt() != 0);
                    break;
                //4、返回的"true"时，转为true;"false"或空字符串时，转为false
                case STRING:
                    String value = in.nextString();
                    // parseBoolean ignores case, so "TRUE" gives true, while any other text, such
                    // as "yes", gives false.
                    r = value.isEmpty() ? false : Boolean.parseBoolean(value);
                    break;
                default:
                    // Arrays and objects end up here and abort parsing.
                    throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + token);
            }
            return r;
        }
    }

    private static class IntegerTypeAdapter extends TypeAdapter<Integer> {
        @Override
        public void write(JsonWriter out, Integer value) throws IOException {
        }

        @Override
        public Integer read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            Integer r;
            switch (token) {
                //1、后端返回的true或false，转为1或0
                case BOOLEAN:
                    r = in.nextBoolean() ? 1 : 0;
                    break;
                //2、后台返回的null无影响
                case NULL:
                    in.nextNull();
                    r = null;
                    break;
                //3、返回的数据类型为整型时，无影响
                case NUMBER:
                    r = (int) in.nextInt();
                    break;
                //4、返回的"123",转为数值123;空字符串时，转为0
                case STRING:
                    String value = in.nextString();
                    // "123" becomes 123 and an empty string becomes 0; non-numeric text such as
                    // "abc" makes Integer.valueOf throw NumberFormatException.
                    r = value.isEmpty() ? 0 : Integer.valueOf(value);
                    break;
                default:
                    throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + token);
            }
            return r;
        }
    }
}
