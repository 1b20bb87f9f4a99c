/*
 * Edits one property through the model its superclass holds. The editor component is built once,
 * on the first call, and kept until dispose clears it. The sample shows the decoded colour, or the
 * raw text when the value decodes to none. The button opens a chooser seeded with the current
 * colour and writes the choice back as text. Model changes and enabled or read-only updates are
 * copied to the sample and button only after they exist.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The inspector editor of a colour property: a sample of the colour and a "..." button that
 * opens a colour chooser. Colours are written as "0xRRGGBB"; an empty value shows no colour.
 */
public class ColorPropertyView extends BasicInspectorPropertyView {
    public JPanel panel;
    public JLabel sample;
    public JButton button;

    public ColorPropertyView(PropertyModel model) {
        super(model);
    }

    /** The colour the value names, or null when it names none. */
    public static Color toColor(Object value) {
        if (value == null || value.toString().length() == 0)
            return null;
        try {
            // Color.decode takes "0x", "#" or plain decimal text; any text it cannot parse throws,
            // and that case gives null instead.
            return Color.decode(value.toString());
        }
        catch (NumberFormatException e) {
            return null;
        }
    }

    public static String toText(Color color) {
        // The added 0x1000000 bit keeps six hex digits after substring(1): Color(0,0,10) gives
        // "100000a", then "0x00000a".
        return "0x" + Integer.toHexString((color.getRGB() & 0xffffff) | 0x1000000).substring(1);
    }

    public Component createEditorComponent() {
        // Later calls return the same panel; after dispose a new one is built.
        if (panel == null) {
            panel = new JPanel(new BorderLayout());
            panel.setOpaque(false);
            sample = new JLabel();
            sample.setOpaque(true);
            sample.setPreferredSize(new Dimension(32, 12));
            button = new JButton("...");
            button.setEnabled(enabled && !readOnly);
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The chooser returns null when cancelled, so nothing is written then.
                    Color chosen = JColorChooser.showDialog(panel, "Color", toColor(getModel().getValue()));
                    if (chosen != null)
                        writeValue(toText(chosen));
                }
            });
            panel.add(sample, BorderLayout.CENTER);
            panel.add(button, BorderLayout.EAST);
            showColor(getModel().getValue());
        }
        return panel;
    }

    public Component createLabelComponent() {
        return null;
    }

    public void showColor(Object value) {
        Color color = toColor(value);
        sample.setBackground(color);
        // Without a colour the label stays transparent and shows the raw value, such as text that
        // does not decode.
        sample.setOpaque(color != null);
        sample.setText(color == null ? String.valueOf(value == null ? "" : value) : "");
        sample.repaint();
    }

    public void onValueChanged(Object newValue) {
        // Values can change before the editor component was built, when sample is still null.
        super.onValueChanged(newValue);
        if (sample != null)
            showColor(newValue);
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (button != null)
            button.setEnabled(enabled && !readOnly);
    }

    public void setReadOnly(boolean readOnly) {
        super.setReadOnly(readOnly);
        if (button != null)
            button.setEnabled(enabled && !readOnly);
    }

    public void dispose() {
        panel = null;
        sample = null;
        button = null;
        super.dispose();
    }
}
