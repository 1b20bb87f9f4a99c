/*
 * Builds and runs a modal Swing dialog that collects documentation options: report scope, template
 * file, output format, output folder and three flags. The constructor fills the controls from the
 * public static fields, so choices carry over from one dialog to the next in the same JVM.
 * scanControls copies the controls back into those statics, and disposeAndFinalize calls it before
 * disposing, so OK, Cancel, window close and a successful designer launch all write the current
 * values back. The caller reads isOk after show() returns. Changing the format rewrites the output
 * folder from per-format default parents plus projectName.
 */
package com.cyrenia.modules.gendoc;

import com.cyrenia.modules.gendoc.utils.ConfigInspectorDialog;
import com.cyrenia.modules.gendoc.utils.ConfigManager;
import com.cyrenia.modules.gendoc.utils.GenDocFileFilter;
import com.cyrenia.modules.gendoc.utils.MiscUtils;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeManagerAccess;
import com.cyrenia.openapi.ide.window.IdeDialogButtonGroup;
import com.cyrenia.openapi.ide.window.IdeFileChooser;
import com.cyrenia.openapi.util.ui.DialogHelper;
import com.cyrenia.openapi.util.ui.ExtendedControl;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

// *********************************************************************************
// LauncherDialog class
// 
// A UI for users to specify the doc generation options
// 
// *********************************************************************************
class LauncherDialog implements ActionListener, WindowListener {
    
    //*******************************************************
    // Constants
    //*******************************************************

    // The help topic label
    private static final String GEN_DOC_HELP = "GenDoc";    

	
    //*******************************************************
    // Instance Data Members
    //*******************************************************

    // Flag used to determine whether the OK button was clicked or not
    public boolean isOk =  false;

    // Static fields to store contents of input controls, so UI can remember previous inputs
    public static String metaModelFileName;
    public static String tmplFolderDefault;
    public static String tmplFileName;
    public static String outputFolder;
    /**
     * Holds whichever of the three per-format parents below is active; the format handler switches
     * it. A folder whose parent matches it, ignoring case, counts as a default folder rather than
     * a user choice.
     */
    public static String outputFolderDefaultParent;
    /**
     * Appended as the last folder component whenever an output folder is built from a default
     * parent or picked with the chooser.
     */
    public static String projectName;
    public static String outputFolderDefaultParentRTF;
    public static String outputFolderDefaultParentHTML;
    public static String outputFolderDefaultParentTXT;
    /**
     * Written by scanControls as one of four fixed strings; "all_model" is the fallback when no
     * scope button is selected.
     */
    public static String reportScope;
    /**
     * Set to "RTF", "HTML" or "TXT" by the format combo handler; the constructor maps it to a
     * combo index.
     */
    public static String outputFormat;
    public static boolean includeDiagrams;
    public static boolean includeClasspath;
    public static boolean launchViewer;

    // The dialog window
    private JDialog myDialog;

    /**
     * Passed in by the caller; the RTF options dialog edits it, and it is saved right after that
     * dialog's show() call returns.
     */
    private ConfigManager myConfig;

    // The report scope option buttons
    private JRadioButton scopeCurDiagramRbtn;
    private JRadioButton scopeCurPackageRbtn;
    private JRadioButton scopeRecurseCurPackageRbtn;
    private JRadioButton scopeAllRbtn;
    
    // The template file field and choose button
    private JTextField tmplFileField;
    private JButton tmplFileButton;

    // The template design button
    private JButton tmplDesignButton;
    
    // The output format options
    private JComboBox outputFormatComboBox;
    /**
     * The format handler enables this only while RTF is selected, since only RTF has an options
     * dialog.
     */
    private JButton formatOptionsButton;

    // The output folder field and choose button
    private JTextField outputFolderField;
    private JButton outputFolderButton;

    // The diagram option check box
    private JCheckBox includeDiagramsChk;

    // The launch viewer check box
    private JCheckBox launchViewerChk;

    // The include classpath check box
    private JCheckBox includeClasspathChk;

