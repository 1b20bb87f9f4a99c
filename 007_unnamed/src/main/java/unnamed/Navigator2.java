package unnamed;

import java.awt.Component;

/**
 * A navigator view over a NavigatorModel; MODE_ONE and MODE_TWO are the values accepted by
 * setMode.
 */
public interface Navigator2 {
    public static final int MODE_ONE = 1;

    public static final int MODE_TWO = 2;

    void addViewListener(ModelChangeListener listener);

    public void selectItem(IconNode iconNode);

    public void refresh();

    public void addItem(IconNode sortableIconNode);

    public void dispose();

    public void removeItem(IconNode iconNode);

    NavigatorModel getModel();

    IconNode[] getSelectedItems();

    public int getItemCount();

    Component getComponent();

    public boolean containsItem(IconNode iconNode);

    public boolean isExpanded(IconNode iconNode);

    public boolean isEditable();

    void expandItem(IconNode iconNode);

    void removeViewListener(ModelChangeListener listener);

    void setModel(NavigatorModel model);

    void setVisible(boolean visible);

    public void setMode(int mode);

}
