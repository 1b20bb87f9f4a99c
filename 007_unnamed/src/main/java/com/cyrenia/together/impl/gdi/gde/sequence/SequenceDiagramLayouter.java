package com.cyrenia.together.impl.gdi.gde.sequence;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.BinaryPredicate;
import COM.objectspace.jgl.HashMap;
import COM.objectspace.jgl.Sorting;

import com.cyrenia.together.component.twl.TwlLink;
import com.cyrenia.together.component.twl.TwlNode;
import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.gde.Diagram;
import com.cyrenia.together.impl.gdi.gde.DiagramLayouter;
import com.cyrenia.together.impl.gdi.gde.DiagramLink;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;
import com.cyrenia.together.impl.gdi.gde.GraphLink;
import com.cyrenia.together.impl.gdi.gde.LayoutUtil;

import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Lays out a sequence diagram: objects side by side from left to right, messages and statement
 * blocks against them, then other links. All collected state is static, so every instance shares
 * it, and one layout runs at a time under LAYOUTER_LOCK.
 */
public class SequenceDiagramLayouter implements DiagramLayouter {

  /**
   * Guards the shared static collections for the whole of doSequenceLayout, since any instance may
   * run a layout.
   */
  public static final Object LAYOUTER_LOCK = new Object();

  /**
   * True for a full layout that moves every object and runs label optimization; false for
   * incremental layouts, which keep objects that are already placed in order.
   */
  public static boolean myfLayoutAll;

  public Diagram myDiagram;                                // diagram of sequences
  public static HashMap myObjectsMap;                    // hashmap of sequence objects
  public static Array myInteractionsArray;          // array of sequence interactions
  public static Vector myStatementBlocksVector;            // vector of statement blocks
  public static Array myObjectsArray;          // array of sequence objects


  public static final boolean DEBUG_DRAWING = false; 
  
  /**
   * Layout of all links is not supported by this layouter; the call is only traced.
   * @param diagram the active diagram 
   */
  public void doAllLinksLayout(Diagram diagram) {
    DiagnosticUtil.informationTrace("SEQUENCE LAYOUT: doAllLinksLayout");
    DiagnosticUtil.informationTrace("   !!! NOT PROCESSED !!!");
  }

  /**
   * Performs to layout diagram incrementally.
   * @param diagram the active diagram 
   */
  public void doIncrementalLayout(Diagram diagram, boolean toRepaint) {
    DiagnosticUtil.informationTrace("SEQUENCE LAYOUT: doIncrementalLayout");
    synchronized(LAYOUTER_LOCK) {
      setLayoutAll(false);
      doSequenceLayout(diagram);
    }
  }
  
  /**
   * Lays out the diagram unless the given item is an activation or a statement block.
   * @param diagram the active diagram 
   * @param movedItem the item that caused the layout
   */
   public void doLayout(Diagram diagram, Item movedItem, boolean toRepaint) {
     DiagnosticUtil.informationTrace("SEQUENCE LAYOUT: doLayout(diagram, movedItem, toRepaint=" + toRepaint + " )");
    
     // Moving an activation or a statement block alone does not trigger a layout, so its new
     // position is kept as it is.
     Object shapeTypeValue = movedItem.getProperty("$shapeType");
     if ("Activation".equals(shapeTypeValue) || "StatementBlock".equals(shapeTypeValue)) {
      //do nothing
     } else {
       synchronized(LAYOUTER_LOCK) {
         setLayoutAll(false);
         doSequenceLayout(diagram);
       }
     }
  }

  /**
   * Performs a full layout of the diagram, repositioning all objects.
   * @param diagram the active diagram 
   */
  public void doLayout(Diagram diagram, boolean forPrinting) {
    DiagnosticUtil.informationTrace("SEQUENCE LAYOUT: doLayout, forPrinting = " + forPrinting);
    synchronized(LAYOUTER_LOCK) {
      setLayoutAll(true);
      doSequenceLayout(diagram);
    }
  }
  
  /**
   * Layout of node links is not supported by this layouter; the call is only traced.
   * @param diagram the active diagram 
   */
  public void doLayoutNodeLinks(Diagram diagram) {
    DiagnosticUtil.informationTrace("SEQUENCE LAYOUT: doLayoutNodeLinks");
    DiagnosticUtil.informationTrace("   !!! NOT PROCESSED !!!");
  }
  
