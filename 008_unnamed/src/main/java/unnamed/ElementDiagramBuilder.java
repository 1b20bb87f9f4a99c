/*
 * Fills a newly built diagram by positioning elements that were already created. Each presentation
 * whose model element appears in elementsById is placed at its scaled geometry, and each element
 * is placed only once.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.together.service.rwi.RwiDiagramEx;

import java.util.Hashtable;

public class ElementDiagramBuilder extends DiagramBuilder implements DiagramTypes {
    /**
     * Keyed by the XMI id of each placed model element; it stops a second presentation of the same
     * element from moving it again.
     */
    public Hashtable placedElements = new Hashtable();

    public ElementDiagramBuilder(RwiPackage pkg, XmiModelElement model, RwiElement element) {
        super(pkg, model, element);
    }

    public void build() {
        for (int i = 0; i < elements.size(); i ++) {
            // A presentation lacking a model subelement or a parsable geometry throws and is
            // skipped by the catch below.
            try {
                XmiModelElement oldModel = ((XmiModelElement)super.elements.elementAt(i)).getSubElement("Foundation.Auxiliary_Elements.Presentation.model");
                if (ElementBuilder.elementsById.containsKey(oldModel.getId())) {
                    oldModel.getTypeName();
                    RwiElement rwiElem = (RwiElement)ElementBuilder.elementsById.get(oldModel.getId());
                    if (placedElements.containsKey(oldModel.getId())) {
                        continue;
                    }
                    // The geometry comes from the presentation, not from the model element it
                    // shows.
                    String geomRWI = ((XmiModelElement)elements.elementAt(i)).getAttribute("Foundation.Data_Types.Geometry.body");
                    ((RwiDiagramEx)diagram).setPosition(rwiElem, this.scaleGeometry(geomRWI));
                    placedElements.put(oldModel.getId(), rwiElem);
                }

            }
            catch (Exception ome) {}
        }

    }

}
