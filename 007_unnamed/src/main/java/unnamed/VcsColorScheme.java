/*
 * Renderer that colours a node's text by its version-control status, shared through a lazily
 * created static instance. getForeground reads the node's $vcs_status value and maps it to one of
 * the colour fields.
 */
package unnamed;

import java.awt.Color;

public class VcsColorScheme extends AbstractRenderer {
    public static StatusRenderer instance;
    public Color defaultColor = Color.black;

    public Color addedColor = Color.green.darker();

    public Color modifiedColor = Color.green.darker();

    public Color deletedColor = Color.red;

    public Color conflictColor = Color.blue;

    public Color unversionedColor = Color.blue;

    public static StatusRenderer getInstance() {
        if (instance == null) {
            instance = new VcsColorScheme();
        }
        return instance;
    }

    public Color getForeground(ItemEntry attributedNode, boolean selected,
            boolean expanded, boolean leaf, Color defaultColor) {
        // A null node is handed to the superclass; otherwise the defaultColor parameter is ignored
        // and the defaultColor field is used.
        if (attributedNode == null) {
            return super.getForeground(attributedNode, selected, expanded,
                    leaf, defaultColor);
        } else {
            Color color = this.defaultColor;

            // Only nodes for which isEmpty() is true are looked up; other nodes, and nodes without
            // a VcsStatus, get the default black.
            if (attributedNode.isEmpty()) {
                Object value = attributedNode.setAttribute(
                        "$vcs_status", null);
                if (value != null && value instanceof VcsStatus) {
                    VcsStatus status = (VcsStatus) value;

                    if (status.isUpToDate()) {
                        color = this.defaultColor;
                    } else {
                        // The checks run in order and later matches win, so deleted beats
                        // conflict, which beats unversioned, then modified, then added; e.g. a
                        // file that is both modified and in conflict is blue.
                        if (status.isAdded()) {
                            color = addedColor;
                        }
                        if (status.isModified()) {
                            color = modifiedColor;
                        }
                        if (status.isVersioned() == false) {
                            color = unversionedColor;
                        }
                        if (status.isConflict()) {
                            color = conflictColor;
                        }
                        if (status.isDeleted()){
                            color = deletedColor;
                        }
                    }
                }
            }
            return color;
        }
    }

}
