package unnamed;

import com.cyrenia.component.query.Query;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.together.service.config.util.PropertyUtil;
import com.cyrenia.together.service.configCore.ConfigCore;
import com.cyrenia.together.service.configCore.ConfigCoreRO;
import com.cyrenia.together.tools.ClassMap;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * reads filter queries from the configuration
 */

public class ConfigFilterSource implements FilterQuerySource, PropertyChangeListener 
{
	static public final String FILTER_PREFIX = "filter";
	public Hashtable cache = new Hashtable();
	public boolean stale = true;
	public ConfigCore config;

	/**
	 * Registers itself with the config so that later edits to filter keys clear the cache.
	 */
	public ConfigFilterSource( ConfigCore config )
	{
		super();
		this.config = config;
		((IPropertiesRO)config).addPropertyChangeListener( this );
	}

	public static Class classForName( String name ) {
		try {
			return Class.forName( name );
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}

	/**
	 * Filled on first use in reload and kept after that.
	 */
	static public Class booleanClass;
	/**
	 * convert config entries to internal representation - Queries 
	 *
	 */
	private void reload() {
		// Parses again only after construction or after a filter property has changed; otherwise
		// the cached queries are served.
		if ( stale ) {
			for ( Enumeration keys = ((ConfigCoreRO)config).propertyNames( FILTER_PREFIX ); keys.hasMoreElements(); ) {
				String key = (String)keys.nextElement();
				// Only two-part keys such as "filter.name" define a filter; deeper keys such as
				// "filter.name.x" are skipped.
				if ( isRootKey( key ) ) {
					Query q = PropertyUtil.parsePropertyValueAsQuery( config, key, 
						new Class[] {ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner")},
							booleanClass != null ? booleanClass : (booleanClass = classForName("java.lang.Boolean")), "boolean");
					// A value that fails to parse to a query leaves that name out of the cache, so
					// getQuery returns null for it.
					if ( q != null ) {
						cache.put( extractFilterName( key ), q );
					}
				}
			}
			stale = false;
		}
	}

	/**
	 * returns Query for the named filter.
	 *
	 * @param filterName String name of the filter
	 * return Query parsed filter or null if none
	 */
	public synchronized Query getQuery( String filterName ) {
		reload();
		return (Query)cache.get( filterName );
	}
	/**
	 * cuts off prefix "filter."
	 */
	static public String extractFilterName( String key ) {
		return com.cyrenia.openapi.util.properties.PropertyUtil.dotSubstring( key, 1, 2 );
	}

	/**
	 * checks if the property expected to contain name of the filter, 
	 */
	static public boolean isRootKey( String key ) {
		return com.cyrenia.openapi.util.properties.PropertyUtil.dotSubstring( key, 2 ) == null;
	}

	/**
	 * clears the whole cache and marks it stale
	 */
	public synchronized void propertyChange(PropertyChangeEvent event) {
		String name = event.getPropertyName();
		// A null property name means an unspecified change, so the cache is dropped just as for a
		// filter key.
		if ( name == null || name.startsWith( FILTER_PREFIX ) ) {
			cache.clear();
			stale = true;
		}
	}

}
