/*
 * A Retrofit converter factory for body and part parameters of simple types. It compares the
 * declared type by identity, so only File and the exact String and boxed classes match; a
 * primitive int parameter or a subclass does not. Returning null makes Retrofit try the next
 * factory.
 */
package com.lanvitor.android.sdk.network;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Turns request parts declared as String, a boxed primitive or File into a RequestBody: text as
 * text/plain, a File as its bytes. Other types are left to later converters.
 */
final class SimpleTypeRequestConverters extends Converter.Factory {

    private static final MediaType TEXT = MediaType.parse("text/plain; charset=UTF-8");
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        if (type == File.class) {
            return new Converter<File, RequestBody>() {
                @Override
                public RequestBody convert(File value) {
                    // The file is read when the body is written, not now, so it must still exist
                    // when the request is sent.
                    return RequestBody.create(OCTET_STREAM, value);
                }
            };
        }
        if (type == String.class || type == Boolean.class || type == Byte.class || type == Character.class
                || type == Short.class || type == Integer.class || type == Long.class
                || type == Float.class || type == Double.class) {
            return new Converter<Object, RequestBody>() {
                @Override
                public RequestBody convert(Object value) {
                    // String.valueOf gives each value's plain text. For example, Integer 42
                    // becomes 42 and Boolean true becomes true.
                    return RequestBody.create(TEXT, String.valueOf(value));
                }
            };
        }
        return null;
    }
}
