/*
 * Tree node for one category of hyperlinks, chosen by type: URL_TYPE keeps links under the
 * property name "url" and ELEMENT_TYPE under "$hyperLink", both in a shared PropertyMap. The
 * constructor builds the popup actions for that type, with null entries marking menu separators.
 * collapse turns every existing property of that name into a child node through addLink, while the
 * New action and addHyperlink first add a property and then a child; removeLink clears a
 * property's value and drops its node. expand sets the map to null, so collapse must be called
 * before expand, never after it.
 */
package unnamed;

import com.cyrenia.component.i18n.ResourceManager;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.openapi.util.propertyMap.SinglePropertyProvider;
import com.cyrenia.together.service.rwi.update.RwiTreeModel;
import com.cyrenia.together.service.rwi.update.RwiTreeModelFilter;
import com.cyrenia.together.service.windowSystem.IdeDialog;

import java.awt.event.ActionEvent;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

public class HyperlinkLinkNode extends BaseNodeItem
{
        /**
         * The type code selects the property name, icon, actions, child node class and title; any
         * other value leaves propertyName, actions and the title null.
         */
        public static final int URL_TYPE = 1;
        public static final int ELEMENT_TYPE = 2;

        public int type;
        public PropertyMap propertyMap;

        /**
         * Entries for the node's popup menu, returned by getActions; PopupInspectorNode shows a
         * null element as a separator.
         */
        public Action[] actions;
        public String propertyName;

        public HyperlinkLinkNode(EditableTreeModel parent, int type, PropertyMap propMap)
        {
                super(new DefaultPropertyModel(null), parent);
                this.type = type;
                propertyMap = propMap;
                // This runs after type is assigned because toString picks the localized title by
                // type; with type still 0 the stored value would be null.
                getPropertyModel().setValue((Object) toString());

                String iconFileName = null;
                Icon icon = null;
                switch (this.type)
                {
                        case URL_TYPE :
                                propertyName = "url";
                                iconFileName = "HyperlinkTab/tv-hypr-url.gif";
                                // URL menu layout: New, separator, Remove All.
                                actions = new Action[3];
                                actions[0] = new AbstractAction("New")
                                {
                                        public void actionPerformed(ActionEvent e)
                                        {
                                                String lastUrl = null;
                                                if (getLastUrl() == null)
                                                        lastUrl = "http://";
                                                else
                                                        lastUrl = getLastUrl();

                                                UrlPrompt dialog = new UrlPrompt();
                                                Object selectedUrl = dialog.askUrl();
                                                // A null or empty answer adds nothing; otherwise the
                                                // text is kept in the static lastUrl, shared by
                                                // every instance, and passed to addHyperlink with a
                                                // null property so a new map entry is created.
                                                if (selectedUrl != null
                                                        && selectedUrl.toString().length() > 0)
                                                {
                                                        setLastUrl(selectedUrl.toString());
                                                        addHyperlink(HyperlinkLinkNode.this, null, selectedUrl.toString());
                                                }
                                        }
                                };
                                actions[1] = null;
                                actions[2] = new AbstractAction("Remove All")
                                {
                                        public void actionPerformed(ActionEvent e)
                                        {
                                                // Child 0 is taken each round; removeLink takes it
                                                // out of the tree, which lowers getChildCount2 so
                                                // the next round sees the following child.
                                                while (getChildCount2() > 0)
                                                {
                                                        UINode sub = getChild(0);
                                                        if (sub instanceof LinkNode)
                                                                removeLink((LinkNode )sub);
                                                }
                                        }
                                };
                                break;
                        case ELEMENT_TYPE :
                                propertyName = "$hyperLink";
                                iconFileName = "HyperlinkTab/tv-hypr-diagram.gif";
                                // Element menu layout: New diagram, Existing element, separator,
                                // Remove All.
                                actions = new Action[4];
                                actions[0] = new AbstractAction("New diagram")
                                {
                                        public void actionPerformed(ActionEvent e)
                                        {
                                                // Diagram creation is not done here but handed to
                                                // the TaskScheduler as a NewDiagramCommand that
                                                // holds this node.
                                                TaskScheduler.getInstance().execute(new NewDiagramCommand(HyperlinkLinkNode.this));
                                        }
                                };
                                actions[1] = new AbstractAction("Existing element")
                                {
                                        public void actionPerformed(ActionEvent e)
                                        {
                                                // provides the property (element) which is substituted by the selected one
                                                SinglePropertyProvider propertyProvider = new SinglePropertyProvider("something");
                                                RwiTreeModel treeModel = null;
                                                // The filter returns false for RwiMember elements,
                                                // so members are left out of the selector tree and
                                                // only other elements can be picked.
                                                treeModel = SelectorFactoryHolder.getSelectorFactory().createTreeModel(new RwiTreeModelFilter()
                                                {
                                                        public boolean execute(RwiElement elem, RwiDiagram rdi)
                                                        {
                                                                return !(elem instanceof RwiMember);
                                                        }
                                                }, 
                                          true);
                                                ActionHandler ah = SelectorFactoryHolder.getSelectorFactory().createNavigatorViewWithOptions(propertyProvider, treeModel, 1, false);
                                                ah.bindSelection(new ElementSelectionAdapter());
                                                // The updater gets the property provider, the view
                                                // handler and this node, and is handed to the
                                                // selector dialog below.
                                                ElementSelectionHandler updater = new ElementSelectionHandler(propertyProvider, ah, HyperlinkLinkNode.this);
                                                IdeDialog dlg = SelectorFactoryHolder.getSelectorFactory().createSelectorDialog(null, ah, true, updater, null);
                                                dlg.setModal(true);
                                                dlg.setResizable(true);
                                                dlg.setSize(600, 400);
                                                dlg.setLocationRelativeTo(null);
                                                dlg.setTitle("Select element");
                                                PaneManager.getInstance().disableClientId();

                                                dlg.setVisible(true);
                                                ah.dispose();
                                        }
                                };
                                actions[2] = null;
                                actions[3] = new AbstractAction("Remove All")
                                {
                                        public void actionPerformed(ActionEvent e)
                                        {
                                                while (getChildCount2() > 0)
                                                {
                                                        UINode sub = getChild(0);
                                                        if (sub instanceof LinkNode)
                                                                removeLink((LinkNode )sub);
                                                }
                                        }
                                };
                                break;
                }
                // A single icon serves for the open, closed and leaf states of the node.
                icon = BaseNodeItem.loadIcon(iconFileName);
                setAttribute("openIcon", icon);
                setAttribute("closedIcon", icon);
                setAttribute("leafIcon", icon);
        }

