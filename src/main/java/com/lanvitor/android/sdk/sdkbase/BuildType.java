/*
 * Names the four build environments and turns the current one into a value. The value comes either
 * from a Selector with one method per environment or from indexing an array in declaration order.
 */
package com.lanvitor.android.sdk.sdkbase;

import android.support.annotation.NonNull;

public enum BuildType {
    DEV("dev"), TEST("test"), PRE(""), PROD("prod");

    @NonNull
    public static BuildType getOrThrow(String s) {
        for (BuildType buildType : values()) {
            if (buildType.mText.equalsIgnoreCase(s)) {
                return buildType;
            }
        }

        throw new IllegalArgumentException("Not recognized build type: " + s);
    }

    private final String mText;

    BuildType(String s) {
        mText = s;
    }

    public interface Selector<T> {
        T onBuildTypeDev();
        T onBuildTypeTest();
        T onBuildTypePre();
        T onBuildTypeProd();
    }

    public <T> T select(Selector<T> selector) {
        switch (this) {
            case DEV:
                return selector.onBuildTypeDev();

            case TEST:
                return selector.onBuildTypeTest();

            case PRE:
                return selector.onBuildTypePre();

            case PROD:
                return selector.onBuildTypeProd();

            default:
                throw new RuntimeException("lack of branch in BuildType.select()");
        }
    }

    public <T> T select(T[] values) {
        // The array must hold exactly one value per constant, ordered DEV, TEST, PRE, PROD. For
        // example, PRE with {a, b, c, d} yields c.
        if (values.length != values().length) {
            throw new IllegalArgumentException();
        }

        return values[ordinal()];
    }
}
