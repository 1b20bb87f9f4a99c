package unnamed;

import com.cyrenia.together.component.twl.TwlDiagram;

import java.awt.Component;

/**
 * What a diagram component hands its work to (the navigator): the model shown, the items in
 * it, their expansion, the view listeners and the component that draws them.
 */
public interface DiagramController {

    TwlDiagram getModel();

    void setModel(TwlDiagram model);

    Component getComponent();

    int getItemCount();

    void addItem(UINode item);

    void removeItem(UINode item);

    boolean containsItem(UINode item);

    boolean isExpanded(UINode item);

    boolean isEditable();

    /** The layout style of the view. */
    void setMode(int mode);

    void setVisible(boolean visible);

    void addViewListener(ModelChangeListener listener);

    void removeViewListener(ModelChangeListener listener);

    void dispose();
}
