package io.realm;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for Realm (its database core is native and doesn't load on this host), with the
 * members the app calls: init sets the default configuration (default.realm in the app's files
 * folder), deleteRealm removes that file and the files Realm keeps beside it.
 */
public final class Realm {

    private static RealmConfiguration defaultConfiguration;

    private Realm() {
    }

    public static synchronized void init(Context context) {
        defaultConfiguration = new RealmConfiguration(new File(context.getFilesDir(), "default.realm"));
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static boolean deleteRealm(RealmConfiguration configuration) {
        // Unlike Realm, which throws IllegalStateException while any instance still has the file
        // open, this deletes without checking.
        String path = configuration.getPath();
        boolean deleted = true;
        for (String name : new String[]{path, path + ".lock", path + ".note", path + ".management"}) {
            deleted &= delete(new File(name));
        }
        return deleted;
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return !file.exists() || file.delete();
    }
}
