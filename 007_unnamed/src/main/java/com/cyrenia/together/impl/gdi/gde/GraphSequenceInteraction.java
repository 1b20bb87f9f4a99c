package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.impl.gdi.agk.DrawSelection;
import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.agk.ItemReshapedListener;
import com.cyrenia.together.impl.gdi.agk.RectangleItem;
import com.cyrenia.together.impl.gdi.agk.Transformer;
import com.cyrenia.together.impl.gdi.gde.sequence.BranchingArea;
import com.cyrenia.together.impl.gdi.gde.sequence.Drawing;
import com.cyrenia.together.impl.gdi.gde.sequence.SequenceInteraction;
import com.cyrenia.together.impl.viewmap.shapes.IconsFactory;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

import unnamed.ArrowHead;

/**
 * A link representing an interaction in a sequence diagram.
 */
//############################################################################

public class GraphSequenceInteraction extends GraphLink
{
		public SequenceInteraction mySequenceInteraction;

		public boolean myHideLinkedItems = false;

//############################################################################
// ----------------------- Public -------------------------
//############################################################################

		public void afterIconsLayout() 
		{
				myHideLinkedItems = false;
		}
	
		/**
		 * Sets the points of this link to the control-flow arrow points between the given points.
		 */
		public void applyTerminalPoints(Point src, Point dst)
		{	
				// The reshape listener is detached while the points are replaced
				ItemReshapedListener listener = removeItemReshapedListener();
				setPoints(getControlFlowArrowPoints(src, dst));
				addItemReshapedListener(listener);
		}

		public void beforeIconsLayout() 
		{
				myHideLinkedItems = true;
		}


		/**
		 * Computes the bounding box, extended downwards when a return arrow is shown.
		 */
		public void boundingBox(Rectangle r, Transformer ft)
		{
				if(r == null) return;
			
				// Popravka na bounding box
				super.boundingBox(r, null);
			
				// Bounding Box vertical iz Prosireniq
				if(this.hasGraphicProperty("showReturnArrow"))
				{
					String instant = getGraphicProperty("sendingInstant");
					String tDuration = getGraphicProperty("transmissionDuration");
					String pDuration = getGraphicProperty("processingDuration");

					if(instant != null && pDuration != null)
					{
						// The properties must hold integer text; parseInt throws
						// NumberFormatException otherwise. Example: instant 100 and processing 40,
						// with transmission 20, gives 170 after the 10 pixel margin.
						int height = Integer.parseInt(instant) + Integer.parseInt(pDuration);
						if(tDuration != null)
						{
							height += Integer.parseInt(tDuration);
						}
						height += 10;
						// Only the height is changed here, so the bottom edge becomes the larger of
						// the computed value and the current bottom edge r.y+r.height.
						r.height = Math.max(height, r.y+r.height) - r.y;
					}
				}

				//Matrix Transformation
				if(ft != null)
				{
						ft.apply(r);
				}
		}
		
		/**
		 * Only logs the call; link point calculation is not done here.
		 */
		public void calcLinkPoints (Rectangle sourceItem, Rectangle destinationItem) 
		{
			System.err.println("==============GraphSequenceInteraction.calcLinkPoints()");
			//						  routing controlling is switched off
		}
		
		/**
		 * Only logs the call; self-link point calculation is not done here.
		 */
		public void calcRecursiveLinkPoints(Rectangle item)
		{
			System.err.println("==============GraphSequenceInteraction.calcRecursiveLinkPoints()");
			//						  routing controlling is switched off
		}
	

		
		//###########################################

		/**
		 * Returns true if this link can be drawn. False otherwise.
		 */
		public boolean canBeDrawn() 
		{
			if (getSequenceInteraction() == null) return false;
			
			return true;
		}
		
