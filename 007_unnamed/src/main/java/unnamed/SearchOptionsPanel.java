package unnamed;

import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.ui.ToggleButtonPanel;
import com.cyrenia.together.service.refSearcher.ReferenceInfo;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * Panel for reference-search settings: one check box per search type, a scope choice, a distance
 * and a classpath switch. Settings load from and save to the project config under "addLinked."
 * keys.
 */
public class SearchOptionsPanel {
    public JToggleButton classpathButton;
    public ReferenceInfo referenceInfo;
    public JPanel panel = new JPanel();
    public DigitTextField distanceField = null;
    public JToggleButton[] typeButtons;
    public String[][] searchTypes;
    public JToggleButton packageButton;
    public JToggleButton wholeProjectButton;

    /**
     * Each searchTypes row is read as [0] numeric search id, [1] config key suffix, [2] check box
     * label, [3] "true" to enable the box. Rows with fewer than four entries throw when indexed.
     */
    public SearchOptionsPanel(ReferenceInfo referenceInfo, String[][] searchTypes) {
        this.referenceInfo = referenceInfo;
        this.searchTypes = searchTypes;
        typeButtons = new JToggleButton[searchTypes.length];
        IPropertiesRO options = IdeConfigManagerAccess.getConfigManager().getConfig("$project");
        panel.setLayout(new GridLayout(1, 2, 8, 8));
        // Both panels must be built before the loop below, because they create the buttons and the
        // distance field that it reads.
        panel.add(createTypePanel());
        panel.add(createScopePanel());
        for (int i = 0; i < searchTypes.length; i++) {
            String option = searchTypes[i][1];
            // A missing key counts as selected. Any stored value other than "true", ignoring case,
            // leaves the box clear.
            typeButtons[i].setSelected(options.getProperty("addLinked." + option, "true").equalsIgnoreCase("true"));
            typeButtons[i].setEnabled("true".equalsIgnoreCase(searchTypes[i][3]));
        }
        classpathButton.setSelected(options.getProperty("addLinked.clspath", "true").equalsIgnoreCase("true"));
        String scope = options.getProperty("addLinked.scope", "project");
        // Only the exact value "project" selects the whole project; every other stored value
        // selects the package.
        if (scope.equals("project")) {
            wholeProjectButton.setSelected(true);
        } else {
            packageButton.setSelected(true);
        }
        int distance;
        try {
            distance = Integer.parseInt(options.getProperty("addLinked.distance", "1"));
        } catch (NumberFormatException e) {
            // A stored distance that does not parse falls back to 1, the same as when the key is
            // missing.
            distance = 1;
        }
        setDistance(distance);
    }

    /**
     * Returns 0 for an empty field or text that does not parse, for example digits too large for
     * an int.
     */
    private int readDistance() {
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
            typeButtons[i] = groupPanel.addCheckBox(searchTypes[i][2]);
        }
        return groupPanel;
    }

    private Component createScopePanel() {
        ToggleButtonPanel groupPanel = new ToggleButtonPanel("Scope");
        wholeProjectButton = groupPanel.addRadioButton("Whole Project");
        packageButton = groupPanel.addRadioButton("Package", 1);
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        distanceField = new DigitTextField(8);
        panel.add(new JLabel("Distance:", JLabel.LEFT));
        panel.add(distanceField);
        groupPanel.addComponent(panel);
        classpathButton = groupPanel.addCheckBox("Search in classpath");
        return groupPanel;
    }

    /**
     * Pushes the choices into referenceInfo first and then writes them to the project config.
     */
    public synchronized void applyAndSave() {
        applyToReference();
        saveSettings();
    }

    private void saveSettings() {
        IProperties proj = IdeConfigManagerAccess.getConfigManager().getConfig("$project");
        for (int i = 0; i < typeButtons.length; i++) {
            String option = searchTypes[i][1];
            proj.putProperty("addLinked." + option, String.valueOf(typeButtons[i].isSelected()));
        }
        proj.putProperty("addLinked.scope", wholeProjectButton.isSelected() ? "project" : "package");
        proj.putProperty("addLinked.distance", String.valueOf(readDistance()));
        proj.putProperty("addLinked.clspath", String.valueOf(classpathButton.isSelected()));
    }

    private void setDistance(int value) {
        distanceField.setText(String.valueOf(value));
    }

    private void applyToReference() {
        for (int i = 0; i < typeButtons.length; i++) {
            // A disabled type is never searched, even if its box is still checked.
            referenceInfo.setSearch(Integer.parseInt(searchTypes[i][0]), typeButtons[i].isSelected() && typeButtons[i].isEnabled());
        }
        referenceInfo.setDistance(readDistance());
        // scope 1 is the whole project, scope 2 the package
        referenceInfo.setSearchScope(1, wholeProjectButton.isSelected());
        referenceInfo.setSearchScope(2, packageButton.isSelected());
        referenceInfo.setSearchInImport(classpathButton.isSelected());
    }
}
