package unnamed;

import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.together.service.sda.SdaConditionalBranching;
import com.cyrenia.together.service.sda.SdaElseEvent;
import com.cyrenia.together.service.sda.SdaIteration;
import com.cyrenia.together.service.sda.SdaObject;
import com.cyrenia.together.service.sda.SdaProcessingEvent;

import java.util.Vector;

/**
 * Events factory.
 */
public class SdaEventBuilder {

  /**
   * Creates new object for <code>node</code>.
   * @param node node to create the object for.
   * @return new object for <code>node</code>.
   */
  public SdaObject createObject(RwiNode node) {
    return new NodeSdaObject(node);
  }

  /**
   * Creates new event for <code>element</code>.
   * @param element model element to create the event for.
   * @return new event for <code>element</code>.
   */
  public SdaProcessingEvent createEvent(SequenceTreeNode element) {
    // Stays null for elements that are neither call nodes nor iteration or branch blocks.
    SdaProcessingEvent event = null;
    if (element instanceof CallLinkNode) {
      event = createStatementEvent((CallLinkNode)element);
    } else
        if (element instanceof StatementBlock) {
          StatementBlock block = (StatementBlock)element;
          // Iteration is checked first, so a block that is both gets an iteration event.
          if (block.isIteration()){
               event = createIterationEvent(block);
          } else
               if (block.isBranchElement()) {
                   event = createConditionalEvent(block);
               }
        }

    return event;
  }

  /**
  * Finds the first node of the second vector that is mergeable with
  * a node of the first vector.
  * If found, it is removed from the second vector.
  * @param first Vector
  * @param second Vector
  * @return CallLinkNode a corresponding node or null
  */
  private CallLinkNode findMatchingNode(Vector first, Vector second){
          // Scans first in order, so a match for an earlier node wins; removing the match means
          // each node is used once.
          for (int i =0;i<first.size();i++){
                CallLinkNode foundNode = (CallLinkNode)first.elementAt(i);
                for (int j = 0;j<second.size();j++) {
                   CallLinkNode secondNode =(CallLinkNode)second.elementAt(j);
                   if (foundNode.isMergeableWith(secondNode)){
                           second.removeElementAt(j);
                           return secondNode;
                         }
                      }
              }
         return null;
  }

  /**
   * Returns true if the specified node has same-line siblings or next calls.
   * @param node the call link node to check
   * @param nodes Vector containing the other nodes in the same selected block
   * @return <code>true</code> if specified node has same-line siblings or next calls
   * else returns <code>false</code>.
   */
  private boolean hasMergeCandidate(CallLinkNode node,Vector nodes) {
    // Having a following call is enough by itself.
    if (node.getNextCall() != null) return true;
    for (int i = 0;i<nodes.size();i++) {
      if (node.isMergeableWith((CallLinkNode)nodes.elementAt(i))) return true;
    }
    return false;
  }

  /**
   * Creates new branching event for <code>node</code>.
   * @param node statement block to create the event for.
   * @return new branching event for <code>node</code>.
   */
  private SdaConditionalBranching createBranchingEvent(StatementBlock node) {
    SdaConditionalBranching value = new BranchEvent(node);
    // Registering lets getOrCreateEvent return this event later instead of building a new one.
    SdaServices.getInstance().registerEvent(value,node);
    return value;
  }

  /**
   * Creates new else event for <code>node</code>.
   * @param node statement block to create the event for.
   * @param parent the branching event this one is the else of.
   * @return new else event for <code>node</code>.
   */
  private SdaElseEvent createElseEvent(StatementBlock node, SdaConditionalBranching parent) {
    SdaElseEvent value = new ElseEvent(node, parent);
    SdaServices.getInstance().registerEvent(value,node);
    return value;
  }

  /**
   * Creates new iteration event for <code>node</code>.
   * @param node statement block to create the event for.
   * @return new iteration event for <code>node</code>.
   */
  private SdaIteration createIterationEvent(StatementBlock node) {
    SdaIteration value = new BlockIterationEvent(node);
    SdaServices.getInstance().registerEvent(value, node);
    return value;
  }

  /**
   * Creates Sequence diagram element defined by <code>node</code>.
   * @param node call node to create the event for.
   * @return new event for <code>node</code>.
   */
  private SequenceMessage createSimpleEvent(CallLinkNode node) {
    SequenceMessage value = new SequenceMessage((Activation) node);
    SdaServices.getInstance().registerEvent(value, (Activation) node);
    return value;
  }

