package com.cyrenia.together.impl.modelTree;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeErrorInfo;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.util.propertyMap.SinglePropertyProvider;
import com.cyrenia.together.component.modelTree.ModelTreeElement;
import com.cyrenia.together.component.twl.TwlElement;
import com.cyrenia.together.component.twl.TwlLink;
import com.cyrenia.together.service.command.UndoNormalCommand;
import com.cyrenia.together.service.gdi.GdiDiagramEvent;
import com.cyrenia.together.service.gdi.GdiDragAndDropInteractor;
import com.cyrenia.together.service.rwi.update.RwiTreeModel;
import com.cyrenia.together.service.rwi.update.RwiTreeModelFilter;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.together.service.windowSystem.IdeDialog;

import java.util.Enumeration;
import java.util.Vector;

import unnamed.ActionHandler;
import unnamed.DialogFactory2;
import unnamed.PaneManager;
import unnamed.TaskScheduler;

/**
 * Drag and drop in a model tree's diagram: selected elements dropped on a container node are
 * moved into it in the model (a drop on their own container only moves them in the diagram), and
 * a link end dragged to another element reroutes the link; an end dropped on no element lets the
 * user choose the new end in a dialog.
 */
public class DragAndDrop implements GdiDragAndDropInteractor {
    public ModelTreeImpl myModelTree;

    public DragAndDrop(ModelTreeImpl modelTree) {
        myModelTree = modelTree;
    }

    public RwiElement rwiElementOf(TwlElement element) {
        if (element == null) {
            return null;
        }
        ModelTreeElement mte = Util.twlElementToTreeElement(myModelTree, element);
        return mte == null ? null : mte.getRwiElement();
    }

    /**
     * The model elements of the dragged (selected) diagram elements.
     */
    public Vector draggedElements(GdiDiagramEvent event) {
        Vector result = new Vector();
        for (Enumeration e = myModelTree.getGdiDiagram().getSelection().elements(); e.hasMoreElements(); ) {
            RwiElement element = rwiElementOf((TwlElement) e.nextElement());
            if (element != null) {
                result.addElement(element);
            }
        }
        return result;
    }

    /**
     * A drop on the container the elements are in only moves them; a container that can take all
     * of them is a correct target; an element that is no container passes the drop to its parent.
     */
    public int checkDropTarget(GdiDiagramEvent event) {
        RwiElement target = rwiElementOf(event.getElement());
        if (target == null || target == myModelTree.getRwiRoot()) {
            return MOVE;
        }
        if (!(target instanceof RwiContainer)) {
            return TRY_PARENT;
        }
        Vector dragged = draggedElements(event);
        if (dragged.isEmpty()) {
            return MOVE;
        }
        boolean allInside = true;
        for (int i = 0; i < dragged.size(); i++) {
            RwiElement element = (RwiElement) dragged.elementAt(i);
            if (element == target) {
                return INCORRECT_TARGET;
            }
            if (!isContainedIn(element, (RwiContainer) target)) {
                allInside = false;
                if (!((RwiContainer) target).canPaste(element, element, true)) {
                    return INCORRECT_TARGET;
                }
            }
        }
        return allInside ? MOVE : CORRECT_TARGET;
    }

    public boolean isContainedIn(RwiElement element, RwiContainer container) {
        for (Enumeration e = container.elements(); e.hasMoreElements(); ) {
            if (e.nextElement() == element) {
                return true;
            }
        }
        return false;
    }

