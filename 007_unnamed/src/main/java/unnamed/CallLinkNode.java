package unnamed;

import com.cyrenia.openapi.rwi.RwiLink;

/**
 * A call (message link) of a sequence diagram as the event builder walks it: the link, its
 * message id and number, the element it belongs to, and the call that follows it.
 */
public interface CallLinkNode {

    RwiLink getLink();

    String getMessageId();

    SequenceNumberValidator getSequenceNumber();

    /** The object the call starts from. */
    Object getSource();

    SequenceTreeNode getParent();

    CallLinkNode getNextCall();

    Object getAttribute(String name);

    boolean hasProperty(String name);

    /** A call without iteration, condition or nested calls. */
    boolean isSimple();

    /** Whether the two calls can be shown as one event. */
    boolean isMergeableWith(CallLinkNode other);
}
