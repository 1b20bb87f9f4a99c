/*
 * Field editor that shows a fixed set of choices in a non-editable Swing combo box and writes the
 * chosen item back to its FieldView model. Items are the values stored in the model, while
 * optional labels are what the list shows, matched to items by index; optional icons are drawn
 * beside entries by the same index. The box is built lazily on the first createEditorComponent
 * call. An item listener pushes user choices to the model through updateModel, and onValueChanged
 * pushes model changes into the box with that listener detached. The value field caches the text
 * currently shown.
 */
package unnamed;

import com.cyrenia.openapi.util.Comparing;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.AncestorListener;

public class ComboEditor extends ActionHandlerImpl {

	/**
	 * One border instance shared by every combo box this class creates.
	 */
	public static final Border border = new LineBorder(Color.gray.brighter());

    public ItemListener itemListener;

    public ComboRenderer renderer;

    /**
     * Text of the current choice: the matching label when labels exist, otherwise the model value
     * cast to String.
     */
    public String value;
    public Icon[] icons;
    public String[] labels;
    public Object[] items;
    /**
     * Null until initialize runs and again after dispose; onValueChanged, onLookAndFeelChanged and
     * dispose check for null before using it.
     */
    public ComboBoxListenerHolder comboBox = null;

    public ComboEditor(FieldView model, Object[] items) {
        this(model, items, null);
    }

    public ComboEditor(FieldView model, Object[] items, Icon[] icons) {
        this(model, items, null, icons);
    }

    public ComboEditor(FieldView model, Object[] items, String [] labels, Icon[] icons) {
        super(model);
        // A labels array whose length differs from the items is discarded and rebuilt from each
        // item's String.valueOf, so labels and items line up by index; a null labels array stays
        // null and means the items themselves are listed.
        if (labels != null && labels.length != items.length) {
            labels = new String[items.length];
            for (int i = 0; i < items.length; i++) {
                labels[i] = String.valueOf(items[i]);                
            }
        }
        this.items = items == null ? null : items.clone();
        this.labels = labels == null ? null : labels.clone();
        // A missing icon array becomes an empty one, so initialize and the renderer can test its
        // length without a null check.
        this.icons = icons == null ? new Icon[0] : icons.clone();
        Object current = getModel().getValues();
        // Without labels, the model value must be a String or the cast fails. With labels, the
        // first item equal to the model value picks the label, and a value matching no item falls
        // back to index 0. For items {A, B, C} and model value B, the loop stops at i = 1 and
        // value becomes labels[1]; for X it runs to i = 3 and is reset to 0.
        if (this.labels == null) {
            value = (String)current;
        } else {
            int i;
            for (i = 0; i < this.items.length; i++) {
                if (Comparing.equal(current, this.items[i])) {
                    break;
                }
            }
            if (i >= this.items.length) {
                i = 0;
            }
            value = this.labels[i];
        }
        
        refresh();
    }

    private void initialize() {

		if (comboBox == null) {
            // The list holds the labels when present, else the raw items, so a selected index maps
            // back to items either way.
            comboBox = new ComboBoxListenerHolder(labels == null ? items : labels);
			comboBox.setEditable(false);
			comboBox.setFont(UIManager.getFont("TextField.font"));
            // The box is enabled only when the model is editable and isAllWritable reports false.
            comboBox.setEnabled(!getModel().isAllWritable() && getModel().isEditable());
            comboBox.setBorder(border);
			// The custom renderer is needed only to draw icons; with no icons the default renderer
			// stays.
			if(icons.length > 0) {
				renderer = new ComboRenderer();
				comboBox.setRenderer(renderer);
			}
			// The initial selection is set before the item listener is attached, so it is not
			// written back to the model.
			comboBox.setSelectedItem(value);
            itemListener = createItemListener(); 
            comboBox.addItemListener(itemListener);
		}
	}

    public Component createEditorComponent() {
		initialize();
		return comboBox;
    }

    public Component createLabelComponent() {
        return null;
    }

