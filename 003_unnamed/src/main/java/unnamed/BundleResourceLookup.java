/*
 * Wraps a ResourceBundle so that callers never see its MissingResourceException. getString returns
 * a marker text or an empty string for a missing key, depending on reportMissing.
 * getStringOrDefault falls back through derived keys, and hasString answers false.
 * getKeysWithPrefix filters the bundle's keys.
 */
package unnamed;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

public class BundleResourceLookup implements ResourceLookup {
  public ResourceBundle bundle;
  /**
   * Chooses what getString returns for an absent key: the marker text when true, an empty string
   * when false.
   */
  public boolean reportMissing;

  public static final String NOT_FOUND_PREFIX = "Resource not found: ";

  public BundleResourceLookup(ResourceBundle b, boolean reportMissingMode) {
    bundle = b;
    reportMissing = reportMissingMode;
  }

  /**
   * Copies the matching keys into a new Vector, so the returned enumeration does not change if the
   * bundle is read again.
   */
  public Enumeration getKeysWithPrefix(String prefix) {
    Vector vector = new Vector();
    Enumeration e = bundle.getKeys();
    while (e.hasMoreElements()) {
      String key = (String) e.nextElement();
      if (key.startsWith(prefix)) {
        vector.addElement(key);
      }
    }
    return vector.elements();
  }

  private String getStringOrNull(String id) {
    try {
      return bundle.getString(id);
    } catch (MissingResourceException e) {
      return null;
    }
  }

  public String getString(String key) {
    try {
      return bundle.getString(key);
    } catch (MissingResourceException e) {
      if (reportMissing) {
        // For a missing key "x" this returns "Resource not found: x".
        return new String(NOT_FOUND_PREFIX + key);
      } else {
        return "";
      }
    }
  }

  /**
   * Tries up to three keys in order. For key "a" and fallback "b" it tries "a", then "a.b", then
   * "a.all", and returns "" if none exists.
   */
  public String getStringOrDefault(String key, String fallback) {
    String result = getStringOrNull(key);
    if (result == null) {
      result = getStringOrNull(key + "." + fallback);
      if (result == null) {
        result = getStringOrNull(key + "." + "all");
        if (result == null)
          return "";
      }
    }
    return result;
  }

  public boolean hasString(String key) {
    try {
      String resource = bundle.getString(key);
      // A key whose value is empty counts as absent.
      if (resource == null || resource.length() <= 0) {
        return false;
      } else {
        return true;
      }
    } catch (MissingResourceException mre) {
      // resource not found
      return false;
    }
  }

}
