/*
 * Creates AppDatabase instances for Dagger from the Application, either read from a stored
 * Provider or passed in directly. Each get() or createDatabase() call constructs a new
 * AppDatabase, so nothing here shares one database between calls.
 */
package chat.rocket.android.db;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Use this factory to inject the AppDatabase.
*/
public final class DatabaseFactory implements Factory {
  private final Provider<Application> application;

  @Override
  @SuppressWarnings("unchecked")
  public Object get() {
    return createDatabase();
  }

  public DatabaseFactory(Provider<Application> application) {
    this.application = application;
  }

  public AppDatabase createDatabase() {
    return createDatabase(application);
  }

  public static AppDatabase createDatabase(Provider<Application> application) {
    return new AppDatabase(application.get());
  }

  public static DatabaseFactory newFactory(Provider<Application> application) {
    return new DatabaseFactory(application);
  }

  /**
   * Skips the Provider when the Application is already available.
   */
  public static AppDatabase createDatabase(Application application) {
    return new AppDatabase(application);
  }
}
