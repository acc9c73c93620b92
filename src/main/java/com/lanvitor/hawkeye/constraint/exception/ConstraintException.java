/*
 * A checked exception, so every caller of a check must catch or declare it, and the constructors
 * simply pass through to Exception's.
 */
package com.lanvitor.hawkeye.constraint.exception;

/**
 * 参数值没有通过约束校验
 */
public class ConstraintException extends Exception {

    public ConstraintException(String message) {
        super(message);
    }

    public ConstraintException(String message, Throwable cause) {
        super(message, cause);
    }

    public ConstraintException(Throwable cause) {
        super(cause);
    }
}
