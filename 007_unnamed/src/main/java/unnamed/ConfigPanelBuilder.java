package unnamed;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.HashMap;

import com.cyrenia.openapi.ide.config.IdeConfigEditor;
import com.cyrenia.openapi.util.properties.PropertyLocator;
import com.cyrenia.openapi.util.text.TextPosition;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.configCore.ConfigCore;
import com.cyrenia.together.service.configCore.ConfigCoreRO;
import com.cyrenia.together.service.configCore.ConfigLevel;
import com.cyrenia.together.service.rwi.RwiDiagramEx;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The options editor of one configuration level: a table of the options (all of them, or those
 * under one key) whose edits go to a buffer of the configuration until they are saved; in
 * advanced mode a chooser of the level the edits are written to is shown above it.
 */
public class ConfigPanelBuilder implements IdeConfigEditor {
    /** Options under this prefix describe the options editor itself and are not listed. */
    public static final String KEY_PREFIX = "optionsEditor";

    public ConfigCore config;
    /** The edits, kept apart from config until saveChanges. */
    public ConfigCore buffer;
    public String levelName;
    public String key;
    public String elementName;
    public RwiDiagramEx diagram;
    public Vector listeners = new Vector();
    /** The option names shown, in order. */
    public Vector names = new Vector();
    public OptionsModel tableModel = new OptionsModel();
    public JTable table;
    public JPanel panel;
    public JComboBox levelChooser;
    public AdvancedModel advancedModel = new AdvancedModel();
    /** The fields of the options the optionsEditor entries describe, built from fieldTree. */
    public CustomInspectorContract fields;
    public Object fieldTree;

    /** Whether the editor is in advanced mode; its listeners see each change. */
    public class AdvancedModel {
        public Boolean value = Boolean.FALSE;
        public PropertyChangeSupport changes = new PropertyChangeSupport(this);

        public Object getValue() {
            return value;
        }

        public void setValue(Boolean newValue) {
            Boolean oldValue = value;
            value = newValue;
            changes.firePropertyChange("value", oldValue, newValue);
        }

        public void addPropertyChangeListener(PropertyChangeListener listener) {
            changes.addPropertyChangeListener(listener);
        }

        public void removePropertyChangeListener(PropertyChangeListener listener) {
            changes.removePropertyChangeListener(listener);
        }
    }

    /** The options as a table of name and the edited level's value; values of writable options can be edited. */
    public class OptionsModel extends AbstractTableModel {
        public int getRowCount() {
            return names.size();
        }

        public int getColumnCount() {
            return 2;
        }

        public String getColumnName(int column) {
            return column == 0 ? "Option" : "Value";
        }

        public Object getValueAt(int row, int column) {
            String name = (String)names.elementAt(row);
            if (column == 0)
                return name;
            ConfigLevel level = getEditedLevel();
            return level != null ? level.getProperty(name, "") : ((IPropertiesRO)buffer).getProperty(name, "");
        }

        public boolean isCellEditable(int row, int column) {
            if (column != 1)
                return false;
            ConfigLevel level = getEditedLevel();
            String name = (String)names.elementAt(row);
            // as ConfigPropertyMap's properties: without the config UI licence only the workspace
            if (!IdeLicenseAccess.getBooleanFeature("license.config.ui") && !"application.workspace".equals(name))
                return false;
            return level != null && level.isPropertyWritable(name) && !((ConfigCoreRO)buffer).isFinal(name);
        }

        public void setValueAt(Object value, int row, int column) {
            ConfigLevel level = getEditedLevel();
            if (level == null || column != 1)
                return;
            ((IProperties)level).putProperty((String)names.elementAt(row), value == null ? null : value.toString());
            fireTableCellUpdated(row, column);
        }
    }

    /**
     * @param state the name of the option selected when an editor for the same key was last shown,
     *              or null
     */
    public ConfigPanelBuilder(ConfigCore config, String levelName, String key, String elementName, Object state) {
        this.config = config;
        this.levelName = levelName;
        this.key = key;
        this.elementName = elementName;
        // the options dialogs name the level they edit ("$default", "$project") as the element
        if (elementName != null && ((ConfigCoreRO)config).getLevel(elementName) != null)
            this.levelName = elementName;
        buffer = config.createBuffer();
        readNames();
        buildPanel();
        int row = state == null ? -1 : names.indexOf(state);
        if (row >= 0)
            table.setRowSelectionInterval(row, row);
    }

