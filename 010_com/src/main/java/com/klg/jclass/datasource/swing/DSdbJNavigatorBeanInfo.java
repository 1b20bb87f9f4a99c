/*
 * Describes DSdbJNavigator to bean tools. It lists the property names the navigator exposes with
 * an optional editor class for each, an empty set of events, a locale resource reference and icon
 * paths. The constructor hands all of these to JCBeanInfo.
 */
package com.klg.jclass.datasource.swing;

import com.klg.jclass.beans.JCBeanInfo;
import com.klg.jclass.beans.JCEventSetDescriptor;
import com.klg.jclass.beans.JCPropertyDescriptor;

/**
 *  The DSdbJNavigatorBeanInfo class provides descriptions of the
 *  properties and events for the DSdbJNavigator class.
 */
public class DSdbJNavigatorBeanInfo extends JCBeanInfo {

  public static final String ABOUT = "about";
  public static final String BUTTON_BACKGROUND = "buttonBackground";
  public static final String BUTTON_FOREGROUND = "buttonForeground";
  public static final String COMMAND_VISIBLE = "commandVisible";
  public static final String DATA_BINDING = "dataBinding";
  public static final String DELETE_VISIBLE = "deleteVisible";
  public static final String FIRST_VISIBLE = "firstVisible";
  public static final String INSERT_VISIBLE = "insertVisible";
  public static final String FONT = "font";
  public static final String LAST_VISIBLE = "lastVisible";
  public static final String NEXT_VISIBLE = "nextVisible";
  public static final String PREVIOUS_VISIBLE = "previousVisible";
  public static final String STATUS_BACKGROUND = "statusBackground";
  public static final String STATUS_FOREGROUND = "statusForeground";
  public static final String STATUS_VISIBLE = "statusVisible";

  /**
   * Names follow the navigator's accessors, for example buttonBackground with getButtonBackground
   * and setButtonBackground. The about and dataBinding entries name customizer editor classes.
   */
  protected static final JCPropertyDescriptor properties[] = {
    new JCPropertyDescriptor(ABOUT, "com.klg.jclass.datasource.customizer.AboutEditor"),
    new JCPropertyDescriptor(BUTTON_BACKGROUND, ""),
    new JCPropertyDescriptor(BUTTON_FOREGROUND, ""),
    new JCPropertyDescriptor(COMMAND_VISIBLE, ""),
    new JCPropertyDescriptor(DATA_BINDING, "com.klg.jclass.datasource.customizer.DataBindingEditor"),
    new JCPropertyDescriptor(DELETE_VISIBLE, ""),
    new JCPropertyDescriptor(FIRST_VISIBLE, ""),
    new JCPropertyDescriptor(INSERT_VISIBLE, ""),
    new JCPropertyDescriptor(FONT, ""),
    new JCPropertyDescriptor(LAST_VISIBLE, ""),
    new JCPropertyDescriptor(NEXT_VISIBLE, ""),
    new JCPropertyDescriptor(PREVIOUS_VISIBLE, ""),
    new JCPropertyDescriptor(STATUS_BACKGROUND, ""),
    new JCPropertyDescriptor(STATUS_FOREGROUND, ""),
    new JCPropertyDescriptor(STATUS_VISIBLE, "")

  };

  /**
   * No event sets are described for the navigator.
   */
  protected static final JCEventSetDescriptor events[] = {

  };

  /**
   * Four icon paths made up of two entries for each of two image files.
   */
  protected static final String icons[] = {
    "resources/DSdbJNavigator_1616.gif",
    "resources/DSdbJNavigator_1616.gif",
    "resources/DSdbJNavigator_3232.gif",
    "resources/DSdbJNavigator_3232.gif"
  };

  /**
   * Passes the tables to JCBeanInfo together with the resource name of the locale information.
   */
  public DSdbJNavigatorBeanInfo() {

    super(properties, events,
      ":com.klg.jclass.datasource.resources.LocaleInfo",
      icons
    );

  }
}