    // The ok, cancel and help buttons
    private JButton okButton;
    private JButton cancelButton;
    private JButton helpButton;
    
    
    //*******************************************************
    // Constructor
    //*******************************************************
    public LauncherDialog(ConfigManager config) {
    	
        myConfig = config;
    	
        // Create the silly dialog
        myDialog = IdeAccess.getWindowManager().createDialog(null);
        myDialog.setTitle("Generate Documentation");
        myDialog.setModal(true);
        // The title-bar close does nothing by itself; windowClosing calls disposeAndFinalize
        // instead, so the controls are still scanned while isOk stays false.
        myDialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        myDialog.addWindowListener(this);

        // Create the report scope options
        scopeCurPackageRbtn = new JRadioButton("Current package", reportScope == "current_package");
        scopeRecurseCurPackageRbtn = new JRadioButton("Current package with subpackages", reportScope == "current_package_recursive");
        scopeAllRbtn = new JRadioButton("All", reportScope == "all_model");
        scopeCurDiagramRbtn = new JRadioButton("Current diagram", reportScope == "current_diagram");
    
        // Group them...
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(scopeCurPackageRbtn);
        buttonGroup.add(scopeRecurseCurPackageRbtn);
        buttonGroup.add(scopeAllRbtn);
        buttonGroup.add(scopeCurDiagramRbtn);

        // Create the template file field and choose button
        tmplFileField = new JTextField(tmplFileName, 45);
        tmplFileButton = ExtendedControl.getFileChooserButton();
        tmplFileButton.addActionListener(this);
        
        // Create the template design button
        tmplDesignButton = new JButton("Design...");
        tmplDesignButton.setMnemonic('d');
        tmplDesignButton.addActionListener(this);
        
        // Create the RTF options button
        formatOptionsButton = new JButton("Options...");
        formatOptionsButton.setMnemonic('o');
        formatOptionsButton.addActionListener(this);
        
        // Make the two buttons equal widhts
        Dimension ctrlSize1 = new Dimension(tmplDesignButton.getPreferredSize());
        Dimension ctrlSize2 = new Dimension(formatOptionsButton.getPreferredSize());
        Dimension ctrlSize = new Dimension(Math.max(ctrlSize1.width, ctrlSize2.width), ctrlSize1.height);
        tmplDesignButton.setPreferredSize(ctrlSize);
        tmplDesignButton.setMinimumSize(ctrlSize);
        formatOptionsButton.setPreferredSize(ctrlSize);
        formatOptionsButton.setMinimumSize(ctrlSize);
        
        // Create the output folder field and choose button
        outputFolderField = new JTextField(outputFolder, 45);
        outputFolderButton = ExtendedControl.getFileChooserButton();
        outputFolderButton.addActionListener(this);
        
        // Create the output type combo box
        outputFormatComboBox = new JComboBox();
        outputFormatComboBox.addItem("RTF");
        outputFormatComboBox.addItem("HTML");
        outputFormatComboBox.addItem("TXT");
        // Swing fires an action event even for a programmatic selection, so the setSelectedIndex
        // call below also runs the format handler during construction; that sets the Options
        // button state and rebuilds the output folder text.
        outputFormatComboBox.addActionListener(this);

        // Make the file chooser buttons square 
        Dimension ellipsisBtnSize = new Dimension(tmplFileButton.getPreferredSize());
        // Setting the width to the height makes the ellipsis buttons square, e.g. a 20x22
        // preferred size becomes 22x22.
        ellipsisBtnSize.width = ellipsisBtnSize.height;
        ctrlSize = new Dimension(tmplFileField.getPreferredSize());
        // Fields are made 7 pixels taller than preferred; the combo then reuses the template
        // field's size so the two match in width.
        ctrlSize.height += 7;
        tmplFileField.setPreferredSize(ctrlSize);
        tmplFileField.setMinimumSize(ctrlSize);
        tmplFileButton.setPreferredSize(ellipsisBtnSize);
        tmplFileButton.setMinimumSize(ellipsisBtnSize);
        tmplFileButton.setMaximumSize(ellipsisBtnSize);
        outputFormatComboBox.setPreferredSize(ctrlSize);
        outputFormatComboBox.setMinimumSize(ctrlSize);
        ctrlSize = new Dimension(outputFolderField.getPreferredSize());
        ctrlSize.height += 7;
        outputFolderField.setPreferredSize(ctrlSize);
        outputFolderField.setMinimumSize(ctrlSize);
        outputFolderButton.setPreferredSize(ellipsisBtnSize);
        outputFolderButton.setMinimumSize(ellipsisBtnSize);
        outputFolderButton.setMaximumSize(ellipsisBtnSize);
        
        // Set the default output type
        int index;
        // HTML maps to index 1 and RTF to 0; any other value, including null, falls through to TXT
        // at index 2.
        if (outputFormat == "RTF") {
        	index = 0;
        }
        else if (outputFormat == "HTML") {
        	index = 1;
        }
        else {
        	index = 2;
        }	
        outputFormatComboBox.setSelectedIndex(index);

        // Create the diagram inclusion option button
        includeDiagramsChk = new JCheckBox("Include Diagrams");
        includeDiagramsChk.setSelected(includeDiagrams);
        
        // Create the include classpath option button
        includeClasspathChk = new JCheckBox("Include Elements Imported from the Classpath");
        includeClasspathChk.setSelected(includeClasspath);

        // Create the launch viewer option button
        launchViewerChk = new JCheckBox("Launch Viewer");
        launchViewerChk.setSelected(launchViewer);

        // Create the ok, cancel and help buttons
        IdeDialogButtonGroup dialogButtonGroup = IdeAccess.getWindowManager().createButtonGroup();
        okButton = (JButton) IdeAccess.getWindowManager().setupStandardButton(new JButton(), "ok");
        okButton.addActionListener(this);
        DialogHelper.setDefaultButton(myDialog, okButton);
        dialogButtonGroup.add(okButton);
        
        cancelButton = (JButton) IdeAccess.getWindowManager().setupStandardButton(new JButton(), "cancel");
        cancelButton.addActionListener(this);
        dialogButtonGroup.add(cancelButton);

        helpButton = (JButton) IdeAccess.getWindowManager().setupStandardButton(new JButton(), "help");
        helpButton.addActionListener(this);
        dialogButtonGroup.add(helpButton);
        
        // Add the report scope controls...
        JPanel pane1 = new JPanel();
        // Two rows of two radio buttons; a blank label with REMAINDER and weightx 1 ends each row
        // and absorbs the spare width, so the buttons stay packed to the left.
        pane1.setBorder(new TitledBorder(MiscUtils.createOutlineBorder(pane1), "Scope"));
        GridBagLayout gridLayout = new GridBagLayout();
        pane1.setLayout(gridLayout);
        GridBagConstraints constr = new GridBagConstraints();
        constr.fill = GridBagConstraints.HORIZONTAL;
        constr.insets = new Insets(2, 2, 2, 2);
        constr.weightx = 0; 
        constr.weighty = 1.0;
        constr.gridwidth = 1;
        gridLayout.setConstraints(scopeCurPackageRbtn, constr);
        pane1.add(scopeCurPackageRbtn, constr);
        gridLayout.setConstraints(scopeCurDiagramRbtn, constr);
        pane1.add(scopeCurDiagramRbtn, constr);
        // add dummy label to fill out rest of line
        JLabel label = new JLabel(" ");
        constr.weightx = 1.0;
        constr.gridwidth = GridBagConstraints.REMAINDER;
        gridLayout.setConstraints(label, constr);
        pane1.add(label);
        constr.weightx = 0; 
        constr.gridwidth = 1;
        gridLayout.setConstraints(scopeRecurseCurPackageRbtn, constr);
        pane1.add(scopeRecurseCurPackageRbtn, constr);
        gridLayout.setConstraints(scopeAllRbtn, constr);
        pane1.add(scopeAllRbtn, constr);
        // add dummy label to fill out rest of line
        label = new JLabel(" ");
        constr.weightx = 1.0;
        constr.gridwidth = GridBagConstraints.REMAINDER;
        gridLayout.setConstraints(label, constr);
        pane1.add(label);
        
        // Add the template + output file name + format controls...
        JPanel pane2 = new JPanel();
        // Four columns per row: label, field or combo, ellipsis button or blank, then
        // Design/Options; the checkboxes below each take a full row.
        pane2.setBorder(MiscUtils.createOutlineBorder(pane2));
        gridLayout = new GridBagLayout();
        pane2.setLayout(gridLayout);
        constr = new GridBagConstraints();
        constr.fill = GridBagConstraints.HORIZONTAL;
        constr.insets = new Insets(2, 2, 2, 2);
        constr.gridwidth = 1;

        label = new JLabel("Template:", SwingConstants.LEFT);
        gridLayout.setConstraints(label, constr);
        pane2.add(label);
        
        constr.weightx = 1.0;
        gridLayout.setConstraints(tmplFileField, constr);
        pane2.add(tmplFileField);
        
        constr.weightx = 0;
        gridLayout.setConstraints(tmplFileButton, constr);
        pane2.add(tmplFileButton);
        
        constr.weightx = 0;
        constr.gridwidth = GridBagConstraints.REMAINDER;
        // The Design button is added without its own constraints, so it gets GridBagLayout
        // defaults (one cell, no weight) after the ellipsis button, and the dummy with REMAINDER
        // closes the row.
        JLabel dummy = new JLabel();
        gridLayout.setConstraints(dummy, constr);
        pane2.add(tmplDesignButton);
        pane2.add(dummy);
        
        constr.gridwidth = 1;
        constr.weightx = 0;
        label = new JLabel("Output format:", SwingConstants.LEFT);
        gridLayout.setConstraints(label, constr);
        pane2.add(label);

        constr.weightx = 0;
        constr.gridwidth = 1;
        gridLayout.setConstraints(outputFormatComboBox, constr);
        pane2.add(outputFormatComboBox);

        // Blank filler in the ellipsis column, so the Options button falls in the same column as
        // the Design button above it.
        label = new JLabel();
        constr.weightx = 0;
        constr.gridwidth = 1;
        gridLayout.setConstraints(label, constr);
        pane2.add(label);
        
        constr.weightx = 0;
        constr.gridwidth = GridBagConstraints.REMAINDER;
        dummy = new JLabel();
        gridLayout.setConstraints(dummy, constr);
        pane2.add(formatOptionsButton);
        pane2.add(dummy);
        
        constr.gridwidth = 1;
        constr.weightx = 0;
        label = new JLabel("Output folder:", SwingConstants.LEFT);
        gridLayout.setConstraints(label, constr);
        pane2.add(label);
        
        // Only the text fields carry weightx 1, so they take all spare width when the dialog is
        // resized.
        constr.weightx = 1.0;
        gridLayout.setConstraints(outputFolderField, constr);
        pane2.add(outputFolderField);
        
        constr.weightx = 0;
        gridLayout.setConstraints(outputFolderButton, constr);
        pane2.add(outputFolderButton);
        
        // add dummy label to fill out rest of line
        label = new JLabel();
        constr.weightx = 0;
        constr.gridwidth = GridBagConstraints.REMAINDER;
        gridLayout.setConstraints(label, constr);
        pane2.add(label);

        // Add the report options controls...
        gridLayout.setConstraints(includeDiagramsChk, constr);
        pane2.add(includeDiagramsChk);

        gridLayout.setConstraints(includeClasspathChk, constr);
        pane2.add(includeClasspathChk);

        gridLayout.setConstraints(launchViewerChk, constr);
        pane2.add(launchViewerChk);
        
        // Add the ok, cancel and help buttons...
        JPanel pane3 = new JPanel();
        gridLayout = new GridBagLayout();
        pane3.setLayout(gridLayout);
        constr = new GridBagConstraints();
        constr.fill = GridBagConstraints.HORIZONTAL;
        constr.insets = new Insets(2, 2, 2, 2);
        gridLayout.setConstraints(okButton, constr);
        pane3.add(okButton);
        // RELATIVE makes Cancel the next-to-last cell and REMAINDER makes Help the last, keeping
        // all three buttons on one row.
        constr.gridwidth = GridBagConstraints.RELATIVE;
        gridLayout.setConstraints(cancelButton, constr);
        pane3.add(cancelButton);
        constr.gridwidth = GridBagConstraints.REMAINDER;
        gridLayout.setConstraints(helpButton, constr);
        pane3.add(helpButton);
        
        // Add the panels to the dialog window pane 
        Container contentPane = myDialog.getContentPane();
        // The three panels are stacked one per row by REMAINDER, each stretched to the full width.
        gridLayout = new GridBagLayout();
        contentPane.setLayout(gridLayout);
        constr = new GridBagConstraints();
        constr.fill = GridBagConstraints.HORIZONTAL;
        constr.gridwidth = GridBagConstraints.REMAINDER;
        constr.weightx = 1.0;
        constr.weighty = 1.0;
        gridLayout.setConstraints(pane1, constr);
        contentPane.add(pane1, constr);
        constr.insets = new Insets(0, 2, 0, 2);
        gridLayout.setConstraints(pane2, constr);
        contentPane.add(pane2, constr);
        constr.insets = new Insets(2, 1, 2, 1);
        gridLayout.setConstraints(pane3, constr);
        contentPane.add(pane3, constr);

        // pack must run before centerMe, because centering uses the packed size.
        myDialog.pack();        

        centerMe();
    }

    
    //*******************************************************
    // Action listener interface method
    //*******************************************************
    public void actionPerformed(ActionEvent event) {
        // Dispatches on the event source; every branch returns, so only one action runs per event.
        Object caller = event.getSource();
        if (caller == okButton) {
            // set return value, scan controls and dispose
            scanControls();
            isOk = true;
            disposeAndFinalize();
            return;
        }
        else if (caller == cancelButton) {
            isOk = false;
            disposeAndFinalize();
            return;
        }
        else if (caller == tmplFileButton) {
            chooseTmplFile();
            // Focus returns to the field whether or not the user picked something.
            tmplFileField.grabFocus();
            return;
        }
        else if (caller == outputFolderButton) {
            chooseOutputFolder();
            outputFolderField.grabFocus();
            return;
        }
        else if (caller == tmplDesignButton) {
            // Make sure we are licensed for the template designer feature
        	if (!IdeLicenseAccess.getBooleanFeature("license.docTemplateDesigner")) {
                IdeLicenseAccess.showLimitedMessage();
                return;
        	}	
            
	        // Scanning first makes tmplFileName match the field text, which is then trimmed before
	        // it goes to the designer.
	        scanControls();
	        // The wait cursor is reset only on failure; on success the dialog is disposed, so no
	        // reset is needed.
	        myDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	        Image iconImage = IdeAccess.getWindowManager().getApplicationIconImage();
	        try {
	        	StartDesigner.run(tmplFolderDefault, metaModelFileName, tmplFileName.trim(), true, iconImage);
	        	disposeAndFinalize();
	        }
	        catch (Exception e) {
	        	IdeAccess.getWindowManager().showMessageDialog("Template Designer Error", 3, e.getMessage());
	        	myDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	        }
            return;
        }
        else if (caller == outputFormatComboBox) {
        	// The decision uses the folder as it stands before the switch. If its parent plus a
        	// separator differs, ignoring case, from the current default parent, the folder is
        	// custom and that parent is kept. Otherwise the new format's default parent is used.
        	// Either way projectName is appended, e.g. defaults D:\out\rtf\ and D:\out\html\ with
        	// project Proj turn D:\out\rtf\Proj\ into D:\out\html\Proj\, while a parent of
        	// E:\mine\ gives E:\mine\Proj\.
        	String outputFolderParent = MiscUtils.getParentDir(outputFolder) + File.separator;
        	// Must be computed before the switch replaces outputFolderDefaultParent, or every
        	// folder would look custom after a format change.
        	boolean isCustomFolder = !outputFolderParent.equalsIgnoreCase(outputFolderDefaultParent);
        	switch (outputFormatComboBox.getSelectedIndex()) {
        	case 0: // RTF
        		outputFormat = "RTF";
        		outputFolderDefaultParent = outputFolderDefaultParentRTF;
        		formatOptionsButton.setEnabled(true);
        		break;
        	case 1: // HTML
        		outputFormat = "HTML";
        		outputFolderDefaultParent = outputFolderDefaultParentHTML;
        		formatOptionsButton.setEnabled(false);
        		break;
        	case 2: // TXT
        		outputFormat = "TXT";
        		outputFolderDefaultParent = outputFolderDefaultParentTXT;
        		formatOptionsButton.setEnabled(false);
        		break;
        	}
        	outputFolder = (isCustomFolder ? outputFolderParent : outputFolderDefaultParent) + projectName + File.separator;
        	outputFolderField.setText(outputFolder);
        	return;
        }
        else if (caller == formatOptionsButton) {
        	// Only the RTF index has an options dialog; the other formats do nothing, matching the
        	// disabled button.
        	switch (outputFormatComboBox.getSelectedIndex()) {
        	case 0: // RTF
        		ConfigInspectorDialog outputOptionsDialog = new ConfigInspectorDialog(myDialog, myConfig, ConfigManager.RTFOutputOptions);
        		outputOptionsDialog.setTitle("RTF Output Options");
        		outputOptionsDialog.show();
        		myConfig.save();
        		break;
        	}
        	return;
        }
        else if (caller == helpButton) {
            // Help is the only branch that leaves through the end of the method instead of a
            // return.
            IdeManagerAccess.getManager().showHelp(GEN_DOC_HELP, true, myDialog);
        }
    }

    
    //*******************************************************
    // Put the dialog in the center of the screen...
    //*******************************************************
    public void centerMe() {
        // Screen and dialog sizes are halved with integer division and subtracted, e.g. a
        // 1920x1080 screen and a 600x400 dialog give x=660, y=340.
        Dimension ssize = myDialog.getToolkit().getScreenSize();
        Dimension dsize = myDialog.getSize();
        ssize.height /= 2;
        ssize.width /= 2;
        dsize.height /= 2;
        dsize.width /= 2;
        int y = ssize.height - dsize.height;
        int x = ssize.width - dsize.width;
        myDialog.setLocation(x, y);
    }


