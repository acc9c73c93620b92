/*
 * Declares an empty public class with no members.
 */
package com.lanvitor.jupiter.mall.util;

public class PlaceholderHolder {
}
