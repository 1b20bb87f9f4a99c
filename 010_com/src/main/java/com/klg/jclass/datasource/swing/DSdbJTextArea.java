/*
 * Shows one bound column's value for the current row in a text area and writes edits back through
 * an inner FieldDataBinding. The binding pushes values in through refreshCell. The text is saved
 * on focus loss, on Ctrl-Enter and whenever the binding calls saveCell. When no data is available,
 * the area sizes and paints itself around a fixed placeholder string instead of its text.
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

import javax.swing.JTextArea;

public class DSdbJTextArea extends JTextArea implements
                                                FocusListener,
                                                KeyListener {

 /*
  * Component that updates itself with data from a bound column
  * and displays the column value for the current row.
  */
  FieldDataBinding fieldBinding;

	/**
	 * Set while focusLost is saving, so a nested focus loss during that save returns without
	 * saving again.
	 */
	private boolean focusRequested = false;

 /*
  * Values necessary to calculate the preferred size
  */
	protected static final String nullDatabindingText = "DSdbJTextArea";
  /**
   * Margin in pixels added on each side of the placeholder when sizing and painting.
   */
  protected int textMargin = 2;

 /**
  * Default constructor
  */
	public DSdbJTextArea() {
		super("");

  	// The binding is created before the listeners are added, so focus and key handlers always find
  	// it.
  	fieldBinding = new FieldDataBinding();

		addFocusListener(this);
		addKeyListener(this);
  }

	/**
	 * Each convenience constructor runs the default constructor first and then binds the column.
	 */
	public DSdbJTextArea(BindingModel binding, String columnName) {
		this();
    setDataBinding(binding, columnName);
  }

  public DSdbJTextArea(DataModel dm, MetaDataModel mdm, String columnName) {
		this();
    setDataBinding(dm, mdm, columnName);
  }

	public void focusGained(FocusEvent fe) {
  }

 /*
  * We're ready to save the changes back to the data provider.
  * A flag guards against re-entrant saves.
  */
	public void focusLost(FocusEvent fe) {
	  if(focusRequested)
      return;
    focusRequested = true;

    fieldBinding.convertAndSaveItem(getText());
    focusRequested = false;
  }

	public String getDataBinding()  {
		return fieldBinding.getDataBinding();
  }

  /**
   * Minimum equals preferred, so a layout never shrinks the area below its preferred size.
   */
  public Dimension getMinimumSize() {
		return getPreferredSize();
  }

	public Dimension getPreferredSize() {
    Dimension textDim = super.getPreferredSize();

    // When unbound, the size ignores the text: it is the placeholder's width and one line's
    // height, each plus twice textMargin.
    if(!fieldBinding.isDataAvailable()) {

      FontMetrics fm = getFontMetrics(getFont());

      textDim = new Dimension(fm.stringWidth(nullDatabindingText) + textMargin * 2,
                              fm.getHeight() + textMargin * 2);
    }
    return textDim;
  }

 /*
  * Check for commit key combination: Ctrl-Enter
  */
	public void keyPressed(KeyEvent e) {
    if(e.getKeyCode() == KeyEvent.VK_ENTER && e.isControlDown()) {
      fieldBinding.convertAndSaveItem(getText());
    }
  }

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

 /**
  *	Draw a message if there is no DataBinding; otherwise, default
  * paint method.
	  */
	public void paint(Graphics g) {
		// Unbound painting draws only the placeholder, centred in the clip; with a clip width of
		// 200 and a preferred width of 100 it starts at x 52.
		if (fieldBinding.isDataAvailable())
			super.paint(g);
		else {
			FontMetrics fm = g.getFontMetrics();
			Rectangle clip = g.getClipBounds();
			Dimension dim = getPreferredSize();

			g.drawString(nullDatabindingText,
					textMargin + ((clip.width - dim.width) / 2),
					textMargin + fm.getLeading() + fm.getAscent() + ((clip.height - dim.height) / 2));
		}
	}

  public void setDataBinding(BindingModel bm, String columnName) {
    fieldBinding.setDataBinding(bm, columnName);
  }

	public void setDataBinding(DataModel dm, MetaDataModel mdm, String columnName) {
    fieldBinding.setDataBinding(mdm.getBinding(), columnName);
  }

  public void setDataBinding(DataModel dm, String dataBinding) {
    fieldBinding.setDataBinding(dm, dataBinding);
  }

  public void setDataBinding(String dataBinding) {
    fieldBinding.setDataBinding(dataBinding);
  }


 class FieldDataBinding extends com.klg.jclass.datasource.util.FieldDataBinding {

  public FieldDataBinding() {
    super(DSdbJTextArea.this);
  }

   /**
    * A null value, or one whose string form is null, clears the text.
    */
   protected void refreshCell(Object cellData) {
     if(cellData == null || cellData.toString() == null)
       DSdbJTextArea.this.setText("");
     else
       DSdbJTextArea.this.setText(cellData.toString());
   }

   /**
    * Saves the current text and reports success unconditionally.
    */
   protected boolean saveCell() {
     this.convertAndSaveItem(DSdbJTextArea.this.getText());
     return true;
   }

  } // End class FieldDataBinding

} // End class DSdbJTextArea