  /**
   * Lays out the diagram after items were moved or resized, unless only
   * activations and statement blocks are selected.
   * @param diagram the active diagram 
   */
  public void doMoveResizeLayout(Diagram diagram) {
    DiagnosticUtil.informationTrace("SEQUENCE LAYOUT: doMoveResizeLayout");

    boolean toDoLayout = false;
    Object shapeTypeValue;
    Object object;
    DiagramNode diagramNode;
    
    // A layout is needed only if at least one selected node is neither an activation nor a
    // statement block. An empty selection leads to no layout.
    Enumeration enumeration = diagram.getSelection().elements();
    while(enumeration.hasMoreElements()) {
      object = enumeration.nextElement();
      if (object instanceof DiagramNode) {
        diagramNode = (DiagramNode)object;
        Item item = diagramNode.getItem();
        shapeTypeValue = item.getProperty("$shapeType");
        if (      !"Activation".equals(shapeTypeValue) && 
             !"StatementBlock".equals(shapeTypeValue) ) {
          toDoLayout = true;
          break;
        }
      }
    }
    
    // The flag is reset even when no layout follows, so the next layout stays incremental unless
    // it sets the flag itself.
    synchronized(LAYOUTER_LOCK) {
      setLayoutAll(false);
      if (toDoLayout) {
        doSequenceLayout(diagram);
        storePlaces(diagram, true);
      }
    }
    
  }

  /**
   * Stores the places the layout gave the objects (all, or those the diagram keeps none for), as a
   * moved item's is: objects without one would be set out after the placed ones when the diagram
   * is opened again.
   * @param diagram the active diagram
   * @param all whether placed objects are stored too
   */
  public void storePlaces(Diagram diagram, boolean all) {
    for (Enumeration e = diagram.twlNodes(); e.hasMoreElements();) {
      TwlNode node = (TwlNode) e.nextElement();
      if (SequenceElement.isSequenceObject(node) && (all || ((DiagramNode) node).myPosition == null))
        diagram.fireTwlPositionChanged(node, ((DiagramNode) node).getPosition());
    }
  }

  /**
   * Performs a partial layout of the diagram.
   * @param diagram the active diagram 
   */
  public void doPartialLayout(Diagram diagram) {
    DiagnosticUtil.informationTrace("SEQUENCE LAYOUT: doPartialLayout");
    synchronized(LAYOUTER_LOCK) {
      setLayoutAll(false);
      doSequenceLayout(diagram);
      // the diagram keeps places (an object dropped): those the layout gave the others are kept too
      storePlaces(diagram, false);
    }
  }

  /**
   * Layout of selected node links is not supported by this layouter; the call is only traced.
   * @param diagram the active diagram 
   */
  public void doSelectedNodeLayout(Diagram diagram) {
    DiagnosticUtil.informationTrace("SEQUENCE LAYOUT: doSelectedNodeLayout");
    DiagnosticUtil.informationTrace("   !!! NOT PROCESSED !!!");
  }
 
