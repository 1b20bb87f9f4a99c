/*
 * Shows one primitive debugger value as a leaf tree node and lets the user edit it, view integral
 * values in hex, and create watches or field breakpoints from a popup menu. Display goes through
 * formatValue, which hands chars to formatCharValue and toUnicodeLiteral. Edits go through
 * setValueFromString, parseValue and applyValue, which writes via the DebugContext and only then
 * replaces the cached value. The hexMode flag is shared with the EvalTarget view through
 * setHexMode, so both switch together.
 */
package unnamed;

import com.sun.jdi.BooleanType;
import com.sun.jdi.ByteType;
import com.sun.jdi.CharType;
import com.sun.jdi.DoubleType;
import com.sun.jdi.FloatType;
import com.sun.jdi.IntegerType;
import com.sun.jdi.LongType;
import com.sun.jdi.PrimitiveValue;
import com.sun.jdi.ShortType;
import com.sun.jdi.Type;
import com.sun.jdi.TypeComponent;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;
import com.cyrenia.together.impl.debugger.core.DbgIcons;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

public class EditableTreeNode extends DebugTreeNode {

    /**
     * Uppercase digit table indexed by a 4-bit nibble, 0 to 15; toUnicodeLiteral picks each
     * printed hex digit from it.
     */
    public static final char[] HEX_DIGITS =
        { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
          'A', 'B', 'C', 'D', 'E', 'F' };

    /**
     * Source of the value: its setValue writes back to the debuggee and returns an error text or
     * null, and its names label the node.
     */
    public DebugContext variable;
    public EvalTarget view;

    /**
     * Cached primitive shown by the node; applyValue replaces it only after the context accepted
     * the write.
     */
    public PrimitiveValue value;

    public boolean hexMode; // true means show hex

    public EditableTreeNode(DebugContext var, PrimitiveValue val, EvalTarget view) {
        variable = var;
        value = val;
        this.view = view;
        hexMode = false;
        setLeaf();
    }

    /**
     * Builds an 8-char quoted escape from the four nibbles of the 16-bit char, high to low; for
     * example char 10 gives a quote, backslash, u, 000A and a closing quote.
     */
    private static String toUnicodeLiteral(char c) {
        char ac[];
        ac = new char[8];
        ac[0] = '\'';
        ac[1] = '\\';
        ac[2] = 'u';
        // Shift binds tighter than the mask, so this is (c >> 12) & 0xf and each index stays in 0
        // to 15.
        ac[3] = HEX_DIGITS[c >> 12 & 0xf];
        ac[4] = HEX_DIGITS[c >> 8 & 0xf];
        ac[5] = HEX_DIGITS[c >> 4 & 0xf];
        ac[6] = HEX_DIGITS[c & 0xf];
        ac[7] = '\'';
        return new String(ac, 0, ac.length);
    }

    /**
     * Takes the first char of the value's text and returns it as a quoted literal. Hex mode always
     * gives the unicode escape. Otherwise form feed, newline, return, tab, backslash, quote and
     * backspace get their short escapes.
     */
    private static String formatCharValue(Value v, boolean doHex) {
        char c = v.toString().charAt(0);
        if (doHex) return toUnicodeLiteral(c);
        switch (c) {
            case 12: return "'\\f'";
            case 10: return "'\\n'";
            case 13: return "'\\r'";
            case  9: return "'\\t'";
            case 92: return "'\\\\'";
            case 39: return "'\\''";
            case  8: return "'\\b'";
            default:
                // Remaining control chars below 0x20 get the unicode escape, so char 7 is shown
                // with digits 0007.
                if (c < 0x20 /*' '*/ && c >= 0) {
                    return toUnicodeLiteral(c);
                }
                // Every other char, including non-ASCII ones, is shown as-is between single
                // quotes.
                char ac[] = { '\'', c, '\'' };
                return new String(ac, 0, ac.length);
        }
    }

