/*
 * Builds a Swing panel in one of two forms that share only the panel field. The reference-search
 * constructor builds its sub-panels first, since they create the buttons it then fills from the
 * "$project" config. applyAndSave later pushes the current choices into the ReferenceInfo and
 * writes them back under the same keys. The mask constructor lays out the text-search buttons, and
 * getOptions and setOptions translate between them and a long bit mask.
 */
package unnamed;

import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.ui.RadioButtonGroup;
import com.cyrenia.openapi.util.ui.StackLayout;
import com.cyrenia.openapi.util.ui.ToggleButtonPanel;
import com.cyrenia.together.service.refSearcher.ReferenceInfo;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;
import javax.swing.border.TitledBorder;

/**
 * Panel for reference-search settings: one check box per search type, a scope choice, a distance
 * and a classpath switch. Settings load from and save to the project config under "addLinked."
 * keys. Made with an option mask instead, it is the text-search options panel (case, whole
 * words, regular expressions, direction, scope, origin).
 */
public class SearchOptionsPanel {
    public JToggleButton classpathButton;
    public ReferenceInfo referenceInfo;
    public JPanel panel = new JPanel();
    public DigitTextField distanceField = null;
    /**
     * One check box per searchTypes row at the same index, filled by createTypePanel.
     */
    public JToggleButton[] typeButtons;
    /**
     * Each row holds, by index: 0 the ReferenceInfo search id as a decimal string, 1 the config
     * key suffix, 2 the check box label, 3 "true" when the box may be enabled.
     */
    public String[][] searchTypes;
    public JToggleButton packageButton;
    public JToggleButton wholeProjectButton;

    public SearchOptionsPanel(ReferenceInfo referenceInfo, String[][] searchTypes) {
        this.referenceInfo = referenceInfo;
        this.searchTypes = searchTypes;
        typeButtons = new JToggleButton[searchTypes.length];
        IPropertiesRO options = IdeConfigManagerAccess.getConfigManager().getConfig("$project");
        panel.setLayout(new GridLayout(1, 2, 8, 8));
        // The sub-panels must be built before the loop below, because they assign typeButtons, the
        // scope buttons and distanceField that it reads.
        panel.add(createTypePanel());
        panel.add(createScopePanel());
        for (int i = 0; i < searchTypes.length; i++) {
            String option = searchTypes[i][1];
            // A missing key defaults to selected; any stored value other than "true", in any case,
            // leaves the box cleared.
            typeButtons[i].setSelected(options.getProperty("addLinked." + option, "true").equalsIgnoreCase("true"));
            // A disabled box can still show as selected, but applyToReference counts it as off.
            typeButtons[i].setEnabled("true".equalsIgnoreCase(searchTypes[i][3]));
        }
        classpathButton.setSelected(options.getProperty("addLinked.clspath", "true").equalsIgnoreCase("true"));
        String scope = options.getProperty("addLinked.scope", "project");
        // Any stored scope other than exactly "project" selects Package.
        if (scope.equals("project")) {
            wholeProjectButton.setSelected(true);
        } else {
            packageButton.setSelected(true);
        }
        int distance;
        try {
            // A missing or non-numeric distance falls back to 1; for example "abc" gives 1.
            distance = Integer.parseInt(options.getProperty("addLinked.distance", "1"));
        } catch (NumberFormatException e) {
            distance = 1;
        }
        setDistance(distance);
    }

    private int readDistance() {
        // Typed non-digits are blocked, yet empty text or digits beyond int range, such as
        // "9999999999", still fail to parse.
        String text = distanceField.getText();
        int distance = 0;
        try {
            distance = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            // an unparsable distance counts as 0
        }
        return distance;
    }

    public Component getComponent() {
        return panel;
    }

    private Component createTypePanel() {
        ToggleButtonPanel groupPanel = new ToggleButtonPanel("Search options");
        for (int i = 0; i < typeButtons.length; i++) {
            // Labels come from column 2 of each row.
            typeButtons[i] = groupPanel.addCheckBox(searchTypes[i][2]);
        }
        return groupPanel;
    }

