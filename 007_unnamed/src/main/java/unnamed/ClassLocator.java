package unnamed;

import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciProperty;
import com.cyrenia.openapi.sci.SciTextPositions;
import com.cyrenia.openapi.sci.SciType;
import com.cyrenia.openapi.sci.SciVariable;
import com.cyrenia.openapi.sci.enum_.SciAttributeEnumeration;
import com.cyrenia.openapi.sci.enum_.SciClassEnumeration;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Finds in a parsed source file the class and the operation at a text offset, and lists the
 * members of a class that code completion and method tips offer.
 */
public class ClassLocator {

    /** Whether the text of the element spans the offset. */
    public static boolean spans(SciObject object, int offset) {
        SciTextPositions positions = object.getPositions();
        return positions != null && positions.getStartOffset() <= offset && offset <= positions.getEndOffset();
    }

    /** The top-level class of the file whose text spans the offset, or null. */
    public static SciClass findClassAt(SciFile file, int offset) {
        if (file == null)
            return null;
        for (SciClassEnumeration e = file.classes(); e.hasMoreElements();) {
            SciClass cls = e.nextSciClass();
            if (spans(cls, offset))
                return cls;
        }
        return null;
    }

    /** The deepest inner class of the class whose text spans the offset; the class itself when none does. */
    public static SciClass findClassAt(SciClass cls, int offset) {
        if (cls == null)
            return null;
        for (SciClassEnumeration e = cls.innerClasses(); e.hasMoreElements();) {
            SciClass inner = e.nextSciClass();
            if (spans(inner, offset))
                return findClassAt(inner, offset);
        }
        return cls;
    }

    /** The operation of the class whose text spans the offset, or null. */
    public static SciOperation findOperationAt(SciClass cls, int offset) {
        if (cls == null)
            return null;
        for (SciOperationEnumeration e = cls.operations(); e.hasMoreElements();) {
            SciOperation operation = e.nextSciOperation();
            if (spans(operation, offset))
                return operation;
        }
        return null;
    }

    /** The text of a type, "" when there is none. */
    private static String typeText(SciType type) {
        String text = type == null ? null : type.getCanonicalText();
        return text == null ? "" : text;
    }

    /**
     * The members of the class and its superclasses that can be used at the completion point, as
     * CompletionItems: fields, methods and inner classes. A member hidden by one of the same name
     * (and, for methods, the same signature) in a subclass is left out; private members only show
     * inside their own class; staticOnly keeps the static ones only (access through a class name).
     * sourceText is the edited text the completion is asked in.
     */
    public static Vector findCompletions(SciClass cls, String sourceText, boolean staticOnly, SciClass context) {
        Vector items = new Vector();
        Hashtable seen = new Hashtable();
        for (SciClass c = cls; c != null; c = JavaExpressionResolver.superclassOf(c)) {
            boolean own = c.equals(context);
            for (SciAttributeEnumeration e = c.attributes(); e.hasMoreElements();) {
                SciAttribute attribute = e.nextSciAttribute();
                SciElement element = (SciElement) attribute;
                if (!usable(element, own, staticOnly) || seen.containsKey("f:" + element.getName()))
                    continue;
                seen.put("f:" + element.getName(), element);
                items.addElement(new CompletionItem(element.getName(), CompletionItem.KIND_FIELD, null,
                        typeText(((SciVariable) attribute).getType()), null));
            }
            for (SciOperationEnumeration e = c.operations(); e.hasMoreElements();) {
                SciOperation operation = e.nextSciOperation();
                String signature = operation.getSignature();
                if (!usable(operation, own, staticOnly) || seen.containsKey("m:" + signature))
                    continue;
                seen.put("m:" + signature, operation);
                items.addElement(new CompletionItem(operation.getName(), CompletionItem.KIND_METHOD, null,
                        typeText(operation.getReturnType()), signature));
            }
            for (SciClassEnumeration e = c.innerClasses(); e.hasMoreElements();) {
                SciClass inner = e.nextSciClass();
                if (!usable(inner, own, staticOnly) || seen.containsKey("c:" + inner.getName()))
                    continue;
                seen.put("c:" + inner.getName(), inner);
                items.addElement(new CompletionItem(inner.getName(), CompletionItem.KIND_CLASS, null,
                        inner.getQualifiedName(), null));
            }
        }
        return items;
    }

    private static boolean usable(SciElement element, boolean own, boolean staticOnly) {
        if (!own && element.hasProperty(SciProperty.PRIVATE))
            return false;
        return !staticOnly || JavaExpressionResolver.isStatic(element);
    }
}
