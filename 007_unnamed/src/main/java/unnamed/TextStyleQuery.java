package unnamed;

import com.cyrenia.component.query.ConstantQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;

import java.awt.Font;

/**
 * The view-map function setTextStyle(node, style): sets the font style of the node's text, one of
 * "Plain", "Bold", "Italic" and "BoldItalic" (the style names setFont reads).
 */
public class TextStyleQuery extends VoidQuery {
  public Query nodeQuery;
  public int textStyle = -1;

  /**
   * Only a constant text is read, once at build time; an unknown name, or a non-constant query,
   * leaves the node's text style as it is.
   */
  public TextStyleQuery(Query nodeQ, Query styleQ) {
    nodeQuery = nodeQ;
    if (styleQ instanceof ConstantQuery) {
      Object o = styleQ.execute(null);
      if (o != null) {
        String styleStr = o.toString();
        if (styleStr.equals("Plain")) textStyle = Font.PLAIN;
        else if (styleStr.equals("Bold")) textStyle = Font.BOLD;
        else if (styleStr.equals("Italic")) textStyle = Font.ITALIC;
        else if (styleStr.equals("BoldItalic")) textStyle = Font.BOLD | Font.ITALIC;
      }
    }
  }

  /**
   * Always returns null; a missing node is skipped.
   */
  public Object execute(Context context) {
    DiagramNode node = (DiagramNode)nodeQuery.execute(context);
    if (node == null || textStyle == -1) return null;
    node.getItem().setFontStyle(textStyle);
    return null;
  }

  public static Class stringClass;
  public static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /** Registers setTextStyle taking a node and a style name. */
  public static void register(Class[] type) {
    QueryManager.getInstance().registerFunction(new QueryBuilder() {
      public Query execute(Query[] queries) throws QueryException {
        return new TextStyleQuery(queries[0], queries[1]);
      }
    }, "setTextStyle", type, new Class[] {QueryTypes.getNodeClass(), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
  }
}
