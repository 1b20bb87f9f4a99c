package com.cyrenia.modules.dbmodeling.database;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.config.IdeConfigManager;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.ide.config.IdeModuleConfigAccess;
import com.cyrenia.openapi.util.properties.IPropertiesRO;

import java.util.Enumeration;
import java.util.Hashtable;

public class RdbServerManager {
	/**
	 * Created lazily by getManager, the only way to get an instance.
	 */
	private static RdbServerManager myInstance = null;
	private RdbServer myCurrentServer = null;
	private Hashtable myServerHashtable = null; // List of all supported servers
	private static Class ourModuleClass = null;
/**
 * Private constructor; use getManager().
 */
private RdbServerManager() {
}
/**
 * Return current loaded server object.
 * @return com.cyrenia.modules.dbmodeling.database.RdbServer
 */
public RdbServer getCurrentServer() {
    // Without a chosen server, the first name the table enumerates is taken; Hashtable order is
    // not defined, and with no servers the result stays null.
    if ( myCurrentServer == null) {
        Enumeration serverNames = serverNames();
        if ( serverNames.hasMoreElements()) { 
            myCurrentServer = getServerByName((String)serverNames.nextElement());
			}
        }
    return myCurrentServer;
    }
/**
 * Return the singleton instance of a RdbServer manager.
 */
public static synchronized RdbServerManager getManager() {
	if ( myInstance == null ) {
		myInstance = new RdbServerManager();
		}
	return myInstance;
	}
public RdbServer getServerByName(String serverName) {
	if( serverName != null) {
		   return (RdbServer)getServerHashtable().get( serverName);
		}
	return null;
	}
private Hashtable getServerHashtable() {
	if( myServerHashtable == null) {
		IdeModuleConfigAccess.createModuleConfig( ourModuleClass, IdeAccess.getIdeManager().getModuleHomeDirectory( ourModuleClass));
		IdeModuleConfigAccess.loadConfigFile( ourModuleClass, "server/*.config");

		myServerHashtable = new Hashtable();
		IdeConfigManager configManager = IdeConfigManagerAccess.getConfigManager();
		for( Enumeration propertyNames = ((IPropertiesRO)configManager).propertyNames(); propertyNames.hasMoreElements();) {
			String propertyName = (String)propertyNames.nextElement();
			String prefix = "dbmodeling.server.";
			String suffix = ".urlpattern";
			if( propertyName.startsWith( prefix) && propertyName.endsWith( suffix)) {
				// For "dbmodeling.server.access_97.urlpattern" the internal name is "access_97".
				String internalName = propertyName.substring( prefix.length(), propertyName.length() - suffix.length()); 
				String className = ((IPropertiesRO)configManager).getProperty( "dbmodeling.server." + internalName + ".class", null);
				// Without a ".class" setting the generic server is created with the name from the
				// key.
				if( className == null) {
					registerServer( new RdbServerDefault( internalName));
					}
				else {
					try {
						// The setting is a class name suffix, so "Access97" selects
						// RdbServerAccess97, created with its no-argument constructor.
						className = "com.cyrenia.modules.dbmodeling.database.RdbServer" + className;
						RdbServer server = (RdbServer)Class.forName( className).newInstance();
						// Such a server is stored under its own internal name, not the one from
						// the key.
						registerServer( server);
						}
					catch( IllegalAccessException iae) { System.err.println( "Cannot register server class " + className + ": " + iae); }
					catch( InstantiationException ie) { System.err.println( "Cannot register server class " + className + ": " + ie); }
					catch( ClassNotFoundException ie) { System.err.println( "Cannot register server class " + className + ": " + ie); }
					}
				}
			}
		}
	return myServerHashtable;
	}
/**
 * RDB module is initialized here.
 */
public static synchronized void initialize( Class moduleClass) {
	// Must run before the first serverNames or getServerByName call, since loading the config
	// needs the module class.
	ourModuleClass = moduleClass;
	}
private void registerServer( RdbServer server) {
	myServerHashtable.put( server.getServerInternalName(), server);
	}
/**
 * Return enumeration of server internal names
 * @return Enumeration 
 */
public Enumeration serverNames() {
    return getServerHashtable().keys();
    }
/**
 * Set current loaded server object.
 * @param server com.cyrenia.modules.dbmodeling.database.RdbServer
 */
public void setCurrentServer(com.cyrenia.modules.dbmodeling.database.RdbServer server) {
    myCurrentServer = server;
    }
}
