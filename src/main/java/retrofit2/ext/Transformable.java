/*
 * A single-method contract that a response type implements to yield its converted value.
 */
package retrofit2.ext;

/**
 * A response object that turns itself into the value the caller works with.
 */
public interface Transformable<T> {

    T transform();
}
