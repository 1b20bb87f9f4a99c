package com.cyrenia.impl.query;

import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryProperties;
import com.cyrenia.component.query.Sequence;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;

import java.util.Enumeration;

/**
 * This implementation of a <code>QueryProperties</code> represents an empty
 * {@code QueryProperties}.<p>
 * <code>getProperty</code> always returns null and both enumerations
 * are empty.
 *
 * 
 * @see com.cyrenia.component.query.QueryProperties
 */
public class EmptyQueryProperties implements QueryProperties, Sequence {

  /**
   * Shared single instance; the constructor is private and getInstance returns this field.
   */
  public static QueryProperties INSTANCE = new EmptyQueryProperties();
  /**
   * Holds a fully qualified class name, kept only as a string constant.
   */
  public static final String ANY_CLASS_NAME = "com.cyrenia.component.query.AnyClass";

  /**
   * Creates a new instance of this.
   */
  private EmptyQueryProperties() {
    super();
  }

  /**
   * Returns an empty query properties.
   * 
   * @return  A query properties of empty elements.
   */
  public static QueryProperties getInstance() {
    return EmptyQueryProperties.obtainInstance();
  }


  /**
   * Returns an {@code Enumeration} of all property elements.
   *
   * @return  An {@code Enumeration} of all property elements.
   */
  public Enumeration elements() {
    return EmptyEnumeration.getInstance();
  }


  /**
   * Returns an empty query properties.
   * 
   * @return  A query properties of empty elements.
   */
  private static QueryProperties obtainInstance() {
    return INSTANCE;
  }


  /** @see com.cyrenia.component.query.QueryProperties#getProperty(String) */
  public Query getProperty(String name) {
    // Every name has no property here, and null is the value for a missing one.
    return null;
  }


  /** @see com.cyrenia.component.query.QueryProperties#propertyNames() */
  public Enumeration propertyNames() {
    return EmptyEnumeration.getInstance();
  }
}