    private Component createScopePanel() {
        ToggleButtonPanel groupPanel = new ToggleButtonPanel("Scope");
        wholeProjectButton = groupPanel.addRadioButton("Whole Project");
        packageButton = groupPanel.addRadioButton("Package", 1);
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // The distance field sits in the scope panel; the constructor writes it through
        // setDistance and both applyToReference and saveSettings read it through readDistance.
        distanceField = new DigitTextField(8);
        panel.add(new JLabel("Distance:", JLabel.LEFT));
        panel.add(distanceField);
        groupPanel.addComponent(panel);
        classpathButton = groupPanel.addCheckBox("Search in classpath");
        return groupPanel;
    }

    /**
     * Synchronized on this panel so two calls cannot interleave; the ReferenceInfo is updated
     * before the settings are written, both from the same button states.
     */
    public synchronized void applyAndSave() {
        applyToReference();
        saveSettings();
    }

    private void saveSettings() {
        IProperties proj = IdeConfigManagerAccess.getConfigManager().getConfig("$project");
        for (int i = 0; i < typeButtons.length; i++) {
            String option = searchTypes[i][1];
            // Stores "true" or "false" per type, the form the constructor reads back; the enabled
            // state is not stored.
            proj.putProperty("addLinked." + option, String.valueOf(typeButtons[i].isSelected()));
        }
        // Scope is saved from wholeProjectButton alone, so if neither radio button is selected
        // "package" is written.
        proj.putProperty("addLinked.scope", wholeProjectButton.isSelected() ? "project" : "package");
        // The distance is saved as reparsed, so an empty field is stored as "0".
        proj.putProperty("addLinked.distance", String.valueOf(readDistance()));
        proj.putProperty("addLinked.clspath", String.valueOf(classpathButton.isSelected()));
    }

    private void setDistance(int value) {
        distanceField.setText(String.valueOf(value));
    }

    private void applyToReference() {
        for (int i = 0; i < typeButtons.length; i++) {
            // Column 0 must parse as an int or NumberFormatException escapes; a type counts as
            // searched only when it is both selected and enabled.
            referenceInfo.setSearch(Integer.parseInt(searchTypes[i][0]), typeButtons[i].isSelected() && typeButtons[i].isEnabled());
        }
        referenceInfo.setDistance(readDistance());
        // scope 1 is the whole project, scope 2 the package
        referenceInfo.setSearchScope(1, wholeProjectButton.isSelected());
        // Each scope flag follows its own radio button, so both can be false when neither is
        // selected.
        referenceInfo.setSearchScope(2, packageButton.isSelected());
        referenceInfo.setSearchInImport(classpathButton.isSelected());
    }

    /**
     * The text-search controls are created for every instance, but only the mask constructor adds
     * them to the panel.
     */
    public AbstractButton caseSensitive = new JCheckBox("Case sensitive");
    public AbstractButton wholeWordsOnly= new JCheckBox("Whole words only");
    public AbstractButton regularExpressions= new JCheckBox("Regular expressions");
            
    public AbstractButton forward = new JRadioButton("Forward");
    public AbstractButton backward = new JRadioButton("Backward");
    
    public AbstractButton global = new JRadioButton("Global");
    public AbstractButton selectionOnly = new JRadioButton("Selection only");

    public AbstractButton fromCurrentPosition = new JRadioButton("From current position");
    public AbstractButton entireScope = new JRadioButton("Entire scope");

    /**
     * Each group holds one pair of radio buttons: direction, scope and origin.
     */
    public ButtonGroup directionGroup = new RadioButtonGroup();
    public ButtonGroup scopeGroup = new RadioButtonGroup();
    public ButtonGroup originGroup = new RadioButtonGroup();
    
