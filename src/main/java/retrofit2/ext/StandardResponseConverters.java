/*
 * Checks a business status in JSON responses for methods marked with StandardResponse. The next
 * converter in line decodes the body, and the decoded value is returned only when the raw JSON
 * shows success; otherwise it is thrown inside a BizFailureException. Success means the
 * annotation's key field holds one of its values, or, when key or values are empty, that
 * StdResponse parses the text as successful.
 */
package retrofit2.ext;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.ext.bean.StdResponse;
import retrofit2.ext.bean.StdResponse2;

public final class StandardResponseConverters extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        StandardResponse standardResponse = null;
        // The loop has no break, so if several annotations are StandardResponse, the last one
        // wins.
        for (Annotation annotation : annotations) {
            standardResponse = annotation instanceof StandardResponse ? (StandardResponse) annotation : standardResponse;
        }
        final Converter<ResponseBody, ?> nextConverter = retrofit.nextResponseBodyConverter(this, type, annotations);
        if (standardResponse == null || nextConverter == null) {
            return nextConverter;
        }
        final String key = standardResponse.key();
        final int[] values = standardResponse.value();
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                // string() consumes the body, so the text is kept for the status check and
                // re-wrapped with the same type for the next converter.
                String source = value.string();
                ResponseBody body = ResponseBody.create(value.contentType(), source);
                Object result = performNextConverter(type, nextConverter, body);
                if (key.length() > 0 && values.length > 0) {
                    try {
                        // The field is read as a string, then parsed to an int. With key "code"
                        // and values {0, 200}, {"code":"200"} returns the result, while
                        // {"code":"500"} or a missing field ends in the exception below.
                        int status = Integer.parseInt(new JSONObject(source).getString(key));
                        for (int code : values) {
                            if (status == code) {
                                return result;
                            }
                        }
                    } catch (JSONException ignore) {
                    }
                    throw new BizFailureException(result);
                } else {
                    StdResponse<JSONObject> stdResponse = StdResponse.create(source);
                    if (stdResponse == null || !stdResponse.isSuccess()) {
                        throw new BizFailureException(result);
                    }
                }
                return result;
            }
        };
    }

    private static Object performNextConverter(Type type, Converter<ResponseBody, ?> converter, ResponseBody body) throws IOException {
        Object result = converter.convert(body);
        // Lets the decoded value post-process itself; for StdResponse2, the type must be
        // parameterized, and the raw types of its first two type arguments are passed on.
        if (result instanceof Transformable) {
            ((Transformable) result).transform();
        } else if (result instanceof StdResponse) {
            ((StdResponse) result).performTransformIfNeed();
        } else if (result instanceof StdResponse2) {
            ((StdResponse2) result).performTransform(getRawType(getParameterUpperBound(0, (ParameterizedType) type)),
                    getRawType(getParameterUpperBound(1, (ParameterizedType) type)));
        }
        return result;
    }
}