    //*******************************************************
    // Show OS file dialog for choosing an output folder
    //*******************************************************
    public void chooseOutputFolder() {

        // scan the controls to get latest info
    	scanControls();
    	
    	// Scanning first makes outputFolder reflect any text typed since the last scan.
    	String outputFolderParent = MiscUtils.getParentDir(outputFolder) + File.separator;
    	// A default folder's parent is created with mkdirs if missing, so the chooser can open it;
    	// the result of mkdirs is not checked. A custom parent is instead passed through
    	// MiscUtils.resolveFileDir, with the default parent also supplied.
    	if (outputFolderParent.equalsIgnoreCase(outputFolderDefaultParent)) {
    		// make sure directory exists
    		File folderParent = new File(outputFolderDefaultParent);
    		if (!folderParent.exists()) {
    			folderParent.mkdirs();
    		}
    	}
    	else {
	        outputFolderParent = MiscUtils.resolveFileDir(outputFolderParent, null, outputFolderDefaultParent);
    	}
    	
        // Set up file chooser (save dialog, directories only) and show dialog...
        IdeFileChooser chooser = IdeAccess.getWindowManager().createFileChooser(outputFolderParent);
        chooser.setDialogType(1);
        chooser.setFileSelectionMode(1);
        chooser.setDialogTitle("Choose Output Folder");

        chooser.setCurrentDirectory(new File(outputFolderParent));
        // Any result other than 0, and any empty selection below, returns without touching the
        // field or the statics.
        if (chooser.showDialog(myDialog) != 0) {
            return;
        }
        File selFile = chooser.getSelectedFile();
        if (selFile == null) {
            return;
        }
        String path = selFile.getPath();
        if ((path == null) || (path.length() < 1)) {
            return;
        }
        
        // Update the corresponding control 
        setOutputFolder(path, true);
    }


