/*
 * Builds one model node for an XMI class, interface or actor element, picking the node kind from
 * the type name and stereotype. It then names the node, adds each feature as an attribute or
 * operation, and recurses into nested classifiers with the new node as their parent. State passes
 * through the inherited fields: the constructor may set stereotype, create() sets element, and the
 * feature and registration helpers read them.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;

import java.util.Vector;

/**
 * Creates a class, interface or actor node under the given RwiNode
 * and fills it from the element's features and nested classifiers.
 */
public class ClassNodeCreator extends ClassImporter implements ElementBuilder
{
    public RwiNode node;
    
    public ClassNodeCreator(final XmiModelElement element, final RwiPackage package_, final RwiNode node) {
        super(element, package_);
        this.node = node;
        // This marks actors for create(). A Class element whose stereotype field already holds
        // actor takes the same branch there.
        if (super.xmiElement.getTypeName().equals("Behavioral_Elements.Use_Cases.Actor")) {
            super.stereotype = "actor";
        }
    }
    
    public void create() {
        // Features are read before the node exists because the actor branch has to know whether
        // there are any.
        final Vector attrib = super.xmiElement.getChildrenAt("Foundation.Core.Classifier.feature");
        if (super.xmiElement.getTypeName().equals("Foundation.Core.Interface")) {
            super.element = node.createSubnodeByPattern("DefaultFor:Interface");
        }
        else if (super.xmiElement.getTypeName().equals("Behavioral_Elements.Use_Cases.Actor") || (super.xmiElement.getTypeName().equals("Foundation.Core.Class") && super.stereotype.equals("actor"))) {
            // An actor without features becomes a plain Actor node and drops its stereotype. One
            // with features becomes a class node that keeps stereotype actor, so its attributes
            // and operations have a place to go.
            if (attrib.isEmpty()) {
                super.element = node.createSubnode("Actor");
                super.stereotype = "";
            }
            else if (node.canCreateSubnodeByPattern("DefaultFor:Class")) {
                super.element = node.createSubnodeByPattern("DefaultFor:Class");
            }
            else {
                super.element = node.createSubnode("Class");
            }
        }
        else if (node.canCreateSubnodeByPattern("DefaultFor:Class")) {
            super.element = node.createSubnodeByPattern("DefaultFor:Class");
        }
        else {
            super.element = node.createSubnode("Class");
        }
        try {
            // Features are added only when naming succeeds. Elements typed Attribute go to
            // addAttribute, and every other feature type goes to addOperation.
            if (this.applyNameAndProperties()) {
                for (int i = 0; i < attrib.size() && attrib != null; ++i) {
                    // Each feature has its own catch, so a failing feature is printed and the
                    // remaining ones are still added.
                    try {
                        if (((XmiModelElement)attrib.elementAt(i)).getTypeName().equals("Foundation.Core.Attribute")) {
                            this.addAttribute((XmiModelElement)attrib.elementAt(i));
                        }
                        else {
                            this.addOperation((XmiModelElement)attrib.elementAt(i));
                        }
                    }
                    catch (Exception featureEx) {
                        featureEx.printStackTrace();
                    }
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            final Vector contents = super.xmiElement.getContainedObjects();
            for (int j = 0; j < contents.size() && contents != null; ++j) {
                final XmiModelElement pom = (XmiModelElement)contents.elementAt(j);
                if (pom.getTypeName().equals("Foundation.Core.Class") || pom.getTypeName().equals("Foundation.Core.Interface") || pom.getTypeName().equals("Behavioral_Elements.Use_Cases.Actor") || pom.getTypeName().equals("Foundation.Core.AssociationClass")) {
                    // The new element is cast to RwiNode to serve as the parent of nested classes,
                    // interfaces, actors and association classes.
                    new ClassNodeCreator(pom, super.rwiPackage, (RwiNode)super.element).create();
                }
            }
            // Registration comes after the nested elements, so they are registered before their
            // container.
            this.registerElement();
        }
    }
}
