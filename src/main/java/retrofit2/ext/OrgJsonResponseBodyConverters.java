/*
 * A Retrofit converter factory for org.json types. Retrofit asks each factory in turn. This one
 * returns a converter only when the declared type is exactly JSONObject or JSONArray, and null
 * otherwise, so the next factory is tried. Both converters read the whole body as one string and
 * parse it.
 */
package retrofit2.ext;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converts response bodies declared as JSONObject or JSONArray; any other type is left to later
 * converters. A body that does not parse fails the call with an IOException.
 */
public final class OrgJsonResponseBodyConverters extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Compared by identity, so subclasses or parameterised types never match.
        if (type == JSONObject.class) {
            return new Converter<ResponseBody, JSONObject>() {
                @Override
                public JSONObject convert(ResponseBody value) throws IOException {
                    try {
                        return new JSONObject(value.string());
                    } catch (JSONException e) {
                        // Wrapping the parse error in an IOException makes Retrofit report it as a
                        // failed call.
                        throw new IOException(e);
                    } finally {
                        // Closed whether parsing succeeds or fails, so the body's resources are
                        // always released.
                        value.close();
                    }
                }
            };
        }
        if (type == JSONArray.class) {
            return new Converter<ResponseBody, JSONArray>() {
                @Override
                public JSONArray convert(ResponseBody value) throws IOException {
                    try {
                        return new JSONArray(value.string());
                    } catch (JSONException e) {
                        throw new IOException(e);
                    } finally {
                        value.close();
                    }
                }
            };
        }
        return null;
    }
}
