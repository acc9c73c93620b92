package com.lanvitor.android.sdk.dataupload.collect;

/**
 * Stand-in for the data-upload SDK (in-house, not in the tree, its server not reachable): the base
 * class of every packet handed to UploadManager.submit; the packet's public fields are what is sent.
 */
public abstract class DataPacket {
}
