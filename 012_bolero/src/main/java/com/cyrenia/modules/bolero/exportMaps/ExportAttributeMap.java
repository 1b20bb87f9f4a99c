/*
 * Exports a single attribute by filling its "Attribute" template and writing the result to the SO
 * file that ExportUtil assigns to the attribute. Before filling, each Precondition and
 * Postcondition tag of the form "<predicate> else throw <exception>" becomes a temporary model
 * attribute. That attribute is passed to an ExportConditionMap, and the resulting reference text
 * is collected for the %%Conditions%% macro. This class's own expandMacro overrides Name,
 * typeName_0 and the condition counters, and delegates all other names to the Java map.
 */
package com.cyrenia.modules.bolero.exportMaps;

import com.cyrenia.modules.bolero.BoleroExport;
import com.cyrenia.modules.bolero.BoleroUtil;
import com.cyrenia.modules.bolero.ExportUtil;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFactory;
import com.cyrenia.openapi.sci.SciModel;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciTag;
import com.cyrenia.openapi.sci.SciTagList;
import com.cyrenia.openapi.sci.enum_.SciTagEnumeration;

public class ExportAttributeMap extends ExportAbstractJavaMap {

  private SciAttribute myAttribute;

  private int preconditionNumber = 0;
  private int postconditionNumber = 0;
  private String myConditions = "";

  public ExportAttributeMap(SciAttribute attribute) {
    myAttribute = attribute;
  }

  public void doExport() {
    // The template must be loaded first, because prepareConditions reads the Precondition and
    // Postcondition properties.
    loadTemplate();
    // Conditions are gathered before the declaration is filled, since %%Conditions%% returns the
    // text built here.
    prepareConditions();
    String declaration = myProperties.getProperty("Attribute");
    declaration = fillTemplate(declaration, myAttribute);
    String fileName = ExportUtil.getROFileName(myAttribute);
    BoleroUtil.writeToFile(fileName, declaration);
  }

  protected String expandMacro(String name, SciElement elem) {
    if (name != null && name.length() > 0) {
      // Returns the raw element name without the cutting or OutOfTheProject check that the base
      // class applies.
      if (name.equalsIgnoreCase("Name")) {
        return elem.getName();
      }
      else if (name.equalsIgnoreCase("preconditionNumber")) {
        // The counters belong to this map instance and advance on each expansion in any template
        // it fills, including the condition references, starting at "0".
        return String.valueOf(preconditionNumber++);
      }
      else if (name.equalsIgnoreCase("postconditionNumber")) {
        return String.valueOf(postconditionNumber++);
      }
      else if (name.equalsIgnoreCase("Conditions")) {
        return myConditions;
      }
      else if (name.equals("typeName_0")) {
        // The result is the attribute's type text followed by a space and the typeName_0 tag value
        // when that value is non-empty; for example, "List" and "String" give "List String".
        if (elem instanceof SciAttribute) {
          String parameter = elem.getTagList().getTagValue("typeName_0");
          if (parameter != null && parameter.length()>0) {
            parameter = " "+parameter;
          }
          else {
            parameter = "";
          }
          return ((SciObject)((SciAttribute)elem).getType()).getText()+parameter;
        }
      }
    }
    return super.expandMacro(name, elem);
  }

  protected String getName() {
    return "Attribute";
  }

  private void prepareConditions() {
    // Preconditions come before postconditions in the collected text.
    myConditions += processConditions("Precondition");
    myConditions += processConditions("Postcondition");
  }

  private String processConditions(String type) {
    String result = "";
    SciTagList tagList = myAttribute.getTagList();
    SciTagEnumeration conditionEnum = tagList.tags(type);

    while (conditionEnum.hasMoreElements()) {
      SciTag theConditionTag = conditionEnum.nextSciTag();
      String conditionDecl = theConditionTag.getValue();
      // Empty condition values are skipped without a message.
      if (conditionDecl.length() == 0) {
        continue;
      }
      // The text is split at the first "else throw", so "x > 0 else throw
      // IllegalArgumentException" gives predicate "x > 0" and exception
      // "IllegalArgumentException"; the exception part may be empty.
      int index = conditionDecl.indexOf("else throw");
      String predicate = "";
      String exception = "";
      if (index != -1) {
        predicate = conditionDecl.substring(0, index).trim();
        exception = conditionDecl.substring(index + "else throw".length()).trim();
      }
      if (index == -1 || predicate.length()==0) {
        BoleroExport.printInformationMessage(3,
                                             "Condition [" + conditionDecl + "] for attribute " +
                                             myAttribute.getQualifiedName() +
                                             " doesn't correspond format <predicate> else throw [<exception>]. Skipped");
      }
      else {
        //construct SciAttribute out of this conditions data
         SciModel sciModel = SciModelAccess.getModel();
         // A new attribute from the "java" factory carries the predicate and exception as tags, so
         // the condition map and the reference template can reach them as macros.
         SciFactory sciFactory = sciModel.getFactory("java");
         SciAttribute attr = sciFactory.newAttribute();

         BoleroUtil.addTag(attr,"Predicate", predicate);
         BoleroUtil.addTag(attr,"Exception", exception);

        ExportConditionMap map = new ExportConditionMap(attr);
        map.doExport();

        // The property named by type ("Precondition" or "Postcondition") is filled against the new
        // attribute, and each reference ends with the platform line separator.
        String reference = myProperties.getProperty(type);
        String preconditionRef = fillTemplate(reference, attr);
        result += preconditionRef + System.getProperty("line.separator");
      }
    }
    return result;
  }

}
