/*
 * Tree model filter that keeps only elements whose $shapeType property equals Operation; the
 * element must be an RwiPropertyMap, and a missing property gives false.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.service.rwi.update.RwiTreeModelFilter;

public final class OperationShapeFilter implements RwiTreeModelFilter {

    public boolean execute(final RwiElement element1, final RwiDiagram diagram) {
        return "Operation".equals(((RwiPropertyMap) element1)
                .getProperty("$shapeType"));
    }
}
