/*
 * Fills a newly built diagram with references to elements that were already created. It adds one
 * reference per distinct model element found in elementsById and positions it at the
 * presentation's scaled geometry.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.together.service.rwi.RwiDiagramEx;

import java.util.Hashtable;

public class ReferenceDiagramBuilder extends DiagramBuilder implements DiagramTypes {
    /**
     * Keyed by the XMI id of each referenced model element, holding the reference; repeat
     * presentations of the same element are skipped.
     */
    public Hashtable placedElements = new Hashtable();

    public ReferenceDiagramBuilder(RwiPackage pkg, XmiModelElement model, RwiElement element) {
        super(pkg, model, element);
    }

    public void build() {
        for (int i = 0; i < super.elements.size(); i ++) {
            // Presentations without a model subelement, or with geometry that fails to parse,
            // throw and are skipped.
            try {
                XmiModelElement oldModel = ((XmiModelElement)super.elements.elementAt(i)).getSubElement("Foundation.Auxiliary_Elements.Presentation.model");
                if (ElementBuilder.elementsById.containsKey(oldModel.getId())) {
                    oldModel.getTypeName();
                    if (placedElements.containsKey(oldModel.getId())) {
                        continue;
                    }
                    // The reference is added before the geometry is parsed, so if parsing throws,
                    // the reference stays on the diagram but is not recorded here.
                    RwiReference ref = super.diagram.addReference((RwiElement)ElementBuilder.elementsById.get(oldModel.getId()));
                    String geomRWI = ((XmiModelElement)elements.elementAt(i)).getAttribute("Foundation.Data_Types.Geometry.body");
                    ((RwiDiagramEx)diagram).setPosition(ref.getElement(), this.scaleGeometry(geomRWI));
                    placedElements.put(oldModel.getId(), ref);
                }
            }
            catch (Exception ome) {}
        }
    }
}
