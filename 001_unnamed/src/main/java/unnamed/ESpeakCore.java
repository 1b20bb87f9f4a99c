package unnamed;

import com.cyrenia.openapi.ide.IdeErrorInfo;

/**
 * Lifecycle and status of the E-Speak core.
 */
public interface ESpeakCore  {


    /**
     * Returns true if core has been started.
     */
    boolean isStarted();

    /**
     * Returns true if module has been loaded to the core.
     */
    boolean isModuleLoaded(String moduleName);

    /**
     * Starts the Core.
     */
    void start();

    /**
     * Returns the error info in case of any.
     */
    IdeErrorInfo getErrorInfo();

    /**
     * Stops the Core.
     */
    void stop();

    /**
     * Provides the info if installed.
     */
    boolean isInstalled();

    /**
     * Provides the info if configured.
     */
    boolean isConfigured();

    /**
     * Set the Locale to use for the given name.
     */
    void setLocale(String localeName);

    /**
     * Resets the Core.
     */
    void reset();
}
