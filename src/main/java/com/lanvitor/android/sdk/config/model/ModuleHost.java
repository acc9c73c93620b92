/*
 * Holds a module name and its host keys as a Parcelable, so it can travel between components in an
 * Intent or Bundle. The parcel constructor must read the fields in the same order writeToParcel
 * writes them: name first, then hosts. Swapping either side would put the host list's data into
 * the name.
 */
package com.lanvitor.android.sdk.config.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A module (from its .rnjson asset) and the host keys it needs.
 */
public class ModuleHost implements Parcelable {
    private String name;
    private List<String> hosts;

    public ModuleHost() {
    }

    protected ModuleHost(Parcel in) {
        name = in.readString();
        // A list written as null comes back as null, so the null and non-null cases of hosts
        // survive a parcel round trip.
        hosts = in.createStringArrayList();
    }

    public String getName() {
        return name;
    }

    public List<String> getHosts() {
        return hosts;
    }

    public void setHosts(List<String> hosts) {
        this.hosts = hosts;
    }

    public ModuleHost copy() {
        ModuleHost copy = new ModuleHost();
        copy.name = name;
        // Copies the list, so changing one ModuleHost's hosts afterwards does not change the
        // other; a null list stays null.
        copy.hosts = hosts == null ? null : new ArrayList<>(hosts);
        return copy;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeStringList(hosts);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ModuleHost> CREATOR = new Creator<ModuleHost>() {
        @Override
        public ModuleHost createFromParcel(Parcel in) {
            return new ModuleHost(in);
        }

        @Override
        public ModuleHost[] newArray(int size) {
            return new ModuleHost[size];
        }
    };
}
