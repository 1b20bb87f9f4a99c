package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;

/**
 * Records a class's members plus implemented-interface and subclass links in its
 * NodeHolderImpl.
 */
public class ClassReferenceCollector extends MemberWriter {

    public ClassReferenceCollector(HtmlLinkFormatter context, DocModel docModel, DocletOptions filter) {
        super(context, docModel, filter);
    }

    public void write(RwiElement node, ReferenceCollection doc) {
        // Deprecated classes are indexed by kind before any member handling.
        if(RwiUtils.isDeprecated(node))
            tracker.addByKind(node, "class");
        RwiNode clazz = (RwiNode)node;
        NodeHolderImpl links = (NodeHolderImpl)doc;
        writeMembers(clazz, links);
        for(RwiPropertyEnumeration implIt = ((RwiPropertyMap)clazz).properties("$implements"); implIt.hasMoreElements();) {
            RwiProperty implProperty = implIt.nextRwiProperty();
            String impl = implProperty.getSubproperties().getProperty("$referencedElement");
            // Each implements property becomes a reference even when its target cannot be resolved
            // to a node.
            NamedNodeRef ref = new ModelNodeRef(implProperty.getValue(), impl);
            links.addReference(ref);
            if(ref.getNode() != null) {
                RwiNode superNode = ref.getNode();
                MemberReferenceCollection superLinks = (MemberReferenceCollection)tracker.docOf(superNode);
                // Back links to the class are only added when the implemented node already has a
                // doc collection.
                if(superLinks != null) {
                    superLinks.addNode(clazz);
                    tracker.addDerivedRef(superNode, ((RwiContainer)clazz).getContainingPackage(), clazz, "implementor");
                }
            }
        }

        for(RwiNodeEnumeration subNodes = clazz.subnodes(); subNodes.hasMoreElements();) {
            RwiNode subNode = subNodes.nextRwiNode();
            // Only visible class-shaped subnodes are added as nested types.
            if(((RwiPropertyMap)subNode).getProperty("$shapeType").equals("Class") && RwiUtils.isVisible(subNode, filter))
                links.addSubNode(subNode);
        }

    }
}
