/*
 * Runs a modal dialog that prints documentation for a chosen scope to a PDF file or a printer,
 * with an optional preview. ScopeDialogBase supplies the scope buttons. buildDocument collects
 * classes with ClassNodeCollector and has ProjectDocumentPrinter turn them and the scope's
 * packages into a JCDocument. needsRefresh marks the held document stale: scope changes and the
 * print options editor set it, and each build clears it. initialize must follow the constructor to
 * build and show the dialog. Preview builds go through the IDE command queue, and meanwhile
 * enabledFlag makes the dialog ignore its own actions.
 */
package unnamed;

import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.adobe.pdf.JCPDFPrinter;
import com.klg.jclass.page.awt.JCAWTPrinter;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.project.IdeProjectManagerAccess;
import com.cyrenia.openapi.ide.window.IdeDialogButtonGroup;
import com.cyrenia.openapi.ide.window.IdeFileChooser;
import com.cyrenia.openapi.ide.window.IdeFileChooserConstant;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.together.util.printer.Print2Utility;
import com.cyrenia.together.util.printer.PrinterOptions;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// Referenced classes of package unnamed:
//            ScopeDialogBase, PagedPrintPreview
public class PrintDocDialog extends ScopeDialogBase implements ActionListener, ChangeListener
{

    /**
     * Created in initialize; every action that closes the dialog disposes it.
     */
    public JDialog dialog;
    public IdeContext context;
    public JPanel previewPanel;
    /**
     * Starts true so the first Print or preview builds. Set by stateChanged and by the print
     * options command; cleared at the start of buildDocument.
     */
    public boolean needsRefresh;
    public JPanel mainPanel = new JPanel();
    public JPanel updatePanel;
    /**
     * Created lazily by the first updatePreview call, which initialize makes, so setEnabledState
     * can rely on it afterwards.
     */
    public PagedPrintPreview previewHolder;
    /**
     * Toggled by the preview button; decides whether previewPanel sits in mainPanel.
     */
    public boolean previewVisible;
    /**
     * The most recently built document, null until the first build; Print reuses it while
     * needsRefresh is false.
     */
    public JCDocument document;
    public ProjectDocumentPrinter docBuilder;
    public JRadioButton pdfRadio;
    public JRadioButton printerRadio;
    public JTextField pdfPathField;
    public JButton browseButton;
    public JButton printButton;
    public JButton previewButton;
    public JButton cancelButton;
    public JButton printOptionsButton;
    public JButton updateButton;
    /**
     * These strings match the action commands set in createButtonPanel and updatePreview, and
     * actionPerformed compares against the same literals.
     */
    public final String printCommand = "print";
    public final String previewCommand = "preview";
    public final String cancelCommand = "cancel";
    public final String printOptionCommand = "print_option";
    public final String updateCommand = "update";
    /**
     * Start folder for the file chooser. initialize sets it only when settings hold no saved PDF
     * name; otherwise it stays empty.
     */
    public String outputDir;
    public String outputFile;
    public final String pdfType = "pdf";

    /**
     * False while a preview build is pending; actionPerformed and the browse button then ignore
     * events.
     */
    public boolean enabledFlag = true;

    /**
     * Only creates the components and keeps the builder and context; layout, listeners and the
     * dialog itself come from initialize.
     */
    public PrintDocDialog(ProjectDocumentPrinter docBuilder, IdeContext context)
    {
        previewPanel = null;
        needsRefresh = true;
        updatePanel = new JPanel();
        previewHolder = null;
        previewVisible = false;
        document = null;
        pdfRadio = new JRadioButton(" PDF");
        printerRadio = new JRadioButton(" Printer");
        pdfPathField = new JTextField(30);
        browseButton = new JButton("...");
        printButton = new JButton("Print");
        previewButton = new JButton("Preview>>");
        cancelButton = (JButton) IdeAccess.getWindowManager().setupStandardButton(new JButton(), "cancel");
        printOptionsButton = new JButton("Print Options...");
        updateButton = new JButton("Update");
        outputDir = "";
        outputFile = "";
        this.docBuilder = docBuilder;
        this.context = context;
    }

