/*
 * Reads and writes the $type property of a bean property member. getProperty takes the first part
 * present, in the order getter, setter, indexed getter, indexed setter, field. For the indexed
 * accessors it appends "[]" to their element type. canSetProperty and setProperty both build,
 * through collectTypes, the same parallel lists of code types and the text each should take.
 * setProperty changes them only after canSetProperty has checked every pair.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciType;
import com.cyrenia.openapi.sci.SciVariable;
import com.cyrenia.openapi.sci.enum_.SciParameterEnumeration;

import java.util.Vector;

/**
 * Provider for the $type property of a bean property member: the type its getter returns (or its
 * setter takes, or its field has); an indexed property reads as the element type plus "[]".
 * Setting it retypes every accessor and the field together.
 */
public class BeanPropertyTypeProvider extends RwiPropertyProviderAdapter {

    public String getPropertyName() {
        return "$type";
    }

    public boolean isApplicable(RwiPropertyMap member) {
        return member instanceof AbstractPropertyMember;
    }

    public boolean isPropertyReadable(RwiPropertyMap member) {
        return true;
    }

    public boolean isPropertyWritable(RwiPropertyMap member) {
        // A member with no containing node is never writable; otherwise a "$readOnly" flag on that
        // node blocks edits.
        if (((RwiMember) member).getContainingNode() == null) return false;
        return !((RwiPropertyMap) ((RwiMember) member).getContainingNode()).hasProperty("$readOnly");
    }

    public String getProperty(RwiPropertyMap member) {
        AbstractPropertyMember prop = (AbstractPropertyMember) member;
        // Accessor type texts lose a trailing ampersand, but the field's text at 139 is returned
        // as is. With only an indexed getter returning "int", the result is "int[]".
        if (prop.getGetter() != null)
            return JavaBeanHelper.stripTrailingAmpersand(text(((SciFunction) prop.getGetter()).getReturnType()));
        // A setter whose parameter list does not hold exactly what singleParameterOf accepts is
        // passed over, falling through to the indexed parts.
        if (prop.getSetter() != null && BeanUtil.singleParameterOf(prop.getSetter()) != null)
            return JavaBeanHelper.stripTrailingAmpersand(text(BeanUtil.singleParameterOf(prop.getSetter()).getType()));
        if (prop.getIndexedGetter() != null)
            return JavaBeanHelper.stripTrailingAmpersand(text(((SciFunction) prop.getIndexedGetter()).getReturnType())) + "[]";
        if (prop.getIndexedSetter() != null && valueParameter(prop.getIndexedSetter()) != null)
            return JavaBeanHelper.stripTrailingAmpersand(text(valueParameter(prop.getIndexedSetter()).getType())) + "[]";
        if (prop.getAttribute() != null)
            return text(((SciVariable) prop.getAttribute()).getType());
        return null;
    }

    public boolean canSetProperty(RwiPropertyMap member, String value) {
        if (value == null || !isPropertyWritable(member)) return false;
        Vector types = new Vector(), texts = new Vector();
        // Each text is checked before any type changes, so a value one part rejects leaves every
        // part untouched.
        collectTypes((AbstractPropertyMember) member, value, types, texts);
        for (int i = 0; i < types.size(); i++)
            if (!((SciType) types.elementAt(i)).canSetText((String) texts.elementAt(i)))
                return false;
        return true;
    }

    public void setProperty(RwiPropertyMap member, String value) {
        // Repeating the check here keeps direct callers from making a partial retype.
        if (!canSetProperty(member, value)) return;
        Vector types = new Vector(), texts = new Vector();
        // The lists are rebuilt rather than kept from canSetProperty, so no state is held between
        // the two calls.
        collectTypes((AbstractPropertyMember) member, value, types, texts);
        for (int i = 0; i < types.size(); i++)
            ((SciType) types.elementAt(i)).setText((String) texts.elementAt(i));
    }

    /** Pairs each type of the property's code with the text it takes for the new property type. */
    private void collectTypes(AbstractPropertyMember prop, String value, Vector types, Vector texts) {
        // The indexed accessors take the value with its array brackets stripped. For "int[]", the
        // getter, setter and field take "int[]" and the indexed parts take the stripped form.
        String element = BeanUtil.stripArrayBrackets(value);
        addType(types, texts, prop.getGetter() == null ? null : ((SciFunction) prop.getGetter()).getReturnType(), value);
        SciVariable param = prop.getSetter() == null ? null : BeanUtil.singleParameterOf(prop.getSetter());
        addType(types, texts, param == null ? null : param.getType(), value);
        addType(types, texts, prop.getIndexedGetter() == null ? null : ((SciFunction) prop.getIndexedGetter()).getReturnType(), element);
        param = prop.getIndexedSetter() == null ? null : valueParameter(prop.getIndexedSetter());
        addType(types, texts, param == null ? null : param.getType(), element);
        addType(types, texts, prop.getAttribute() == null ? null : ((SciVariable) prop.getAttribute()).getType(), value);
    }

    private void addType(Vector types, Vector texts, SciType type, String text) {
        // Missing parts add nothing. The type and its text are added together, so equal indexes in
        // the two lists always belong to each other.
        if (type == null) return;
        types.addElement(type);
        texts.addElement(text);
    }

    /** The second parameter of an indexed setter, the element value. */
    private SciVariable valueParameter(SciOperation indexedSetter) {
        SciParameterEnumeration e = ((SciFunction) indexedSetter).getParameterList().parameters();
        // The first parameter is the index and is skipped. A setter with fewer than two parameters
        // yields null, so getProperty falls through and collectTypes adds nothing for it.
        if (!e.hasMoreElements()) return null;
        e.nextSciParameter();
        return e.hasMoreElements() ? e.nextSciParameter() : null;
    }

    private String text(SciType type) {
        return ((SciObject) type).getText();
    }
}
