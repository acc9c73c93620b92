/*
 * Names of the chat's subdirectories. Each path ends in a slash and is appended to the root that
 * StorageUtil keeps.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.common.util.storage;

/**
 * The chat's cache directories, each named under the storage root.
 */
public enum StorageType {
    TYPE_LOG("log/"),
    TYPE_AUDIO("audio/");

    private final String storageDirectoryPath;

    StorageType(String storageDirectoryPath) {
        this.storageDirectoryPath = storageDirectoryPath;
    }

    public String getStoragePath() {
        return storageDirectoryPath;
    }
}