    /**
     * Parse the given string into a com.sun.jdi.Value of the given type.
     * Returns null if the string cannot be parsed.
     */
    private static PrimitiveValue parseValue(Type type, String v) {
        // The mirror is created from the type's own VM, so the new value belongs to the same VM as
        // the variable being edited.
        VirtualMachine vm = type.virtualMachine();
        try {
            if (type instanceof IntegerType) {
                // A 0x or 0X prefix selects base 16 for the integral types, but the digits must
                // still fit the signed range; 0xffffffff is out of int range, throws, and the
                // method returns null.
                if (v.startsWith("0x") || v.startsWith("0X")) {
                    // hexadecimal int
                    return vm.mirrorOf(Integer.parseInt(v.substring(2), 16));
                }
                else {
                    return vm.mirrorOf(Integer.parseInt(v));
                }
            }
            if (type instanceof ShortType) {
              if (v.startsWith("0x") || v.startsWith("0X")) {
                    // hexadecimal short
                return vm.mirrorOf(Short.parseShort(v.substring(2), 16));
              }
              else {
                return vm.mirrorOf(Short.parseShort(v));
              }

            }
            if (type instanceof LongType) {
                if (v.startsWith("0x") || v.startsWith("0X")) {
                    // hexadecimal long
                    return vm.mirrorOf(Long.parseLong(v.substring(2), 16));
                }
                else {
                    return vm.mirrorOf(Long.parseLong(v));
                }
            }
            if (type instanceof ByteType) {
                if (v.startsWith("0x") || v.startsWith("0X")) {
                    // hexadecimal byte
                    return vm.mirrorOf(Byte.parseByte(v.substring(2), 16));
                }
                else {
                    return vm.mirrorOf(Byte.parseByte(v));
                }
            }
            // Float, double and boolean have no hex form; Boolean.valueOf is true only for true in
            // any letter case and false for any other text, so boolean input never yields null.
            if (type instanceof FloatType) {
                return vm.mirrorOf(Float.parseFloat(v));
            }
            if (type instanceof DoubleType) {
                return vm.mirrorOf(Double.parseDouble(v));
            }
            if (type instanceof BooleanType) {
                return vm.mirrorOf(Boolean.valueOf(v).booleanValue());
            }
            // Chars go through parseCharLiteral, which accepts quoted literals or a plain char
            // code.
            if (type instanceof CharType)
            {
                return vm.mirrorOf(parseCharLiteral(v));
            }
        }
        catch (Exception ee) {
        }
        // Parse errors are swallowed by the catch above and end here as null, as does a type that
        // matches no branch; callers treat null as no change.
        return null;
    }

    /**
     * Accepts a quoted char such as 'a', a quoted two-char escape such as backslash n, a quoted
     * six-char unicode escape, or an unquoted decimal or 0x code up to 0xffff. Anything else
     * throws an Exception whose message gives the reason.
     */
    public static char parseCharLiteral(String value) throws Exception {
        char result = 0;
        boolean success = false;
        // Default reason, kept for quoted text of a length that matches no accepted form.
        String message = "unclosed character literal";
        
        char av[] = value.toCharArray();
        int length = av.length;
        // Only text at least 2 long that starts and ends with a quote is a literal; a lone quote
        // falls to the numeric branch and fails there.
        if (length > 1 && av[0] == '\'' && av[length - 1] == '\'') {
            if(length == 2) {
                message = "empty character literal";
            }
            else if(length == 3) {
                success = true;
                result = av[1];
            }
            else if(av[1] == '\\') {
                // Length 8 is quote, backslash, u, four hex digits, quote; the digits start at
                // index 3.
                if(length == 8) {
                    if(av[2] == 'u') {
                        try {
                            // Example: the digits 0041 parse to 65, which is the char A.
                            result = (char) Integer.parseInt(new String(av, 3, 4), 16);
                            success = true;
                        }
                        catch(NumberFormatException ex) {
                            message = "invalid escape character";
                        }
                    }
                }
                else if(length == 4) {
                    // Length 4 is quote, backslash, one escape letter, quote; the case labels are
                    // the char codes of the letters noted beside them.
                    switch(av[2]) {
                    case 39: // '\''
                    case 92: // '\\'
                        success = true;
                        result = av[2];
                        break;
                    
                    case 98: // 'b'
                        success = true;
                        result = '\b';
                        break;
                    case 102: // 'f'
                        success = true;
                        result = '\f';
                        break;
                    case 110: // 'n'
                        success = true;
                        result = '\n';
                        break;
                    case 114: // 'r'
                        success = true;
                        result = '\r';
                        break;
                    case 116: // 't'
                        success = true;
                        result = '\t';
                        break;
                    
                    default:
                        message = "invalid escape character";
                        break;
                    }
                }
            }
        } else {
            int i;
            // An unquoted number is taken as a char code. A bad hex number throws
            // NumberFormatException as is. A bad decimal is rethrown with the current message.
            if(value.startsWith("0x") || value.startsWith("0X")) {
                i = Integer.parseInt(value.substring(2), 16);
            } else {
                try {
                    i = Integer.parseInt(value);
                }
                catch (Exception e) {
                    throw new Exception(message);
                }
            }
            // Codes up to 0xffff fit a char, so 65 becomes A; larger codes leave success false and
            // throw below.
            if(i <= 0xffff) {
                success = true;
                result = (char)i;
            }
        }
        
        if (!success) {
            throw new Exception(message);
        }
        return result;
    }

