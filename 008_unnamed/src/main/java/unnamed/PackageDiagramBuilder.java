package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciPackage;

public class PackageDiagramBuilder extends BaseElementBuilder implements ElementBuilder {

    public PackageDiagramBuilder(XmiModelElement elem, RwiPackage rp) {
        super(elem, rp);
        // A UML Model is made as a package carrying the stereotype "model".
        if ( sourceElement.getTypeName().equals(MODEL_TYPE))
            stereotype = "model";
    }

    public void create() {

        // generate the unique full name of the package
        String pPackageName = ((RwiPropertyMap)parentPackage).getProperty("$fullName");
        // A top-level parent has an empty full name, so no leading dot is added; for example,
        // parent "a" and name "b" give "a.b".
        if (pPackageName.equals(""))
            pPackageName = pPackageName + elementName;
        else
            pPackageName = pPackageName + "." + elementName;

        // If the package already exists its diagram is reused and setAttributes is not called, so
        // its attributes are left as they are.
        SciPackage sciPackage = SciModelAccess.getModel().findPackage(pPackageName, "model");
        if ( sciPackage != null) {
        // the package exists in 'model'
        // get the package and its diagram
            RwiPackage rwiPackage = RwiModelAccess.getModel().findPackage(sciPackage);
            try {
                diagram = rwiPackage.getPhysicalDiagram();
                if (diagram == null)
                    // its diagram refused: the package stands for it
                    elementsById.put(sourceElement.getId(), rwiPackage);
                else
                    generateDiagram();                // generate the diagram
            } catch (Exception ex) /** @todo: error handling */
            {
                throw new RuntimeException(ex);
            }
            catch (Throwable th) {
                throw new RuntimeException(th);
            }
        } else {
            // create a new package in the model
            try {
                // A new subpackage is made under the parent, and its physical diagram becomes this
                // builder's element.
                RwiPackage subpackage = parentPackage.createSubpackage();
                diagram = subpackage.getPhysicalDiagram();
                if (diagram == null) {
                    // the package's diagram is refused (not licensed): the package stands for it
                    ((RwiPropertyMap)subpackage).setProperty("$name", elementName);
                    elementsById.put(sourceElement.getId(), subpackage);
                    return;
                }
                setAttributes();            // set the attributes
                generateDiagram();            // generate the diagram
            } catch (Exception ex) /** @todo: error handling */
            {
                throw new RuntimeException(ex);
            }
        }
    }
//-----------------------------------------------------------------------------------------------------------
}
