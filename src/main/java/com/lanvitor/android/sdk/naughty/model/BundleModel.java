/*
 * A plain mutable holder of one module's bundle details, with no validation. All strings are null
 * until set.
 */
package com.lanvitor.android.sdk.naughty.model;

/**
 * One bundle module: its name, branch, version, hosts, and whether it ships the smallest bundle.
 */
public class BundleModel {
    private String name;
    private String branch;
    private String version;
    private String hosts;
    /**
     * False by default, so a model built without setHasMin counts as having no smallest bundle.
     */
    private boolean hasMin;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getHosts() {
        return hosts;
    }

    public void setHosts(String hosts) {
        this.hosts = hosts;
    }

    public boolean isHasMin() {
        return hasMin;
    }

    public void setHasMin(boolean hasMin) {
        this.hasMin = hasMin;
    }
}