    public void actionPerformed(ActionEvent e)
    {

        if(!enabledFlag)
            return;

        // Stores the scope and output choices first, then reuses the held document unless it is
        // missing or stale.
        if(e.getActionCommand().equals("print"))
        {
            saveScope();
            if(document == null || needsRefresh)
                buildDocument();
            if(pdfRadio.isSelected())
            {
                FileOutputStream pdfWriter = null;
                try
                {
                    // With no PDF name nothing is written, but the finally block still disposes
                    // the dialog.
                    String pdfFileName = super.settings.getPdfFile();
                    if(pdfFileName != null)
                    {
                        File pdfFile = new File(pdfFileName);
                        // The absolute form is used so a bare file name resolves to the working
                        // directory.
                        File folder = pdfFile.getAbsoluteFile().getParentFile();
                        // Missing parent folders are created so the stream can open, for example a
                        // fresh out/pdf/<model> folder.
                        if(!folder.exists())
                            folder.mkdirs();
                        pdfWriter = new FileOutputStream(pdfFile);
                        JCPDFPrinter pdfPrinter = new JCPDFPrinter(pdfWriter);
                        document.setPrinter(pdfPrinter);
                        document.print();
                    }
                }
                catch(Exception ex)
                {
                    // Any failure is shown in a message box, and the dialog is then closed by the
                    // finally block.
                    JOptionPane.showMessageDialog(dialog, String.valueOf(ex), "Print documentation", JOptionPane.ERROR_MESSAGE);
                }
                finally
                {
                    // The stream is closed whether printing succeeded or not; errors from close
                    // are ignored.
                    if(pdfWriter != null)
                        try { pdfWriter.close(); } catch(java.io.IOException ignored) { }
                    dialog.dispose();
                }
                // Returning here keeps the printer branch from also running.
                return;
            }
            if(printerRadio.isSelected())
                try
                {
                    PrinterOptions po = docBuilder.getOptions();
                    // The page rectangle and orientation come from the builder's printer options.
                    // When the utility returns null, nothing is printed and the dialog is still
                    // disposed.
                    JCAWTPrinter printer = Print2Utility.getJCAWTPrinter(new Rectangle(0, 0, po.getPageWidth(), po.getPageHeight()), po.isPagePortrait());
                    if(printer != null)
                    {
                        printer.getGraphics();
                        document.setPrinter(printer);
                        document.print();
                    }
                }
                catch(Exception ex)
                {
                    JOptionPane.showMessageDialog(dialog, String.valueOf(ex), "Print documentation", JOptionPane.ERROR_MESSAGE);
                }
                finally
                {
                    dialog.dispose();
                }
        } else
        if(e.getActionCommand().equals("preview"))
        {
            saveScope();
            // Each press flips between shown and hidden. A build starts only when showing a stale
            // preview; hiding keeps the current document.
            previewVisible = !previewVisible;
            updatePreview(previewVisible);
            if(previewVisible && needsRefresh)
                openPreviewAsync();
        } else
        if(e.getActionCommand().equals("cancel"))
        {
            saveScope();
            dialog.dispose();
        } else
        if(e.getActionCommand().equals("print_option"))
        {
            // The options editor can change page settings, so the held document is marked stale
            // whatever the user does there.
            super.settings.getConfigManager().showConfigEditor(null, "$project", "Print", true, "$project", 2);
            needsRefresh = true;
        } else
        if(e.getActionCommand().equals("update"))
        {
            saveScope();
            // Update always rebuilds, even when nothing is marked stale.
            openPreviewAsync();
        }
    }

    /**
     * Centers the dialog on the screen: a 1280x1024 screen and a 400x300 dialog give a location of
     * (440, 362).
     */
    private void centerDialog()
    {
        Toolkit toolkit = dialog.getToolkit();
        Dimension screenSize = toolkit.getScreenSize();
        Dimension dialogSize = dialog.getSize();
        int screenCenterY = screenSize.height / 2;
        int screenCenterX = screenSize.width / 2;
        int dialogCenterY = dialogSize.height / 2;
        int dialogCenterX = dialogSize.width / 2;
        int dialogY = screenCenterY - dialogCenterY;
        int dialogX = screenCenterX - dialogCenterX;
        dialog.setLocation(dialogX, dialogY);
    }

