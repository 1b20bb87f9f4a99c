/*
 * Reads and writes the global search settings in the IDE's "$default" configuration, with every
 * key prefixed "globalsearch.". Single settings take one key each and are stored as strings. Flags
 * are written with String.valueOf and read back as true only when the stored text equals "true",
 * ignoring case. History lists (search texts, replace texts, file masks and start paths) are
 * spread over numbered keys 1 to SAVE_NUMBER; getProperties reads them and putProperties writes
 * them. The config object is fetched once in the constructor and reused by every getter and
 * setter.
 */
package com.cyrenia.modules.globalsearch.util;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.ide.config.IdeConfigManager;
import com.cyrenia.openapi.util.enum_.StringEnumeration;
import com.cyrenia.openapi.util.enum_.StringEnumerationAdapter;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.openapi.util.properties.IPropertiesRO;

import java.util.Vector;

public class ConfigUtil
{
    /**
     * Reads cast this to IPropertiesRO and writes cast it to IProperties, so it must implement
     * both or those casts throw ClassCastException.
     */
    private IdeConfig                   config;
    private IdeConfigManager            configManager;

    /**
     * Number of numbered slots in each history list; reads always scan all of them, and writes
     * stop after this many.
     */
    private static final int            SAVE_NUMBER  = 10;

    public ConfigUtil()
    {
        configManager = IdeAccess.getConfigManager();
        config = this.configManager.getConfig("$default");
    }

    public IdeConfig getConfig()
    {
        return config;
    }

    public IdeConfigManager getConfigManager()
    {
        return configManager;
    }

    public StringEnumeration getFileMask()
    {
        return getProperties("fileMask");
    }

    public String getOccurencesLimit()
    {
        // Returned as a string, so any numeric parsing is left to callers; an unset key gives
        // "1000".
        return ((IPropertiesRO) this.config).getProperty("globalsearch.limit", "1000");
    }

    /**
     * Scans keys globalsearch.<name>1 to globalsearch.<name>10 in order, so slot 1 comes first in
     * the result; for "searchText" the first key is "globalsearch.searchText1". A value already
     * collected is skipped, so a list stored as a, b, a comes back as a, b.
     */
    private StringEnumeration getProperties(String propertyName)
    {
        Vector texts = new Vector();

        String propertyPrefix = new StringBuffer("globalsearch.").append(propertyName).toString();
        String prop;

        for (int i = 1; i <= SAVE_NUMBER; i++)
        {
            prop = ((IPropertiesRO) this.config).getProperty(new StringBuffer(propertyPrefix).append(String.valueOf(i)).toString(), "");

            if (prop != null && !texts.contains(prop))
            {
                texts.addElement(prop);
            }
        }

        return (new StringEnumerationAdapter(texts.elements()));
    }

    public StringEnumeration getReplaceWithText()
    {
        return getProperties("replaceText");
    }

    public String getScope()
    {
        return ((IPropertiesRO) this.config).getProperty("globalsearch.scope", "");
    }

    public StringEnumeration getSearchText()
    {
        return getProperties("searchText");
    }

    public StringEnumeration getStartingPath()
    {
        return getProperties("startPath");
    }

    public boolean isCaseSensitive()
    {
        // An unset key uses the default passed here; any other value than "true" in some casing,
        // such as "yes", reads as false.
        return ((IPropertiesRO) this.config).getProperty("globalsearch.caseSensitive", "false").equalsIgnoreCase("true");
    }

    public boolean isProcessSubFolders()
    {
        return ((IPropertiesRO) this.config).getProperty("globalsearch.subfolders", "true").equalsIgnoreCase("true");
    }

    public boolean isSingleLineMode()
    {
        return ((IPropertiesRO) this.config).getProperty("globalsearch.singleMode", "true").equalsIgnoreCase("true");
    }

    public boolean isUseRegExp()
    {
        return ((IPropertiesRO) this.config).getProperty("globalsearch.useRegexp", "false").equalsIgnoreCase("true");
    }

    public boolean isWholeWord()
    {
        return ((IPropertiesRO) this.config).getProperty("globalsearch.wholeWord", "false").equalsIgnoreCase("true");
    }

    /**
     * Writes values to slots 1, 2, ... in enumeration order and stops after SAVE_NUMBER, so an
     * eleventh value is not saved. Slots past the last value written keep whatever they held
     * before.
     */
    private void putProperties(String propertyName, StringEnumeration properties)
    {
        String propertyPrefix = new StringBuffer("globalsearch.").append(propertyName).toString();
        int i;
        String prop;

        for (i = 1; properties.hasMoreElements() && i <= SAVE_NUMBER; i++)
        {
            prop = properties.nextString();
            ((IProperties) this.config).putProperty(new StringBuffer(propertyPrefix).append(i).toString(), prop);
        }
    }

    public void setCaseSensitive(boolean caseSensitive)
    {
        ((IProperties) this.config).putProperty("globalsearch.caseSensitive", String.valueOf(caseSensitive));
    }

    public void setFileMask(StringEnumeration fileMasks)
    {
        putProperties("fileMask", fileMasks);
    }

    public void setOccurencesLimit(String limit)
    {
        ((IProperties) this.config).putProperty("globalsearch.limit", limit);
    }

    public void setProcessSubFolders(boolean processSubFolders)
    {
        ((IProperties) this.config).putProperty("globalsearch.subfolders", String.valueOf(processSubFolders));
    }

    public void setReplaceWithText(StringEnumeration texts)
    {
        putProperties("replaceText", texts);
    }

    public void setScope(String scope)
    {
        ((IProperties) this.config).putProperty("globalsearch.scope", scope);
    }

    public void setSearchText(StringEnumeration texts)
    {
        putProperties("searchText", texts);
    }

    public void setSingleLineMode(boolean singleLineMode)
    {
        ((IProperties) this.config).putProperty("globalsearch.singleMode", String.valueOf(singleLineMode));
    }

    public void setStartingPath(StringEnumeration paths)
    {
        putProperties("startPath", paths);
    }

    public void setUseRegExp(boolean useRegExp)
    {
        ((IProperties) this.config).putProperty("globalsearch.useRegexp", String.valueOf(useRegExp));
    }

    public void setWholeWord(boolean wholeWord)
    {
        ((IProperties) this.config).putProperty("globalsearch.wholeWord", String.valueOf(wholeWord));
    }
}