		/**
		 * Draws the Control-Flow arrow for this link along its points.
		 */
		public void drawControlFlowArrow(Drawing drawing) 
		{
						Vector points = getGraphLinkPoints();
			Color  color  = getForeground();
			
			drawing.getGraphics().setColor(color);
			
				// Draws one segment per pair of adjacent points; fewer than two points draw
				// nothing.
				for (int j=0; j<points.size()-1; j++)
								drawing.drawLine((Point)points.elementAt(j),(Point)points.elementAt(j+1));
		}


		/**
		 * Draws the return arrow of this interaction. It is drawn directly between
		 * the source and the destination objects when there is no branching area,
		 * otherwise through the branching area.
		 */
		public void drawReturnArrow(Drawing drawing)
		{
			if (getSequenceInteraction().getBranchingArea() == null)
					drawReturnArrow_NoBranching(drawing);
			else 
			{
					Point pointArray[] = getReturnArrowPoints_Branching();

					for (int i=0; i<pointArray.length-1; i++)
							drawing.drawDashedLine(pointArray[i],pointArray[i+1]);

					// Calcul ugli za strelka
					Point prev = pointArray[pointArray.length-2];
					Point last = pointArray[pointArray.length-1];

					float gamma = 1;

					float x0 = 0;
					float y0 = 0;

					x0 = ((float)(prev.x-last.x));
					y0 = ((float)(prev.y-last.y));

					// y = 0
					if(y0 == 0) x0 = x0 < 0 ? -1 : 1;
					// x = 0
					else if(x0 == 0) y0 = y0 < 0 ? -1 : 1;
					// x*x+y*y=1
					else
					{
							float norm = (float)Math.sqrt((double)(x0*x0+y0*y0));
							x0 /= norm;
							y0 /= norm;
					}


					// Desno pak
					int newLastX = last.x + (int)(3*y0);
					int newLastY = last.y  - (int)(3*x0);

					ArrowHead arrow = (ArrowHead) IconsFactory.getIcon("OpenTriangleNarrow");
					arrow.reshape(newLastX, newLastY, 12, 6, x0, y0);
					arrow.paint(drawing.getGraphics(), drawing.getTransformer());
			}
		}

		/**
		 * Draws the return arrow when there is no branching element (i.e an instance of a {@link BranchingArea}).
		 */
		public void drawReturnArrow_NoBranching(Drawing drawing) 
		{
			Point[] pointArray = getReturnArrowPoints_NoBranching();		
			
				for (int j=0; j<pointArray.length-1; j++)
								drawing.drawDashedLine(pointArray[j],pointArray[j+1]);
			
			// Draw the peak of the arrow
			int x0 = (pointArray[pointArray.length-1].x > pointArray[pointArray.length-2].x) ? -12 : 12;
				Point last = pointArray[pointArray.length-1];
				drawing.drawLine(last.x, last.y, last.x+x0, last.y-3);
				drawing.drawLine(last.x, last.y, last.x+x0, last.y+3);
		}


		/**
		 * Taking the current SequenceInteraction constraints this method calculates
		 * the coordinates of the points from  which the control-flow arrow starts/ends.
		 * It also takes into account whether this is a message for creating an object
		 * and does not connect the message arrow with the activationBar of the destination
		 * object, but with its box.
		 * 
		 * @param start the proposed start point 
		 * @param end the proposed end point
		 * 
		 * @return a vector with the points of the control-flow arrow 
		 */
		public Vector getControlFlowArrowPoints(Point start, Point end) 
		{
				Point startPoint = new Point(start);
				Point endPoint   = new Point(end);
			
				// Works on copies, so the caller's points are not changed.
				translateInteraction2LinkPoints(startPoint, endPoint, false);
			
				Vector points = new Vector();
				points.addElement(startPoint);
			
				if (isSelfMessage()) 
				{
						// No need to consider the relative heights of the activation bars
						int y_offset = 10;  
						int x_offset = 40;
						Point p2 = new Point(startPoint.x, startPoint.y-(y_offset/2));
						points.addElement(p2);
						Point p3 = new Point(p2.x + x_offset, p2.y);
						points.addElement(p3);
						Point p4 = new Point(p3.x, p3.y + y_offset);
						points.addElement(p4);
						Point p5 = new Point(endPoint.x,endPoint.y + (y_offset/2));
						points.addElement(p5);
				}
				else points.addElement(endPoint);
			
				return points;
		}
		
