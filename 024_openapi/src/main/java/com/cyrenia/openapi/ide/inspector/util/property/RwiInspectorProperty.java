/*
 * Base for inspector properties backed by one or more RWI property maps under a single name.
 * Subclasses supply loadValue, which reads the maps into myValue and the readable and writable
 * flags, and storeValue, which writes myValue back. The constructors and update call loadValue,
 * while setValue assigns at once and defers storeValue to the IDE command queue.
 */
package com.cyrenia.openapi.ide.inspector.util.property;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import javax.swing.SwingUtilities;

public abstract class RwiInspectorProperty extends IdeInspectorProperty {

  protected RwiPropertyMap[] myRwiPropertyMaps;
  protected String myPropertyName;
  protected Object myValue;
  protected boolean myReadableFlag;
  protected boolean myWritableFlag;
  protected boolean myEnforceReadOnly;

  protected RwiInspectorProperty(RwiPropertyMap[] rwiPropertyMaps, String propertyName, Class valueType) {
    super(valueType);
    myRwiPropertyMaps = rwiPropertyMaps;
    myPropertyName = propertyName;
    setName(propertyName);
    // This runs the subclass loadValue before the subclass constructor body, so loadValue must not
    // rely on fields the subclass sets up itself.
    loadValue();
  }

  protected RwiInspectorProperty(RwiPropertyMap[] rwiPropertyMaps, String propertyName, Class valueType, Class editorClass) {
    super(valueType, editorClass);
    myRwiPropertyMaps = rwiPropertyMaps;
    myPropertyName = propertyName;
    setName(propertyName);
    loadValue();
  }

  public void enforceReadOnly() {
    myEnforceReadOnly = true;
  }

  public Object getValue() {
    return myValue;
  }

  /**
   * Only RwiElement maps can be deleted; any other map counts as present.
   */
  protected static boolean isDeleted(RwiPropertyMap map) {
    if ( map instanceof RwiElement ) {
      return ((RwiElement)map).isDeleted();
    }
    return false;
  }

  public boolean isReadable() {
    return myReadableFlag;
  }

  public boolean isWritable() {
    // enforceReadOnly overrides the writable flag loaded from the maps.
    return (!myEnforceReadOnly && myWritableFlag);
  }

  protected abstract void loadValue();

  public void setValue(Object value) {
    Object oldValue = myValue;
    myValue = value;
    if ( "".equals(myValue) ) {
      myValue = null;
    }
    // Read now, on the caller's thread. When set, it must be a Runnable, and it is posted to the
    // event thread after the store has run.
    final Object updateQuery = getValue("updateQuery");
    IdeAccess.getIdeManager().addCommandToQueue(
      new Runnable() {
        public void run() {
          storeValue();
          if ( updateQuery != null ) {
            SwingUtilities.invokeLater((Runnable)updateQuery);
          }
        }
      },
      new StringBuffer("Change ").append(getName()).toString()
    );
    // Listeners learn of the new value here, independent of when the queued store reaches the
    // maps.
    firePropertyChange("value", oldValue, myValue);
  }

  protected abstract void storeValue();

  public void update() {
    loadValue();
  }

}
