/*
 * Turns template text into export output by replacing each %%name%% macro with a value computed
 * for a model element. fillTemplate scans the template and calls expandMacro for each name.
 * Because the calls are virtual, subclass overrides handle a name first and fall back to this
 * class, and the recursive "t_" and "b_" lookups also go through the override. Values come from
 * the element's tags, its model type, or the shared ExportUtil counters for OIDs and file names.
 * Subclasses call loadTemplate before filling, since every template string is read from the
 * properties it loads.
 */
package com.cyrenia.modules.bolero.exportMaps;

import com.cyrenia.modules.bolero.BoleroExport;
import com.cyrenia.modules.bolero.BoleroUtil;
import com.cyrenia.modules.bolero.ExportUtil;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.SciTag;
import com.cyrenia.openapi.sci.SciTagList;
import com.cyrenia.openapi.sci.enum_.SciTagEnumeration;

import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Abstract map for export Java elements to Bolero elements.
 * Contains some general functionality.
 */
public abstract class ExportAbstractMap {

  /**
   * The template file properties.
   */
  protected Properties myProperties;

  /**
   * Hash containing names of some Bolero tags
   */

  private Hashtable boleroTags = new Hashtable();

  /**
   * Lists the tag names that count as Bolero's own, so getDescription leaves them out of the
   * generated description. The properties stay empty until loadTemplate runs.
   */
  public ExportAbstractMap() {
    Boolean contained = Boolean.TRUE;

    boleroTags.put("Bolero", contained);
    boleroTags.put("boleroVisibility", contained);
    boleroTags.put("Class", contained);
    boleroTags.put("classFeature", contained);
    boleroTags.put("classProperty", contained);
    boleroTags.put("controlsTransaction", contained);
    boleroTags.put("description_0", contained);
    boleroTags.put("exception_0", contained);
    boleroTags.put("explicitParameter", contained);
    boleroTags.put("ExtFile", contained);
    boleroTags.put("ExternalReadOnly", contained);
    boleroTags.put("featureKind", contained);
    boleroTags.put("FullQualifiedName", contained);
    boleroTags.put("implGet_0", contained);
    boleroTags.put("implicitParameter", contained);
    boleroTags.put("implicitParametersUnchecked", contained);
    boleroTags.put("implSet_0", contained);
    boleroTags.put("Imports", contained);
    boleroTags.put("InfoModel", contained);
    boleroTags.put("initialValue_0", contained);
    boleroTags.put("kind", contained);
    boleroTags.put("language", contained);
    boleroTags.put("methodBody_0", contained);
    boleroTags.put("methodTypeParameter", contained);
    boleroTags.put("modifiability", contained);
    boleroTags.put("modified", contained);
    boleroTags.put("Name", contained);
    boleroTags.put("nullable", contained);
    boleroTags.put("OID", contained);
    boleroTags.put("OutOfTheProject", contained);
    boleroTags.put("overrides", contained);
    boleroTags.put("paramsOfImplementedInterfaces_0", contained);
    boleroTags.put("paramOfSuperClass_0", contained);
    boleroTags.put("paramsOfSuperInterfaces_0", contained);
    boleroTags.put("Postcondition", contained);
    boleroTags.put("Precondition", contained);
    boleroTags.put("public", contained);
    boleroTags.put("readOnly", contained);
    boleroTags.put("ReadOnlyExplanation", contained);
    boleroTags.put("requiringTransaction", contained);
    boleroTags.put("superClass_0", contained);
    boleroTags.put("synchronized", contained);
    boleroTags.put("thisModifiable", contained);
    boleroTags.put("transient", contained);
    boleroTags.put("typeName_0", contained);
    boleroTags.put("typeParameter", contained);
    boleroTags.put("UnknownRelation", contained);
    boleroTags.put("Version", contained);
    boleroTags.put("withPopulation", contained);

    myProperties = new Properties();
  }

  /**
   * Starts external mechanisms for exporting elements.
   */
  abstract public void doExport();

