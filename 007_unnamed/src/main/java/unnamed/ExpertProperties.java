package unnamed;

import java.awt.Component;

/**
 * Interface that defines what are the common, base
 * properties for the framework .
 * <p>
 * The ExpertProperties objects are used for decorating
 * the ExpertComponents. Every Component or ExpertComponent
 * may get some properties applied to it that identify the way
 * it will be displayed into the expert.
 * </p>
 */
public interface ExpertProperties {  

  /** The list of all the supported properties */

  /** the properties 'key' for label */
  public static final String LABEL_KEY = "label";
  /**
   * Same value as PropertyLookup.BORDER_KEY; the lookup builds keys with that constant, so the two
   * must stay equal.
   */
  public static final String BORDER_KEY = "border";
  /** the properties 'key' for text */
  public static final String TEXT_KEY        = "text";
  /** the properties 'key' for icons */
  public static final String ICON_KEY        = "icon";
  /** the properties 'key' for mnemonics */
  public static final String MNEMO_KEY       = "mnemo";
  /** Used with borders to indicate the type of the border */
  public static final String TYPE_KEY        = "type";
  /** Used with layouts to define the horizontal gap */
  public static final String HGAP_KEY        = "hgap";
  /** Used with layouts to define the vertical gap */
  public static final String VGAP_KEY        = "vgap";
  /** Used with layouts to define the horizontal outside (border) gap */
  public static final String OUTHGAP_KEY     = "outhgap";
  /** Used with layouts to define the vertical outside (border) gap */
  public static final String OUTVGAP_KEY     = "outvgap";

  /** Used as the alignment key */
  public static final String ALIGNMENT_KEY  = "alignment";
  /** Used as the vertical alignment key */
  public static final String VALIGNMENT_KEY = "valignment";
  /** Used as the horizontal alignment key */
  public static final String HALIGNMENT_KEY = "halignment";

  /** Identifies a "center" alignment */
  public static final String CENTER         = "center";
  /** Identifies a "right" (horizontal) alignment */
  public static final String RIGHT          = "right";
  /** Identifies a "left" (horizontal) alignment */
  public static final String LEFT           = "left";
  /** Identifies a "top" (vertical) alignment */
  public static final String TOP            = "top";
  /** Identifies a "bottom" (vertical) alignment */
  public static final String BOTTOM         = "bottom";

  /** Identities the default value key */
  public static final String DEFAULT_VALUE_KEY = "default_value";
  /** Identities the default key */
  public static final String DEFAULT_KEY = "default";

  /** Identifies the "scrollable" key */
  public static final String SCROLLABLE_KEY = "scrollable";
  /** Identifies the "location" (or relative location) key */
  public static final String LOCATION_KEY   = "location";
  /** Identifies the components that are inside that panel */
  public static final String INSIDE         = "inside";
  /** Identifies the components that are outside that panel */
  public static final String OUTSIDE        = "outside";
  
   /** Identifies if the dialog is fixed size */
  public static final String FIXED_SIZE_KEY = "fixed_size";

  /**
   * Receives back a <code>Component</code> and decorates
   * it based on the <code>Properties</code> that are in use.
   *
   * @param component the component to be decorated based on the
   * values of the underlying properties object.
   * @return the (properly) decorated component.
   *
   * @see Component
   */
  public Component decorate(Component component);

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
  public boolean getBoolean(String key, boolean defaultValue);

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
  public int getInt(String key, int defaultValue);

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
  public String getString(String key, String defaultValue);
}
