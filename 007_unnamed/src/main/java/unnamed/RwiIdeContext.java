/*
 * An IdeContext that exposes exactly one RWI element, the package given to the constructor, and
 * nothing else. getDiagram and getUserParameter return null, and the other array getters return
 * new empty arrays. Callers therefore see a single-element selection with no diagram, files or
 * references.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeElement;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramElement;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiReference;

public class RwiIdeContext
    implements IdeContext {

    /**
     * Typed as RwiElement although the constructor only accepts an RwiPackage; it is public and
     * can be reassigned afterwards.
     */
    public RwiElement element;

    public RwiIdeContext(RwiPackage element)
    {
        this.element = element;
    }

    public IdeDiagram getDiagram()
    {
        return null;
    }

    public IdeDiagramElement[] getDiagramElements()
    {
        return new IdeDiagramElement[0];
    }

    public IdeElement[] getElements()
    {
        return new IdeElement[0];
    }

    public String[] getFileNames()
    {
        return new String[0];
    }

    public RwiElement[] getRwiElements()
    {
        // Builds a new one-element array on each call; the element is null if the context was
        // built with null.
        return new RwiElement[] {element};
    }

    public RwiReference[] getRwiReferences()
    {
        return new RwiReference[0];
    }

    public Object getUserParameter(String s)
    {
        return null;
    }
}
