/*
 * Builds and caches a tree of processing events, rooted at a message for one chosen operation,
 * that serves as the source model for a sequence diagram. getInitialMessage triggers a single lazy
 * analysis in which processEvent walks child events depth-first. That walk drops calls beyond the
 * nesting limit, operations already expanded, bodies hidden by the class filter and, if disabled,
 * messages to self. Changing the depth or self-message option discards the cached tree so the next
 * request rebuilds it. Setting a class filter afterwards instead prunes the existing tree in place
 * through applyFilter.
 */
package com.cyrenia.modules.sequence.generateSequenceDiagram.impl;

import com.cyrenia.modules.sequence.generateSequenceDiagram.IdeUtil;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciOperation;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * This class represents source code analyser.
 * It provides access to GSD GsdMessage event for the specified
 * inital Scimall operation
 */
public class SourceCodeAnalyser {

    /**
     * Guards initialize so the tree is built once; unInitialize resets it to allow a rebuild.
     */
    private boolean                   myfInitialized         = false;

    private Properties                myProperties;
    private SciOperation              myInitialOperation;
    private GsdMessage                myInitialMessage;
    /**
     * Maps an operation's qualified name to the first message that expanded it, so each
     * operation's body appears at most once in the tree.
     */
    private Hashtable                 myProcessedMessagesHash= new Hashtable();

    private ClassFilter               myClassFilter;

    /**
     * Update internal bookkeeping structures
     **/
    private void addToProcessed(GsdMessage gsdMessage) {
        // Messages without an operation are never recorded, so isProcessed always reports them as
        // unprocessed.
        if (gsdMessage.getOperation() != null) {
            String key =
               ((SciElement)gsdMessage.getOperation()).getQualifiedName();
            myProcessedMessagesHash.put(key, gsdMessage);
        }
    }

    /**
     * Apply this objec's filter from this point of the processing events hierarchy down.
     **/
    protected void applyFilter(GsdProcessingEvent parentEvent) {
      // When the parent message's target class has its implementation hidden, the whole body under
      // it is dropped rather than filtered child by child.
      if (  parentEvent instanceof GsdMessage &&
            !canShowMessageTargetImplementation((GsdMessage) parentEvent) ) {
          parentEvent.removeAllProcessingEvents();
          return;
      }
      // Hidden children are only collected here and removed after the loop, so the enumerated
      // collection is not changed while it is being walked.
      Vector toBeRemoved = null;
      Enumeration childEvents = parentEvent.processingEvents();
      while ( childEvents.hasMoreElements() ) {
          GsdProcessingEvent childEvent = (GsdProcessingEvent) childEvents.nextElement();
          if (  childEvent instanceof GsdMessage &&
                !canShowMessageTarget((GsdMessage) childEvent) ) {
              if (toBeRemoved == null) {
                  toBeRemoved = new Vector();
              }
              toBeRemoved.addElement(childEvent);
              continue;
          }
          applyFilter(childEvent);
          // Else events hang off the branching event rather than being listed among the parent's
          // children, so they must be filtered separately.
          if (childEvent instanceof GsdConditionalBranching) {
            GsdConditionalBranching gsdCondBranch = (GsdConditionalBranching)childEvent;
            GsdElseEvent elseEvent = gsdCondBranch.getElseEvent();
            if (elseEvent != null) {
                applyFilter(elseEvent);
            }
          }
      }
      if (toBeRemoved != null) {
          // got events to remove
          int count = toBeRemoved.size();
          for(int i=0; i<count; i++) {
              GsdProcessingEvent childEvent = (GsdProcessingEvent)
                                                toBeRemoved.elementAt(i);
              childEvent.cleanUp();
              parentEvent.removeProcessingEvent(childEvent);
          }
      }
    }

    /**
     * Return true if we may show the implementation of this operation
     **/
    protected boolean canShowMessageImplementation(GsdMessage gsdMessage) {
      // Depth check first: with the default limit of 2, a message at depth 2 is not expanded and
      // an info line names it.
      int maxDepth = getMaximumCallStackDepth();
      int callStackDepth = gsdMessage.getCallStackDepth();
      if (callStackDepth >= maxDepth) {
        // too deep
          String message =
            new StringBuffer("Maximal number of call nesting reached[")
            .append(callStackDepth).append("]: ")
            .append(gsdMessage.getOperationQualifiedNamePresentable())
            .toString();
          IdeUtil.printInfo(1, message,
            gsdMessage.getEventObject());
        return false;
      }
      // A second call to an operation already expanded elsewhere stays in the tree as a message
      // but gets no body.
      if (isProcessed(gsdMessage)) {
        // already done
        return false;
      }
      // Uses the implementation flag, so a class may appear on the diagram while its method bodies
      // stay collapsed.
      if (!canShowMessageTargetImplementation(gsdMessage)) {
          // don't show implementation 
          String message =
            new StringBuffer("Method body is hidden due to filters: ")
              .append(gsdMessage.getOperationQualifiedNamePresentable())
            .toString();
          IdeUtil.printInfo(2, message,
            gsdMessage.getEventObject());    
          return false;
      }
      return true;
    }

