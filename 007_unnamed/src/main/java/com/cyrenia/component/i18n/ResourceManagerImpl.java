package com.cyrenia.component.i18n;

import com.cyrenia.component.diagnostic.Diagnostic;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

/**
* <p>
* Default Implementation of a <code>ResourceManager</code> class.
* </p>
*
* @see ResourceManager
*/

public class ResourceManagerImpl implements ResourceManagerIface {
    /**
     * Public, static and mutable: changing it changes the miss value for every instance, and
     * I18NPropertiesRO then no longer recognises misses, because it compares against
     * RESOURCE_MISSING.
     */
    public static String defaultMessage = ResourceManager.RESOURCE_MISSING;
    /**
     * Cache from subsystem name to loaded bundle, kept for the whole session; later language or
     * region changes do not reload subsystems already in it. 20 is only the initial capacity.
     */
    public Hashtable    systems         = new Hashtable(20);

     /**
     * Retuns the current Language setting.
     *
     * @return (String) language code identifier, such as "en"
     */
    public String getLanguage() {
        // Empty string when the property is unset, so the Locale built from it has no language.
        return System.getProperty( "user.language", "" );
    }

    /**
     * Gets a localized/internationalized message from the requested resource
     * bundle. If no message is found, the default
     * <code>RESOURCE_MISSING</code> string literal is returned.
     *
     * @param  subsystem - the subsystem/bundle to search
     * @param  key - the key (label) to search for
     * @see    getRegion()
     * @see    getLanguage()
     */
    public String getMessage( String subsystem, String key ) {
        ResourceBundle bundle = hashSubsystem( subsystem );

        if ( bundle == null ) {
            return defaultMessage;
        }

        String support = defaultMessage;

        try {
            // A value that is not a String throws ClassCastException, which is not caught here.
            support = (String)bundle.getObject( key );
        }
        catch ( MissingResourceException mre ) {
            /* Missing key in resource file */
            Diagnostic.trace( "i18n", "Missing resource for "+subsystem+"; key = "+key );
        }
        return support;
    }

    /** Retun the current region */
    public String getRegion() {
        // "user.region" is read only through this class and setRegion; empty when unset.
        return System.getProperty( "user.region", "" );
    }

    /** Returns a Hash maintained set of ResourceBundles for the requested
     *  subsystem and current language/region settings. If no resource bundle
     *  is found, an empty <code>DefaultResourceBundle</code> is returned.
     * @param  subsystem
     * @see    getRegion()
     * @see    getLanguage()
     */
    public ResourceBundle hashSubsystem( String subsystem ) {
        ResourceBundle ret = (ResourceBundle) systems.get( subsystem );

        /* Cache a resource bundle for the duration of the session */

        if ( ret == null ) {
            try {
                // The Locale is built from the current settings each time a subsystem is first
                // loaded; fallback follows the order described on ResourceManager.
                ret = ResourceBundle.getBundle( subsystem, new Locale( getLanguage(),
                                                                       getRegion() ) );
                // Only bundles that were found are cached, so a missing subsystem is looked up and
                // traced again on every call.
                systems.put( subsystem, ret );
            }
            catch( MissingResourceException mre ) {
                /* If we are missing the appropriate resource, fall back to an empty bundle */
                Diagnostic.trace( "i18n", "Resource bundle missing for requested subsystem: "+subsystem );
                // Not cached. Its lookups always throw, so getMessage ends in its catch and
                // returns defaultMessage.
                ret = new DefaultResourceBundle( this, subsystem );
            }
        }
        return ret;
    }

    public Enumeration messageNames( String subsystem ) {
        // The returned fallback is discarded; for a missing subsystem the second lookup is still
        // null and the empty enumeration is returned.
        if ( systems.get( subsystem ) == null ) {
            hashSubsystem( subsystem );
        }

        ResourceBundle bundle = (ResourceBundle) systems.get( subsystem );

        if ( bundle == null ) {
            return new EmptyEnumAdapter();
        }
        else {
            return bundle.getKeys();
        }
    }

    /**
     * Sets the language through the "user.language" system property.
     *
     * @param  language - the standard language code
     * @see    getRegion()
     * @see    getLanguage()
     * @see    java.util.Locale
     */
    public void setLanguage( String language ) {
        Properties sys = System.getProperties();
        sys.put( "user.language" , language );
        // JVM-wide setting; only subsystems loaded after this call use the new language.
        System.setProperties( sys );
    }

    /**
     * Sets the region through the "user.region" system property.
     *
     * @param  region - the standard region code
     * @see   getRegion()
     * @see   getLanguage()
     * @see   java.util.Locale
     */
    public void setRegion( String region ) {
        Properties sys = System.getProperties();
        sys.put( "user.region" , region );
        System.setProperties( sys );
    }
    /** Handles cases where we cannot find a resource bundle
     *  for a particular subsystem. Returns an empty resource
     *  bundle so that we can keep the default message attached
     *  to a subsystem.
     */
     static class DefaultResourceBundle extends ResourceBundle {
        public final ResourceManagerImpl resourceManager;
        public String clatz;

        public DefaultResourceBundle( ResourceManagerImpl resourceManager, String clatz ) {
            this.resourceManager = resourceManager;
            this.clatz           = clatz;
        }


        public Enumeration getKeys() {
            return new VoidEnum();
        }

        /**
         * Every key is missing, so getObject always raises MissingResourceException, with clatz as
         * the class name.
         */
        public Object handleGetObject( String key ) throws MissingResourceException {
            throw new MissingResourceException( "No resource", clatz, key );
        }


        class VoidEnum implements Enumeration {
            public VoidEnum() {}
            public boolean hasMoreElements() { return false; }
            /**
             * Returns null instead of throwing NoSuchElementException; callers must check
             * hasMoreElements first.
             */
            public Object nextElement() { return null; }
        }
     }

    class EmptyEnumAdapter implements Enumeration {

        public EmptyEnumAdapter() {}
        public boolean hasMoreElements() { return false; }
        /**
         * Returns null instead of throwing NoSuchElementException; callers must check
         * hasMoreElements first.
         */
        public Object nextElement() { return null; }
    }
}
