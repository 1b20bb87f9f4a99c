/*
 * Keeps a table that pairs persistence type names with Java type names, plus two lookup maps built
 * from it. The static block builds the maps from the built-in pairs. loadTypes lets config entries
 * replace the Java side and rebuilds both maps, so convert reflects the latest call.
 */
package com.cyrenia.modules.powertier;

import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.util.properties.IPropertiesRO;

import java.util.Hashtable;

class PersistenceType
{
  public static String [][] persistenceTypes = {
  {"char", "char"},
  {"short", "short"},
  {"int", "int"},
  {"long", "long"},
  {"binary", "int"},
  {"float", "float"},
  {"double", "double"},
  {"text", "int"},
  {"image", "int"},
  {"money", "int"},
  {"datetime", "Date"},
  {"OID", "int"},
  {"composite", "int"}
  };

  private static Hashtable javaToPersistence;

  private static Hashtable persistenceToJava;

  static {
    rehash();
  }


  /**
   * Convert from a single Java type to a single persistence type,
   * or null if the type is unknown.
   * Uses the <code>javaToPersistence</code> table.
   */
  public static String convert (String javaType)
  {
    if (javaType != null) {
      // Several rows share "int", and each later put overwrites the earlier one, so convert("int")
      // gives "composite" unless the config changes the table.
      return (String)javaToPersistence.get(javaType);
    } else {
      return null;
    }
  }


  public static void loadTypes (IdeConfig config)
  {
    for (int i = 0; i < persistenceTypes.length; ++i) {
      persistenceTypes[i][1] = ((IPropertiesRO)config).getProperty(
         PersistenceOptions.CONFIG_PREFIX + "types." + persistenceTypes[i][0],
         persistenceTypes[i][1]);
    }

    rehash();
  }

  private static void rehash ()
  {
    javaToPersistence = new Hashtable();
    persistenceToJava = new Hashtable();

    for (int i = 0; i < persistenceTypes.length; ++i) {
      // A Java side of "void" is left out of the reverse map only.
      if (!persistenceTypes[i][1].equals("void")) {
        javaToPersistence.put(persistenceTypes[i][1], persistenceTypes[i][0]);
      }

      persistenceToJava.put(persistenceTypes[i][0], persistenceTypes[i][1]);
    }
  }

}
