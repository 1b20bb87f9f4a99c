/*
 * Builds the parameter page for a TemplatePattern from its shared property map: a "Parameters"
 * inspector over macro values and, for single-text templates, a read-only preview that follows the
 * "Preview" property. Which predefined macros appear depends on "patternCategory". User macros are
 * found by scanning the template texts for %...% runs. They are kept in the static
 * usersMacroVector, shown in the inspector, and registered as "userDefinedMacro" properties, which
 * TemplatePattern later enumerates to substitute and clear them. Texts come from "__text", or from
 * "blueprintText" when "__text" is absent.
 */
package com.cyrenia.together.impl.sci.pattern;

import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.property.PropertyMapInspectorProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.sci.pattern.SciPatternUtil;
import com.cyrenia.openapi.sci.pattern.SinglePagePatternUI;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.openapi.util.propertyMap.PropertyMapEvent;
import com.cyrenia.openapi.util.propertyMap.PropertyMapListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

public class TemplatePatternUI extends SinglePagePatternUI
{
  public static final String PREVIEW = "Preview";

  public static final String PREVIEW_TITLE = " Preview ";

  public static final char   MACRO_BEGIN = '%';
  public static final char   MACRO_END   = '%';

  /**
   * Static and shared by every instance; findAllUserDefinedMacro empties and refills it on each
   * panel build, so it holds only the macros of the most recently scanned texts.
   */
  public static Vector usersMacroVector = new Vector();

  /**
   * Lazily cached String.class, filled through class$ on first use in createInspectorPanel.
   */
  public static Class class$java$lang$String;

  public TemplatePatternUI(PropertyMap properties)
  {
    super(
          buildUIComponent(properties) );
  }

  /**
   * Adds one String inspector row, bound to the map key predefinedMacro and labelled title, on the
   * first text for which SciPatternUtil.replaceMacro with a null replacement returns null; later
   * texts are not checked. Returns whether a row was added.
   */
  private static final boolean addMacrosToInspector(IdeInspectorPropertySetComponent inspectorComponent,
                                                    PropertyMap properties, String predefinedMacro, String title, Class type)
  {
    boolean   retVal = false;
    String[]  texts = (String[])properties.getPropertyValue("__text");

    if (texts == null)
      texts = new String[] {(String)properties.getPropertyValue("blueprintText")} ;

    for (int i = 0; i < texts.length; ++i)
      if (SciPatternUtil.replaceMacro(texts[i], predefinedMacro, null) == null)
      {
        PropertyMapInspectorProperty name = new PropertyMapInspectorProperty(properties, predefinedMacro, type);
        name.setName(title);
        inspectorComponent.addProperty(name, null);
        retVal = true;
        break;
      }
    return(retVal);
  }

