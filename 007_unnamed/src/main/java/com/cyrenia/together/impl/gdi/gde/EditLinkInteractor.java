/*
 * Drags one handle of a selected graph link and shows the result as an XOR ghost until the mouse
 * is released. Presses and drags both run dragMouse, which erases the previous ghost, records the
 * new model-space point and draws the ghost again. On release, doIt applies the change and the
 * previous interactor is reinstalled. A dragged start or end point becomes a reroute request to
 * the diagram, and an interior handle is re-laid out against the links that share its end nodes.
 */
package com.cyrenia.together.impl.gdi.gde;

import COM.objectspace.jgl.Array;

import com.cyrenia.together.impl.gdi.agk.CheckItemCondition;
import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.agk.ManagerViewEvent;
import com.cyrenia.together.impl.gdi.agk.ManagerViewListener;
import com.cyrenia.together.impl.gdi.agk.Transformer;
import com.cyrenia.together.impl.gdi.agk.View;
import com.cyrenia.together.impl.gdi.agk.ViewInteractor;
import com.cyrenia.together.service.layout.LayoutFactory;
import com.cyrenia.together.service.layout.LayoutLink;
import com.cyrenia.together.service.layout.LayoutPoint;
import com.cyrenia.together.service.layout.Layouter;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;

public class EditLinkInteractor extends ViewInteractor implements MouseListener,
                                                                  MouseMotionListener,
                                                                  ManagerViewListener,
                                                                  KeyListener
{
	public GraphLinkSelection mySelection;
	/**
	 * Handle index: 0 marks the first point and 2*size-2 the last. calcNewLinkPosition receives
	 * index/2, with odd values flagged, so index 5 gives point index 2 and true.
	 */
	public int mySelectionIndex;
	public ViewInteractor myPrevInteractor;
	public Point myPoint; 
	public boolean isStartPoint = false;
	public boolean isEndPoint = false;
	/**
	 * Stays true until the first dragMouse step gets past layout. While it is true, no ghost is on
	 * screen, no undoable action is open, and a release is forwarded to the previous interactor.
	 */
	public boolean isFirst = true;
	public Diagram myDiagram;
	public int myXShift;
	public int myYShift;
	/**
	 * Press position, which setView turns into model coordinates; the whole-link shift of an
	 * unedited link is measured from it.
	 */
	public int myX;
	public int myY;
	/**
	 * Replaced on every successful drag step. It stays null unless an interior handle of an edited
	 * link is dragged, and drawGhostRel then draws nothing.
	 */
	public LayoutLink myGhostRel = LayoutFactory.getInstance().createLink();


	public EditLinkInteractor(GraphLinkSelection selection,
							  int selectionIndex,
							  Point point,
							  Diagram diagram,
							  ViewInteractor prevInteractor)
	{
		mySelection = selection;
		mySelectionIndex = selectionIndex;
		myPoint = point;
		myPrevInteractor = prevInteractor;
		myDiagram = diagram;
		
		if (mySelectionIndex == 0) {
			isStartPoint = true;
		}
		
		// With 4 points the last handle is 6; a link with a single point makes both flags true.
		if (mySelectionIndex == 2 * selection.getGraphLink().getPoints().size() - 2) {
			isEndPoint = true;
		}
		myX = point.x;
		myY = point.y;
	}


	/**
	 * Once a drag has begun, draws the ghost again after each paint so it stays on screen over the
	 * repainted diagram.
	 */
	public void afterPaint(ManagerViewEvent event)
	{
		if (isFirst) {
			return;
		}
		
		// setup painting
		Graphics g = event.getGraphics();
		if (g != null) {
			drawGhost(g);
		}
	}


	public void beforePaint(ManagerViewEvent event)
	{
	}


	/**
	 * Lays out the link together with its two end nodes and every other link that shares an end
	 * node with it, using layout options built from the diagram. Returns the layout link for
	 * graphRel with its new route, or null for a null link or when the layouter throws, so callers
	 * leave the link unchanged.
	 */
	public LayoutLink calcNewLinkPosition (GraphLink graphRel, 
										   int startPointIndex,
										   Point endPoint,
										   boolean isEndPointChanged)
	{
		if (graphRel == null) {
			return null;
		} 

		DiagramLink twlRel = graphRel.getLinkNode();

		// formiram 0-kontext
		Array pcsNodes = new Array();
		Array pcsRels = new Array();
		
		String layoutName = LayoutUtil.symLayout;
		
		// Only this call passes the handle's point index, the target point and the parity flag, so
		// this is the one link whose route follows the drag.
		LayoutLink pcRel1 = LayoutUtil.addRelForLayout (pcsRels, graphRel,
													  LayoutUtil.addNodeForLayout(pcsNodes, twlRel.getSourceNode(), true),
													  LayoutUtil.addNodeForLayout(pcsNodes, twlRel.getDestinationNode(), true),
													  true, true, startPointIndex, endPoint,
													  isEndPointChanged);
		// dobavim zamykajushie svyazi dlja dannogo otnoshenija
		for	(Enumeration links = myDiagram.getLinksEnum(); links.hasMoreElements(); ) {
			DiagramLink otherLink = (DiagramLink)links.nextElement();
			// Links missing either end node are skipped.
			if (otherLink != null &&
				otherLink.getSourceNode() != null &&
				otherLink.getDestinationNode() != null) 
			{
				GraphLink otherGraphRel = (GraphLink)otherLink.getItem();
				if (otherLink == twlRel) {
					continue;
				}
			
				// These are identity comparisons: a link is included if either of its ends is
				// either end of the edited link.
				if (otherLink.getSourceNode() == twlRel.getSourceNode() || 
				    otherLink.getSourceNode() == twlRel.getDestinationNode() || 
				    otherLink.getDestinationNode() == twlRel.getSourceNode() || 
				    otherLink.getDestinationNode() == twlRel.getDestinationNode()) 
				{
				    LayoutUtil.addRelForLayout (pcsRels, otherGraphRel,
				    						   LayoutUtil.addNodeForLayout(pcsNodes, otherLink.getSourceNode(), true),
				    						   LayoutUtil.addNodeForLayout(pcsNodes, otherLink.getDestinationNode(), true),
				    						   false, true);
				}
			}
		}	
		Layouter layouter = LayoutFactory.getInstance().createLayouter(
							LayoutUtil.createLayoutOptions (myDiagram, 3));
		try {
			layouter.doLayout(pcsNodes, pcsRels);
		}
		catch (Exception ex) {
			ex.printStackTrace(System.err);
			return null;
		}

		return pcRel1;
	}


	public void contentsChanged(ManagerViewEvent event)
	{
	}


	/**
	 * Start and end handles are not laid out here; the node under newPosition goes to the diagram
	 * in a reroute event. For interior handles, the new route is stored in the graph link, the
	 * diagram's links are laid out around it, and listeners hear of the new position and the
	 * reshape.
	 */
	public void doIt(GraphLink linkToReshape, 
		int reshapePointIndex, 
		Point newPosition, 
		MouseEvent mouseEvent) 
	{
		if (isStartPoint || isEndPoint) {
			//
			// diagram dispatch.
			//
			DiagramNode target;

			// get target element with respect to zoom.
			target = getTargetNode(newPosition, mouseEvent.getModifiers(), false);

			// fire event
			GdiDiagramEventImpl event = prepareDropEvent(target, mouseEvent.getModifiers());
			myDiagram.linkRerouted(event);
			return;
		}
		
		LayoutLink newPos = calcNewLinkPosition(linkToReshape, mySelectionIndex / 2, newPosition, mySelectionIndex % 2 == 1);
		// A failed layout leaves the link as it was and fires no events.
		if (newPos == null) {
			return;
		}
		
		LayoutUtil.setPointsToGraphLink(linkToReshape, newPos);
		LayoutUtil.doLinksLayout(myDiagram, 
			 	             	 linkToReshape, 
				                 true);
		// the new route is stored, as a moved node's place is (MoveResizeInteractor.markLayouted)
		myDiagram.fireTwlPositionChanged(linkToReshape.getLinkNode(), linkToReshape.getLinkNode().getPosition());
		GdiDiagramEventImpl event = new GdiDiagramEventImpl(myDiagram);
		event.setModifiers(mouseEvent.getModifiers());
		myDiagram.elementsReshaped(event);
	}
	
	
	/**
	 * Mouse coordinates are inverse-transformed, so myPoint and the shift are in model coordinates
	 * like the link's points.
	 */
	private void dragMouse(MouseEvent mE)
	{
		 int x = mE.getX();
		 int y = mE.getY();
		
		 // The undoable action opens on the first drag step that succeeds and is closed in
		 // mouseReleased, but only if a drag happened.
		
		 LayoutLink pcRel = null;
		
		 Point newPoint = new Point(x, y);
		
		 if (getTransformer() != null) {
			getTransformer().inverse(newPoint);
		}
		
	 	 if (!isEndPoint && !isStartPoint &&	
			 mySelection.getGraphLink().isEdited()) 
		 {
			pcRel = calcNewLinkPosition(mySelection.getGraphLink(), mySelectionIndex / 2, newPoint, mySelectionIndex % 2 == 1);
			// Returning before the erase below keeps the last ghost on screen, so it still matches
			// what the next XOR draw will remove.
			if (pcRel == null) {
				return;
			}
			
		 }	
		 if (!isFirst) {
			 // Under XOR, drawing the same lines twice removes them, so the old ghost must be
			 // drawn while myPoint, the shift and myGhostRel still hold their previous values.
			 drawGhost();
		 }
		 myPoint.x = newPoint.x;
		 myPoint.y = newPoint.y;
		 if (!mySelection.getGraphLink().isEdited()) {
		 	// Example with no transformer: press at (100, 40) and drag to (130, 55), and the shift
		 	// is (30, 15), so every ghost point of an unedited link is drawn that far off.
		 	myXShift = newPoint.x - myX;
		 	myYShift = newPoint.y - myY;
		 }
		
		 // Scrolling takes the untransformed mouse position.
		 scrollIfOutOfScreen (getView(), new Point (x, y));
			
		 if (isFirst) {
			 // a new undoble action begins
			 getManager().startUndoable();
		      isFirst = false;
		 }
		 myGhostRel = pcRel;
		 drawGhost();
	}
	
	
	/**
	 * An item marked $toFocus is focused without asking the diagram. Any other node is focused
	 * only if the diagram reports the reroute valid; otherwise the focus is cleared.
	 */
	private void drawFocusedTarget(Point point, int modifiers)
	{
		DiagramNode element;

		// get target element with respect to zoom.
		element = getTargetNode(point, modifiers, true);

		// is drop approved by diagram?
		GdiDiagramEventImpl event = prepareDropEvent(element, modifiers);
		if (element != null &&
			element.getItem().getProperty("$toFocus") != null)
		{
			getManager().setFocusedSelection(getView(), element.getItem());
		}
		else if (element != null && 
				 myDiagram.isValidLinkReroute(event)) 
		{
			getManager().setFocusedSelection(getView(), element.getItem());
		}
		else {
			getManager().setFocusedSelection(getView(), null);
		}
	}


	/**
	 * Gets its own graphics from the view and disposes of it after drawing, for use outside a
	 * paint event.
	 */
	public void drawGhost()
	{
		if (getView() == null) {
			return;
		}
		if (myDiagram == null) {
			return;
		}
		// create graphics
		Graphics g = getView().getViewGraphics();
		// draw
		drawGhost(g);
		// release the graphics
		g.dispose();
	}


	/**
	 * Start and end handles show one line from the neighbouring point to myPoint. An unedited link
	 * is drawn as its whole polyline moved by the shift, and an edited link shows the route in
	 * myGhostRel. Points are copied before transforming, so the link's own points stay in model
	 * coordinates.
	 */
	public void drawGhost(Graphics g)
	{
		if(getView() == null) {
			return;
		}
		
		g.setXORMode(new Color(255, 255, 255));
		Transformer tr;

		tr = getTransformer();

		GraphLink link = mySelection.getGraphLink();
		if (isStartPoint) 
		{
			Point p1 = (Point)(link.getPoints().elementAt(1));
			if (tr != null) {
				p1 = tr.copyAndApply(p1);
			}
			
			Point p2 = myPoint;
			if (tr != null) {
				p2 = tr.copyAndApply(p2);
			}
			
			g.drawLine(p1.x, p1.y, p2.x, p2.y);
		}
		else if (isEndPoint) 
		{
			// size - 2 is the point before the last, the neighbour of the end handle.
			int pos = link.getPoints().size() - 2;
			Point p1 = (Point)(link.getPoints().elementAt(pos));
			if (tr != null) {
				p1 = tr.copyAndApply(p1);
			}
			
			Point p2 = myPoint;
			if (tr != null) {
				p2 = tr.copyAndApply(p2);
			}
			
			g.drawLine(p1.x, p1.y, p2.x, p2.y);
		}	
		else {
			if (!mySelection.getGraphLink().isEdited()) {
				Enumeration points = mySelection.getGraphLink().getPoints().elements();
				 
				Point point1 = (Point)points.nextElement();
				point1 = new Point(point1.x + myXShift, point1.y + myYShift);
				if (tr != null) {
					point1 = tr.copyAndApply(point1);
				}
				
				while (points.hasMoreElements()) {
					Point point2 = (Point)points.nextElement();
					point2 = new Point(point2.x + myXShift, point2.y + myYShift);
					if (tr != null) {
						point2 = tr.copyAndApply(point2);
					}
					// The shift is applied before the transform, since it was measured in
					// untransformed coordinates.
					g.drawLine(point1.x, point1.y, point2.x, point2.y);
			    point1 = point2;
				}			
			}
			else {
				drawGhostRel (g, tr);
			}
		}

	}
	

	public void drawGhostRel(Graphics g,
							 Transformer tr)
	{
		if (myGhostRel == null) {
			return;
		}
		Point start = null;
		Point end = null; 
		
		// start trails end by one point, so the first pass draws nothing and a route of n points
		// gives n - 1 lines; end is a new Point, so it is transformed in place.
		for (int j = 0; j < myGhostRel.getPointCount(); j ++) {
			LayoutPoint pcPoint = myGhostRel.getPoint(j);
			start = end;
			end = new Point(pcPoint.getX(), pcPoint.getY());
			if (tr != null) {
				tr.apply(end);
			}
			if (start != null) {
				g.drawLine(start.x, start.y, end.x, end.y);
			}
		}
	}
	
	
	/**
	 * Climbs from the node of the item found by lastContains through its parents until the diagram
	 * accepts one as the reroute end. With shouldBeFocused and a $toFocus item, the item's own
	 * node is returned as soon as any ancestor qualifies. Returns null when nothing matches or no
	 * ancestor is accepted.
	 */
	private DiagramNode getTargetNode(CheckItemCondition condition, 
	                                int modifiers, 
	                                boolean shouldBeFocused) 
	{
		Item item;

		// locate item below the mouse.
		item = getManager().lastContains(condition, null, false);

		if (item == null) {
			return null;
		}

		// validate diagram
		DiagramNode target = (DiagramNode)item.getMainProperty();
		boolean isRefed = shouldBeFocused && item.getProperty("$toFocus") != null;
	
		while (target != null) {
			GdiDiagramEventImpl event = prepareDropEvent(target, modifiers);
			if (myDiagram.canBeLinkReroute(event)) {
				if (isRefed) {
					return (DiagramNode)item.getMainProperty();
				} 
				else {
					return target;
				}
			}
			target = (DiagramNode)target.getParent();
		}
		return null;
	}
	
	
	private DiagramNode getTargetNode(Point loc, int mod, 
	                                  boolean shouldBeFocused) 
	{
		return getTargetNode(new DiagramNodeContainsPoint(loc), mod, 
		                     shouldBeFocused);
	}


	public void interactorChanged(ManagerViewEvent event)
	{
	}


    public void keyPressed(KeyEvent event)
	{
		// The link is not changed: an open undoable action is closed without doIt, and the
		// previous interactor is reinstalled.
		if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
			ViewInteractor.finishScroll();
			if (!isFirst) {
				getManager().finishUndoable();
			}
			getView().addViewInteractor(myPrevInteractor);
			getView().repaintView();
		}
	}


	public void keyReleased(KeyEvent event)
	{
	}

    public void keyTyped (KeyEvent event)
    {
    }

    public void mouseClicked(MouseEvent event)
    {
    }


    public void mouseDragged(MouseEvent event)
	{
		Point point = new Point(event.getX(), event.getY()); 
		if (getTransformer() != null) {
			getTransformer().inverse(point);
		}
		// Focus feedback runs before dragMouse on each drag step.
		drawFocusedTarget(point, event.getModifiers());
		dragMouse(event);
	}


    public void mouseEntered(MouseEvent event)
	{
	}


    public void mouseExited(MouseEvent event)
	{
	}


    public void mouseMoved(MouseEvent event)
    {
    }


    public void mousePressed(MouseEvent event)
	{
	 	// The press counts as the first drag step.
	 	dragMouse(event);	
	}


    public void mouseReleased(MouseEvent event)
	{
		ViewInteractor.finishScroll();
		getManager().setFocusedSelection(getView(), null);
		getView().addViewInteractor(myPrevInteractor);
		if (!isFirst) {
		    // Erases the ghost before doIt changes the link's points, since the ghost for start,
		    // end and unedited links is drawn from those points and would not cancel afterwards.
		    drawGhost();
			doIt(mySelection.getGraphLink(), mySelectionIndex, myPoint, event);	
			// action complete. fire 'undoable' event
			getManager().finishUndoable();
			// repaint diagram and the clients
			getManager().repaint();
		}
		// When no drag happened, the release goes on to the previous interactor.
		if (isFirst && (myPrevInteractor instanceof MouseListener)) {
			((MouseListener)myPrevInteractor).mouseReleased(event);
		}
	}
	

	/**
	 * The target replaces the source for a start handle and the destination for an end handle; an
	 * interior handle sets only the element and modifiers. When both flags are set, the end-handle
	 * block runs last, so the event keeps the link's own source and takes target as the
	 * destination.
	 */
	private GdiDiagramEventImpl prepareDropEvent(DiagramNode target,
	                                             int modifiers)
	{
		DiagramLink link = mySelection.getGraphLink().getLinkNode();

		// prepare arguments for event
		GdiDiagramEventImpl event = new GdiDiagramEventImpl(myDiagram);
		event.setModifiers(modifiers);
		event.setElement(link);
		if (isStartPoint) {
			event.setLinkSourceElement(target);
			event.setLinkDestinationElement(link.getDestinationNode());
		}
		if (isEndPoint) {
			event.setLinkSourceElement(link.getSourceNode());
			event.setLinkDestinationElement(target);
		}
		
		return event;
	}
	

	/**
	 * Converts the press position to model coordinates once a view, and so a transformer, is
	 * known.
	 */
	public void setView(View view)
	{
		super.setView(view);
		Point point = new Point(myX, myY);
		if (getTransformer() != null) {
			getTransformer().inverse(point);
		}
		
		myX = point.x;
		myY = point.y;
	}
	

	public void transformerChanged(ManagerViewEvent event)
	{
	}


	public void viewRemoved(ManagerViewEvent event)
	{
	}


}