    //*******************************************************
    // Show OS file dialog for choosing template file
    //*******************************************************
    public void chooseTmplFile() {

        // Scan the controls to get latest info
        scanControls();
        
        // Determine which is the correct directory to default to
        String tmplFolder = MiscUtils.resolveFileDir(tmplFileName, null, tmplFolderDefault);

        // Set up new file dialog (open dialog, files only) and show it...
        IdeFileChooser chooser = IdeAccess.getWindowManager().createFileChooser(tmplFolder);
        chooser.setDialogType(0);
        chooser.setFileSelectionMode(0);
        chooser.setDialogTitle("Choose Template File");

        chooser.setCurrentDirectory(new File(tmplFolder));
        // The filter is added to the list and also made the active one, so the chooser opens
        // showing only .tpl files.
        GenDocFileFilter filter = new GenDocFileFilter("*.tpl", "Template Files (*.tpl)");
        chooser.addChoosableFileFilter(filter);
        chooser.setFileFilter(filter);
        if (chooser.showDialog(myDialog) != 0) {
            return;
        }
        File selFile = chooser.getSelectedFile();
        if (selFile == null) {
            return;
        }
        String path = selFile.getPath();
        if ((path == null) || (path.length() < 1)) {
            return;
        }
        
        // Update the appropriate field
        tmplFileField.setText(path);
    }
    

