/*
 * Runs the modal dialog the multi-value editors use to edit a list of values. A constructor copies
 * the editor's myValuesVector into a list model as text, through convertAtomicValueToString.
 * editValues shows the dialog, where text is typed, removed and reordered, or full names of
 * elements are added from the elements selector. getValues turns each text back through
 * convertStringToAtomicValue. Once the dialog closes, each registered listener is told
 * editingStopped if OK was pressed, otherwise editingCanceled.
 */
package com.cyrenia.openapi.ide.inspector.util.editors;

import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.util.function.UnaryCondition;
import com.cyrenia.openapi.util.function.UnaryOperation;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * The dialog of the multi-value editors: a list of the values as text, with buttons
 * to add (typed text, or model elements chosen in the elements selector), remove and
 * move values.
 */
class ValueListUI implements MultiValueUI {

    private MultiValueEditor myEditor;
    /**
     * The values as text, in list order; the dialog's list shows this model and getValues reads
     * it.
     */
    private DefaultListModel myModel = new DefaultListModel();
    private Vector myListeners = new Vector();
    /**
     * When true, pressing Add with an empty text field opens the elements selector instead of
     * adding text.
     */
    private boolean myChoosesElements = false;
    private RwiElement myRoot;
    /**
     * Used only when neither predicate is set; see chooseElements.
     */
    private int myScope;
    private UnaryCondition myElementPredicate;
    private UnaryCondition myLeafPredicate;
    private UnaryCondition myCategoryPredicate;
    private UnaryOperation myNodeRenderer;
    /**
     * Whether the text field accepts typing; the scope-only constructor sets it false, so values
     * can then come only from the selector.
     */
    private boolean myEditable = true;

    /**
     * A dialog where values are typed.
     * @param editor the editor whose values are edited
     */
    ValueListUI(MultiValueEditor editor) {
        myEditor = editor;
        Vector values = editor.myValuesVector;
        // A null vector leaves the list empty; otherwise each value becomes one line of text, in
        // order.
        if (values != null) {
            for (int i = 0; i < values.size(); i++) {
                myModel.addElement(editor.convertAtomicValueToString(values.elementAt(i)));
            }
        }
    }

    /**
     * A dialog where values are model elements chosen below the root, within the scope.
     */
    ValueListUI(MultiValueEditor editor, RwiElement root, int scope) {
        // Element choosing is switched on only after the plain constructor has copied the values.
        this(editor);
        myChoosesElements = true;
        myRoot = root;
        myScope = scope;
        myEditable = false;
    }

    /**
     * A dialog where values are model elements chosen below the root, filtered by
     * conditions; with <code>editable</code> values may also be typed.
     */
    ValueListUI(MultiValueEditor editor, RwiElement root, UnaryCondition elementPredicate,
                UnaryCondition leafPredicate, boolean editable, UnaryCondition categoryPredicate,
                UnaryOperation nodeRenderer) {
        this(editor);
        myChoosesElements = true;
        myRoot = root;
        myElementPredicate = elementPredicate;
        myLeafPredicate = leafPredicate;
        myEditable = editable;
        myCategoryPredicate = categoryPredicate;
        myNodeRenderer = nodeRenderer;
    }

    public void addCellEditorListener(CellEditorListener listener) {
        // A listener added twice is kept once, so it hears each result of editValues once.
        if (!myListeners.contains(listener)) {
            myListeners.addElement(listener);
        }
    }

    public Vector getValues() {
        Vector values = new Vector();
        for (int i = 0; i < myModel.size(); i++) {
            // For RwiPropertyMultiValueTableEditor, for example, each text becomes a read-only
            // RwiProperty that holds it.
            values.addElement(myEditor.convertStringToAtomicValue((String) myModel.elementAt(i)));
        }
        return values;
    }

