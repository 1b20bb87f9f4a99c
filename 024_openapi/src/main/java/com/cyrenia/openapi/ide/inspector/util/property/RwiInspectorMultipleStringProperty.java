/*
 * Presents every occurrence of one repeatable named property of an RWI property map as an
 * inspector value: a Vector of RwiProperty objects, edited by a multi-value table editor unless
 * another editor class is given. loadValue reads the occurrences of the first map, and the base
 * class setValue assigns the edited Vector and queues storeValue on the command queue. storeValue
 * clears each non-deleted map's occurrences and adds the edited strings anew, restoring the old
 * ones if any string is refused. It then hands the recreated occurrences back as the value on the
 * event thread.
 */
package com.cyrenia.openapi.ide.inspector.util.property;

import com.cyrenia.openapi.ide.inspector.util.editors.RwiPropertyMultiValueTableEditor;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class RwiInspectorMultipleStringProperty extends RwiInspectorProperty {

  /**
   * Cached Class for String, set lazily by whichever constructor runs first.
   */
  static Class stringClass;
  
  public RwiInspectorMultipleStringProperty(RwiPropertyMap rwiPropertyMap, String propertyName ) {
    // The declared value type is String even though the value held is a Vector of occurrences. The
    // two-argument setValue is the inherited overload, not the one-argument override that queues a
    // store.
    super(new RwiPropertyMap[]{rwiPropertyMap}, propertyName, stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
    setPropertyEditor(new RwiPropertyMultiValueTableEditor(propertyName));
    setValue("value", Boolean.TRUE);
  }

  /**
   * The editor-class forms leave the editor to the base class instead of installing the table
   * editor.
   */
  public RwiInspectorMultipleStringProperty(RwiPropertyMap rwiPropertyMap, String propertyName, Class editorClass) {
    super(new RwiPropertyMap[]{rwiPropertyMap}, propertyName, stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), editorClass);
    setValue("value", Boolean.TRUE);
  }

  public RwiInspectorMultipleStringProperty(RwiPropertyMap[] rwiPropertyMaps, String propertyName ) {
    super(rwiPropertyMaps, propertyName, stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
    setPropertyEditor(new RwiPropertyMultiValueTableEditor(propertyName));
    setValue("value", Boolean.TRUE);
  }

  public RwiInspectorMultipleStringProperty(RwiPropertyMap[] rwiPropertyMaps, String propertyName, Class editorClass) {
    super(rwiPropertyMaps, propertyName, stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), editorClass);
    setValue("value", Boolean.TRUE);
  }

  protected RwiInspectorMultipleStringProperty(RwiPropertyMap[] rwiPropertyMaps, String propertyName, Class valueType, Class editorClass) {
    super(rwiPropertyMaps, propertyName, valueType, editorClass);
  }

  /**
   * Accepts only null or a Vector, and refuses while any map is deleted. The individual strings
   * are not checked here; canAddProperty checks them when the store runs.
   */
  public boolean canSetValue( Object value ) {
    if ( value != null && !(value instanceof Vector)) {
      return false;
    }
    if ( "".equals(value) ) {
      value = null;
    }
    for ( int i = 0; i < myRwiPropertyMaps.length; i++ ) {
      if ( isDeleted(myRwiPropertyMaps[i]) ) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Turns a missing class into an Error, so the constructors need no checked exception.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  /**
   * Sets the property to null, then nulls the value of every remaining occurrence of the name in
   * the map. The occurrences are taken first: nulling one may delete it from the list that a live
   * enumeration walks (an operation's parameters).
   */
  private void clearProperty(RwiPropertyMap map, String propertyName) {
    map.setProperty(myPropertyName, null);
    RwiPropertyEnumeration all = map.properties(propertyName);
    Vector properties = new Vector();
    while(all.hasMoreElements())
      properties.addElement(all.nextRwiProperty());
    Enumeration e = properties.elements();
    if ( e.hasMoreElements()) {
      while(e.hasMoreElements()){
        RwiProperty rp = (RwiProperty)e.nextElement();
        rp.setValue(null);
      }
    }
  }

  /**
   * Drains the live enumeration first, so the snapshot does not depend on the map staying
   * unchanged while it is walked.
   */
  private Enumeration getPropertiesCopy(RwiPropertyEnumeration properties) {
    Vector tempVect = new Vector();
    while(properties.hasMoreElements())
     tempVect.add(properties.nextRwiProperty());
    return getPropertiesCopy(tempVect).elements();
  }
  
  /**
   * Builds detached read-only copies: each keeps the value, subproperties and writability read
   * now, reports this property's name, refuses canSetValue and ignores setValue. clearProperty
   * nulls the values of live occurrences, so only such copies keep the strings across a clear.
   */
  private Vector getPropertiesCopy(Vector propertiesVector){
    Vector temp = new Vector();
    for(int i = 0; i < propertiesVector.size(); i++){
      final RwiProperty rp = (RwiProperty)propertiesVector.elementAt(i);
      final String value = rp.getValue();
      final RwiPropertyMap subproperties = rp.getSubproperties();
      final boolean isWritable = rp.isWritable();
      temp.add(
               new RwiProperty() {

                 public boolean canSetValue( String newValue ) {
                   return false;
                 }

                 public String getName() {
                   return myPropertyName;
                 }

                 public RwiPropertyMap getSubproperties() {
                   return subproperties;
                 }

                 public String getValue() {
                   return value;
                 }

                 public boolean isWritable() {
                   return isWritable;
                 }

                 public void setValue( String newValue ) {
                 }

               });
    }
    return temp;
  }

  public Object getValue() {
    return super.getValue();
  }

  /**
   * Only the first map's occurrences become the value; later maps affect just the readable and
   * writable flags. A deleted map clears both flags and leaves the value an empty Vector, because
   * UNDEFINED_VALUE is not an enumeration.
   */
  protected void loadValue() {
    myReadableFlag = true;
    myWritableFlag = true;
    Object oldValue = UNDEFINED_VALUE;
    for ( int i = 0; i < myRwiPropertyMaps.length; i++ ) {
      if ( isDeleted(myRwiPropertyMaps[i]) ) {
        oldValue = UNDEFINED_VALUE;
        myReadableFlag = false;
        myWritableFlag = false;
        break;
      }
      if ( !myRwiPropertyMaps[i].isPropertyReadable(myPropertyName) ) {
        myReadableFlag = false;
      }
      if ( !myRwiPropertyMaps[i].isPropertyWritable(myPropertyName) ) {
        myWritableFlag = false;
      }
      
      // properties is queried on every map, but only the enumeration of map 0 is kept.
      RwiPropertyEnumeration prop = myRwiPropertyMaps[i].properties(myPropertyName);
      if (i == 0) {
        oldValue = prop;
      }
    }
    Object newValue = myValue;
    myValue = new Vector();
    if(oldValue instanceof RwiPropertyEnumeration){
      RwiPropertyEnumeration properties = (RwiPropertyEnumeration)oldValue;
        while(properties.hasMoreElements())
         ((Vector)myValue).add(properties.nextRwiProperty());
    }
    firePropertyChange("value", newValue, myValue);
  }

  protected void storeValue() {
    if ( myValue != null && myValue instanceof Vector) {
      final Object stored = myValue;
      // The edited list is copied before any clear: it may hold live occurrences loaded from map
      // 0, and clearProperty would null their values before they could be re-added.
      Vector newProps = getPropertiesCopy((Vector)stored);
      for ( int i = 0; i < myRwiPropertyMaps.length; i++ ) {
        if ( isDeleted(myRwiPropertyMaps[i]) ) {
          continue;
        }

        // Snapshot of this map's values before the clear, kept for the rollback below.
        Enumeration pe = getPropertiesCopy(myRwiPropertyMaps[i].properties(myPropertyName));
        boolean abandonChanges = false;

        clearProperty(myRwiPropertyMaps[i], myPropertyName);
        for (int j =0; j < newProps.size(); j++){
          RwiProperty rp = (RwiProperty)newProps.elementAt(j);
          // Example: the map held a and b, and the new list is a, c, x, with x refused. By then a
          // and c have been added, so the loop stops, and the rollback clears them and re-adds a
          // and b.
          if ( !myRwiPropertyMaps[i].canAddProperty(myPropertyName, rp.getValue()) ) {
            abandonChanges = true;
            break;
          }
          myRwiPropertyMaps[i].addProperty(myPropertyName, rp.getValue());
        }

        // a rejected value restores the values the map had before
        if ( abandonChanges ) {
          clearProperty(myRwiPropertyMaps[i], myPropertyName);
          while ( pe.hasMoreElements() ) {
            myRwiPropertyMaps[i].addProperty(myPropertyName, ((RwiProperty)pe.nextElement()).getValue());
          }
        }
      }
      // the occurrences were made anew: the value takes them, so a further edit of the list does
      // not start from the cleared ones. They are read here, on the command thread, before any
      // other store can clear them (a read on the event thread could meet the next store of the
      // same list half done), and taken on the event thread, where the list is edited, only while
      // no later edit (its own store queued) has replaced the value stored
      final Vector made = new Vector();
      // The recreated occurrences are read from map 0 only, matching what loadValue shows.
      if ( !isDeleted(myRwiPropertyMaps[0]) ) {
        RwiPropertyEnumeration properties = myRwiPropertyMaps[0].properties(myPropertyName);
        while ( properties.hasMoreElements() )
          made.add(properties.nextRwiProperty());
      }
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          if ( myValue == stored ) {
            myValue = made;
            firePropertyChange("value", stored, made);
          }
        }
      });
    }
  }

}
