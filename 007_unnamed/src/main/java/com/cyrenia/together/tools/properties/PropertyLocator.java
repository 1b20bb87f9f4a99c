package com.cyrenia.together.tools.properties;

/**
 * The interface used to look up Positions of Symbols in Properties Files.
 */
public interface PropertyLocator {
  /**
   * @return  the absolute name of the file containing the property
   * @param  propertyKey the name of the property
   * as recognized by <a href=IProperties.html#IProperties>IProperties</a>.
   */
  public String getFile(String propertyKey);

  /**
   * determines the <code>Position</code> of a character in the key of
   * a property.
   *
   * @return  the <code>Position</code> or null
   * @param  propertyKey the name of the property
   * as recognized by <a href=IProperties.html#IProperties>IProperties</a>.
   * @param  charIndex the index of a character in the key
   */
  public Position locateNameChar(String propertyKey, int charIndex);

  /**
   * Determines the <code>Position</code> of a character in the value of
   * a property.
   *
   * @return  the <code>Position</code> or null
   * @param  propertyKey the name of the property
   * as recognized by <a href=IProperties.html#IProperties>IProperties</a>.
   * @param  charIndex the index of a character in the value
   */
  public Position locateValueChar(String propertyKey, int charIndex);
}
