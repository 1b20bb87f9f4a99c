/*
 * Builds the "General" page of a customizer for the hierarchical grid bean, with one row for each
 * of 19 grid properties. Each row is a localized label followed by a Swing editor component that
 * wraps a property editor. The constructor fills every editor with a default value, and setBean
 * later overwrites these with the grid's current values and repaints each component. Listeners
 * passed to addPropertyChangeListener are attached to every property editor, so an edit in any row
 * reaches them. The labels array, the index walk in the constructor and the order in which rows
 * are added must stay aligned.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.datasource.customizer.CustomizeEnumEditor;
import com.klg.jclass.datasource.customizer.CustomizePage;
import com.klg.jclass.datasource.customizer.CustomizeTextEditor;
import com.klg.jclass.datasource.customizer.CustomizerLauncher;
import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.higrid.beans.JCHiGrid;
import com.klg.jclass.util.swing.JCAlignLayout;

import java.awt.BorderLayout;
import java.awt.Font;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class JCHiGridGeneralPage extends CustomizePage {

    /**
     * True/false property editors, one per boolean grid property; each is displayed through the
     * matching cust enum component below.
     */
    BooleanEditor    allowPopupMenu;
    BooleanEditor    allowRowSelection;
    BooleanEditor    allowSorting;
    BooleanEditor    batched;
    BooleanEditor    beepOnInvalid;
    BooleanEditor    connectionsVisible;
    BooleanEditor    editable;
    BooleanEditor    editorHidden;
    BooleanEditor    levelIndented;
    BooleanEditor    printFoldersAndConnections;
    BooleanEditor    rowtipVisible;
    BooleanEditor    sortIconsVisible;
    
    /**
     * Integer editors for the two width properties, displayed through text components rather than
     * choice lists.
     */
    IntegerEditor    nodeWidth;
    IntegerEditor    editStatusWidth;
    
    /**
     * Editors for properties with a fixed set of choices; setBean feeds them the grid's int codes
     * boxed as Integer.
     */
    HorizontalScrollbarDisplayEditor    hSBDisplay;
    FolderIconStyleEditor               folderIcon;
    PrintFormatEditor                   printFormat;
    RowSelectionModeEditor              rowSelectionMode;
    VerticalScrollbarDisplayEditor      vSBDisplay;
    
    /**
     * Swing components wrapping the property editors, kept as fields so setBean can repaint each
     * one after loading a new value.
     */
    CustomizeEnumEditor custAllowPopupMenu;
    CustomizeEnumEditor custAllowRowSelection;
    CustomizeEnumEditor custAllowSorting;
    CustomizeEnumEditor custBatched;
    CustomizeEnumEditor custBeepOnInvalid;
    CustomizeEnumEditor custConnectionsVisible;
    CustomizeEnumEditor custEditable;
    CustomizeEnumEditor custEditorHidden;
    CustomizeEnumEditor custFolderIcon;
    CustomizeEnumEditor custHSBDisplay;
    CustomizeEnumEditor custLevelIndented;
    CustomizeEnumEditor custPrintFoldersAndConnections;
    CustomizeEnumEditor custPrintFormat;
    CustomizeEnumEditor custRowSelectionMode;
    CustomizeEnumEditor custRowtipVisible;
    CustomizeEnumEditor custSortIconsVisible;
    CustomizeEnumEditor custVSBDisplay;
    
    /**
     * Text-field components wrapping the two integer editors.
     */
    CustomizeTextEditor custEditStatusWidth;    
    CustomizeTextEditor custNodeWidth;

    /**
     * Row names in display order, used both as LocaleBundle keys for the labels and as the names
     * given to BooleanEditor and IntegerEditor. Entry i belongs to the i-th row the constructor
     * adds, so inserting a property means inserting its name here at the same position; for
     * example entry 6, "Edit Status Width", labels the seventh row.
     */
    static String[] labels = { "Allow Popup Menu", 
                               "Allow Row Selection",
                               "Allow Sorting", 
                               "Batched",
                               "Beep On Invalid",
                               "Connections Visible",
                               "Edit Status Width",
                               "Editable",
                               "EditorHidden",
                               "Folder Icon Style",
                               "Horizontal Scrollbar Display",
                               "Level Indented",
                               "Node Width",
                               "Print Folders And Connections",
                               "Print Format",
                               "Row Selection Mode",
                               "Rowtip Visible",
                               "Sort Icons Visible",
                               "Vertical Scrollbar Display"                                
                             };

    public JCHiGridGeneralPage() {

       // The page title is the localized "General" string.
       super(LocaleBundle.string("General"));

        this.setLayout(new BorderLayout());

        JPanel panel = new JPanel();      

        // index points at the next labels entry: each block adds the label for index, increments
        // it, then reads labels[index-1] to name the editor, so both use the same entry; the first
        // block uses labels[0] and leaves index at 1.
        int index = 0;
        // Rows are added as a label followed by its editor component, so each property forms a
        // label/editor pair in this layout.
        panel.setLayout(new JCAlignLayout());
        
        // Allow Popup Menu Property
        panel.add(getLabel(index)); index++;
        allowPopupMenu = new BooleanEditor(labels[index-1]);
        // Constructor values are defaults that show until setBean loads the real grid values.
        allowPopupMenu.setValue(new Boolean(true));
        panel.add(custAllowPopupMenu = new CustomizeEnumEditor(allowPopupMenu));

        // Allow Row Selection Property 
        panel.add(getLabel(index)); index++;
        allowRowSelection = new BooleanEditor(labels[index-1]);
        allowRowSelection.setValue(new Boolean(true));
        panel.add(custAllowRowSelection = new CustomizeEnumEditor(allowRowSelection));
        
        // Allow Sorting Property
        panel.add(getLabel(index)); index++;
        allowSorting = new BooleanEditor(labels[index-1]);
        allowSorting.setValue(new Boolean(true));
        panel.add(custAllowSorting = new CustomizeEnumEditor(allowSorting));
        
        // Batched Property
        panel.add(getLabel(index)); index++;
        batched = new BooleanEditor(labels[index-1]);
        batched.setValue(new Boolean(false));
        panel.add(custBatched = new CustomizeEnumEditor(batched));
        
        // Beep On Invalid Property
        panel.add(getLabel(index)); index++;
        beepOnInvalid = new BooleanEditor(labels[index-1]);
        beepOnInvalid.setValue(new Boolean(false));
        panel.add(custBeepOnInvalid = new CustomizeEnumEditor(beepOnInvalid));
        
        // Connections Visible Property
        panel.add(getLabel(index)); index++;
        connectionsVisible = new BooleanEditor(labels[index-1]);
        connectionsVisible.setValue(new Boolean(true));
        panel.add(custConnectionsVisible = new CustomizeEnumEditor(connectionsVisible));
        
        // Edit Status Width Property
        panel.add(getLabel(index)); index++;
        editStatusWidth = new IntegerEditor(labels[index-1]);
        // Both width editors start at 25 until a grid supplies its own value.
        editStatusWidth.setValue(new Integer(25));
        panel.add(custEditStatusWidth = new CustomizeTextEditor(editStatusWidth));
        
        // Editable Property
        panel.add(getLabel(index)); index++;
        editable = new BooleanEditor(labels[index-1]);
        editable.setValue(new Boolean(true));
        panel.add(custEditable = new CustomizeEnumEditor(editable));

        // Editor Hidden Property
        panel.add(getLabel(index)); index++;
        editorHidden = new BooleanEditor(labels[index-1]);
        editorHidden.setValue(new Boolean(false));
        panel.add(custEditorHidden = new CustomizeEnumEditor(editorHidden));

        // Folder Icon Style Property
        panel.add(getLabel(index)); index++;
        // Choice editors are built without a name; their defaults are given as localized display
        // strings, while setBean later supplies the grid's int code instead.
        folderIcon = new FolderIconStyleEditor();
        folderIcon.setValue(LocaleBundle.string("FOLDER_ICON_STYLE_SHORTCUT"));
        panel.add(custFolderIcon = new CustomizeEnumEditor(folderIcon));
        
        // Horizontal Scrollbar Display Property
        panel.add(getLabel(index)); index++;
        hSBDisplay = new HorizontalScrollbarDisplayEditor();
        hSBDisplay.setValue(LocaleBundle.string("DISPLAY_AS_NEEDED"));
        panel.add(custHSBDisplay = new CustomizeEnumEditor(hSBDisplay));        
        
        // Level Indented Property
        panel.add(getLabel(index)); index++;
        levelIndented = new BooleanEditor(labels[index-1]);
        levelIndented.setValue(new Boolean(true));
        panel.add(custLevelIndented = new CustomizeEnumEditor(levelIndented));

        // Node Width Property
        panel.add(getLabel(index)); index++;
        nodeWidth = new IntegerEditor(labels[index-1]);
        nodeWidth.setValue(new Integer(25));
        panel.add(custNodeWidth = new CustomizeTextEditor(nodeWidth));
        
        // Print Folders And Connections Property
        panel.add(getLabel(index)); index++;
        printFoldersAndConnections = new BooleanEditor(labels[index-1]);
        printFoldersAndConnections.setValue(new Boolean(true));
        panel.add(custPrintFoldersAndConnections = new CustomizeEnumEditor(printFoldersAndConnections));
        
        // Print Format Property
        panel.add(getLabel(index)); index++;
        printFormat = new PrintFormatEditor();
        printFormat.setValue(LocaleBundle.string("PRINT_AS_DISPLAYED"));
        panel.add(custPrintFormat = new CustomizeEnumEditor(printFormat));
        
        // Row Selection Mode Property
        panel.add(getLabel(index)); index++;
        rowSelectionMode = new RowSelectionModeEditor();
        rowSelectionMode.setValue(LocaleBundle.string("ROW_SELECT_ANY"));
        panel.add(custRowSelectionMode = new CustomizeEnumEditor(rowSelectionMode));
        
        // Rowtip Visible Property
        panel.add(getLabel(index)); index++;
        rowtipVisible = new BooleanEditor(labels[index-1]);
        rowtipVisible.setValue(new Boolean(true));
        panel.add(custRowtipVisible = new CustomizeEnumEditor(rowtipVisible));
        
        // Sort Icons Visible Property
        panel.add(getLabel(index)); index++;
        sortIconsVisible = new BooleanEditor(labels[index-1]);
        sortIconsVisible.setValue(new Boolean(true));
        panel.add(custSortIconsVisible = new CustomizeEnumEditor(sortIconsVisible));
        
        // Vertical Scrollbar Display Property
        panel.add(getLabel(index)); index++;
        vSBDisplay = new VerticalScrollbarDisplayEditor();
        vSBDisplay.setValue(LocaleBundle.string("DISPLAY_AS_NEEDED"));
        panel.add(custVSBDisplay = new CustomizeEnumEditor(vSBDisplay));
        
        // add the filled up panel to the page.
        this.add(panel, BorderLayout.NORTH);

        // Applies a 9-point plain Dialog font to the page, set after all rows exist so they
        // receive it.
        CustomizerLauncher.setDefaultFont(this, new Font("Dialog", Font.PLAIN, 9));
    }

    /**
     * Registers the same listener on all 19 property editors; the page keeps no listener list of
     * its own, so any row's change is reported directly by that row's editor.
     */
    public void addPropertyChangeListener(PropertyChangeListener l){
        allowPopupMenu.addPropertyChangeListener(l);
        allowRowSelection.addPropertyChangeListener(l);
        allowSorting.addPropertyChangeListener(l);
        batched.addPropertyChangeListener(l);
        beepOnInvalid.addPropertyChangeListener(l);
        connectionsVisible.addPropertyChangeListener(l);
        editStatusWidth.addPropertyChangeListener(l);
        editable.addPropertyChangeListener(l);
        editorHidden.addPropertyChangeListener(l);
        folderIcon.addPropertyChangeListener(l);
        hSBDisplay.addPropertyChangeListener(l);
        levelIndented.addPropertyChangeListener(l);
        nodeWidth.addPropertyChangeListener(l);
        printFoldersAndConnections.addPropertyChangeListener(l);
        printFormat.addPropertyChangeListener(l);
        rowtipVisible.addPropertyChangeListener(l);
        rowSelectionMode.addPropertyChangeListener(l);
        sortIconsVisible.addPropertyChangeListener(l);
        vSBDisplay.addPropertyChangeListener(l);
    }
    
    /**
     * Makes a new JLabel on each call from the localized labels[index]; an index outside 0 to 18
     * throws ArrayIndexOutOfBoundsException.
     */
    JComponent getLabel(int index) {
        return( new JLabel(LocaleBundle.string(labels[index])) );
    }
    
    /**
     * Mirrors addPropertyChangeListener over the same 19 editors; pass the same listener instance
     * to detach it from every row.
     */
    public void removePropertyChangeListener(PropertyChangeListener l){
        allowPopupMenu.removePropertyChangeListener(l);
        allowRowSelection.removePropertyChangeListener(l);
        allowSorting.removePropertyChangeListener(l);
        batched.removePropertyChangeListener(l);
        beepOnInvalid.removePropertyChangeListener(l);
        connectionsVisible.removePropertyChangeListener(l);
        editStatusWidth.removePropertyChangeListener(l);
        editable.removePropertyChangeListener(l);
        editorHidden.removePropertyChangeListener(l);
        folderIcon.removePropertyChangeListener(l);
        hSBDisplay.removePropertyChangeListener(l);
        levelIndented.removePropertyChangeListener(l);
        nodeWidth.removePropertyChangeListener(l);
        printFoldersAndConnections.removePropertyChangeListener(l);
        printFormat.removePropertyChangeListener(l);
        rowtipVisible.removePropertyChangeListener(l);
        rowSelectionMode.removePropertyChangeListener(l);
        sortIconsVisible.removePropertyChangeListener(l);
        vSBDisplay.removePropertyChangeListener(l);
    }

    /**
     *  Set the bean that this customizer will be configuring, and load
     *  its current property values into the editors.
     */                

    public void setBean(Object bean) {
        // The base class is given the bean first, before any of its values are copied into the
        // editors.
        super.setBean(bean);

        // For any other bean type the editors keep whatever values they already hold, the
        // constructor defaults or those loaded earlier.
        if (bean instanceof JCHiGrid) {
            boolean    boolVal;
            int        intVal;

            // Each property follows the same steps: read it from the grid, box it, store it in its
            // editor, then repaint the wrapping component so the shown value matches; a grid with
            // popup menus off shows false here instead of the default true.
            boolVal = ((JCHiGrid)bean).isAllowPopupMenu();
            allowPopupMenu.setValue( new Boolean(boolVal) );
            custAllowPopupMenu.repaint();

            boolVal = ((JCHiGrid)bean).isAllowRowSelection();
            allowRowSelection.setValue( new Boolean(boolVal) );
            custAllowRowSelection.repaint();

            boolVal = ((JCHiGrid)bean).isAllowSorting();
            allowSorting.setValue( new Boolean(boolVal) );            
            custAllowSorting.repaint();

            boolVal = ((JCHiGrid)bean).isBatched();
            batched.setValue( new Boolean(boolVal));
            custBatched.repaint();

            boolVal = ((JCHiGrid)bean).isBeepOnInvalid();
            beepOnInvalid.setValue( new Boolean(boolVal));
            custBeepOnInvalid.repaint();

            boolVal = ((JCHiGrid)bean).isConnectionsVisible();
            connectionsVisible.setValue( new Boolean(boolVal));            
            custConnectionsVisible.repaint();

            boolVal = ((JCHiGrid)bean).isEditable();
            editable.setValue( new Boolean(boolVal));
            custEditable.repaint();

            boolVal = ((JCHiGrid)bean).isEditorHidden();
            editorHidden.setValue( new Boolean(boolVal));
            custEditorHidden.repaint();            

            // Width properties come back as ints and are boxed as Integer for the text editors.
            intVal = ((JCHiGrid)bean).getEditStatusWidth();
            editStatusWidth.setValue( new Integer(intVal));
            custEditStatusWidth.repaint();
            
            // Properties with fixed choices are read as int codes and passed as Integer to their
            // choice editors.
            intVal = ((JCHiGrid)bean).getFolderIconStyle();
            folderIcon.setValue( new Integer(intVal));
            custFolderIcon.repaint();
            
            intVal = ((JCHiGrid)bean).getHorizontalScrollbarDisplay();
            hSBDisplay.setValue( new Integer(intVal));
            custHSBDisplay.repaint();

            boolVal = ((JCHiGrid)bean).isLevelIndented();
            levelIndented.setValue( new Boolean(boolVal));
            custLevelIndented.repaint();

           // Node width is loaded after level indenting, following the same order as the rows on
           // the page.
           intVal = ((JCHiGrid)bean).getNodeWidth();
            nodeWidth.setValue( new Integer(intVal));
            custNodeWidth.repaint();            

            boolVal = ((JCHiGrid)bean).isPrintFoldersAndConnections();
            printFoldersAndConnections.setValue( new Boolean(boolVal));
            custPrintFoldersAndConnections.repaint();

            intVal = ((JCHiGrid)bean).getPrintFormat();
            printFormat.setValue( new Integer(intVal));
            custPrintFormat.repaint();

            boolVal = ((JCHiGrid)bean).isRowtipVisible();
            rowtipVisible.setValue( new Boolean(boolVal));
            custRowtipVisible.repaint();

            // Row selection mode is read as an int code, like the other choice properties.
            intVal = ((JCHiGrid)bean).getRowSelectionMode();
            rowSelectionMode.setValue( new Integer(intVal));
            custRowSelectionMode.repaint();            

            boolVal = ((JCHiGrid)bean).isSortIconsVisible();
            sortIconsVisible.setValue( new Boolean(boolVal));
            custSortIconsVisible.repaint();            

            intVal = ((JCHiGrid)bean).getVerticalScrollbarDisplay();
            vSBDisplay.setValue( new Integer(intVal));
            custVSBDisplay.repaint();
        }
    }
}
