/*
 * Base for a single field check: a subclass decides in isValueCorrect whether a value passes,
 * while the object carries the field name, current value and expectation. Only current has a
 * getter.
 */
package com.lanvitor.android.dataexceptionuploader;

/**
 * One field check: the field's name, its current value and what was expected of it. A failed
 * check is kept and uploaded as it is (Gson writes field, current and expect).
 */
public abstract class FieldAssert<T> {
    private String field;
    private T current;
    private String expect;

    public FieldAssert(String field, T current, String expect) {
        this.field = field;
        this.current = current;
        this.expect = expect;
    }

    /**
     * The value to test is an argument rather than the stored current, so a value can be checked
     * without being stored.
     */
    public abstract boolean isValueCorrect(T value);

    public T getCurrent() {
        return current;
    }

    public void setCurrent(T current) {
        this.current = current;
    }

    public void setField(String field) {
        this.field = field;
    }

    public void setExpect(String expect) {
        this.expect = expect;
    }
}