    /**
     * @see DebugTreeNode
     */
    public String describe(boolean showName) {
        // With showName the label is display name, equals sign and formatted value; without it,
        // the plain name. Any exception from the context becomes its text so the tree can still
        // draw the node.
        try {
            if (showName) {
                return variable.getDisplayName() + " = " + getFormattedValue();
            }
            return variable.getName();
        }
        catch (Exception e) {
            return e.toString();
        }
    }

    /**
     * Keeps the node flag and the view in step; the popup hex toggle switches the mode through
     * here.
     */
    public void setHexMode(boolean f) {
        hexMode = f;
        view.setHexMode(f);
    }

    /**
     * Null input and text that does not parse for the value's type are both ignored without any
     * message.
     */
    public void setValueFromString(DebuggerManager m, String v) {
        if (v == null) return;
        PrimitiveValue newVal = parseValue(value.type(), v);
        if (newVal == null) {
            return;
        }
        applyValue(m, newVal);
    }

    /**
     * Writes through the context first. Only when no error text comes back is the cached value
     * replaced and every view refreshed. Otherwise the error goes to the status line and the node
     * keeps its old value.
     */
    private void applyValue(DebuggerManager m, PrimitiveValue newVal) {
        String err = variable.setValue(newVal);
        if (err == null) {
            value = newVal;
            m.refreshAllViews();
        }
        else {
            m.setStatus(err);
        }
    }

    /**
     * Char counts as integral here, so char values also get the hex toggle.
     */
    public static boolean isIntegral(Type type) {
        return (
            (type instanceof CharType) ||
            (type instanceof IntegerType) ||
            (type instanceof ShortType) ||
            (type instanceof ByteType) ||
            (type instanceof LongType)
        );
    }

    public String toString() { return describe(true); }

    public String getLongName() {
        return variable.getDisplayName();
    }

    /**
     * Returns the value's text unchanged unless hex is asked for, except chars, which always go to
     * formatCharValue. Hex is built by reparsing the decimal text. Int and long keep their full
     * two's-complement width, while short and byte are cut to their low 4 or 2 digits.
     */
    public static String formatValue(Value v, boolean doHex) {
        String s = v.toString();
        Type t = v.type();
        if (t instanceof CharType) return formatCharValue(v, doHex);
        if (!doHex) return s;
        String hexPrefix = "0x";
        try {
            if (t instanceof IntegerType) {
                s  = hexPrefix + Integer.toHexString(Integer.valueOf(s).intValue());
            }
            else if (t instanceof ShortType) {
                // Integer.toHexString of a negative short gives 8 digits: short -2 gives fffffffe,
                // which is cut below to 0xfffe; byte -1 likewise ends as 0xff.
                s = Integer.toHexString(Short.valueOf(s).intValue());
                int l = s.length();
                if (l > 4) s = s.substring(l - 4);
                s = hexPrefix + s;
            }
            else if (t instanceof ByteType) {
                s = Integer.toHexString(Byte.valueOf(s).intValue());
                int l = s.length();
                if (l > 2) s = s.substring(l - 2);
                s = hexPrefix + s;
            }
            else if (t instanceof LongType) {
                s = hexPrefix + Long.toHexString(Long.valueOf(s).longValue());
            }
        }
        catch (NumberFormatException nfe) {
        }
        // If the text did not parse as a number of its type, the decimal text is returned as it
        // was.
        return s;
    }

    /**
     * Formats with the current hexMode; any failure is shown as the exception's text instead of
     * breaking the tree.
     */
    public String getFormattedValue() {
        try {
            return formatValue(value, hexMode);
        }
        catch (Exception e) {
            return e.toString();
        }
    }

