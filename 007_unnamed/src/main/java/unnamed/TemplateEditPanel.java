package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.openapi.util.properties.IPropertiesRO;

import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The code templates page of one highlighting scheme (CodeTemplatePage): the scheme's templates
 * by name on the left, the selected template's text on the right (editable unless the page is
 * read-only). save() writes the templates back to the default configuration in the form
 * loadSchemes reads: lioeditor.scheme.[scheme].codetemplate.[order] = [flags]:[name]:[text].
 */
public class TemplateEditPanel extends JPanel {
    public String schemeName;
    public boolean editable;
    public TemplateEntry[] entries;
    public JList names;
    public JTextArea text = new JTextArea();
    /** The entry shown in the text area. */
    public TemplateEntry current;

    /**
     * Called once by CodeTemplateManager after the schemes are loaded: the panels read the
     * templates from CodeTemplateManager.schemes, so there is no shared state to prepare.
     */
    public static void initialize() {
    }

    public TemplateEditPanel(String schemeName, boolean editable) {
        super(new BorderLayout());
        this.schemeName = schemeName;
        this.editable = editable;
        Hashtable templates = (Hashtable) CodeTemplateManager.schemes.get(schemeName);
        entries = templates == null ? new TemplateEntry[0]
                : (TemplateEntry[]) templates.values().toArray(new TemplateEntry[templates.size()]);
        Arrays.sort(entries, new Comparator() {
            public int compare(Object a, Object b) {
                return ((TemplateEntry) a).order - ((TemplateEntry) b).order;
            }
        });
        String[] labels = new String[entries.length];
        for (int i = 0; i < entries.length; i++)
            labels[i] = entries[i].name;
        names = new JList(labels);
        names.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        names.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting())
                    show(names.getSelectedIndex());
            }
        });
        text.setEditable(editable);
        add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(names), new JScrollPane(text)),
            BorderLayout.CENTER);
        if (entries.length > 0)
            names.setSelectedIndex(0);
    }

    /** Keeps the edited text of the shown template and shows the template at index. */
    public void show(int index) {
        takeText();
        current = index >= 0 && index < entries.length ? entries[index] : null;
        text.setText(current == null ? "" : current.text);
        text.setCaretPosition(0);
    }

    private void takeText() {
        if (current != null && editable)
            current.text = text.getText();
    }

    /** Writes the scheme's templates (with the edit in progress) to the default configuration. */
    public void save() {
        if (!editable)
            return;
        takeText();
        IPropertiesRO config = IdeAccess.getConfigManager().getConfig("$default");
        if (!(config instanceof IProperties))
            return;
        String prefix = "lioeditor.scheme." + schemeName + ".codetemplate.";
        for (int i = 0; i < entries.length; i++) {
            TemplateEntry entry = entries[i];
            ((IProperties) config).putProperty(prefix + entry.order,
                entry.flags + ":" + entry.name + ":" + escape(entry.text));
        }
    }

    /** The inverse of CodeTemplateManager.unescape: backslash, tab and line end are escaped. */
    public static String escape(String s) {
        StringBuffer out = new StringBuffer(s.length() + 8);
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            switch (ch) {
                case '\\': out.append("\\\\"); break;
                case '\t': out.append("\\t"); break;
                case '\n': out.append("\\n"); break;
                default: out.append(ch);
            }
        }
        return out.toString();
    }
}
