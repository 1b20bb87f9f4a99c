/*
 * Static helpers for "view map" configuration properties: they list the property names that match,
 * and they read a diagram type and an element type from fixed dot positions of a name, returning
 * null for "*". They also parse a name's value as a query, and the part from word 4 on as a
 * Boolean condition that is constant true when missing. DiagramViewMap uses the type helpers when
 * it builds its holders.
 */
package com.cyrenia.together.impl.viewmap;

import com.cyrenia.component.query.ConstantQuery;
import com.cyrenia.component.query.Query;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.together.service.config.util.AnyWordFilter;
import com.cyrenia.together.service.config.util.FormatFilter;
import com.cyrenia.together.service.config.util.OneWordFilter;
import com.cyrenia.together.service.config.util.PropertyUtil;
import com.cyrenia.together.service.configCore.ConfigCore;
import com.cyrenia.together.service.configCore.ConfigCoreRO;

import java.util.Enumeration;

/**
 * Class with utility methods for the view mapping properties
 */
public class ViewmapPropertyUtil {
    /**
     * Filled on the first call to getViewMapQuery and reused afterwards.
     */
    private static Class booleanClass;
    private static Class loadClass(String name)
    {
        try {
            return Class.forName(name);
        }
        catch(ClassNotFoundException cnfe) {
            // Turns the checked exception into an error, so callers need no throws clause.
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
    
    public static Query getViewMapCommand(ConfigCore config, Object propertyName, Class[] contextTypes) {
        // Parses the property's value, not its name, as a query over the given context types.
        return PropertyUtil.parsePropertyValueAsQuery(config, (String)propertyName, contextTypes, null, null);
    }

    public static String getViewMapDiagramType(Object propertyName) {
        String v=com.cyrenia.openapi.util.properties.PropertyUtil.dotSubstring((String)propertyName, 2, 3);
        // "*" in any case means "any type" and returns null, which DiagramViewMap turns into ALL.
        return (v==null || v.equalsIgnoreCase("*")) ? null : v;
    }

    public static String getViewMapElementType(Object propertyName) {
        String v=com.cyrenia.openapi.util.properties.PropertyUtil.dotSubstring((String)propertyName, 3, 4);
        // Same rule as for the diagram type, applied to the dot segment from 3 to 4.
        return (v==null || v.equalsIgnoreCase("*")) ? null : v;
    }

    public static Query getViewMapQuery(ConfigCore config, Object propertyName, Class[] contextTypes) {
        Class c = booleanClass;
        if (c == null)
            c = booleanClass = loadClass("java.lang.Boolean");
        // The part of the name from word 4 on is parsed as a Boolean query; with no such part, a
        // constant true query is returned, so the map always applies.
        Query query = PropertyUtil.parseQueryInPropertyName(config, (String)propertyName, 4, contextTypes, c, "logical expression");
        return (query == null) ? new ConstantQuery(Boolean.TRUE) : query;
    }

  /**
   * Returns an enumeration of the names of properties which match an expression "view map" followed by up to four words.
   */
  public static Enumeration getViewMaps(ConfigCore config) {
    // After the fixed words "view" and "map", each startOptionalPart makes the next word optional,
    // so two to six words match.
    FormatFilter hidePropFilter=new FormatFilter();
    hidePropFilter.addWord(new OneWordFilter("view"));
    hidePropFilter.addWord(new OneWordFilter("map"));
    hidePropFilter.startOptionalPart();
    hidePropFilter.addWord(new AnyWordFilter());
    hidePropFilter.startOptionalPart();
    hidePropFilter.addWord(new AnyWordFilter());
    hidePropFilter.startOptionalPart();
    hidePropFilter.addWord(new AnyWordFilter());
    hidePropFilter.startOptionalPart();
    hidePropFilter.addWord(new AnyWordFilter());
      
      // Only names starting with "view" are enumerated, and the filter then keeps those matching
      // the pattern.
      return new FilterEnumeration(((ConfigCoreRO)config).propertyNames(true,"view"),hidePropFilter);
  }
}
