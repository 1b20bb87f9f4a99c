/*
 * A tree item for a model element found by name, with Open and Remove actions and the element's
 * name as its label. The constructor looks the element up, takes its small icon and installs an
 * action array whose order handleKey relies on: index 0 opens, index 1 is null and index 2 removes
 * the item from its parent. open finds a diagram for the element, makes it active, and selects and
 * scrolls to the element's figure when there is one.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramElement;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

public class ElementLinkItem extends ElementItemBase
 {
    public RwiElement element;

    /**
     * With a null name neither the element nor the actions are set; a name that matches nothing
     * still gets both actions but no icon.
     */
    public ElementLinkItem(String ele)
     {
        if (ele != null)
         {
            element = RwiModelAccess.getModel().findElement(ele);
            if (element != null)
             {
                Icon ic = IdeAccess.getResourceManager().getIcon(element, "small");
                setExpandedIcon(ic);
                setIcon(ic);
            }
            setActions(new Action[]{new AbstractAction("Open")
             {
                @Override
                public void actionPerformed(ActionEvent e)
                 {
                    open();
                }
            },
                    null,
                    new AbstractAction("Remove")
                     {
                        // The parent must be an ItemContainer, or the cast fails.
                        @Override
                        public void actionPerformed(ActionEvent e)
                         {
                            ((ItemContainer) getParent()).removeItem(ElementLinkItem.this);
                        }
                    }
            });
        }
    }

    @Override
    public void handleKey(KeyEvent arg0)
     {
        // without an event the item is opened
        if (arg0 != null)
         {
            // Enter opens and Delete removes, only without modifiers.
            if (arg0.getKeyCode() == KeyEvent.VK_ENTER && arg0.getModifiers() == 0)
                getActions()[0].actionPerformed(null);
            if (arg0.getKeyCode() == KeyEvent.VK_DELETE && arg0.getModifiers() == 0)
                getActions()[2].actionPerformed(null);
        }
        else
         {
            getActions()[0].actionPerformed(null);
        }
    }

    public void open()
     {
        // Nothing happens when no diagram is found for the element.
        RwiDiagram diagram = RwiModelAccess.getModel().findDiagramFor(element);
        if (diagram != null)
         {
            IdeDiagram ideDiagram = IdeAccess.getDiagramManager().openDiagram(diagram, true);
            IdeAccess.getDiagramManager().setActiveDiagram(ideDiagram);
            IdeDiagramElement ide = ideDiagram.findElement(element);
            // The old selection is cleared even when the element has no figure in the diagram.
            ideDiagram.unselectAll();
            if (ide != null)
             {
                ideDiagram.select(ide);
                ideDiagram.scrollTo(ide);
            }
        }
    }

    public String toString()
     {
        // Shown when the lookup failed or no name was given.
        String name = "Element not found";
        if (element != null)
         {
            // Falls back to the short name when the full name is missing or empty; a diagram is
            // named by its name (one of no package has its class's id as full name).
            name = ((RwiPropertyMap) element).getProperty(element instanceof RwiDiagram ? "$name" : "$fullName");
            if (name == null || name.length() == 0)
                name = ((RwiPropertyMap) element).getProperty("$name");
        }
        return name;
    }
}
