package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

/**
 * Shows or hides the panel to follow the builder's boolean property, then revalidates the parent
 * so the layout adjusts.
 */
public final class ZbrvClosure6 implements PropertyChangeListener {

    public ZbrvClosure6(JPanel jpanel, ConfigPanelBuilder configpanelbuilder) {
        panel = jpanel;
        builder = configpanelbuilder;
    }

    public void propertyChange(PropertyChangeEvent propertychangeevent) {
        // The model value must be a non-null Boolean, or the cast and unboxing fail.
        boolean flag = ((Boolean) ConfigPanelBuilder.getPropertyModel(builder).getValue()).booleanValue();
        panel.setVisible(flag);
        panel.getParent().validate();
    }

    public final JPanel panel;
    public final ConfigPanelBuilder builder;
}
