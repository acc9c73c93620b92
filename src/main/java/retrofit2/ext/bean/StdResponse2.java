/*
 * A serializable response envelope holding status fields and a payload, plus a second payload
 * converted from the first on request.
 */
package retrofit2.ext.bean;

import java.io.Serializable;

import retrofit2.ext.Transformable;

/**
 * Standard envelope typed by both its data D and the type R that the data transforms into.
 */
public final class StdResponse2<D, R> implements Serializable {
    private boolean success;
    private int code;
    private String msg;
    private String traceId;
    private D data;
    /**
     * Transient, so it is not serialized; it stays null until performTransform converts the data.
     */
    private transient R mDataTransformed;

    /**
     * Transforms data that is a D and Transformable into an R; a result of another type throws
     * ClassCastException.
     */
    public void performTransform(Class<D> dataClass, Class<R> transformedClass) {
        // Does nothing when data is null, not a D, or not Transformable, so any earlier converted
        // value stays in place.
        if (dataClass.isInstance(data) && data instanceof Transformable) {
            mDataTransformed = transformedClass.cast(((Transformable) data).transform());
        }
    }

    public D getData() {
        return data;
    }

    public R getDataTransformed() {
        return mDataTransformed;
    }
}
