/*
 * Command that flushes the diagram model behind a diagram component, if it has one.
 */
package unnamed;

public final class FlushAction extends AbstractCommand {
    public final DiagramComponent source;

    public FlushAction(DiagramComponent source) {
        this.source = source;
    }

    public Object execute() {
        // The model is cast to CachedViewDiagram, so it must be that type or null.
        CachedViewDiagram diagram = (CachedViewDiagram) source.getModel();
        if (diagram != null) {
            diagram.flush();
        }
        return null;
    }
}