  /**
   * Returns a value, correspondent to the given name or null.
   */
  protected String expandMacro(String name, SciElement elem) {
    if (name != null && name.length() > 0) {
      // This branch is handled even when elem is null. Each use takes a new name from ExportUtil
      // ("N0", "N1", ... after init) and returns that name even if nothing was written because the
      // inner value was null.
      if (name.startsWith("t_")) { // "t_" prefix: a text-typed tag, its value is written to a separate TFile
        String tagName = name.substring(2);
        // The inner call dispatches to the subclass override, so for example "t_description_0"
        // writes the full description into the new file.
        String tagValue = expandMacro(tagName, elem);
        String fileName = ExportUtil.getUniqueTFileName();
        if (tagValue != null) {
          BoleroUtil.writeToFile(fileName, tagValue);
        }
        return fileName;
      }
      else if (elem != null) {
        // A null inner value and any value equal to "false", ignoring case, give "false"; every
        // other value, including an empty string, gives "true".
        if (name.startsWith("b_")) { // "b_" prefix: a boolean-typed tag
          String tagName = name.substring(2);
          String tagValue = expandMacro(tagName, elem);
          if (tagValue != null && !tagValue.equalsIgnoreCase("false")) {
            return "true";
          }
          else {
            return "false";
          }
        }
        else if (name.equalsIgnoreCase("Name") &&
                 (elem.getTagList()==null || elem.getTagList().getTag("OutOfTheProject")==null)) {
          // Keeps only the text before the first '<', '{', '}' or '>', so a name "List<String>"
          // yields "List". An element that has an OutOfTheProject tag, or a name with no token,
          // falls through to the tag lookup below.
          StringTokenizer token = new StringTokenizer(elem.getName().trim(), "<{}>");
          if (token.hasMoreTokens()) {
            return token.nextToken();
          }
        }
        else if (name.equalsIgnoreCase("modified")) {
          // The current time in java.sql.Timestamp format, so each expansion gives a fresh value.
          return new Timestamp(System.currentTimeMillis()).toString();
        }
        else if (name.equalsIgnoreCase("description_0")) {
          return getDescription(elem);
        }

        // return value of tag named by argument name
        if (elem.getTagList() != null && elem.getTagList().getTag(name) != null) {
          // The tag lookup comes before the generated values below, so a tag named OID or ROFile
          // takes precedence over the counters.
          SciTag theTag = elem.getTagList().getTag(name);
          if (theTag == null) {
            return null;
          }
          String tagValue = theTag.getValue();
          // Like Name, the tag value is cut at the first '<', '{', '}' or '>', so "Foo<Bar>"
          // yields "Foo".
          StringTokenizer token = new StringTokenizer(tagValue.trim(), "<{}>");
          if (token.hasMoreTokens()) {
            tagValue = token.nextToken();
          }
          if (theTag.getName().equalsIgnoreCase("boleroVisibility")) {
            return null;
          }

          return tagValue;
        }
        else if (name.equalsIgnoreCase("OID")) {
          // ExportUtil stores the OID for each element, so repeated expansions for one element
          // agree; after init the first element gets -6 and the next -7.
          return String.valueOf(ExportUtil.getUniqueOID(elem));
        }
        else if (name.equalsIgnoreCase("UniqueOID")) {
          // Takes a fresh value from the same decreasing counter as OID, never stored for an
          // element.
          return String.valueOf(ExportUtil.getUniqueOID());
        }
        else if (name.equalsIgnoreCase("ROFile")) {
          // Gives "SO0", "SO1", ... in first-request order after init, with the same name returned
          // for an element that already has one.
          return ExportUtil.getROFileName(elem);
        }
        else if (name.equalsIgnoreCase("ProjectName")) {
          return ExportUtil.getProjectName();
        }
        else if (name.equalsIgnoreCase("FullQualifiedName") &&
                 (elem.getTagList()==null || elem.getTagList().getTag("OutOfTheProject")==null)) {
          if (elem instanceof SciClass || elem instanceof SciPackage) {
            return elem.getQualifiedName();
          }
          else if (elem instanceof SciMember) {
            // A member gets its containing class's qualified name plus its own name, for example
            // "a.B" and "f" give "a.B.f".
            SciClass cls = ((SciMember)elem).getContainingClass();
            return cls.getQualifiedName()+"."+elem.getName();
          }
        }
        else if (name.equalsIgnoreCase("ObjectType")) {
          if (elem instanceof SciMember) {
            if (elem instanceof SciOperation) {
              return "Method";
            }
            else {
              return "Field";
            }
          }
          else if (elem instanceof SciClass) {
            if (((SciClass)elem).hasProperty(8)) {
              return "Interface";
            }
            else {
              return "Class";
            }
          }
        }
        else if (name.equalsIgnoreCase("SuperObject") && elem instanceof SciMember) {
          return ((SciMember)elem).getContainingClass().getQualifiedName();
        }
        else if (name.equalsIgnoreCase("SuperObjectType") && elem instanceof SciMember) {
          SciClass cls = ((SciMember)elem).getContainingClass();
          if (cls.hasProperty(8)) {
            return "Interface";
          }
          else {
            return "Class";
          }
        }
        else if (name.equalsIgnoreCase("Class")) {
          if (elem instanceof SciClass) {
            if (((SciClass)elem).hasProperty(8)) {
              return "com.softwareag.repository.infomodel.bolero.BoleroInterface";
            }
            else {
              return "com.softwareag.repository.infomodel.bolero.BoleroClass";
            }
          }
          else if (elem instanceof SciAttribute) {
            return "com.softwareag.repository.infomodel.bolero.BoleroField";
          }
          else if (elem instanceof SciOperation) {
            return "com.softwareag.repository.infomodel.bolero.BoleroMethod";
          }
        }
        else if (name.equalsIgnoreCase("InfoModel")) {
          return "com.softwareag.repository.infomodel.bolero.BoleroInfoModel";
        }

      }
    }
    return null;
  }