        /**
         * Static, so the last URL entered through any node's New action is shared across all
         * instances.
         */
        public static String lastUrl = null;
        public static String getLastUrl()
        {
                return lastUrl;
        }

        public static void setLastUrl(String str)
        {
                lastUrl = str;
        }

        /**
         * Forwards to the private addLink of the given node; a null substitute makes addLink
         * create a new property from url.
         */
        public static void addHyperlink(HyperlinkLinkNode n, Property substitute, String url)
        {
                n.addLink(substitute, url);
        }

        private void addLink(Property p, String url)
        {
                // Without a given property, a new one named propertyName with the url as value is
                // added to the map; if the map refuses it, nothing changes. collapse passes
                // existing properties with a null url, so it skips this branch.
                if (p == null)
                {
                        if (!propertyMap.canAddProperty(propertyName, url))
                                return;
                        p = propertyMap.addProperty(propertyName, url);
                }

                BaseNodeItem newNode = null;
                switch (type)
                {
                        case URL_TYPE :
                                newNode = new HyperlinkUrlNode(p, getTree());
                                break;
                        case ELEMENT_TYPE :
                                newNode = new HyperlinkElementNode(p, getTree());
			break;
                }
                // An unknown type leaves newNode null and no child is added; otherwise the node is
                // inserted at index getChildCount2, after all existing children.
                if (newNode != null)
                        getTree().insertNode(newNode, this, getChildCount2());
        }
        /**
         * After this, getActions returns null, so PopupInspectorNode shows no menu for this node.
         */
        public void expand()
        {
                super.expand();
                actions = null;
                propertyMap = null;

                for (int i = 0; i < getChildCount2(); i++)
                        getChild(i).expand();
        }
        public void collapse()
        {
                // Each property named propertyName becomes a child in enumeration order, and a
                // single structure-changed event is fired after all have been inserted.
                Enumeration propScan = propertyMap.properties(propertyName); 
                while (propScan.hasMoreElements())
                        addLink((Property)propScan.nextElement(), null);
                getTree().fireStructureChanged(this);
        }

        public Action[] getActions()
        {
                return actions;
        }

        public void removeLink(LinkNode ln)
        {
                // Setting the value to null clears the link in the map; the parent is read before
                // removeNode so the structure-changed event can go to the node that lost the
                // child, and nothing is fired when there was no parent.
                ln.getProperty().setValue(null);
                UINode papa = ln.getParent2();
                getTree().removeNode(ln);
                if (papa != null)
                        getTree().fireStructureChanged(papa);
        }

        /**
         * Title comes from the "inspector" resource group by type; any other type returns null.
         */
        public String toString()
        {
                String title = null;
                switch (type)
                {
                        case URL_TYPE :
                                title = ResourceManager.getMessage("inspector", "url");
                                break;
                        case ELEMENT_TYPE :
                                title = ResourceManager.getMessage("inspector", "caps_element");
                                break;
                }
                return title; 
        }
}
