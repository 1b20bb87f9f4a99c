package com.cyrenia.impl.customInspector.query;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.DefaultContext;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;

import unnamed.UINode;
import unnamed.EditableTreeModel;
import unnamed.CustomInspectorContext;
import unnamed.CustomInspectorPropertyContext;

/**
 * Implementation of {@link CustomInspectorPropertyContext}.<br>
 *
 * 
 * @see com.cyrenia.component.query.DefaultContext
 * @see unnamed.EditableTreeModel
 * @see unnamed.CustomInspectorContext
 */
public class CustomInspectorPropertyContextImpl extends DefaultContext implements CustomInspectorPropertyContext {

  public PropertyMap myPropertyMap;
  public String myName;
  public String myKey;
  public boolean myMultiple = false;
  public boolean myEnabled = true;
  public boolean myReadOnly = false;
  public EditableTreeModel myInspectorModel;
  public UINode myInspectorNode;
  public Context myOtherContext;


  /**
   * Create a new Property.
   *
   * @param propertyMap The property map.
   * @param node   The node.
   * @param model The inspectormodel
   * @param    other    other registered <code>InspectorContext</code>s which are not implemented directly.
   */
  public CustomInspectorPropertyContextImpl(PropertyMap propertyMap, UINode node, EditableTreeModel model,
                             Context other) {
    // Only references are kept; name and key stay null until their setters are called.
    myPropertyMap = propertyMap;
    myInspectorNode = node;
    myInspectorModel = model;
    myOtherContext = other;
  }


  /** @see com.cyrenia.component.query.DefaultContext#dispose() */
  public void dispose() {
    // The property map is not cleared, so getPropertyMap still returns it after dispose, while the
    // other getters return null.
    myName = null;
    myKey = null;
    myInspectorModel = null;
    myInspectorNode = null;
    myOtherContext = null;
  }


  /** @see CustomInspectorContext#getInspectorModel() */
  public EditableTreeModel getInspectorModel() {
    return myInspectorModel;
  }


  /**
   * Returns this context if it is an instance of the specified class,
   * otherwise asks the other context.
   *
   * @param clazz    The {@code Class} of the result expected.
   *
   * @return This context or the result of the other context.
   * @throws ClassCastException
   *             if this context is not an instance of the given class and the
   *             reference to the other context is null.
   *
   * @throws  NullPointerException
   *             if {@code clazz} is {@code null}.
   */
  public Object getInstanceOf(Class clazz) {
    // Checks this object's runtime class, so subclasses answer for every interface they add.
    if (clazz.isAssignableFrom(this.getClass())) {
      return this;
    } else if (myOtherContext != null) {
      // Delegation can chain through several contexts; the first one whose class matches is
      // returned.
      return myOtherContext.getInstanceOf(clazz);
    } else {
      // Thrown only when neither this context nor any delegate can supply the requested type.
      throw new ClassCastException("CustomInspector context is null");
    }
  }


  /** @see CustomInspectorContext#getKey() */
  public String getKey() {
    return myKey;
  }


  /** @see CustomInspectorContext#getName() */
  public String getName() {
    return myName;
  }


  /** @see CustomInspectorContext#getNode() */
  public UINode getNode() {
    return myInspectorNode;
  }


  /** @see CustomInspectorContext#getPropertyMap() */
  public PropertyMap getPropertyMap() {
    return myPropertyMap;
  }


  /** @see CustomInspectorContext#isEnabled() */
  public boolean isEnabled() {
    return myEnabled;
  }


  /**
   * Indicates whether this context supports the given interface.<p>
   *
   * If this context does not support the given interface, the other
   * context is asked, if there is one.
   * 
   * @param clazz    The interface to test.
   *
   * @return    {@code true} if that interface is supported,
   *        {@code false} otherwise.
   */
  public boolean isInstanceOf(Class clazz) {
    // Mirrors getInstanceOf, but answers false instead of throwing when no context matches.
    if (clazz.isAssignableFrom(this.getClass())) {
      return true;
    } else if (myOtherContext != null) {
      return myOtherContext.isInstanceOf(clazz);
    }    
    return false;
  }


  /** @see CustomInspectorContext#isMultiple() */
  public boolean isMultiple() {
    return myMultiple;
  }


  /** @see CustomInspectorContext#isReadOnly() */
  public boolean isReadOnly() {
    return myReadOnly;
  }


  /** @see CustomInspectorContext#setEnabled(boolean) */
  public void setEnabled(boolean enabled) {
    myEnabled = enabled;
  }


  /** @see CustomInspectorContext#setKey(java.lang.String) */
  public void setKey(String key) {
    myKey = key;
  }

  
  /** @see CustomInspectorContext#setMultiple(boolean) */  
  public void setMultiple(boolean multiple) {
    myMultiple = multiple;
  }


  /** @see CustomInspectorContext#setName(java.lang.String) */
  public void setName(String name) {
    myName = name;
  }


  /** @see CustomInspectorContext#setReadOnly(boolean) */
  public void setReadOnly(boolean readOnly) {
    myReadOnly = readOnly;
  }

}
