/*
 * Parses a JSON response body with success, code, msg, traceId and data fields into a typed
 * holder. create builds a StdResponse<JSONObject> from a body string and returns null on any
 * exception. A caller can then run performTransformIfNeed to convert a Transformable payload and
 * read the result through getDataTransformed. The transformed value is transient, so Java
 * serialization does not keep it.
 */
package retrofit2.ext.bean;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.ext.Transformable;

/**
 *
 * Standard Response Wrapper
 *
 */

public final class StdResponse<T> implements Serializable {
    private boolean success;
    private int code;
    private String msg;
    private String traceId;
    private T data;
    private transient Object mDataTransformed;
    private Object tag;

    public static StdResponse<JSONObject> create(String body) {
        StdResponse<JSONObject> wrapper = null;
        try {
            JSONObject source = new JSONObject(body);
            wrapper = new StdResponse<>();
            // A missing "success" or "code" throws and create returns null; parseBoolean gives
            // false for any text other than "true", ignoring case.
            wrapper.success = Boolean.parseBoolean(source.getString("success"));
            // A non-integer code throws NumberFormatException, which the catch below turns into a
            // null result.
            wrapper.code = Integer.parseInt(source.getString("code"));
            wrapper.msg = source.optString("msg", "");
            wrapper.traceId = source.optString("traceId", "");

            Object rawData = source.opt("data");
            // An absent or JSON null "data" is accepted as null data, and so is an array (the list
            // responses); any other non-object value rejects the whole body.
            if (rawData != null && rawData != JSONObject.NULL && !(rawData instanceof JSONObject) && !(rawData instanceof JSONArray)) {
                throw new IllegalArgumentException("exist 'data' field but is not a JSONObject");
            }
            wrapper.data = (JSONObject) (rawData instanceof JSONObject ? rawData : null);
        } catch (Exception e) {
            wrapper = null;
        }
        return wrapper;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg != null ? msg : "";
    }

    public String getTraceId() {
        return traceId != null ? traceId : "";
    }

    public T getData() {
        return data;
    }

    public void performTransformIfNeed() {
        // Runs the transform only while no result is stored, so a transform that returns null runs
        // again on the next call.
        if (mDataTransformed == null && data instanceof Transformable) {
            mDataTransformed = ((Transformable) data).transform();
        }
    }

    public <R> R getDataTransformed() {
        // The cast is unchecked, so a wrong R fails where the caller uses the value.
        return (R) mDataTransformed;
    }

    public <R> R getDataTransformed(Class<R> clazz) {
        // Class.cast throws ClassCastException on a type mismatch and passes null through.
        return clazz.cast(mDataTransformed);
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return "{\"success\": " + success + ",\"code\": " + code + ",\"msg\": \"" + msg + "\",\"traceId\": \""
                + traceId + "\",\"data\": " + data + "}";
    }
}
