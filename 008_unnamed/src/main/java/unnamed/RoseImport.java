package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.ide.window.IdeFileChooser;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.together.util.message.DefaultInformatorImpl;
import com.cyrenia.together.util.message.Informator;

import java.io.File;
import java.util.Vector;

/**
 * Import from Rational Rose: reads a Rose model (.mdl, "petal" format) into a RoseNode tree and
 * walks it with a RoseImportVisitor, which builds the packages, classes, relations and diagrams in
 * the open project.
 * <p>
 * Tree nodes: type 0 an attribute with a plain value, 1 a block of "|" text lines, 2 an
 * <code>(object ...)</code>, 3 a <code>(list ...)</code>, 4 a <code>(value ...)</code> or a
 * tuple such as <code>(10, 20)</code>.
 */
public class RoseImport
{
    public static Informator info = new DefaultInformatorImpl();

    /** tokens of the file being read: "(", ")", quoted strings, "|" text lines and atoms */
    public Vector tokens;
    /** line number of each token */
    public Vector lines;
    public int position;

    public void start() {
        if (IdeAccess.getProjectManager().getActiveProject() == null) {
            info.printMessage(259, "No open project.");
            return;
        }
        IdeConfig config = IdeConfigManagerAccess.getConfigManager().getConfig("$default");
        String lastPath = ((IPropertiesRO)config).getProperty("roseImport.remembered_path", ".");
        IdeFileChooser fileChooser = IdeAccess.getWindowManager().createFileChooser(lastPath);
        fileChooser.setDialogTitle("Select Rational Rose model to import");
        fileChooser.setFileSelectionMode(0);    // files only
        fileChooser.setDialogType(0);           // open dialog
        if (fileChooser.showDialog(null) == 1)  // cancelled
            return;
        File file = fileChooser.getSelectedFile();
        if (file == null)
            return;
        try {
            ((IProperties)config).putProperty("roseImport.remembered_path", fileChooser.getCurrentDirectory().getCanonicalPath());
            Vector roots = read(file.getCanonicalPath());
            // A Rose model ends with its "(object Design ...)"; anything else is not one.
            if (roots.size() == 0 || !"Design".equals(RoseUtil.getSecondToken(((RoseNode)roots.lastElement()).getValue())))
                throw new RoseImportException();
            RoseNode rootNode = (RoseNode)roots.lastElement();
            RoseTreeWalker walker = roots.size() > 1
                    ? new RoseTreeWalker((RoseNode)roots.firstElement(), rootNode)
                    : new RoseTreeWalker(rootNode);
            RoseImportVisitor visitor = new RoseImportVisitor();
            visitor.openNode(rootNode);
            walker.walk(visitor);
            IdeAccess.getIdeManager().saveAll();
            info.printMessage(257, "Import from " + file.getCanonicalPath() + " completed.");
        } catch (RoseImportException e) {
            info.printMessage(259, "Not a Rational Rose model: " + file);
        } catch (Exception e) {
            info.printMessage(259, e.toString());
        }
    }

    /**
     * Reads the model file and returns its top-level objects (the "Petal" header, then the
     * "Design").
     */
    public Vector read(String fileName) throws Exception {
        tokens = new Vector();
        lines = new Vector();
        ChunkedReader reader = new ChunkedReader(fileName);
        try {
            String line;
            int lineNumber = 0;
            while ((line = reader.readLine()) != null) {
                lineNumber++;
                tokenize(line, lineNumber);
            }
        } finally {
            reader.close();
        }
        Vector roots = new Vector();
        position = 0;
        while (position < tokens.size()) {
            if (!"(".equals(token())) {
                position++;
                continue;
            }
            position++;
            roots.addElement(parseElement(""));
        }
        return roots;
    }

    private void tokenize(String line, int lineNumber) {
        Integer number = new Integer(lineNumber);
        if (line.startsWith("|")) {
            tokens.addElement(line);
            lines.addElement(number);
            return;
        }
        int i = 0;
        while (i < line.length()) {
            char c = line.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '(' || c == ')') {
                tokens.addElement(String.valueOf(c));
                lines.addElement(number);
                i++;
            } else if (c == '"') {
                int j = i + 1;
                while (j < line.length() && line.charAt(j) != '"') {
                    if (line.charAt(j) == '\\')
                        j++;
                    j++;
                }
                j = Math.min(j + 1, line.length());
                tokens.addElement(line.substring(i, j));
                lines.addElement(number);
                i = j;
            } else {
                int j = i;
                while (j < line.length() && !Character.isWhitespace(line.charAt(j))
                       && line.charAt(j) != '(' && line.charAt(j) != ')')
                    j++;
                tokens.addElement(line.substring(i, j));
                lines.addElement(number);
                i = j;
            }
        }
    }

    private String token() {
        return position < tokens.size() ? (String)tokens.elementAt(position) : null;
    }

    private int line() {
        return ((Integer)lines.elementAt(position)).intValue();
    }

    /**
     * Parses an element whose "(" has been read, up to and including its ")".
     */
    private RoseNode parseElement(String name) {
        String kind = token();
        if ("object".equals(kind) || "list".equals(kind)) {
            // The header is the rest of the opening line: kind, names and view number.
            int headerLine = line();
            StringBuffer header = new StringBuffer(kind);
            position++;
            while (token() != null && line() == headerLine && !"(".equals(token()) && !")".equals(token())) {
                header.append(' ').append(token());
                position++;
            }
            RoseNode node = new RoseNode(name, header.toString(), "object".equals(kind) ? 2 : 3);
            while (token() != null && !")".equals(token())) {
                if ("(".equals(token())) {
                    position++;
                    node.insertChild(parseElement(""));
                } else if ("object".equals(kind)) {
                    String key = token();
                    position++;
                    RoseNode value = parseValue(key);
                    if (value != null)
                        node.insertChild(value);
                } else {
                    node.insertChild(parseValue(""));
                }
            }
            position++;
            return node;
        }
        if ("value".equals(kind)) {
            // (value cardinality "0..1"): the value text is the one child of the node.
            position++;
            String valueKind = token();
            if (valueKind != null && !")".equals(valueKind))
                position++;
            else
                valueKind = "";
            RoseNode node = new RoseNode(name, "value " + valueKind, 4);
            StringBuffer text = new StringBuffer();
            while (token() != null && !")".equals(token())) {
                if (text.length() > 0)
                    text.append(' ');
                text.append(token());
                position++;
            }
            position++;
            node.insertChild(new RoseNode(null, text.toString(), 0));
            return node;
        }
        // A tuple such as (10, 20) is kept whole as one leaf.
        StringBuffer text = new StringBuffer();
        while (token() != null && !")".equals(token())) {
            if (text.length() > 0)
                text.append(' ');
            text.append(token());
            position++;
        }
        position++;
        return new RoseNode(name, "(" + text + ")", 4);
    }

    /**
     * Parses the value of an attribute: an element, a block of text lines or a single token.
     */
    private RoseNode parseValue(String name) {
        String first = token();
        if (first == null || ")".equals(first))
            return null;
        if ("(".equals(first)) {
            position++;
            return parseElement(name);
        }
        if (first.startsWith("|")) {
            RoseNode block = new RoseNode(name, null, 1);
            StringBuffer text = new StringBuffer();
            while (token() != null && token().startsWith("|")) {
                String textLine = token().substring(1);
                block.appendChild(new RoseNode(null, textLine, 0), false);
                if (text.length() > 0)
                    text.append('\n');
                text.append(textLine);
                position++;
            }
            block.setValue(text.toString());
            return block;
        }
        position++;
        return new RoseNode(name, first, 0);
    }
}
