/*
 * Base for template-driven patterns that keep all their state in one property map: template texts,
 * container, element, language, macro values and the preview text. prepare clears the values of
 * user macros registered earlier, builds the parameter UI once over the same map (building it
 * registers the user macros found in the texts), then runs the setDefaultMacros hook. Subclasses
 * supply apply and getResult. getTexts and replaceMacros expand macros from the map, and
 * updatePreviewText writes the "Preview" property that the UI watches. restoreOldInformation
 * carries tags from a replaced element over to its successor.
 */
package com.cyrenia.together.impl.sci.pattern;

import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFactory;
import com.cyrenia.openapi.sci.SciGenericFactory;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciTag;
import com.cyrenia.openapi.sci.SciTagList;
import com.cyrenia.openapi.sci.enum_.SciTagEnumeration;
import com.cyrenia.openapi.sci.pattern.SciPattern;
import com.cyrenia.openapi.sci.pattern.SciPatternUtil;
import com.cyrenia.openapi.util.propertyMap.DefaultPropertyMap;
import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;

import java.util.Enumeration;
import java.util.Vector;

public abstract class TemplatePattern implements SciPattern, Constants
{
  /**
   * Key of the String[] template texts; TemplatePatternUI reads the same key through the literal
   * "__text".
   */
  public static final String TEXTS   = "__text";
  public static final String FILE_NAMES = "__fileName";

  public static final String GENERATE_PROLOGUE_EPILOGUE = "generatePrologueEpilogue";

  public static final String PASTE_CLASSES_TO_ONE_FILE  = "pasteClassesToOneFile";
  public static final String SINGLE_OCCURRENCE_PER_CLASS = "singleOccurrencePerClass";

  /**
   * Single map holding every setting and macro value; the UI edits it in place, so values entered
   * there are what replaceMacros later reads.
   */
  public PropertyMap myProperties = new DefaultPropertyMap();

  public TemplatePattern()
  {
    // Seeds the preview so the UI's preview area has a value before updatePreviewText first runs.
    getProperties().setPropertyValue("Preview", "");
  }

  public abstract void apply();

  /**
   * Yields true unless the container is a SciClass or SciElement marked deleted; a null container
   * or any other type yields true.
   */
  public boolean canApply()
  {
    SciContainer container = getContainer();
    boolean     canApply = true;

    if ((container instanceof SciClass) != false)
      canApply = !((SciClass) container).isDeleted();
    else if ((container instanceof SciElement) != false)
      canApply = !((SciElement) container).isDeleted();
    return(canApply);
  }

  /**
   * Each "userDefinedMacro" property holds a macro string such as "%Foo%", and that string is also
   * the key of the macro's value; nulling the value makes replaceMacros skip that macro.
   */
  public void clearUserDefinedMacros()
  {
    String      whatToReplace = null;

    for (Enumeration macros = getProperties().properties("userDefinedMacro"); macros.hasMoreElements(); )
    {
      whatToReplace = (String)((Property)macros.nextElement()).getValue();
      getProperties().setPropertyValue(whatToReplace, null);
    }
  }

  public SciContainer getContainer()
  {
    return((SciContainer)getProperties().getPropertyValue("container"));
  }

  public SciElement getElement()
  {
    return((SciElement)getProperties().getPropertyValue("element"));
  }

  public SciFactory getFactory()
  {
    return(SciModelAccess.getModel().getFactory(getLanguage()));
  }

  public SciGenericFactory getGenericFactory()
  {
    return(SciModelAccess.getModel().getGenericFactory(getLanguage()));
  }

  public String getLanguage()
  {
    return(getStringPropertyValue("patternLanguage"));
  }

  public final PropertyMap getProperties()
  {
    return(myProperties);
  }

  public abstract Enumeration getResult();

  public final String getStringPropertyValue(String propertyName)
  {
    return((String)getProperties().getPropertyValue(propertyName));
  }

  /**
   * Returns a new array holding each stored text passed through replaceMacros, so the stored array
   * is left as it was. The "__text" property must already hold an array.
   */
  public final String[] getTexts()
  {
    String[] texts = (String[])getProperties().getPropertyValue(TEXTS);
    String[] retVal = new String[texts.length];

    for (int i = 0; i < texts.length; ++i)
      retVal[i] = replaceMacros(texts[i]);
    return(retVal);
  }

