package com.cyrenia.together.impl.modelTree;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeErrorCheck;
import com.cyrenia.openapi.ide.IdeErrorInfo;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration;
import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyProvider;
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

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import unnamed.ActionHandler;
import unnamed.SelectorFactoryHolder;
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
        RwiTreeModel model = SelectorFactoryHolder.getSelectorFactory().createTreeModel(new MatchingSubtreeFilter(selectionFilter), true);
        ActionHandler chooser = SelectorFactoryHolder.getSelectorFactory().createNavigatorViewWithOptions(provider, model, 1, false);
        chooser.setTreeFilter(selectionFilter);
        IdeDialog dialog = SelectorFactoryHolder.getSelectorFactory().createSelectorDialog(null, chooser, false,
            new LinkEndChosenListener(link, provider, chooser, setSource, this), null);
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
            setSource ? (com.cyrenia.openapi.ide.IdeErrorCheck) new SetSourceCheck(link, newEnd)
                : new SetDestinationCheck(link, newEnd));
        if (error != null) {
            IdeMessageManagerAccess.printMessage(259, error == IdeErrorInfo.UNSPECIFIED ? "Cannot reroute the link" : error.getMessage());
            return;
        }
        TaskScheduler.getInstance().execute(new RerouteLinkCommand(link, newEnd, setSource));
    }

    public static final class MatchingSubtreeFilter implements RwiTreeModelFilter
    {
        public final RwiTreeModelFilter selectionFilter;

        public MatchingSubtreeFilter(RwiTreeModelFilter selectionFilter)
        {
            this.selectionFilter = selectionFilter;
        }

        // Accepts an element matched by the selection filter, or a node with any matching subnode.
        public boolean execute(RwiElement element, RwiDiagram diagram)
        {
            if (this.selectionFilter.execute(element, diagram)) return true;
            // Members are leaves here: one the selection filter rejected is never kept, even though it is
            // not a node.
            if ((element instanceof RwiMember)) return false;
            if ((element instanceof RwiNode))
            {
                // Recursion is depth-first and stops at the first subnode that passes, so a node with no
                // subnodes is rejected.
                RwiNodeEnumeration children = ((RwiNode)element).subnodes();
                while (((Enumeration)children).hasMoreElements())
                    if (execute(children.nextRwiNode(), diagram)) return true;
                return false;
            }
            // Any element that is neither a member nor a node passes unconditionally.
            return true;
        }
    }

    public static final class LinkEndChosenListener
        implements ActionListener
    {
        public final RwiLink link;
        public final PropertyProvider provider;
        public final ActionHandler selector;
        public final boolean setSource;
        public final DragAndDrop owner;

        public LinkEndChosenListener(RwiLink link, PropertyProvider provider, ActionHandler selector, boolean setSource, DragAndDrop owner)
        {
            this.link = link;
            this.provider = provider;
            this.selector = selector;
            this.setSource = setSource;
            this.owner = owner;
        }

        public void actionPerformed(ActionEvent event)
        {
            // The selector is closed before the chosen value is read, so it closes even if the reroute
            // later fails.
            this.selector.hide();
            // Only the first property is read; an empty enumeration fails here before any reroute happens.
            Property property = (Property)this.provider.properties().nextElement();
            Object value = property.getValue();
            // The property value must be an RwiElement, otherwise the cast throws and the link stays
            // unchanged.
            RwiElement newEnd = (RwiElement)value;
            // The setSource flag decides which end of the link gets the chosen element.
            this.owner.rerouteLink(this.link, newEnd, this.setSource);
        }
    }

    public static final class RerouteLinkCommand extends UndoNormalCommand
    {
        public final RwiLink link;
        public final RwiElement newLinkEnd;
        public final boolean setSource;

        public RerouteLinkCommand(RwiLink link, RwiElement newLinkEnd, boolean setSource)
        {
            this.link = link;
            this.newLinkEnd = newLinkEnd;
            this.setSource = setSource;
        }

        public Object execute()
        {
            // True replaces the link's source, false replaces its destination.
            if (this.setSource) this.link.setSource(this.newLinkEnd); else
                this.link.setDestination(this.newLinkEnd);
            // Nothing is returned from this command; callers get null.
            return null;
        }

        public String getName()
        {
            return "Link Reroute";
        }
    }

    public static final class SetSourceCheck
        implements IdeErrorCheck
    {
        public final RwiLink link;
        public final RwiElement newSource;

        public SetSourceCheck(RwiLink link, RwiElement newSource)
        {
            this.link = link;
            this.newSource = newSource;
        }

        public boolean run()
        {
            // Returns true when the change is not allowed, since this check reports an error rather than
            // success.
            return !this.link.canSetSource(this.newSource);
        }
    }

    public static final class SetDestinationCheck
        implements IdeErrorCheck
    {
        public final RwiLink link;
        public final RwiElement newDestination;

        public SetDestinationCheck(RwiLink link, RwiElement newDestination)
        {
            this.link = link;
            this.newDestination = newDestination;
        }

        public boolean run()
        {
            // Inverted on purpose: a true result means the destination cannot be set to the new element.
            return !this.link.canSetDestination(this.newDestination);
        }
    }
}
