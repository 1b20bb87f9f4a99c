/*
 * Shows a two-tab form, Application and Applet, for editing run settings. It is seeded from two
 * RunConfiguration templates and a RunConfigList, whose default entry picks the opening tab and
 * the name in the top row. Every button reports to actionPerformed: OK runs confirmSelection,
 * which validates the visible tab and only then stores a new RunConfiguration in the static
 * lastResult, while Cancel closes without storing one. The static showDialog resets lastResult,
 * builds and shows the dialog, and returns that field. The configuration button reloads the list
 * and copies the chosen entry into the fields of both tabs.
 */
package unnamed;

import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.together.impl.debugger.core.DbgIcons;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RunParametersDialog extends BaseDialog implements ActionListener
{
	/**
	 * Receives setShowDialog(false) when the user confirms with the "don't show again" box ticked.
	 */
	public RunOptions options;
    public JTextField          programArgs = new JTextField("");
    public JTextField          appVmOptions = new JTextField("");
    public JTextField          mainClassField = new JTextField("");
    public JButton             mainClassButton;
    public JTextField          appletParamsField = new JTextField("");
    public JTextField          appletVmOptionsField = new JTextField("");
    public JTextField          appletClassField = new JTextField("");
    public JButton             appletClassButton;
    public JTextField          widthField = new JTextField("");
    public JTextField          heightField = new JTextField("");
    public JTextField          configField = new JTextField("");
    public JButton             configButton;
    public JButton             okButton = new JButton("OK");
    public JButton             cancelButton = new JButton("Cancel");
    /**
     * Templates for the result: confirmSelection copies one of them, chosen by tab, into a new
     * RunConfiguration and then overwrites the fields the dialog edits.
     */
    public RunConfiguration    appConfig, appletConfig;
    public JCheckBox           dontShowAgainBox;
    public JTabbedPane         tabbedPane = new JTabbedPane(JTabbedPane.TOP);
    /**
     * Replaced by a freshly loaded list whenever the configuration button is pressed;
     * loadConfiguration indexes into whichever list is current at that moment.
     */
    public RunConfigList       configList;

    /**
     * A right-aligned strip holding an inner one-row GridLayout, so the buttons added to it get
     * equal widths with 6 pixels between them.
     */
    class ButtonBar extends JPanel
    {
		BaseDialog owner = RunParametersDialog.this;
		FlowLayout layout = new FlowLayout(FlowLayout.RIGHT);
		JPanel buttonRow;
		
		ButtonBar()
		{
			super();
			// The layout from the field initializer is replaced here, before it is used, with one
			// that also sets 5-pixel gaps.
			layout = new FlowLayout(FlowLayout.RIGHT, 5, 5);
			buttonRow = new JPanel(new GridLayout(1, 0, 6, 0));
			layout.setAlignment(FlowLayout.RIGHT);
			setLayout(layout);
			// super.add puts the inner row into the bar itself; buttons must go through addButton
			// so they land in that row and share its sizing.
			super.add(buttonRow);
		}

		public Component addButton(JButton button)
		{
			return buttonRow.add(button);
		}
    }
    
    //---------------------------------------------------------------------------------

    public RunParametersDialog(Component parent, RunOptions options, RunConfiguration appConfig,  RunConfiguration appletConfig, RunConfigList list)
    {
        super(parent, "Arguments and parameters");
		this.options = options;
        this.appConfig = appConfig;
        this.appletConfig = appletConfig;
        configList = list;

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		
        // Any exception while building is printed and swallowed, so the constructor always
        // returns, possibly with parts of the layout missing.
        try
        {
			getContentPane().setLayout(new BorderLayout());
            tabbedPane.setPreferredSize(new Dimension(400, 170));
            JPanel appPanel = createApplicationPanel();
            JPanel appletPanel = createAppletPanel();
            tabbedPane.add("Application", appPanel);
            tabbedPane.add("Applet", appletPanel);

            // The applet tab is preselected when the list's default entry is an applet; both tabs
            // must be added first so that index 1 exists.
            if (configList.isApplet(configList.getDefaultIndex())) tabbedPane.setSelectedIndex(1);
            
            JPanel buttonsPanel = new JPanel(new GridBagLayout());
            JPanel dontShowPanel = new JPanel(new BorderLayout());
      
            dontShowAgainBox = new JCheckBox("Don't show this dialog again", false);
            buttonsPanel.add(dontShowAgainBox, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, 
                                                                      GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, 
                                                                      new Insets(8, 8, 8, 8), 0, 0));
        
            JPanel mainPanel = new JPanel(new GridBagLayout());
            configButton = new JButton(DbgIcons.b4);
			configButton.setToolTipText("Select run configuration");
            configButton.setPreferredSize(new Dimension(20, 20));
            configButton.setMaximumSize(new Dimension(20, 20));
            configButton.setMinimumSize(new Dimension(20, 20));
            setupIconButton(configButton);
	    
            configButton.addActionListener(this);
            // Shows the default entry's name; the field is read-only because the name changes only
            // through the selector behind configButton.
            configField.setText(configList.getConfigName(configList.getDefaultIndex()));
            configField.setEditable(false);
            mainPanel.add(new JLabel("Run configuration:  "), 
                          new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
                                                 GridBagConstraints.EAST, GridBagConstraints.NONE, 
                                                 new Insets(8, 8, 8, 8), 0, 0));
        
            mainPanel.add(configField,
                          new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, 
                                                 GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
                                                 new Insets(8, 8, 0, 0), 0, 0));
    
            mainPanel.add(configButton,
                          new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, 
                                                 GridBagConstraints.WEST, GridBagConstraints.NONE, 
                                                 new Insets(8, 1, 0, 0), 0, 0));
    
            // Content pane layout: the configuration row at the top, the tabs in the centre, and
            // at the bottom the checkbox row above the OK and Cancel bar.
            getContentPane().add(mainPanel, BorderLayout.NORTH);
            getContentPane().add(tabbedPane, BorderLayout.CENTER);
            setOkButton(okButton); 
            setCancelButton(cancelButton);
            // OK and Cancel share actionPerformed with the three chooser buttons; the handler
            // tells them apart by the identity of the event source.
            okButton.addActionListener(this);
            cancelButton.addActionListener(this);
			ButtonBar buttonBar = new ButtonBar();
			buttonBar.addButton(okButton);
			buttonBar.addButton(cancelButton);
            dontShowPanel.add(buttonsPanel, BorderLayout.NORTH);
			dontShowPanel.add(buttonBar, BorderLayout.SOUTH);
        
            getContentPane().add(dontShowPanel, BorderLayout.SOUTH);
            pack();
        } catch(Exception e) {e.printStackTrace();}
    }

    //---------------------------------------------------------------------------------
    
    public void actionPerformed(ActionEvent evt)
    {
        Object src = evt.getSource();

        // Cancel closes without touching lastResult, so showDialog returns null. OK closes only
        // after confirmSelection succeeds; after a validation message the dialog stays open with
        // the user's edits intact.
        if (src == okButton)
        {
            if (confirmSelection()) closeDialog(); 
        }
        else if (src == cancelButton)
        {
            closeDialog();
        }
        else 
            if (src == mainClassButton) 
            {
                String value = MainClassChooser.choose(this);
                // A null or empty choice leaves the current main class unchanged; the applet
                // chooser below follows the same rule.
                if (value != null && !value.equals("")) 
                {
                    mainClassField.setText(value);
                }
            }
            else if (src == appletClassButton)
            {
                String value = AppletClassChooser.choose(this);

                if (value != null && !value.equals(""))
                {
                    appletClassField.setText(value);
                }
            }
            else if (src == configButton)
            {
                // A new list is loaded each time, replacing the one passed to the constructor, so
                // index res always refers to the list the selector has just shown.
                configList = new RunConfigList();
                configList.load();
                String title = configField.getText();
                // The current configuration name is passed as the selector's title argument; a
                // result of -1 means nothing was chosen, and every field stays as it is.
                int res = RunConfigSelector.select(this, options, configList, title);
                if (res != -1) loadConfiguration(res);
            }
    }   

    //-------------------------------------------
        
    private boolean validateAppletParams(String line)
    {
        // Returns false and shows the expected name=value format when AppletParamParser reports
        // the line as not ok; confirmSelection then keeps the dialog open.
        AppletParamParser parser = new AppletParamParser(line);

        if (!parser.isOk())
        {
            IdeWindowManagerAccess.getWindowManager().showMessageDialog(this, "Run applet", 2,
                                                                        "Invalid applet parameters. The format is: \"name1\"=\"value1\" \"name2\"=\"value2\"...");
            return false;
        }
        else return true;
    }
     
    //-------------------------------------------

    private JPanel createAppletPanel()
    {
        JPanel res = new JPanel(new GridBagLayout());
    
        // The applet class is read from vmOptions, the parameters from appletName and the VM
        // options from workingDir. confirmSelection writes the edited values back into these same
        // fields, so the two places must change together.
        appletClassField.setText(appletConfig.vmOptions);
        appletClassButton = new JButton(DbgIcons.b4);
        appletClassButton.setToolTipText("Select applet class");
        appletClassButton.setPreferredSize(new Dimension(20, 20));
        appletClassButton.setMaximumSize(new Dimension(20, 20));
        appletClassButton.setMinimumSize(new Dimension(20, 20));
        setupIconButton(appletClassButton);
    
        appletClassButton.addActionListener(this);
        appletParamsField.setText(appletConfig.appletName);
        appletVmOptionsField.setText(appletConfig.workingDir);
        // Width and height are shown as plain integers; confirmSelection parses them back and
        // accepts only positive values.
        widthField.setText(Integer.toString(appletConfig.width));
        widthField.setColumns(4);
        widthField.setMinimumSize(new Dimension(50, 20));
        heightField.setText(Integer.toString(appletConfig.height));
        heightField.setColumns(4);
        heightField.setMinimumSize(new Dimension(50, 20));

        res.add(new JLabel("Applet class:"), 
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
                                       GridBagConstraints.EAST, GridBagConstraints.NONE, 
                                       new Insets(8, 8, 8, 8), 0, 0));
        // Column layout: the class field spans columns 1 to 4 with the chooser button in column 5.
        // The next two rows span columns 1 to 5, and row 3 pairs the width and height labels and
        // fields across columns 0 to 3.
        res.add(appletClassField, 
                new GridBagConstraints(1, 0, 4, 1, 1.0, 0.0, 
                                       GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
                                       new Insets(8, 8, 0, 0), 0, 0));
    
        res.add(appletClassButton, 
                new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, 
                                       GridBagConstraints.EAST, GridBagConstraints.NONE, 
                                       new Insets(8, 0, 0, 0), 0, 0));
    
        // The same format hint is attached to both the label and the field, and it matches the
        // text shown when validation fails.
        String tip = "The format is: \"name1\"=\"value1\" \"name2\"=\"value2\" ...";
        JLabel label = new JLabel("Applet parameters:");
        label.setToolTipText(tip);
        appletParamsField.setToolTipText(tip);
        
        res.add(label, 
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 
                                       GridBagConstraints.EAST, GridBagConstraints.NONE, 
                                       new Insets(8, 8, 8, 8), 0, 0));
    
        res.add(appletParamsField, 
                new GridBagConstraints(1, 1, 5, 1, 0.0, 0.0, 
                                       GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
                                       new Insets(8, 8, 0, 0), 0, 0));
    
        res.add(new JLabel("VM options:"), 
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, 
                                       GridBagConstraints.EAST, GridBagConstraints.NONE, 
                                       new Insets(8, 8, 8, 8), 0, 0));
    
        res.add(appletVmOptionsField, 
                new GridBagConstraints(1, 2, 5, 1, 0.0, 0.0, 
                                       GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
                                       new Insets(8, 8, 0, 0), 0, 0));
    
        res.add(new JLabel("Width:"), 
                new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, 
                                       GridBagConstraints.EAST, GridBagConstraints.NONE, 
                                       new Insets(8, 8, 8, 8), 0, 0));
    
        widthField.setHorizontalAlignment(SwingConstants.RIGHT);
        res.add(widthField, 
                new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, 
                                       GridBagConstraints.CENTER, GridBagConstraints.NONE, 
                                       new Insets(8, 8, 0, 0), 0, 0));
    
        res.add(new JLabel("Height:"),
                new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, 
                                       GridBagConstraints.CENTER, GridBagConstraints.NONE, 
                                       new Insets(8, 8, 8, 8), 0, 0));
    
        heightField.setHorizontalAlignment(SwingConstants.RIGHT);
        res.add(heightField, 
                new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0, 
                                       GridBagConstraints.CENTER, GridBagConstraints.NONE, 
                                       new Insets(8, 8, 0, 0), 0, 0));
        return res;
    }

    //---------------------------------------------------------------------------------

    private JPanel createApplicationPanel()
    {
        JPanel res = new JPanel(new GridBagLayout());
    
        // As on the applet tab, the field roles differ from the names: the main class comes from
        // arguments, the program arguments from appletName and the VM options from workingDir. The
        // application branch of confirmSelection mirrors this mapping.
        mainClassField.setText(appConfig.arguments);
        programArgs.setText(appConfig.appletName);
        appVmOptions.setText(appConfig.workingDir);

        mainClassButton = new JButton(DbgIcons.b4);
        mainClassButton.setToolTipText("Select class with 'main'");
        mainClassButton.setPreferredSize(new Dimension(20, 20));
        mainClassButton.setMaximumSize(new Dimension(20, 20));
        mainClassButton.setMinimumSize(new Dimension(20, 20));
        setupIconButton(mainClassButton);
    
        mainClassButton.addActionListener(this);
        res.add(new JLabel("Class with 'main':"), 
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
                                       GridBagConstraints.EAST, GridBagConstraints.NONE, 
                                       new Insets(8, 8, 8, 8), 0, 0));
        // Only the text fields take extra width (weightx 1.0); the labels and the chooser button
        // keep their preferred size.
        res.add(mainClassField, 
                new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, 
                                       GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
                                       new Insets(8, 8, 0, 0), 0, 0));
    
        res.add(mainClassButton,
                new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, 
                                       GridBagConstraints.WEST, GridBagConstraints.NONE, 
                                       new Insets(8, 0, 0, 0), 0, 0));
    
        res.add(new JLabel("Program arguments:"), 
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 
                                       GridBagConstraints.EAST, GridBagConstraints.NONE, 
                                       new Insets(8, 8, 8, 8), 0, 0));
    
        res.add(programArgs, 
                new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0, 
                                       GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
                                       new Insets(8, 8, 0, 0), 0, 0));
    
        res.add(new JLabel("VM options:"), 
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, 
                                       GridBagConstraints.EAST, GridBagConstraints.NONE, 
                                       new Insets(8, 8, 8, 8), 0, 0));
    
        res.add(appVmOptions, 
                new GridBagConstraints(1, 2, 2, 1, 1.0, 0.0, 
                                       GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
                                       new Insets(8, 8, 0, 0), 0, 0));
        return res;
    }

    //-------------------------------------------
    
    // set by confirmSelection, null when the dialog was cancelled
    public static RunConfiguration lastResult;
    
    /**
     * Clears lastResult first so that a result from an earlier dialog cannot be returned, then
     * builds and shows a new dialog. The value returned is whatever confirmSelection has stored by
     * the time setVisible returns, or null.
     */
    public static RunConfiguration showDialog(Component parent, RunOptions options, RunConfiguration appConfig, RunConfiguration appletConfig, RunConfigList configList)
    {
        lastResult = null;
		RunParametersDialog dlg = new RunParametersDialog(parent, options, appConfig, appletConfig, configList);
        dlg.setVisible(true);
        return lastResult;
    }

    //-----------------------------------------------------------

	public boolean confirmSelection()
	{
        String title = "Run parameters";
        String suffix = " cannot be empty.";
        String mainClassName = mainClassField.getText();
        String appletClassName = appletClassField.getText();
        IdeWindowManager wm = IdeWindowManagerAccess.getWindowManager();
        int tab = tabbedPane.getSelectedIndex();
        // From here on, any tab index other than 0 counts as the applet tab.
        if (tab == 0) tab = 0; else tab = 1;
    
        // The application tab requires only a main class, and its program arguments and VM options
        // may be empty; on the applet tab the main class field is not checked at all.
        if (tab == 0 && (mainClassName == null || mainClassName.equals("")))
        {
            wm.showMessageDialog(this, title, 2, "Class with 'main'" + suffix);
            return false;
        }
    
        int width = 0, height = 0;

        if (tab != 0)
        {
            if (appletClassName == null || appletClassName.equals("")) 
            {
                wm.showMessageDialog(this, title, 2, "Applet main class" + suffix);
                return false;
            }
        
            boolean widthValid = false;
            boolean heightValid = false;
                    
            // Width is parsed first; if it fails to parse, height is never parsed and both stay
            // invalid, so the message names width. For example, width "300" with height "abc"
            // gives "Applet height is not valid", while width "0" gives the width message.
            try
            {
                width = Integer.parseInt(widthField.getText());
                if (width > 0) widthValid = true;
                height = Integer.parseInt(heightField.getText());
                if (height > 0) heightValid = true;
            }
            catch (Exception ex) 
            {
            }
			
			if (!widthValid || !heightValid)
			{
                wm.showMessageDialog(this, title, 2, "Applet " + (!widthValid ? "width" : "height") + " is not valid");
				return false;
			}
            // The parameters are validated last, only after the class, width and height have all
            // passed.
            if (!validateAppletParams(appletParamsField.getText())) return false;
        }
        
        // The result object is built only after every check passes, so a failed confirm never sets
        // lastResult.
        lastResult = new RunConfiguration();
        
        if (tab == 0) 
        { 
            // Starts from the application template via copyFrom, then overwrites the fields this
            // tab edits; width and height are not assigned on this branch.
            lastResult.copyFrom(appConfig); 

            lastResult.isApplet = false;
            lastResult.arguments = mainClassName;
            lastResult.appletName = programArgs.getText();
            lastResult.workingDir = appVmOptions.getText();
        }
        else
        {
            lastResult.copyFrom(appletConfig);

            lastResult.isApplet = true;
            lastResult.vmOptions = appletClassName;
            lastResult.appletName = appletParamsField.getText();
            lastResult.workingDir = appletVmOptionsField.getText();

            // width and height hold the values parsed during validation, which are already known
            // to be positive.
            lastResult.width = width;
            lastResult.height = height;
        }

        // The show-dialog option is cleared only on a successful confirm; ticking the box and then
        // cancelling changes nothing.
        if (dontShowAgainBox.isSelected()) options.setShowDialog(false);
        return true;
	}
    
    //---------------------------------------------
    
    private void loadConfiguration(int index)
    {
        // Fills both tabs from the chosen entry, not just the tab its kind selects, so switching
        // tabs afterwards shows that entry's values for the other kind as well.
        configField.setText(configList.getConfigName(index));
        
        if (!configList.isApplet(index))
            tabbedPane.setSelectedIndex(0);
        else
            tabbedPane.setSelectedIndex(1);
        
        mainClassField.setText(configList.getAppMainClass(index));
        programArgs.setText(configList.getAppArgs(index));
        appVmOptions.setText(configList.getAppVmOptions(index));
    
        appletClassField.setText(configList.getAppletMainClass(index));
        appletParamsField.setText(configList.getAppletArgs(index));
        appletVmOptionsField.setText(configList.getAppletVmOptions(index));
        widthField.setText(Integer.toString(configList.getAppletWidth(index)));
        heightField.setText(Integer.toString(configList.getAppletHeight(index)));
    }
}
