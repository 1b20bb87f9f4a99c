package com.cyrenia.together.impl.configCore;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.HashMap;

import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.function.UnaryOperation;
import com.cyrenia.openapi.util.properties.PropertyUtil;
import com.cyrenia.together.service.propertiesExternalizer.ParsedProperty;

import java.util.Dictionary;
import java.util.Enumeration;

public class PropertyDataImpl implements PropertyData {

  /**
   * source file
   */
  private Object myFile = "<--NULL FILE-->";

  /**
   * source parsed property
   */
  private ParsedProperty mySource = null;

  /**
   * value
   */
  private String myValue = null;

  /**
   * changed flag
   */
  private boolean myChanged = false;


  /**
   * predefined final
   */
  private Boolean myFinal = null;

  /**
   * predefined hidden
   */
  private Boolean myHidden = null;

  /**
   * all meta property data of this property
   */
  private Dictionary myMetaProperties;

  /**
   * order of meta data
   */
  private Array myOrderedMetaNames;
  /**
   * predefined meta "hidden"
   */
  private MetaPropertyData myHiddenData = null;
  /**
   * predefined meta "final"
   */
  private MetaPropertyData myFinalData = null;

  public MetaPropertyData createMetaPropertyData(String name) {
    if (myMetaProperties == null) {
      initMetaProperties();
    }
    MetaPropertyData mpd = (MetaPropertyData) myMetaProperties.get(name);
    if (mpd == null) {
      mpd = new MetaPropertyDataImpl();
      myMetaProperties.put(name, mpd);
      myOrderedMetaNames.add(name);
    }
    return mpd;
  }

  /**
   * Returns the source file of PropertyData
   *
   * @return the source file of this PropertyData
   */
  public Object getFile() {
    return myFile;
  }

  /**
   * Returns the "final" predefined property.
   *
   * @return the "final" predefined property of this
   *   property; it may be <code>null</code>, <code>true</code>,
   *   or <code>false</code>
   */
  public Boolean getFinal() {
    return myFinal;
  }

  /**
   * Returns the "hidden" predefined property.
   *
   * @return the "hidden" predefined property of this
   *   property; it may be <code>null</code>, <code>true</code>,
   *   or <code>false</code>
   */
  public Boolean getHidden() {
    return myHidden;
  }

  /**
   * Returns property data of meta property.
   *
   * @param name a name of meta property
   *
   * @return a meta property data or <CODE>null</CODE> if
   *   such meta property has not been found
   */
  public MetaPropertyData getMetaPropertyData(String name) {
    return (myMetaProperties != null) ? (MetaPropertyData) myMetaProperties.get(name) : null;
  }

  /**
   * Returns the source of this PropertyData
   *
   * @return a parsed property or <CODE>null</CODE> if this
   *   property data was created programmatically
   */
  public ParsedProperty getParsedProperty() {
    return mySource;
  }

  /**
   * Returns the value of this PropertyData
   *
   * @return the value of this PropertyData
   */
  public String getValue() {
    return myValue;
  }

  private void initMetaProperties() {
    if (myMetaProperties == null) {
      myMetaProperties = new HashMap();
      myOrderedMetaNames = new Array();

      myFinalData = new FinalData();
      myHiddenData = new HiddenData();

      myMetaProperties.put("final", myFinalData);
      myOrderedMetaNames.add("final");

      myMetaProperties.put("hidden", myHiddenData);
      myOrderedMetaNames.add("hidden");
    }
  }

  /**
   * Returns whether this property data is marked as changed.
   *
   * @return <CODE>true</CODE> – if marked as changed,<br>
   *      <CODE>false</CODE> otherwise
   */
  public boolean isChanged() {
    return myChanged;
  }

  /**
   * Returns the names of the meta properties.
   *
   * @return the names of the meta properties
   */
  public Enumeration metaPropertyNames() {
    return (myMetaProperties == null)
        ? EmptyEnumeration.getInstance()
        : new FilterEnumeration(myOrderedMetaNames.elements(),
                                new UnaryOperation() {
      public Object execute(Object name) {
        Object out = null;
        MetaPropertyData data = getMetaPropertyData((String)name);
        if (data != null && (data.getValue() != null)) {
          out = name;
        }
        return out;
      }
    });
  }

  /**
   * Sets whether this property is changed
   *
   * @param value
   */
  public void setChanged(boolean value) {
    myChanged = value;
  }


  /**
   * Sets the source file of PropertyData
   *
   * @param file a source file
   */
  public void setFile(Object file) {
    myFile = file;
  }


  /**
   * Sets the "final" predefined property.
   *
   * @param b a value of "final" predefined property to set
   */
  public void setFinal(Boolean b) {
    // only a real change is propagated to the meta data, which calls back here
    boolean changed = b != myFinal;
    myFinal = b;
    if (myFinal != null) {
      initMetaProperties();
    }
    if (changed && myFinalData != null) {
      myFinalData.setValue(PropertyUtil.fromLangBoolean(myFinal, myFinalData.getValue(), null));
    }
  }

  /**
   * Sets the "hidden" predefined property.
   *
   * @param b a value of "hidden" predefined property to set
   */
  public void setHidden(Boolean b) {
    // only a real change is propagated to the meta data, which calls back here
    boolean changed = b != myHidden;
    myHidden = b;
    if (myHidden != null) {
      initMetaProperties();
    }
    if (changed && myHiddenData != null) {
      myHiddenData.setValue(PropertyUtil.fromLangBoolean(myHidden, myHiddenData.getValue(), null));
    }
  }

  /**
   * Sets the source of this PropertyData
   *
   * @param pp a parsed property to set
   */
  public void setParsedProperty(ParsedProperty pp) {
    mySource = pp;
  }

  /**
   * Sets the value of this PropertyData
   *
   * @param value a value of this PropertyData
   */
  public void setValue(String value) {
    myValue = value;
  }

  private class FinalData extends MetaPropertyDataImpl {
    public void setValue(String val) {
      super.setValue(val);
      setFinal(PropertyUtil.getLangBoolean(val, null));
    }
  }

  private class HiddenData extends MetaPropertyDataImpl {
    public void setValue(String val) {
      super.setValue(val);
      setHidden(PropertyUtil.getLangBoolean(val, null));
    }
  }
}