  /**
   * Performs sequence layout functionalities and repaints the diagram.
   * @param diagram the active diagram 
   */
  public void doSequenceLayout(Diagram diagram) {
    DiagnosticUtil.informationTrace("--- DO SEQUENCE LAYOUT ---");
    synchronized(LAYOUTER_LOCK) {
      try {
        // The order of these steps matters. Intersections need objects sorted by x and elements
        // from both collections. Messages are placed against activations laid out by
        // layoutObjects. Branching areas read the final activation bounds.
        reset(diagram);

        collectObjects();
        collectInteractions();
        collectStatementBlocks();
        buildIntersections();

        layoutObjects();
        layoutMessages();
        layoutStatementBlocks();
        if (isLayoutAll()) {
          // Each pass shifts objects right whenever labels overlap. The loop ends once a pass
          // moves nothing.
          while (optimizeMessageLabels())
            ;
        }
        buildBranchingAreas();
        layoutOtherLinks();
      } catch (Throwable throwable) {
        throwable.printStackTrace();
      }
    }
    DiagnosticUtil.informationTrace("--- REPAINT AFTER LAYOUT ---");
    diagram.repaint();
  }

    
  /**
  * Builds Branching modes.
  * If an interaction specifies alternative message (for example, return message is same for multiple call interactions)
  * then this trigger creation of branching elements
  * @param none
  * @return none
  */
  public void buildBranchingAreas() {
    SequenceInteraction altInteraction;
    BranchingArea bArea;
    // An interaction with an alternative message shares one branching area with the root of its
    // alternative chain, which is the first interaction with no alternative of its own.
    for (int i=0; i<myInteractionsArray.size(); ++i) {
      SequenceInteraction interaction = (SequenceInteraction) myInteractionsArray.at(i);
      String alternativeMessageUID = interaction.getAlternativeMessageUID();
      if (alternativeMessageUID != null) {
        altInteraction = getInteractionByUID(alternativeMessageUID);
        // The chain is followed until an interaction has no alternative. A UID with no matching
        // interaction gives null and a NullPointerException here, and a cyclic chain never ends.
        while (altInteraction.getAlternativeMessageUID() != null) {
          altInteraction = getInteractionByUID(altInteraction.getAlternativeMessageUID());
        };
        
        bArea = altInteraction.getBranchingArea();
        if (bArea == null) {
          String uid = altInteraction.getSourceUniqueName();
          SequenceObject sourceObject = (SequenceObject) myObjectsMap.get(uid);
          Rectangle mr = altInteraction.getSourceActivationBounds();
          Rectangle   r = sourceObject.getBounds();
          int axis = sourceObject.getCentralAxis();
          // The area is as wide as the source object and starts from the vertical extent of the
          // root's source activation.
          mr.x = r.x;
          mr.width = r.width;
          bArea = new BranchingArea(mr, axis);
          altInteraction.setBranchingArea(bArea);
        }

        bArea.addToBounds(interaction.getSourceActivationBounds());
        interaction.setBranchingArea(bArea);
      }
    }
  }

  /**
  * Defines active area (intersection) for the object in which it has some interaction with other objects.
  * @param none
  * @return none
  */
  public void buildIntersections() {
    // Interactions and statement blocks are merged so that both are registered on objects in one
    // sequence-number order.
    Array list = new Array();
    int i;
    for (i=0; i<myInteractionsArray.size(); ++i)       list.add(myInteractionsArray.at(i));
    for (i=0; i<myStatementBlocksVector.size(); ++i)   list.add(myStatementBlocksVector.elementAt(i));

    // do sorting
    Sorting.sort(list, new BinaryPredicate() {
      public boolean execute(java.lang.Object arg0,java.lang.Object arg1) {
        SequenceElement element0 = (SequenceElement) arg0;
        SequenceElement element1 = (SequenceElement) arg1;
        String number0 = element0.getGraphicProperty("sequenceNumber");
        String number1 = element1.getGraphicProperty("sequenceNumber");
        return compareNumbers(number0, number1);
      }
    });

    // register sequence elements in objects 
    SequenceObject seqObject = null;
    String uid;
    for (i=0; i<list.size(); ++i) {
      SequenceElement seqElement = (SequenceElement) list.at(i);
      if (seqElement instanceof SequenceInteraction) {
        SequenceInteraction seqInteraction = (SequenceInteraction) seqElement;
        uid = seqInteraction.getSourceUniqueName();
        seqObject   = (SequenceObject) myObjectsMap.get(uid);
        int order1  = myObjectsArray.indexOf(seqObject);
        uid = seqInteraction.getDestinationUniqueName();
        SequenceObject seqObject2 = (SequenceObject) myObjectsMap.get(uid);
        int order2  = myObjectsArray.indexOf(seqObject2);

        // Left to right means the destination object lies further right in the x-sorted object
        // array. A self message (equal indexes) counts as right to left.
        seqInteraction.setLeftToRight(order2 > order1);
        // The source side is registered with false and the destination side with true.
        seqObject.supplyIntersection(seqInteraction, false).addInteraction(seqInteraction, false);
        
        seqObject2.supplyIntersection(seqInteraction, true).addInteraction(seqInteraction, true);
      } else {
        StatementBlock statementBlock = (StatementBlock) seqElement;
        uid = statementBlock.getContainerUniqueName();
        SequenceObject sequenceObject = (SequenceObject) myObjectsMap.get(uid);
        // A statement block's container must be a collected object, or the lookup gives null and
        // this line throws.
        sequenceObject.supplyIntersection(statementBlock).addStatementBlock(statementBlock);
      }
    }
  }
  
  /**
  * Collects all Interaction items in Sequence Diagram.
  * @param none
  * @return none
  */
  public void collectInteractions() {
    Enumeration e = getDiagram().twlLinks();
    while (e.hasMoreElements()) {
      TwlLink link = (TwlLink) e.nextElement();
      if (SequenceElement.isSequenceInteraction(link)) {
        SequenceInteraction interaction = new SequenceInteraction(link);
        myInteractionsArray.add(interaction);
      }
    }
  }

