package com.cyrenia.openapi.uml;

/**
 * The <tt>UMLMessage</tt> interface is a message sent between objects of an interaction diagram.
 */
public interface UMLMessage extends UMLLink {
    /**
     * Looks up the operation this message calls.
     */
    UMLOperation findOperation();
    /**
     * Returns the condition of this message.
     */
    String getCondition();
    /**
     * Returns the receive time of this message.
     */
    String getMessageReceiveTime();
    /**
     * Returns the send time of this message.
     */
    String getMessageSendTime();
    /**
     * Returns the type of this message.
     */
    String getMessageType();
    /**
     * Returns the operation this message calls, or null.
     */
    UMLOperation getOperation();
    /**
     * Returns the parameters of this message as text.
     */
    String getParametersString();
    /**
     * Returns the synchronization of this message.
     */
    String getSynchronization();
    /**
     * Determines whether this message is periodic.
     */
    boolean isPeriodic();
}
