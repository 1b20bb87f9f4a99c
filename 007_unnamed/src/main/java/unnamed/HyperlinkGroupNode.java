/*
 * Tree node that groups hyperlinks: the constructor sets the folder icons and adds two
 * HyperlinkLinkNode children, first the element-link category and then the URL category, both
 * sharing the same PropertyMap. expand drops this node's map reference and then calls expand on
 * each child, which in HyperlinkLinkNode also releases that child's actions and map; collapse does
 * nothing here.
 */
package unnamed;

import com.cyrenia.openapi.util.propertyMap.PropertyMap;

import javax.swing.Icon;

/**
 * Container mit Hyperlinks als Kinder
 */

public class HyperlinkGroupNode extends BaseNodeItem
{
   public boolean initialized = false;
   public static Icon openLinkIcon;
   public static Icon closedLinkIcon;
   public static Icon leafLinkIcon;
   public PropertyMap propertyMap;

   public static String nodeItemPrefix = "navigator.node.item.";

   public HyperlinkGroupNode(PropertyModel model, EditableTreeModel parent, PropertyMap propMap)
   {
      super(model, parent);
      propertyMap = propMap;

      setAttribute("openIcon", BaseNodeItem.loadIcon("HyperlinkTab/tv-hypr-all-links-open.gif"));
      Icon icon = BaseNodeItem.loadIcon("HyperlinkTab/tv-hypr-all-links.gif");
      setAttribute("closedIcon", icon);
      setAttribute("leafIcon", icon);

      add(new HyperlinkLinkNode(getTree(), HyperlinkLinkNode.ELEMENT_TYPE, propertyMap));
      add(new HyperlinkLinkNode(getTree(), HyperlinkLinkNode.URL_TYPE, propertyMap));
   }

   public void expand()
   {
      super.expand();
      propertyMap = null;

      for (int i = 0; i < getChildCount2(); i++)
         getChild(i).expand();
   }

   public void collapse()
   {
   }
}