  /**
   * Returns a string, which is constructed using given template and given Sci element.
   */
  protected String fillTemplate(String template, SciElement elem) {
    // A null template expands to an empty string, which is the case for any property missing from
    // the loaded template file.
    if (template==null) {
      return "";
    }
    String copy = new String(template);
    String result = "";
    int indexStart;
    String name;
    // Each pass copies the text before the next "%%" pair, appends the expanded macro, and cuts
    // the consumed part off copy, so "x%%Name%%y" becomes "x" + value + "y".
    while ((indexStart = copy.indexOf("%%")) != -1) {
      int indexEnd = copy.indexOf("%%", indexStart + 2);
      // An opening "%%" without a closing one discards all output, so "a%%Name" yields "".
      if (indexEnd == -1) {
        BoleroExport.printInformationMessage(3, "Template [" + template + "] contains incomplete %% brackets");
        return "";
      }
      result += copy.substring(0, indexStart);
      name = copy.substring(indexStart + 2, indexEnd);
      String substitute = expandMacro(name, elem);
      // Unknown macro names expand to an empty string instead of failing.
      if (substitute == null) {
        substitute = "";
      }
      result += substitute;
      copy = copy.substring(indexEnd + 2);
    }
    result += copy;
    return result;
  }

  /**
   * Returs description of the sci element.
   */
  private String getDescription(SciElement elem) {
    // The description starts from the description_0 tag, or from an empty string when that tag is
    // absent.
    String result = elem.getTagList().getTagValue("description_0");
    if ( result == null ) {
      result = "";
    }

    SciTagList tagList = elem.getTagList();
    SciTagEnumeration tagsEnum = tagList.tags();

    while(tagsEnum.hasMoreElements()) {
      SciTag theTag = tagsEnum.nextSciTag();
      String name = theTag.getName();
      String value = theTag.getValue();

      // Every tag not in boleroTags is appended as a line "@name value", so a tag author with
      // value x adds "\n@author x".
      if (isTagToDescription(name)) {
        if (name == null) {
          result += value;
          continue;
        }
        result += "\n@" + name+" " + value;
      }
    }

    return result;
  }

  /**
   * Returns the name of the template.
   */
  abstract protected String getName();

  /**
   * True for a null name or any name not in boleroTags. The Hashtable lookup is case-sensitive, so
   * "name" in lower case would count as a description tag.
   */
  protected boolean isTagToDescription(String tagName) {
    if(tagName != null) {
      if(boleroTags.containsKey(tagName)) return false;
    }

    return true;
  }


  /**
   * Loads template to string.
   */
  protected final void loadTemplate() {
    // The template path is
    // <home>/modules/com/cyrenia/modules/bolero/exportMaps/<getName()>.template. If loading
    // fails, the properties stay empty and every template expands to "".
    String fileName = IdeAccess.getIdeManager().getHomeDirectory()+"/modules/com/cyrenia/modules/bolero/exportMaps/"+getName()+".template";
    FileInputStream fis = null;
    try {
      fis = new FileInputStream(fileName);
      myProperties.load(fis);
    } catch (IOException e) {
      BoleroExport.printInformationMessage(3, "Couldn't load template property file " + fileName + " [" + e.getMessage() + "]");
    } finally {
      // The stream is closed whether or not loading succeeded, and a failure to close is ignored.
      if (fis != null) {
        try {
          fis.close();
        } catch (IOException e) {
        }
      }
    }
  }

}
