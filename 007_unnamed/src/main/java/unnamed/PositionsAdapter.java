/*
 * Base adapter that holds a positions object. The link and node subclasses cast it to their
 * specific type.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiPositions;
import com.cyrenia.openapi.uml.UMLPositions;

public abstract class PositionsAdapter implements UMLPositions {
    public RwiPositions positions;

    public PositionsAdapter(RwiPositions positions) {
        this.positions = positions;
    }

    public RwiPositions getPositions() {
        return this.positions;
    }
}
