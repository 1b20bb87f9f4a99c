package unnamed;

import com.cyrenia.together.impl.ask.common.AskConfigAccess;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileNameFilter;

import java.util.Enumeration;

/**
 * Small services of the Java source support: the project's Java symbol manager, the archive
 * file filter, qualified-name and text helpers, and the parameter lookup of a method.
 */
public class ArchiveFilters {
    /** The Java symbol manager; set once by the Java language when it is first needed. */
    public static SymbolManager symbolManager;

    public static void register(SymbolManager manager) {
        symbolManager = manager;
    }

    public static SymbolManager getSymbolManager() {
        return symbolManager;
    }

    /** A filter that passes what the given filter passes and is a .jar or .zip archive. */
    public static VirtualFileNameFilter archiveFilter(final VirtualFileNameFilter filter) {
        return new VirtualFileNameFilter() {
            public boolean accept(VirtualFile dir, String name) {
                if (filter != null && !filter.accept(dir, name))
                    return false;
                String n = name.toLowerCase();
                return n.endsWith(".jar") || n.endsWith(".zip");
            }
        };
    }

    /** The last part of a qualified name: "a.b.C" gives "C". */
    public static String getBaseName(String qualifiedName) {
        return qualifiedName.substring(qualifiedName.lastIndexOf('.') + 1);
    }

    /** The text with every line end written as the configured line separator. */
    public static String convertLineSeparators(String text) {
        if (text == null)
            return null;
        AskConfig config = AskConfigAccess.getConfig();
        String separator = config == null ? "\n" : config.getLineSeparator();
        StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\r') {
                if (i + 1 < text.length() && text.charAt(i + 1) == '\n')
                    i++;
                sb.append(separator);
            } else if (c == '\n') {
                sb.append(separator);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** A tag value made safe inside a documentation comment: a "*&#47;" in it would end the comment. */
    public static String filter(String value) {
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            sb.append(c);
            if (c == '*' && i + 1 < value.length() && value.charAt(i + 1) == '/')
                sb.append(' ');
        }
        return sb.toString();
    }

    /** The parameter of the method with the given name, or null. */
    public static Declaration findParameter(AskFunction method, String name) {
        if (method == null || name == null)
            return null;
        for (Enumeration e = method.getFields(); e.hasMoreElements();) {
            Object o = e.nextElement();
            if (o instanceof Declaration && name.equals(((Declaration) o).getDefaultValue()))
                return (Declaration) o;
        }
        return null;
    }
}
