package com.cyrenia.together.impl.configCore;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.HashMap;

import com.cyrenia.openapi.util.Comparing;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.enum_.SequenceEnumeration;
import com.cyrenia.openapi.util.function.UnaryOperation;
import com.cyrenia.openapi.util.function.UniqueElementFilter;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.openapi.util.properties.PropertyUtil;
import com.cyrenia.together.service.propertiesExternalizer.ParsedProperty;

import java.util.Dictionary;
import java.util.Enumeration;

public class PropertyDataBufferImpl implements PropertyDataBuffer {

  public final static String NULL_VALUE = "";

  /**
   * value
   */
  private String myValue = null;

  /**
   * source level
   */
  private Level mySourceLevel;

  /**
   * property name
   */
  private String myName;

  /**
   * predefined final
   */
  private Boolean myFinal = null;

  /**
   * predefined hidden
   */
  private Boolean myHidden = null;

  /**
   * changed flag
   */
  private boolean myChanged = false;

  /**
   * all meta property data of this property
   */
  private Dictionary myMetaProperties = null;

  /**
   * order of meta data
   */
  private Array myOrderedMetaNames = null;

  /**
   * predefined meta "hidden"
   */
  private MetaPropertyData myHiddenData = null;

  /**
   * predefined meta "final"
   */
  private MetaPropertyData myFinalData = null;

  /**
   * creates new property data buffer
   * @param source
   * @param name
   */
  public PropertyDataBufferImpl(Level source, String name) {
    mySourceLevel = source;
    myName = name;
  }

  private void cleanMetaProperties() {
    myFinal = null;
    myHidden = null;
    myMetaProperties = null;
    myOrderedMetaNames = null;
    myFinalData = null;
    myHiddenData = null;
  }

   /**
   * Commit changes
   */
  public void commit() {
    if (myValue != null) {
      ((IProperties) mySourceLevel).putProperty(myName, (myValue != NULL_VALUE) ? myValue : null);
      myValue = null;
    }

    if (myOrderedMetaNames != null) {
      Enumeration keys = myOrderedMetaNames.elements();
      while (keys.hasMoreElements()) {
        String key = (String) keys.nextElement();
        MetaPropertyData mpd = (MetaPropertyData) myMetaProperties.get(key);
        if (mpd.getValue() != null) {
          mySourceLevel.putMetaProperty(myName, key, (mpd.getValue() != NULL_VALUE) ? mpd.getValue() : null);
        }
      }
    }
    cleanMetaProperties();
  }

  /**
   * creates metadata buffer
   * @param name
   * @return MetaPropertyData
   */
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
    return (myValue != null) ? ((myValue != NULL_VALUE) ? "<--NULL FILE-->" : null) : getSource().getFile();
  }

  /**
   * Returns the "final" predefined property.
   *
   * @return the "final" predefined property of this
   *   property; it may be <code>null</code>, <code>true</code>,
   *   or <code>false</code>
   */
  public Boolean getFinal() {
    return ((myFinalData != null) && (myFinalData.getValue() != null))
        ? myFinal
        : getSource().getFinal();
  }

  /**
   * Returns the "hidden" predefined property.
   *
   * @return the "hidden" predefined property of this
   *   property; it may be <code>null</code>, <code>true</code>,
   *   or <code>false</code>
   */
  public Boolean getHidden() {
    return ((myHiddenData != null) && (myHiddenData.getValue() != null))
        ? myHidden
        : getSource().getHidden();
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
    MetaPropertyData mpd = (myMetaProperties != null) ? (MetaPropertyData) myMetaProperties.get(name) : null;
    if (mpd == null) {
      mpd = getSource().getMetaPropertyData(name);
    }
    return mpd;
  }

  /**
   * Returns the source of this PropertyData
   *
   * @return a parsed property or <CODE>null</CODE> if this
   *   property data was created programmatically
   */
  public ParsedProperty getParsedProperty() {
    return (myValue != null) ? null : getSource().getParsedProperty();
  }

  public PropertyData getSource() {
    PropertyData pd = mySourceLevel.getPropertyData(myName);
    if (pd == null) {
      pd = PropertyData.NULL;
    }
    return pd;
  }

  /**
   * Returns the value of this PropertyData
   *
   * @return the value of this PropertyData
   */
  public String getValue() {
    return (myValue != null) ? ((myValue != NULL_VALUE) ? myValue : null) : getSource().getValue();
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
   * Returns whether this property data is changed; i.e. whether the value differs from
   * the source value or the source itself is changed.
   *
   * @return <CODE>true</CODE> – if changed,<br>
   *      <CODE>false</CODE> otherwise
   */
  public boolean isChanged() {
    return !Comparing.equal(getValue(), getSource().getValue()) || getSource().isChanged();
  }

  private Enumeration localMetaPropertyNames() {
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
   * Returns the names of the meta properties.
   *
   * @return the names of the meta properties
   */
  public Enumeration metaPropertyNames() {
    Enumeration sourceEn = getSource().metaPropertyNames();
    Enumeration localEn = localMetaPropertyNames();
    return new FilterEnumeration(new SequenceEnumeration(sourceEn, localEn), new UniqueElementFilter());
  }

  public void setChanged(boolean changed) {
    myChanged = changed;
  }

  /**
   * Sets the source file of PropertyData; ignored by the buffer.
   *
   * @param file a source file
   */
  public void setFile(Object file) {
  }

  /**
   * Sets the "final" predefined property.
   *
   * @param b a value of "final" predefined property to set
   */
  public void setFinal(Boolean b) {
    if (b != null || getSource().getFinal() != null) {
      this.initMetaProperties();
    }
    if (myFinalData != null) {
      myFinalData.setValue(PropertyUtil.fromLangBoolean(b, myFinalData.getValue(), NULL_VALUE));
    }
  }


  /**
   * Sets the "hidden" predefined property.
   *
   * @param b a value of "hidden" predefined property to set
   */
  public void setHidden(Boolean b) {
    if (b != null || getSource().getHidden() != null) {
      this.initMetaProperties();
    }
    if (myHiddenData != null) {
      myHiddenData.setValue(PropertyUtil.fromLangBoolean(b, myHiddenData.getValue(), NULL_VALUE));
    }
  }

  /**
   * Sets the source of this PropertyData; ignored by the buffer.
   *
   * @param pp a parsed property to set
   */
  public void setParsedProperty(ParsedProperty pp) {
  }

  /**
   * Sets the value of this PropertyData
   *
   * @param value a value of this PropertyData
   */
  public void setValue(String value) {
    if (value != null) {
      myValue = value;
    } else {
      myValue = NULL_VALUE;
    }
  }

  private class FinalData extends MetaPropertyDataImpl {
    public void setValue(String val) {
      super.setValue(val);
      myFinal = PropertyUtil.getLangBoolean(val, null);
    }
  }

  private class HiddenData extends MetaPropertyDataImpl {
    public void setValue(String val) {
      super.setValue(val);
      myHidden = PropertyUtil.getLangBoolean(val, null);
    }
  }
}