  /**
   * Collects all Objects present in Sequence Diagram.
  * @param none
  * @return none
  */
  public void collectObjects() {
    Enumeration e = getDiagram().twlNodes();
    while (e.hasMoreElements()) {
      TwlNode node = (TwlNode) e.nextElement();
      if (SequenceElement.isSequenceObject(node)) {
        SequenceElement element = (SequenceElement) new SequenceObject(node);
        String uid = element.getUniqueName();
        myObjectsMap.put(uid, element);
        myObjectsArray.add(element);
      }
    }

    // sorting objects by horizontal axe
    Sorting.sort(myObjectsArray, new BinaryPredicate() {
      public boolean execute(java.lang.Object arg0, java.lang.Object arg1) {
        SequenceObject seqObject_1 = (SequenceObject)arg0;
        SequenceObject seqObject_2 = (SequenceObject)arg1;
        Rectangle r1 = seqObject_1.getBounds();
        Rectangle r2 = seqObject_2.getBounds();
        // Objects at the same x (not placed yet) keep the diagram's order, the order they were made in.
        if (!seqObject_1.isToBeMoved() && !seqObject_2.isToBeMoved()) {
          return r1.x < r2.x;
        } else if (!seqObject_1.isToBeMoved()) {
          return true;
        } else if (!seqObject_2.isToBeMoved()) {
          return false;
        } else {
          String uid1 = seqObject_1.getUniqueName();
          // If the UID has no ".node", lastIndexOf gives -1 and the whole UID is used.
          String leaf1 = uid1.substring( uid1.lastIndexOf(".node")+1 );
          int symbolPos1 = leaf1.indexOf(":");
          if (symbolPos1 > 0) leaf1 = leaf1.substring(0, symbolPos1);

          String uid2 = seqObject_2.getUniqueName();
          String leaf2 = uid2.substring( uid2.lastIndexOf(".node")+1 );
          int symbolPos2 = leaf2.indexOf(":");
          if (symbolPos2 > 0) leaf2 = leaf2.substring(0, symbolPos2);

          int index1 = 0;
          if (!leaf1.equals("node")) index1 = Integer.parseInt(leaf1.substring(4));

          int index2 = 0;
          if (!leaf2.equals("node")) index2 = Integer.parseInt(leaf2.substring(4));

          return index1 <= index2;
        }
      }
    });

  }

  /**
  * Collects all StatementBlocks in the Sequence Diagram.
  * @param none
  * @return none
  */
  public void collectStatementBlocks() {
    // Searches the whole node tree, but does not look inside statement blocks, so nested blocks
    // are not collected.
    collectStatementBlocks(getDiagram().twlNodes());
  }

  /**
  * Collects StatementBlocks in the given Enumeration.
  * @param e nodes to search; nodes that are not statement blocks are searched recursively
  * @return none
  */
  public void collectStatementBlocks(Enumeration e) {
    while (e.hasMoreElements()) {
      TwlNode node = (TwlNode) e.nextElement();
      if (SequenceElement.isStatementBlock(node)) {
        StatementBlock statementBlock = new StatementBlock(node);
        myStatementBlocksVector.addElement(statementBlock);
      } else {
        collectStatementBlocks(node.twlNodes());
      }
    }
  }
  
  /**
  *  Compares two sequence number strings segment by segment, numerically.
  * @param n1 first sequence number
  * @param n2 second sequence number
  * @return boolean "true" if the first sequence number orders before or equal to the second, else "false" 
  */
  public boolean compareNumbers(String n1, String n2) {
    int i1 = 0, i2 = 0;
    while (i1 < n1.length()) {
      if (i2 >= n2.length())  return false;
      int e1 = n1.indexOf('.', i1);
      if (e1 < 0) e1 = n1.length();
      int e2 = n2.indexOf('.', i2);
      if (e2 < 0) e2 = n2.length();
      String s1 = n1.substring(i1, e1);
      String s2 = n2.substring(i2, e2);
      if (s1.length() != s2.length()) return s1.length() < s2.length();
      int c = s1.compareTo(s2);
      if (c != 0) return c < 0;
      i1 = e1 + 1;
      i2 = e2 + 1;
    }
    // Equal strings, and an n1 that is a prefix of n2, give true.
    return true;
  }

