/*
 * Immutable value carrying one permission's name, whether it was granted, and whether a rationale
 * should be shown. equals and hashCode compare all three fields, so two results for the same name
 * differ if either flag differs.
 */
package com.lanvitor.android.sdk.media.permissions;

/**
 * 权限回调携带的Bean
 */
public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    /**
     * The two-argument form sets the rationale flag to false, so it equals a three-argument
     * instance only when that instance also passed false.
     */
    public Permission(String name, boolean granted) {
        this(name, granted, false);
    }

    public Permission(String name,
                      boolean granted,
                      boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        //权限请求没有获得授予，并且该权限不是“永不提示”状态时，此值为true
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Permission that = (Permission) o;

        if (granted != that.granted) return false;
        if (shouldShowRequestPermissionRationale != that.shouldShowRequestPermissionRationale)
            return false;
        // name is dereferenced here and in hashCode, so equality and hashing require a non-null
        // name.
        return name.equals(that.name);

    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        result = 31 * result + (granted ? 1 : 0);
        result = 31 * result + (shouldShowRequestPermissionRationale ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Permission{" +
                "name='" + name + '\'' +
                ", granted=" + granted +
                ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale +
                '}';
    }
}
