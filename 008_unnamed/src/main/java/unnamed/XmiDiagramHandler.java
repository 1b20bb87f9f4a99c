package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.util.Hashtable;

/**
 * Handles DIAGRAM entries.
 */
public class XmiDiagramHandler extends AbstractNodeHandler {
    public Hashtable pendingByIndex = new Hashtable();
    public int nextIndex = 0;

    public XmiDiagramHandler() {
        super();
        setType(ElementType.DIAGRAM.toString());
    }

    /**
     * Creates links in index order; an entry whose index is not yet due waits
     * until all entries before it have been created.
     */
    public void addPendingEntry(String positionIndexStr, MessageReferenceBuilder cbv) {
        int positionIndex = Integer.parseInt(positionIndexStr);
        // Example: with nextIndex 0, entries 2 and 1 wait; entry 0 then creates 0, 1 and 2 and
        // leaves nextIndex at 3.
        if (nextIndex == positionIndex) {
            //create this entry and following entries if available...
            cbv.createLink();
            nextIndex++;
            String nextPosIndexStr = String.valueOf(nextIndex);
            MessageReferenceBuilder nextBolvedEntry = null;
            // Drained entries stay in the table, which is harmless because nextIndex only grows
            // past them.
            while ((nextBolvedEntry = (MessageReferenceBuilder) pendingByIndex.get(nextPosIndexStr)) != null) {
                nextBolvedEntry.createLink();
                nextIndex++;
                nextPosIndexStr = String.valueOf(nextIndex);
            }
        } else if (nextIndex < positionIndex) {
            pendingByIndex.put(positionIndexStr, cbv);
        }

    }

    public NodeHandler createNode2(String nodeName) {
        return new XmiDiagramHandler();
    }

    /**
     * Returns the new diagram, or null when no container or creation is not allowed.
     */
    public Object createElement(RoseNode entry) {

        RwiPropertyMap createdNode = null;
        RoseNode pe = entry;
        NodeHandler parentEntry = null;
        // walk up the ancestors until a MODEL, PACKAGE or DIAGRAM context is found
        while (parentEntry == null || parentEntry.getType() == null
                || !parentEntry.getType().equals(ElementType.MODEL.toString())
                && !parentEntry.getType().equals(ElementType.PACKAGE.toString())
                && !parentEntry.getType().equals(ElementType.DIAGRAM.toString())) {
            pe = pe.getParent();
            if (pe == null) {
                logError("Have not found any parent for " + entry.getValue());
                return createdNode;
            }
            parentEntry = (NodeHandler) pe.getData();
        }
        if (parentEntry == null) {
            logError("--- parent context does not exists " + entry.getValue());
            return createdNode;
        }

        Object parentObject = parentEntry.getValue();

        // A context with no element falls back to the project's root package.
        if (parentObject == null) {
            parentObject = ModelHandler.findRootPackage();
            if (parentObject == null) {
                logError("Can not find root package. Is project opened ?!");
                return null;
            }
            logError("attaching " + entry.getValue() + " to root package ");
        }

        if (!(parentObject instanceof RwiContainer)) {
            logError("Containing element for " + entry.getValue() + " is other then package or diagram.");
        } else {
            String diagKind = RoseUtil.getSecondToken(entry.getValue());
            String strictDiagType = getDiagramType(entry);
            String diagViewType = null;
            // Object diagrams are created as the strict type, then switched to the collaboration
            // view.
            if (diagKind.equals("ObjectDiagram")) {
                diagViewType = "$viewType";
            }
            // Diagrams cannot nest, so a diagram parent is replaced by its containing package.
            if (parentObject instanceof RwiDiagram) {
                RwiPackage rp = ((RwiDiagram) parentObject).getContainingPackage();
                parentObject = rp;
            }

            RwiPackage rp = (RwiPackage) parentObject;
            if (rp.canCreateDiagram(strictDiagType)) {
                createdNode = rp.createDiagram(strictDiagType);
                // The view type is set only when a diagram was created.
                if (diagViewType != null && createdNode != null) {
                    createdNode.setProperty(diagViewType, "collaborationView");
                }
                if (createdNode != null) {
                    logError("--- creating DIAGRAM " + RoseUtil.extractLastQuoted(entry.getValue()));
                    setValue(createdNode);
                    attach(entry);
                } else {
                    logError("get null ptr for diagram by " + RoseUtil.extractLastQuoted(entry.getValue()));
                }
            } else {
                logError("-->Can not attach diagram " + entry.getValue() + " to package");
            }
        }

        return createdNode;
    }
}
