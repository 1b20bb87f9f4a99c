/*
 * Builds and runs the modal Generate HTML dialog, which combines the inherited scope radio buttons
 * with an output folder field, three option checkboxes and a button row. show sets it up: it loads
 * the saved settings into the controls, works out the default folder, assembles the panels, and
 * then blocks until a button listener disposes the dialog. OK and Cancel both write the current
 * choices back to the configuration through saveScope. Only OK sets confirmed and captures the
 * selected scope, which getScope then returns. The browse button fills the folder field through
 * chooseFolder.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.window.IdeDialogButtonGroup;
import com.cyrenia.openapi.ide.window.IdeFileChooser;
import com.cyrenia.openapi.ide.window.IdeFileChooserConstant;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.openapi.util.ui.DialogHelper;
import com.cyrenia.openapi.util.ui.ExtendedControl;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class GenHtmlDialog extends ScopeDialogBase {

	public JDialog dialog;
	/**
	 * Set only by the OK action; show returns it once the modal dialog has closed.
	 */
	public boolean confirmed = false;

	public JLabel outputLabel = new JLabel("Output folder:");
	public JTextField folderField = new JTextField(30);
	public JButton browseButton = ExtendedControl.getFileChooserButton();
	public JCheckBox diagramsBox = new JCheckBox(" Include Diagrams");
	public JCheckBox launchBrowserBox = new JCheckBox(" Launch HTML Browser");
	public JCheckBox navigationTreeBox = new JCheckBox(" Navigation Tree");
	public JButton okButton = (JButton) IdeAccess.getWindowManager().setupStandardButton(new JButton(), "ok");
	public JButton cancelButton = (JButton) IdeAccess.getWindowManager().setupStandardButton(new JButton(), "cancel");
	public JButton optionsButton = new JButton("Options...");
	public JButton helpButton = (JButton) IdeAccess.getWindowManager().setupStandardButton(new JButton(), "help");

	/**
	 * Initial text of the folder field, and the directory the chooser falls back to, creating it
	 * if needed, when the typed path has no existing ancestor.
	 */
	public String defaultFolder = "";
	/**
	 * Working value for chooseFolder: it starts as the typed text and becomes the chosen directory
	 * only when the choice is approved.
	 */
	public String folder = "";
	public final String publishFolderName = "webpublish";

	/**
	 * Filled by captureScope when OK is pressed; null until OK has been pressed once.
	 */
	public String scope;

	public GenHtmlDialog() {}

	// Walks up the path until an existing folder is found; null if none exists.
	private File nearestExistingFolder(String path) {
		// For a path a/b/c where only a exists, the loop tests a/b/c, then a/b, then a, and
		// returns a. A path that still does not exist once no separator is left gives null.
		String candidate = new String(path);
		File file;
		for(file = new File(path); !file.exists(); file = new File(candidate)) {
			int i = candidate.lastIndexOf(File.separator);
			if(i == -1) {
				return null;
			}
			candidate = candidate.substring(0, i);
		}
		return file;
	}

	/**
	 * Returns the captured field rather than reading the radio buttons, so it reflects the choice
	 * made when OK was pressed.
	 */
	public String getScope() {
		return scope;
	}

	private Component createButtonPanel() {
		Container buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		// Cancel and Escape still save the current settings but leave confirmed false.
		ActionListener l = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				saveScope();
				dialog.dispose();
			}
		};
		cancelButton.addActionListener(l);
		DialogHelper.bindEscapeKeyAction(dialog, l);
		// OK and Enter share this listener; confirmed is set before the dialog is disposed, so
		// show sees it as soon as setVisible returns.
		l = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				confirmed = true;
				saveScope();
				captureScope();
				dialog.dispose();
			}
		};
		okButton.addActionListener(l);
		DialogHelper.bindEnterKeyAction(dialog, l);
		DialogHelper.setDefaultButton(dialog, okButton);
		l = new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				// Opens the project configuration editor titled Generate HTML; this dialog stays
				// open.
				settings.getConfigManager().showConfigEditor(null, "$project", "Generate HTML", true, "$project", 2);
			}

		};
		optionsButton.addActionListener(l);
		l = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				IdeAccess.getIdeManager().showHelp("GenHTML", true, dialog);
			}
		};
		helpButton.addActionListener(l);
		// All four buttons keep their preferred width but are given a fixed height of 22 pixels.
		okButton.setPreferredSize(new Dimension(okButton.getPreferredSize().width, 22));
		cancelButton.setPreferredSize(new Dimension(cancelButton.getPreferredSize().width, 22));
		optionsButton.setPreferredSize(new Dimension(optionsButton.getPreferredSize().width, 22));
		helpButton.setPreferredSize(new Dimension(helpButton.getPreferredSize().width, 22));
		optionsButton.setMnemonic('p');

		IdeDialogButtonGroup buttonGroup = IdeAccess.getWindowManager().createButtonGroup();
		buttonGroup.add(okButton);
		buttonGroup.add(cancelButton);
		buttonGroup.add(optionsButton);
		buttonGroup.add(helpButton);

		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(okButton);
		buttonPanel.add(Box.createHorizontalStrut(5));
		buttonPanel.add(cancelButton);
		buttonPanel.add(Box.createHorizontalStrut(5));
		buttonPanel.add(optionsButton);
		buttonPanel.add(Box.createHorizontalStrut(5));
		buttonPanel.add(helpButton);
		buttonPanel.add(Box.createHorizontalStrut(2));
		return buttonPanel;
	}

	/**
	 * A three-row grid. The first row is a GridBagLayout holding the folder label, the field and
	 * the browse button, where only the field stretches. The second row puts the diagrams and
	 * navigation tree boxes side by side, and the third holds the launch browser box.
	 */
	private Component createOptionsPanel() {
		JPanel optionsPanel = new JPanel();
		Border border = new TitledBorder(new EtchedBorder(), "Options");
		border = new CompoundBorder(border, new EmptyBorder(10, 9, 6, 7));
		optionsPanel.setBorder(new CompoundBorder(new EmptyBorder(0, 0, 0, 0), border));
		optionsPanel.setLayout(new GridLayout(3, 1, 3, 0));
		Container container = new JPanel(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(2, 2, 2, 2);
		c.gridy = 0;
		c.gridx = 0;
		c.fill = GridBagConstraints.BOTH;
		container.add(outputLabel, c);
		c.gridx = 1;
		c.weightx = 3D;
		container.add(folderField, c);
		c.gridx = 2;
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0.0D;
		browseButton.setPreferredSize(new Dimension(20, 20));
		container.add(browseButton, c);

		Container innerPanel = new JPanel(new GridLayout(1, 2, 0, 5));
		innerPanel.add(diagramsBox);
		innerPanel.add(navigationTreeBox);

		optionsPanel.add(container);
		optionsPanel.add(innerPanel);
		optionsPanel.add(launchBrowserBox);

		browseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				chooseFolder();
				// Keeps a null result out of the text field, then gives the field focus back.
				if(folder == null) {
					folder = "";
				}
				folderField.setText(folder);
				folderField.requestFocus();
			}
		});
		return optionsPanel;
	}

	private void chooseFolder() {
		String outputFolder = folderField.getText();
		// Seeding folder with the typed text means a cancelled or empty choice leaves the field
		// unchanged.
		this.folder = outputFolder;
		IdeFileChooser fileChooser = IdeWindowManagerAccess.getWindowManager().createFileChooser(outputFolder);
		// The chooser starts at the nearest existing ancestor of the typed path. If there is none,
		// it starts at defaultFolder, which is created first when it is missing.
		File file = nearestExistingFolder(outputFolder);
		if(file == null) {
			file = new File(defaultFolder);
			if(!file.exists()) {
				file.mkdirs();
			}
		}
		fileChooser.setCurrentDirectory(file);
		fileChooser.setDialogType(IdeFileChooserConstant.SAVE_DIALOG);
		fileChooser.setDialogTitle("Choose output folder");
		fileChooser.setFileSelectionMode(IdeFileChooserConstant.DIRECTORIES_ONLY);
		int status = fileChooser.showDialog(dialog);
		// Only an approved choice replaces folder, using the selected folder.
		if(status == IdeFileChooserConstant.APPROVE_OPTION) {
			File currentDirectory = fileChooser.getSelectedFile();
			if(currentDirectory != null) {
				folder = currentDirectory.getPath();
			}
		}
	}

	private void captureScope() {
		// super.getScope reads the radio buttons, because this class's own getScope only returns
		// this field.
		scope = super.getScope();
	}

	/**
	 * Stores the scope through the base class, then writes each checkbox as the string true or
	 * false and the trimmed folder text under genHTML keys.
	 */
	public void saveScope() {
		super.saveScope();
		((IProperties) super.settings.getConfig()).putProperty("genHTML.launchBrowser", String.valueOf(launchBrowserBox.isSelected()));
		((IProperties) super.settings.getConfig()).putProperty("genHTML.includeDiagrams", String.valueOf(diagramsBox.isSelected()));
		((IProperties) super.settings.getConfig()).putProperty("genHTML.navigationTree", String.valueOf(navigationTreeBox.isSelected()));
		((IProperties) super.settings.getConfig()).putProperty("genHTML.folder", folderField.getText().trim());
	}

	public boolean show(String initialScope) {
		selectScope(initialScope);
		// The controls are loaded from the saved settings before the panels are built.
		launchBrowserBox.setSelected(super.settings.isLaunchBrowser());
		diagramsBox.setSelected(super.settings.isIncludeDiagrams());
		navigationTreeBox.setSelected(super.settings.isNavigationTree());
		String savedFolder = super.settings.getFolder();
		// An empty saved folder falls back to home/out/webpublish/<project name before its first
		// dot>/; a project name with no dot is used whole.
		if(savedFolder.length() > 0) {
			defaultFolder = savedFolder;
		} else {
			String prjName = IdeAccess.getProjectManager().getActiveProject().getName();
			int i = prjName.indexOf(".");
			if(i == -1) {
				i = prjName.length();
			}
			defaultFolder = (new StringBuffer(String.valueOf(IdeAccess.getIdeManager().getHomeDirectory()))).append(File.separator)
					.append("out").append(File.separator).append("webpublish").append(File.separator).append(prjName.substring(0, i))
					.append(File.separator).toString();
		}
		folderField.setText(defaultFolder);
		// Each call creates a new dialog and adds the scope, options and button panels to the
		// inherited panel, from top to bottom.
		dialog = IdeWindowManagerAccess.getWindowManager().createDialog(null);
		super.panel.setLayout(new BoxLayout(super.panel, BoxLayout.Y_AXIS));
		super.panel.setBorder(new EmptyBorder(4, 10, 11, 9));
		super.panel.add(createScopePanel());
		super.panel.add(Box.createVerticalStrut(10));
		super.panel.add(createOptionsPanel());
		super.panel.add(Box.createVerticalStrut(17));
		super.panel.add(createButtonPanel());
		dialog.setModal(true);
		dialog.setContentPane(super.panel);
		dialog.setTitle("Generate HTML");
		// pack comes before centerDialog because centering uses the packed size.
		dialog.pack();
		centerDialog(dialog);
		try {
			// The modal setVisible call does not return until a button listener disposes the
			// dialog, so confirmed has its final value when it is checked below.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					dialog.setVisible(true);
				}
			});
		} catch(Exception e) {
		}
		if(confirmed) {
			return true;
		}
		return false;
	}

}
