/*
 * Contract behind ResourceManager's static calls: locale getters and setters, message lookup by
 * bundle name, and key enumeration.
 */
package com.cyrenia.component.i18n;

import java.util.Enumeration;

public interface ResourceManagerIface {
    public String getLanguage();
    public String getMessage( String subsystem, String key );
    public String getRegion();
    public Enumeration messageNames( String subsystem );
    public void setLanguage( String language );
    public void setRegion( String region );
}
