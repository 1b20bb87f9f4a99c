/*
 * Edits one cell format's value type, editable and select-all flags, edit width and height
 * policies, and renderer and editor classes. The constructor first fills two shared, sorted lists
 * of known class names and then builds the widgets. showValue copies the format into the widgets.
 * valueChanged copies every widget back into the format, then marks the node changed and fires a
 * grid event. Every item, action and focus-lost listener routes to valueChanged but returns early
 * while isInitializing is true, so widget updates made while the base class is initializing the
 * page are not written back.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.datasource.ErrorDialog;
import com.klg.jclass.higrid.CellFormat;
import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.higrid.LookupTable;
import com.klg.jclass.higrid.SummaryColumn;
import com.klg.jclass.higrid.beans.JCHiGridConverter;
import com.klg.jclass.higrid.beans.JCHiGridEvent;
import com.klg.jclass.higrid.beans.JCHiGridNode;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.swing.JCAlignLayout;
import com.klg.jclass.util.swing.JCGridLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * This is the page in the cell format customizer that displays the standard
 * cell editor settings.
 */
public class CellEditPage extends CellFormatPage implements ActionListener, ItemListener {

    /**
     * Shared by all instances and filled once by initEditorRendererClasses with sorted,
     * duplicate-free class names; the combo boxes copy them in the same order, so a vector index
     * equals a combo index.
     */
    static Vector cellRendererClasses = null;
    static Vector cellEditorClasses = null;

    /*
     * The Editing fields.
     */
    JComboBox valueType;
    JCheckBox editable;
    JCheckBox selectAll;
    /**
     * Both policy combos hold getCellEditPolicyStrings in array order, and showValue selects by
     * that array position.
     */
    JComboBox editWidthPolicy;
    JComboBox editHeightPolicy;

    /*
     * The Renderer fields.
     */
    JRadioButton selectCellRenderer;
    /**
     * Used when selectCellRenderer is chosen; its item order mirrors cellRendererClasses, which
     * showValue relies on to turn a class name into a combo index.
     */
    JComboBox JCCellRenderer;
    JRadioButton selectCustomCellRenderer;
    /**
     * Holds a fully qualified class name, committed on Enter through actionPerformed or on focus
     * loss through the shared focus listener.
     */
    JTextField customCellRenderer;

    /*
     * The Editor fields.
     */
    JRadioButton selectCellEditor;
    JComboBox cellEditor;
    JRadioButton selectCustomCellEditor;
    JTextField customCellEditor;

    /** 
     * Constructor for the page.
     */
    public CellEditPage() {
        // The class lists must exist before init, which reads their sizes and would throw on a
        // null vector.
        super(LocaleBundle.string("Edit"));
        initEditorRendererClasses();
        init();
    }

    /**
     * Respond to an action in one of the custom class fields.
     */
    public void actionPerformed(ActionEvent e) {
        // Reached by pressing Enter in either custom class field.
        if (isInitializing()) {
            return;
        }
        valueChanged();
    }