    /**
     * Also blocks or allows page navigation in the preview; previewHolder must already exist.
     */
    private void setEnabledState(boolean enabled)
    {
        enabledFlag = enabled;
        previewHolder.setNavigable(enabled);
        
    }

    /**
     * needsRefresh is cleared before building, so a scope change made during the build marks the
     * document stale again. all_packages takes every model class. current_diagram takes the
     * context's diagram, or the active diagram when the context has none. current_sub_package
     * takes the context package and its subpackages. Any other scope takes only the context
     * package.
     */
    private JCDocument buildDocument()
    {
        needsRefresh = false;
        Vector classList = null;
        String scope = getScope();
        if("all_packages".equals(scope))
            classList = ClassNodeCollector.collectModelClasses(true, true);
        else
        if("current_diagram".equals(scope))
        {
            if(context != null && context.getDiagram() != null)
                classList = ClassNodeCollector.collectDiagramClasses(context.getDiagram().getRwiDiagram());
            else
                classList = ClassNodeCollector.collectDiagramClasses(IdeAccess.getDiagramManager().getActiveDiagram().getRwiDiagram());
        } else
        {
            RwiPackage currentPackage = findContextPackage(context);
            if("current_sub_package".equals(scope))
                classList = ClassNodeCollector.collectPackageTreeClasses(currentPackage, true);
            else
                classList = ClassNodeCollector.collectPackageClasses(currentPackage, true);
        }
        document = docBuilder.buildDocument(classList, collectPackages(super.settings));
        return document;
    }

    /**
     * With no context, uses the active diagram's package, or null when no diagram is active.
     * Otherwise it looks at the first selected element. A package is used itself, a container
     * gives its containing package, and a member gives its node's package. An empty or
     * unrecognised selection falls back to the first root package.
     */
    private RwiPackage findContextPackage(IdeContext context)
    {
        RwiPackage currentPackage = null;
        if(context == null)
        {
            IdeDiagram d = IdeAccess.getDiagramManager().getActiveDiagram();
            if(d != null)
                currentPackage = ((RwiContainer)d.getRwiDiagram()).getContainingPackage();
        } else
        {
            RwiElement contextElems[] = context.getRwiElements();
            if(contextElems == null || contextElems.length == 0 || contextElems[0] == null)
                currentPackage = (RwiPackage)getRootPackages().elementAt(0);
            else
            if(contextElems[0] instanceof RwiPackage)
                currentPackage = (RwiPackage)contextElems[0];
            else
            if(contextElems[0] instanceof RwiContainer)
                currentPackage = ((RwiContainer)contextElems[0]).getContainingPackage();
            else
            if(contextElems[0] instanceof RwiMember)
                currentPackage = ((RwiContainer)((RwiMember)contextElems[0]).getContainingNode()).getContainingPackage();
            else
                currentPackage = (RwiPackage)getRootPackages().elementAt(0);
        }
        return currentPackage;
    }

    /**
     * Walks up the path by cutting the last separator segment until an existing file or folder is
     * found. If only C:\out of C:\out\pdf\m\m.pdf exists, it returns C:\out. It returns null once
     * no separator is left.
     */
    private File findExistingFile(String filePath)
    {
        File file = null;
        String path = new String(filePath);
        for(file = new File(filePath); !file.exists();)
        {
            int i = path.lastIndexOf(File.separator);
            if(i == -1)
                return null;
            path = path.substring(0, i);
            file = new File(path);
        }

        return file;
    }

    /**
     * Copies the model's root packages into a new Vector, in enumeration order.
     */
    private Vector getRootPackages()
    {
        Vector packList = new Vector();
        for(Enumeration e = RwiModelAccess.getModel().rootPackages(); e.hasMoreElements(); packList.add(e.nextElement()));
        return packList;
    }

    /**
     * all_packages yields every root package. Other scopes yield just the context package, or an
     * empty Vector when none is found.
     */
    private Vector collectPackages(DocConfig config)
    {
        Vector packageSet = null;
        if(getScope().equals("all_packages"))
            return getRootPackages();
        packageSet = new Vector();
        RwiPackage currentPackage = findContextPackage(context);
        if(currentPackage != null)
            packageSet.add(currentPackage);
        return packageSet;
    }