    public String getLabel() { return describe(true); }

    public String getValueString() { return getFormattedValue(); }

    public Icon getIcon() {
        return DbgIcons.icon34;
    }

    /**
     * Only field-backed variables become project watches, keyed by the declaring type's name and
     * the field name; other kinds, and a field variable with no field, are skipped.
     */
    public void registerWithProject(DebuggerManager m) {
        if (variable instanceof StaticFieldVariable
                || variable instanceof FieldVariable) {

            TypeComponent field = null;

            if (variable instanceof StaticFieldVariable) {
                field = ((StaticFieldVariable)variable).getField();
            } else {
                field = ((FieldVariable)variable).getField();
            }
            if (field == null) {
                return;
            }
            m.getProject().addWatch(
                field.declaringType().name(), variable.getName());
        }
    }

    /**
     * Builds the node's context menu. The watch action is always added, and the breakpoint action
     * only for field variables. Change Value and the hex toggle appear only outside a ValueList,
     * and the toggle also needs an integral type. The early returns keep the toggle out of the
     * other cases.
     */
    public CommandActionGroup getPopupActions(final DebuggerManager m, final BaseTree owner) {
        CommandActionGroup ab = new CommandActionGroup();
        ab.addAction(new AbstractAction() {
            {
                putValue(Action.SHORT_DESCRIPTION,
                    UiUtils.format("Create {0} Watch...",
                        variable.getName()));
                putValue(Action.SMALL_ICON, DbgIcons.icon5);
            }
            public void actionPerformed(ActionEvent e) {
                view.setActive(false);
                // For a ValueList owner the watch is scoped to the current method, written as
                // class name, dot, method name and (); otherwise stype stays null.
                String stype = null;
                if (owner instanceof ValueList) {
                    SourceLocation location = ((ValueList) owner).getSourceLocation();

                    stype = location.className
                        + '.'
                        + location.methodName
                        + "()";
                }
                m.addWatchWithText(DebuggerEnvironment.getInstance().getMainWindow(),
                                    view.forExpression(view.getExpression()), variable, stype);
                if (owner instanceof ValueList) {
                    m.selectTab(7);
                }
            }
        });
        if (variable instanceof FieldVariable
                || variable instanceof StaticFieldVariable)
            ab.addAction(new AbstractAction() {
                {
                    putValue(Action.SHORT_DESCRIPTION,
                        UiUtils.format("Create {0} Breakpoint", variable.getName()));
                    putValue(Action.SMALL_ICON, DbgIcons.icon0);
                    // The breakpoint item is listed but disabled when the manager cannot watch
                    // fields.
                    setEnabled(m.canWatchFields());
                }
                public void actionPerformed(ActionEvent e) {
                    if (variable instanceof FieldVariable) {
                        FieldVariable fv = (FieldVariable)variable;
                        m.watchField(fv.getField());
                    }
                    else if (variable instanceof StaticFieldVariable) {
                        StaticFieldVariable fv = (StaticFieldVariable)variable;
                        m.watchField(fv.getField());
                    }
                }
            });
        if (!(owner instanceof ValueList)) {
            ab.addAction(new AbstractAction() {
                {
                    putValue(Action.SHORT_DESCRIPTION,
                        "Change Value...");
                }
                public void actionPerformed(ActionEvent e) {
                    // The entered text goes straight to setValueFromString, so unparsable input
                    // leaves the value as it was and shows no message.
                    String value = DebuggerEnvironment.getDialogs().showInput( null,
                        UiUtils.format("Enter a new {0}:",
                            EditableTreeNode.this.value.type().name()),
                        "Change value",
                        3);
                    setValueFromString(m, value);
                }
            });
        }
        if(!isIntegral(value.type()))
            return ab;
        if (owner instanceof ValueList) {
            return ab;
        }
        ab.addAction(new AbstractAction()
        {
            {
                // The label is fixed when the action is built, so it reflects hexMode at that
                // moment.
                putValue(Action.SHORT_DESCRIPTION, hexMode ?
                    "Show Decimal Value" : "Show Hex Value");
            }
            public void actionPerformed(ActionEvent actionevent)
            {
                // Flips the mode on node and view, then sends this node to the selected view so it
                // shows the new format.
                setHexMode(!hexMode);
                m.forwardToSelectedView(EditableTreeNode.this);
            }

        });
        return ab;
    }

}
