/*
 * Builds the shared VCS file-selection panel and installs it as the content pane of the given
 * dialog. The panel holds Select All and Unselect All buttons, a multi-select file list, an
 * optional comment area, check boxes for the command's boolean options, and OK, Cancel, Help and
 * optional Advanced buttons. All settings go through the VcsOperation source: option boxes and the
 * comment are written with setOption, and the list is filled from file enumerations by setFiles.
 * showDialog shows the dialog and then returns isConfirmed, which is true only if OK was the last
 * of OK and Cancel to be pressed.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.window.IdeDialogButtonGroup;
import com.cyrenia.openapi.util.ui.DialogHelper;
import com.cyrenia.openapi.util.ui.ToggleButtonPanel;
import com.cyrenia.together.service.windowSystem.IdeDialog;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;

public class SelectionDialogBase extends JPanel {
    public JPanel northPanel = new JPanel(new BorderLayout());
    public JPanel southPanel = new JPanel(new BorderLayout());
    public ToggleButtonPanel optionsPanel = null;
    public JPanel spacerPanel = new JPanel(new BorderLayout());
    public JPanel centerPanel = new JPanel(new BorderLayout());
    public JPanel mainPanel = new JPanel(new BorderLayout());
    /**
     * selectButtons holds the list-selection buttons shown in the north panel; dialogButtons holds
     * OK, Cancel, Help and Advanced shown in the south.
     */
    public IdeDialogButtonGroup selectButtons = IdeAccess.getWindowManager().createButtonGroup();
    public IdeDialogButtonGroup dialogButtons = IdeAccess.getWindowManager().createButtonGroup();
    public final IdeDialog dialog;
    /**
     * The operation whose files, options and comment the dialog edits; setSource copies option
     * values from a previous source into a new one.
     */
    public VcsOperation source;
    public JTextArea commentArea = new JTextArea("");
    public final JList fileList = new JList();
    public final JButton okButton;
    public boolean commentEnabled = false;
    public boolean advancedEnabled = false;
    public boolean listLoaded = false;
    public boolean advancedRequested = false;
    /**
     * Starts true and is cleared only by OkListener, so isConfirmed stays false unless OK was
     * pressed.
     */
    public boolean cancelled = true;
    /**
     * Boolean options with these ids get no check box when the source is a FileListModel.
     */
    public int[] hiddenOptionIds = { 4 };
    /**
     * Maps each shown option's id, boxed as an Integer, to its check box for getOptionButton.
     */
    public Hashtable optionButtons = new Hashtable();

    public SelectionDialogBase(IdeDialog dialog, boolean commentEnabled, boolean advancedEnabled, VcsOperation source) {
        // A VcsFileResolver whose command is disabled is stored directly and the list is filled
        // from all its files. Any other source goes through setSource, which has no earlier source
        // to copy options from at this point.
        if((source instanceof VcsFileResolver) && (source.getCommand().isEnabled()== false)) {
            this.source = source;
            setFiles(((VcsFileResolver)getSource()).getAllFiles().getFileEnumeration());
        }
        else
            setSource(source);

        this.dialog = dialog;
        this.commentEnabled = commentEnabled;
        this.advancedEnabled = advancedEnabled;
        mainPanel.setBorder(new EmptyBorder(11, 8, 9, 9));
        ((javax.swing.JDialog)dialog).setContentPane(mainPanel);
        
        //north panel
        northPanel.setBorder(new EmptyBorder(0, 2, 12, 0));
        mainPanel.add(northPanel, BorderLayout.NORTH);
                
        // south panel
        southPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
        centerPanel.add(southPanel, BorderLayout.SOUTH);
        centerPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
        mainPanel.add(centerPanel, BorderLayout.CENTER);
        
        JButton selectButton = new JButton("Select All");
        selectButton.addActionListener(new java.awt.event.ActionListener(){
            public final SelectionDialogBase owner;

            {
            owner = SelectionDialogBase.this;
            }

            public void actionPerformed(java.awt.event.ActionEvent e) {
            // Selects every row, from index 0 to size minus one.
            SelectionDialogBase.getFileList(owner).setSelectionInterval(0, SelectionDialogBase.getFileList(owner).getModel().getSize() - 1);
            }
        });
        selectButton.setMnemonic('S');
        selectButtons.add(selectButton);
        JButton unselectButton = new JButton("Unselect All");
        unselectButton.addActionListener(new java.awt.event.ActionListener(){
            public final SelectionDialogBase owner;

            {
            owner = SelectionDialogBase.this;
            }

            public void actionPerformed(java.awt.event.ActionEvent e) {
            SelectionDialogBase.getFileList(owner).removeSelectionInterval(0, SelectionDialogBase.getFileList(owner).getModel().getSize() - 1);
            }
        });
        unselectButton.setMnemonic('U');
        selectButtons.add(unselectButton);   
        northPanel.add(new com.cyrenia.openapi.ide.window.IdeDialogButtonPanel(selectButtons), BorderLayout.CENTER);

        com.cyrenia.openapi.ide.window.IdeWindowManager winman = com.cyrenia.openapi.ide.IdeAccess.getWindowManager();

        okButton = (JButton)winman.setupStandardButton(new JButton(), "ok");
        okButton.addActionListener(new OkListener(dialog, this));
        // For a disabled resolver the list was filled before this button existed, so OK is enabled
        // here only if that list has entries.
        if((source instanceof VcsFileResolver) && (source.getCommand().isEnabled()== false))
            okButton.setEnabled(fileList.getModel().getSize() > 0);
        DialogHelper.setDefaultButton((JDialog)dialog, okButton);
        dialogButtons.add(okButton);
        JButton cancelButton = (JButton)winman.setupStandardButton(new JButton(), "cancel");
        cancelButton.addActionListener(new CancelListener(dialog, this));
        dialogButtons.add(cancelButton);
        JButton helpButton = (JButton)winman.setupStandardButton(new JButton(), "help");
        helpButton.addActionListener(new HelpListener(dialog));
        dialogButtons.add(helpButton);
        // Advanced is enabled only when the command is non-null, in the menu and hidden. The click
        // handler checks the same condition again before opening the advanced options and
        // recording the request.
        if(advancedEnabled) {
            JButton advancedButton = (JButton)winman.setupStandardButton(new JButton(), "advanced");
            VcsCommand vcd = this.source.getCommand();
            if(vcd != null && vcd.isInMenu() && vcd.isHidden())
                advancedButton.setEnabled(true);
            else
                advancedButton.setEnabled(false);
            advancedButton.addActionListener(new java.awt.event.ActionListener(){
                public final SelectionDialogBase owner;

                {
                owner = SelectionDialogBase.this;
                }

                public void actionPerformed(java.awt.event.ActionEvent e) {
                VcsCommand vcd = owner.getSource().getCommand();
                if(vcd != null && vcd.isInMenu() && vcd.isHidden()) {
                        owner.getSource().openAdvancedOptions();
                        owner.setAdvancedRequested(true);
                }
                }
            });
            dialogButtons.add(advancedButton);
        }
        JComponent dialogButtonsPanel = new com.cyrenia.openapi.ide.window.IdeDialogButtonPanel(dialogButtons);
        dialogButtonsPanel.setBorder(new EmptyBorder(15,2,0,0));
        mainPanel.add(dialogButtonsPanel, BorderLayout.SOUTH);
        
        // OK follows the selection: it is enabled with at least one selected row and disabled with
        // none. The model listener below enables it whenever the model has entries, so the latest
        // event decides.
        fileList.addListSelectionListener(new javax.swing.event.ListSelectionListener(){
            public final SelectionDialogBase owner;

            {
                owner = SelectionDialogBase.this;
            }

            @Override
            public void valueChanged(ListSelectionEvent e) {
                if(((JList)e.getSource()).getSelectedIndices().length > 0)
                        owner.okButton.setEnabled(true);
                else
                        owner.okButton.setEnabled(false);
            }
        });

        // This listener is attached to the model the list holds now. A model installed later by
        // setFiles does not have it, which is why setFiles sets OK's state itself.
        fileList.getModel().addListDataListener(new javax.swing.event.ListDataListener(){
            public final SelectionDialogBase owner;

            {
                owner = SelectionDialogBase.this;
            }

            @Override
            public void contentsChanged(javax.swing.event.ListDataEvent e) {
                if(owner.okButton != null)
                        owner.okButton.setEnabled(SelectionDialogBase.getFileList(owner).getModel().getSize() > 0);
            }

            @Override
            public void intervalAdded(javax.swing.event.ListDataEvent e) {
                contentsChanged(e);
            }

            @Override
            public void intervalRemoved(javax.swing.event.ListDataEvent e) {
                contentsChanged(e);
            }
        });

        fileList.setVisibleRowCount(11);
        fileList.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        JScrollPane filesList = new JScrollPane(fileList);
        
        JPanel fileListPanel = new JPanel(new BorderLayout());
        fileListPanel.setBorder(BorderFactory.createEmptyBorder(0,2,2,0));
        fileListPanel.add(filesList, BorderLayout.CENTER);
        centerPanel.add(fileListPanel, BorderLayout.CENTER);
        
        // The comment area starts with option 3's current value, which must be a String;
        // saveComment writes it back when OK is pressed.
        if(commentEnabled) {
            commentArea.setRows(3);
            JPanel commentPanel = new JPanel(new BorderLayout());
            commentPanel.setBorder(BorderFactory.createEmptyBorder(5,2,2,0));
            JLabel commentLabel = new JLabel("Comment:");
            commentLabel.setBorder(BorderFactory.createEmptyBorder(1,0,1,0));

            commentPanel.add(commentLabel, BorderLayout.NORTH);
            commentPanel.add(new JScrollPane(commentArea), BorderLayout.CENTER);
            commentArea.setText((String)getSource().getOption(3));
            southPanel.add(commentPanel, BorderLayout.CENTER);
        }
        
        // create option panel if necessary
        Enumeration iterator = this.source.getCommand().getOptions().elements();
        // Only boolean options get a check box. The options panel is created on the first one, so
        // it stays null when there are none, and getOptionsPanel then returns null.
        while(iterator.hasMoreElements()) {
            CommandOption option = (CommandOption)iterator.nextElement();
            if(option.hasBooleanValue()) {
                boolean skipOption = false;
                if(this.source instanceof FileListModel)
                    for(int i = 0; i < hiddenOptionIds.length; i++)
                        if(option.getId() == hiddenOptionIds[i])
                            skipOption = true;
                if(skipOption)
                    continue;

                if(optionsPanel == null) {
                    optionsPanel = new ToggleButtonPanel(" Command options");
                }
                AbstractButton optionButton = optionsPanel.addCheckBox(option.getName());
                optionButtons.put(new Integer(option.getId()), optionButton);
                optionButton.addActionListener(new OptionListener(option, this));
                // Each box starts from the source's current value, which must be a Boolean;
                // OptionListener writes the value back on every click.
                optionButton.setSelected(((Boolean)getSource().getOption(option.getId())).booleanValue());
            }
        }
        if(optionsPanel != null) {
            JPanel panel = new JPanel();
            panel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 8));
            panel.setLayout(new BorderLayout());
            panel.add(optionsPanel, BorderLayout.CENTER);
            southPanel.add(panel, BorderLayout.WEST);
        }
    }

    public static JList getFileList(SelectionDialogBase arg) {
        return arg.fileList;
    }

    public void addSelectButton(AbstractButton button) {
        selectButtons.add(button);
        northPanel.add(button, BorderLayout.WEST);
    }

    public VcsOperation getSource() {
        return (source);
    }

    public JList getList() {
        return (fileList);
    }

    /**
     * Returns null for an option with no box: a non-boolean option, a hidden id or an unknown id.
     */
    public JToggleButton getOptionButton(int id) {
        Integer key = new Integer(id);
        if(optionButtons.containsKey(key)) {
            return ((JToggleButton)optionButtons.get(key));
        }
        return(null);
    }

    public ToggleButtonPanel getOptionsPanel() {
        return (optionsPanel);
    }

    public boolean isAdvancedRequested() {
        return(advancedRequested);
    }

    public boolean isConfirmed() {
        return !cancelled;
    }

    /**
     * Writes the comment text to option 3 only when the comment area was enabled; OkListener calls
     * this before closing.
     */
    public void saveComment()
    {
        if(commentEnabled)
        {
            getSource().setOption(3,
                        commentArea.getText());
        }
    }

    public void setAdvancedRequested(boolean advancedRequested) {
        this.advancedRequested = advancedRequested;
    }

    /**
     * Replaces the list model with a new one holding each element of the enumeration in order,
     * consuming the enumeration, and then selects all rows.
     */
    public void setFiles(Enumeration files) {
        Object source;
        DefaultListModel listModel = new DefaultListModel();
        while(files.hasMoreElements()) {
            source = files.nextElement();
            listModel.addElement(source);
        }
        fileList.setModel(listModel);
        fileList.setSelectionInterval(0, fileList.getModel().getSize() - 1);

        // okButton is still null when the constructor fills the list for a disabled resolver, so
        // the constructor sets OK's state again after creating the button.
        if(okButton != null)
        {
            okButton.setEnabled(fileList.getModel().getSize() > 0);
        }
    }

    /**
     * Before switching, copies the value of each option of the old source's command into the new
     * source under the same id; when there is no old source, nothing is copied.
     */
    public void setSource(VcsOperation source) {
        //save options
        if(this.source != null) {
            Enumeration iterator = this.source.getCommand().getOptions().elements();
            while(iterator.hasMoreElements()) {
                CommandOption option = (CommandOption)iterator.nextElement();
                source.setOption(option.getId(), this.source.getOption(option.getId()));
            }
        }
        this.source = source;
    }

    /**
     * The result reflects the cancelled flag as OK or Cancel last left it; a dialog closed any
     * other way keeps the previous value, initially cancelled.
     */
    public boolean showDialog() {
        dialog.setVisible(true);
        return(isConfirmed());
    }
}