    /**
     * Each button's action command routes its clicks to actionPerformed. The IDE button group and
     * the panel receive the buttons in the same order: options, preview, print, cancel.
     */
    private Component createButtonPanel()
    {
        JPanel buttonPanel = new JPanel(new FlowLayout());
        printButton.setActionCommand("print");
        printButton.setMnemonic('p');
        printButton.addActionListener(this);
        previewButton.setActionCommand("preview");
        previewButton.setMnemonic('v');
        previewButton.addActionListener(this);
        cancelButton.setActionCommand("cancel");
        cancelButton.addActionListener(this);
        printOptionsButton.setMnemonic('o');
        printOptionsButton.setActionCommand("print_option");
        printOptionsButton.addActionListener(this);
        //Uniting buttons into single group
        IdeDialogButtonGroup group = IdeAccess.getWindowManager().createButtonGroup();
        group.add(printOptionsButton);
        group.add(previewButton);
        group.add(printButton);
        group.add(cancelButton);

        buttonPanel.add(printOptionsButton);
        buttonPanel.add(previewButton);
        buttonPanel.add(printButton);
        buttonPanel.add(cancelButton);
        return buttonPanel;
    }

    /**
     * Scope choices from the base class go on top and the output choices below. updatePreview
     * later adds the preview to mainPanel's center, not to this panel.
     */
    private Component createMainPanel()
    {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add("North", createScopePanel());
        panel.add("South", createOptionsPanel());
        return panel;
    }

    /**
     * The two radios share a ButtonGroup, so choosing one clears the other. The PDF row gives the
     * path field the spare width and keeps the browse button at 20x20.
     */
    private Component createOptionsPanel()
    {
        JPanel optionsPanel = new JPanel();
        optionsPanel.setBorder(new TitledBorder(new EtchedBorder(), "Send to"));
        optionsPanel.setLayout(new GridLayout(2, 1, 3, 0));
        JPanel pdfPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(2, 0, 2, 2);
        gbc.gridy = 0;
        gbc.gridx = 0;
        gbc.fill = GridBagConstraints.BOTH;
        pdfPanel.add(pdfRadio, gbc);
        gbc.gridx = 1;
        gbc.weightx = 3D;
        pdfPanel.add(pdfPathField, gbc);
        gbc.gridx = 2;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0D;
        browseButton.setPreferredSize(new Dimension(20, 20));
        pdfPanel.add(browseButton, gbc);
        ButtonGroup pdfPrinterGroup = new ButtonGroup();
        pdfPrinterGroup.add(pdfRadio);
        pdfPrinterGroup.add(printerRadio);
        optionsPanel.add(pdfPanel);
        optionsPanel.add(printerRadio);
        browseButton.addActionListener(new ActionListener()
        {

                public void actionPerformed(ActionEvent e)
                {
                    // Ignored while a preview build is pending.
                    if(!PrintDocDialog.isEnabledFlag(PrintDocDialog.this))
                        return;
                    refreshOutputPath(PrintDocDialog.this);
                    // A null output file is shown as an empty field. Otherwise the field shows the
                    // chosen path, or the field's own text when the chooser was cancelled.
                    if(PrintDocDialog.getOutputFile(PrintDocDialog.this) == null)
                        PrintDocDialog.setOutputFile(PrintDocDialog.this, "");
                    PrintDocDialog.getPdfPathField(PrintDocDialog.this).setText(PrintDocDialog.getOutputFile(PrintDocDialog.this));
                    PrintDocDialog.getPdfPathField(PrintDocDialog.this).requestFocus();
                }
            }
        );
        return optionsPanel;
    }

