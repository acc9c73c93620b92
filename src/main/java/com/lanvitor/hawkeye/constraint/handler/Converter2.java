/*
 * Converts a value to another type, reporting failure as IOException.
 */
package com.lanvitor.hawkeye.constraint.handler;

import java.io.IOException;

interface Converter2<F, T> {
    T convert(F value) throws IOException;
}
