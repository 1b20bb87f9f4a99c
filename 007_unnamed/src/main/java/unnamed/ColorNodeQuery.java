/*
 * Base for queries that push one colour onto a diagram node and every node below it. The
 * constructor resolves a constant colour once and keeps the colour query only otherwise. Execute
 * evaluates the node, resolves the colour, applies it to the node's item, then recurses through
 * the children. Subclasses decide, in applyColor, which item property receives the colour.
 */
package unnamed;

import com.cyrenia.component.query.ConstantQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;

import java.awt.Color;

public abstract class ColorNodeQuery extends VoidQuery {

  public Query nodeQuery;
  public Query colorQuery = null;
  public Color color = null;

  public ColorNodeQuery(Query node, Query colorQuery) {
    this.nodeQuery = node;

    if (colorQuery instanceof ConstantQuery) {
      // If it is a constant, compute it already at definition
      Object obj = colorQuery.execute(null);
      // A constant that yields null falls through, so colorQuery is kept and is run again on each
      // execute.
      if (obj != null) {
        color = (Color) obj;
        return;
      }
    }
    this.colorQuery = colorQuery;
  }

  public Object execute(Context context) {
    DiagramNode node = (DiagramNode) nodeQuery.execute(context);
    if (node == null)
      return null;
    Color newColor = resolveColor(context);
    // With no colour resolved nothing is changed, neither this node nor its children.
    if (newColor == null)
      return null;
    Item item = node.getItem();
    if (item != null)
      applyColor(item, newColor);
    // Now visit all the children of this node and set the color
    applyToChildren(node,newColor);

    return newColor;
  }

  // This method is applied to all children recursively.
  private void applyToChildren(DiagramNode node,Color col) {
    // Depth-first: each child is coloured before its own children, and only then the next sibling.
    for (DiagramNode child = (DiagramNode)node.getFirstChild();child != null;child = (DiagramNode)child.getNextSibling()) {
      applyColor(child.getItem(),col);
      applyToChildren(child,col);
    }
  }

  public Color resolveColor(Context context) {
    if (color != null)
      return color;
    if (colorQuery == null)
      return null;
    return (Color) colorQuery.execute(context);
  }

  public abstract boolean applyColor(Item item, Color col);

}
