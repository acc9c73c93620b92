/*
 * Holds one integer constant, app_name, inside a nested AppStrings class.
 */
package app.config;

public final class AppResources {
  public static final class AppStrings {
    public static final int app_name = 2131689514;
  }
}