		/**
		 * When the diagram of which this message is a part is branched (i.e. there
		 * is an BranchingArea element), a dashed line is drawn backward from the receiver
		 * of the message to the bottom of the branching area and an arrow is drawn there
		 * to point toward the sender of the message. Three points are needed for this kind of return arrow.
		 * The points have the following meaning: 
		 * 
		 *  <code>pointArray[0] - the point depicting the receiver of the message</code>
		 *  <code>pointArray[1] - the point depicting the sender of the message</code>
		 *  <code>pointArray[2] - the end point of the return arrow</code>
		 * 
		 * @return pointArray an array with point(s) depicting the return arrow for the SequenceInteraction.
		 */
		public Point[] getReturnArrowPoints_Branching() 
		{
			SequenceInteraction si  = getSequenceInteraction();
			BranchingArea ba = si.getBranchingArea();
			Point endPoint = new Point();
			
			endPoint.x = ba.getCentralAxis();
			endPoint.y = ba.getBounds().y + ba.getBounds().height;
			
			Point[] pointArray;
			if(isSelfMessage())
			{
				pointArray  = getReturnArrowPoints_NoBranching();
				Point p5 = pointArray[pointArray.length - 1];
				// A self message ends 7 pixels right of the central axis, at the bottom of the
				// branching area.
				p5.x = endPoint.x + 7; 	
				p5.y = endPoint.y;
				return pointArray;
			}
			else
			{
				Rectangle sourceBounds= si.getSourceActivationBounds();
				int yc          = sourceBounds.y + sourceBounds.height;
				int sourceBound	= si.getSourceBound();
				int destBound   = si.getDestinationBound();
				Point point0 =  new Point(destBound, yc); //the receiver of the return message
				Point point1 =  new Point(sourceBound, yc); //the sender of the return message
			
			
				boolean receiverLeftOfTheBranching = point0.x - endPoint.x >= 0 ? false: true;
			    boolean senderCloserThanBranching; 
				// The sender counts as closer only if it is nearer the receiver than the branching
				// axis and does not lie on that axis.
				if (endPoint.x - point1.x != 0 && Math.abs(point0.x - point1.x) < Math.abs(point0.x - endPoint.x)) 
				{
						senderCloserThanBranching = true;
				} 
				else 
				{
						senderCloserThanBranching = false;
				}

				pointArray = new Point[3];
				pointArray[0] = point0;
				// Unless the sender lies nearer to the receiver, the arrow starts at the branching area border
				if (!senderCloserThanBranching)
				{
					if (receiverLeftOfTheBranching)
						point1.x = ba.getBounds().x;
					else {
						point1.x = ba.getBounds().x + ba.getBounds().width;
					}
				}
				pointArray[1] = point1;
			
				if (receiverLeftOfTheBranching) 
				{ 
					// The arrow end stays 7 pixels off the axis, on the receiver's side.
					endPoint.x -= 7;
				} 
				else 
				{	
					endPoint.x += 7;
				}
				
				pointArray[2] = endPoint;
				
				return pointArray;
			}
		}
		
		
		/**
		 * Calculates the points that depict the return arrow when there is no
		 * branching area between the source and the destination objects. Two points
		 * (four for a self message) are needed for this kind of return arrow.
		 * For two points they have the following meaning:
		 * 
		 * <code> pointArray[0] the point depicting the receiver of the message <code>
		 * <code> pointArray[1] the point depicting the sender of the message <code>
		 * 
		 * The peak of the arrow is drawn in the {@link #drawReturnArrow_NoBranching} 
		 * method and should be taken into account after using these coordinates.
		 * 
		 * @return pointArray an array with point(s) depicting the return arrow for the SequenceInteraction.
		 */
		public Point[] getReturnArrowPoints_NoBranching() 
		{
			SequenceInteraction si  = getSequenceInteraction();
			Rectangle sourceBounds= si.getSourceActivationBounds();
			int yc          = sourceBounds.y + sourceBounds.height;
			int sourceBound	= si.getSourceBound();
			int destBound   = si.getDestinationBound();
			Point point0 =  new Point(destBound, yc); //the receiver of the return message
			Point point1 =  new Point(sourceBound, yc); //the sender of the return message
			
			translateInteraction2LinkPoints(point0, point1, true); 
			
			if (isSelfMessage())
			{
				int y_offset = 10;  
				// The right leg is 40 pixels right of the sender point, whatever the gap between
				// receiver and sender.
				int x_offset = 40 - (point0.x - point1.x);
				Point pointArray[] = new Point[4];
				Point p1 = new Point(point0.x, point0.y-(y_offset/2));
				pointArray[0] = p1;
				Point p2 = new Point(p1.x + x_offset, p1.y);
				pointArray[1] = p2;
				pointArray[2] = new Point(p2.x, p2.y + y_offset);
				pointArray[3] = new Point(point1.x, point1.y + (y_offset/2));
				return pointArray;
			}
			return new Point[] { point0, point1 };
		}
		
