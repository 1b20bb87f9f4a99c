package unnamed;

import com.cyrenia.openapi.ide.IdeErrorInfo;

/**
 * Lifecycle and status of the E-Speak core.
 */
public interface ESpeakCore  {


    /**
     * Returns true if the integration config file is present.
     */
    boolean isStarted();

    /**
     * Returns true if the integration can be activated with the libraries of the given home.
     */
    boolean canActivate(String libHomeDir);

    /**
     * Deactivates the integration and unloads its config files.
     */
    void close();

    /**
     * Returns the error info in case of any.
     */
    IdeErrorInfo getErrorInfo();

    /**
     * Loads the integration's config files.
     */
    void load();

    /**
     * Provides the info if the config files were loaded.
     */
    boolean isInitialized();

    /**
     * Provides the info if activated in the project.
     */
    boolean isActivated();

    /**
     * Activates the integration with the libraries of the given home.
     */
    void activate(String libHomeDir);

    /**
     * Deactivates the integration in the project.
     */
    void deactivate();
}