    /**
     * Moves the dragged elements into the target container, as one undoable step.
     */
    public void elementsDropped(GdiDiagramEvent event) {
        final RwiElement target = rwiElementOf(event.getElement());
        if (!(target instanceof RwiContainer)) {
            myModelTree.getGdiDiagram().reshapeElementsOnDrop(event);
            return;
        }
        final Vector dragged = draggedElements(event);
        TaskScheduler.getInstance().execute(new UndoNormalCommand() {
            public Object execute() {
                for (int i = 0; i < dragged.size(); i++) {
                    RwiElement element = (RwiElement) dragged.elementAt(i);
                    if (!isContainedIn(element, (RwiContainer) target)) {
                        // as Cut does: the diagram's reference to the element is deleted before the element is cut
                        RwiReference reference = myModelTree.getRwiRoot() instanceof RwiDiagram ? ((RwiDiagram) myModelTree.getRwiRoot()).findReference(element) : null;
                        if (reference != null) {
                            reference.delete();
                        }
                        ((RwiContainer) target).paste(element.cut(), null, true);
                    }
                }
                return null;
            }

            public String getName() {
                return "Move";
            }
        });
    }

    public RwiLink linkOf(GdiDiagramEvent event) {
        RwiElement element = rwiElementOf(event.getElement());
        return element instanceof RwiLink ? (RwiLink) element : null;
    }

    /**
     * Whether the event's link has its source (not its destination) moved.
     */
    public boolean isSourceMoved(GdiDiagramEvent event) {
        TwlElement link = event.getElement();
        return link instanceof TwlLink && event.getLinkSourceElement() != ((TwlLink) link).getTwlSource();
    }

    public RwiElement newLinkEnd(GdiDiagramEvent event) {
        return rwiElementOf(isSourceMoved(event) ? event.getLinkSourceElement() : event.getLinkDestinationElement());
    }

    public boolean canBeLinkReroute(GdiDiagramEvent event) {
        return linkOf(event) != null && newLinkEnd(event) != null;
    }

    public boolean isValidLinkReroute(GdiDiagramEvent event) {
        RwiLink link = linkOf(event);
        RwiElement end = newLinkEnd(event);
        if (link == null || end == null) {
            return false;
        }
        return isSourceMoved(event) ? link.canSetSource(end) : link.canSetDestination(end);
    }

    public void linkRerouted(GdiDiagramEvent event) {
        final RwiLink link = linkOf(event);
        if (link == null) {
            return;
        }
        boolean setSource = isSourceMoved(event);
        RwiElement end = newLinkEnd(event);
        if (end != null) {
            rerouteLink(link, end, setSource);
            return;
        }
        // no element under the end: the user picks the new end
        final SinglePropertyProvider provider = new SinglePropertyProvider(null);
        final boolean source = setSource;
        RwiTreeModelFilter selectionFilter = new RwiTreeModelFilter() {
            public boolean execute(RwiElement element, RwiDiagram diagram) {
                return source ? link.canSetSource(element) : link.canSetDestination(element);
            }
        };
        RwiTreeModel model = DialogFactory2.getSelectorFactory().createTreeModel(new DragAndDropClosure5(selectionFilter), true);
        ActionHandler chooser = DialogFactory2.getSelectorFactory().createNavigatorViewWithOptions(provider, model, 1, false);
        chooser.setTreeFilter(selectionFilter);
        IdeDialog dialog = DialogFactory2.getSelectorFactory().createSelectorDialog(null, chooser, false,
            new DragAndDropClosure6(link, provider, chooser, setSource, this), null);
        dialog.setTitle(setSource ? "Choose Source" : "Choose Destination");
        dialog.setProportionalSize(0.5, 0.5);
        PaneManager.getInstance().disableClientId();
        dialog.setVisible(true);
        chooser.dispose();
    }

    /**
     * Gives the link the new source or destination as one undoable step, after the model agreed.
     */
    public void rerouteLink(RwiLink link, RwiElement newEnd, boolean setSource) {
        IdeErrorInfo error = IdeAccess.getIdeManager().performCheck(
            setSource ? (com.cyrenia.openapi.ide.IdeErrorCheck) new DragAndDropClosure8(link, newEnd)
                : new DragAndDropClosure9(link, newEnd));
        if (error != null) {
            IdeMessageManagerAccess.printMessage(259, error == IdeErrorInfo.UNSPECIFIED ? "Cannot reroute the link" : error.getMessage());
            return;
        }
        TaskScheduler.getInstance().execute(new DragAndDropClosure7(link, newEnd, setSource));
    }
}
