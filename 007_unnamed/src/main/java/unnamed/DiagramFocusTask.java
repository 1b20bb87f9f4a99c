package unnamed;

import com.cyrenia.together.component.ide.diagram.IdeDiagramEx;

/**
 * Gives the keyboard focus to a diagram (makes it the active one) when run on the UI thread.
 */
public final class DiagramFocusTask implements Runnable {
    public final IdeDiagramEx diagram;

    public DiagramFocusTask(IdeDiagramEx diagram) {
        this.diagram = diagram;
    }

    /** Nothing happens when no diagram was active. */
    public void run() {
        if (diagram != null)
            diagram.activate();
    }
}
