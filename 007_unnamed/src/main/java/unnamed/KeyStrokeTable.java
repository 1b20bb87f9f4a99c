package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The editor's key-binding table: reads bindings written as "VK_M+CTRL_MASK" (a KeyEvent key
 * name and InputEvent mask names joined by '+') into an int holding the modifier mask in the
 * high word and the key code in the low word, and tells which key events match a binding.
 */
public class KeyStrokeTable {
    /** Key names without their "VK_" prefix, "None" first, as the key-binding combo lists them. */
    public static Vector keyNames = new Vector();
    /** Key code (Integer) to its "VK_" name. */
    public static Hashtable nameByKeyCode = new Hashtable();
    /** "VK_" name to its key code (Integer). */
    public static Hashtable keyCodeByName = new Hashtable();

    static {
        keyNames.addElement("None");
        Field[] fields = KeyEvent.class.getFields();
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            if (field.getName().startsWith("VK_") && field.getType() == Integer.TYPE
                    && Modifier.isStatic(field.getModifiers())) {
                try {
                    Integer code = new Integer(field.getInt(null));
                    keyCodeByName.put(field.getName(), code);
                    if (!nameByKeyCode.containsKey(code)) {
                        nameByKeyCode.put(code, field.getName());
                        keyNames.addElement(field.getName().substring(3));
                    }
                } catch (IllegalAccessException e) {
                }
            }
        }
    }

    /**
     * The binding of "VK_x+MASK+..." as (mask << 16) | keyCode; 0 for an empty or unknown text.
     */
    public static int parseKeyBinding(String text) {
        if (text == null) {
            return 0;
        }
        int keyCode = 0;
        int modifiers = 0;
        StringTokenizer tokens = new StringTokenizer(text, "+");
        while (tokens.hasMoreTokens()) {
            String part = tokens.nextToken().trim();
            if (part.equals("SHIFT_MASK")) {
                modifiers |= InputEvent.SHIFT_MASK;
            } else if (part.equals("CTRL_MASK")) {
                modifiers |= InputEvent.CTRL_MASK;
            } else if (part.equals("META_MASK")) {
                modifiers |= InputEvent.META_MASK;
            } else if (part.equals("ALT_MASK")) {
                modifiers |= InputEvent.ALT_MASK;
            } else {
                Integer code = (Integer) keyCodeByName.get(part);
                if (code == null) {
                    return 0;
                }
                keyCode = code.intValue();
            }
        }
        return keyCode == 0 ? 0 : (modifiers << 16) | keyCode;
    }

    /** The text shown for a binding in menus, e.g. "Ctrl+M"; "" for no binding. */
    public static String getKeyLabel(int binding) {
        if (binding == 0) {
            return "";
        }
        String modifiers = KeyEvent.getKeyModifiersText(binding >> 16 & 0xF);
        String key = KeyEvent.getKeyText(binding & 0xFFFF);
        return modifiers.length() > 0 ? modifiers + "+" + key : key;
    }

    /** True when the event is the binding's key with exactly the binding's modifiers. */
    public static boolean matchesKeyEvent(KeyEvent event, int binding) {
        return binding != 0 && event.getKeyCode() == (binding & 0xFFFF)
                && (event.getModifiers() & 0xF) == (binding >> 16 & 0xF);
    }
}
