package com.cyrenia.modules.qa;

import com.cyrenia.modules.qa.api.Plugin;
import com.cyrenia.modules.qa.utils.TgUtils;
import com.cyrenia.modules.qa.utils.Utils;
import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.ide.config.IdeConfigManager;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.ide.window.IdeFileChooser;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.openapi.util.properties.IPropertiesRO;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableModel;

// ****************************************************************************************************
/**
 * This class is responsible for showing the export output dialog settings
 * and for generating an output file with specific type of content.
 */
class DlgExportTable
{
  private static TblResults srcTbl; // Table object where the data is extracted from
  private static TableModel srcModel; // Data extracting model
  private static int scope; // controlles the scope of the export operation
  private static int format; // Export format - tabs, aligned or html
  private static String descrRef = null; // description folder reference in html file
  private static String descrDir = null; // absolute destination description folder
  // scope
  public static final int SCOPE_WHOLE_TABLE = 1; // Indicates that whole table should be exported
  public static final int SCOPE_SELECTED_ROWS = 2; // Indicates that only selected rows should be exported
  // Export format
  public static final int FMT_SEP_TABS = 0; // Table columns separated by TABs
  public static final int FMT_ALIGN_SPACES = 1; // Columns aligned using spaces
  public static final int FMT_GEN_HTML = 2; // Save data as HTML table
  //
  private static String fileName; // name for file to export
  private static String[] colNames; // col names as an array

  private OptionsKeeper optionsKeeper = new OptionsKeeper();
  private JPanel rootPanel;
  private JLabel lblOutputFile; // label for output file
  private FileNamePanel fileNamePanel;
  private JComboBox cmbOutputType; // combo box containing the available export types
  private JButton btnOk; // OK button

  private JButton btnCancel; // Cancel button
  HtmlOptionsPanel htmlOptionsPanel;

/**
 * @return file name with extension appended based on the 'format'
 */
  public static String addExtIfNeed(String fileName, int format)
  {
    switch(format) {
    case FMT_SEP_TABS:
      return Utils.addExtIfNeed(fileName, "txt");
    case FMT_ALIGN_SPACES:
      return Utils.addExtIfNeed(fileName, "txt");
    case FMT_GEN_HTML:
      return Utils.addExtIfNeed(fileName, "html");
    default:
      return fileName;
    }
  }

  private static void copyDescriptions()
        throws IOException, SecurityException
  {
    // Descriptions are copied only when the user chose to copy resources.
    if (descrDir == null)
      return;
    String[] files = srcTbl.getPluginDescriptionFiles(); // these are all files used!!
    File dstDir = new File(descrDir);
      if (!dstDir.exists()){
        Utils.mkDir(dstDir);
      }
    for(int i = 0; i < files.length; i++) {
      File src = new File(files[i]);
        // Each description keeps its file name only, so two sources with the same name overwrite
        // each other in the destination.
        File dst = new File(dstDir, src.getName());
        Utils.fileCopy(src, dst);
    }
  }

/**
 * Copy any images referenced from the generated html to the "img" folder
 */
  private static void copyHtmlResources(String fileName)
        throws IOException, SecurityException
  {
    String[] files = srcTbl.getHtmlExportImageFiles();
    if ((files == null) || (files.length == 0)) {
      return;
    }
    File srcDir = new File(TgUtils.getImagesDir());
    File file = new File(fileName);
    // Images go into an "img" folder next to the exported HTML file, whatever the current
    // directory.
    File dstDir = new File(file.getAbsoluteFile().getParentFile(), "img");
      if (!dstDir.exists()){
        Utils.mkDir(dstDir);
      }
    // If the img folder could not be created, or the images folder is missing, no image is copied
    // and no error is raised.
    if (dstDir == null || srcDir == null ||
        !dstDir.isDirectory() || !srcDir.isDirectory())
      return;
    for(int i = 0; i < files.length; i++) {
      File src = new File(srcDir, files[i]);
        File dst = new File(dstDir, files[i]);
        Utils.fileCopy(src, dst);
    }
  }

