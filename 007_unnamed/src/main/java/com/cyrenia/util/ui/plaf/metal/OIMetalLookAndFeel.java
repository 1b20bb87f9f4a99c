/*
 * Extends the Swing Metal look and feel so that a custom theme, replacement UI classes for eleven
 * component types and extra component defaults take effect when its defaults are built.
 * createDefaultTheme installs the theme, initClassDefaults maps UI class IDs to classes in this
 * package, and initComponentDefaults adds text-field key bindings, Metal icons and a few sizes and
 * colors. Both init methods call the superclass first, so their putDefaults calls replace the
 * Metal entries for the same keys instead of being overwritten by them.
 */
package com.cyrenia.util.ui.plaf.metal;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;

/**
 * Variant of the Metal look and feel: javax.swing.plaf.metal.MetalLookAndFeel
 */
public class OIMetalLookAndFeel extends javax.swing.plaf.metal.MetalLookAndFeel {
    /**
     * Installs OIMetalTheme as the current metal theme.
     */
    protected void createDefaultTheme() {
        // Metal calls this while it builds its defaults, and the static setter is global. Any
        // theme set on MetalLookAndFeel beforehand is therefore replaced by a fresh OIMetalTheme
        // each time this runs.
        MetalLookAndFeel.setCurrentTheme(new OIMetalTheme());
    }

    /**
     * Swing loads each mapped class by name and calls its static createUI(JComponent) when a
     * component asks for its UI. Every class named here must exist in this package and provide
     * that method.
     */
    protected void initClassDefaults(UIDefaults table) {

        // Must come first: it fills in all the Metal mappings, and putDefaults below then
        // overwrites only the eleven IDs listed, so every other component keeps its Metal UI.
        super.initClassDefaults(table);

        // The trailing dot is needed because each value is this prefix joined to a simple name,
        // for example the prefix plus "OIMetalTableUI" gives the full class name. Moving these
        // classes to another package means changing this string.
        final String metalPackageName = "com.cyrenia.util.ui.plaf.metal.";
        // Keys and values alternate: even indexes hold UI class IDs and odd indexes hold class
        // names. putDefaults reads the array in pairs, so its length must stay even; the trailing
        // comma adds no element.
        Object[] uiDefaults = {
            "TreeUI", metalPackageName + "OIMetalTreeUI",
            "SplitPaneUI", metalPackageName + "OIMetalSplitPaneUI",
            "ToolBarSeparatorUI", metalPackageName + "OIMetalToolBarSeparatorUI",
            "ButtonUI", metalPackageName + "OIMetalButtonUI",
            "ToggleButtonUI", metalPackageName + "OIMetalToggleButtonUI",
            "ToolBarUI", metalPackageName + "OIMetalToolBarUI",
            "ColorChooserUI", metalPackageName + "OIMetalColorChooserUI",
            "RadioButtonUI", metalPackageName + "OIMetalRadioButtonUI",
            "CheckBoxUI", metalPackageName + "OIMetalCheckBoxUI",
            "ComboBoxUI", metalPackageName + "OIMetalComboBoxUI",
            "TableUI", metalPackageName + "OIMetalTableUI",
        };

        table.putDefaults(uiDefaults);
    }