    //*******************************************************
    // Default implementation
    //*******************************************************
    public void disposeAndFinalize() {

        // Update static variables with latest control values
    	scanControls();
        
    	myDialog.dispose();
        try {
            finalize();
        } catch (Throwable e) {
        	// ignore
        }
    }
    
    
    //*******************************************************
    // Scan the controls to get latest info
    //*******************************************************
    public void scanControls() {

        // Get report scope from UI
        if (scopeCurDiagramRbtn.isSelected()) {
        	reportScope = "current_diagram";
        } else if (scopeCurPackageRbtn.isSelected()) {
        	reportScope = "current_package";
        } else if (scopeRecurseCurPackageRbtn.isSelected()) {
        	reportScope = "current_package_recursive";
        } else {
        	reportScope = "all_model";
        }

        // Get template file name UI
        tmplFileName = tmplFileField.getText();
        
        // Get output folder UI
        setOutputFolder(outputFolderField.getText(), false);
        
        // Get inclusion options
        includeDiagrams = includeDiagramsChk.isSelected();
        includeClasspath = includeClasspathChk.isSelected();
        launchViewer = launchViewerChk.isSelected();
        
    }

    
    //*******************************************************
    // Set output folder value, properly handling default value
    // and ensuring file separator is at end
    //*******************************************************
    void setOutputFolder(String path, boolean addProjectName) {

        // The trimmed text is used only for the existence test; the stored value keeps the
        // untrimmed path.
        File file = new File(path.trim());
        if (file.exists()) {
            // An existing file is replaced by its parent directory; an existing directory is kept
            // as given.
            outputFolder = file.isFile() ? file.getParent() : path;
        }
        else {
            // A missing path is kept as typed; empty text falls back to the default parent plus
            // projectName, e.g. D:\out\rtf\ and Proj give D:\out\rtf\Proj\.
            outputFolder = path.length() > 0 ? path : new StringBuffer().append(outputFolderDefaultParent).append(projectName).append(File.separator).toString();
        }
        // make sure ends with file separator
        if (!outputFolder.endsWith(File.separator)) {
        	// Guarantees a trailing separator so that appending the project name or file names
        	// yields a valid path.
        	outputFolder += File.separator;
        }
        // add the project name to the folder
        if (addProjectName) {
	        outputFolder += projectName + File.separator;
        }
        
        // Writes the normalized value back so the field always shows exactly what is stored in
        // outputFolder.
        outputFolderField.setText(outputFolder);
    }
    

