/*
 * Adapts either an array of RWI elements or an array of file names to the IdeContext interface.
 * Only getRwiElements and getFileNames return stored data. The diagram, diagram element, reference
 * and user parameter getters trace a diagnostic and return null.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeElement;
import com.cyrenia.openapi.ide.IdeLocalDiagnostic;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramElement;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiReference;

public class ElementContext implements IdeContext {

    /**
     * Only one of these two arrays is set, depending on which constructor was used; the other
     * stays null.
     */
    public RwiElement[] rwiElements = null;
    public String[] fileNames = null;

    public ElementContext(RwiElement[] rwiElements) {
        this.rwiElements = rwiElements;
    }

    public ElementContext(String[] fileNames) {
        this.fileNames = fileNames;
    }

    /**
     * REMARK: Not implemented in this Context Wrapper
     */
    public IdeDiagram getDiagram() {
        IdeLocalDiagnostic.trace("GenericContext : not implemented");
        return null;
    }

    /**
     * REMARK: Not implemented in this Context Wrapper
     */
    public IdeDiagramElement[] getDiagramElements() {
        IdeLocalDiagnostic.trace("GenericContext : not implemented");
        return null;
    }

    /**
     * Returns null without tracing, unlike the other unsupported getters.
     */
    public IdeElement[] getElements() {
        return null;
    }

    public String[] getFileNames() {
        return fileNames;
    }

    public RwiElement[] getRwiElements() {
        return rwiElements;
    }

    /**
     * REMARK: Not implemented in this Context Wrapper
     */
    public RwiReference[] getRwiReferences() {
        IdeLocalDiagnostic.trace("GenericContext : not implemented");
        return null;
    }

    /**
     * REMARK: Not implemented in this Context Wrapper
     */
    public Object getUserParameter(String key) {
        IdeLocalDiagnostic.trace("GenericContext : not implemented");
        return null;
    }
}
