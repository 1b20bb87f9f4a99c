/*
 * Swing panel for editing an ordered list of strings: a scrolling list above a text field and Add,
 * Change and Remove buttons. Selecting an entry copies it into the field, and each key event in
 * the field re-evaluates which buttons are enabled, comparing the field with the selected entry.
 * Add inserts the field text just after the selection unless an equal entry already exists, Change
 * replaces the selected entry, and Remove deletes it and moves the selection to a neighbour.
 * Subclasses can veto new text through checkNewValue and fill or read the list with addString,
 * getCount and getStringAt.
 */
package com.cyrenia.modules.qa.utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ListEditor extends JPanel implements ListSelectionListener, ActionListener {

    /////////////////////////// fields ///////////////////////////
    
    protected JList             list;
    /**
     * Field that calls back into this editor after each key event.
     */
    protected XTextField         text;
    protected JButton           add;
    protected JButton           chg;
    protected JButton           rem;
            
    protected DefaultListModel  model;
    protected JScrollPane       scroller;

    
    /**
     * Button with tight margins; all instances share one Insets object.
     */
    static private class SmallButton extends JButton {
        static Insets insets = new Insets(2, 9, 2, 9);
        public SmallButton(String text) {
            super(text);
            setMargin(SmallButton.insets);
        }
    }

    
    //  Special text field listening to key events;
    //  used to update the enabled state of the buttons on every key;
    static private class XTextField extends JTextField {
        private final ListEditor editor;
        
        XTextField(ListEditor editor) {
            this.editor = editor;
        }
        /**
         * Enabling runs after the superclass has handled the key, so it sees the updated text.
         */
        protected void processKeyEvent(KeyEvent e) {
            super.processKeyEvent(e);
            this.editor.enableButtons();
        }
    }

    
    /////////////////////////// methods //////////////////////////

    public ListEditor() {
        super();
        init();
    }

    
    /**
     * Dispatches on which button fired; each branch that changes the list ends with enableButtons
     * so the buttons match the new state.
     */
    public void actionPerformed(ActionEvent e) {
    
        if (e.getSource() == add) { 
        
            // Insert just after the selection: with index 2 selected the entry goes to 3, and with
            // nothing selected -1 + 1 puts it at the top.
            int idx = getSelectedIndex() + 1;                            
            
            String s = text.getText();
            
            if (!checkNewValue(s)) {
                text.requestFocus();
                return;
            }
            
            int pos;            
            // Exact, case-sensitive scan for an equal entry; pos ends at model.size() when none is
            // found.
            for (pos = 0; pos < model.size(); pos++) {
                if (model.getElementAt(pos).equals(s)) {
                    break;
                }
            }
            
            if ( pos >= model.size() ) {
	            model.add(idx, s);
	            // Selecting the new entry fires valueChanged, which copies it back into the field,
	            // so Add turns off.
	            list.setSelectedIndex(idx);
            } else {
                list.setSelectedIndex(pos);     // jump to existing one       
            }
            list.repaint();
            enableButtons();
                        
        } else if (e.getSource() == chg) { 
        
            int idx = getSelectedIndex();
            
            // Without a selection there is nothing to replace; the button is disabled then anyway.
            if (idx >= 0) {
            
	            String s = text.getText();
	            if (!checkNewValue(s)) {
	                text.requestFocus();
	                return;
	            }	            
	            
                model.setElementAt(text.getText(), idx);
                list.repaint();
                enableButtons();
            }
            
        } else if (e.getSource() == rem) { 
        
            int idx = getSelectedIndex();
            String s = text.getText();
            
            if (idx >= 0) {
                model.removeElementAt(idx);
                list.repaint();
                // Keeps the same index, or the new last one when the last entry went: removing
                // index 2 of 3 selects 1.
                if (model.getSize() > 0) {
	                list.setSelectedIndex(idx > model.getSize() - 1 
	                                      ? model.getSize() - 1
	                                      : idx); 
                }
                enableButtons(); 
            }
        }
    }

        
    /**
     * Appends at the end, without the duplicate scan or checkNewValue that Add applies.
     */
    public void addString(String el) {
        model.addElement(el);
    }
    

    /**  Callback for checking if <code>newValue</code> should be 
     *   added to list;
     *
     *   @return true if value should be added
     */
    protected boolean checkNewValue(String newValue) {
        return true;
    }
    
    /**
     * Add needs non-empty text that differs from the selected entry, or from the empty string when
     * nothing is selected; Change also needs a selection; Remove needs only a selection. With
     * "abc" selected and in the field, Add and Change are both off.
     */
    protected void enableButtons() {
    
        int idx = getSelectedIndex();
        
        String textInTextField = text.getText();
        String textInList = idx < 0 ? "" : model.elementAt(idx).toString();

        boolean textChanged = !textInList.equals(textInTextField);
        
        add.setEnabled(textChanged && textInTextField.length() > 0);
        chg.setEnabled(textChanged && textInTextField.length() > 0 && idx >= 0);
        rem.setEnabled(idx >= 0); 
    }


    public int getCount() {
        return model.getSize();
    }
    

    /**
     * First selected index or -1; single selection mode allows at most one.
     */
    private int getSelectedIndex() {
        int[] indices = list.getSelectedIndices();
        return indices.length > 0 ? indices[0] : -1;
    }
    
    
    /**
     * i must lie between 0 and getCount() - 1.
     */
    public String getStringAt(int i) {
        return model.getElementAt(i).toString();
    }
        
    
    /**
     * Called from the constructor, so an override runs before any subclass field initialisers.
     */
    protected void init() {
        
        model = new DefaultListModel();
        list = new JList(model);
        text = new XTextField(this);
        
        add = new SmallButton("Add");
        chg = new SmallButton("Change");
        rem = new SmallButton("Remove");
        add.addActionListener(this);
        chg.addActionListener(this);
        rem.addActionListener(this);

        JPanel btnPanel = new JPanel();
        btnPanel.setLayout(new BoxLayout(btnPanel, BoxLayout.X_AXIS));
        btnPanel.add(Box.createHorizontalGlue());
        btnPanel.add(add);
        btnPanel.add(chg);
        btnPanel.add(rem);
        btnPanel.add(Box.createHorizontalGlue());

        JPanel southPanel = new JPanel();
        southPanel.setLayout(new BorderLayout());
        southPanel.add(text, BorderLayout.NORTH);
        southPanel.add(btnPanel, BorderLayout.SOUTH);
        
        setLayout(new BorderLayout());
        scroller = new JScrollPane(list);
        add(scroller, BorderLayout.CENTER);
        add(southPanel, BorderLayout.SOUTH);
        
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);                        
        list.addListSelectionListener(this);
        
        // Initial state has an empty list and no selection, so every button starts disabled.
        enableButtons();
        
        // Keeps the scroll pane as wide as the panel, leaving its height unchanged.
        this.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                Rectangle r = ListEditor.this.getBounds();                
                Dimension d = ListEditor.this.scroller.getSize();
                d.width = r.width;
                ListEditor.this.scroller.setSize(d);
            }
        });        
    }
        

    /**
     * Overrides the container method of the same name, so on this panel it clears the list entries
     * and leaves the child components in place.
     */
    public void removeAll() {
        model.removeAllElements();
    }
    

    /**
     * Mirrors the selection into the field; with no selection the field is emptied.
     */
    public void valueChanged(ListSelectionEvent e) {
        int idx = getSelectedIndex();    
        text.setText(idx < 0 ? "" : model.elementAt(idx).toString());
        enableButtons();
    }
}
