package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.openapi.util.enum_.SingleEnumeration;
import com.cyrenia.together.component.twl.TwlElement;
import com.cyrenia.together.service.gdi.GdiDiagram;
import com.cyrenia.together.service.gdi.GdiDiagramEvent;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.util.Enumeration;

/**
 * Mutable event passed to the diagram. Callers fill only the fields that apply; the rest stay
 * null, zero or false.
 */
public class GdiDiagramEventImpl implements GdiDiagramEvent {

	public Diagram myDiagram = null;
	public Component myComponent = null;
	public TwlElement myTwlElement = null;
	public TwlElement myLinkSourceElement = null;
	public TwlElement myLinkDestinationElement = null;
	public Point myPoint = null;
	public Point myLinkSourcePoint = null;
	public Point myLinkDestinationPoint = null;
	public int myKeyCode;
	public char myKeyChar;
	/**
	 * This field holds the value returned by getModifiers.
	 */
	public int myModifieres;
	public String myPosition;
	public boolean isNearLinkSource = false;
	public boolean isNearLinkDestination = false;
	public boolean isOnlyDiagramSelected = false;
	public MoveResizeInteractor myMoveResizeInteractor;
	public int myMoveResizeDx, myMoveResizeDy;
	public Point myMoveResizePoint;
	public InputEvent myAWTEvent;

	public GdiDiagramEventImpl(Diagram diagram) {
		myDiagram = diagram;
	}
	
	public GdiDiagramEventImpl(Diagram diagram, boolean aIsOnlyDiagramSelected) {
		myDiagram = diagram;
		isOnlyDiagramSelected = aIsOnlyDiagramSelected;
	}

	/**
	 * Consuming has effect only when an AWT event is attached; otherwise the call does nothing.
	 */
	public void consume() {
		if (myAWTEvent != null) {
			myAWTEvent.consume();
		}
	}

	/**
	 * Does nothing unless setMoveResizeInteractor supplied an interactor. It moves the selection
	 * by the stored offsets.
	 */
	public void doMoveResize() {
		if (myMoveResizeInteractor != null) {
			myMoveResizeInteractor.moveSelectedItems( myMoveResizeDx,
			                                          myMoveResizeDy,
			                                          myMoveResizePoint);
		}
	}



	/**
	 * Returns an enumeration for the currently selected elements.
	 * It may take some time to calculate this information, so call this operation only
	 * if this information is needed.
	 * @return an enumeration with the selected elements.
	 */
	public Enumeration elements() {
		// When this is set, the event reports the diagram alone and ignores the current selection.
		if (isOnlyDiagramSelected) {
			return new SingleEnumeration(myDiagram);
		}
		else {
			return myDiagram.getSelection().elements();
		}
	}

	/**
	 * Returns the component that caused this event or null if this information
	 * is not available.
	 * @return the component that caused this event.
	 */
	public Component getComponent() {
		return myComponent;
	}

	/**
	 * Returns the diagram, which will dispatch the returned event.
	 * @return the diagram.
	 */
	public GdiDiagram getDiagram() {
		return (GdiDiagram)myDiagram;
	}

	/**
	 * Returns the GDI element that caused this event or null if this information
	 * is not available.
	 * @return the gdi element that caused this event.
	 */
	public TwlElement getElement() {
		return myTwlElement;
	}

	/**
	 * Returns the character corresponding to the key that fired the event.
	 * @return the character corresponding to the key that fired the event.
	 */
	public char getKeyChar() {
		return myKeyChar;
	}

	/**
	 * Returns the integer keyCode associated with the key in this event.
	 * @return the integer keyCode associated with the key in this event.
	 */
	public int getKeyCode() {
		return myKeyCode;
	}

	/**
	 * Returns the destination element for the link rerouting.
	 * @return the destination element.
	 */
	public TwlElement getLinkDestinationElement() {
		return myLinkDestinationElement;
	}

	/**
	 * Returns the destination point for the link rerouting.
	 * @return the destination point.
	 */
	public Point getLinkDestinationPoint() {
		return myLinkDestinationPoint;
	}

	/**
	 * Returns the source element for the link rerouting.
	 * @return the source element.
	 */
	public TwlElement getLinkSourceElement() {
		return myLinkSourceElement;
	}

	/**
	 * Returns the source point for the link rerouting.
	 * @return the source point.
	 */
	public Point getLinkSourcePoint() {
		return myLinkSourcePoint;
	}

	/**
	 * Returns the modifiers associated with the event.
	 * @return the modifiers associated with the event.
	 */
	public int getModifiers() {
		return myModifieres;
	}

	/**
	 * Returns the location that caused this event, or null if this information
	 * is not available.
	 * @return the point that caused this event.
	 */
	public Point getPoint() {
		return myPoint;
	}

	/**
	 * Returns the relative position part of the slot.
	 * @return the position.
	 */
	public String getPosition() {
		return myPosition;
	}

	/**
	 * Checks if the event has been consumed before.
	 * @return true if the event has been consumed, false otherwise.
	 */
	public boolean isConsumed() {
		// An event without an attached AWT event always reports that it is not consumed.
		if (myAWTEvent != null) {
			return myAWTEvent.isConsumed();
		}
		else {
			return false;
		}
	}

	/**
	 * Checks if destination point is near destination link node.
	 * @return true if point near link, false otherwise.
	 */
	public boolean isNearLinkDestination() {
		return isNearLinkDestination;
	}

	/**
	 * Checks if source point is near source link node.
	 * @return true if point near link, false otherwise.
	 */
	public boolean isNearLinkSource() {
		return isNearLinkSource;
	}

	public void setAWTEvent(InputEvent anEvent) {
		myAWTEvent = anEvent;
	}

	public void setComponent(Component component) {
		myComponent = component;
	}

	public void setElement(TwlElement element) {
		myTwlElement = element;
	}

	public void setIsNearLinkDestination(boolean is) {
		isNearLinkDestination = is;
	}

	public void setIsNearLinkSource(boolean is) {
		isNearLinkSource = is;
	}

	public void setKeyChar(char c) {
		myKeyChar = c;
	}

	public void setKeyCode(int keyCode) {
		myKeyCode = keyCode;
	}

	public void setLinkDestinationElement(TwlElement destination) {
		myLinkDestinationElement = destination;
	}

	public void setLinkDestinationPoint(Point destination) {
		myLinkDestinationPoint = destination;
	}

	public void setLinkSourceElement(TwlElement source) {
		myLinkSourceElement = source;
	}

	public void setLinkSourcePoint(Point source) {
		myLinkSourcePoint = source;
	}

	public void setModifiers(int modifiers) {
		myModifieres = modifiers;
	}

	public void setMoveResizeInteractor( MoveResizeInteractor anInteractor,
	                                     int aDx,
	                                     int aDy,
	                                     Point aPoint) {
		myMoveResizeInteractor = anInteractor;
		myMoveResizeDx = aDx;
		myMoveResizeDy = aDy;
		myMoveResizePoint = aPoint;
	}

	public void setPoint(Point p) {
		myPoint = p;
	}

	public void setPosition(String aPos) {
		myPosition = aPos;
	}
}
