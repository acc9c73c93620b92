/*
 * Declares an empty interface with no members.
 */
package com.lanvitor.apps.destiny.gallery;

public interface PickerInterface {
}