    /**
     * Return true if we may show this message target
     **/
    protected boolean canShowMessageTarget(GsdMessage gsdMessage) {
        // With no filter set every target is shown.
        if (myClassFilter != null) {
          GsdVariable targetVariable = gsdMessage.getTarget();
          SciClass targetClass = targetVariable.getType();
          if (!myClassFilter.showClass(targetClass)) {
            return false;
          }
        }
        return true;
      }

    /**
     * Return true if we may show the implementation of this message target
     **/
    protected boolean canShowMessageTargetImplementation(GsdMessage gsdMessage) {
      if (myClassFilter != null) {
        GsdVariable targetVariable = gsdMessage.getTarget();
        SciClass targetClass = targetVariable.getType();
        if (!myClassFilter.showClassImplementation(targetClass)) {
          return false;
        }
      }
      return true;
    }

    /**
     * Return true if we may process this events children
     **/
    protected boolean canShowProcessingEvent(GsdProcessingEvent
        processingEvent, boolean beforeEventProcessed) {

      // Only messages are checked; other event kinds always pass. The boolean argument does not
      // affect the result.
      if (  processingEvent instanceof GsdMessage &&
            !isIncludeSelfMessages()) {
        GsdMessage gsdMessage = (GsdMessage)processingEvent;
        if (gsdMessage.isToSelf()) {
          String message =
              new StringBuffer("Drop message to self: ")
              .append(gsdMessage.getOperationQualifiedNamePresentable())
              .toString();
          IdeUtil.printInfo(2, message,
              gsdMessage.getEventObject());
          return false;
        }
      }
      return true;
    }

    /**
     * Drops the tree, the operation and the filter; the properties object is kept.
     */
    public void cleanUp() {
        unInitialize();
        myInitialOperation = null;
        myClassFilter = null;
    }

    /**
     * Calling getInitialMessage here runs the analysis if it has not run yet. The Hashtable serves
     * as a set, so each class appears once and the key order is unspecified.
     */
    public Enumeration collaboratingSciClasses() {
      Hashtable classesTable = new Hashtable();
      GsdMessage initialMessage = getInitialMessage();
      collectTargetClasses(initialMessage, classesTable);
      return classesTable.keys();
    }

    /**
     * Records the target class of each message, then descends into every child event.
     */
    protected void collectTargetClasses(GsdProcessingEvent gsdEvent, Hashtable
        classesTable) {
        // collect from this event
        if (gsdEvent instanceof GsdMessage) {
          GsdMessage gsdMessage = (GsdMessage)gsdEvent;
          GsdVariable variable = gsdMessage.getTarget();
          SciClass sciClass = variable.getType();
          classesTable.put(sciClass, Boolean.TRUE);
        }
        // dive to the children
        for (Enumeration enumeration = gsdEvent.processingEvents();
             enumeration.hasMoreElements();)
        {
            GsdProcessingEvent childGsdEvent =
                (GsdProcessingEvent)enumeration.nextElement();
            collectTargetClasses(childGsdEvent, classesTable);
            if (childGsdEvent instanceof GsdConditionalBranching) {
                GsdConditionalBranching gsdCondBranch = (GsdConditionalBranching) childGsdEvent;
                collectTargetClasses(gsdCondBranch, classesTable);
            }
        }
    }

    /**
     * Returns GSD source model for the specified operation
     **/
    public GsdMessage getInitialMessage() {
      initialize();
      return myInitialMessage;
    }

    /**
     * A String value is parsed, so "5" gives 5 while "abc" falls back to 2; an Integer is used as
     * is; any other value or no value gives 2.
     */
    public int getMaximumCallStackDepth() {
      Object value = getProperty("option.generateSequenceDiagarm.max_number_of_call_nesting");
      int intValue = 2;
      if (value instanceof String) {
          try {
              intValue = Integer.parseInt((String) value);
          } catch (NumberFormatException e) {
          }
      }
      else if (value instanceof Integer) {
          intValue = ((Integer) value).intValue();
      }
      return intValue;
    }

    protected Object getProperty(String name) {
        Object value = null;
        if (myProperties != null) {
            value = myProperties.get(name);
        }
        return value;
    }

    protected void getProperty(String name,Object value) {
        if (value == null) {
          myProperties.remove(name);
        }
        else {
          myProperties.put(name, value);
        }
    }

    /**
     * The flag is set before processEvent runs, so reentrant calls during the walk do not start a
     * second analysis. The context factory is installed before the root message is created.
     */
    private void initialize() {
        if (!myfInitialized && myInitialOperation != null) {
          myfInitialized = true;
          ProcessingEventFactory.setProcessingContextFactory(
            new ProcessingContextFactory());
            myInitialMessage = ProcessingEventFactory
              .createMessageEvent(null, null, myInitialOperation, null);
          processEvent(myInitialMessage);
      }
    }

