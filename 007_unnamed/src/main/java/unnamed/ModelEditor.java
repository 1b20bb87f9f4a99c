package unnamed;

import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiNode;

/**
 * Edits the model behind a sequence diagram: finds its elements by unique name or by the
 * sequence number of a message, changes node properties and brings the diagram up to date.
 */
public interface ModelEditor {
    /** The diagram element with the given unique name, or null. */
    PropertyNode findByUniqueName(String uniqueName);

    /** The message with the given sequence number, or null. */
    PropertyNode findBySequenceNumber(SequenceNumberValidator number);

    void setNodeProperty(RwiNode node, String key, String value);
    /** Sets a property of a message link (as setNodeProperty does for nodes). */
    void setLinkProperty(RwiLink link, String key, String value);

    /** Applies the changes made so far to the diagram. */
    void update();
}