    /**
     * Initialize the page.
     */
    public void init() {
        setLayout(new BorderLayout());

        // Commits typed class names when a custom field loses focus, so a user who tabs away
        // without pressing Enter still updates the format.
        FocusListener fl = new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                if (isInitializing()) {
                    return;
                }
                valueChanged();
            }
        };

        // editing
        JPanel group1 = new JPanel();
        valueType = new JComboBox();
        editable = new JCheckBox(LocaleBundle.string("Editable"), true);
        selectAll = new JCheckBox(LocaleBundle.string("EditorSelectAll"), true);

        editWidthPolicy = new JComboBox();
        editHeightPolicy = new JComboBox();

        JLabel lbl1 = new JLabel("");
        JLabel lbl2 = new JLabel("");
        JLabel lbl_value_type = new JLabel(LocaleBundle.string("ValueType"));
        JLabel lbl_edit_width = new JLabel(LocaleBundle.string("editWidthPolicy"));
        JLabel lbl_edit_height = new JLabel(LocaleBundle.string("editHeightPolicy"));

        JPanel panel2 = new JPanel();

        group1.setLayout(new JCAlignLayout());

        // Items are added in array order, so combo index j corresponds to
        // metaDataModelTypeValues[j] in showValue.
        String choicesVT[] = JCHiGridConverter.getMetaDataModelTypeStrings();
        for (int i = 0; i < choicesVT.length; i++) {
            valueType.addItem(choicesVT[i]);
        }
        valueType.addItemListener(this);
        editable.addItemListener(this);
        selectAll.addItemListener(this);

        String choicesCEP[] = JCHiGridConverter.getCellEditPolicyStrings();

        for (int i = 0; i < choicesCEP.length; i++) {
            editWidthPolicy.addItem(choicesCEP[i]);
        }
        editWidthPolicy.addItemListener(this);
        for (int i = 0; i < choicesCEP.length; i++) {
            editHeightPolicy.addItem(choicesCEP[i]);
        }
        editHeightPolicy.addItemListener(this);

        group1.add(lbl_value_type);
        group1.add(valueType);
        group1.add(lbl1);
        group1.add(editable);
        group1.add(lbl2);
        group1.add(selectAll);
        group1.add(lbl_edit_width);
        group1.add(editWidthPolicy);
        group1.add(lbl_edit_height);
        group1.add(editHeightPolicy);

        add(group1, BorderLayout.NORTH);

        panel2.setLayout(new BorderLayout());
        add(panel2, BorderLayout.CENTER);

        // renderer
        JPanel group2 = new JPanel();
        group2.setBorder(new TitledBorder(LocaleBundle.string("Renderer")));
        group2.setLayout(new JCGridLayout(0, 2, 5, 5));

        // Makes the list choice and the custom choice mutually exclusive; valueChanged reads
        // selectCellRenderer to decide which source supplies the class name.
        ButtonGroup cbgroup1 = new ButtonGroup();
        selectCellRenderer = new JRadioButton("", true);
        JCCellRenderer = new JComboBox();
        selectCustomCellRenderer = new JRadioButton("", false);
        customCellRenderer = new JTextField("", 30);
        cbgroup1.add(selectCellRenderer);
        cbgroup1.add(selectCustomCellRenderer);

        // editor
        JPanel panel3 = new JPanel();
        ButtonGroup cbGroup2 = new ButtonGroup();
        selectCellEditor = new JRadioButton("", true);
        cellEditor = new JComboBox();
        selectCustomCellEditor = new JRadioButton("", false);
        customCellEditor = new JTextField("", 30);
        cbGroup2.add(selectCellEditor);
        cbGroup2.add(selectCustomCellEditor);

        JPanel group3 = new JPanel();
        group3.setBorder(new TitledBorder(LocaleBundle.string("Editor")));
        group3.setLayout(new JCGridLayout(0, 2, 5, 5));

        selectCellRenderer.addItemListener(this);
        int size = cellRendererClasses.size();
        // Copies the shared vector in order, keeping combo indices aligned with vector indices.
        for (int i = 0; i < size; i++)JCCellRenderer.addItem((String) cellRendererClasses.elementAt(i));
        JCCellRenderer.addItemListener(this);
        selectCustomCellRenderer.addItemListener(this);
        customCellRenderer.addActionListener(this);
        customCellRenderer.addFocusListener(fl);

        group2.add(selectCellRenderer);
        group2.add(JCCellRenderer);
        group2.add(selectCustomCellRenderer);
        group2.add(customCellRenderer);
        panel2.add(group2, BorderLayout.NORTH);

        panel3.setLayout(new BorderLayout());
        panel2.add(panel3, BorderLayout.CENTER);

        selectCellEditor.addItemListener(this);
        size = cellEditorClasses.size();
        for (int i = 0; i < size; i++)cellEditor.addItem((String) cellEditorClasses.elementAt(i));
        cellEditor.addItemListener(this);
        selectCustomCellEditor.addItemListener(this);
        customCellEditor.addActionListener(this);
        customCellEditor.addFocusListener(fl);

        group3.add(selectCellEditor);
        group3.add(cellEditor);
        group3.add(selectCustomCellEditor);
        group3.add(customCellEditor);
        panel3.add(group3, BorderLayout.NORTH);
    }

    /**
     * Runs its work at most once per class load, because each list is built only while still null.
     * For every model type it adds the default and alternate names, then the remaining names from
     * index 0 up to the first null, capped at 100 lookups. insertClass keeps each list sorted and
     * drops nulls and repeats.
     */
    void initEditorRendererClasses() {
        String s = null;
        if (cellRendererClasses == null) {
            cellRendererClasses = new Vector();

            for (int i = 0; i < JCHiGridConverter.metaDataModelTypeValues.length; i++) {
                int type = JCHiGridConverter.metaDataModelTypeValues[i];
                s = LookupTable.getDefaultCellRendererName(type);
                insertClass(cellRendererClasses, s);
                s = LookupTable.getAlternateCellRendererName(type);
                insertClass(cellRendererClasses, s);
            }
            for (int i = 0; i < 100; i++) {
                s = LookupTable.getRemainingCellRendererName(i);
                if (s == null) {
                    break;
                }
                insertClass(cellRendererClasses, s);
            }
        }
        if (cellEditorClasses == null) {
            cellEditorClasses = new Vector();
            for (int i = 0; i < JCHiGridConverter.metaDataModelTypeValues.length; i++) {
                int type = JCHiGridConverter.metaDataModelTypeValues[i];
                s = LookupTable.getDefaultCellEditorName(type);
                insertClass(cellEditorClasses, s);
                s = LookupTable.getAlternateCellEditorName(type);
                insertClass(cellEditorClasses, s);
            }
            for (int i = 0; i < 100; i++) {
                s = LookupTable.getRemainingCellEditorName(i);
                if (s == null) {
                    break;
                }
                insertClass(cellEditorClasses, s);
            }
        }
    }

    /**
     * Keeps the vector in ascending compareTo order without duplicates. For example, with
     * ["A","C"], inserting "B" finds "B" greater than "A" and less than "C", so it goes in at
     * index 1. Inserting "C" finds a match and leaves the list unchanged, and inserting "D" finds
     * no larger entry and is appended.
     */
    void insertClass(Vector classes, String s) {
        if (s == null) {
            return;
        }

        int index = -1;
        int size = classes.size();
        for (int i = 0; i < size; i++) {
            int result = s.compareTo((String) classes.elementAt(i));
            // An equal entry sets index but inserts nothing, which is what removes duplicates.
            if (result == 0) {
                index = i;
                break;
            } else if (result < 0) {
                index = i;
                classes.insertElementAt(s, i);
                break;
            }
        }
        // Still -1 only when s sorts after every element or the list is empty, so it belongs at
        // the end.
        if (index == -1) {
            classes.addElement(s);
        }
    }


    /**
     * Respond to a change to the format.
     */
    public void itemStateChanged(ItemEvent e) {
        if (isInitializing()) {
            return;
        }
        valueChanged();
    }

    /**
     * Required by CellFormatPage; displays the current format object.
     */
    public void setJCHiGridNode(JCHiGridNode node, CellFormat cellFormat, SummaryColumn summaryColumn) {
        // The arguments are ignored because the base init has already stored them. It is called
        // while initializing is true, so showValue's widget changes do not trigger valueChanged.
        showValue();
    }

    /**
     * Set the format object that is selected.
     * 
     * @param cellFormat The cell format object.
     */
    public void setSelectedColumn(CellFormat cellFormat, SummaryColumn summaryColumn) {
        super.setSelectedColumn(cellFormat, summaryColumn);
        // Cleared first because showValue writes these fields only when a class is not in the
        // known list; otherwise text from the previous column would remain.
        customCellEditor.setText("");
        customCellRenderer.setText("");
        showValue();
    }

    /**
     * Display the format object.
     */
    public void showValue() {
        // With no format, the widgets keep whatever they showed before.
        if (cellFormat == null) {
            return;
        }

        int type = cellFormat.getType();
        int index = -1;
        // The strings and values arrays are treated as parallel. A type that matches none leaves
        // index at -1, which Math.max turns into 0, the first entry.
        for (int j = 0; j < JCHiGridConverter.metaDataModelTypeStrings.length; j++) {
            if (type == JCHiGridConverter.metaDataModelTypeValues[j]) {
                index = j;
                break;
            }
        }
        index = Math.max(0, index);
        valueType.setSelectedIndex(index);

        editable.setSelected(cellFormat.isEditable());
        selectAll.setSelected(cellFormat.getSelectAll());

        int policy = cellFormat.getEditWidthPolicy();
        index = -1;
        for (int j = 0; j < JCHiGridConverter.cellEditPolicyStrings.length; j++)if (policy == JCHiGridConverter.cellEditPolicyValues[j]) {
            index = j;
            break;
        }
        index = Math.max(0, index);
        editWidthPolicy.setSelectedIndex(index);

        policy = cellFormat.getEditHeightPolicy();
        index = -1;
        for (int j = 0; j < JCHiGridConverter.cellEditPolicyStrings.length; j++)if (policy == JCHiGridConverter.cellEditPolicyValues[j]) {
            index = j;
            break;
        }
        index = Math.max(0, index);
        editHeightPolicy.setSelectedIndex(index);

        // A null renderer leaves the renderer radio buttons, combo and text untouched. A name
        // found in the list selects that combo entry; any other name goes into the custom field.
        Class renderer = cellFormat.getCellRenderer();
        if (renderer != null) {
            String rendererName = renderer.getName();
            index = -1;
            int size = cellRendererClasses.size();
            for (int j = 0; j < size; j++) {
                if (rendererName.equals((String) cellRendererClasses.elementAt(j))) {
                    index = j;
                    break;
                }
            }

            if (index != -1) {
                JCCellRenderer.setSelectedIndex(index);
                selectCellRenderer.setSelected(true);
            } else {
                customCellRenderer.setText(rendererName);
                selectCustomCellRenderer.setSelected(true);
            }
        }
        Class editor = cellFormat.getCellEditor();
        // Same matching as for the renderer, against cellEditorClasses and the editor widgets.
        if (editor != null) {
            String editorName = editor.getName();
            index = -1;
            int size = cellEditorClasses.size();
            for (int j = 0; j < size; j++) {
                if (editorName.equals((String) cellEditorClasses.elementAt(j))) {
                    index = j;
                    break;
                }
            }
            if (index != -1) {
                cellEditor.setSelectedIndex(index);
                selectCellEditor.setSelected(true);
            } else {
                selectCustomCellEditor.setSelected(true);
                customCellEditor.setText(editorName);
            }
        }
    }

    /**
     * Update the cell format object with the values in the panel.
     */
    public void valueChanged() {
        if (cellFormat == null) {
            return;
        }

        String s;

        // Each conversion below turns a displayed string back into its numeric value, passing a
        // fallback for strings it does not recognise; the width and height fallbacks differ.
        JCTypeConverter conv = new JCTypeConverter();

        s = (String) valueType.getSelectedItem();
        int type = JCHiGridConverter.toMetaDataModelType(conv, s, 1010);
        cellFormat.setType(type);

        cellFormat.setEditable(editable.isSelected());
        cellFormat.setSelectAll(selectAll.isSelected());

        s = (String) editWidthPolicy.getSelectedItem();
        int policy = JCHiGridConverter.toCellEditPolicy(conv, s, 0);
        cellFormat.setEditWidthPolicy(policy);

        s = (String) editHeightPolicy.getSelectedItem();
        policy = JCHiGridConverter.toCellEditPolicy(conv, s, 1);
        cellFormat.setEditHeightPolicy(policy);

        // The radio buttons choose the source of the class name: the combo selection or the typed
        // custom text.
        if (selectCellRenderer.isSelected()) {
            s = new String((String) JCCellRenderer.getSelectedItem());
        } else {
            s = customCellRenderer.getText();
        }

        // An empty name or a failed Class.forName shows an error dialog and leaves the previous
        // renderer in the format; processing still continues to the editor.
        if (s == null || s.equals("")) {
            ErrorDialog.showError(this, LocaleBundle.string("NoRendererClassSupplied"));
        } else {
            try {
                cellFormat.setCellRenderer(Class.forName(s));
            } catch (Exception ex) {
                ex.printStackTrace();
                ErrorDialog.showError(this, ex.toString());
            }
        }

        if (selectCellEditor.isSelected()) {
            s = new String((String) cellEditor.getSelectedItem());
        } else {
            s = customCellEditor.getText();
        }

        // Same handling as the renderer: on failure the old editor class stays set.
        if (s == null || s.equals("")) {
            ErrorDialog.showError(this, LocaleBundle.string("NoEditorClassSupplied"));
        } else {
            try {
                cellFormat.setCellEditor(Class.forName(s));
            } catch (Exception ex) {
                ex.printStackTrace();
                ErrorDialog.showError(this, ex.toString());
            }
        }

        // Runs even if a class lookup failed, so listeners are notified of the other settings; the
        // event's source is the node's grid properties.
        getJCHiGridNode().setChanged();
        getJCHiGridNode().getGridProperties().fireJCHiGridEvent(
            new JCHiGridEvent(getJCHiGridNode().getGridProperties(), getJCHiGridNode()));

    }
}
