/*
 * Reads an extension's settings from a properties file once, in the constructor, and serves them
 * through ExtensionDescriptor getters. Missing keys leave strings null and flags false; a failed
 * read is swallowed, leaving the remaining fields at those defaults, and valid becomes true in
 * either case. isCompatible checks the running Java vendor and version against optional prefixes
 * and can clear valid, so a later call returns false without printing again.
 */
package unnamed;

import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.ide.message.IdeMessageView;
import com.cyrenia.openapi.util.properties.PropertyUtil;
import com.cyrenia.util.io.FileEx;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public class ExtensionProperties implements ExtensionDescriptor {

    public Properties properties;
    /**
     * True after construction; isCompatible sets it false on a failed check, after which it keeps
     * returning false.
     */
    public boolean    valid = false;
    public boolean    script;
    public boolean    startup;

    public String  folder;
    public String  mainClassName;
    public String  library;
    public boolean popupMenuItem;
    public String  popupConstraints;
    public String  documentation;
    public String  vendorPrefix;
    public String  versionPrefix;
    public String  incorrectVersionMessage;

    public ExtensionProperties( FileEx propFile ) {
        propFile.getParent( );

        try {
            InputStream in = new FileInputStream( propFile );

            try {
                properties = new Properties( );
                // The stream is closed in finally even when load throws; the exception then
                // reaches the outer catch.
                properties.load( in );
            } finally {
                in.close( );
            }

            startup  = PropertyUtil.getBoolean( properties.getProperty( "Startup", "false"), false );
            script   = PropertyUtil.getBoolean( properties.getProperty( "Script", "false"), false );

            // This PropertyUtil is named in full because the simple name refers to the imported
            // class of the same name.
            library        = com.cyrenia.together.service.config.util.PropertyUtil.getString( properties.getProperty( "Library", null), null );
            mainClassName  = com.cyrenia.together.service.config.util.PropertyUtil.getString( properties.getProperty( "MainClassName", null), null );
            popupMenuItem  = PropertyUtil.getBoolean( properties.getProperty( "PopupMenuItem", "false"), false );
            popupConstraints = com.cyrenia.together.service.config.util.PropertyUtil.getString( properties.getProperty( "PopupConstraints", null), null );
            documentation = com.cyrenia.together.service.config.util.PropertyUtil.getString( properties.getProperty( "Documentation", null), null );
            folder = com.cyrenia.together.service.config.util.PropertyUtil.getString( properties.getProperty( "Folder", null), null );

            vendorPrefix = com.cyrenia.together.service.config.util.PropertyUtil.getString( properties.getProperty( "VendorPrefix", null), null );
            versionPrefix = com.cyrenia.together.service.config.util.PropertyUtil.getString( properties.getProperty( "VersionPrefix", null), null );
            incorrectVersionMessage = com.cyrenia.together.service.config.util.PropertyUtil.getString( properties.getProperty( "IncorrectVersionMessage", null), null );
        } catch ( Exception ex ) {
        }
        valid = true;
    }


    public String getFolder( ) {
        return folder;
    }

    public String getDocumentation( ) {
        return documentation;
    }

    public String getIncorrectVersionMessage( ) {
        return incorrectVersionMessage;
    }

    public String getLibrary( ) {
        return library;
    }

    public String getMainClassName( ) {
        return mainClassName;
    }

    public String getPopupConstraints( ) {
        return popupConstraints;
    }

    /**
     * The given name wins over the default, underscores become spaces, and a Name property, when
     * present, replaces the result; for example My_Tool yields My Tool unless Name is set. Name
     * and defaultValue must not both be null, as replace is called on the result.
     */
    public String getDisplayName(String name, String defaultValue) {
        String result = (name != null)? name : defaultValue;
        result = result.replace('_', ' ');
        if (properties != null) {
          result = properties.getProperty( "Name", result );
        }
        return result;
    }

    public String getVendorPrefix( ) {
        return vendorPrefix;
    }

    public String getVersionPrefix( ) {
        return versionPrefix;
    }

    /**
     * Each prefix is checked only when set. With versionPrefix 1.8, java.version 1.8.0_292 passes
     * and 11.0.2 fails; a failure prints incorrectVersionMessage, if any, to the default message
     * page and clears valid.
     */
    public boolean isCompatible() {
        if ( valid ) {
            boolean result = true;
            if ( vendorPrefix != null ) {
                String currVendor = System.getProperty( "java.vendor" );
                result = result && currVendor.startsWith( vendorPrefix );
            }

            if ( versionPrefix != null ) {
                String currVersion = System.getProperty( "java.version" );
                result = result && currVersion.startsWith( versionPrefix );
            }
            if ( !result ) {
                // update main message
                if ( incorrectVersionMessage != null ) {
                    ((IdeMessageView) IdeMessageManagerAccess.getMessageManager( ).getDefaultPage( )).printMessage( 2, incorrectVersionMessage);
                }
                valid = false;
            }
            return result;
        }
        return valid;
    }

    public boolean isPopupMenuItem( ) {
        return popupMenuItem;
    }

    public boolean isScript( ) {
        return script;
    }

    public boolean isStartup( ) {
        return startup;
    }

}