    /**
     * Runs the Metal component setup, then layers these overrides on top of it.
     */
    protected void initComponentDefaults(UIDefaults table) {

        // The getColor lookups below read whatever the table holds at that moment, so they depend
        // on the superclass having filled it first. Entries put afterwards also win over Metal's
        // entries for the same keys.
        super.initComponentDefaults(table);

        // Each binding pairs a KeyStroke with an action name that the text field resolves against
        // its editor kit's actions; the clipboard strings match DefaultEditorKit's copy, paste and
        // cut action names. Shift+Insert, Ctrl+Insert and Shift+Delete are second keys for paste,
        // copy and cut. Each arrow binding is repeated for NUMPAD4 or NUMPAD6 so the keypad
        // behaves the same. Shift extends the selection and Ctrl moves by word, so Ctrl+Shift+Left
        // selects back to the previous word.
        JTextComponent.KeyBinding[] fieldBindings = new JTextComponent.KeyBinding[]{
            new JTextComponent.KeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK), "copy-to-clipboard"),
            new JTextComponent.KeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK), "paste-from-clipboard"),
            new JTextComponent.KeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK), "cut-to-clipboard"),
            new JTextComponent.KeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, InputEvent.SHIFT_MASK), "paste-from-clipboard"),
            new JTextComponent.KeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, InputEvent.CTRL_MASK), "copy-to-clipboard"),
            new JTextComponent.KeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.SHIFT_MASK), "cut-to-clipboard"),
            new JTextComponent.KeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.SHIFT_MASK), DefaultEditorKit.selectionBackwardAction),
            new JTextComponent.KeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD4, InputEvent.SHIFT_MASK), DefaultEditorKit.selectionBackwardAction),
            new JTextComponent.KeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.SHIFT_MASK), DefaultEditorKit.selectionForwardAction),
            new JTextComponent.KeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD6, InputEvent.SHIFT_MASK), DefaultEditorKit.selectionForwardAction),
            new JTextComponent.KeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.CTRL_MASK), DefaultEditorKit.previousWordAction),
            new JTextComponent.KeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD4, InputEvent.CTRL_MASK), DefaultEditorKit.previousWordAction),
            new JTextComponent.KeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.CTRL_MASK), DefaultEditorKit.nextWordAction),
            new JTextComponent.KeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD6, InputEvent.CTRL_MASK), DefaultEditorKit.nextWordAction),
            new JTextComponent.KeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), DefaultEditorKit.selectionPreviousWordAction),
            new JTextComponent.KeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD4, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), DefaultEditorKit.selectionPreviousWordAction),
            new JTextComponent.KeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), DefaultEditorKit.selectionNextWordAction),
            new JTextComponent.KeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD6, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), DefaultEditorKit.selectionNextWordAction),
            new JTextComponent.KeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK), DefaultEditorKit.selectAllAction),
            new JTextComponent.KeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0), DefaultEditorKit.beginLineAction),
            new JTextComponent.KeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_END, 0), DefaultEditorKit.endLineAction),
            new JTextComponent.KeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, InputEvent.SHIFT_MASK), DefaultEditorKit.selectionBeginLineAction),
            new JTextComponent.KeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_END, InputEvent.SHIFT_MASK), DefaultEditorKit.selectionEndLineAction),

        };

        // Icons are loaded relative to MetalLookAndFeel so the standard metal resources are used
        Object[] uiDefaults = {
            "FileChooser.newFolderIcon", LookAndFeel.makeIcon(MetalLookAndFeel.class, "icons/NewFolder.gif"),
            "FileChooser.upFolderIcon", LookAndFeel.makeIcon(MetalLookAndFeel.class, "icons/UpFolder.gif"),
            "FileChooser.homeFolderIcon", LookAndFeel.makeIcon(MetalLookAndFeel.class, "icons/HomeFolder.gif"),
            "FileChooser.detailsViewIcon", LookAndFeel.makeIcon(MetalLookAndFeel.class, "icons/DetailsView.gif"),
            "FileChooser.listViewIcon", LookAndFeel.makeIcon(MetalLookAndFeel.class, "icons/ListView.gif"),
            "FileView.directoryIcon", LookAndFeel.makeIcon(MetalLookAndFeel.class, "icons/Directory.gif"),
            "FileView.fileIcon", LookAndFeel.makeIcon(MetalLookAndFeel.class, "icons/File.gif"),
            "FileView.computerIcon", LookAndFeel.makeIcon(MetalLookAndFeel.class, "icons/Computer.gif"),
            "FileView.hardDriveIcon", LookAndFeel.makeIcon(MetalLookAndFeel.class, "icons/HardDrive.gif"),
            "FileView.floppyDriveIcon", LookAndFeel.makeIcon(MetalLookAndFeel.class, "icons/FloppyDrive.gif"),
            "InternalFrame.icon", LookAndFeel.makeIcon(MetalLookAndFeel.class, "icons/JavaCup.gif"),
            "MenuItem.acceleratorDelimiter", new String("+"),
            "OptionPane.errorIcon", LookAndFeel.makeIcon(MetalLookAndFeel.class, "icons/Error.gif"),
            "OptionPane.informationIcon", LookAndFeel.makeIcon(MetalLookAndFeel.class, "icons/Inform.gif"),
            "OptionPane.warningIcon", LookAndFeel.makeIcon(MetalLookAndFeel.class, "icons/Warn.gif"),
            "OptionPane.questionIcon", LookAndFeel.makeIcon(MetalLookAndFeel.class, "icons/Question.gif"),
            "SplitPane.dividerSize", new Integer(6),
            "TextField.keyBindings", fieldBindings,
            "Tree.backgroundNotFocusedSelectionColor", table.getColor( "control" ),
            "TabbedPane.focus", table.getColor("ToggleButton.focus"),
        };
        // "TextField.keyBindings" replaces Metal's text-field bindings rather than adding to them.
        // The two colors are read once here, so a later change to "control" or
        // "ToggleButton.focus" in the table does not reach the tree or tabbed pane entries.
        table.putDefaults(uiDefaults);
    }

}