    public void editValues(String title) {
        final JDialog dialog = new JDialog();
        dialog.setTitle(title);
        // Modal, so setVisible below blocks until the dialog is disposed.
        dialog.setModal(true);
        final JList list = new JList(myModel);
        final JTextField text = new JTextField();
        text.setEditable(myEditable);

        JButton add = new JButton("Add");
        add.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Empty text with element choosing opens the selector; non-empty text is appended
                // and cleared, even in an element-choosing dialog; empty text otherwise does
                // nothing.
                if (myChoosesElements && text.getText().length() == 0) {
                    chooseElements();
                } else if (text.getText().length() > 0) {
                    myModel.addElement(text.getText());
                    text.setText("");
                }
            }
        });
        JButton remove = new JButton("Remove");
        remove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // With no selection the index is -1 and nothing is removed.
                int index = list.getSelectedIndex();
                if (index >= 0) {
                    myModel.removeElementAt(index);
                }
            }
        });
        JButton up = new JButton("Up");
        up.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                move(list, -1);
            }
        });
        JButton down = new JButton("Down");
        down.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                move(list, 1);
            }
        });
        // A one-element array lets the OK listener set the flag from inside the anonymous class;
        // it stays false on Cancel or when the window is closed.
        final boolean[] confirmed = { false };
        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                confirmed[0] = true;
                dialog.dispose();
            }
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dialog.dispose();
            }
        });

        // One column with as many rows as buttons, 5 pixels apart.
        JPanel side = new JPanel(new GridLayout(0, 1, 0, 5));
        side.add(add);
        side.add(remove);
        side.add(up);
        side.add(down);
        JPanel east = new JPanel(new BorderLayout());
        east.add(side, BorderLayout.NORTH);
        JPanel bottom = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        bottom.add(ok);
        bottom.add(cancel);
        JPanel content = new JPanel(new BorderLayout(5, 5));
        content.add(text, BorderLayout.NORTH);
        content.add(new JScrollPane(list), BorderLayout.CENTER);
        content.add(east, BorderLayout.EAST);
        content.add(bottom, BorderLayout.SOUTH);
        dialog.getContentPane().add(content);
        // Pressing Enter in the dialog presses OK.
        dialog.getRootPane().setDefaultButton(ok);
        dialog.pack();
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);

        // Runs only after the dialog has closed, because of the modal setVisible above.
        ChangeEvent event = new ChangeEvent(this);
        // A copy is iterated, so a listener that registers another during notification does not
        // change this loop.
        Vector listeners = (Vector) myListeners.clone();
        for (int i = 0; i < listeners.size(); i++) {
            CellEditorListener listener = (CellEditorListener) listeners.elementAt(i);
            if (confirmed[0]) {
                listener.editingStopped(event);
            } else {
                listener.editingCanceled(event);
            }
        }
    }

    private void move(JList list, int step) {
        int index = list.getSelectedIndex();
        // E.g. selected index 2 with step -1 gives target 1; the first row moved up gives -1 and
        // no selection gives index -1, both rejected by the check below.
        int target = index + step;
        if (index >= 0 && target >= 0 && target < myModel.size()) {
            Object value = myModel.elementAt(index);
            myModel.removeElementAt(index);
            myModel.insertElementAt(value, target);
            // Keeps the moved value selected, so repeated Up or Down presses keep moving it.
            list.setSelectedIndex(target);
        }
    }

    /**
     * Adds the full names of the elements chosen in the elements selector.
     */
    private void chooseElements() {
        IdeWindowManager windowManager = IdeWindowManagerAccess.getWindowManager();
        // The predicate form of the selector is used when either predicate is set, otherwise the
        // scope form; the scope-only constructor leaves both predicates null.
        Vector chosen = myElementPredicate != null || myLeafPredicate != null
                ? windowManager.showElementsSelectorDialog(myRoot, myElementPredicate, myLeafPredicate, true,
                        myCategoryPredicate, myNodeRenderer)
                : windowManager.showElementsSelectorDialog(myRoot, myScope);
        // A null result adds nothing; each chosen element appends its FULL_NAME property, even if
        // that name is already in the list.
        if (chosen != null) {
            for (int i = 0; i < chosen.size(); i++) {
                myModel.addElement(((RwiElement) chosen.elementAt(i)).getProperty(RwiProperty.FULL_NAME));
            }
        }
    }
}
