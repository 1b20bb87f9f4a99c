package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Optimizes the import block of a Java source text: with removeUnusedImports set, single-type
 * imports whose simple name the rest of the text never uses are dropped; with optimizeImports
 * set, the imports are sorted and duplicates removed. Single-type imports the class checker
 * cannot resolve are counted as warnings (countNames).
 */
public class ImportOptimizer {
    public int warnings;

    /** The number of imported classes the checker reported missing in the last run. */
    public int countNames() {
        return warnings;
    }

    /**
     * Gives the text with its import block rewritten, or null when the text has no import.
     * selectedRange (when given, two ints) receives the start and end offsets of the new block.
     */
    public String optimizeImport2(String source, FormatSettings settings, ImportClassChecker checker,
                                  int[] selectedRange) {
        warnings = 0;
        String separator = source.indexOf("\r\n") >= 0 ? "\r\n" : "\n";
        Vector imports = new Vector();
        Vector comments = new Vector();
        Vector pending = new Vector();
        int blockStart = -1;
        int blockEnd = -1;
        int lineStart = 0;
        while (lineStart < source.length()) {
            int lineEnd = source.indexOf('\n', lineStart);
            if (lineEnd < 0) {
                lineEnd = source.length();
            }
            String line = source.substring(lineStart, lineEnd).trim();
            if (line.startsWith("import ") && line.endsWith(";")) {
                if (blockStart < 0) {
                    blockStart = lineStart;
                }
                blockEnd = lineEnd;
                imports.addElement(line.substring(7, line.length() - 1).trim());
                comments.addAll(pending);
                pending.removeAllElements();
            } else if (blockStart >= 0 && line.length() > 0 && !line.startsWith("//")) {
                break;
            } else if (blockStart >= 0 && line.startsWith("//")) {
                pending.addElement(line);
            }
            lineStart = lineEnd + 1;
        }
        if (blockStart < 0) {
            return null;
        }
        Hashtable used = usedNames(source.substring(Math.min(blockEnd + 1, source.length())));
        Vector kept = new Vector();
        for (Enumeration en = imports.elements(); en.hasMoreElements();) {
            String name = (String) en.nextElement();
            boolean onDemand = name.endsWith(".*");
            String simple = name.substring(name.lastIndexOf('.') + 1);
            if (!onDemand && settings.removeUnusedImports && !used.containsKey(simple)) {
                continue;
            }
            if (!onDemand && checker != null
                    && checker.analyseClass(name) == ImportClassChecker.CLASS_MISSING) {
                warnings++;
            }
            if (!settings.optimizeImports || !kept.contains(name)) {
                kept.addElement(name);
            }
        }
        if (settings.optimizeImports) {
            sort(kept);
        }
        StringBuffer block = new StringBuffer();
        for (int i = 0; i < comments.size(); i++) {
            if (block.length() > 0) {
                block.append(separator);
            }
            block.append(comments.elementAt(i));
        }
        for (int i = 0; i < kept.size(); i++) {
            if (block.length() > 0) {
                block.append(separator);
            }
            block.append("import ").append(kept.elementAt(i)).append(';');
        }
        int end = blockEnd;
        if (end > 0 && end <= source.length() && source.charAt(end - 1) == '\r') {
            end--;
        }
        if (selectedRange != null && selectedRange.length >= 2) {
            selectedRange[0] = blockStart;
            selectedRange[1] = blockStart + block.length();
        }
        return source.substring(0, blockStart) + block + source.substring(end);
    }

    /** The identifiers of the text outside comments and string or character literals. */
    public static Hashtable usedNames(String text) {
        Hashtable names = new Hashtable();
        int i = 0;
        int n = text.length();
        while (i < n) {
            char c = text.charAt(i);
            if (c == '/' && i + 1 < n && text.charAt(i + 1) == '/') {
                int end = text.indexOf('\n', i);
                i = end < 0 ? n : end;
            } else if (c == '/' && i + 1 < n && text.charAt(i + 1) == '*') {
                int end = text.indexOf("*/", i + 2);
                i = end < 0 ? n : end + 2;
            } else if (c == '"' || c == '\'') {
                i++;
                while (i < n && text.charAt(i) != c && text.charAt(i) != '\n') {
                    i += text.charAt(i) == '\\' ? 2 : 1;
                }
                i++;
            } else if (Character.isJavaIdentifierStart(c)) {
                int start = i;
                while (i < n && Character.isJavaIdentifierPart(text.charAt(i))) {
                    i++;
                }
                String word = text.substring(start, i);
                names.put(word, word);
            } else {
                i++;
            }
        }
        return names;
    }

    /** Sorts the names in place (insertion sort; import blocks are short). */
    public static void sort(Vector names) {
        for (int i = 1; i < names.size(); i++) {
            String name = (String) names.elementAt(i);
            int j = i - 1;
            while (j >= 0 && ((String) names.elementAt(j)).compareTo(name) > 0) {
                names.setElementAt(names.elementAt(j), j + 1);
                j--;
            }
            names.setElementAt(name, j + 1);
        }
    }
}