  /**
  *  Gets the diagram being laid out.
  * @param none
  * @return Diagram diagram for the sequence
  */
  public Diagram getDiagram() {
    return myDiagram;
  }
  
  /**
  *  Gets the Interaction item from the interactions array by UID.
  * @param UID unique ID of the interaction
  * @return SequenceInteraction returns the interaction with the UID, if the UID is not matching then it returns null
  */
  public static SequenceInteraction getInteractionByUID(String UID) {
    // Linear search by "__UID" among the interactions collected in the current layout.
    if (UID == null) return null;
    String UID_;
    for (int i=0; i<myInteractionsArray.size(); ++i) {
      SequenceInteraction interaction = (SequenceInteraction) myInteractionsArray.at(i);
      UID_ = interaction.getGraphicProperty("__UID");
      if (UID.equals(UID_)) return interaction;
    }
    return null;
  }
  
  /**
  *  Computes how far the message labels of interactions between the two objects overlap
  * the destination object's lifeline or its intersections.
  * @param SequenceObject: object at one end
  * @param SequenceObject : object at other end
  * @return  int the largest overlap value, else return 0.
  */
  public int getMaxLabelOverlap(SequenceObject seqObject_1, SequenceObject seqObject_2) {
    int result = 0;
    Enumeration enum2;
    TwlNode node;
    boolean backwards;

    next_interaction_label: 
    
    for (int i=0; i<myInteractionsArray.size(); ++i) {
      SequenceInteraction interaction = (SequenceInteraction) myInteractionsArray.at(i);
      String source_uid = interaction.getSourceUniqueName(); 
      String dest_uid = interaction.getDestinationUniqueName(); 

      // Self messages have no label between two objects, so they are skipped.
      if (source_uid.equals(dest_uid)) continue;
      
      SequenceObject sourceObject = null, destObject = null;
      
      if (seqObject_1.getUniqueName().equals(dest_uid) && 
          seqObject_2.getUniqueName().equals(source_uid)) {
        backwards = true;
        sourceObject = seqObject_2;
        destObject = seqObject_1;
      } else if (seqObject_2.getUniqueName().equals(dest_uid) && 
           seqObject_1.getUniqueName().equals(source_uid)) {
        backwards = false;
        sourceObject = seqObject_1;
        destObject = seqObject_2;
      } else {
        continue;
      }
      
      // destObject is the destination object of the interaction
      Rectangle r1 = destObject.getBounds();
      enum2 = ((TwlLink)interaction.getTwlElement()).twlNodes();
      while (enum2.hasMoreElements()) {
        node = (TwlNode) enum2.nextElement();
        if (SequenceElement.getGraphicProperty(node, "messageLabel") != null) {
          Item labelItem = ((DiagramNode) node).getItem();
          Rectangle r = labelItem.getInternalBounds();
          // The label's leading edge toward the destination. For a message going right to left
          // (backwards) this is its left edge.
          int axis_defined = r.x + r.width;
          if (backwards)  axis_defined = r.x;
          
          // A creation message points at the object box itself. If its label overlaps the box, the
          // overlap replaces the result instead of taking the maximum with it.
          if (interaction.isCreation()) {
            if(r.intersects(r1)) {
              result = axis_defined - r1.x;
              if (backwards)  result = r1.x + r1.width - axis_defined;
            }
            continue next_interaction_label;
          }
    
          SequenceIntersection intersection;
          Rectangle mr;
          int axis_slot;
          
          Enumeration enum3 = destObject.intersections();
          while (enum3.hasMoreElements()) {
            intersection = (SequenceIntersection) enum3.nextElement();
            mr = intersection.getBounds();
            if (mr.intersects(r)) {
              axis_slot = axis_defined - mr.x;
              if (backwards) axis_slot = mr.x + mr.width - axis_defined;
              result = Math.max(result, axis_slot);
            }
          }

          // The label must also end 5 pixels short of the destination's central axis. For example,
          // an axis at 200 and a label ending at 198 give 198-200+5 = 3.
          int _axis = r1.x + (r1.width / 2);
          int gap = 5;
          axis_slot = axis_defined - _axis + gap;
          if (backwards)  axis_slot = _axis - axis_defined + gap;
          result = Math.max(result, axis_slot);
          // only the first label of an interaction is checked
          continue next_interaction_label;
        }
      }
    }
    return result;
  }
  
