/*
 * Adapts an IDE map builder to the model-tree map builder interface, wrapping each model-tree
 * element as a diagram element before passing its polygon on.
 */
package unnamed;

import com.cyrenia.openapi.ide.diagram.IdeMapBuilder;
import com.cyrenia.together.component.modelTree.ModelTreeElement;
import com.cyrenia.together.component.modelTree.ModelTreeMapBuilder;

import java.awt.Polygon;

public final class ImagemapBuilderAdapter implements ModelTreeMapBuilder {

    public final IdeMapBuilder mapBuilder;

    public ImagemapBuilderAdapter(IdeMapBuilder mapBuilder) {
        this.mapBuilder = mapBuilder;
    }

    public void addPolygon(Polygon polygon, ModelTreeElement elem) {
        this.mapBuilder.addPolygon(polygon, new ModelTreeDiagramElement(elem));
    }
}
