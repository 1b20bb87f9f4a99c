/*
 * Extends the base macro expansion with values derived from Java model elements. It first asks the
 * base class for a value. A tag named "synchronized" then overrides that value with its own raw
 * value. When the base value is null or empty, the method derives kind, modifiability, visibility,
 * synchronized and type-name values from the element's properties and types.
 */
package com.cyrenia.modules.bolero.exportMaps;

import com.cyrenia.modules.bolero.BoleroExport;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciTag;
import com.cyrenia.openapi.sci.SciTagList;
import com.cyrenia.openapi.sci.SciType;

/**
 * Abstract map for export Java elements to Bolero elements.
 */
public abstract class ExportAbstractJavaMap extends ExportAbstractMap {

  /**
   * Returns a value, correspondent to the given name or null.
   */
  protected String expandMacro(String name, SciElement elem) {
    if (name == null) {
      BoleroExport.printInformationMessage(3, "Name == null");
    }

    // The base class yields null for boleroVisibility even when such a tag exists, so that value
    // is computed below from the element's properties.
    String result = super.expandMacro(name, elem);
    if (result != null && result.length()!=0 && elem != null) {
      // a "synchronized" tag named by the argument returns its own value
      SciTagList theTagList = elem.getTagList();
      if (theTagList != null) {
        SciTag theTag = theTagList.getTag(name);
        if(theTag !=null
           && "synchronized".equalsIgnoreCase(theTag.getName()))
        {
          return theTag.getValue();
        }
      }
    }

    if ((result == null || result.length() == 0) && elem != null) {
        if (name.equalsIgnoreCase("kind") || name.equalsIgnoreCase("featureKind")) {
          // Properties are tested in this order and the first one present decides; if neither is
          // present, "0" is returned.
          if (elem.hasProperty(6)) {
            return "1";
          }
          else if (elem.hasProperty(7)) {
            return "2";
          }
          else {
            return "0";
          }
        }
        else if (name.equalsIgnoreCase("modifiability") || name.equalsIgnoreCase("thisModifiable")) {
          return "2";
        }
        else if (name.equalsIgnoreCase("boleroVisibility")) {
          // The checks run in this order, so an element with both property 1 and property 4 yields
          // "3".
          if (elem.hasProperty(1)) {
            return "3";
          }
          else if (elem.hasProperty(4)) {
            return "0";
          }
          else if (elem.hasProperty(3)) {
            return "2";
          }
          else {
            return "1";
          }
        }
        else if (name.equalsIgnoreCase("synchronized")) {
          if (elem.hasProperty(17)) {
            return "true";
          }
          return "false";
        }
    }
    // This is reached only when nothing above returned. It uses the text of an attribute's type or
    // of an operation's return type, and a void return type gives an empty string.
    if (name.equalsIgnoreCase("typeName_0") && (result == null || result.length()==0) && elem != null) {
        SciType type = null;
        if(elem instanceof SciAttribute) {
          type=((SciAttribute)elem).getType();
        }
        if (elem instanceof SciOperation) {
          type=((SciOperation)elem).getReturnType();

          // Special process for void type
          if (type != null  &&  ((SciObject)type).getText().equals("void")) return "";
        }
        if(type!=null) return ((SciObject)type).getText();
    }
    return result;
  }

}
