/*
 * Presents a JGL HashMap as query properties: names are the map's keys and each value is cast to
 * Query on lookup.
 */
package unnamed;

import COM.objectspace.jgl.HashMap;

import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryProperties;

import java.util.Enumeration;

public final class MapQueryProperties implements QueryProperties {
  public final HashMap properties;
  
  public MapQueryProperties(HashMap properties) {
    this.properties = properties;
  }

  public Query getProperty(String name) {
    // A stored value that is not a Query throws ClassCastException.
    return (Query)properties.get(name);
  }

  public Enumeration propertyNames() {
    return properties.keys();
  }
}
