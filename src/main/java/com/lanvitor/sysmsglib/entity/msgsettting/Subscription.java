/*
 * Holds one switch's code, name and on/off value behind plain getters and setters.
 */
package com.lanvitor.sysmsglib.entity.msgsettting;

/**
 * One subscription switch; a parent heads a group.
 */
public class Subscription {

    private String code;
    private String name;
    private boolean value;
    /**
     * transient, so Java serialization skips it and Gson by default neither reads nor writes it;
     * it holds only what setParent puts there.
     */
    private transient boolean parent;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }

    public boolean isParent() {
        return parent;
    }

    public void setParent(boolean parent) {
        this.parent = parent;
    }
}
