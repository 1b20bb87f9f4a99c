/*
 * A view map that hands executeViewMap to an optional delegate and otherwise gives fixed answers:
 * hidden elements shown, links not updated, nothing hidden, no option dependencies and no link
 * targets. After a diagram update it applies any pending part of a navigator diagram, and after an
 * element update it rebuilds expandable nodes. Only modifiable expandable nodes may have their
 * children changed.
 */
package unnamed;

import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.together.component.twl.TwlDiagram;
import com.cyrenia.together.component.twl.TwlElement;
import com.cyrenia.together.service.rwi.update.ViewMap;
import com.cyrenia.together.service.rwiFilter.RwiFilter;

import java.util.Enumeration;

public class FilteredViewMap implements ViewMap {
    public TwlElement element;
    public RwiFilter filter;
    public ViewMap delegate;

    public FilteredViewMap(TwlElement twlelement) {
        filter = null;
        delegate = null;
        element = twlelement;
    }

    public FilteredViewMap(TwlElement twlelement, RwiFilter rwifilter) {
        filter = null;
        delegate = null;
        element = twlelement;
        filter = rwifilter;
    }

    /**
     * Only this constructor sets a delegate; maps built from an element leave executeViewMap doing
     * nothing.
     */
    public FilteredViewMap(ViewMap viewmap) {
        filter = null;
        delegate = null;
        delegate = viewmap;
    }

    public void executeViewMap(TwlDiagram twldiagram, TwlElement twlelement) {
        if (delegate != null) {
            delegate.executeViewMap(twldiagram, twlelement);
        }
    }

    public boolean isShowHiddenElements() {
        return true;
    }

    public boolean isUpdateLinks() {
        return false;
    }

    public void beforeUpdate(TwlDiagram twldiagram) {
    }

    public void afterUpdate(TwlDiagram twldiagram) {
        if (twldiagram instanceof NavigatorDiagram) {
            PartHolder holder = (NavigatorDiagram) twldiagram;
            DiagramPart part = holder.getPendingPart();
            // A part is applied only when the diagram reports one pending.
            if (part != null) {
                holder.applyPart(part);
            }
        }
    }

    public void afterUpdate(TwlDiagram twldiagram, TwlElement twlelement) {
        if (!(twlelement instanceof ExpandableElement)) {
            return;
        }
        ExpandableNode node = (ExpandableNode) twlelement;
        // Empty modifiable nodes are taken out before rebuilding and put back if they still have an owner.
        if (node.isModifiable() && ((NodeBase) node).getChildCount() == 0) {
            ((NodeBase) node).getContainer().remove(node);
        }
        // Every expandable node is rebuilt, whether or not it was taken out first.
        node.rebuild();
        if (((NodeBase) node).getOwner() != null) {
            ((NodeBase) node).getContainer().add(node);
        }
    }

    public Enumeration elementsToHide() {
        return EmptyEnumeration.getInstance();
    }

    public boolean canModifyChildren(TwlDiagram twldiagram, TwlElement twlelement) {
        // Elements that are not expandable never allow child changes.
        if (!(twlelement instanceof ExpandableElement)) {
            return false;
        } else {
            return ((ExpandableNode) twlelement).isModifiable();
        }
    }

    public Enumeration dependOnOptions() {
        return EmptyEnumeration.getInstance();
    }

    public boolean canBeLinkTarget(TwlElement twlelement) {
        return false;
    }
}
