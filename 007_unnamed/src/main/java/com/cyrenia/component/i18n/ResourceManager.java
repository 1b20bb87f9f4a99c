package com.cyrenia.component.i18n;

import java.util.Enumeration;

/**
* Static utility class used for accessing translated resources.
* Generic implementor of the <code>I18N-ResourceManager</code>
* pattern.
* <p>
* Resource bundles are loaded through <code>ResourceBundle.getBundle()</code>
* with the current language and region settings. For example, for the
* subsystem "messages" and locale en_AU the following bundles are tried:
* <ul>
* <li>first, the language and region specific bundle: <code>messages_en_AU</code></li>
* <li>if not found, the language-specific bundle: <code>messages_en</code></li>
* <li>otherwise, the default: <code>messages</code></li>
* </ul>
* <p>
* All calls are delegated to an implementation of
* <code>ResourceManagerIface</code>; a <code>ResourceManagerImpl</code>
* is installed when this class is loaded.
* </p>
*
* @see java.util.ResourceBundle
* @see java.util.PropertyResourceBundle
**/

public abstract class ResourceManager {
    /** The particular resource requested could not be found */
    public static final String RESOURCE_MISSING = "Resource missing";

    /* Default Resource Manager implementation */
    public static ResourceManagerIface myImpl = null;

    /** Provide the instance for our resource manager implementation */
    public static ResourceManagerIface getImplementation() {
        // myImpl is public and can be replaced at any time; if it is null, every delegating method
        // below throws NullPointerException.
        return myImpl;
    }

    public static String getLanguage() {
        return getImplementation().getLanguage();
    }

    /**
     * Returns an internationalized message from the requested resource
     * set. If no message is found, the <code>RESOURCE_MISSING</code>
     * string literal is returned.
     *
     * @param subsystem the name of the resource bundle to search
     * @param key the key of the requested message
     * @return String message if found, = RESOURCE_MISSING otherwise.
     * @see #getRegion()
     * @see #getLanguage()
     **/
    public static String getMessage( String subsystem, String key ) {
        // With the default implementation, a missing bundle or missing key gives RESOURCE_MISSING,
        // never null.
        return getImplementation().getMessage( subsystem,key );
    }

    /** Retun the current region */
    public static String getRegion() {
        return getImplementation().getRegion();
    }

    /** Returns an enumeration of all available message keys in the current
     *  resource file
     *
     *  @param    subsystem
     *  @return   an Enumeration of the message keys
     */
    public static Enumeration messageNames( String subsystem ) {
        return getImplementation().messageNames( subsystem );
    }

    /** Sets the implementation of the ResourceManager to use
     *  @param  impl the ResourceManager implementation
     *  @see    ResourceManagerIface
     */
    public static void setImplementation( ResourceManagerIface impl ) {
        // Replaces the implementation for all callers at once; bundles already cached by the
        // previous implementation are not carried over.
        myImpl = impl;
    }

    public static void setLanguage( String language ) {
        getImplementation().setLanguage( language );
    }

    public static void setRegion( String region ) {
        getImplementation().setRegion( region );
    }

    static {
        // Runs after the field initializer sets myImpl to null, so the default implementation is
        // in place before any static method can be called.
        setImplementation( new ResourceManagerImpl() );
    }
}
