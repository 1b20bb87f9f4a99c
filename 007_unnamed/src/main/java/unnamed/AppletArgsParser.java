package unnamed;

import java.util.Vector;

/**
 * Reads the applet parameters of a run configuration, written as name=value pairs (values may
 * be in double quotes), and gives them as the "name value ..." list the applet workbench takes
 * after the applet's size and class.
 */
public class AppletArgsParser {
    public String text;
    public Vector names = new Vector();
    public Vector values = new Vector();
    public boolean valid = true;

    public AppletArgsParser(String text) {
        this.text = text == null ? "" : text;
    }

    public void parse() {
        names.removeAllElements();
        values.removeAllElements();
        valid = true;
        int i = 0;
        int n = text.length();
        while (i < n) {
            while (i < n && (Character.isWhitespace(text.charAt(i)) || text.charAt(i) == ';' || text.charAt(i) == ','))
                i++;
            if (i >= n)
                break;
            int eq = text.indexOf('=', i);
            if (eq < 0) {
                valid = false;
                return;
            }
            String name = text.substring(i, eq).trim();
            if (name.length() == 0 || name.indexOf(' ') >= 0) {
                valid = false;
                return;
            }
            i = eq + 1;
            String value;
            if (i < n && text.charAt(i) == '"') {
                int end = text.indexOf('"', i + 1);
                if (end < 0) {
                    valid = false;
                    return;
                }
                value = text.substring(i + 1, end);
                i = end + 1;
            } else {
                int end = i;
                while (end < n && !Character.isWhitespace(text.charAt(end)) && text.charAt(end) != ';' && text.charAt(end) != ',')
                    end++;
                value = text.substring(i, end);
                i = end;
            }
            names.addElement(name);
            values.addElement(value);
        }
    }

    /** True when the text was made of well-formed name=value pairs only. */
    public boolean isValid() {
        return valid;
    }

    /** The pairs as "name value name value", values with blanks in double quotes. */
    public String getArguments() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < names.size(); i++) {
            if (i > 0)
                sb.append(' ');
            sb.append(names.elementAt(i)).append(' ');
            String v = (String) values.elementAt(i);
            if (v.indexOf(' ') >= 0)
                sb.append('"').append(v).append('"');
            else
                sb.append(v);
        }
        return sb.toString();
    }
}
