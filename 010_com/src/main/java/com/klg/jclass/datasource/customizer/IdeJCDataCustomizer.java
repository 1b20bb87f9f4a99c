/*
 * Narrows the parent customizer to IdeJCData beans; any other object passed to setObject is
 * ignored, leaving the earlier target and editor binding in place.
 */
package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.beans.IdeJCData;

/**
 * The customizer class that appears in the IDE.
 */

public class IdeJCDataCustomizer extends JCDataCustomizer {

  public IdeJCDataCustomizer(){
    super();
  }

  public void setObject(Object source) {
    if (source instanceof IdeJCData) {
      target = (IdeJCData) source;
      nodePropertiesEditor.setBean(target);
      nodePropertiesEditor.addPropertyChangeListener(this);
    }
  }
}
