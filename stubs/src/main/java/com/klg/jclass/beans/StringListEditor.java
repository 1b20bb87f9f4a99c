/*
 * Stand-in for com.klg.jclass.beans.StringListEditor of the JClass library (third-party code that
 * no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.beans;

/**
 * Editor of a String[] property (a list of strings).
 */
public class StringListEditor extends AbstractListEditor {

    public StringListEditor() {
        super("com.klg.jclass.beans.resources.LocaleInfo", "StringList", "String List Editor");
    }

    protected Object parse(String text) {
        return text.length() == 0 ? null : text;
    }

    /** The strings, as an Object[] of Strings (null when empty). */
    public Object getValue() {
        if (items().size() == 0) {
            return null;
        }
        Object[] a = new Object[items().size()];
        items().copyInto(a);
        return a;
    }

    public void setValue(Object value) {
        items().clear();
        Object[] a = (Object[]) value;
        for (int i = 0; a != null && i < a.length; i++) {
            items().addElement(a[i]);
        }
    }

    protected String getValueAsText() {
        Object[] a = (Object[]) getValue();
        if (a == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < a.length; i++) {
            sb.append(i == 0 ? "" : ", ").append(a[i]);
        }
        return sb.toString();
    }

    public String getJavaInitializationString() {
        Object[] a = (Object[]) getValue();
        if (a == null) {
            return "null";
        }
        StringBuffer sb = new StringBuffer("new String[] {");
        for (int i = 0; i < a.length; i++) {
            sb.append(i == 0 ? "\"" : ", \"")
              .append(String.valueOf(a[i]).replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return sb.append('}').toString();
    }
}
