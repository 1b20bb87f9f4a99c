package unnamed;

import com.cyrenia.openapi.ide.IdeErrorInfo;
import com.cyrenia.openapi.ide.IdeErrorInfoDefault;

/**
 * Entry point to the E-Speak integration: dialogs, libraries, core and the last error.
 */
public interface ESpeakManager  {

    /**
     * It creates ErrorInfo that stands for OK.
     */
    static final IdeErrorInfo OK_INFO = new IdeErrorInfoDefault("OK");

    /**
     * Factory method for creating manager aware dialog.
     */
    IntegrationDialog createDialog(String id);

    /**
     * Returns the Libraries interface.
     */
    ESpeakLibraries getLibraries();

    /**
     * Return the current ErrorInfo Object.
     */
    IdeErrorInfo getErrorInfo();

    /**
     * Returns the core interface.
     */
    ESpeakCore getCore();

}