  private void createRootPanel(){
    JPanel filePanel = new JPanel();
    rootPanel = new JPanel();
    lblOutputFile = new JLabel(QA.loadString("LblText_OutputFile"), SwingConstants.RIGHT);
    fileNamePanel = new FileNamePanel();
    fileNamePanel.defaultDir = new StringBuffer(String.valueOf(QA.ideMgr.getHomeDirectory())).
       append(File.separator).append("out").toString();
    fileNamePanel.fileName = fileName;
    fileNamePanel.selectionMode = JFileChooser.FILES_ONLY;
    fileNamePanel.dialogType = JFileChooser.SAVE_DIALOG;

    JLabel typeLabel = new JLabel(QA.loadString("LblText_OutputType"), SwingConstants.RIGHT);
    cmbOutputType = new JComboBox();
    filePanel.setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.gridheight = 1;
    c.gridwidth  = 1;
    c.weightx = 0.0D;
    c.weighty = 0.0D;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(0, 6, 3, 3);
    c.ipadx = 0;
    c.ipady = 0;
    filePanel.add(lblOutputFile, c);
    c.gridx = 1;
    c.weightx = 0.2D;
    c.insets = new Insets(0, 3, 3, 6);
    filePanel.add(fileNamePanel, c);
    c.gridx = 0;
    c.gridy = 1;
    c.weightx = 0.0D;
    c.insets = new Insets(3, 6, 12, 3);
    filePanel.add(typeLabel, c);
    c.gridx = 1;
    c.gridy = 1;
    c.weightx = 0.0D;
    c.gridwidth  = GridBagConstraints.REMAINDER;
    c.insets = new Insets(3, 3, 12, 6);
    filePanel.add(cmbOutputType, c);
    JPanel buttonsPanel = new JPanel();
    btnOk = new JButton("");
    btnCancel = new JButton("");
    buttonsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 6, 6));
    buttonsPanel.add(btnOk);
    buttonsPanel.add(btnCancel);
    htmlOptionsPanel = new HtmlOptionsPanel(this);
    filePanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(),
                QA.loadString("Title_Output_File")));
    htmlOptionsPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(),
                QA.loadString("Title_Html_Options")));
    rootPanel.setLayout(new BorderLayout());
    rootPanel.add(filePanel, BorderLayout.NORTH);
    rootPanel.add(htmlOptionsPanel, BorderLayout.CENTER);
    rootPanel.add(buttonsPanel, BorderLayout.SOUTH);
    lblOutputFile.setLabelFor(fileNamePanel.edFile);
    lblOutputFile.setDisplayedMnemonic(QA.loadString("LblMemonic_OutputFile").charAt(0));
    typeLabel.setLabelFor(cmbOutputType);
    typeLabel.setDisplayedMnemonic(QA.loadString("LblMemonic_OutputType").charAt(0));
    cmbOutputType.addItem(new String(QA.loadString("Cmb_Item_SeparatedByTabs")));
    cmbOutputType.addItem(new String(QA.loadString("Cmb_Item_AlignedWithSpaces")));
    cmbOutputType.addItem(new String(QA.loadString("Cmb_Item_GenerateHtmlFile")));
    cmbOutputType.setSelectedIndex(0);
    cmbOutputType.addItemListener(htmlOptionsPanel);
    QA.winMgr.setupStandardButton(btnOk, "ok");
    btnOk.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent ev){
        fileName =  fileNamePanel.edFile.getText();
        // An empty name stops here before anything is stored or written.
        if (fileName.length() > 0) {
          format = cmbOutputType.getSelectedIndex();
          fileName = addExtIfNeed(fileName, format);
          if (htmlOptionsPanel.chkCopyRes.isSelected()) {
            descrRef = htmlOptionsPanel.edResRef.getText();
            descrDir = htmlOptionsPanel.fpResDir.edFile.getText();
            // Trailing separators are removed because getPluginDescrRef always inserts its own '/'
            // between the reference and the file name.
            if (descrRef.length() > 0) { // trim end slashes
              char lastChar = descrRef.charAt(descrRef.length()-1);
              if (lastChar == File.separatorChar || lastChar == '/')
                descrRef = descrRef.substring(0, descrRef.length()-1);
            }
          } else {
            // A null descrDir makes copyDescriptions do nothing, and a null descrRef makes the
            // HTML keep absolute description file names.
            descrDir = null;
            descrRef = null;
          }
          // Options are stored before exporting, so the entered values are remembered even if the
          // export fails and the dialog stays open.
          optionsKeeper.storeOptions();
          try {
          	Utils.setWaitCursor(rootPanel, true);
            // The dialog closes only on success; on failure process has already shown the error
            // and focus returns to the file name field.
            if (process()) { // Close the dialog here
              Dialog dlg = Utils.getDialog(rootPanel);
              dlg.dispose();
            }
            else {
              // Return back to the dialog
              fileNamePanel.edFile.grabFocus();
            }
          } finally {
            Utils.setWaitCursor(rootPanel, false);
          }
        }
        else {
          TgUtils.showMsgDlg("Output file is not specified.");
        }
      }
    });

    QA.winMgr.setupStandardButton(btnCancel, "cancel");
    btnCancel.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent ev){
        Dialog dlg = Utils.getDialog(rootPanel);
        dlg.dispose();
      }
    });
  }

  private void creator() {
    JDialog dlg = QA.winMgr.createDialog((JComponent)srcTbl);
    dlg.setModal(true);
    dlg.setResizable(true);
    dlg.setTitle(QA.loadString("DlgTitle_ExportTable"));
    createRootPanel();
    fileNamePanel.edFile.setText(fileName);
    // Options are restored after the file name is set, so a remembered file name replaces the
    // default built by runDlg.
    optionsKeeper.restoreOptions();
    // Listeners are attached only after restoring options, so the restored texts do not trigger
    // trySetRef or setStdLoc while the dialog is filled.
    htmlOptionsPanel.setListeners();
    dlg.getContentPane().setLayout(new BorderLayout(2, 2));
    dlg.getContentPane().add(rootPanel, BorderLayout.CENTER);
    dlg.setLocation(new Point(150, 100));
    dlg.pack();
    dlg.show();
  }

  // --------------------------------------------
  /**
   * Returns the "description file" reference for 'plg' plugin.
   * Resolve it as
   * - if 'descrRef' is 'null' then the full description file name is returned
   * - if 'descrRef' is "" (empty string) then only the file name is returned
   * - otherwise the file name is prefixed with 'descrRef + "/"'
   *
   * @param plg plugin object
   * @param descrRef describption folder reference
   *
   */
  public static String getPluginDescrRef(Plugin plg, String descrRef) {
    // A null reference keeps the full stored description path, as is used when resources are not
    // copied.
    if (descrRef == null) // absolute references
      return plg.getDescriptionFileName();
    File file = new File(plg.getDescriptionFileName());
    if (descrRef.length() == 0)
      return file.getName();
    return new StringBuffer(String.valueOf(descrRef)).append('/').
               append(file.getName()).toString();
  }

  // --------------------------------------------
  /**
   * Returns 'true' if the whole table is exported, the GUI is disabled, or the 'row'
   * index is one of the rows selected within the 'srcTbl' object; otherwise 'false'.
   */
  private static boolean isRowProcessable(int row)
  {
    // Without a GUI there is no selection, so every row is exported whatever the scope.
    if(QA.ideMgr.isGUIEnabled()) {
      // Any scope other than SCOPE_WHOLE_TABLE is treated as selected rows only.
      if(scope != SCOPE_WHOLE_TABLE)
        if(!srcTbl.isRowSelected(row)) {
          return false;
        }
      return true;
    }
    else {
      return true;
    }
  }

  // --------------------------------------------
  /**
   *  Export the resulta in a file. If any error occurs return 'false', otherwise 'true'.
   */
  private static boolean process()
  {
    String errMsg = "Error generating report";
    boolean ok = true;
    FileOutputStream out = null;
    try {
      // This creates or overwrites the output file, in its folder made first as the description
      // and image folders are (the proposed <home>/out may not be there yet).
      Utils.mkDir(new File(fileName).getAbsoluteFile().getParentFile());
      out = new FileOutputStream(fileName);

      if(format == FMT_SEP_TABS) {
        writeFileTabs(out);
      }
      else if(format == FMT_ALIGN_SPACES) {
        writeFileAligned(out);
      }
      else { // FMT_GEN_HTML
        writeFileHtml(out, fileName);
      }
    }
    catch(Exception ex) { // open an error info
      Utils.winoutStackTrace(ex);
      errMsg = new StringBuffer().append("Error generating report: \n").
               append((ex.getMessage() == null) ? "" : ex.getMessage()).toString();
      // In GUI-less mode the error only goes to standard output, since no dialog can be shown.
      if(!QA.ideMgr.isGUIEnabled()){
      	System.out.println(errMsg);
      }
      ok = false;
    }
    finally {
      if(out != null) {
        try {
          out.close();
        }
        catch(IOException ex2) {
        }
        out = null;
      }
    }
    if (!ok && QA.ideMgr.isGUIEnabled()) {
        TgUtils.showMsgDlg(errMsg);
    }
    return ok;
  } // process

  // --------------------------------------------
  /**
   * Display the table export dialog and export table contents based on the selection in the dialog
   *
   * param src_tbl table control from which to export data;
   * param file_name file name relative to the "out" folder of the IDE home directory to store the data in
   */

  public static void runDlg(TblResults src_tbl, String file_name, int _scope)
  {
    srcTbl = src_tbl;
    srcModel = src_tbl.getModel();
    scope = _scope;
    format = FMT_SEP_TABS;
    fileName = new StringBuffer(String.valueOf(QA.ideMgr.getHomeDirectory())).append(File.separator).
       append("out").append(File.separator).append(file_name).toString();
    DlgExportTable self = new DlgExportTable();
    self.creator();
  }

  // --------------------------------------------
  /**
   * Export the contents of 'src_tbl' into the file 'file_name' depending on the '_format'
   */
  public static void runGuiless(TblResults src_tbl, String file_name, int _format)
  {
    srcTbl = src_tbl;
    srcModel = src_tbl.getModel();
    // GUI-less export always covers the whole table and never shows the dialog.
    scope = SCOPE_WHOLE_TABLE;
    format = _format;
    fileName = file_name;
    process();
  }

  // --------------------------------------------
  private static void writeFileAligned(FileOutputStream out) throws IOException
  {
    String nl = QA.getNL();
    int rowCnt = srcModel.getRowCount();
    int colCnt = srcTbl.getJTable().getColumnCount();
    int[] maxLens = new int[colCnt]; // the largets sizes of col in #characters
    // Get the maximal length
    for(int tableCol = 0; tableCol < colCnt; tableCol++) { // for each column
      int col = srcTbl.getJTable().convertColumnIndexToModel(tableCol); 
      int maxLen = 0; // the max length so far
      int len = srcModel.getColumnName(col).length(); // includes a column header
      if(len > maxLen)
        maxLen = len;
      for(int row = 0; row < rowCnt; row++) { // for each row
        // Rows skipped here must be the same rows skipped when writing, so that column widths
        // reflect only exported rows.
        if(!isRowProcessable(row)) 
            // omit this row
          continue;
        // This must call getStringValueAt with the same arguments as the writing pass below, or
        // the measured width and the written text can differ and the padding substring goes out of
        // range.
        len = srcTbl.getStringValueAt(row, col, false, null).toString().length();
        if(len > maxLen)
          maxLen = len;
      }
      // maxLens is indexed by model column, not view column; every later read converts the view
      // index the same way before indexing.
      maxLens[col] = maxLen;
    }
    // Get maximal width
    int maxLen = 0;
    for(int tableCol = 0; tableCol < colCnt; tableCol++) { // for each column
      int col = srcTbl.getJTable().convertColumnIndexToModel(tableCol); 
      if(maxLens[col] > maxLen)
        maxLen = maxLens[col];
    }
    // Generate "pad"
    StringBuffer pad = new StringBuffer(maxLen + 2);
    for(int i = 0; i < maxLen; i++)
      pad.append(' ');
    // Write headers
    int numAdded = 0;
    StringBuffer buf = new StringBuffer();
    for(int tableCol = 0; tableCol < colCnt; tableCol++) {
      int col = srcTbl.getJTable().convertColumnIndexToModel(tableCol); 
      if(numAdded > 0)
        buf.append("  ");
      String tmp = srcModel.getColumnName(col);
      tmp = new StringBuffer(String.valueOf(tmp)).
                 append(pad.toString().substring(tmp.length(), maxLens[col])).toString();
      buf.append(tmp);
      numAdded++;
    }
    buf.append(nl);
    buf.append(nl);
    out.write(buf.toString().getBytes());
    // write table data
    for(int row = 0; row < rowCnt; row++) {
      if(!isRowProcessable(row)) {
          // omit this row
        continue;
      }
      // Add each column to the current string padding the columns with spaces
      numAdded = 0;
      buf = new StringBuffer();
      for(int tableCol = 0; tableCol < colCnt; tableCol++) { // for each column
        int col = srcTbl.getJTable().convertColumnIndexToModel(tableCol); 
        if(numAdded > 0)
          buf.append("  ");
        String tmp = srcTbl.getStringValueAt(row, col, false, null).toString();
        tmp = new StringBuffer(String.valueOf(tmp)).
                 append(pad.toString().substring(tmp.length(), maxLens[col])).toString();
        buf.append(tmp);
        numAdded++;
      }
      buf.append(nl); // end of current line
      out.write(buf.toString().getBytes());
    }
  } // writeFileAligned

  // --------------------------------------------
  private static void writeFileHtml(FileOutputStream out, String fileName)
      throws IOException, SecurityException
  {
    String nl = QA.getNL();
    // HTML header
    StringBuffer buf = new StringBuffer();
    buf.append(new StringBuffer("<html>").append(nl).toString());
    buf.append(new StringBuffer("<body>").append(nl).toString());
    buf.append(new StringBuffer("<table border=1 cellpadding=0 cellspacing=0>").
                  append(nl).toString());
    // Write headers
    buf.append(new StringBuffer("<tr>").append(nl).toString());
    int colCnt = srcTbl.getJTable().getColumnCount();
    for(int tableCol = 0; tableCol < colCnt; tableCol++) {
      int col = srcTbl.getJTable().convertColumnIndexToModel(tableCol); 
      buf.append(new StringBuffer("  <td>").
                    append(srcTbl.getColHdrDecoration(col, true, descrRef)).
                    append(srcModel.getColumnName(col)).
                    append(srcTbl.getColHdrDecoration(col, false, descrRef)).
                    append("</td>").append(nl).toString());
    }
    buf.append(new StringBuffer("</tr>").append(nl).toString());
    out.write(buf.toString().getBytes());
    // write table data
    int rowCnt = srcModel.getRowCount();
    for(int row = 0; row < rowCnt; row++) {
      if(!isRowProcessable(row)) {
          // omit this row
        continue;
      }
      buf = new StringBuffer();
      buf.append(new StringBuffer("<tr>").append(nl).toString());
      for(int tableCol = 0; tableCol < colCnt; tableCol++) { // for each column
        int col = srcTbl.getJTable().convertColumnIndexToModel(tableCol); 
        // getTDTag is expected to emit the opening cell tag; only the closing "</td>" is added
        // here.
        buf.append(srcTbl.getTDTag(row, col, descrRef));
        buf.append(new StringBuffer(String.valueOf(srcTbl.getStringValueAt(row, col, true, descrRef))).
                                          append("</td>").append(nl).toString());
      }
      buf.append(new StringBuffer("</tr>").append(nl).toString());
      out.write(buf.toString().getBytes());
    }
    buf = new StringBuffer();
    buf.append(new StringBuffer("</table>").
                  append(nl).toString());
    buf.append(new StringBuffer("</body>").append(nl).toString());
    buf.append(new StringBuffer("</html>").append(nl).toString());
    out.write(buf.toString().getBytes());
    // copy referenced images
    copyHtmlResources(fileName);
    // copy plugin descriptions
    copyDescriptions();
  } // writeFileHtml

  // --------------------------------------------
  private static void writeFileTabs(FileOutputStream out) throws IOException
  {
    String nl = QA.getNL();
    // Write headers
    int numAdded = 0;
    StringBuffer buf = new StringBuffer();
    int colCnt = srcTbl.getJTable().getColumnCount();
    for(int tableCol = 0; tableCol < colCnt; tableCol++) {
      int col = srcTbl.getJTable().convertColumnIndexToModel(tableCol); 
      if(numAdded > 0)
        buf.append('\t');
      buf.append(srcModel.getColumnName(col));
      numAdded++;
    }
    buf.append(nl);
    // Two line breaks leave an empty line between the header row and the data.
    buf.append(nl);
    out.write(buf.toString().getBytes());
    // write table data
    int rowCnt = srcModel.getRowCount();
    for(int row = 0; row < rowCnt; row++) {
      if(!isRowProcessable(row)) {
          // omit this row
        continue;
      }
      // Add each column to the current string separating the columns with tab character
      numAdded = 0;
      buf = new StringBuffer();
      for(int tableCol = 0; tableCol < colCnt; tableCol++) { // for each column
        int col = srcTbl.getJTable().convertColumnIndexToModel(tableCol); 
        if(numAdded > 0)
          buf.append('\t');
        buf.append(srcTbl.getStringValueAt(row, col, false, null));
        numAdded++;
      }
      buf.append(nl); // end of current line
      out.write(buf.toString().getBytes());
    }
  } // writeFileTabs

  /**
   * This inner class stores the last used values for the GUI options in a dialogue and
   * restores them when the dialogue is shown the next time. It also offers methods
   * to apply automatically the default options for certain conditions.
   */
  private class OptionsKeeper
  {
    OptionsKeeper(){}

    /**
     * Return the property key for the control with name "suffix"
     */
    private String getKey(String suffix)
    {
      return new StringBuffer("qa.export.").
                  append(getKeyPrefix()).append(".").append(suffix).toString();
    }

    /**
     * Return the simple class name of the source table, used to find the stored export options.
     */
    private String getKeyPrefix()
    {
      String s = srcTbl.getClass().getName();
      int pos = s.lastIndexOf('.');
      if(pos < 0)
        return s;
      return s.substring(pos + 1);
    }

    /**
     * Restore the last used options.
     */
    void restoreOptions()
    {
      IdeConfigManager cmgr = IdeConfigManagerAccess.getConfigManager();
      IdeConfig cfg = cmgr.getConfig("$default");
      // Keys are scoped by the simple class name of the source table, e.g. "qa.export.TblX.file",
      // so each table kind keeps its own settings.
      String s = ((IPropertiesRO)cfg).getProperty(getKey("file"), "");
      if(!s.equals(""))
        // restore default output file name
        fileNamePanel.edFile.setText(s);
      s = ((IPropertiesRO)cfg).getProperty(getKey("type"), "");
      if(!s.equals("")) {
        // restore the last output type
        cmbOutputType.setSelectedItem(s);
      }
      s = ((IPropertiesRO)cfg).getProperty(getKey("CopyRes"), "false");
      htmlOptionsPanel.chkCopyRes.setSelected(s.equals("true"));
      s = ((IPropertiesRO)cfg).getProperty(getKey("StdLoc"), "true");
      htmlOptionsPanel.chkStdLoc.setSelected(s.equals("true"));
      // The resource folder and reference are restored only when the standard location is off;
      // otherwise they are recomputed from the output file.
      if(!htmlOptionsPanel.chkStdLoc.isSelected()) {
        s = ((IPropertiesRO)cfg).getProperty(getKey("ResDir"), "");
        if(!s.equals("")) {
          // last used resource directory
          htmlOptionsPanel.fpResDir.edFile.setText(s);
        }
        s = ((IPropertiesRO)cfg).getProperty(getKey("ResRef"), "");
        if(!s.equals("")) {
          // last used resource reference
          htmlOptionsPanel.edResRef.setText(s);
        }
      }
      else {
        htmlOptionsPanel.setStdLoc();
      }
      // The HTML options are enabled only for the HTML output type.
      htmlOptionsPanel.setEnabled(cmbOutputType.getSelectedIndex() == FMT_GEN_HTML);
    }

    /**
     * Saves the settings into the IDE properties
     */
    void storeOptions()
    {
      IdeConfigManager cmgr = IdeConfigManagerAccess.getConfigManager();
      IdeConfig cfg = cmgr.getConfig("$default");
      ((IProperties)cfg).putProperty(getKey("type"),(String)cmbOutputType.getSelectedItem());
      ((IProperties)cfg).putProperty(getKey("file"), fileNamePanel.edFile.getText());
      ((IProperties)cfg).putProperty(getKey("CopyRes"),
                        String.valueOf(htmlOptionsPanel.chkCopyRes.isSelected()));
      ((IProperties)cfg).putProperty(getKey("StdLoc"),
                        String.valueOf(htmlOptionsPanel.chkStdLoc.isSelected()));
      // With the standard location on, folder and reference are derived, so they are not saved.
      if(!htmlOptionsPanel.chkStdLoc.isSelected()) {
        ((IProperties)cfg).putProperty(getKey("ResDir"), htmlOptionsPanel.fpResDir.edFile.getText());
        ((IProperties)cfg).putProperty(getKey("ResRef"), htmlOptionsPanel.edResRef.getText());
      }
    }
  } // OptionsKeeper

  // ----------------------------------------------------------------------
  abstract static class MyTextEventListener implements DocumentListener 
  {
    public void changedUpdate(DocumentEvent e){
      update(e);
    }

    public void insertUpdate(DocumentEvent e){
      update(e);
    }

    public void removeUpdate(DocumentEvent e){
      update(e);
    }

    protected abstract void update(DocumentEvent e);

  } // MyTextEventListener

  // ----------------------------------------------------------------------
  static class FileNamePanel extends JPanel implements ActionListener, AncestorListener
  {
    public JTextField edFile; // file name edit control
    public JButton btnChoose; // button for choosing a file
    public String defaultDir = new StringBuffer(String.valueOf(QA.ideMgr.getHomeDirectory())).
                                  append(File.separator).append("out").toString(); // start dir
    public String fileName = "";
    public int selectionMode = JFileChooser.FILES_ONLY;
    public int dialogType = JFileChooser.SAVE_DIALOG;

    public FileNamePanel()
    {
      edFile = new JTextField("",40);
      btnChoose = new JButton("...");
      setLayout(new BorderLayout());
      add(edFile, BorderLayout.CENTER);
      add(btnChoose, BorderLayout.EAST);
      btnChoose.addActionListener(this);
      addAncestorListener(this);
    }

    public void actionPerformed(ActionEvent ev){
      File dir = getDir();
      IdeFileChooser fc = QA.winMgr.createFileChooser(dir.getAbsolutePath());
      fc.setCurrentDirectory(dir);
      if (!dirOnly()) {
        fc.setSelectedFile(new File(edFile.getText()));
      }
      fc.setDialogType(dialogType);
      if (dirOnly()) {
        fc.setDialogTitle(QA.loadString("DlgTitle_SpecifyDirectory"));
      } else {
        fc.setDialogTitle(QA.loadString("DlgTitle_SpecifyFileName"));
      }
      new DlgExportTableFileFilter(this);
      fc.setFileSelectionMode(selectionMode);
      int result = fc.showDialog(btnChoose);
      if(result == JFileChooser.APPROVE_OPTION) {
        File file = fc.getSelectedFile();
        if (file != null) {
          fileName = file.getPath();
          edFile.setText(fileName);
        }
      }
    }

    public void ancestorAdded(AncestorEvent event){
      Dimension sz = edFile.getPreferredSize();
      // The choose button is made square, as tall as the text field.
      sz.width = sz.height;
      btnChoose.setPreferredSize(sz);
      btnChoose.setMaximumSize(sz);
    }

    public void ancestorMoved(AncestorEvent event){
    }

    public void ancestorRemoved(AncestorEvent event){
    }

    final boolean dirOnly() {return selectionMode == JFileChooser.DIRECTORIES_ONLY;}


    protected File getDir(){
      // An empty field starts the chooser in the default folder.
      if (!edFile.getText().equals("")) {
        File file = new File(edFile.getText());
        if (file.isDirectory()) {
          return file;
        }
        File parent = file.getAbsoluteFile().getParentFile();
        // A file whose parent folder does not exist falls back to the default folder.
        if (parent.exists()) {
          return parent;
        }
      }
      return new File(defaultDir);
    }

    public void setEnabled(boolean enabled){
      edFile.setEnabled(enabled);
      btnChoose.setEnabled(enabled);
      super.setEnabled(enabled);
    }

  } // FileNamePanel

  // ----------------------------------------------------------------------
  static class HtmlOptionsPanel extends JPanel implements ItemListener
  {
    final DlgExportTable owner;
    public JCheckBox chkCopyRes;
    public JCheckBox chkStdLoc;
    public JLabel lblResDir;
    public FileNamePanel fpResDir;
    public JLabel lblResRef;
    public JTextField edResRef;

    HtmlOptionsPanel(DlgExportTable owner){
      this.owner  = owner;
      chkCopyRes = new JCheckBox(QA.loadString("Lbl_CopyDescr"));
      chkCopyRes.addItemListener(this);
      chkStdLoc = new JCheckBox(QA.loadString("Lbl_StdLocation"));
      chkStdLoc.addItemListener(this);
      lblResDir = new JLabel(QA.loadString("Lbl_DestDir"));
      fpResDir = new FileNamePanel();
      fpResDir.selectionMode = JFileChooser.DIRECTORIES_ONLY;
      fpResDir.dialogType = JFileChooser.OPEN_DIALOG;

      lblResRef = new JLabel(QA.loadString("Lbl_HtmlRef"));
      edResRef = new JTextField("",50);

      setLayout(new GridBagLayout());
      GridBagConstraints c = new GridBagConstraints();
      c.gridx = 0;
      c.gridy = 0;
      c.gridheight = 1;
      c.gridwidth  = 1;
      c.weightx = 0.0D;
      c.weighty = 0.0D;
      c.anchor = GridBagConstraints.WEST;
      c.fill = GridBagConstraints.HORIZONTAL;
      c.insets = new Insets(0, 6, 3, 3);
      c.ipadx = 0;
      c.ipady = 0;
      add(chkCopyRes, c);
      c.gridx = 1;
      c.weightx = 0.0D;
      add(chkStdLoc, c);
      c.gridy = 1;
      c.gridx = 0;
      c.weightx = 0.0D;
      add(lblResDir, c);
      c.gridx = 1;
      c.weightx = 0.2D;
      c.gridwidth  = 1;
      add(fpResDir, c);
      c.gridy = 2;
      c.gridx = 0;
      c.weightx = 0.0D;
      add(lblResRef, c);
      c.gridx = 1;
      c.weightx = 0.2D;
      add(edResRef, c);

      chkCopyRes.setMnemonic(QA.loadString("LblMemonic_CopyRes").charAt(0));
      chkStdLoc.setMnemonic(QA.loadString("LblMemonic_StdLocation").charAt(0));
      lblResDir.setLabelFor(fpResDir.edFile);
      lblResDir.setDisplayedMnemonic(QA.loadString("LblMemonic_DestDir").charAt(0));
      lblResRef.setLabelFor(edResRef);
      lblResRef.setDisplayedMnemonic(QA.loadString("LblMemonic_ResRef").charAt(0));
    }

  /*
  * This method is called every time user changes the destination folder that the
  * plugin description files should be copied into. Based on that change, change the
  * reference to the description folder within the generated
  * html file (i.e. edResRef).
  */
    public void destDirChanged(DocumentEvent e){
      trySetRef();
    }

    private File getOutputDir(){
      File outputFile = new File(owner.fileNamePanel.edFile.getText());
      return outputFile.getAbsoluteFile().getParentFile();
    }

    public void itemStateChanged(ItemEvent e){
      // The html options are only available for the html output type
      setEnabled(owner.cmbOutputType.getSelectedIndex() == FMT_GEN_HTML);
      // Ticking the standard location at once resets folder and reference; unticking keeps the
      // current values.
      if (e.getSource() == chkStdLoc && chkStdLoc.isSelected()) {
        setStdLoc();
        trySetRef();
      }
    }
    
/*
* This method is called every time user changes the output file name. Based
* on that change - change the default reference to the description folder witin the generated
* html file (i.e. edResRef).
*/
    public void outputFileChanged(DocumentEvent e){
      // With the standard location on, the resource folder follows the output file; otherwise only
      // the reference is recomputed against the new output folder.
      if (chkStdLoc.isSelected()) {
        setStdLoc();
      } else {
        trySetRef();
      }
    }
     
/*
* This method is called when the user changes the reference to the description folder
* within the generated html file.
*/
    public void resRefChanged(DocumentEvent e){
    }
    
    public void setEnabled(boolean enabled){
      super.setEnabled(enabled);
      chkCopyRes.setEnabled(enabled);
      if (enabled) {
        // When enabled, the inner controls still depend on the copy checkbox, and folder and
        // reference fields also need the standard location to be off.
        enabled = chkCopyRes.isSelected();
      }
      chkStdLoc.setEnabled(enabled);
      lblResDir.setEnabled(enabled && !chkStdLoc.isSelected());
      fpResDir.setEnabled(enabled && !chkStdLoc.isSelected());
      lblResRef.setEnabled(enabled && !chkStdLoc.isSelected());
      edResRef.setEnabled(enabled && !chkStdLoc.isSelected());
    }
    
    public void setListeners(){
      fpResDir.edFile.getDocument().addDocumentListener(new DlgExportTableResDirListener(this));
      edResRef.getDocument().addDocumentListener(new DlgExportTableResRefListener(this));
      owner.fileNamePanel.edFile.getDocument().addDocumentListener(new DlgExportTableOutputFileListener(this));
    }
    
    // --------------------------------------------
    /**
     * Sets the plugin destination directory and ref to "descriptions" located next to
     * the export html file
     */
    public void setStdLoc() {
      File outputDir = getOutputDir();
      File resDir = new File(outputDir, "descriptions");
      // Setting this text fires the document listener on the directory field, which runs
      // trySetRef; the explicit reference set next then overrides what trySetRef computed.
      fpResDir.edFile.setText(resDir.getAbsolutePath()); // dlg listener calls trySetRef()
      edResRef.setText("descriptions");
    }
    
    /**
      * Sets the resource reference to the path of the resource destination directory
      * relative to the directory of the output file, if it lies within that directory.
      */
    public void trySetRef() {
      File outputDir = getOutputDir();
      // A path with no parent gives no reference to compute.
      if(outputDir == null)
        return;
      String strOutputDir = outputDir.getAbsolutePath();
      File resDir = new File(fpResDir.edFile.getText());
      String strResDir = resDir.getAbsolutePath();
      // Equal paths mean the resources sit next to the HTML file, so the reference becomes empty
      // and getPluginDescrRef then yields the bare file name.
      if(Utils.isFileSystemCaseSensitive())
      {
        if(strOutputDir.equals(strResDir))
        {
          edResRef.setText("");
          return;
        }
      }
      else {
        if(strOutputDir.equalsIgnoreCase(strResDir))
        {
          edResRef.setText("");
          return;
        }
      }
      boolean starts;
      if(Utils.isFileSystemCaseSensitive())
        starts = strResDir.startsWith(strOutputDir);
      else
        starts = strResDir.toUpperCase().startsWith(strOutputDir.toUpperCase());
      if(starts) {
        int len = strOutputDir.length();
        // A root directory such as "/" already ends with the separator; dropping it keeps the
        // check below looking at the separator right after the prefix.
        if(strOutputDir.charAt(len - 1) == File.separatorChar)
          len--;
        // A resource path no longer than the output path, after the separator was dropped, has no
        // relative part, so the reference is left unchanged.
        if(len >= strResDir.length())
          return;
        // This test rejects sibling folders that merely share a prefix, e.g. output "/a/out" and
        // resources "/a/outer" give no reference.
        if(strResDir.charAt(len) == File.separatorChar) {
          String ref = strResDir.substring(len + 1);
          // HTML references use '/', so platform separators are converted: "descriptions\img"
          // becomes "descriptions/img".
          ref = ref.replace(File.separatorChar, '/');
          edResRef.setText(ref);
        }
      }
    } // trySetRef
  } // HtmlOptionsPanel
  
}
