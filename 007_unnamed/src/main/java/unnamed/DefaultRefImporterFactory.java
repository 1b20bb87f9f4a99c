/*
 * Supplies LinkedSearchController objects as RefImporter instances, for either a single element or
 * a Vector of elements, passing the diagram and the filter table through unchanged.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.together.service.refSearcher.RefImporter;
import com.cyrenia.together.service.refSearcher.RefImporterFactory;

import java.util.Vector;

public class DefaultRefImporterFactory extends RefImporterFactory {
    public DefaultRefImporterFactory () {
        // Constructing this factory registers it as the RefImporterFactory instance, so creating
        // one object is enough to install it.
        RefImporterFactory.setInstance(this);
    }

    public RefImporter createRefImporter (RwiElement element, RwiDiagram diagram,
            String[][] filter) {
        return new LinkedSearchController(element, diagram, filter);
    }

    public RefImporter createRefImporter (Vector elements, RwiDiagram diagram,
            String[][] filter) {
        return new LinkedSearchController(elements, diagram, filter);
    }
}
