package unnamed;

import com.cyrenia.together.service.gdi.GdiDiagram;
import com.cyrenia.together.service.gdi.GdiSelection;

import java.awt.Component;

/**
 * A view that shows a model tree the way a diagram is shown (the navigator and chooser trees):
 * a GDI diagram with a root node, a selection mode and tree view listeners.
 */
public interface DiagramView extends GdiDiagram {

    void setRootNode(NavigatorModel model);

    void setRootVisible(boolean visible);

    /** One of the javax.swing.tree.TreeSelectionModel modes. */
    void setSelectionMode(int mode);

    GdiSelection getSelection();

    /** The component that takes the keyboard focus in the view. */
    Component getFocusComponent();

    void addTreeViewListener(TreeViewListener listener);

    void removeTreeViewListener(TreeViewListener listener);

    void dispose();
}
