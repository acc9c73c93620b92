/*
 * An event that pairs a finish flag with a jump link, and both fields stay public and mutable
 * after construction.
 */
package com.lanvitor.jupiter.data.event;

public class SplashEvent {

  public boolean finish;
  public String  jumpLink;

  public SplashEvent(boolean finish, String jumpLink) {
    this.finish = finish;
    this.jumpLink = jumpLink;
  }
}
