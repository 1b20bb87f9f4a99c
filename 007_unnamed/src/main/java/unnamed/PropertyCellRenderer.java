/*
 * Renders the cells of a property table whose values are UINodes with an action handler. Combo
 * editors appear as a label with a combo arrow, text field views as a text field, and any other
 * view through its own label component. The panel, labels and text field are static and shared by
 * every cell and every instance, so each call overwrites their state before returning them. Other
 * values render as null.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.plaf.metal.MetalComboBoxIcon;
import javax.swing.table.TableCellRenderer;

public class PropertyCellRenderer implements TableCellRenderer {
	/**
	 * Border for a disabled combo cell; enabled combo cells get an etched border.
	 */
	public static final Border cellBorder = new LineBorder(Color.gray.brighter());
	public static final Icon comboIcon = new MetalComboBoxIcon();
	public static JPanel rendererPanel;
	public static JLabel iconLabel;
	public static JLabel nameLabel;
	static {
		nameLabel = new JLabel();
		nameLabel.setForeground(UIManager.getColor("controlText"));
		rendererPanel = new JPanel();
		rendererPanel.setLayout(new BoxLayout(rendererPanel, BoxLayout.X_AXIS));
		rendererPanel.add(Box.createHorizontalStrut(3));
		rendererPanel.add(nameLabel);
		rendererPanel.add(Box.createHorizontalGlue());
		iconLabel = new JLabel(comboIcon);
		// The disabled icon is the same arrow, so disabling the label does not swap the image.
		iconLabel.setDisabledIcon(comboIcon);
		rendererPanel.add(iconLabel);
		rendererPanel.add(Box.createHorizontalStrut(6));
	}
	public static final JTextField textField = new JTextField();

	/**
	 * Turns a missing class into NoClassDefFoundError, so callers need not catch a checked
	 * exception.
	 */
	public static Class classForName(String name) {
		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	/**
	 * Cached text field view class, looked up on the first non-combo render.
	 */
	public static Class textFieldViewClass;


	public PropertyCellRenderer() {
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column) {
		if (value instanceof UINode) {
			UINode node = (UINode) value;
			if (node.getActionHandler() != null) {
				InspectorPropertyView ap = node.getActionHandler();
				if (ap instanceof ComboEditor) {
					// Read-only or disabled models dim the label and the arrow.
					boolean enabled = !ap.getModel().isReadOnly() && ap.getModel().isEnabled();

					nameLabel.setEnabled(enabled);
					iconLabel.setEnabled(enabled);
					rendererPanel.setBorder(enabled ? BorderFactory.createEtchedBorder() : cellBorder);
					String currentTitle = ((ComboEditor) ap).getValue();
					nameLabel.setText(currentTitle);
					return rendererPanel;
				}
				else {
					// text field views are recognised by their exact class
					Class textFieldViewClass = PropertyCellRenderer.textFieldViewClass == null ? this.textFieldViewClass = classForName("com.cyrenia.component.inspector.util.propertyView.TextFieldPropertyView") : PropertyCellRenderer.textFieldViewClass;
					// Exact class match, so subclasses of that view fall through to
					// getLabelComponent.
					if (ap.getClass() == textFieldViewClass) {
						String currentTitle = (String) ap.getModel().getValue();
						textField.setText(currentTitle);
						textField.setEditable(!ap.getModel().isReadOnly());
						textField.setEnabled(ap.getModel().isEnabled());
						return textField;
					}
					return ap.getLabelComponent();
				}
			}
		}
		return null;
	}

}
