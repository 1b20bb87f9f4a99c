/*
 * Editable event set view: it shows the event set tree table with add and remove buttons, and
 * disables both when any element in the context has the $compiled property. Adding runs a dialog
 * that picks a listener type, writes the chosen event set name and listener package onto a
 * template event set, then pastes it into the class and sets up its listener field, bodies and
 * fire methods. The static accessors let the anonymous listener classes read and write the panel's
 * dialog state.
 */
package unnamed;

import com.klg.jclass.swing.JCTreeTable;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.util.table.RwiElementTableAdderButton;
import com.cyrenia.openapi.ide.inspector.util.table.RwiMembersComponent;
import com.cyrenia.openapi.ide.inspector.util.table.TableUtil;
import com.cyrenia.openapi.ide.util.UIComponentService;
import com.cyrenia.openapi.ide.window.IdeButtonType;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.util.RwiElementsUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class EventSetsPanel implements UIComponentService {

	public EventSetsPanel(RwiMembersComponent component, IdeContext context) {
		this.mainPanel = new JPanel();
		this.mainPanel.setLayout(new GridBagLayout());
		this.tablePanel = new EventSetTablePanel(component);
		this.treeTable = this.tablePanel.getTreeTable();
		// The table panel's tree table is shown in this panel's own scroll pane, which then goes
		// into the button table panel.
		this.tableScrollPane.setViewportView(this.treeTable);
		this.tableScrollPane.updateUI();
		this.addButton = new RwiElementTableAdderButton("add event set", this.treeTable, component) {

			public void doAdd() {
				RwiElement rwiElement = component.getMemberContainingNode();
				// Nothing is added when getMemberContainingNode gives null.
				if (rwiElement == null) {
					return;
				}

				SciClass sciClass = (SciClass) rwiElement.getCodeElement();
				AbstractEventSetMember eventSet = BeanCodeGenerator.getActionListenerSet();
				// The template is pasted only if the dialog ended with OK; the member returned by
				// pasteMember replaces the template from here on.
				if (EventSetsPanel.tryAddEventSet(EventSetsPanel.this, eventSet)) {
					eventSet = (AbstractEventSetMember) JavaBeanHelper.pasteMember(sciClass, eventSet);
					SciAttribute listenerField = eventSet.findListenerField();
					// An existing listener field is reused; otherwise one is created before the
					// listener bodies are set.
					if (listenerField == null) {
						listenerField = eventSet.createListenerField(false);
					}

					eventSet.setListenerBodies(listenerField);
					eventSet.setProperty("$eventFireMethods", true);
					component.update();
				}

			}
		};
		// removeButton already exists here because field initializers run before the constructor
		// body.
		this.removeButton.addActionListener(new DeleteEventSetAction(this.tablePanel.getTreeTable(), component));
		JPanel buttonTablePanel = TableUtil.getStandardButtonTablePanel(this.tableScrollPane, this.addButton, this.removeButton,
				"fires these events");
		// Anchor 10 and fill 1 are GridBagConstraints.CENTER and BOTH, so the panel fills its cell
		// inside 12, 12, 11, 11 pixel insets.
		this.mainPanel.add(buttonTablePanel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 10, 1, new Insets(12, 12, 11, 11), 0, 0));
		RwiElement[] rwiElements = RwiElementsUtil.getRwiElements(context);

		// compiled classes cannot be edited
		for (int i = 0; i < rwiElements.length; ++i) {
			// One compiled element is enough to disable both buttons, hence the break.
			if (((RwiPropertyMap) rwiElements[i]).hasProperty("$compiled")) {
				this.addButton.setEnabled(false);
				this.removeButton.setEnabled(false);
				break;
			}
		}

	}

	public static boolean tryAddEventSet(EventSetsPanel panel, AbstractEventSetMember eventSet) {
		return panel.showAddDialog(eventSet);
	}

	public static JComboBox getListenerTypeCombo(EventSetsPanel panel) {
		return panel.listenerTypeCombo;
	}

	public static String getListenerPackage(EventSetsPanel panel) {
		return panel.listenerPackage;
	}

	public static void setListenerPackage(EventSetsPanel panel, String listenerPackage) {
		panel.listenerPackage = listenerPackage;
	}

	public static String getEventSetName(EventSetsPanel panel) {
		return panel.eventSetName;
	}

	public static void setEventSetName(EventSetsPanel panel, String eventSetName) {
		panel.eventSetName = eventSetName;
	}

	private boolean showAddDialog(AbstractEventSetMember eventSet) {
		// The combo and its panel are built on the first dialog only, so later dialogs open with
		// the last selection and its saved name and package.
		if (this.listenerTypeCombo == null) {
			String[] listenerTypes = new String[] { "java.awt.event.ActionListener", "java.awt.event.ContainerListener",
					"java.awt.event.FocusListener", "java.awt.event.ItemListener", "java.awt.event.KeyListener", "java.awt.event.MouseListener",
					"java.awt.event.MouseMotionListener", "java.awt.event.WindowListener", "java.beans.PropertyChangeListener",
					"java.beans.VetoableChangeListener", "javax.swing.event.CaretListener", "javax.swing.event.ChangeListener",
					"javax.swing.event.DocumentListener", "javax.swing.event.HyperlinkListener", "javax.swing.event.MenuListener",
					"javax.swing.event.MouseInputListener", "javax.swing.event.PopupMenuListener", "javax.swing.event.TableColumnModelListener",
					"javax.swing.event.TableModelListener", "javax.swing.event.TreeModelListener", "javax.swing.event.UndoableEditListener" };
			// event set names, index-aligned with listenerTypes
			String[] eventSetNames = new String[] { "action", "container", "focus", "item", "key", "mouse", "mouseMotion", "window", "propertyChange",
					"vetoableChange", "caret", "change", "document", "hyperlink", "menu", "mouseInput", "popupMenu", "tableColumnModel",
					"tableModel", "treeModel", "undoableEdit" };
			this.listenerTypeCombo = new JComboBox(listenerTypes);
			this.comboPanel = new JPanel();
			this.comboPanel.setLayout(new BorderLayout());
			this.comboPanel.add(this.listenerTypeCombo, "North");
			this.comboPanel.setPreferredSize(new Dimension(250, 120));
			this.listenerTypeCombo.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent event) {
					// 1 is ItemEvent.SELECTED; the deselect event for the old item is ignored.
					if (event.getStateChange() == 1) {
						String selectedItem = (String) getListenerTypeCombo(EventSetsPanel.this).getSelectedItem();
						// For example, choosing java.awt.event.FocusListener at index 2 sets the
						// package to java.awt.event and the name to focus.
						setListenerPackage(EventSetsPanel.this, selectedItem.substring(0, selectedItem.lastIndexOf(".")));
						setEventSetName(EventSetsPanel.this,
								eventSetNames[getListenerTypeCombo(EventSetsPanel.this).getSelectedIndex()]);
					}

				}
			});
			// The initial selection fires no item event because the listener is added after the
			// combo is filled, so index 0 is applied here: java.awt.event and action.
			String initialItem = (String) this.listenerTypeCombo.getSelectedItem();
			this.listenerPackage = initialItem.substring(0, initialItem.lastIndexOf("."));
			this.eventSetName = eventSetNames[this.listenerTypeCombo.getSelectedIndex()];
		}

		String title = "Add event set";
		int messageType = 0;
		// Any answer other than ok leaves the event set untouched and returns false, so nothing
		// gets pasted.
		if (!"ok".equals(IdeWindowManagerAccess.getWindowManager().showOptionDialog(null, title, messageType, this.comboPanel,
				IdeButtonType.OK_CANCEL_BUTTONS, null))) {
			return false;
		}

		// Name and package are written only after OK, from the values the combo last set.
		eventSet.setProperty("$name", this.eventSetName);
		eventSet.setProperty("$beanEventSetListenerPackage", this.listenerPackage);
		return true;
	}

	public EventSetTablePanel tablePanel;
	public JScrollPane tableScrollPane = new JScrollPane();
	public JCTreeTable treeTable;
	public JButton addButton;
	public JButton removeButton = new JButton("remove selected event set");
	public JComboBox listenerTypeCombo;
	public JPanel comboPanel;
	public JPanel mainPanel;
	public String listenerPackage;
	public String eventSetName;

	public Component getUIComponent() {
		return this.mainPanel;
	}

	private boolean confirmRemove() {
		String title = "Waring";
		String message = "This will remove listener adder/remover and corresponding fire methods)";
		// True only when the dialog answer equals ok.
		return "ok".equals(IdeWindowManagerAccess.getWindowManager().showConfirmDialog(title, message,
				IdeButtonType.OK_CANCEL_BUTTONS));
	}
}