    /**
     * No value, or the string "false" in any case, gives false; a Boolean gives its own value; any
     * other value, such as "true" or "yes", gives true.
     */
    public boolean isIncludeSelfMessages() {
      Object value = getProperty("option.generateSequenceDiagarm.include_messages_to_self");
      boolean bValue = true;
      if (value == null
          || (value instanceof String
            && ((String)value).equalsIgnoreCase("false"))
          ) {
          bValue = false;
      }
      else if (value instanceof Boolean) {
          bValue = ((Boolean)value).booleanValue();
      }
      return bValue;
    }

    /**
     * Returns true if the operation represented by gsdMessage
     * has already been processed
     **/
    private boolean isProcessed(GsdMessage gsdMessage) {
      if (gsdMessage.getOperation() != null) {
        String key =
            ((SciElement)gsdMessage.getOperation()).getQualifiedName();
        return myProcessedMessagesHash.get(key) != null;
      }
      else {
        return false;
      }
    }

    /**
     * processes events
     **/
    private void processEvent(GsdProcessingEvent processingEvent) {
        // A message that may not be expanded keeps its place in the parent but gets no children;
        // an expandable one is recorded before its children are walked, so recursive calls back to
        // it are caught by isProcessed.
        if (processingEvent instanceof GsdMessage) {
          if (!canShowMessageImplementation((GsdMessage)processingEvent)) {
            return;
          }
          addToProcessed((GsdMessage)processingEvent);
        }
        Vector toBeRemoved = null;
        // The EventProcessor supplies the child events of this event.
        EventProcessor processor = new EventProcessor(processingEvent);
        Enumeration childEvents = processor.processingEvents();
        while ( childEvents.hasMoreElements() ) {
            GsdProcessingEvent childEvent = (GsdProcessingEvent)
                                              childEvents.nextElement();
            if (!canShowProcessingEvent(childEvent, false)) {
              if (toBeRemoved == null) {
                toBeRemoved = new Vector();
              }
              toBeRemoved.addElement(childEvent);
              continue;
            }
            processEvent(childEvent);
            if (childEvent instanceof GsdConditionalBranching) {
                GsdConditionalBranching gsdCondBranch =
                    (GsdConditionalBranching)childEvent;
                // An else event is created only when the branch has an else block, and is
                // processed with the same rules as the branch itself.
                if (gsdCondBranch.getElseCodeBlock() != null) {
                    GsdElseEvent gsdElseEvent =
                        ProcessingEventFactory.createElseEvent(processingEvent,
                        gsdCondBranch);
                    processEvent(gsdElseEvent);
                }
            }
        }
        // Removal is deferred until the enumeration has finished, as in applyFilter.
        if (toBeRemoved != null) {
          // got events to remove
          for(int i=0; i<toBeRemoved.size(); i++) {
            GsdProcessingEvent childEvent = (GsdProcessingEvent)
                                              toBeRemoved.elementAt(i);
            processingEvent.removeProcessingEvent(childEvent);
            childEvent.cleanUp();
          }
        }
    }

    /**
     * If the tree already exists it is pruned in place without reanalysis. A filter set before the
     * first analysis is consulted only when deciding whether a message's body is expanded.
     */
    public void setClassFilter(ClassFilter classFiler) {
      myClassFilter = classFiler;
      if (myInitialMessage != null) {
        // already initialized
        // remove what filtered
        applyFilter(myInitialMessage);
      }
    }

    /**
     * Only a real change discards the tree, so setting the same value keeps the cached analysis.
     */
    public void setIncludeSelfMessages(boolean b) {
      if (isIncludeSelfMessages() != b) {
        unInitialize();
      }
      setProperty("option.generateSequenceDiagarm.include_messages_to_self", new Boolean(b));
    }

    public void setInitialOperation(SciOperation initialOperation) {
      cleanUp();
      myInitialOperation = initialOperation;
    }

    /**
     * As with self messages, only a changed depth forces a rebuild on the next getInitialMessage.
     */
    public void setMaximumCallStackDepth(int depth) {
        if (getMaximumCallStackDepth() != depth) {
            unInitialize();
        }
        setProperty("option.generateSequenceDiagarm.max_number_of_call_nesting", new Integer(depth));
      }


    public void setProperties(Properties props) {
      myProperties = props;
    }

    /**
     * Without a properties object the value is not stored, and the getters fall back to their
     * defaults.
     */
    protected void setProperty(String name, Object value) {
      if (myProperties != null) {
        if (value == null) {
          myProperties.remove(name);
        }
        else {
          myProperties.put(name, value);
        }
      }
    }

    /**
     * Cleans up the old tree and forgets every processed operation, so the next initialize starts
     * from scratch.
     */
    private void unInitialize() {
      if (myInitialMessage != null) {
        myInitialMessage.cleanUp();
      }
      myProcessedMessagesHash.clear();
      myInitialMessage = null;
      myfInitialized = false;
    }
  }
