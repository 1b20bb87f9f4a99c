/*
 * Runnable that requests focus for the given diagram's model tree; when there is no diagram or no
 * tree, it prints a notice to standard output instead.
 */
package unnamed;

import com.cyrenia.together.component.ide.diagram.IdeDiagramEx;

public final class FocusModelTreeTask implements Runnable {

    public final IdeDiagramEx diagram;

    public FocusModelTreeTask(IdeDiagramEx idediagramex) {
        diagram = idediagramex;
    }

    public void run() {
        if (diagram != null && diagram.getModelTree() != null) {
            diagram.getModelTree().requestFocus();
        } else {
            System.out.println("No active diagram or modelTree is null");
        }
    }


}