    /**
     * Seeds outputFile with the field text, so cancelling the chooser keeps the path as typed. The
     * chooser opens in the nearest existing ancestor of that path. If none exists, it opens in
     * outputDir, which is created when missing. An existing file is replaced by its parent folder.
     */
    private void chooseOutputFile()
    {
        outputFile = pdfPathField.getText();
        IdeFileChooser pdfChooser = IdeWindowManagerAccess.getWindowManager().createFileChooser(outputDir);
        File userDir = findExistingFile(outputFile);
        if(userDir == null)
        {
            userDir = new File(outputDir);
            if(!userDir.exists())
                userDir.mkdirs();
        }
        if(!userDir.isDirectory())
            userDir = new File(userDir.getParent());
        pdfChooser.setCurrentDirectory(userDir);
        pdfChooser.setDialogType(IdeFileChooserConstant.SAVE_DIALOG);
        pdfChooser.setDialogTitle("Choose file name");
        pdfChooser.setFileSelectionMode(IdeFileChooserConstant.FILES_AND_DIRECTORIES);
        int returnValue = pdfChooser.showDialog(dialog);
        if(returnValue == IdeFileChooserConstant.APPROVE_OPTION)
        {
            File selectedFile = pdfChooser.getSelectedFile();
            if(selectedFile != null)
                outputFile = selectedFile.getPath();
        }
    }

    /**
     * After the base class stores the scope, the output kind and the PDF path are kept in the
     * project config as printDoc.output and printDoc.filePDF.
     */
    public void saveScope()
    {
        super.saveScope();
        ((IProperties)super.settings.getConfig()).putProperty("printDoc.output", pdfRadio.isSelected() ? "pdf" : "printer");
        ((IProperties)super.settings.getConfig()).putProperty("printDoc.filePDF", pdfPathField.getText());
    }

    public void initialize()
    {
        // Lays out the scope and output panels above the buttons; the preview is added between
        // them only while shown.
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add("North", createMainPanel());
        mainPanel.add("South", createButtonPanel());
        // The saved scope is preselected, as in the HTML dialog; otherwise Print finds no scope.
        selectScope(super.settings.getGenerateFor());
        // Any scope change marks the document stale.
        super.currentPackageButton.addChangeListener(this);
        super.subPackagesButton.addChangeListener(this);
        super.currentDiagramButton.addChangeListener(this);
        super.allButton.addChangeListener(this);
        // Restores the saved output kind; any value other than pdf selects the printer.
        if(super.settings.getPrintOutput().equals("pdf"))
            pdfRadio.setSelected(true);
        else
            printerRadio.setSelected(true);
        pdfRadio.addItemListener(new ItemListener()
        {

            public void itemStateChanged(ItemEvent e)
            {
                // Path and browse are enabled only while PDF is chosen.
                boolean pdfDeselected = e.getStateChange() == ItemEvent.DESELECTED;
                PrintDocDialog.getBrowseButton(PrintDocDialog.this).setEnabled(!pdfDeselected);
                PrintDocDialog.getPdfPathField(PrintDocDialog.this).setEnabled(!pdfDeselected);
            }
        }
);
        // A non-empty saved name is kept as is. Otherwise the default is
        // <home>/out/pdf/<model>/<model>.pdf, with the text after the last dot cut from the
        // project name: project shop.tpr gives shop/shop.pdf. A name whose only dot is at the
        // start stays whole.
        String defaultPdfName = super.settings.getPdfFile();
        if(defaultPdfName.length() > 0)
        {
            pdfPathField.setText(defaultPdfName);
        } else
        {
            String modelName = IdeProjectManagerAccess.getProjectManager().getActiveProject().getName();
            int pointPos = modelName.lastIndexOf(".");
            if(pointPos > 0)
                modelName = modelName.substring(0, pointPos);
            outputDir = (new StringBuffer(String.valueOf(IdeAccess.getIdeManager().getHomeDirectory()))).append(File.separator).append("out").append(File.separator).append("pdf").append(File.separator).append(modelName).append(File.separator).toString();
            pdfPathField.setText((new StringBuffer(String.valueOf(outputDir))).append(modelName).append(".pdf").toString());
        }
        previewPanel = new JPanel(new BorderLayout());
        previewPanel.setBorder(new TitledBorder(new EtchedBorder(), "Preview"));
        // The dialog is created only after all panels exist and is modal.
        dialog = IdeWindowManagerAccess.getWindowManager().createDialog(null);
        dialog.setModal(true);
        dialog.getContentPane().add("Center", mainPanel);
        dialog.setTitle("Print documentation");
        // the preview needs the preview panel and the dialog to exist
        updatePreview(previewVisible);
        dialog.pack();
        dialog.setLocation(150, 100);
        try
        {
            // Showing the modal dialog is deferred to the event queue, so initialize returns
            // before the dialog blocks.
            javax.swing.SwingUtilities.invokeLater(new Runnable()
            {

                public void run()
                {
                    PrintDocDialog.getDialog(PrintDocDialog.this).setVisible(true);
                }
            }
);
        }
        catch(Exception ignored) { }
    }

