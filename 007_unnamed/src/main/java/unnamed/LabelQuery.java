/*
 * Creates a non-resizable, movable GraphLabel item from a text argument and, optionally, an icon
 * argument whose image is set on the label. Two label registrations share the function name: one
 * takes text only, the other text and an Icon, each with its own builder.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.impl.gdi.gde.GraphLabel;
import com.cyrenia.together.tools.ClassMap;

import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class LabelQuery implements Query
{
  public LabelQuery(Query q)
  {
    textQuery = q;
  }

  public LabelQuery(Query q,Query q2)
  {
    textQuery = q;
    iconQuery = q2;
  }
  public static Class class$(String name)
  {
    try
    {
      return Class.forName(name);
    }
    catch (ClassNotFoundException cnfe)
    {
      throw new NoClassDefFoundError(cnfe.getMessage());
    }

  }

  /**
   * A null text gives an empty label rather than an error, and each new label gets the font from
   * FontDefaults.
   */
  public Object execute(Context context)
  {
    String text = (String)textQuery.execute(context);
    if (text == null)
      text = "";
    GraphLabel label = new GraphLabel(text);
    label.setFont(FontDefaults.getFont());

    // Only an ImageIcon supplies an image; any other Icon or a null result leaves the label
    // without one.
    if (iconQuery != null) {
        Icon icon = (Icon) iconQuery.execute(context);
        if (icon instanceof ImageIcon) {
            Image image = ((ImageIcon)icon).getImage();
            label.setImage(image);
        }
    }

    // Set on every label, whether or not an icon was given.
    label.setReshapable(false);
    label.setMoveable(true);
    return label;
  }

  /**
   * Reports the Item class, resolved by name through ClassMap, as the result type.
   */
  public Class getResultClass()
  {
    return ClassMap.forName("com.cyrenia.together.impl.gdi.agk.Item");
  }

  public static void register(Class mainQueryTypes[])
  {
    QueryManager qmr = QueryManager.getInstance();
    qmr.registerFunction(new LabelQueryBuilder(), "label",
      mainQueryTypes, new Class[] { (class$java$lang$String != null) ?
      class$java$lang$String :
      (class$java$lang$String = class$("java.lang.String")) });

    qmr.registerFunction(new LabelWithIconQueryBuilder(), "label",
      mainQueryTypes, new Class[] { (class$java$lang$String != null) ?
      class$java$lang$String :
      (class$java$lang$String = class$("java.lang.String")),
      (class$javax$swing$Icon != null) ?
      class$javax$swing$Icon :
      (class$javax$swing$Icon = class$("javax.swing.Icon")) });

  }

  /**
   * iconQuery is null when the text-only constructor is used, which execute checks before reading
   * it.
   */
  public Query textQuery, iconQuery;
  public String firstText,secondText;

  public static Class class$java$lang$String;

  public static Class class$javax$swing$Icon;

}
