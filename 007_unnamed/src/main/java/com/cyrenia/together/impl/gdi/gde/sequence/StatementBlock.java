/*
 * Wraps a statement-block node and reads string properties for its start, duration, container,
 * alternative block and sequence number, while keeping a horizontal central axis of its own;
 * getBlockBounds combines the start, the duration and the axis into a 14-pixel-wide rectangle
 * centred on that axis, which the track segments use to place, nest and draw blocks.
 */
package com.cyrenia.together.impl.gdi.gde.sequence;

import com.cyrenia.together.component.twl.TwlElement;
import com.cyrenia.together.component.twl.TwlNode;

import java.awt.Rectangle;

public class StatementBlock extends RectangleElement {

 public TwlNode myTwlNode;
 public int myCentralAxis;

 public StatementBlock( TwlNode statementBlock ) {
   myTwlNode = statementBlock;
   // The axis sits 7 pixels right of the current left edge, which is the centre of the 14-wide
   // block: a left edge of 100 gives axis 107, and getBlockBounds later spans 100 to 114.
   myCentralAxis = getBounds().x + 7;
 }

 public void applyPositionToNode() {
   setBounds (getBlockBounds());
 }

 public String getAlternativeBlockUID() {
   String uid = getGraphicProperty("alternativeIfBlock");
   // A missing property and a zero-length one both come back as null, so callers need to test only
   // for null.
   if( uid != null && uid.length() > 0 ) {
       return uid;
   }
   else {
       return null;
   }
 }

 public Rectangle getBlockBounds() {
   int y = getInitialInstant().intValue();
   int height = getProcessingDuration().intValue();
   int x = myCentralAxis - 7;
   int width = 14;
   return new Rectangle( x, y, width, height );
 }

 public int getCentralAxis() {
   return myCentralAxis;
 }

 public String getContainerUniqueName() {
   return SequenceElement.getGraphicProperty(myTwlNode,"container");
 }

 public Integer getInitialInstant() {
   Integer initInstant = null;
   String instant = getGraphicProperty("initialInstant");
   if( instant != null ) {
     // new Integer throws NumberFormatException if the property text is not a whole number.
     initInstant = new Integer(instant);
   }
   return initInstant;
 }

 public Integer getProcessingDuration() {
   Integer proDuration = null;
   String duration = getGraphicProperty("processingDuration");
   if( duration != null ) {
     proDuration = new Integer(duration);
   }
   return proDuration;
 }

 public String getSequenceNumber() {
   return getGraphicProperty("sequenceNumber");
 }

 // Nesting depth: one more than the number of dots in the sequence number.
 public int getStackLevel() {
   String number = getSequenceNumber();
   // For example "1.2.3" gives 3, and a missing or empty number gives 0.
   if( number == null || number.length() == 0 ) {
     return 0;
   }
   else {
     char[] chars = number.toCharArray();
     int stackLevel = 1;
     for( int i = 0; i < chars.length; i++ ) {
       if( chars[i] == '.' ) {
         stackLevel++;
       }
     }
     return stackLevel;
   }
 }

 public TwlElement getTwlElement() {
   return myTwlNode;
 }

 public void setCentralAxis(int value) {
   myCentralAxis = value;
 }
}
