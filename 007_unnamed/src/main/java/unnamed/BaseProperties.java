package unnamed;

import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.properties.PropertyUtil;

import java.awt.Component;

/**
 * BaseProperties
 * This is should be used by base classes for the Action, Page,
 * etc properties which are expert specific.
 * 
 */
public class BaseProperties implements ExpertProperties {

  /**
   * Same dotted-path separator as PropertyLookup.
   */
  public static final char SEPARATOR = '.';

  public IPropertiesRO properties;

  public BaseProperties(IPropertiesRO propertiesRO) {

    // Not copied; later changes in the source properties are visible through this instance.
    properties = propertiesRO;
  }

  /**
   * Returns the <code>Component</code> unchanged.
   *
   * @param component the component to be decorated.
   * @return the same component.
   *
   * @see Component
   */
  public Component decorate(Component component) {
    return component;
  }

  /**
   * Gets a <code>boolean</code> property having a
   * particular key and the specified default value.
   *
   * @param key the String part of the pair to search for.
   * @param defaultValue the default value to use in case
   * there is no corresponding (key, value) pair. 
   * @return the <code>Boolean</code> value of the property 
   * identified by 'key' or 'defaultValue' if it doesn't exist.
   */
  public boolean getBoolean(String key, boolean defaultValue) {
    // The raw string goes through getString first, so a missing key and an unparsable value both
    // fall back to defaultValue inside PropertyUtil.
    return PropertyUtil.getBoolean(getString(key, null), defaultValue);
  }


  /**
   * Gets a <code>int</code> property having a
   * particular key and the specified default value.
   *
   * @param key the String part of the pair to search for.
   * @param defaultValue the default value to use in case
   * there is no corresponding (key, value) pair. 
   * @return the <code>Integer</code> value of the property 
   * identified by 'key' or 'defaultValue' if it doesn't exist.
   */
  public int getInt(String key, int defaultValue) {
    return PropertyUtil.getInt(getString(key, null), defaultValue);
  }

  /**
   * Returns the properties that are used by this instance.
   *
   * @return the properties that are used by this instance.
   */
  public IPropertiesRO getProperties() {
    return properties;
  }


  /**
   * Gets a <code>String</code> property having a
   * particular key and the specified default value.
   *
   * @param key the String part of the pair to search for.
   * @param defaultValue the default value to use in case
   * there is no corresponding (key, value) pair. 
   * @return the <code>String</code> value of the property 
   * identified by 'key' or 'defaultValue' if it doesn't exist.
   */
  public String getString(String key, String defaultValue) {
    // The key is passed with a null default, so the library's getString alone decides the fallback
    // to defaultValue.
    return com.cyrenia.together.service.config.util.PropertyUtil.getString(properties.getProperty(key, null), defaultValue);
  }

}