  /**
   * Creates the chained events for the merged set of <code>me</code>.
   * @param me call node to create the event for.
   * @param nodes sibling call nodes.
   * @return the event created for <code>me</code>.
   */
  private SdaProcessingEvent createMergedEvent(CallLinkNode me, Vector nodes) {
    // find first call in merged set
       CallLinkNode first  = me;
      // Follows getNextCall links until one returns null; that last node heads the ordered list.
      for(CallLinkNode firstCall = first.getNextCall();firstCall != null;
                       firstCall = first.getNextCall() ){
             first = firstCall;
          }

       Vector orderedMatchesV = new Vector(nodes.size()+1);
       // The head is also removed from nodes so it cannot be matched again.
       orderedMatchesV.addElement(first);
          // add all the intermediate calls of the merged set
       nodes.remove(first);
       // Each round adds one sibling mergeable with any node already listed; the loop ends because
       // nodes only shrinks.
       CallLinkNode nextCl = findMatchingNode(orderedMatchesV , nodes);
       while ( nextCl != null ) {
           orderedMatchesV.addElement(nextCl);
                   nextCl = findMatchingNode(orderedMatchesV , nodes);
       }
       int size = orderedMatchesV.size();
       SequenceMessage  resultMsg=null;
       SdaProcessingEvent currentEvent = null;
       for (int i = 0; i < size; i++) {
          // True only for the last of two or more nodes, so a lone node is still wrapped. For A,
          // B, C: A and B become conditional events, C stays plain if it has no condition, B is
          // the else of A, and C is the else of B.
          boolean lastElement = ((i > 0) && i == (size -1));
          CallLinkNode node = (CallLinkNode)orderedMatchesV.elementAt(i);
          // Every node gets its own registered message, so later lookups of the siblings reuse
          // these.
          SequenceMessage nextEvent =createSimpleEvent(node);
          if (me.equals(node)){
                   resultMsg =nextEvent;
          }
          currentEvent = chainEvent(currentEvent, nextEvent, lastElement);
        }

      // The plain message for me, not its wrapper; null if me never entered the list.
      return resultMsg;
  }


  /**
  * Wraps an event in a conditional event unless it is the last of its block
  * and has no condition, and sets it as else alternative of the previous event.
  * @param prevEvent the previous event (could be null)
  * @param nextEvent the event to chain
  * @param lastInBlock boolean is this event the last of its block.
  * @return the chained event
  */

private SdaProcessingEvent chainEvent(SdaProcessingEvent prevEvent,
                                  SdaProcessingEvent nextEvent,
                                  boolean  lastInBlock){
        SdaProcessingEvent returnedEvent =nextEvent;
        // The last event without a condition is chained unwrapped; every other event gets a
        // ConditionalEvent.
        if ((lastInBlock)&& (nextEvent.getProperty("condition")==null)) {
                   returnedEvent = nextEvent;
           } else {
                   returnedEvent = new ConditionalEvent(nextEvent);
         }
          // The previous event must implement ElseEventListener.
          if (prevEvent!=null){
               SdaElseEvent theElseEvent  = new SimpleElseEvent(
                                                  returnedEvent,
                                                  prevEvent);
               ((ElseEventListener)prevEvent).setElseEvent(theElseEvent);
         }
             return returnedEvent;
  }

  /**
   * Creates the event for a branch block; a conditional block is linked as
   * else alternative of the preceding conditional event.
   */
  private SdaProcessingEvent createConditionalEvent(StatementBlock node){
          SdaProcessingEvent returnedEvent = null;

if (node.isBranch()){
     SdaServices facade =SdaServices.getInstance();
     SdaProcessingEvent latestConditionalEvent= null;
     // The event of the block this one follows, created if it is not cached yet.
     StatementBlock previous = node.getPreviousBranch();
     if (previous!=null) {
           latestConditionalEvent = facade.getOrCreateEvent(previous);
     } else {
       // without a block to follow, the parent's event gets an empty if event
       SdaProcessingEvent ifEvent =
               facade.getOrCreateEvent(node.getParent());
       // The parent must be a StatementBlock; its event is wrapped in an empty if event.
       latestConditionalEvent = new EmptyIfEvent(ifEvent);
     }

     // Else-if blocks become branching events attached as the else; else blocks become ElseEvents,
     // which requires the previous event to be an SdaConditionalBranching.
     if (!node.isElse()){
           returnedEvent = createBranchingEvent(node);
           SdaElseEvent theElseEvent  = new SimpleElseEvent(
                                 returnedEvent,
                                 latestConditionalEvent);
           ((ElseEventListener)latestConditionalEvent).setElseEvent(theElseEvent);
     } else {
         returnedEvent = createElseEvent(node,(SdaConditionalBranching)latestConditionalEvent);
         ((ElseEventListener)latestConditionalEvent).setElseEvent((SdaElseEvent)returnedEvent);
     }
} else {
         // A non-conditional block starts its own branching event.
         returnedEvent = createBranchingEvent(node);
}

return  returnedEvent;
}

  private SdaProcessingEvent createStatementEvent(CallLinkNode me) {
       // Simple calls skip merging entirely.
       if (me.isSimple())
               return createSimpleEvent(me);
         else {
             SequenceTreeNode parent=me.getParent();
             int childCount=parent.getChildCount();
             SequenceTreeNode currVal;
             // The sibling list includes me itself and holds only call nodes.
             Vector availableNodes = new Vector(childCount);
             for (int i =0;i<childCount;i++){
                   currVal = parent.getChild(i);
                   if (currVal instanceof CallLinkNode)
                      availableNodes.addElement(currVal);
                 } // collect the sibling call nodes
                SdaProcessingEvent  result;
                if (hasMergeCandidate(me, availableNodes)) {
                    result = createMergedEvent(me,availableNodes);
                }  else {
                    result = createSimpleEvent(me);
                    // result stays the plain message; any wrappers are built around it.
                    SdaProcessingEvent wrapped = result;
                    if (me.hasProperty("iteration"))
                        wrapped = new IterationEvent(wrapped);
                    if (me.hasProperty("condition"))
                        new ConditionalEvent(wrapped);
                }
                return result;
          }

    }

}
