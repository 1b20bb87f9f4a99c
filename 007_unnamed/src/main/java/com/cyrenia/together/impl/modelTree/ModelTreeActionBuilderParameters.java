/*
 * Adapts model tree selections for an action builder. Each selected item arrives as an
 * ElementData, from which the class derives config type keys (either "element" plus the shape
 * type, or "model"/"root"), the context classes those keys need, and a ModelTreeMenuContext for a
 * single or multiple selection. Configuration comes from the shared ConfigCore.
 */
package com.cyrenia.together.impl.modelTree;

import com.cyrenia.component.query.Context;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.component.modelTree.ModelTreeElement;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.configCore.ConfigCore;
import com.cyrenia.together.tools.ClassMap;

import unnamed.ActionBuilderParameters;

public class ModelTreeActionBuilderParameters implements ActionBuilderParameters {

  /**
   * Context classes for a single element. getContextTypes returns this same shared array for every
   * "element" type, so callers must not modify it.
   */
  public static final Class[] MY_CONTEXT_TYPES = new Class[]{
    ClassMap.forName("com.cyrenia.together.impl.modelTree.ModelTreeMenuContext"),
    ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"),
    ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTreeElement")};

  /**
   * Multi-selection counterpart, where the element position holds an element sequence instead of a
   * single element.
   */
  public static final Class[] MY_MULTIPLE_CONTEXT_TYPES = new Class[]{
    ClassMap.forName("com.cyrenia.together.impl.modelTree.ModelTreeMenuContext"),
    ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"),
    ClassMap.forName("com.cyrenia.together.component.modelTree.query.ModelTreeElementSequence")};

  /**
   * The key of the items built: "menu" for the popup menu and the Object menu, "diagram.menu" for
   * the main window's Diagram menu.
   */
  public String myConfigKey;

  public ModelTreeActionBuilderParameters() {
    this("menu");
  }

  public ModelTreeActionBuilderParameters(String configKey) {
    myConfigKey = configKey;
  }

  /**
   * Expects an ElementData; any other object fails the cast with a ClassCastException.
   */
  public Context createContext(Object data) {
    ElementData ed = (ElementData) data;
    return new ModelTreeMenuContext(ed.tree, ed.treeElement, ed.eventHolder);
  }

  /**
   * Tree and event holder come from the first item only, so elements must be non-empty (an empty
   * array fails at elements[0]). Later items contribute only their tree element.
   */
  public Context createContextForMultiple(Object[] elements) {
    ModelTreeElement[] modelTreeElements = new ModelTreeElement[elements.length];
    for (int i = 0; i < elements.length; i++) {
      modelTreeElements[i] = ((ElementData) elements[i]).treeElement;
    }
    return new ModelTreeMenuContext(((ElementData) elements[0]).tree,
        modelTreeElements, ((ElementData) elements[0]).eventHolder);
  }

  public ConfigCore getConfig() {
    return ConfigAccess.getConfigCore();
  }

  public String getConfigKey() {
    return myConfigKey;
  }

  /**
   * A null tree element yields null. Example: an element whose RWI element has $shapeType "Class"
   * gives {"element", "Class"}, while one with no RWI element gives {"model", "root"}.
   */
  public String[] getConfigTypes(Object data) {
    ElementData ed = (ElementData) data;
    if (ed.treeElement == null)
      return null;

    if (ed.treeElement.getRwiElement() != null) {
      RwiPropertyMap map = ed.treeElement.getRwiElement();
      return new String[]{"element", map.getProperty("$shapeType")};
    }

    return new String[]{"model", "root"};
  }

  /**
   * Only types[0] is checked, so types must be non-null and non-empty. Anything other than
   * "element", such as "model", gets a context of the tree alone.
   */
  public Class[] getContextTypes(String[] types) {
    if (types[0].equals("element")) {
      return MY_CONTEXT_TYPES;
    }

    return new Class[] {ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree")};
  }

  /**
   * Non-element types give null, so multi-selection contexts exist only for elements.
   */
  public Class[] getContextTypesForMultiple(String[] types) {
    if (types[0].equals("element")) {
      return MY_MULTIPLE_CONTEXT_TYPES;
    }
    return null;
  }

  /**
   * Per-item payload passed through the action builder: the tree, the selected element (null when
   * there is none) and the holder of the latest popup event.
   */
  public static class ElementData {
    public final ModelTree tree;
    public final ModelTreeElement treeElement;
    public final GdiDiagramEventHolder eventHolder;

    public ElementData(ModelTree tree, ModelTreeElement treeElement,
                       GdiDiagramEventHolder popupMenuEventHolder) {
      this.tree = tree;
      this.treeElement = treeElement;
      this.eventHolder = popupMenuEventHolder;
    }
  }

}