		/**
		 * @return true if this message is dependent on some model condition.
		 */
		public boolean isConditionalMessage()
		{
			SequenceInteraction si = getSequenceInteraction();
			return si != null && si.getAlternativeMessageUID() != null;
		}
		
		/**
		 * @return true if this is a creation message.
		 */
		public boolean isCreationMessage()
		{
				SequenceInteraction si = getSequenceInteraction();
				return si != null && si.isCreation();
		}


		/**
		 * Converts the source and the destination points to link points. It also takes into account
		 * whether an object is being created.
		 * 
		 * @param src the source point of the link
		 * @param dest the destination point of the link
		 */
		public void translateInteraction2LinkPoints(Point src, Point dest, boolean sender) 
		{
			// Moves the points 7 pixels to the side, half the 14 pixel activation bar width,
			// toward the other end.
			int offset = 7;
			// Source point = x + offset depending on the position of the destination
			if (!isSelfMessage()) 
			{
				offset = dest.x >= src.x ? offset : -offset;
			}
			
			// Conditional messages keep their source x unchanged, except self messages.
			if (!isConditionalMessage() || isSelfMessage()) 
			{
				src.x += offset;
			}
			
			if (isSelfMessage()) 
			{
				dest.x += offset;
			}
			else
			{
				if (!sender && isCreationMessage()) 
				{
					// When creating an object the Control-flow arrow should end
					// not at the border of it activation bar, but rather at the
					// border of the actual box.
					Rectangle r = getSequenceInteraction().getDestinationObjectBounds();
					// Without object bounds, the destination x stays unchanged.
					if (r != null) 
					{
							if (dest.x < src.x)
								dest.x = r.x + r.width;
							else	
								dest.x = r.x;
					}
				} 
				else 
				{
					dest.x -= offset;
				}
			}
		}
		
		/**
		 * Only logs the call; the points are not validated here.
		 */
		public void validatePoints() 
		{
			System.err.println("==============GraphSequenceInteraction.validatePoints()");
		}
		
		//------------------------------------------------------------------------------------
		
		/**
		 * Returns the points of the control-flow arrow of the message.
		 * 
		 * @return vector with the points of the control-flow arrow 
		 */
		public Vector getGraphLinkPoints() 
		{
				return super.getPoints();
		}
	
		//------------------------------------------------------------------------------------
	
		/** Returns the value of the graphic property specified with the given key */
		public String getGraphicProperty(String key)
		{
				return (String) getProperty(key);
		}
		
