package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiMemberReference;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiNodeReference;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiMemberReferenceEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiNodeReferenceEnumeration;

/**
 * First pass over a diagram: records its shapes and registers non-class nodes and their members
 * with the formatter for later linking.
 */
public class DiagramReferenceCollector extends BaseElementWriter {

    public DiagramReferenceCollector(HtmlLinkFormatter formatter, DocModel docModel, DocletOptions filter) {
        super(formatter, docModel, filter);
    }

    public void write(RwiElement node, ReferenceCollection model) {
        RwiDiagram di = (RwiDiagram)node;
        ShapeReferenceIndex shapes = (ShapeReferenceIndex)model;
        String context = formatter.getElementTitle(di);
        for(RwiNodeReferenceEnumeration refs1 = di.nodeReferences(); refs1.hasMoreElements();) {
            RwiNodeReference shape = refs1.nextRwiNodeReference();
            RwiNode modelNode = shape.getNode();
            // class shapes are only listed, other shapes are also registered
            if(((RwiPropertyMap)modelNode).getProperty("$shapeType").equals("Class")) {
                if(RwiUtils.isVisible(modelNode, filter))
                    shapes.addNodeReference(shape);
                continue;
            }
            shapes.addNodeReference(shape);
            writeNode(modelNode, shape, context);
        }

    }

    /**
     * Imported shapes and nodes the formatter already has are skipped, which also stops repeated
     * visits of a node shown on several shapes.
     */
    public void writeNode(RwiNode modelNode, RwiNodeReference shape, String context) {
        if(shape.isImported() || formatter.hasSummary(modelNode))
            return;
        formatter.registerElement(modelNode, context, null);
        ShapeReferenceIndex links = new ShapeReferenceIndex();
        // The new reference index is stored as the node's doc before filling, so it is already
        // reachable while members and subnodes are added.
        tracker.setDoc(modelNode, links);
        RwiMemberReferenceEnumeration refs1;
        for(refs1 = shape.memberReferences(); refs1.hasMoreElements();) {
            RwiMemberReference linkRef = refs1.nextRwiMemberReference();
            RwiMember mem = linkRef.getMember();
            links.addMemberReference(linkRef);
            if(!linkRef.isImported() && !formatter.hasSummary(mem))
                formatter.registerElement(mem, context, null);
        }

        for(RwiNodeReferenceEnumeration subRefs = shape.subnodeReferences(); subRefs.hasMoreElements();) {
            RwiNodeReference subLinkRef = subRefs.nextRwiNodeReference();
            RwiNode subNode = subLinkRef.getNode();
            // Nested non-class shapes are always kept; nested classes only when the filter makes
            // them visible.
            if(!((RwiPropertyMap)subNode).getProperty("$shapeType").equals("Class") || RwiUtils.isVisible(subNode, filter)) {
                links.addNodeReference(subLinkRef);
                writeNode(subNode, subLinkRef, context);
            }
        }

    }
}
