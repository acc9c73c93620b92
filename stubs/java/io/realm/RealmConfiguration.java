package io.realm;

import java.io.File;

/**
 * Stand-in for Realm's configuration (Realm's database core is native and doesn't load on this
 * host): where the default Realm file lies.
 */
public class RealmConfiguration {

    private final File realmFile;

    RealmConfiguration(File realmFile) {
        this.realmFile = realmFile;
    }

    public String getPath() {
        return realmFile.getAbsolutePath();
    }
}
