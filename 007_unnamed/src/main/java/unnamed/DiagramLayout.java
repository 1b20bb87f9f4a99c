package unnamed;

import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciVariable;
import com.cyrenia.openapi.sci.enum_.SciAttributeEnumeration;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Lays the activations (LifeRect classes) of an old sequence diagram out along its messages, for
 * PackageConverter: the messages an activation sends are its attributes; they are put in the order
 * of their place on the time line ("messageY"), each given its sending instant (its rank), its
 * sequence number ("number", else its rank from 1) and the processing duration of the activation
 * it starts (the instants that activation spans: the messages it sends, nested ones included).
 */
public class DiagramLayout {

    /** One message of the time line, as PackageConverter reads it (see AttributeEntry). */
    public static class Message implements AttributeEntry {
        public SciAttribute attribute;
        public int y;
        public int instant;
        public int duration;
        public String number;

        public Message(SciAttribute attribute, int y) {
            this.attribute = attribute;
            this.y = y;
        }

        /** The processing duration. */
        public String getName() {
            return String.valueOf(duration);
        }

        public SciAttribute getAttribute() {
            return attribute;
        }

        /** The sequence number. */
        public String getValueText() {
            return number;
        }

        /** The sending instant. */
        public String getTypeName() {
            return String.valueOf(instant);
        }
    }

    /** Appends the messages of the activations to messages, in time line order. */
    public void arrange(Vector lifeRects, Vector messages) {
        Vector found = new Vector();
        Hashtable byName = new Hashtable();
        for (int i = 0; i < lifeRects.size(); i++) {
            SciClass rect = (SciClass) lifeRects.elementAt(i);
            byName.put(((SciElement) rect).getQualifiedName(), rect);
            SciAttributeEnumeration attributes = rect.attributes();
            while (attributes.hasMoreElements()) {
                SciAttribute attribute = attributes.nextSciAttribute();
                insertByY(found, new Message(attribute, tagNumber(attribute, "messageY")));
            }
        }
        for (int i = 0; i < found.size(); i++) {
            Message message = (Message) found.elementAt(i);
            message.instant = i;
            String number = ((SciElement) message.attribute).getTagList().getTagValue("number");
            message.number = number != null ? number : String.valueOf(i + 1);
            message.duration = span(target(message.attribute, byName), byName, new Vector());
            messages.addElement(message);
        }
    }

    /** Puts the message after every message not lower on the time line. */
    private static void insertByY(Vector found, Message message) {
        int at = found.size();
        while (at > 0 && ((Message) found.elementAt(at - 1)).y > message.y)
            at--;
        found.insertElementAt(message, at);
    }

    /** The activation the message goes to, or null when it goes to no activation. */
    private static SciClass target(SciAttribute attribute, Hashtable byName) {
        Object type = ((SciVariable) attribute).getType();
        if (!(type instanceof SciReference))
            return null;
        return (SciClass) byName.get(((SciReference) type).getReferenceText());
    }

    /** The instants an activation spans: the messages it sends and, in turn, theirs. */
    private static int span(SciClass rect, Hashtable byName, Vector seen) {
        if (rect == null || seen.contains(rect))
            return 0;
        seen.addElement(rect);
        int count = 0;
        SciAttributeEnumeration attributes = rect.attributes();
        while (attributes.hasMoreElements()) {
            SciAttribute attribute = attributes.nextSciAttribute();
            count += 1 + span(target(attribute, byName), byName, seen);
        }
        return count;
    }

    /** The whole-number value of the tag, 0 when missing or not a number. */
    private static int tagNumber(SciAttribute attribute, String tag) {
        String value = ((SciElement) attribute).getTagList().getTagValue(tag);
        if (value == null)
            return 0;
        try {
            return Integer.parseInt(value.trim());
        }
        catch (NumberFormatException e) {
            return 0;
        }
    }
}
