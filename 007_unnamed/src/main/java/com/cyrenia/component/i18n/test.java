/*
 * Command-line check of ResourceManager: optional first and second arguments override language and
 * region, then one key is read from two bundles and every key of one bundle is printed.
 */
package com.cyrenia.component.i18n;

import java.util.Enumeration;

/**
 * Simple test utility to play around with implementations of the ResourceManager.
 *
 * @see ResourceManager
 *
 */
public class test {

    public static void dumpLocale() {
        System.out.println( "Current locale settings:" );
        System.out.println( "Language = "+ResourceManager.getLanguage() );
        System.out.println( "Region = "+ResourceManager.getRegion()+"\n" );
    }

    /** The main test method */
    public static void main( String argv[] ) {
        /* Set up a test resource key */
        final String testValue = "testing123";

        dumpLocale();

        if ( argv.length > 0 ) {
            String language = argv[0];
            System.out.println( "Forcing language to be "+language );
            // No bundle has been loaded yet, so the first lookup already uses this language.
            ResourceManager.setLanguage( language );
            dumpLocale();
        }

        if ( argv.length > 1 ) {
            String region = argv[1];
            System.out.println( "Forcing region to be "+region );
            ResourceManager.setRegion( region );
            dumpLocale();
        }

        // Runs before messageNames, so the resourcemanager bundle is already cached when its keys
        // are listed.
        testResource( testValue );
        String subsystem = "resourcemanager";
        System.out.println( "\nNow testing messageNames():" );
        for ( Enumeration keys = ResourceManager.messageNames( subsystem );
              keys.hasMoreElements();
            ) {
            String key = (String) keys.nextElement();
            System.out.println( "\t"+key );
        }

        System.out.println( "\n--- I work good. Go away. ---" );
        System.exit(0);
    }

    /** Tests if we are able to retrieve one string resource */
    public static void testResource( String key ) {

        String subsystem = "resourcemanager";
        System.out.println( "Picking value for "+key+" [Subsystem: "+subsystem+"]" );
        // A missing key or bundle prints the RESOURCE_MISSING text instead of throwing.
        System.out.println( ResourceManager.getMessage( subsystem, key ) );

        subsystem = "altresourcemanager";
        System.out.println( "picking alternative resource for "+key+" [Subsystem: "+subsystem+"]" );
        System.out.println( ResourceManager.getMessage( subsystem, key ) );
    }
}
