/*
 * A Swing text field bound to one column of a data source through the inner FieldDataBinding. The
 * binding pushes values in by calling refreshCell, which shows null as empty text. The field's
 * text goes back through convertAndSaveItem when Enter is pressed, when focus is lost, or when the
 * binding asks through saveCell. While no data is available, normal painting is skipped and a
 * fixed placeholder label is drawn instead, sized by getPreferredSize.
 */
package com.klg.jclass.datasource.swing;

import com.klg.jclass.datasource.BindingModel;
import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.MetaDataModel;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

public class DSdbJTextField extends JTextField implements FocusListener, KeyListener {
    FieldDataBinding fieldBinding;
    /**
     * Set while focusLost is saving, so a focus loss raised during that save returns at once
     * instead of saving again.
     */
    private boolean focusRequested = false;
    protected static final String nullDatabindingText = "DSdbJTextField";
    /**
     * Pixels of padding added on each side of the placeholder label, both across and down.
     */
    protected int textMargin = 2;

    public DSdbJTextField() {
    	super("");
        fieldBinding = new FieldDataBinding();
        addFocusListener(this);
        addKeyListener(this);
    }
    
    public DSdbJTextField(BindingModel b, String columnName) {
        this();
        fieldBinding.setDataBinding(b, columnName);
    }
    
    public void focusGained(FocusEvent e) {
    }
    
    public void focusLost(FocusEvent e) {
        if (focusRequested) {
        	return;
        }
        focusRequested = true;
        //this is the same code as in saveCell().
        fieldBinding.convertAndSaveItem(getText());
        focusRequested = false;
    }
    
    public String getDataBinding() {
        return fieldBinding.getDataBinding();
    }
    
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        // Without data the columns setting is ignored. Example: a label 90 pixels wide with a font
        // height of 15 gives 94 by 19.
        if (!fieldBinding.isDataAvailable()) {
            //don't want the number of columns to take effect if we don't have
            //a model linked to this
            FontMetrics fm = getFontMetrics(getFont());
            d = new Dimension(fm.stringWidth(nullDatabindingText)+2*textMargin,
                              fm.getHeight()+2*textMargin);
        }
        return d;
    }
    
    public void keyPressed(KeyEvent ke) {
        // Enter writes the text at once, without waiting for focus to leave.
        if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
            fieldBinding.convertAndSaveItem(getText());
        }
    }
    
    public void keyReleased(KeyEvent ke) {
    }
    
    public void keyTyped(KeyEvent ke) {
    }
    
    public void paint(Graphics gc) {
        if (fieldBinding.isDataAvailable()) {
            super.paint(gc);
        } else {
            FontMetrics fm = gc.getFontMetrics();
            Rectangle r = gc.getClipBounds();
            Dimension d = getPreferredSize();
            // Centres the label in the clip area. With a 120-pixel clip and a 94-pixel preferred
            // width, x is 2 + (120 - 94) / 2 = 15.
            gc.drawString(nullDatabindingText,
                          textMargin+(r.width-d.width)/2,
                          textMargin+fm.getLeading()+fm.getAscent()+(r.height-d.height)/2);
        }
    }
    
    public void setDataBinding(BindingModel b, String columnName) {
        fieldBinding.setDataBinding(b, columnName);
    }

    public void setDataBinding(DataModel dataModel, MetaDataModel metaDataModel,
            String prop) {
        fieldBinding.setDataBinding(dataModel, metaDataModel, prop);
   }

    public void setDataBinding(String dataBinding) {
        fieldBinding.setDataBinding(dataBinding);
    }
    
    class FieldDataBinding extends com.klg.jclass.datasource.util.FieldDataBinding {
        public FieldDataBinding() {
            super(DSdbJTextField.this);
        }

        protected void refreshCell(Object item) {
            if (item == null || item.toString() == null) {
                DSdbJTextField.this.setText("");
            } else {
                DSdbJTextField.this.setText(item.toString());
            }
        }
        
        /**
         * Reports success whatever the save did.
         */
        protected boolean saveCell() {
        	convertAndSaveItem(DSdbJTextField.this.getText());
        	return true;
        }
    }
}