		/** Returns true if a graphic property with the given key is set */
		public boolean hasGraphicProperty(String key)
		{
			return getProperty(key) != null;
		}

		/** Returns the SequenceInteraction object associated with this GraphLink. */
		public SequenceInteraction getSequenceInteraction()
		{
			return mySequenceInteraction;
		}
		
		public String getSequenceNumber() 
		{
		    String ret = null;
			if (mySequenceInteraction != null) 
			{
				ret = mySequenceInteraction.getSequenceNumber();
			}
			return ret;
		}
	
		/**
		 * While icons are laid out, returns a placeholder item at the first point.
		 */
		public Item getSourceItem() 
		{
			if (!myHideLinkedItems) {
					return super.getSourceItem();
			}
			// The placeholder is a zero-size rectangle at the point, so layout treats the link end
			// as a free point.
			Rectangle r = new Rectangle(getFirstPoint());
			return new RectangleItem(r);
		}
	
		/**
		 * While icons are laid out, returns a placeholder item at the last point.
		 */
		public Item getDestinationItem() 
		{
			if (!myHideLinkedItems) {
					return super.getDestinationItem();
			}
			Rectangle r = new Rectangle(getLastPoint());
			return new RectangleItem(r);
		}
		
		/**
		 * This method has been overriden to set a specific intersection criterium.
		 * Recalculates the bounds of this GraphSequenceInteraction item and returnes true
		 * in case of intersection with a specified rectangle.
		 */
		public boolean intersects(Rectangle inter)
		{
			Rectangle bounds = new Rectangle();
			// Uses the extended bounding box so a click or selection on the return arrow counts as
			// a hit.
			boundingBox(bounds,null);			
			return bounds.intersects(inter);
		}
		
		/**
		 * @return true if this is an initial message. Otherwise it returns false.
		 */
		public boolean isInitial() 
		{
			if(this.getSequenceNumber() != null)
		  			return this.getSequenceNumber().indexOf('.') < 0;
			else
					return false;
		}
		
		/** Returns true unless the interaction exists and is not a nested control flow */
		public boolean isNestedControlFlow()
		{
			SequenceInteraction si = getSequenceInteraction();
			
			return (si == null || si.isNestedControlFlow());
		}
		
		/**
		 * Getter method that returns true if this Link 
		 * begins and ends at the same item.
		 */
		public boolean isSelfMessage() 
		{ 
				// Compares with the super getters, so the placeholders given while laying out
				// icons do not affect this.
				return (super.getSourceItem() == super.getDestinationItem());
		}
	
		/**
		 * Returns the correct kind of selection for this link item
		 */
		public DrawSelection makeDrawSelection()
		{
			return new MessageLinkSelection();
		}
		
		/** It is not for external calling */
		public void paint(Graphics g, Transformer ft)
		{
			if (!canBeDrawn()) return;
			
			Drawing drawing = new Drawing(this, g, ft);
			drawing.setDebugDrawing(false);
			// First draw the control-flow arrow of this
			drawControlFlowArrow(drawing);
		
			if (hasGraphicProperty("showReturnArrow")) 
				drawReturnArrow(drawing);
		}

		/**
		 * do not use !!!
		 */
		public void setEdited(boolean ed) 
		{
			System.err.println("==============GraphSequenceInteraction.setEdited()");
			super.setEdited(ed);
		}

		/**
		 * Attaches a SequenceInteraction object to this GraphMessage.
		 */
		public void setSequenceInteraction (SequenceInteraction interaction)
		{
			mySequenceInteraction = interaction;
		}
	
//############################################################################
//----------------------------------------------------------------------------
//############################################################################

		/** drawing of Message Selection 
		 *******************************************************************************/
		class MessageLinkSelection extends GraphLinkSelection
		{
			public MessageLinkSelection()
			{
				super(GraphSequenceInteraction.this);
			}
		}
}

// class GraphSequenceInteraction
//############################################################################
