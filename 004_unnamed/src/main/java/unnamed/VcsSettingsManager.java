package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeManagerAccess;
import com.cyrenia.openapi.util.properties.IPropertiesRO;

import java.awt.Frame;
import java.awt.Window;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Process-wide singleton that caches VCS settings read from the IDE configuration and prefixes log
 * messages with the provider name.
 */
public class VcsSettingsManager
{
    public static String _providerName = "Unknown Vcs Provider";

    public static final VcsSettingsManager _instance = new VcsSettingsManager ();

    private VcsSettingsManager ()
    {   }

    public static VcsSettingsManager getInstance ()
    { return _instance; }


    public void setProviderName (String name)
    { _providerName = name; }


    /**
     * Returns the cached value if present; otherwise reads the IDE property, expands macros, folds
     * boolean spellings and caches the result. A missing property returns defaultValue and is not
     * cached, so later calls query the configuration again.
     */
    public String getSetting (String name, String defaultValue)
    {
        String result = (String)settings.get (name);
        if (result == null)
        {
            IPropertiesRO config = IdeAccess.getConfigManager ();
            result = config.getProperty (name, null);
            if (result == null)
                return defaultValue;
            result = IdeManagerAccess.getManager ().expandMacros (null, result);
            // Case-insensitive "no" and "0" become "false", and "yes" and "1" become "true", so
            // Boolean.valueOf on the result reads them correctly. Any other text is kept as
            // expanded.
            if (result.equalsIgnoreCase ("false") ||
                result.equalsIgnoreCase ("no") || result.equalsIgnoreCase ("0"))
            {
                result = "false";
            }
            else if (result.equalsIgnoreCase ("true") ||
                result.equalsIgnoreCase ("yes") || result.equalsIgnoreCase ("1"))
            {
                result = "true";
            }
            settings.put (name, result);
        }
        return result;
    }


    public void putSetting (String name, String value)
    {   }


    /**
     * This only sees the cache, so a property that exists in the configuration but was never read
     * through getSetting reports false.
     */
    public boolean hasSetting (String name)
    { return settings.get (name) != null; }


    public void clearSettings ()
    { settings.clear (); }


    public Enumeration getSettingNames ()
    { return null; }


    /**
     * Re-reads every cached name from the configuration with the same macro expansion and boolean
     * folding as getSetting. Returns true if any value changed or was dropped.
     */
    public boolean refreshSettings ()
    {
        IPropertiesRO config = IdeAccess.getConfigManager ();
        boolean result = false;
        for (Enumeration e = settings.keys (); e.hasMoreElements ();)
        {
            String name = (String)e.nextElement ();
            String oldValue = (String)settings.get (name);
            String newValue = config.getProperty (name, null);
            if (newValue != null)
            {
                newValue = IdeManagerAccess.getManager ().expandMacros (null, newValue);
                if (newValue.equalsIgnoreCase ("false") ||
                    newValue.equalsIgnoreCase ("no") ||
                    newValue.equalsIgnoreCase ("0"))
                {
                    newValue = "false";
                }
                else if (newValue.equalsIgnoreCase ("true") ||
                    newValue.equalsIgnoreCase ("yes") ||
                    newValue.equalsIgnoreCase ("1"))
                {
                    newValue = "true";
                }
                if (!newValue.equals (oldValue))
                {
                    result = true;
                    settings.put (name, newValue);
                }
            }
            else if (newValue != oldValue)
            {
                result = true;
                settings.remove (name);
            }
        }
        return result;
    }


    public void setVerbose (boolean flag)
    {   }


    public void logError (String message)
    {
        ConsoleLog.getInstance ().log (2, _providerName + " : " + message);
    }


    public void logInfo (String message)
    {
        ConsoleLog.getInstance ().log (_providerName + " : " + message);
    }


    public void logWarning (String message)
    {
        ConsoleLog.getInstance ().log (1, _providerName + " : " + message);
    }


    public Frame getFrame ()
    { return null; }


    public Window getWindow (String path, boolean flag)
    { return null; }


    public void setOption (String option, String presentation, int flags)
    {   }


    public void setDescription (String description)
    {   }


    /**
     * Static table shared by all callers. It maps setting names to normalized strings.
     */
    public static Hashtable settings = new Hashtable ();
}
