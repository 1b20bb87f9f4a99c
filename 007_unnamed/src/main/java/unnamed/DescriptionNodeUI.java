package unnamed;

import com.cyrenia.component.inspector.InspectorNodeUI;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * An inspector view with a titled description pane below it: the pane shows the description
 * (tooltip) of the nodes last selected; everything else is done by the wrapped view.
 */
public class DescriptionNodeUI implements InspectorNodeUI {
    public InspectorNodeUI view;
    public String title;
    public JPanel panel;
    public JTextArea descriptionArea;

    public DescriptionNodeUI(InspectorNodeUI view, String title) {
        this.view = view;
        this.title = title;
    }

    public void dispose() {
        view.dispose();
        panel = null;
        descriptionArea = null;
    }

    public UINode getModel() {
        return view.getModel();
    }

    public UINode getNode(Object object) {
        return view.getNode(object);
    }

    /** The wrapped view with the description pane under it, made on first use. */
    public Container getUIContainer() {
        if (panel == null) {
            descriptionArea = new JTextArea(3, 20);
            descriptionArea.setEditable(false);
            descriptionArea.setLineWrap(true);
            descriptionArea.setWrapStyleWord(true);
            JScrollPane scroll = new JScrollPane(descriptionArea,
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            scroll.setBorder(BorderFactory.createTitledBorder(title));
            panel = new JPanel(new BorderLayout());
            panel.add(view.getUIContainer(), BorderLayout.CENTER);
            panel.add(scroll, BorderLayout.SOUTH);
        }
        return panel;
    }

    public Container getUIContainer(Object item) {
        return view.getUIContainer(item);
    }

    public void setInspectorNodeUIListener(NodeEventListener listener) {
        view.setInspectorNodeUIListener(listener);
    }

    public UINode setSelectedNode(Object element) {
        UINode node = view.setSelectedNode(element);
        setDescription(node == null ? new UINode[0] : new UINode[] {node});
        return node;
    }

    public UINode[] setSelectedNodes(Object[] objects) {
        UINode[] nodes = view.setSelectedNodes(objects);
        setDescription(nodes);
        return nodes;
    }

    /**
     * Shows the descriptions of the nodes, one a line: a node's "view.tooltip", or its shown name
     * when it has none.
     */
    public void setDescription(UINode[] nodes) {
        getUIContainer();
        StringBuffer text = new StringBuffer();
        for (int i = 0; nodes != null && i < nodes.length; i++) {
            if (nodes[i] == null)
                continue;
            Object description = nodes[i].getAttribute("view.tooltip");
            if (description == null && nodes[i].getUI() != null)
                description = nodes[i].getUI().getDisplayName();
            if (description == null)
                continue;
            if (text.length() > 0)
                text.append('\n');
            text.append(description);
        }
        descriptionArea.setText(text.toString());
        descriptionArea.setCaretPosition(0);
    }
}
