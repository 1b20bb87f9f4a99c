/*
 * Field editor that edits a text value in an editable Swing combo box offering suggested strings,
 * and writes it to its FieldView model as it changes. ensureEditor creates the box lazily. A
 * document listener sends the editor text to the model on every edit, and an action listener does
 * so when an entry is chosen; both go through updateModel. onValueChanged pushes model values into
 * the box with those listeners detached, and a popup offers cut, copy, paste, clear and select all
 * on the editor's text.
 */
package unnamed;

import com.cyrenia.component.i18n.ResourceManager;
import com.cyrenia.openapi.util.ui.PopupTriggerHandler;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.event.AncestorListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public class ValueSource extends ActionHandlerImpl {
	//~ Instance fields ----------------------------------------------------------------------------

	public ActionListener actionListener;
	/**
	 * May be null, so the renderer checks it before indexing.
	 */
	public Icon[] icons;
	public String[] items;

	public DocumentListener documentListener;
	/**
	 * Null until ensureEditor runs and again after dispose; the listener fields are set along with
	 * it.
	 */
	public EditableComboBox comboBox = null;
	public MouseListener mouseListener;

	public EditableComboRenderer renderer;

	//~ Constructors -------------------------------------------------------------------------------

	public ValueSource(FieldView model, String[] items) {
		this(model, items, null);
	}

	public ValueSource(FieldView model, String[] items, Icon[] icons) {
		super(model);
		this.items = items;
		this.icons = icons;
		// Runs from the constructor, before any combo box exists.
		initialize();
	}

	//~ Methods ------------------------------------------------------------------------------------

	public ActionListener createActionListener() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// Uses the editor's item rather than the selected item, so typed text that is not
				// in the list is applied too.
				applyValue(comboBox.getEditor().getItem());

			}
		};
	}

	private void ensureEditor() {

		// Runs once per box; later calls keep the existing one.
		if (comboBox == null) {
			comboBox = new EditableComboBox(items);
			comboBox.setEditable(true);
			comboBox.setFont(UIManager.getFont("TextField.font"));
			// Enabled only when the model is editable and isAllWritable reports false.
			comboBox.setEnabled(!getModel().isAllWritable() && getModel().isEditable());
			comboBox.setBorder(new LineBorder(Color.gray.brighter()));
			renderer = new EditableComboRenderer(comboBox);
			comboBox.setRenderer(renderer);
			// The model value is selected before any listener is attached, so this initial
			// selection is not written back.
			comboBox.setSelectedItem(getModel().getValues());

			// Only a text-component editor has a document to listen to; any other editor relies on
			// the action listener alone.
			if (comboBox.getEditor().getEditorComponent() instanceof JTextComponent) {

				documentListener = createDocumentListener();
				((JTextComponent)comboBox.getEditor().getEditorComponent()).getDocument().addDocumentListener(documentListener);

			}

			actionListener = createActionListener();
			comboBox.addActionListener(actionListener);

			// The popup handler sits on the editor component, so the event point is already
			// relative to the text component the menu is shown on.
			mouseListener = new PopupTriggerHandler() {
					public void invokePopup(MouseEvent e) {
						showContextMenu(e.getPoint().x, e.getPoint().y);
					}
				};
			comboBox.getEditor().getEditorComponent().addMouseListener(mouseListener);

		}
	}

	public DocumentListener createDocumentListener() {
		return new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
				// Every insert, removal or attribute change sends the whole editor text to the
				// model, so the model follows typing keystroke by keystroke.
				applyValue(comboBox.getEditor().getItem());
			}

			public void insertUpdate(DocumentEvent e) {
				applyValue(comboBox.getEditor().getItem());
			}

			public void removeUpdate(DocumentEvent e) {
				applyValue(comboBox.getEditor().getItem());
			}
		};
	}
	public Component createEditorComponent() {
		ensureEditor();
		return comboBox;
	}

	/**
	 * The label slot gets the same combo box as the editor slot; ensureEditor keeps it to one
	 * instance.
	 */
	public Component createLabelComponent() {
		ensureEditor();
		return comboBox;
	}

	public ItemListener createItemListener() {
		return new ItemListener() {
			public void itemStateChanged(ItemEvent itemEvent) {
				applyValue(comboBox.getSelectedItem());

			}
		};
	}

	public void dispose() {

		if (comboBox != null) {

			// The renderer drops its combo reference, and each listener added in ensureEditor is
			// removed from the component it was added to before the box is released; a later
			// createEditorComponent then builds a new one.
			comboBox.setRenderer(null);
			renderer.detachCombo();
			renderer = null;
			comboBox.detachAncestorListener();

			if (comboBox.getEditor().getEditorComponent() instanceof JTextComponent) {

				((JTextComponent)comboBox.getEditor().getEditorComponent()).getDocument().removeDocumentListener(documentListener);
			}

			comboBox.removeActionListener(actionListener);
			comboBox.getEditor().getEditorComponent().removeMouseListener(mouseListener);
			comboBox = null;

		}

		super.dispose();
	}

	public void setEnabled(boolean enabled) {

		if (comboBox != null) {
			// Enabling still leaves the box disabled while isAllWritable reports true.
			comboBox.setEnabled(enabled && !getModel().isAllWritable());
		}
	}

	public void initialize() {
		applyValue(true);
	}

	private void showContextMenu(int x, int y) {

		// Without a text editor there is nothing to cut or copy, so no menu appears.
		if (!(comboBox.getEditor().getEditorComponent() instanceof JTextComponent)) {
			return;
		}

		JTextComponent tc = (JTextComponent) comboBox.getEditor().getEditorComponent();
		JPopupMenu pMenu = new JPopupMenu();

		Action action = new CutAction(tc);
		action.putValue(Action.NAME, ResourceManager.getMessage("action", "cut"));
		// Cut, copy and clear need a selection and are disabled without one, while paste and
		// select all stay enabled; names come from ResourceManager messages in the action group.
		action.setEnabled(tc.getSelectedText() != null);

		pMenu.add(action);
		action = new CopyAction(tc);
		action.putValue(Action.NAME, ResourceManager.getMessage("action", "copy"));
		action.setEnabled(tc.getSelectedText() != null);

		pMenu.add(action);
		action = new PasteAction(tc);
		action.putValue(Action.NAME, ResourceManager.getMessage("action", "paste"));
		pMenu.add(action);

		action = new ClearAction(tc);
		action.putValue(Action.NAME, ResourceManager.getMessage("action", "clear"));
		action.setEnabled(tc.getSelectedText() != null);

		pMenu.add(action);
		pMenu.addSeparator();

		action = new SelectAllAction(tc);
		action.putValue(Action.NAME, ResourceManager.getMessage("action", "selectAll"));
		pMenu.add(action);

		pMenu.show(tc, x, y);
	}

	public void setReadOnly(boolean readOnly) {

		if (comboBox != null) {
			// Read-only disables the box; leaving read-only enables it only if the model is
			// editable.
			comboBox.setEnabled(!readOnly && getModel().isEditable());
		}
	}

	/**
	 * Writes straight to the model; no text is cached here.
	 */
	private void applyValue(Object newValue) {
		updateModel(newValue);
	}

	public void onLookAndFeelChanged() {

		if (comboBox != null) {
			comboBox.updateUI();
			comboBox.setFont(UIManager.getFont("TextField.font"));

		}
	}

	/**
	 * The document and action listeners are removed around setSelectedItem so that pushing a model value into
	 * the editor is not written straight back to the model.
	 */
	public void onValueChanged(Object value) {

		if (comboBox != null) {

			// Both checks mirror ensureEditor, which creates the document listener only for a text
			// editor.
			if (comboBox.getEditor().getEditorComponent() instanceof JTextComponent && documentListener != null) {
				((JTextComponent)comboBox.getEditor().getEditorComponent()).getDocument().removeDocumentListener(documentListener);
			}

			comboBox.removeActionListener(actionListener);
			comboBox.setSelectedItem(value);
			comboBox.addActionListener(actionListener);

			if (comboBox.getEditor().getEditorComponent() instanceof JTextComponent && documentListener != null) {
				((JTextComponent)comboBox.getEditor().getEditorComponent()).getDocument().addDocumentListener(documentListener);
			}

		}
	}
	//~ Inner Classes ------------------------------------------------------------------------------

	class EditableComboBox extends JComboBox {

		public AncestorListener ancestorListener;

		public EditableComboBox(String[] items) {
			super(items);

		}

		public void detachAncestorListener() {
			this.removeAncestorListener(ancestorListener);
			ancestorListener = null;
		}

		public void installAncestorListener() {

			// Hides an open popup whenever the box is added to or removed from an ancestor
			// hierarchy.
			ancestorListener = new AncestorListener() {
				public void ancestorAdded(javax.swing.event.AncestorEvent event) {
					hidePopup();
				}

				public void ancestorMoved(javax.swing.event.AncestorEvent event) {
				}

				public void ancestorRemoved(javax.swing.event.AncestorEvent event) {
					hidePopup();
				}
			};
			this.addAncestorListener(ancestorListener);
		}
	}

	class EditableComboRenderer extends JLabel implements ListCellRenderer {

		public JComboBox combo;

		public EditableComboRenderer(JComboBox combo_) {
			combo = combo_;
			setOpaque(true);
			setFont(UIManager.getFont("TextField.font"));

		}

		/**
		 * Called from dispose so the renderer no longer refers to the combo box.
		 */
		public void detachCombo() {
			combo = null;
		}

		public Component getListCellRendererComponent(javax.swing.JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

			if (value == null) {

				setText("");
				setIcon(null);

			}
			else {

				setText(value.toString());

				// Icons follow list indexes, with icons[0] for entries past the end of a shorter
				// array: two icons and index 4 give icons[0]. Index -1, the closed box's display
				// area, keeps the icon from the previous call.
				if (icons != null && index >= 0) {
					if (icons.length >= index + 1) {
						setIcon(icons[index]);
					}
					else if (icons.length > 0) {
						setIcon(icons[0]);
					}
					else
						setIcon(null);
				}

				// Colors are read from the current look and feel on each call.
				if (isSelected) {

					setBackground(UIManager.getColor("ComboBox.selectionBackground"));
					setForeground(UIManager.getColor("ComboBox.selectionForeground"));
				}
				else {

					setBackground(UIManager.getColor("ComboBox.background"));
					setForeground(UIManager.getColor("ComboBox.foreground"));
				}
			}

			return this;
		}
	}
}
