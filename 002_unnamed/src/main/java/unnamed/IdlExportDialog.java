/*
 * Modal dialog in which the user picks a package scope, COM or CORBA IDL flavor, and an output
 * directory for IDL generation. The constructor builds the Swing layout, restores the last scope
 * and flavor from the "$project" config, and fills the directory from the IdlExportSettings
 * controller. showDialog() blocks while the dialog is open, then reads the radios, stores scope
 * and flavor back into the project config, and reports whether OK was pressed. The OK, browse and
 * options actions push the directory into the controller; OK and browse also call
 * writeProperties().
 */
package unnamed;

import com.cyrenia.modules.genidl.GenerateIDL;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.ide.config.IdeConfigManager;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.ide.window.IdeDialogButtonGroup;
import com.cyrenia.openapi.ide.window.IdeFileChooser;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.uml.UmlModelAccess;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.openapi.util.properties.IPropertiesRO;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

public class IdlExportDialog
		implements ActionListener, WindowListener {
	/**
	 * Starts as RESULT_CANCEL and only the OK action changes it, so closing the window or pressing
	 * Cancel both read as cancelled.
	 */
	public int result;
	/**
	 * The scope values double as indexes into the constructor's state array and as the stored
	 * "idldialog.selected.type" value.
	 */
	public static final int SELECTION_CURRENT = 0;
	public static final int SELECTION_CURRENT_SUBPACKAGES = 1;
	public static final int SELECTION_ALL = 2;
	public static final int SELECTION_SELECTED_ONLY = 3;
	public static final int RESULT_OK = 1;
	public static final int RESULT_CANCEL = 2;
	public static final String OK_COMMAND = "ok";
	public static final String CANCEL_COMMAND = "cancel";
	public static final String OPTIONS_COMMAND = "options";
	public static final String CHOOSE_FILE_COMMAND = "chooseFile";
	
	public IdlExportSettings controller;
	public GenerateIDL generator;
	
	public IdeConfigManager configManager;
	public IdeConfig projectConfig;

    public JDialog dialog;
    public JRadioButton currentRadio, subpackagesRadio, allRadio, selectedRadio;
    public JRadioButton comRadio, corbaRadio;
    public JTextField outputField;
    public JButton browseButton;
    
    public String defaultOutputDir;
    public int selectionType;
    
    public boolean comFlavor = true;

    public IdlExportDialog(GenerateIDL generator, IdlExportSettings controller)
    {
		super();
		this.controller = controller;
		this.generator = generator;
        // The default is set before any button can fire.
        result = RESULT_CANCEL;

        dialog = IdeAccess.getWindowManager().createDialog(null);
        configManager = IdeConfigManagerAccess.getConfigManager();
		projectConfig = configManager.getConfig("$project");

        dialog.setTitle(Messages.getString(Messages.KEY_DIALOG_TITLE));
        dialog.setModal(true);
        // The window's close button does nothing by itself; windowClosing() disposes the dialog
        // through closeDialog() and leaves result untouched.
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(this);
        
        
        String projectName = UmlModelAccess.getModel().getProjectFile().getName();
		
	    // The default directory is home/out/idl/<project name without its last extension>/; for a
	    // project file "Bank.tpr" this ends in "idl/Bank/". A project file name with no dot is used
	    // whole.
	    defaultOutputDir = IdeAccess.getIdeManager().getHomeDirectory() + File.separator
	    		+ "out" + File.separator + "idl" + File.separator
	    		+ projectName.substring(0, projectName.lastIndexOf(".") < 0 ? projectName.length() : projectName.lastIndexOf(".")) + File.separator;

		// A non-numeric stored type throws here and is caught, leaving selectionType at 0 and
		// comFlavor at true because the flavor line is skipped. Boolean.valueOf gives false for
		// anything but "true", ignoring case.
		try 
		{
			IPropertiesRO props = (IPropertiesRO) projectConfig;
			selectionType = Integer.parseInt(props.getProperty("idldialog.selected.type", "0"));
			comFlavor = Boolean.valueOf(props.getProperty("idldialog.selected.flavor", "true")).booleanValue();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
				
		// One flag per scope constant. Only the saved scope is true, so a stored "2" starts with
		// allRadio selected.
		boolean[] state = new boolean[4];
		for (int i=0; i < state.length; i++)
			state[i] = false;

		state[selectionType] = true;
        
        currentRadio = new JRadioButton(Messages.getString(Messages.KEY_CURRENT), state[0]);
        subpackagesRadio = new JRadioButton(Messages.getString(Messages.KEY_CURRENT_W_SUBPACKAGES), state[1]);
        allRadio = new JRadioButton(Messages.getString(Messages.KEY_ALL), state[2]);
        selectedRadio = new JRadioButton(Messages.getString(Messages.KEY_SELECTED_ONLY), state[3]);

        comRadio = new JRadioButton(Messages.getString(Messages.KEY_COM_IDL), comFlavor);
        corbaRadio = new JRadioButton(Messages.getString(Messages.KEY_CORBA_IDL), ! comFlavor);

        // Grouping makes the three laid-out scope radios mutually exclusive; the flavor radios get
        // their own group below.
        ButtonGroup group = new ButtonGroup();
        group.add(currentRadio);
        group.add(allRadio);
        group.add(subpackagesRadio);

        ButtonGroup typeGroup = new ButtonGroup();
        typeGroup.add(comRadio);
        typeGroup.add(corbaRadio);
        
        JLabel label = new JLabel(Messages.getString(Messages.KEY_OUTPUT_DIRECTORY));
        outputField = new JTextField(defaultOutputDir, 30);

        // The browse button is square, with each side equal to the text field's preferred height.
        Dimension dim = new Dimension(outputField.getPreferredSize());
        dim.width = dim.height;
        
        browseButton = new JButton("..");
        browseButton.setMaximumSize(dim);
        browseButton.setMinimumSize(dim);
        browseButton.setPreferredSize(dim);
        browseButton.setActionCommand(CHOOSE_FILE_COMMAND);
        browseButton.addActionListener(this);
        
        IdeWindowManager windowMgr = IdeAccess.getWindowManager();
        IdeDialogButtonGroup dialogButtons = windowMgr.createButtonGroup();
        Container buttonPanel = new JPanel();
        
        // The window manager sets up the standard OK and Cancel buttons; their action commands are
        // set afterwards so actionPerformed() can tell them apart.
        AbstractButton okButton = windowMgr.setupStandardButton(new JButton(), "ok");
        AbstractButton cancelButton = windowMgr.setupStandardButton(new JButton(), "cancel");
        JButton optionsButton = new JButton(Messages.getString(Messages.KEY_OPTIONS_ELLIPSIS));
        optionsButton.setMnemonic('p');
        
        okButton.setActionCommand(OK_COMMAND);
        okButton.addActionListener(this);
        cancelButton.setActionCommand(CANCEL_COMMAND);
        cancelButton.addActionListener(this);
        optionsButton.setActionCommand(OPTIONS_COMMAND);
        optionsButton.addActionListener(this);

        // Each button goes both into the IDE's dialog button group and onto the visible panel.
        dialogButtons.add(okButton);
        dialogButtons.add(cancelButton);
        dialogButtons.add(optionsButton);
        
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(optionsButton);

        // layout components
        
        JPanel modulePanel = new JPanel();
		modulePanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
														Messages.getString(Messages.KEY_PACKAGES)));
        GridBagLayout layout = new GridBagLayout();
        modulePanel.setLayout(layout);
        GridBagConstraints g = new GridBagConstraints();
        g.fill = GridBagConstraints.HORIZONTAL;
        g.insets = new Insets(2, 2, 2, 2);
        // REMAINDER ends the row after each component, so every radio sits on its own line.
        g.gridwidth = GridBagConstraints.REMAINDER;
        g.weightx = 1;
        g.weighty = 1;

        layout.setConstraints(currentRadio, g);
        modulePanel.add(currentRadio, g);
        
        layout.setConstraints(subpackagesRadio, g);
        modulePanel.add(subpackagesRadio, g);

        layout.setConstraints(allRadio, g);
        modulePanel.add(allRadio, g);
        
        JPanel typePanel = new JPanel();
		typePanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
														Messages.getString(Messages.KEY_IDL_TYPE)));
        GridBagLayout typeLayout = new GridBagLayout();
        typePanel.setLayout(typeLayout);
        GridBagConstraints gt = new GridBagConstraints();
        gt.fill = GridBagConstraints.HORIZONTAL;
        gt.insets = new Insets(2, 2, 2, 2);
        gt.gridwidth = GridBagConstraints.REMAINDER;
        gt.weightx = 1;
        gt.weighty = 1;

        typeLayout.setConstraints(comRadio, gt);
        typePanel.add(comRadio, gt);
        
        typeLayout.setConstraints(corbaRadio, gt);
        typePanel.add(corbaRadio, gt);
        
        JPanel outputPanel = new JPanel();
        outputPanel.setBorder(BorderFactory.createEtchedBorder());
        GridBagLayout outputLayout = new GridBagLayout();
        outputPanel.setLayout(outputLayout);
        GridBagConstraints constr = new GridBagConstraints();
        constr.fill = GridBagConstraints.HORIZONTAL;
        constr.insets = new Insets(2, 2, 2, 2);
        // The label keeps its natural width, the field takes all extra width, and the browse
        // button ends the row with weight 0.
        constr.gridwidth = 1;
        
        outputLayout.setConstraints(label, constr);
        outputPanel.add(label);
        
        constr.weighty = 1;
        constr.weightx = 1;
        outputLayout.setConstraints(outputField, constr);
        outputPanel.add(outputField);
        
        constr.weighty = 0;
        constr.weightx = 0;
        constr.gridwidth = GridBagConstraints.REMAINDER;
        outputLayout.setConstraints(browseButton, constr);
        outputPanel.add(browseButton);

        // layout dialog
        
        Container dialogPane = dialog.getContentPane();
        GridBagLayout dpLayout = new GridBagLayout();
        dialogPane.setLayout(dpLayout);
        GridBagConstraints dg = new GridBagConstraints();
        dg.fill = GridBagConstraints.HORIZONTAL;
        dg.insets = new Insets(1, 1, 1, 1);
        // Each panel fills one full-width row of the content pane, stacked in the order added.
        dg.gridwidth = GridBagConstraints.REMAINDER;
        dg.weightx = 1;
        dg.weighty = 1;
        
        dpLayout.setConstraints(modulePanel, dg);
        dpLayout.setConstraints(outputPanel, dg);
        dpLayout.setConstraints(buttonPanel, dg);
        
        dialogPane.add(modulePanel, dg);
        dialogPane.add(typePanel, dg);
        dialogPane.add(outputPanel, dg);
        dialogPane.add(buttonPanel, dg);
        
        // pack() must come before centerDialog(), which uses the packed size.
        dialog.pack();
        centerDialog();
        
		// The controller's directory replaces the default set when the field was created; if it is
		// empty, the generator's IDL output path is used.
		String dir = controller.getOutputDirectory();
		
		if (dir.length() == 0)
			dir = generator.getIdlOutputPath();

		outputField.setText(dir);
	}
    
    /**
     * Dispatch uses the action command strings, not the source object.
     */
    public void actionPerformed(ActionEvent ev)
    {
        Object source = ev.getSource();
        String command = ev.getActionCommand();
        
        if (command.equals(OK_COMMAND))
        {
            result = RESULT_OK;
			// The trimmed directory is stored and persisted before the dialog closes.
			controller.setOutputDirectory(outputField.getText().trim());
			controller.writeProperties();
            closeDialog();
        }
        else if (command.equals(CANCEL_COMMAND))
        {
            result = RESULT_CANCEL;
            closeDialog();
        }
        else if (command.equals(CHOOSE_FILE_COMMAND))
        {
            chooseOutputFolder();
        }
        else if (command.equals(OPTIONS_COMMAND))
        {
            openOptions();
        }
    }
    
    /**
     * Opens a directories-only chooser starting at the field's directory. On approval it puts the
     * chosen path in the field and pushes it into the controller; cancelling returns before
     * anything is saved.
     */
    public void chooseOutputFolder()
    {
        IdeWindowManager windowMgr = IdeAccess.getWindowManager();
        IdeFileChooser fc = windowMgr.createFileChooser(defaultOutputDir);
        
        ExtensionFileFilter fileFilter = new ExtensionFileFilter("idl", "IDL Script output"); //$NON-NLS-1$
        fc.addChoosableFileFilter(fileFilter);
        fc.setFileFilter(fileFilter);
        fc.setDialogType(JFileChooser.CUSTOM_DIALOG);
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        
        // the chooser opens in the directory shown in the field
       fc.setCurrentDirectory(new File(outputField.getText()));
       fc.setApproveButtonText(Messages.getString(Messages.KEY_OPEN));
       fc.setDialogTitle(Messages.getString(Messages.KEY_SELECT_FOLDER));
        
        // Any result other than approval, including closing the chooser, leaves the field
        // unchanged.
        if (fc.showDialog(dialog) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        
        File selectedDir = fc.getSelectedFile();
        // If no file is reported as selected, the directory the chooser is showing is used.
        if (selectedDir == null)
            selectedDir = fc.getCurrentDirectory();
        
        if (selectedDir != null)
        {
            String path = selectedDir.getAbsolutePath();
            if (path == null || path.length() < 1)
                outputField.setText(defaultOutputDir);
            outputField.setText(path);
        }
        
			// Reached only after approval, so the newly chosen folder is written to the controller
			// and persisted at once.
			controller.setOutputDirectory(outputField.getText().trim());
			controller.writeProperties();
    }
    
    public void closeDialog()
    {
        dialog.dispose();
    }

    /**
     * Reads the radios again, so the result reflects the current selection rather than the value
     * loaded at construction.
     */
    public int getSelectionType() {
    	readSelectionType();
        return selectionType;
    }
	
    public String getOutputDirectory() {
    	return outputField.getText();
    }
    
    /**
     * The dialog is modal, so setVisible(true) returns only after it closes. Scope and flavor are
     * then saved to the project config whether OK or Cancel ended it, and the method returns true
     * only for OK.
     */
    public boolean showDialog() {
        dialog.setVisible(true);
        readSelectionType();
        comFlavor = comRadio.isSelected();

        IProperties props = (IProperties) projectConfig;

		props.putProperty("idldialog.selected.type", String.valueOf(selectionType));
		props.putProperty("idldialog.selected.flavor", String.valueOf(comFlavor));

        return result == RESULT_OK;
    }

    public boolean isComSelected() {
        comFlavor = comRadio.isSelected();
		return comFlavor;
	}

	/**
	 * Centers the dialog on the screen. On a 1920x1080 screen, a 400x300 dialog gets x = 960 - 200
	 * = 760 and y = 540 - 150 = 390.
	 */
	public void centerDialog()
    {
    	Dimension size = dialog.getToolkit().getScreenSize();
		Dimension dlgSize = dialog.getSize();
		
		size.height = size.height / 2;
		size.width = size.width / 2;
		dlgSize.height /= 2;
		dlgSize.width /= 2;
		
		int y = size.height - dlgSize.height;
		int x = size.width - dlgSize.width;
		
        dialog.setLocation(x, y);
    }
    
    public void windowActivated(WindowEvent ev) {}
    public void windowClosed(WindowEvent ev) {}
    /**
     * Disposes the dialog without touching result, so it stays RESULT_CANCEL unless OK was
     * pressed.
     */
    public void windowClosing(WindowEvent ev) {
        closeDialog();
    }
    public void windowDeactivated(WindowEvent ev) {}
    public void windowDeiconified(WindowEvent ev) {}
    public void windowIconified(WindowEvent ev) {}
    public void windowOpened(WindowEvent ev) {}
    
    /**
     * Radios are checked in this order, and if none of the first three is selected the scope falls
     * back to SELECTION_ALL.
     */
    private void readSelectionType()
    {
        if (currentRadio.isSelected())
            selectionType = SELECTION_CURRENT;
		else if (subpackagesRadio.isSelected())
			selectionType = SELECTION_CURRENT_SUBPACKAGES;
        else
            if (selectedRadio.isSelected())
                selectionType = SELECTION_SELECTED_ONLY;
            else
                selectionType = SELECTION_ALL;
    }

    /**
     * A value outside the four constants is stored but changes no radio.
     */
    public void setSelectionType(int selection) {
		selectionType = selection;
		switch (selection) {
			case SELECTION_ALL:
				allRadio.setSelected(true);
				break;
			case SELECTION_CURRENT:
				currentRadio.setSelected(true);
				break;
			case SELECTION_CURRENT_SUBPACKAGES:
				subpackagesRadio.setSelected(true);
				break;
			case SELECTION_SELECTED_ONLY:
				selectedRadio.setSelected(true);
				break;
		}
    }

    public void clearState() {
    }
    
    /**
     * The field's directory is written to "IDL.OutputDirectory" and the controller before the
     * "$project" config editor opens on its "IDL" section. Afterwards the controller is reloaded
     * and the field shows the directory the controller then holds.
     */
    public void openOptions() {
    	
		String dir = outputField.getText().trim();

    	IProperties props = (IProperties)configManager.getConfig("$project");
    	
    	props.putProperty("IDL.OutputDirectory", dir);
			controller.setOutputDirectory(dir);

			configManager.showConfigEditor(null, "$project", "IDL", true, null, 2);
			
			controller.reload();
			
		outputField.setText(controller.getOutputDirectory());
    }
}