    /**
     * The text-search form of the panel: options as a bit mask, bits 1, 2, 4 for the check boxes,
     * 0x100/0x200 for direction, 0x1000/0x2000 for scope, 0x10000/0x20000 for origin.
     */
    public SearchOptionsPanel(long options) {
        // Four bordered stacks fill the two-by-two grid row by row: options and direction on top,
        // scope and origin below.
        panel.setLayout(new GridLayout(2, 2));
        
        directionGroup.add(forward);
        directionGroup.add(backward);

        scopeGroup.add(global);
        scopeGroup.add(selectionOnly);

        originGroup.add(fromCurrentPosition);
        originGroup.add(entireScope);
        
        JPanel optionsPanel    = new JPanel(new StackLayout(1));
        JPanel directionPanel  = new JPanel(new StackLayout(1));
        JPanel scopePanel      = new JPanel(new StackLayout(1));
        JPanel originPanel     = new JPanel(new StackLayout(1));

        optionsPanel.add(caseSensitive, "top wide flushv");
        optionsPanel.add(wholeWordsOnly, "top wide flushv");
        optionsPanel.add(regularExpressions, "top wide flushv");
        optionsPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), " Options "));
        optionsPanel.doLayout();

        directionPanel.add(forward, "top wide flushv");
        directionPanel.add(backward, "top wide flushv");
        directionPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), " Direction "));
        directionPanel.doLayout();
                
        scopePanel.add(global, "top wide flushv");
        scopePanel.add(selectionOnly, "top wide flushv");
        scopePanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), " Scope "));
        scopePanel.doLayout();

        originPanel.add(fromCurrentPosition, "top wide flushv");
        originPanel.add(entireScope, "top wide flushv");
        originPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), " Origin "));
        originPanel.doLayout();

        panel.add(optionsPanel);
        panel.add(directionPanel);
        panel.add(scopePanel);
        panel.add(originPanel);
        panel.doLayout();
        
        // The argument only decides which controls are enabled; the selection comes from the fixed
        // mask passed to setOptions next, not from the argument.
        updateEnabled(options);
        setOptions(69888L);
    }
    
    public long getOptions() {
        long result = 0;
        if (caseSensitive.isSelected())
            result |= 1L;
        if (wholeWordsOnly.isSelected())
            result |= 2L;
        if (regularExpressions.isSelected())
            result |= 4L;
        // Each radio pair always sets exactly one bit, since an unselected forward counts as
        // backward, and likewise for global and fromCurrentPosition; for example case sensitive
        // with backward, global and entire scope gives 1 | 0x200 | 0x1000 | 0x20000 = 0x21201.
        result |= forward.isSelected() ? 0x100L : 0x200L;
        result |= global.isSelected() ? 0x1000L : 0x2000L;
        result |= fromCurrentPosition.isSelected() ? 0x10000L : 0x20000L;

        return result;
    }

    public Component asComponent() {
        return panel;
    }
                
    /**
     * Each control reads its own bit; for example 0x10103 turns on case sensitive, whole words,
     * forward and from current position.
     */
    public void setOptions(long options) {
        caseSensitive.setSelected((options & 1L)!=0);
        wholeWordsOnly.setSelected((options & 2L)!=0);
        regularExpressions.setSelected((options & 4L)!=0);
        forward.setSelected((options & 0x100L)!=0);
        backward.setSelected((options & 0x200L)!=0);
        global.setSelected((options & 0x1000L)!=0);
        selectionOnly.setSelected((options & 0x2000L)!=0);
        fromCurrentPosition.setSelected((options & 0x10000L)!=0);
        entireScope.setSelected((options & 0x20000L)!=0);
    }
    
    /**
     * Direction and origin use a wider test, any bit in 0xf00 or 0xf0000 enabling both buttons of
     * the pair, while each scope button needs its own bit; for example 0x1200 enables forward,
     * backward and global but not selectionOnly.
     */
    public void updateEnabled(long options) {
        caseSensitive.setEnabled((options & 1L)!=0);
        wholeWordsOnly.setEnabled((options & 2L)!=0);
        regularExpressions.setEnabled((options & 4L)!=0);
        forward.setEnabled((options & 0xf00L)!=0);
        backward.setEnabled((options & 0xf00L)!=0);
        global.setEnabled((options & 0x1000L)!=0);
        selectionOnly.setEnabled((options & 0x2000L)!=0);
        fromCurrentPosition.setEnabled((options & 0xf0000L)!=0);
        entireScope.setEnabled((options & 0xf0000L)!=0);
    }
}