  /**
  *  Gets the statement block with the given unique id.
  * @param Unique Id of the statementBlock
  * @return StatementBlock Returns StatementBlock which matches with the unique id, if not returns null
  */
  public static StatementBlock getStatementBlockByUID(String uid) {
    if (uid == null) return null;
    StatementBlock statementBlock;
    for (int i=0; i<myStatementBlocksVector.size(); ++i) {
      statementBlock = (StatementBlock) myStatementBlocksVector.elementAt(i);
      // Throws if a collected block has no "__UID" property.
      if ( statementBlock.getGraphicProperty("__UID").equals(uid) ) {
        return statementBlock;
      }
    }
    return null;
  }
  
  
  /**
  *  Tells whether the layout repositions all objects.
  * @param none
  * @return boolean returns value for myfLayoutAll
  */
  public boolean isLayoutAll() {
    return myfLayoutAll;
  }
  
  /**
  *  Applies the new location for the interactions.
  * @param none
  * @return none
  */
  public void layoutMessages() 
  {
    for(int i = 0; i < myInteractionsArray.size(); i++) {
      SequenceInteraction sequenceinteraction = (SequenceInteraction)myInteractionsArray.at(i);
      sequenceinteraction.applyPositionToLink();
      sequenceinteraction.beforeIconsLayout();
      LayoutUtil.doIconsLayout((GraphLink)(sequenceinteraction.getAgkItem()));
      sequenceinteraction.afterIconsLayout();
    }
  }
 
  /**
  *  Positions the sequence objects horizontally and lays out their activations.
  * @param none
  * @return none
  */
  public void layoutObjects() {
 
    Enumeration enumeration1 = myObjectsMap.elements();
    while (enumeration1.hasMoreElements()) {
      SequenceObject sequenceobject1 = (SequenceObject)enumeration1.nextElement();
      sequenceobject1.validateBounds();
    }
    
    // Workspace height is at least 300, or 80 below the lowest interaction. Width is fixed at a 30
    // pixel margin.
    int margin_to_workspace = 30;
    int vorkspaceBounds_X = margin_to_workspace;
    int vorkspaceBounds_Y = 300;
    Rectangle r;
    for (int i=0; i<myInteractionsArray.size(); ++i) {
      SequenceInteraction interaction = (SequenceInteraction)myInteractionsArray.at(i);
      r = interaction.getBoundingRectangle();
      vorkspaceBounds_Y = Math.max(vorkspaceBounds_Y, r.y + r.height + 80);
    }
    
    int delta_right = 23;
    int prev_X = 30;
    
    for(int j = 0; j < myObjectsArray.size(); j++) {
      SequenceObject sequenceobject = (SequenceObject)myObjectsArray.at(j);
      
      Rectangle r1 = sequenceobject.getBounds();
      // Objects are placed 23 pixels apart, starting at x=30. In an incremental layout an object
      // keeps its x unless it is flagged to be moved or would overlap the object before it.
      if (isLayoutAll() || sequenceobject.isToBeMoved() || r1.x < prev_X) {
        sequenceobject.setLocation(prev_X, r1.y);
        sequenceobject.validateBounds();
        // r1 was read before setLocation, so its width is the width before validateBounds.
        prev_X += r1.width + delta_right;
      } else {
        prev_X = r1.x + r1.width + delta_right;
      }

      sequenceobject.setWorkspaceBounds(vorkspaceBounds_X, vorkspaceBounds_Y);
      // The move flag is cleared, so later incremental layouts keep this position.
      sequenceobject.setToBeMoved(false);
      
      sequenceobject.layoutActivations();
    }
    
  }


/**
  * Layout other links present in diagram apart from Sequence interaction
  * @param 
  * @return none
*/

public void layoutOtherLinks() 
{

  Enumeration enum1 = getDiagram().twlLinks();
  while (enum1.hasMoreElements()) 
   {
  Item item;
  TwlLink link = (TwlLink) enum1.nextElement();
  // Links that are not sequence messages, such as attachments, only get their icons laid out.
  if (!SequenceElement.isSequenceInteraction(link ) && (link instanceof DiagramLink))
   {
     item = ((DiagramLink) link).getItem(); 
  	  LayoutUtil.doIconsLayout_2(getDiagram(), (GraphLink)item);
   }//check for if   
 }// while part
}



