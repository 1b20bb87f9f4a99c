/*
 * Narrows the tree customizer to IdeJCTreeData beans; setObject ignores any other object, so the
 * earlier target and editor binding stay as they were.
 */
package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.beans.IdeJCTreeData;

/**
 * Customizer for IdeJCTreeData beans.
 */

public class IdeJCTreeDataCustomizer extends JCTreeDataCustomizer {

  public IdeJCTreeDataCustomizer(){
    super();
  }

  public void setObject(Object source) {
    if (source instanceof IdeJCTreeData) {
      target = (IdeJCTreeData) source;
      treePropertiesEditor.setBean(target);
      treePropertiesEditor.addPropertyChangeListener(this);
    }
  }
}
