/*
 * Runs a modal Swing dialog that collects search-and-replace settings across four tabs, checks
 * them into a SearchAndReplaceParams, stores the user's options through ConfigUtil and then queues
 * the search with the IDE. showDialog builds the widgets through createContentPane and loads saved
 * options with initGuiState; actionPerformed handles the three buttons. On "ok" it runs
 * setParameters, then saveOptions, closes the dialog, and queues startSearch or searchAgain
 * depending on the params mode. While regular expressions are on, the case and whole-word check
 * boxes are forced, and the user's real choices wait in two boolean fields. The four combo-box
 * models are shared by all tabs and hold the text histories that are saved back to the config.
 */
package com.cyrenia.modules.globalsearch.gui;

import com.cyrenia.modules.globalsearch.Constants;
import com.cyrenia.modules.globalsearch.Finder;
import com.cyrenia.modules.globalsearch.GlobalSearchUI;
import com.cyrenia.modules.globalsearch.SearchAndReplaceParams;
import com.cyrenia.modules.globalsearch.UserInteraction;
import com.cyrenia.modules.globalsearch.grep.FinderImpl;
import com.cyrenia.modules.globalsearch.grep.UserInteractionImpl;
import com.cyrenia.modules.globalsearch.util.ConfigUtil;
import com.cyrenia.modules.globalsearch.util.IdeHelper;
import com.cyrenia.modules.globalsearch.util.RegexUtil;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.window.IdeDialogButtonGroup;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.util.enum_.StringEnumeration;
import com.cyrenia.openapi.util.enum_.StringEnumerationAdapter;
import com.cyrenia.openapi.util.ui.DialogHelper;
import com.cyrenia.openapi.util.ui.GridBagLayoutHelper;
import com.cyrenia.openapi.util.ui.ToggleButtonPanel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.border.AbstractBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class GlobalSearchUIImpl implements ActionListener,
    GlobalSearchUI, Constants
{
    private static  final String NEW_TAB_STRING = "Open results in new tab";
    private static final String WHOLE_WORD_STRING = "Whole words only";

    /**
     * Value put in the limit field when the limit box is switched on and params holds no positive
     * limit.
     */
    private static final int DEFAULT_OCCURENCES_LIMIT = 1000;

    private JDialog myDialog;
    private JTabbedPane myTabbedPane;

    private JToggleButton myWholeWordBox;
    private JToggleButton myCaseBox;
    private JToggleButton myLimitBox;
    
    /**
     * Holds at most six digits (enforced by its key listener); shows "0" whenever the limit box is
     * off.
     */
    JTextField myOccurencesLimitField;
    private JToggleButton myRegexBox;
    private JToggleButton mySingleLineModeButton;
    private JToggleButton myMultiLineModeButton;

    private ConfigUtil configUtil;
    private UserInteraction userInteraction = null;

    /**
     * Each tab pane receives the same model objects, so text history entered on one tab is seen on
     * the others; filled from config in createTabbedPane and written back in saveOptions.
     */
    private DefaultComboBoxModel searchModel = new DefaultComboBoxModel();
    private DefaultComboBoxModel replaceModel = new DefaultComboBoxModel();
    private DefaultComboBoxModel fileFilterModel = new DefaultComboBoxModel();
    private DefaultComboBoxModel startPathModel = new DefaultComboBoxModel();

    /**
     * Filled by setParameters and read by the queued search; its occurrences limit also seeds the
     * field when the limit box is switched on.
     */
    SearchAndReplaceParams params;

    /**
     * The user's own case and whole-word choices, kept while regex mode overrides the check boxes;
     * restored when regex is turned off and persisted by saveOptions in place of the forced
     * values.
     */
    private boolean myCaseBoxState = false;
    private boolean myWholeWordBoxState = false;
    /**
     * Creates global search ui component.
     */
    public GlobalSearchUIImpl() {
        this(new SearchAndReplaceParams());
    }

    /**
     * Creates global search ui component.
     * @param prms a <code>SearchAndReplaceParams</code>
     */
    public GlobalSearchUIImpl(SearchAndReplaceParams prms) {
        // No Swing components are made here; they are built on each showDialog call.
        configUtil = new ConfigUtil();
        params = prms;
        userInteraction = new UserInteractionImpl();
    }

    /**
     * Invoked when an action occurs.
     */
    public void actionPerformed(ActionEvent evt) {
        Object source = evt.getSource();
        String actionCommand = evt.getActionCommand();

        // Cancel disposes the dialog and drops the reference without touching params or the saved
        // options.
        if ("cancel".equals(actionCommand)) {
            // kill dialog
            myDialog.dispose();
            myDialog = null;
        } else if ("ok".equals(actionCommand)) {
            // setParameters returns an error message or null; on an error the dialog stays open so
            // the user can correct the input.
            String result = setParameters();
            if (result != null) {
                IdeHelper.showErrorMessage(result);
                return;
            }

            // Options are saved before disposal because saveOptions reads the widget states and
            // the selected tab.
            saveOptions();
            myDialog.setVisible(false);
            myDialog.dispose();
            myDialog = null;

            //start search by invoking later
            final int mode = params.getMode();
            IdeAccess.getIdeManager().addCommandToQueue(new Runnable() {
                public void run() {
                    IdeAccess.getIdeManager().saveAll();
                    if (mode == 0) {
                        startSearch(params);
                    } else {
                        searchAgain(params);
                    }
                }
            });
        }  else if ("help".equals(actionCommand)) {
             // Opens the help topic with the dialog as its parent window.
             IdeAccess.getIdeManager()
                .showHelp("FindAndReplaceDialog", true, myDialog);
        }
    }

    /* Buttons panes */

    private JPanel  createButtonPane(){
        // The search button sends "ok", the submit command; making it the default button needs
        // myDialog, which showDialog creates before building the content.
        JButton searchButton = new JButton("Search");
        searchButton.setActionCommand("ok");
        searchButton.addActionListener(this);
        DialogHelper.setDefaultButton(myDialog, searchButton);

        // Cancel button
        JButton cancelButton =
            (JButton) IdeWindowManagerAccess.getWindowManager().setupStandardButton(
                new JButton(),
                "cancel");

        cancelButton.setActionCommand("cancel");
        cancelButton.addActionListener(this);

        // Help button
        JButton helpButton =
            (JButton) IdeWindowManagerAccess.getWindowManager().setupStandardButton(
                new JButton(),
                "help");
        helpButton.setActionCommand("help");
        helpButton.addActionListener(this);

         // Aligns them with other ide dialogs
        IdeDialogButtonGroup myButtonGroup =
            IdeAccess.getWindowManager().createButtonGroup();
        myButtonGroup.add(searchButton);
        myButtonGroup.add(cancelButton);
        myButtonGroup.add(helpButton);

        JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.X_AXIS));
        buttonPane.add(Box.createHorizontalGlue());
        buttonPane.add(searchButton);
        buttonPane.add(Box.createHorizontalStrut(5));
        buttonPane.add(cancelButton);
        buttonPane.add(Box.createHorizontalStrut(5));
        buttonPane.add(helpButton);
        return buttonPane;
    }


    /**
     * Lays out three full-width rows: the tabbed pane, the option and regex panes side by side in
     * a two-column grid, then the buttons.
     */
    private JPanel createContentPane() {
        JPanel contentPane = new JPanel();

        contentPane.setBorder(BorderFactory.createEmptyBorder(9, 0, 0, 0));
        GridBagLayout gb = new GridBagLayout();
        contentPane.setLayout(gb);

        GridBagConstraints gbc = new GridBagConstraints();

        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(0, 2, 4, 2);
        gbc.weighty = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER; // last in row

        myTabbedPane = createTabbedPane();
        GridBagLayoutHelper.Add(contentPane, myTabbedPane, gbc);

        JPanel allOptionPane = new JPanel(new GridLayout(1, 2, 8, 0));
        allOptionPane.add(createOptionPane());
        allOptionPane.add(createRegexPane());
        gbc.insets = new Insets(0, 0, 15, 0);
        GridBagLayoutHelper.Add(contentPane, allOptionPane, gbc);

        gbc.insets = new Insets(0, 2, 6, 2);
        GridBagLayoutHelper.Add(contentPane, createButtonPane(), gbc);
        return contentPane;
    }


    /* Options panes */

    private JPanel createOptionPane() {
        // The limit check box takes the next-to-last cell so the limit field shares its row.
        ToggleButtonPanel checkBoxPanel = new ToggleButtonPanel("Common Options");

        myCaseBox = checkBoxPanel.addCheckBox
            ("Case sensitive");
        myWholeWordBox = checkBoxPanel.addCheckBox
            ("Whole words only");

        myLimitBox = new JCheckBox("Occurrences limit:");
        ToggleButtonPanel.adjustComponentHeight(myLimitBox);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.RELATIVE; // next-to-last
        checkBoxPanel.addComponent(myLimitBox, gbc);

        // Six digits cap the value at 999999, which always fits in an int, so parseInt of the
        // field cannot overflow.
        final int maxDiditCount = 6;// to avoid NumberFormatException

        myOccurencesLimitField = new JTextField(5);
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridwidth = GridBagConstraints.REMAINDER; // last in row
        checkBoxPanel.addComponent(myOccurencesLimitField, gbc);
        myOccurencesLimitField.addKeyListener(new KeyAdapter(){
            public void keyTyped(KeyEvent keyEvent) {
                char keyChar = keyEvent.getKeyChar();
                // With six characters already typed and nothing selected, any printable key is
                // rejected with a beep; if text is selected, the key will replace it, so it is
                // allowed.
                if (!Character.isISOControl(keyChar) &&
                    myOccurencesLimitField.getText().length() >= maxDiditCount &&
                    myOccurencesLimitField.getSelectedText() == null)
                {
                    keyEvent.consume();
                    Toolkit.getDefaultToolkit().beep();
                    // reject
                    return;
                }

                // Non-digit printable characters are dropped; control characters such as backspace
                // still pass through.
                if (!Character.isDigit(keyChar) &&
                    !Character.isISOControl(keyChar))
                {
                    keyEvent.consume();
                }
            }
        });
        myOccurencesLimitField.addFocusListener(new FocusAdapter(){
            public void focusGained(FocusEvent e){
                // Selecting is deferred until the current focus event has been handled, so the
                // first typed digit replaces the whole value.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        myOccurencesLimitField.selectAll();
                    }
                });
            }
        });

        // Switching the box on shows params' limit, or 1000 if that is 0 or less; switching it off
        // shows "0", which initGuiState later reads as a disabled limit.
        myLimitBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                myOccurencesLimitField.setEnabled(myLimitBox.isSelected());
                if (myLimitBox.isSelected()) {
                    int occurencesLimit = params.getOccurencesLimit();
                    if (occurencesLimit <= 0) {
                        occurencesLimit = DEFAULT_OCCURENCES_LIMIT;
                    }
                    myOccurencesLimitField.setText(Integer.toString(occurencesLimit));
                } else {
                    myOccurencesLimitField.setText("0");
                }
            }
        });

        return checkBoxPanel;
    }

    private JPanel createRegexPane() {
        ToggleButtonPanel radioPanel =
            new ToggleButtonPanel("Regular Expressions");

        myRegexBox = radioPanel.addCheckBox
            ("Enable regular expressions");
        mySingleLineModeButton = radioPanel.addRadioButton
            ("Single line mode");
        myMultiLineModeButton = radioPanel.addRadioButton
            ("Multiline mode", 1);

        // Turning regex on saves the case and whole-word choices, forces case-sensitive on and
        // whole-word off, and disables both boxes; turning it off restores the saved choices. The
        // line-mode radio buttons are enabled only while regex is on.
        myRegexBox.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent e) {
                boolean state = myRegexBox.isSelected();

                mySingleLineModeButton.setEnabled(state);
                myMultiLineModeButton.setEnabled(state);

                if (state) {
                    myWholeWordBoxState = myWholeWordBox.isSelected();
                    myCaseBoxState = myCaseBox.isSelected();

                    myCaseBox.setSelected(true);
                    myWholeWordBox.setSelected(false);

                } else {
                    myCaseBox.setSelected(myCaseBoxState);
                    myWholeWordBox.setSelected(myWholeWordBoxState);
                }

                myCaseBox.setEnabled(!state);
                myWholeWordBox.setEnabled(!state);
            }
         });

        return radioPanel;
    }

    private JTabbedPane createTabbedPane() {
        //init models
        initComboModel(searchModel, this.configUtil.getSearchText());
        initComboModel(replaceModel, this.configUtil.getReplaceWithText());
        initComboModel(fileFilterModel, this.configUtil.getFileMask());
        initComboModel(startPathModel, this.configUtil.getStartingPath());

        AbstractSearchTabPane[] tabPanes = new AbstractSearchTabPane[4];
        // Index order matches the titles array; the boolean is false for the Find tabs and true
        // for the Replace tabs.
        tabPanes[0] = new SearchAndReplaceTabPane(false, searchModel, replaceModel);
        tabPanes[1] = new SearchAndReplaceTabPane(true, searchModel, replaceModel);
        tabPanes[2] = new GrepTabPane(false, searchModel, replaceModel, fileFilterModel, startPathModel);
        tabPanes[3] = new GrepTabPane(true, searchModel, replaceModel, fileFilterModel, startPathModel);

        String[] titles = new String[] {"Find", "Replace", "Find in files", "Replace in files"};

        final JTabbedPane tabbedPane = new JTabbedPane();
        // The focus and change listeners both cast the selected component, which works because
        // only AbstractSearchTabPane instances are added as tabs.
        tabbedPane.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e){
                AbstractSearchTabPane tabPane = (AbstractSearchTabPane) tabbedPane
                    .getSelectedComponent();
                tabPane.activate();
            }
        });

        for (int i = 0; i < tabPanes.length; i++) {
            // Icons are looked up by index through the command manager's class, e.g. tab 2 loads
            // "/GlobalSearch/tab2_title.gif".
            tabbedPane.addTab(titles[i], new ImageIcon(
                IdeAccess.getCommandManager()
                    .getClass()
                    .getResource("/GlobalSearch/tab".concat(String.valueOf(i)).concat("_title.gif"))),
                    tabPanes[i]);

            // Each tab loads its own stored options from the shared ConfigUtil.
            tabPanes[i].setOptions(configUtil);
        }

        tabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                AbstractSearchTabPane tabPane = (AbstractSearchTabPane) tabbedPane
                    .getSelectedComponent();
                tabPane.activate();
            }
        });

        return tabbedPane;
    }

    /**
     * Etched titled border with 10 pixels of inner padding on the left and right and 2 at the
     * bottom.
     */
    private AbstractBorder createTitledBorder(String title) {
        return BorderFactory.createCompoundBorder(
            new TitledBorder(BorderFactory.createEtchedBorder(),  title),
            BorderFactory.createEmptyBorder(0, 10, 2, 10));
    }

    /**
     * Drains the enumeration and skips null or empty entries, so blank history slots never reach
     * the combo boxes.
     */
    private void initComboModel(DefaultComboBoxModel model, StringEnumeration properties) {

        while (properties.hasMoreElements()) {
            String prop = properties.nextString();
            if (prop != null && prop.length() > 0) {
                model.addElement(prop);
            }
        }

    }

    private void initGuiState() {
        int occurencesLimit;
        try {
            // A missing or non-numeric stored limit becomes 0; e.g. "250" checks the box and
            // enables the field showing 250, while "abc" leaves the box off and shows "0".
            occurencesLimit = Integer.parseInt(configUtil.getOccurencesLimit());
        } catch (NumberFormatException e) {
            occurencesLimit = 0;
        }
        myLimitBox.setSelected(occurencesLimit > 0);
        myOccurencesLimitField.setEnabled(occurencesLimit > 0);
        myOccurencesLimitField.setText(Integer.toString(occurencesLimit));

        boolean isUseRegexp = configUtil.isUseRegExp();

        // Selecting this can fire the regex listener, which overwrites the remembered case and
        // whole-word states; the lines below then set them from config, so this order must be
        // kept.
        myRegexBox.setSelected(isUseRegexp);

        if (configUtil.isSingleLineMode()) {
            mySingleLineModeButton.setSelected(true);
        } else {
            myMultiLineModeButton.setSelected(true);
        }
        mySingleLineModeButton.setEnabled(isUseRegexp);
        myMultiLineModeButton.setEnabled(isUseRegexp);

        myCaseBoxState = configUtil.isCaseSensitive();
        myWholeWordBoxState = configUtil.isWholeWord();

        // With regex on, the boxes keep the values the listener forced, and the stored choices
        // wait in the state fields until regex is turned off.
        if (!isUseRegexp) {
            myCaseBox.setSelected(myCaseBoxState);
            myWholeWordBox.setSelected(myWholeWordBoxState);
        }
    }


    /**
     * Copies only non-empty strings; every model element is expected to be a String.
     */
    private StringEnumeration modelItems(DefaultComboBoxModel model) {
        Vector items = new Vector();
        for (int i = 0; i < model.getSize(); i++) {
            String item = (String) model.getElementAt(i);
            if (item != null && item.length() > 0)
                items.addElement(item);
        }
        return new StringEnumerationAdapter(items.elements());
    }

    private void saveOptions() {
        // not applicable for Regex
        boolean isRegex = myRegexBox.isSelected();
        // Under regex the visible boxes show forced values, so the remembered choices are stored
        // instead.
        configUtil.setCaseSensitive(isRegex ? myCaseBoxState : myCaseBox.isSelected());
        configUtil.setWholeWord(isRegex ? myWholeWordBoxState : myWholeWordBox.isSelected());

        // The field's raw text is stored, even when the limit box is off and the text is "0".
        configUtil.setOccurencesLimit(myOccurencesLimitField.getText());

        configUtil.setUseRegExp(isRegex);
        configUtil.setSingleLineMode(mySingleLineModeButton.isSelected());

        AbstractSearchTabPane tabPane = (AbstractSearchTabPane)myTabbedPane
            .getSelectedComponent();
        // Only the selected tab writes its tab-specific options.
        tabPane.saveOptions(configUtil);

        //combos model
        configUtil.setSearchText(modelItems(searchModel));
        configUtil.setReplaceWithText(modelItems(replaceModel));
        configUtil.setFileMask(modelItems(fileFilterModel));
        configUtil.setStartingPath(modelItems(startPathModel));
    }

    /**
     * Start search again with paramters transfered
     * @param params a <code>SearchAndReplaceParams</code> see parameteres
     */
    public void searchAgain(SearchAndReplaceParams params) {
        // Each call builds a new FinderImpl.
        Finder finder = new FinderImpl();
        finder.findAgain(params);
    }

    private String setParameters() {
        AbstractSearchTabPane tabPane = (AbstractSearchTabPane)myTabbedPane
            .getSelectedComponent();

        // The selected tab fills and validates its own fields first; its error message stops
        // everything else.
        String result = tabPane.setParameters(params);
        if (result != null) {
            return result;
        }

        boolean useRegEx = myRegexBox.isSelected();
        if (useRegEx) {
            String searchText = params.getSearchText();
            // The pattern is test-compiled with the current box states, which under regex are
            // case-sensitive on and whole-word off.
            if (RegexUtil.compileExpression(searchText,
                                       myWholeWordBox.isSelected(),
                                       myCaseBox.isSelected(),
                                       mySingleLineModeButton.isSelected()) == null)
            {
                return "Invalid regular expression: " + searchText;
            }

            // Line mode is written to params only when regex is on.
            params.setSingleLineMode(mySingleLineModeButton.isSelected());
        }

        params.setUseRegExp(useRegEx);
        params.setCaseSensitive(myCaseBox.isSelected());
        params.setWholeWord(myWholeWordBox.isSelected());

        int occurencesLimit = 0;
        // Limit is 0 when the box is off, or when the field is empty and parseInt throws.
        if (myLimitBox.isSelected()) {
            try {
                occurencesLimit = Integer.parseInt(myOccurencesLimitField.getText());
            } catch (NumberFormatException e) {
                occurencesLimit = 0;
            }
        }
        params.setOccurencesLimit(occurencesLimit);

        return null;
    }


    /**
     * Shows the search dialog with the given tab selected.
     * @param initTab a <code>int</code> index of the tab to select
     */
    public void showDialog(int initTab) {
        // The dialog is rebuilt on every call; setVisible on a modal dialog blocks until the
        // dialog is disposed.
        myDialog = IdeAccess.getWindowManager().createDialog(null);
        myDialog.setModal(true);
        DialogHelper.bindEscapeKeyAction(myDialog, this);
        DialogHelper.bindEnterKeyAction(myDialog, this);

        myDialog.getContentPane().add(createContentPane(), BorderLayout.CENTER);

        // Must run after createContentPane, since it sets the widgets that method creates.
        initGuiState();

        myDialog.setTitle("Global Text Search");
        // The tab is selected after packing; initTab must be 0 to 3, or JTabbedPane throws
        // IndexOutOfBoundsException.
        myDialog.pack();

        myTabbedPane.setSelectedIndex(initTab);
        myDialog.setResizable(false);
        myDialog.setVisible(true);
    }

    public void startSearch(SearchAndReplaceParams params) {
        // The same UserInteraction instance is told the search has started and is then passed to
        // the finder for this and every later search.
        userInteraction.searchStarted(params);
        Finder finder = new FinderImpl();
        finder.find(params, userInteraction);
    }
}
