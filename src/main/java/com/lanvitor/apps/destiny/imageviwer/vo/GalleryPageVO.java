/*
 * A plain pair of a page name and an item count, both public and mutable.
 */
package com.lanvitor.apps.destiny.imageviwer.vo;

public class GalleryPageVO {

  public GalleryPageVO(String name, int count) {
    this.name = name;
    this.count = count;
  }

  public int count;
  public String name;
}
