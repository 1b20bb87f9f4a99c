/*
 * Builds a use case node on the package's physical diagram and imports the model element behind
 * it, naming and registering it; any failure is printed to standard error, not thrown.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiReference;

public class UseCaseImporter extends ElementImporter implements ElementBuilder {

    public UseCaseImporter(XmiModelElement xmiElement, RwiPackage rwiPackage) {
        super(xmiElement, rwiPackage);
    }

    public void create() {
        try {
            element = ((RwiReference)rwiPackage.getPhysicalDiagram().createNode("UseCase")).getElement();
            applyNameAndProperties();
            registerElement();
        } catch(Exception ex){
            System.err.println("Could not import use case: " + ex);
            ex.printStackTrace();
        }
    }
}