    /**
     * The first call builds the preview holder, the Update button and their panels once; later
     * calls only move previewPanel into or out of mainPanel. The label reflects the state, and
     * pack resizes the dialog to fit.
     */
    private void updatePreview(boolean show)
    {
        if(previewHolder == null)
        {
            previewHolder = new PagedPrintPreview();
            updatePanel.setLayout(new BorderLayout());
            updatePanel.add("East", previewHolder.getPanel());
            updatePanel.add("West", updateButton);
            updateButton.setActionCommand("update");
            updateButton.addActionListener(this);
            previewPanel.add("Center", previewHolder.getScrollPane());
            previewPanel.add("South", updatePanel);
        }
        if(!show)
        {
            mainPanel.remove(previewPanel);
            previewButton.setLabel("Preview>>");
        } else
        {
            mainPanel.add("Center", previewPanel);
            previewButton.setLabel("Preview<<");
        }
        dialog.pack();
        
    }

    /**
     * Fired by the scope buttons; any change, even a repeat, marks the document stale.
     */
    public void stateChanged(ChangeEvent e)
    {
        needsRefresh = true;
    }

    /**
     * Disables the dialog, then queues the build with the IDE. After the build, two tasks are
     * posted to the Swing event queue. Tasks there run in posting order, so controls and the
     * cursor come back only after GeneratorTask has run.
     */
    private void openPreviewAsync()
    {
        // Both cursors are set on the event thread.
        getDialog(this).getContentPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        setEnabledState(false);
        IdeAccess.getIdeManager().addCommandToQueue(new Runnable()
        {

            public void run()
            {
                buildDocument();
                try
                {
                    // The preview itself is filled later on the Swing thread by GeneratorTask;
                    // controls are re-enabled there after that task has run.
                    javax.swing.SwingUtilities.invokeLater(new GeneratorTask(PrintDocDialog.this));
                }
                catch(Exception ignored) { }
                javax.swing.SwingUtilities.invokeLater(new Runnable()
                {

                    public void run()
                    {
                        setEnabledState(true);
                        PrintDocDialog.getDialog(PrintDocDialog.this).getContentPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    }
                });
            }
        }
);
    }

    /**
     * These static accessors give the anonymous listeners and GeneratorTask access to the dialog's
     * fields and private methods.
     */
    public static JButton getBrowseButton(PrintDocDialog dlg)
    {
        return dlg.browseButton;
    }

    public static JTextField getPdfPathField(PrintDocDialog dlg){
        return dlg.pdfPathField;
    }

    public static String getOutputFile(PrintDocDialog dlg){
        return dlg.outputFile;
    }

    public static void setOutputFile(PrintDocDialog dlg, String outputFile){
        dlg.outputFile = outputFile;
    }

    public static JDialog getDialog(PrintDocDialog dlg){
        return dlg.dialog;
    }

    public static void setEnabledState(PrintDocDialog dlg, boolean enabled){
        dlg.setEnabledState(enabled);
    }

    /**
     * Rebuilds for the current scope, clears needsRefresh and returns the new document.
     */
    public static JCDocument buildDocumentFor(PrintDocDialog dlg){
        return dlg.buildDocument();
    }

    public static PagedPrintPreview getPreviewHolder(PrintDocDialog dlg){
        return dlg.previewHolder;
    }

    public static JCDocument getDocument(PrintDocDialog dlg){
        return dlg.document;
    }

    public static ProjectDocumentPrinter getDocBuilder(PrintDocDialog dlg){
        return dlg.docBuilder;
    }

    public static boolean isEnabledFlag(PrintDocDialog dlg){
        return dlg.enabledFlag;
    }

    public static void refreshOutputPath(PrintDocDialog dlg){
        dlg.chooseOutputFile();
    }
}