    /**
     * Lists the visible options of the buffer, sorted by name: with a key, those under it. The
     * options the shown optionsEditor entries name (readFields' &lt;field&gt;.propertyName) are
     * fields, not rows.
     */
    public void readNames() {
        names.removeAllElements();
        ConfigCoreRO props = (ConfigCoreRO)buffer;
        String fieldPrefix = fieldPrefix();
        Vector fielded = new Vector();
        Enumeration en = props.propertyNames(true);
        while (en.hasMoreElements()) {
            String name = (String)en.nextElement();
            if (name.startsWith(fieldPrefix) && name.endsWith(".propertyName")) {
                fielded.addElement(props.getProperty(name, null));
                names.removeElement(props.getProperty(name, null));
            }
            if (name.startsWith(KEY_PREFIX + ConfigCoreRO.nameSeparator) || props.isHidden(name) || names.contains(name) || fielded.contains(name))
                continue;
            if (key != null && !name.equals(key) && !name.startsWith(key + ConfigCoreRO.nameSeparator))
                continue;
            int i = names.size();
            while (i > 0 && ((String)names.elementAt(i - 1)).compareTo(name) > 0)
                i--;
            names.insertElementAt(name, i);
        }
    }

    public void buildPanel() {
        panel = new JPanel(new BorderLayout());
        table = new JTable(tableModel);
        fields = InspectorFactoryHolder.getInspectorFactory().create(null);
        FilteredProperties entries = readFields();
        fieldTree = fields.buildTree(entries, entries, null);
        inspectFields();
        panel.add(new JSplitPane(JSplitPane.VERTICAL_SPLIT, fields.getComponent(), new JScrollPane(table)), BorderLayout.CENTER);

        JPanel levelPanel = new JPanel(new BorderLayout());
        levelPanel.add(new JLabel("Level: "), BorderLayout.WEST);
        levelChooser = new JComboBox();
        Enumeration levels = ((ConfigCoreRO)buffer).levels();
        while (levels.hasMoreElements()) {
            Object level = levels.nextElement();
            if (level instanceof ConfigLevel)
                levelChooser.addItem(((ConfigLevel)level).getName());
        }
        levelChooser.setSelectedItem(levelName);
        levelChooser.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Object selected = levelChooser.getSelectedItem();
                if (selected != null)
                    levelName = selected.toString();
                tableModel.fireTableDataChanged();
                inspectFields();
            }
        });
        levelPanel.add(levelChooser, BorderLayout.CENTER);
        levelPanel.setVisible(false);
        panel.add(levelPanel, BorderLayout.NORTH);
        advancedModel.addPropertyChangeListener(new PanelVisibilityListener(levelPanel, this));
    }

    /** The prefix of the optionsEditor entries shown: those of the key's page, with a key, else all. */
    public String fieldPrefix() {
        return KEY_PREFIX + (key == null ? "" : ".item." + key) + ConfigCoreRO.nameSeparator;
    }

    /**
     * The optionsEditor entries (those of the key's page, with a key) as
     * "item.&lt;page&gt;.item.&lt;field&gt;" (or "item.&lt;field&gt;") properties: an inspector's items.
     */
    public FilteredProperties readFields() {
        String prefix = fieldPrefix();
        Array shortNames = new Array();
        HashMap aliases = new HashMap();
        Enumeration en = ((ConfigCoreRO)buffer).propertyNames(true);
        while (en.hasMoreElements()) {
            String name = (String)en.nextElement();
            if (name.startsWith(prefix) && aliases.put(name.substring(prefix.length()), name) == null)
                shortNames.add(name.substring(prefix.length()));
        }
        return new FilteredProperties(buffer, shortNames, ConfigAccess.getPropertyLocator(buffer), aliases);
    }

    /** Shows the fields on the edited level of the buffer. */
    public void inspectFields() {
        fields.inspectInto(fieldTree, new ConfigPropertyMap(buffer, getEditedLevel(), null), null, null);
    }

    /** The advanced-mode model of the builder. */
    public static AdvancedModel getPropertyModel(ConfigPanelBuilder builder) {
        return builder.advancedModel;
    }

    /** The level of the buffer the edits are written to. */
    public ConfigLevel getEditedLevel() {
        return ((ConfigCoreRO)buffer).getLevel(levelName);
    }

    public String getDisplayName() {
        return elementName != null ? elementName : levelName;
    }

    public String getKey() {
        return key;
    }

    public String getLevelName() {
        return levelName;
    }

    public RwiDiagramEx getDiagram() {
        return diagram;
    }

    public void setDiagram(RwiDiagramEx diagram) {
        this.diagram = diagram;
    }

    /** The name of the selected option, kept to select it again in the next editor for the key. */
    public Object getState() {
        if (table == null || table.getSelectedRow() < 0)
            return null;
        return names.elementAt(table.getSelectedRow());
    }

    public Component getUIComponent() {
        return panel;
    }

    public void setAdvanced(boolean advanced) {
        advancedModel.setValue(advanced ? Boolean.TRUE : Boolean.FALSE);
    }

    public void addListener(ConfigEditorListener listener) {
        listeners.addElement(listener);
    }

    public void removeListener(ConfigEditorListener listener) {
        listeners.removeElement(listener);
    }

    /** Tells the listeners the editor is done; they may close its dialog. */
    public void fireDone() {
        Vector copy = (Vector)listeners.clone();
        for (int i = 0; i < copy.size(); i++)
            ((ConfigEditorListener)copy.elementAt(i)).editorDone();
    }

    /**
     * Writes the edits into the configuration and its files (as File > Save All does) and starts
     * a fresh buffer.
     */
    public void saveChanges() {
        if (table != null && table.isEditing())
            table.getCellEditor().stopCellEditing();
        config.commitBuffer(buffer);
        ConfigAccess.getConfig().save();
        config.disposeBuffer(buffer);
        buffer = config.createBuffer();
        readNames();
        tableModel.fireTableDataChanged();
        inspectFields();
    }

    /** Drops the edits not saved yet and tells the listeners the editor is done. */
    public void cancelChanges() {
        if (table != null && table.isEditing())
            table.getCellEditor().cancelCellEditing();
        config.disposeBuffer(buffer);
        buffer = config.createBuffer();
        readNames();
        tableModel.fireTableDataChanged();
        inspectFields();
        fireDone();
    }

    /** Called when the dialog is closed: the listeners are told, and the buffer is dropped. */
    public void release() {
        fireDone();
        dispose();
    }

    public void dispose() {
        if (buffer != null)
            config.disposeBuffer(buffer);
        buffer = null;
        listeners.removeAllElements();
    }

    /**
     * Shows or hides the panel to follow the builder's boolean property, then revalidates the parent
     * so the layout adjusts.
     */
    public static final class PanelVisibilityListener implements PropertyChangeListener {

        public PanelVisibilityListener(JPanel jpanel, ConfigPanelBuilder configpanelbuilder) {
            panel = jpanel;
            builder = configpanelbuilder;
        }

        public void propertyChange(PropertyChangeEvent propertychangeevent) {
            // The model value must be a non-null Boolean, or the cast and unboxing fail.
            boolean flag = ((Boolean) ConfigPanelBuilder.getPropertyModel(builder).getValue()).booleanValue();
            panel.setVisible(flag);
            panel.getParent().validate();
        }

        public final JPanel panel;
        public final ConfigPanelBuilder builder;
    }

    /**
     * Locator for a property subtree: relative names are prefixed with the prefix and nameSeparator
     * before delegating.
     */
    public static class PrefixedPropertyLocator implements PropertyLocator {

        public PrefixedPropertyLocator(String s, PropertyLocator propertylocator) {
            prefix = s;
            locator = propertylocator;
        }

        public String getFile(String s) {
            return locator.getFile(qualifyName(s));
        }

        /**
         * Column offsets are shifted past the added prefix. For prefix "a.b" and a one-character
         * separator, char 2 of "x" maps to 2 + 3 + 1 = 6. An empty name is the prefix itself, so it
         * points just past the prefix.
         */
        public TextPosition locateNameChar(String s, int i) {
            if (s.length() == 0) {
                return locator.locateNameChar(qualifyName(s), prefix.length());
            } else {
                return locator.locateNameChar(qualifyName(s), i + (prefix.length() + ConfigCoreRO.nameSeparator.length()));
            }
        }

        /**
         * Value offsets need no shift, since only the name gets the prefix.
         */
        public TextPosition locateValueChar(String s, int i) {
            return locator.locateValueChar(qualifyName(s), i);
        }

        // Prepends the prefix to a relative property name
        private String qualifyName(String s) {
            if (s.length() == 0) {
                return prefix;
            } else {
                return (new StringBuffer(String.valueOf(prefix))).append(ConfigCoreRO.nameSeparator).append(s).toString();
            }
        }

        public String prefix;
        public PropertyLocator locator;

    }
}
