/*
 * Turns an XMI classifier role into an Object node on a diagram. The node's reference supplies the
 * model element, which then gets a name, properties and multiplicity, a dependency link to its
 * base's element, and registration.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.RwiReference;

import java.io.FileNotFoundException;
import java.io.IOException;

public class DiagramObjectCreator extends ElementImporter  implements ElementBuilder
{
    public RwiDiagram diagram;
    
    public DiagramObjectCreator(final XmiModelElement classRole, final RwiPackage cls, final RwiDiagram df) {
        super(classRole, cls);
        this.diagram = df;
    }
    
    public void create() {
        final RwiReference ref = (RwiReference)this.diagram.createNode("Object");
        super.element = ref.getElement();
        // Any exception is dropped here and registerElement is not reached, so the object stays on
        // the diagram without being registered.
        try {
            this.applyNameAndProperties();
            final XmiModelElement base = super.xmiElement.getSubElement("Behavioral_Elements.Collaborations.ClassifierRole.base");
            // an object without base (an actor) has no dependency link
            final RwiElement baseElement = base == null ? null : (RwiElement)ElementBuilder.elementsById.get(base.getId());
            // The base must already be in elementsById under its id, or no link is made.
            if (baseElement != null) {
                super.element.createOutgoingLink("DependencyLink", baseElement);
            }
            this.registerElement();
        }
        catch (Exception ex) {}
    }
    
    public boolean applyNameAndProperties() throws FileNotFoundException, IOException {
        super.applyNameAndProperties();
        // A missing or empty multiplicity leaves the property alone.
        final String multiplicity = super.xmiElement.getAttribute("Behavioral_Elements.Collaborations.ClassifierRole.multiplicity");
        if (multiplicity != null && multiplicity.length() > 0) {
            // Only the last character counts. Endings * or 0..* set multipleInstance true, endings
            // 1 or 0..1 set it false, and an ending such as 2 or n leaves it as it was.
            if (multiplicity.charAt(multiplicity.length() - 1) == '*') {
                ((RwiPropertyMap)super.element).setProperty("multipleInstance", true);
            }
            if (multiplicity.charAt(multiplicity.length() - 1) == '1') {
                ((RwiPropertyMap)super.element).setProperty("multipleInstance", false);
            }
        }
        // Returns true whatever the superclass call returned.
        return true;
    }
}
