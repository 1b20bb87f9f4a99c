package unnamed;

import com.cyrenia.together.service.application.AddinLoader;
import com.cyrenia.together.service.application.Application;
import com.cyrenia.together.service.application.ApplicationAccess;

/**
 * The add-in entry class. Stores the application and the add-in loader and initializes the add-in from the
 * application's home directory.
 */
  
public class AddinEntry
  extends ApplicationAccess
{
  /**
   * Application and loader are set before the launcher is registered.
   */
  public static void initialize (Application application, AddinLoader addinLoader)
  {
    ApplicationAccess.setApplication (application);
    ApplicationAccess.setAddinLoader (addinLoader);
    HomeDirectoryInit.registerLauncher (application.getHomeDirectory(), false);
  }
}