  /**
  *  Applies the positions of the statement blocks and places their labels.
  * @param none
  * @return none
  */
  public void layoutStatementBlocks() {
    for (int i=0; i<myStatementBlocksVector.size(); ++i) {
      StatementBlock statementblock = (StatementBlock)myStatementBlocksVector.elementAt(i);
      statementblock.applyPositionToNode();
      Enumeration enumeration = ((TwlNode)statementblock.getTwlElement()).twlNodes();
      while(enumeration.hasMoreElements()) {
        TwlNode node = (TwlNode)enumeration.nextElement();
        if(SequenceElement.getGraphicProperty(node,"statementBlockLabel") != null) {
        Item item = ((DiagramNode)node).getItem();
        Rectangle r = item.getInternalBounds();
        Rectangle r1 = statementblock.getBounds();
        // The label is placed 2 pixels to the right of the block's right edge and just above its
        // top.
        item.move(r1.x + r1.width + 2, r1.y - r.height - 2);
        }
      }
    }
  }
  
  
  /**
  * Optimize message labels
  * @param none
  * @return boolean
  */  
  private boolean optimizeMessageLabels() {
    boolean result = false;

    int i, j, k;
    int slot;
    // For each pair of objects with overlapping labels, the second object and every object to its
    // right are shifted by the overlap, so the gaps between them are kept. Messages and blocks are
    // then laid out again against the new positions.
    for (i=0; i<myObjectsArray.size()-1; ++i) {
      SequenceObject sequenceObject_1 = (SequenceObject) myObjectsArray.at(i);
      for (j=i+1; j<myObjectsArray.size(); ++j) {
        SequenceObject sequenceObject_2 = (SequenceObject) myObjectsArray.at(j);
        slot = getMaxLabelOverlap(sequenceObject_1, sequenceObject_2);
        if (slot > 0) {
          result = true;
          for (k=j; k<myObjectsArray.size(); ++k) {
            sequenceObject_2 = (SequenceObject) myObjectsArray.at(k);
            Rectangle r = sequenceObject_2.getBounds();
            sequenceObject_2.setLocation(r.x + slot, r.y);
            sequenceObject_2.validateBounds();
            sequenceObject_2.layoutActivations();
          }
          
          layoutMessages();
          layoutStatementBlocks();
        }
      }
    }

    return result;
  }

  /**
  *  Prints the child nodes of a node with their shape types and move flags.
  * @param Diagram the diagram containing the node
  * @param DiagramNode : node whose children are printed
  * @param int: level to print
  * @return none
  */
  public void printFlags(Diagram diagram, DiagramNode diagramNode, int level) {
    String s = "";
    for (int i=0; i<level; ++i) s += "  ";
    System.err.println(s+"===== Nodes level "+(level+1)+" ======");
    DiagramNode node = (DiagramNode) diagramNode.getFirstChild();
    while (node != null) {
      Item item = node.getItem();
      if (item != null) {
        String type = (String) item.getProperty("$shapeType");
        boolean toBeMoved = node.isToBeMoved();
        boolean childsLayouted = node.isChildsLayouted();
        // The result of this call is not used.
        diagram.getManager().isSelected(item);
        System.err.println(s+type+" isToBeMoved="+toBeMoved);
      }
        
      node = (DiagramNode) node.getNextSibling();
    }

    if (level > 0  ||  diagram == null)
      return;
  }
    
  /**
  *  Clears the collected objects, interactions and statement blocks and sets the diagram to lay out.
  * @param Diagram: diagram to be reset.
  * @return none
  */  
  public void reset(Diagram diagram) 
  {
    // Collections are reused when they exist, and the static state from the previous layout is
    // cleared before collecting.
    myDiagram = diagram;
    if (myObjectsMap == null)
      myObjectsMap = new HashMap();
    else
      myObjectsMap.clear();
    if (myInteractionsArray == null)
      myInteractionsArray = new Array();
    else 
      myInteractionsArray.clear();
    if (myStatementBlocksVector == null)
      myStatementBlocksVector = new Vector();
    else 
      myStatementBlocksVector.removeAllElements();
    if (myObjectsArray == null)
      myObjectsArray = new Array();
    else 
      myObjectsArray.clear();
  }
  
  /**
  *  Sets whether the layout repositions all objects.
  * @param boolean : value for LayoutALl
  * @return none
  */
  public void setLayoutAll(boolean layoutAll) {
    myfLayoutAll = layoutAll;
  }

  
}