  /**
   * Two-row grid: the parameters always, and the preview only when "blueprintText" is set or there
   * is exactly one "__text". The second case matches TemplatePattern.updatePreviewText, which only
   * updates for a single text.
   */
  private static Component buildUIComponent(PropertyMap properties)
  {
    JPanel panel           = new JPanel(new java.awt.GridLayout(2, 1, 5, 5));

    panel.add(createInspectorPanel(properties));

    if ((properties.getPropertyValue("blueprintText") != null)
        || (((String[])properties.getPropertyValue("__text")).length == 1))
    {
      JScrollPane     scrollPane;
      Component       component    = createPreviewPanel(properties);

      component.setBackground(panel.getBackground());

      scrollPane = new JScrollPane();
      scrollPane.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), PREVIEW_TITLE));
      scrollPane.getViewport().add(component, null);

      panel.add(scrollPane);
    }

    return(panel);
  }

  /**
   * Loads a class by name, rethrowing a missing class as NoClassDefFoundError.
   */
  public static Class class$(String className)
  {
    Class  theClass;
    try
    {
      theClass = Class.forName(className);
    }
    catch (ClassNotFoundException cnfex)
    {
      throw(new NoClassDefFoundError(cnfex.getMessage()));
    }
    return(theClass);
  }

  private static Component createInspectorPanel(PropertyMap properties)
  {
    JPanel   p = new JPanel(new BorderLayout());
    IdeInspectorPropertySetComponent inspectorComponent;

    p.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), " Parameters "));
    inspectorComponent = new IdeInspectorPropertySetComponent(null);

    String patternCategory = (String)properties.getPropertyValue("patternCategory");

    // The category picks the predefined rows: class gets Name, member adds Type, and link adds
    // Type and Link destination; any other or null category gets none.
    if ("class".equals(patternCategory))
    {
      addMacrosToInspector(inspectorComponent, properties, "%Name%", "Name",
                           class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
    }
    else if ("member".equals(patternCategory))
    {
      addMacrosToInspector(inspectorComponent, properties, "%Name%", "Name",
                           class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
      addMacrosToInspector(inspectorComponent, properties, "%Type%", "Type",
                           class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
    }
    else if ("link".equals(patternCategory))
    {
      addMacrosToInspector(inspectorComponent, properties, "%Name%", "Name",
                           class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
      addMacrosToInspector(inspectorComponent, properties, "%Type%", "Type",
                           class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
      addMacrosToInspector(inspectorComponent, properties, "%Dst%", "Link destination",
                           class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
    }

    findAllUserDefinedMacro(properties);
    String macro = null;

    for (Enumeration macros = usersMacroVector.elements(); macros.hasMoreElements(); )
    {
      macro = (String)macros.nextElement();
      addMacrosToInspector(inspectorComponent, properties, macro, createTitleFromMacro(macro),
                           class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
      // The macro itself is the key of its value, and these "userDefinedMacro" entries let
      // TemplatePattern find those keys again for substitution and clearing.
      properties.addProperty("userDefinedMacro", macro);
    }

    inspectorComponent.update();
    p.add(new PropertyTableComponentUI(inspectorComponent).getUIComponent(), BorderLayout.CENTER);

    return(p);
  }

  private static Component createPreviewPanel(PropertyMap properties)
  {
    JTextArea editor = new JTextArea();
    editor.setEditable(false);
    editor.setText((String)properties.getPropertyValue(PREVIEW));
    // Keeps the text area in step with later writes to "Preview", such as those from
    // TemplatePattern.updatePreviewText.
    properties.addPropertyMapListener(PREVIEW, new PropertyMapListener()
    {
      public void propertiesChanged(PropertyMapEvent event)
      {
        editor.setText((String)properties.getPropertyValue(PREVIEW));
      }
    });
    return(editor);
  }

  private static String createTitleFromMacro(String macro)
  {
    String  retVal;

    // Drops the first and last character and turns underscores into spaces, so "%My_Macro%"
    // becomes "My Macro"; the input must be at least two characters long.
    retVal = macro.substring(1, macro.length()-1).replace('_', ' ');
    return(retVal);
  }

  /**
   * Scans each text from left to right. From a '%' it reads on toward the next '%'; if a space
   * comes first, the candidate is dropped and scanning restarts at the next '%'. For example, in
   * "a % b %X%" the '%' at index 2 is dropped at the space, and "%X%" is then collected.
   * Predefined macros are excluded.
   */
  private static void findAllUserDefinedMacro(PropertyMap properties)
  {
    String    text;
    int     macroFirstF = -1;
    int     macroLastL = -1;
    int     startsWith = 0;
    usersMacroVector.removeAllElements();

    String[] texts = (String[])properties.getPropertyValue("__text");
    if (texts == null)
      texts = new String[] {(String)properties.getPropertyValue("blueprintText")} ;

    for (int i = 0; i < texts.length; ++i)
    {
      startsWith = 0;

      macroFirstF = texts[i].indexOf(MACRO_BEGIN, startsWith);
      if (macroFirstF == -1)
        continue;
      startsWith = macroFirstF + 1;
      macroLastL = startsWith;

      for (int j = startsWith; j < texts[i].length(); ++j)
      {
        // A space means the current run cannot be a macro name, so the next '%' after the opening
        // one becomes the new start.
        if (texts[i].charAt(j) == ' ')
        {
          macroFirstF = texts[i].indexOf(MACRO_BEGIN, startsWith);
          if (macroFirstF == -1)
            break;
          startsWith = macroFirstF + 1;
          macroLastL = startsWith;
          // continue scanning right after the newly found macro start
          j          = macroLastL - 1;
        }
        else if ( isMacroBound(texts[i].charAt(j)) )
        {
          // Every bound reached closes a candidate running from macroFirstF to here; for example,
          // "x %My_Macro% y" yields "%My_Macro%". Duplicates are skipped.
          macroLastL = j;
          text = texts[i].substring(macroFirstF, macroLastL+1);
          if (!isPredefinedMacro(text) && !usersMacroVector.contains(text))   // we do not nead predefined macros in user macro strings
            usersMacroVector.addElement(text);
          // The closing '%' never opens the next candidate: "%A%B%C%" yields "%A%" and then "%C%",
          // since the search resumes after index 2 and finds the '%' at index 4.
          macroFirstF = texts[i].indexOf(MACRO_BEGIN, j + 1);
          if (macroFirstF == -1)
            break;
          startsWith = macroFirstF + 1;
          j          = macroFirstF;
        }
      }
    }
  }

  /**
   * Both delimiters are '%', so any '%' closes the current candidate.
   */
  private static final boolean isMacroBound(int c)
  {
    return(c == MACRO_BEGIN || c == MACRO_END);
  }

  /**
   * The four macros with a fixed meaning; they never enter usersMacroVector, so they get no user
   * row or "userDefinedMacro" entry.
   */
  private static final boolean isPredefinedMacro(String macro)
  {
    boolean retVal;

    retVal = "%Name%".equals(macro) || "%Type%".equals(macro) || "%Class_Name%".equals(macro) || "%Dst%".equals(macro);

    return(retVal);
  }
}
