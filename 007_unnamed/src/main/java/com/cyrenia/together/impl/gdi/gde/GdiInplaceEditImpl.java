package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.patches.Scroller;
import com.cyrenia.together.component.twl.TwlElement;
import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.agk.View;
import com.cyrenia.together.impl.gdi.agk.ZoomableLabel;
import com.cyrenia.together.service.gdi.GdiInplaceEdit;
import com.cyrenia.together.service.gdi.TwlElementEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.Dictionary;

import javax.swing.JComponent;

/**
 * Manages a single inplace editor component for a diagram. Starting a new edit cancels the current
 * one.
 */
public class GdiInplaceEditImpl implements GdiInplaceEdit {

	public Diagram myDiagram = null;
	public TwlElementEditor myEditor = null;
	public TwlElement myEditingElement = null;
	public Component myEditorComponent = null;
	public boolean myEditing = false;

	public GdiInplaceEditImpl(Diagram diagram) {
		myDiagram = diagram;
	}

	public void cancelEditing() {
		if ( isEditing() == false ) {
			return;
		}
		hideInplaceEditor(myEditorComponent);
		myEditing = false;
		myEditingElement = null;
	}

	/**
	 * Returns an element that is currently edited. 
	 * @return the element passed to the last startEditing() call, 
	 * or null after stopEditing() or cancelEditing().
	 */
	public TwlElement getEditingElement() {
		return myEditingElement;
	}

	/**
	 * Returns a dictionary with the element's text properties for inplace editing.
	 * @param element the element that should return the text properties.
	 * @return a dictionary with the element's inplace properties.
	 */
	public Dictionary getInplaceProperties(TwlElement element) {
		// Throws ClassCastException unless the element is a DiagramNode.
		return ((DiagramNode)element).getInplaceProperties();
	}


	/**
	 * Returns the installed editor for text properties.
	 * @return the editor for inplace editing.
	 */
	public TwlElementEditor getTwlElementEditor() {
		return myEditor;
	}

	/**
	 * Removes an inplace editor from its parent.
	 * @param c the inplace editor.
	 */
	public void hideInplaceEditor(Component c) {
		if ( c.getParent() != null ) {
			Container parent = c.getParent();
			// Focus is checked before removal so that it can be returned to the diagram rather
			// than lost.
			boolean hasFocus    = c  instanceof JComponent ? 
								  ((JComponent)c).hasFocus() : 
								  false;
			parent.remove(c);
			parent.repaint();
			if ( hasFocus ) {
				myDiagram.requestFocus();
			}
		}
	}

	/**
	 * Checks is an item is under editing.
	 * @return true if an item is being edited, false otherwise.
	 */
	public boolean isEditing() {
		return myEditing;
	}

	/**
	 * Installs a new editor as the default for text properties.
	 * @param editor the editor for inplace editing.
	 */
	public void setTwlElementEditor(TwlElementEditor editor) {
		myEditor = editor;
	}

	/**
	 * Sets the passed inplace editor to its correct position and size and, 
	 * if possible, to its font size, and adds it on top of the view.
	 * @param editor the editor for inplace editing.
	 * @param element the element being edited.
	 * @return true if an item to be edited is visible, false otherwise.
	 */
	public boolean showInplaceEditor(Component editor, TwlElement element) {
		//
		// 1. get current component from diagram 
		// 2. set editor location and size.
		//
		View view = myDiagram.getView();
		if (view == null) {
			return false;
		}

		Item item = ((DiagramNode)element).getItem();
		if (!(item instanceof ZoomableLabel)) {
			return false;
		}
		ZoomableLabel label = (ZoomableLabel)item;

		Font font = label.getFont();
		if (view.getTransformer() != null) {
			float zoom = view.getTransformer().getYZoom();
			int size = (int)(zoom * font.getSize());
			// Editing is refused when the zoomed font would be 4 points or smaller. For example,
			// at zoom 0.5 a 9-point font becomes 4.
			if (size <= 4) {
				return false;
			}
			// A font at zoom 1.0 is used as it is, without requesting a resized one.
			if (zoom != 1.0F) {
				font = label.getFont(size);
			}
		}

		Rectangle labelRect = new Rectangle();
		label.labelBox(labelRect, view.getTransformer());
	
		// retrieve bounds of the item
		Rectangle nodeRect = item.bounds(view.getTransformer());

		// let's do a little of an advanced text placing
		
		FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(font);
			  	
		int lx = labelRect.x;
		int ly = labelRect.y;
		int lh = labelRect.height;
	
		int nx = nodeRect.x;
		int ny = nodeRect.y;
		int nw = nodeRect.width;
		int nh = nodeRect.height;
		if (label instanceof GraphTextArea) { 
			// TA
			nh = (nh > fm.getHeight() + fm.getDescent()) ? 
					nh : 
					fm.getHeight() + fm.getDescent();
			ny += fm.getDescent() + fm.getHeight()/6;
		} 
		else {
			// EL 
			ny = ly + lh - nh + fm.getDescent() + fm.getHeight()/6;
			nh = fm.getHeight() + fm.getDescent();
		}
		// The editor starts at whichever is further left, the node or the shifted label. Its width
		// is extended by the same amount so the right edge stays in place.
		nx = (nx < lx + label.getXShift()) ? nx : lx + label.getXShift();
		nw = nw - (nx - nodeRect.x); 
	
		// check if there is any containment
		if(view.getParentContainer() instanceof Scroller) {
			Scroller scroller = (Scroller)view.getParentContainer() ;
			// Scroll offsets are subtracted because the editor is placed in the scroller's parent,
			// not in the scrolled view.
			nx -= scroller.getHAdjustable().getValue() ;
			ny -= scroller.getVAdjustable().getValue() ;
	 
			Dimension viewportSize = scroller.getViewportSize() ;
			// The width is clipped so that the editor does not extend past the visible viewport.
			if(viewportSize.width < nx + nw) {
				nw = viewportSize.width - nx ;
			}
		}

		editor.setBounds(nx, ny, nw, nh);
		editor.setFont(font);

		Container p = view.getParentContainer().getParent();
		p.add(editor, 0 /* on top of z-order */);
		// a BorderLayout takes a component added without a place for its center, in the view's
		// stead, and stretched the editor over the diagram at the next layout: the view stays its center
		if (p.getLayout() instanceof BorderLayout)
			((BorderLayout) p.getLayout()).addLayoutComponent(view.getParentContainer(), BorderLayout.CENTER);
		
		return true;
	}

	/**
	 * Starts inplace editing of one element.
	 * @param element the element that inplace editor is assigned to.
	 */
	public void startEditing(TwlElement element) {
		if ( myEditor == null ) {
			return;
		}
		if ( isEditing() == true ) {
			cancelEditing();
		}
		myEditorComponent = myEditor.getEditorComponent(myDiagram, element);
		if ( myEditorComponent == null ) {
			return;
		}
		// Editing is marked as started only when showInplaceEditor has shown the editor.
		if ( showInplaceEditor(myEditorComponent, element) == false ) {
			return;
		}
		myEditingElement = element;
		myEditing = true;
	}
	
	/**
	 * Stops the inplace editing of an element by removing the editor. 
	 * @return true.
	 */
	public boolean stopEditing() {
		if (isEditing() == false) {
			// Calling this when no edit is active returns true and does nothing else.
			return true;
		}
		hideInplaceEditor(myEditorComponent);
		myEditing = false;
		myEditingElement = null;

		return true;
	}

}
