package unnamed;

import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;

import java.util.Vector;

/**
 * Creates a class, interface or actor node under the given RwiNode
 * and fills it from the element's features and nested classifiers.
 */
public class ClassNodeCreator extends ClassCreator implements ElementCreator
{
    public RwiNode node;
    
    public ClassNodeCreator(final XmiElement element, final RwiPackage package_, final RwiNode node) {
        super(element, package_);
        this.node = node;
        // A use-case actor gets the stereotype "actor" before create runs.
        if (super.element.getTypeName().equals("Behavioral_Elements.Use_Cases.Actor")) {
            super.stereotype = "actor";
        }
    }
    
    public void create() {
        final Vector attrib = super.element.getReferences("Foundation.Core.Classifier.feature");
        if (super.element.getTypeName().equals("Foundation.Core.Interface")) {
            super.rwiElement = node.createSubnodeByPattern("DefaultFor:Interface");
        }
        else if (super.element.getTypeName().equals("Behavioral_Elements.Use_Cases.Actor") || (super.element.getTypeName().equals("Foundation.Core.Class") && super.stereotype.equals("actor"))) {
            if (attrib.isEmpty()) {
                super.rwiElement = node.createSubnode("Actor");
                super.stereotype = "";
            }
            else if (node.canCreateSubnodeByPattern("DefaultFor:Class")) {
                super.rwiElement = node.createSubnodeByPattern("DefaultFor:Class");
            }
            else {
                super.rwiElement = node.createSubnode("Class");
            }
        }
        else if (node.canCreateSubnodeByPattern("DefaultFor:Class")) {
            super.rwiElement = node.createSubnodeByPattern("DefaultFor:Class");
        }
        else {
            super.rwiElement = node.createSubnode("Class");
        }
        try {
            if (this.applyProperties()) {
                // Any feature that is not an attribute is built as an operation.
                for (int i = 0; i < attrib.size() && attrib != null; ++i) {
                    if (((XmiElement)attrib.elementAt(i)).getTypeName().equals("Foundation.Core.Attribute")) {
                        this.createAttribute((XmiElement)attrib.elementAt(i));
                    }
                    else {
                        this.createOperation((XmiElement)attrib.elementAt(i));
                    }
                }
            }
        }
        catch (Exception ex) {}
        finally {
            final Vector contents = super.element.getContents();
            for (int j = 0; j < contents.size() && contents != null; ++j) {
                final XmiElement pom = (XmiElement)contents.elementAt(j);
                if (pom.getTypeName().equals("Foundation.Core.Class") || pom.getTypeName().equals("Foundation.Core.Interface") || pom.getTypeName().equals("Behavioral_Elements.Use_Cases.Actor") || pom.getTypeName().equals("Foundation.Core.AssociationClass")) {
                    new ClassNodeCreator(pom, super.rwiPackage, (RwiNode)super.rwiElement).create();
                }
            }
            this.finishCreation();
        }
    }
}