    //*******************************************************
    // Default implementation
    //*******************************************************
    public void show() {
        // The dialog is modal, so this call blocks until disposeAndFinalize disposes it; only then
        // should the caller read isOk and the statics.
        myDialog.show();
    }
    
    
    //*******************************************************
    // Window content ListenerPane - to address abnormal window closure
    //*******************************************************
    public void windowActivated(WindowEvent e) {

    }

    
    //*******************************************************
    // Window content ListenerPane - to address abnormal window closure
    //*******************************************************
    public void windowClosed(WindowEvent e) {

    }

    
    //*******************************************************
    // Window content ListenerPane - to address abnormal window closure
    //*******************************************************
    public void windowClosing(WindowEvent e) {
    	// can't rely on ok being set when handling this event
    	disposeAndFinalize();
    }

    
    //*******************************************************
    // Window content ListenerPane - to address abnormal window closure
    //*******************************************************
    public void windowDeactivated(WindowEvent e) {

    }

    
    //*******************************************************
    // Window content ListenerPane - to address abnormal window closure
    //*******************************************************
    public void windowDeiconified(WindowEvent e) {

    }

    
    //*******************************************************
    // Window content ListenerPane - to address abnormal window closure
    //*******************************************************
    public void windowIconified(WindowEvent e) {

    }

    
    //*******************************************************
    // Window content ListenerPane - to address abnormal window closure
    //*******************************************************
    public void windowOpened(WindowEvent e) {

    }
}
