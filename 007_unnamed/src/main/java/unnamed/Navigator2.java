/*
 * Contract for a navigator view over a NavigatorModel: selecting, adding, removing, expanding and
 * querying UINode items, managing view listeners, and setting the component, visibility and an int
 * mode. MODE_ONE and MODE_TWO are the two named mode values declared here.
 */
package unnamed;

import java.awt.Component;

public interface Navigator2 {
    public static final int MODE_ONE = 1;

    public static final int MODE_TWO = 2;

    void addViewListener(ModelChangeListener listener);

    public void selectItem(UINode iconNode);

    public void refresh();

    public void addItem(UINode sortableIconNode);

    public void dispose();

    public void removeItem(UINode iconNode);

    NavigatorModel getModel();

    UINode[] getSelectedItems();

    public int getItemCount();

    Component getComponent();

    public boolean containsItem(UINode iconNode);

    public boolean isExpanded(UINode iconNode);

    public boolean isEditable();

    void expandItem(UINode iconNode);

    void removeViewListener(ModelChangeListener listener);

    void setModel(NavigatorModel model);

    void setVisible(boolean visible);

    public void setMode(int mode);

}
