package com.cyrenia.impl.actionSystem.view;

import COM.objectspace.jgl.HashMap;

import com.cyrenia.component.actionSystem.view.ActionView;
import com.cyrenia.component.actionSystem.view.ActionViewFactory;
import com.cyrenia.component.actionSystem.view.ActionViewManager;
import com.cyrenia.impl.actionSystem.IdRegistry;

/**
* Implementation of ActionViewManager.
* 
* @see com.cyrenia.component.actionSystem.view.ActionViewManager
*/
public class ActionViewManagerImpl implements ActionViewManager {

  // maps a view type to its respective factory
  public HashMap myFactories = new HashMap();


  /**
  * Creates a new action view.
  */
  public ActionView createActionView(String type) {
    // A type with no registered factory, including a null type, is rejected with
    // IllegalArgumentException and never returns null.
    ActionViewFactory factory = (ActionViewFactory) myFactories.get(type);
    if (factory != null) {
      return factory.createView(type);
    }
    else {
      throw new IllegalArgumentException("ActionView of type " + type + " can not be created.");
    }
  }

  /**
  * Returns a unique action view id.
  */
  public String getUniqueActionViewId() {
    return IdRegistry.createViewId();
  }

  /**
  * Returns a unique action view type id.
  */
  public String getUniqueActionViewTypeId() {
    return IdRegistry.createViewTypeId();
  }

  /**
  * Releases an action view.
  */
  public void release(ActionView view) {
    view.release();
  }

  /**
  * Registers the type id and sets the factory used by
  * {@link #createActionView(String)} for that type.
  */
  public void setActionViewFactory(String typeId, ActionViewFactory factory) {
    // The id is registered before the factory is stored; registering the same type again replaces
    // the earlier factory in the map.
    IdRegistry.registerViewTypeId(typeId);
    myFactories.put(typeId, factory);
  }

}
