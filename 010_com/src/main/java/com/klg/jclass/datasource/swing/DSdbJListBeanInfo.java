package com.klg.jclass.datasource.swing;

import com.klg.jclass.beans.ComponentBeanInfo;
import com.klg.jclass.beans.JCEventSetDescriptor;
import com.klg.jclass.beans.JCPropertyDescriptor;

/**
 * A BeanInfo class for the <code>DSdbJList</code>
 * component.  This class specifies the name and attributes
 * of the bean's properties (via the <code>PropertyDescriptor</code>
 * class) and the attributes of the bean's events (via the
 * <code>EventDescriptor</code> class).
 *
 */
public class DSdbJListBeanInfo extends ComponentBeanInfo {

  /**
   * Must match the dataBinding getter and setter names on DSdbJList for bean introspection.
   */
  public static final String DATA_BINDING_PROP = "dataBinding";
  /**
   * Only the data binding property is exposed, and it is edited with the column binding editor.
   */
  protected static final JCPropertyDescriptor[] properties = {
    new JCPropertyDescriptor(DATA_BINDING_PROP, "com.klg.jclass.datasource.customizer.ColumnDataBindingEditor"),
  };

  /**
   * No bean event sets are published.
   */
  protected static final JCEventSetDescriptor[] events = {
  };

  /* Icon resources */
  protected static final String[] icons = {
    "resources/DSdbJList_1616.gif",
    "resources/DSdbJList_1616.gif",
    "resources/DSdbJList_3232.gif",
    "resources/DSdbJList_3232.gif"
  };

  public DSdbJListBeanInfo() {
    // The icon array holds the 16x16 and 32x32 images, each listed twice, in the order
    // ComponentBeanInfo expects.
    super( properties,
           events,
           ":com.klg.jclass.datasource.resources.LocaleInfo",
           icons
    );
  }

}
