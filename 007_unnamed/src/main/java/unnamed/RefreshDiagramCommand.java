package unnamed;

import com.cyrenia.together.component.twl.TwlDiagram;

/**
 * Task run when the navigator's "model.showTopNodesFQ" option changes: the navigator model of the
 * diagram component is built again, so the top nodes show with the new naming.
 */
public final class RefreshDiagramCommand extends Task {
    public final DiagramComponent component;

    public RefreshDiagramCommand(DiagramComponent component) {
        this.component = component;
    }

    public Object execute() {
        TwlDiagram model = component.getModel();
        if (model instanceof NavigatorContext)
            ((NavigatorContext) model).rebuild();
        return null;
    }
}