	public ItemListener createItemListener() {
		return new ItemListener() {
                                               public void itemStateChanged(ItemEvent itemEvent) {

                                                   // An index inside the items array applies the item
                                                   // rather than the shown label: with labels {Red,
                                                   // Blue} and items {1, 2}, choosing Blue applies 2.
                                                   // Index -1 applies the editor's item instead. Swing
                                                   // sends a deselect and a select event for one
                                                   // change, so this runs twice per choice.
                                                   int index = comboBox.getSelectedIndex();

                                                   if (index >= 0 && index < items.length) {
                                                       applyValue(items[index]);
                                                   } 
                                                   else
                                                    applyValue(comboBox.getEditor().getItem());
                                               }
                                           };
	}

    public void dispose() {

		if (comboBox != null) {

			// Renderer, ancestor listener, item listener and UI delegate are released before the
			// box is dropped; once it is null, a later createEditorComponent builds a fresh box.
			comboBox.setRenderer(null);
			renderer = null;
			comboBox.detachAncestorListener();

			comboBox.removeItemListener(itemListener);
			comboBox.setUI(null);
			comboBox = null;
		}

    	super.dispose();
    }

	public void setEnabled(boolean enabled) {
	}

    public String getValue() {
    	return value;    
    }

    public void refresh() {
        applyValue(true);
    }

    public void setReadOnly(boolean readOnly) {
    }

    /**
     * Writes the model first, then reads the box's selection back into value, so the combo box
     * must already exist.
     */
    private void applyValue(Object newValue) {
		updateModel(newValue);
    	value = (String)comboBox.getSelectedItem();
    }

    public void onLookAndFeelChanged() {
        if (comboBox != null) {
            comboBox.updateUI();
			comboBox.setFont(UIManager.getFont("TextField.font"));
        }
    }

    /**
     * Repeats the constructor's lookup; without labels only the cached text changes and the box is
     * left alone.
     */
    public void onValueChanged(Object value) {
        if (labels == null) {
            this.value = (String)value;
        } else {
            int i;
            for (i = 0; i < items.length; i++) {
                if (Comparing.equal(value, items[i])) {
                    break;
                }
            }
            if (i >= items.length) {
                i = 0;
            }
            this.value = labels[i];
            if (comboBox != null) {
                // The item listener is detached around setSelectedIndex so a selection driven by
                // the model is not applied back to the model.
                if (itemListener != null) comboBox.removeItemListener(itemListener);
                comboBox.setSelectedIndex(i);
                if (itemListener != null) comboBox.addItemListener(itemListener);
            }
        }
    }

	//~ Inner Classes ------------------------------------------------------------------------------

    class ComboBoxListenerHolder extends JComboBox {

		public AncestorListener ancestorListener;

		public ComboBoxListenerHolder(Object[] items) {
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

    class ComboRenderer extends JLabel implements ListCellRenderer {

        public ComboRenderer() {
			setOpaque(true);
			setFont(UIManager.getFont("TextField.font"));
		}

		public Component getListCellRendererComponent(
		    javax.swing.JList list,
		    Object value,
		    int index,
		    boolean isSelected,
		    boolean cellHasFocus) {

			// Index -1 is the closed box's display area; the list's selected index is used
			// instead, so the shown choice gets its own icon.
			if (index == -1) index = list.getSelectedIndex();

			if (value == null) {

				setText("");
				setIcon(null);

			} else {

				setText(value.toString());

				// Icons follow list indexes, and an index past the end of a shorter array falls
				// back to the first icon: with two icons, entry 3 shows icons[0].
				if (index >= 0 ) {
					if (icons.length >= index + 1) {
						setIcon(icons[index]);
					} else if(icons.length > 0) {
						setIcon(icons[0]);
					}
					else
						setIcon(null);
				}

				// Colors are read from the current look and feel on each call; a null value clears
				// text and icon but keeps the previous colors.
				if (isSelected) {
					setBackground(UIManager.getColor("ComboBox.selectionBackground"));
					setForeground(UIManager.getColor("ComboBox.selectionForeground"));
				} else {
					setBackground(UIManager.getColor("ComboBox.background"));
					setForeground(UIManager.getColor("ComboBox.foreground"));
				}
			}

			return this;
		}
	}
}
