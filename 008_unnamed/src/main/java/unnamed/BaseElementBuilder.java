package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

/**
 * Base of the builders that make a diagram (and its package) for an imported model element: the
 * source element, its name and stereotype, the parent package and the built diagram.
 */
public abstract class BaseElementBuilder implements ElementBuilder {
    public XmiModelElement sourceElement;
    public RwiPackage parentPackage;
    public String elementName;
    public String stereotype = "";
    public RwiDiagram diagram;

    public BaseElementBuilder(XmiModelElement sourceElement, RwiPackage parentPackage) {
        this.sourceElement = sourceElement;
        this.parentPackage = parentPackage;
        elementName = sourceElement.getAttribute("Foundation.Core.ModelElement.name");
        try {
            XmiModelElement label = sourceElement.getSubElement("Foundation.Core.ModelElement.stereotype");
            if (label != null)
                stereotype = label.getAttribute("Foundation.Core.ModelElement.name");
        } catch (XmiException e) {}
    }

    public RwiElement getElement2() {
        return diagram;
    }

    public XmiModelElement getSourceElement() {
        return sourceElement;
    }

    /** names the package of the built diagram after the source element and sets its stereotype */
    public void setAttributes() {
        RwiPropertyMap pkg = (RwiPropertyMap)diagram.getContainingPackage();
        pkg.setProperty("$name", elementName);
        if (!stereotype.equals(""))
            pkg.setProperty("stereotype", stereotype);
    }

    /** registers the built diagram under the id of its source element */
    public void generateDiagram() {
        elementsById.put(sourceElement.getId(), diagram);
    }
}
