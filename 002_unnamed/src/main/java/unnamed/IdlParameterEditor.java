/*
 * Edits the IDL settings of each parameter of one member through a modal dialog that holds a tree
 * table. doAction reads the member's $parameter properties and builds a fresh ParameterTreeModel
 * with one row per parameter. It then shows the dialog, and because the dialog is modal the call
 * blocks until a button disposes it. actionPerformed records whether OK was pressed, and only then
 * are the rows written back to the member. The inline editor itself only displays a fixed prompt
 * text.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.inspector.util.editors.ExtendedEditor;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingStringEditor;
import com.cyrenia.openapi.ide.window.IdeDialogButtonGroup;
import com.cyrenia.openapi.ide.window.IdeDialogButtonPanel;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.util.ui.DialogHelper;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;

// Editor for editing parameter properties

public class IdlParameterEditor extends ExtendedEditor implements ActionListener {
    
    /**
     * The button text is shown by this editor, which is the same instance the superclass uses.
     */
    public SwingStringEditor valueEditor= new SwingStringEditor();
    /**
     * Set by doAction and cleared to null when either button closes it.
     */
    public JDialog dialog;
    
    public RwiMember member;
    public ParameterTreeModel model;
    /**
     * Reset to false before each dialog opens and set only by the ok command, so a cancel discards
     * the edits.
     */
    private boolean accepted;
    
    public IdlParameterEditor(RwiElement element)
    {
        // Delegates so that one SwingStringEditor instance is passed to the superclass and also
        // kept in valueEditor.
        this(element, new SwingStringEditor());
    }
    
    private IdlParameterEditor(RwiElement element, SwingStringEditor editor)
    {
        super(editor);
        valueEditor = editor;
        valueEditor.setValue("Click button to edit IDL parameters");
        // The element must be an RwiMember, otherwise this cast throws.
        this.member=(RwiMember)element;
    }
    
    /**
     * The two buttons are told apart by their ok and cancel command strings, and any other command
     * is ignored.
     */
    public void actionPerformed(ActionEvent actionevent) {
        String actionCommand = actionevent.getActionCommand();

        // Both buttons close the dialog; edits are written back in doAction only after OK.
        if ("cancel".equals(actionCommand)) {
            dialog.dispose();
            dialog = null;
            return;
        }
                
        if ("ok".equals(actionCommand)) {
            accepted = true;
            dialog.dispose();
            dialog = null;
            return;
        }
    }   
    
    public void loadParameters(Vector list)
    {
        // Each call replaces the previous model, so rows do not pile up across openings. Every
        // list element must be an RwiProperty whose subproperties carry $name and $type.
        model = new ParameterTreeModel();
        for (Enumeration e= list.elements(); e.hasMoreElements(); )
        {
            RwiPropertyMap subproperty = ((RwiProperty)e.nextElement()).getSubproperties();
            String name = subproperty.getProperty("$name");
            String type = subproperty.getProperty("$type");
            model.addParameter(name,type,member);
        }
    }
    
    private JPanel createButtonPanel() {
        // Both buttons report to this editor's actionPerformed.
        JButton jbutton = (JButton)IdeWindowManagerAccess.getWindowManager().setupStandardButton(new JButton(), "cancel");
        jbutton.addActionListener(this);
        JButton jbokb = (JButton)IdeWindowManagerAccess.getWindowManager().setupStandardButton(new JButton(), "ok");
        jbokb.addActionListener(this);
        IdeDialogButtonGroup group = IdeAccess.getWindowManager().createButtonGroup();
        group.add(jbokb);
        group.add(jbutton);
        
        return new IdeDialogButtonPanel(group);
    }
   
    private JPanel createParameterPanel() {
        
        // A one-by-one grid lets the scroll pane fill the titled panel.
        JPanel panel = new JPanel(new GridLayout(1,1));
        panel.setBorder(BorderFactory.createTitledBorder("Parameters"));
        panel.add(new JScrollPane(new TreeColors(model,true)));
        
        return panel;
    }
    
    public void doAction() {
        
        super.doAction();
        
        Vector list = collectParameters();
        loadParameters(list);
        // Cleared before the dialog opens, so an OK from an earlier opening cannot save this one's
        // edits.
        accepted = false;
        
        dialog = IdeAccess.getWindowManager().createDialog(null);
        DialogHelper.bindEscapeKeyAction(dialog, this);
        DialogHelper.bindEnterKeyAction(dialog, this);
        
        dialog.getContentPane().add(createParameterPanel(),"Center");
        dialog.getContentPane().add(createButtonPanel(),"South");
      
        dialog.setModal(true);
        dialog.setTitle("IDL parameters");
        dialog.pack();
        dialog.setResizable(false);
        // Being modal, this blocks until a button disposes the dialog, so the save loop below sees
        // the final accepted value.
        dialog.setVisible(true);
    
        // Save it here when done
        for (Enumeration e = ((DefaultMutableTreeNode)model.getRoot()).children(); accepted && e.hasMoreElements();)
        {
           // Only the root's direct children are visited, and each holds one ParameterRow that
           // writes its cells under its own key prefix.
           DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.nextElement();
           ParameterRow param = (ParameterRow)node.getUserObject();
           param.saveToMember();
        }
    }   
    
    public Vector collectParameters()
    {
        Vector list = new Vector();
        // Every $parameter property of the member is gathered in enumeration order, which becomes
        // the row order.
        for (RwiPropertyEnumeration e = ((RwiPropertyMap)member).properties("$parameter"); e.hasMoreElements();)
        {            
            list.addElement(e.nextRwiProperty());
        }
        
        return list;
    }
}