  private void initUI()
  {
    // The UI is built only once per map; later prepare calls reuse it, so user macros are scanned
    // from the texts only on the first call.
    if (getProperties().getPropertyValue("patternUI") == null)
      getProperties().setPropertyValue("patternUI", new TemplatePatternUI(getProperties()));
  }

  /**
   * A tag is restored unless its name equals the value of some "doNotKeepTag" property.
   */
  public boolean isTagToRestore(SciTag tag)
  {
    Property  property;
    String    tagName = tag.getName();

    for (Enumeration properties = getProperties().properties("doNotKeepTag"); properties.hasMoreElements();)
    {
      property = (Property)properties.nextElement();
      if (((String)property.getValue()).equals(tagName))
        return(false);
    }
    return(true);
  }

  /**
   * Order matters: old macro values are cleared before the UI is built, and setDefaultMacros runs
   * last so its defaults are not wiped by the clearing.
   */
  public boolean prepare()
  {
    clearUserDefinedMacros();
    initUI();
    setDefaultMacros();
    return(true);
  }

  /**
   * Substitutes %Name% and %Class_Name%, then every registered user macro, each only when the map
   * holds a non-null value for it; %Type% and %Dst% are not substituted here.
   */
  public String replaceMacros(String text)
  {
    String whatToReplace = null;
    String replaceWith   = null;

//%Name%

    whatToReplace = "%Name%";
    replaceWith = getStringPropertyValue(whatToReplace);
    if (replaceWith != null)
      text = SciPatternUtil.replaceMacro(text, whatToReplace, replaceWith);

//%Class_Name%

    whatToReplace = "%Class_Name%";
    replaceWith = getStringPropertyValue(whatToReplace);
    if (replaceWith != null)
      text = SciPatternUtil.replaceMacro(text, whatToReplace, replaceWith);

//all other macros defined by user

    whatToReplace = null;
    replaceWith   = null;

    for (Enumeration macros = getProperties().properties("userDefinedMacro"); macros.hasMoreElements(); )
    {
      whatToReplace = (String)((Property)macros.nextElement()).getValue();
      replaceWith   = getStringPropertyValue(whatToReplace);

      if ((text != null) && (whatToReplace != null) && (replaceWith != null))
        text  = SciPatternUtil.replaceMacro(text, whatToReplace, replaceWith);
    }
    return(text);
  }

  /**
   * Copies onto newElement each tag of oldElement whose name has no value in the new tag list and
   * that isTagToRestore accepts; the tags are collected first and pasted after the scan.
   */
  public void restoreOldInformation(SciElement newElement, SciElement oldElement)
  {
    SciTagList      oldTags = oldElement.getTagList();
    SciTagList      newTags = newElement.getTagList();
    Vector          tagsToAdd = new Vector();
    SciTagEnumeration tags = oldTags.tags();
    SciTag          tag;

    for (; tags.hasMoreElements();)
    {
      tag = tags.nextSciTag();
      if (newTags.getTagValue(tag.getName()) == null && isTagToRestore(tag))
        tagsToAdd.add(tag);
    }

    for (Enumeration toAdd = tagsToAdd.elements(); toAdd.hasMoreElements();)
      ((SciContainer)newTags).paste((SciTag)toAdd.nextElement(), null, false);
  }

  public void setDefaultMacros()
  {}

  /**
   * Acts only when there is exactly one template text. The preview is the concatenated text of the
   * elements from getResult, or the macro-expanded template when there are none; setting "Preview"
   * fires the listener that refreshes the UI text area.
   */
  public void updatePreviewText()
  {
    String[] texts = getTexts();
    String   previewText = null;

    if (texts.length != 1)
      return;
    Enumeration elements = getResult();
    if (elements != null && elements.hasMoreElements())
    {
      previewText = "";
      for (; elements.hasMoreElements();)
        previewText += ((SciObject)(SciElement)elements.nextElement()).getText();
    }
    else
      previewText = texts[0];
    getProperties().setPropertyValue("Preview", previewText);
  }

}
