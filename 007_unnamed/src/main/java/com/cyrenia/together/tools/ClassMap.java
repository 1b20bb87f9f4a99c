package com.cyrenia.together.tools;

import java.util.Hashtable;

/**
 * Resolves class names written in configs and queries (e.g. the addin.&lt;n&gt; list or a query
 * operand type) to classes. A name that is not found as written is looked up by its short name in
 * package <code>unnamed</code>, where most of the product's classes now stand. Unknown names
 * resolve to null.
 */
public class ClassMap {

  private static final String UNNAMED_PACKAGE = "unnamed.";

  private static Hashtable ourCache = new Hashtable();

  /**
   * Returns the class of the given name, or null when neither the name nor its short name in
   * package unnamed is a loadable class.
   */
  public static Class forName(String className) {
    if (className == null) {
      return null;
    }
    className = className.trim();
    Class result = (Class) ourCache.get(className);
    if (result != null) {
      return result;
    }
    result = load(className);
    if (result == null) {
      String shortName = className.substring(className.lastIndexOf('.') + 1);
      if (shortName.length() > 0 && !className.equals(UNNAMED_PACKAGE + shortName)) {
        result = load(UNNAMED_PACKAGE + shortName);
      }
    }
    if (result != null) {
      ourCache.put(className, result);
    }
    return result;
  }

  private static Class load(String name) {
    try {
      return Class.forName(name);
    } catch (Throwable e) {
      ClassLoader loader = Thread.currentThread().getContextClassLoader();
      if (loader != null) {
        try {
          return Class.forName(name, true, loader);
        } catch (Throwable e2) {
        }
      }
      return null;
    }
  }
}
