/*
 * Sets the font of a diagram node's item from a name, a style name and a size. Each argument given
 * as a constant query is evaluated once in the constructor; when all three are constant and valid,
 * the Font is built there as well. Otherwise execute evaluates the remaining queries on each call
 * and keeps the last Font in the font field, rebuilding it only when the name, style or size has
 * changed.
 */
package unnamed;

import com.cyrenia.component.query.ConstantQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;

import java.awt.Font;

public class FontQuery extends VoidQuery {
  public Query nodeQuery;
  public Font font = null;
  public String fontName = null;
  public Query fontNameQuery = null;
  /**
   * -1 marks a style that is not one of the four names styleOf knows.
   */
  public int fontStyle = -1;
  public Integer fontSize = null;
  private Query fontStyleQuery = null;
  private Query fontSizeQuery = null;

  public FontQuery(Query nodeQ, Query fontNameQ, Query fontStyleQ, Query fontSizeQ) {
    nodeQuery = nodeQ;
    fontNameQuery = fontNameQ;
    // A constant name is stored in fontName; fontNameQuery is kept either way and is used in
    // execute only while fontName is null.
    if (fontNameQ instanceof ConstantQuery) {
      Object o = fontNameQ.execute(null);
      if (o != null) {
        fontName = (String) o;
      }
    }

    // Maybe font style is user defined value.
    if (fontStyleQ instanceof ConstantQuery) fontStyle = styleOf(fontStyleQ.execute(null));
    else fontStyleQuery = fontStyleQ;

    // Maybe font size is user defined value.
    if (fontSizeQ instanceof ConstantQuery) {
      fontSize = (Integer)fontSizeQ.execute(null);
      Object o = fontSizeQ.execute(null);
      if (o != null) {
        fontSize = (Integer) o;
      }
    } else fontSizeQuery = fontSizeQ;

    // If all three are constant but the style name is unknown, no font is built here, and execute
    // then applies nothing because both of its branches are skipped.
    if (fontName != null && fontStyle != -1 && fontSize != null) {
      font = new Font(fontName, fontStyle, fontSize.intValue());
    }
  }

  /**
   * Applies the prebuilt font when name, style and size were all constant; a non-constant one is
   * evaluated on each call, and the font rebuilt when it changed.
   */
  public Object execute(Context context) {
    DiagramNode node = (DiagramNode)nodeQuery.execute(context);
    if (node == null) return null;
    if (fontName != null && font != null && fontStyleQuery == null && fontSizeQuery == null) {
      node.getItem().setFont(font);
    }
    String currentName = fontName;
    // Non-constant name, style and size are evaluated per call, and the font is rebuilt only when
    // they differ from the cached one; constant values are reused.
    if (fontName == null || fontStyleQuery != null || fontSizeQuery != null) {
      String fontNamee = fontName != null ? fontName : (String) fontNameQuery.execute(context);
      int style = fontStyleQuery != null ? styleOf(fontStyleQuery.execute(context)) : fontStyle;
      Integer size = fontSizeQuery != null ? (Integer) fontSizeQuery.execute(context) : fontSize;
      // Example: a cached Serif BOLD 12 font and a style query now returning "Plain" differ in
      // style (1 against 0), so a new Font is made; identical values reuse the cached object.
      if (font == null || !(font.getName().equals(fontNamee)) || font.getStyle() != style || font.getSize() != size.intValue()) {
        font = new Font(fontNamee, style, size.intValue());
      }
      node.getItem().setFont(font);
    }
    return null;
  }

  /**
   * Maps the exact names to Font constants, so "BoldItalic" combines the flags into 3; anything
   * else, null included, gives -1.
   */
  private static int styleOf(Object o) {
    if ("Plain".equals(o)) return Font.PLAIN;
    if ("Bold".equals(o)) return Font.BOLD;
    if ("Italic".equals(o)) return Font.ITALIC;
    if ("BoldItalic".equals(o)) return Font.BOLD | Font.ITALIC;
    return -1;
  }

  public static Class stringClass;
  public static Class integerClass;
  public static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  /**
   * Registers "setFont" with node, String, String and Integer parameters, in the order name,
   * style, size; the second String reuses the class cached for the first.
   */
  public static void register(Class[] type) {
    QueryManager.getInstance().registerFunction(new FontQueryBuilder(), "setFont", type, new Class[] {QueryTypes.getNodeClass(), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), integerClass != null ? integerClass : (integerClass = loadClass("java.lang.Integer"))});
  }
}
