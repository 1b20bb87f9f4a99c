/*
 * A Swing tab of the template properties dialog that edits the report description, the title
 * expression, header and footer visibility, the paper format, page size, margins and orientation.
 * The constructor builds every control from the template properties and the DTD, showing sizes in
 * millimetres or inches depending on dtd.useMM, and then stacks the panels vertically. canClose
 * checks the title expression and the page geometry, converted to points, before the dialog may
 * close. done writes the edited values back in points to TmplProperties and the DTD hidden flags.
 * Paper type and orientation events rewrite the size fields, and the flags settextprocess and
 * setidxprocess suppress reactions while they are set.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.templatemanager.TmplProperties;
import com.cyrenia.modules.gendoc.utils.MiscUtils;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

class PrjOptions1DlgTab extends DTDPropDlgTab implements ActionListener, UndoableEditListener{
  private DTD			dtd;
  /**
   * Rightmost extent of the template's controls, read once in the constructor; canClose compares
   * it directly with the printable width in points.
   */
  private double maxRight;

  private JCheckBox   chkRpHeader;
  private JCheckBox   chkRpFooter;
  private JCheckBox   chkPgHeader;
  private JCheckBox   chkPgFooter;
  private JTextField  tfPgWidth;
  private JTextField  tfPgHeight;
  private JTextField  tfPgLeft;
  private JTextField  tfPgRight;
  private JTextField  tfPgTop;
  private JTextField  tfPgBottom;

  private JComboBox paperTypeCmb;
  private JRadioButton portrait, landscape;
  /**
   * True only while paperTypeChanged fills the size fields itself, so undoableEditHappened ignores
   * those edits.
   */
  private boolean settextprocess;
  private boolean setidxprocess;
  /**
   * Last orientation the fields were laid out for; lets actionPerformed swap values only on a real
   * change of orientation.
   */
  private boolean wasPortrait;

  private JTextField  tfDescr;
  private JTextField  tfTitleExpr;

  private TitledBorder bordPageSize;
  private TitledBorder bordPageMarg;

  private boolean oldMm;

  public static final String S_PAGE_SIZE    = "Page Size ";
  public static final String S_PAGE_MARG    = "Page Margins ";
  public static final String S_MM	          = "(mm)";
  public static final String S_INCH		      = "(in.)";

  // 50 mm in points
  private static double MINIMAL_PAGE_WIDTH  = 141.73228346456693;
  /**
   * Both minima are also applied to the printable area, page size minus margins, in canClose.
   */
  private static double MINIMAL_PAGE_HEIGHT = 141.73228346456693;

  /**
   * Each entry holds a format code, a display name, portrait width and height in inches, then in
   * millimetres. The user entry with code 0 must stay last, because the do-while in createControls
   * stops only when it reaches code 0.
   */
  private PaperFormatInfo[] paperTypes = {
      new PaperFormatInfo(1, " Letter ",8.5d, 11d,   215.9d, 279.4d),
      new PaperFormatInfo(5, " Legal ", 8.5d, 14d,   215.9d, 355.6d),
      new PaperFormatInfo(9, " A4 ",    8.27d,11.69d,210,297),
      new PaperFormatInfo(8, " A3 ",   11.69d,16.54d,297,420),
      new PaperFormatInfo(0, " User ",  0,0,0,0)
  };


  public PrjOptions1DlgTab(DTD dtd) {
    this.dtd = dtd;
    // Must run before the panel builders below, which add the fields and buttons that
    // createControls creates.
    createControls();

    maxRight = dtd.getMaxCtrlRight();

    JPanel pan;
    GridBagLayout gb0 = new GridBagLayout();
    GridBagConstraints cs0 = new GridBagConstraints();
    setLayout(gb0);
    // HORIZONTAL fill with REMAINDER puts each panel on its own full-width row.
    cs0.fill = cs0.HORIZONTAL;
    cs0.gridwidth = cs0.REMAINDER;
    cs0.weightx = 1.0d;

    TmplProperties tp = dtd.tmplManager.getTmplProperties();
    tfDescr = new JTextField(tp.description,32);
    pan = new JPanel(new BorderLayout(2,2));
    pan.add(tfDescr,BorderLayout.CENTER);
    pan.add(new JLabel("Description:",SwingConstants.RIGHT),BorderLayout.WEST);
    cs0.insets = new Insets(6,2,2,2);
    gb0.setConstraints(pan,cs0);
    add(pan);

    cs0.insets = new Insets(0,0,0,0);
    // Created here because createTitlePanel places this field and does not create it.
    tfTitleExpr = new JTextField(tp.titleExpression);
    pan = createTitlePanel();
    gb0.setConstraints(pan,cs0);
    add(pan);

    pan = createHdrFtrPanel();
    gb0.setConstraints(pan,cs0);
    add(pan);

    pan = createPgSizePanel();
    gb0.setConstraints(pan,cs0);
    add(pan);
    pan = createPgMargPanel();
    gb0.setConstraints(pan,cs0);
    add(pan);
    pan = createPgOrientPanel();
    gb0.setConstraints(pan,cs0);
    add(pan);

    JLabel lbl = new JLabel(" ");
    // The blank label takes all extra vertical space, so the panels stay at the top. weighty is
    // reset so later rows do not stretch.
    cs0.weighty = 1.0f;
    gb0.setConstraints(lbl,cs0);
    add(lbl);
    cs0.weighty = 0.0f;

  }

  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    if ( source == paperTypeCmb ){
      // When setidxprocess is set, combo events are ignored and the size fields are left
      // unchanged.
      if( setidxprocess )
        return;
      paperTypeChanged();
    } else if( source == portrait || source == landscape ){
      // A radio button also fires when the user clicks the one already selected, so values are
      // swapped only if the selection differs from wasPortrait.
      if( portrait.isSelected() == wasPortrait ) return;
      wasPortrait = portrait.isSelected();
      // switch height & width
      String width = tfPgWidth.getText();
      String height = tfPgHeight.getText();
      String left = tfPgLeft.getText();
      String top = tfPgTop.getText();
      String right = tfPgRight.getText();
      String bottom = tfPgBottom.getText();
      // Width and height trade places, and the margins rotate one step. For example, left 10, top
      // 20, right 30, bottom 40 becomes left 20, top 30, right 40, bottom 10.
      tfPgWidth.setText(height);
      tfPgHeight.setText(width);
      tfPgLeft.setText(top);
      tfPgTop.setText(right);
      tfPgRight.setText(bottom);
      tfPgBottom.setText(left);
    }
  }

	public boolean canClose() {
    final String FAILED_TITLE = "Wrong Report Title expression";
    String errMsg;

    String title = tfTitleExpr.getText();
    // A blank title expression is accepted without being checked; a non-null result from
    // checkExpression is treated as the error text.
    if( title.trim().length() != 0 ){
      errMsg = MiscUtils.checkExpression(title,String.class,FAILED_TITLE);
      if( errMsg != null ){
        selectMe();
        tfTitleExpr.requestFocus();
        MiscUtils.showErrorMessage(this,"Template Designer",errMsg);
        return false;
      }
    }

    String err_msg = "";
    double width = 0;
    double height = 0;
    double left = 0;
    double right = 0;
    double top = 0;
    double bottom = 0;

    // getDbl yields 0 for an empty field and -1 for unparsable text, so bad input fails the
    // negative-margin or minimum-size checks below.
    width = getDbl(tfPgWidth);
    height = getDbl(tfPgHeight);
    left = getDbl(tfPgLeft);
    top = getDbl(tfPgTop);
    right = getDbl(tfPgRight);
    bottom = getDbl(tfPgBottom);
    if (dtd.useMM){
      width = MiscUtils.mm2pt(width);
      height = MiscUtils.mm2pt(height);
      left = MiscUtils.mm2pt(left);
      top = MiscUtils.mm2pt(top);
      right = MiscUtils.mm2pt(right);
      bottom = MiscUtils.mm2pt(bottom);
    } else {
      width = MiscUtils.inch2pt(width);
      height = MiscUtils.inch2pt(height);
      left = MiscUtils.inch2pt(left);
      top = MiscUtils.inch2pt(top);
      right = MiscUtils.inch2pt(right);
      bottom = MiscUtils.inch2pt(bottom);
    }

    // Each check fills err_msg only while it is still empty, so just the first failure, in this
    // order, is reported.
    if (left < 0 && err_msg.length() == 0) err_msg = "left margin";
    if (top < 0 && err_msg.length() == 0) err_msg = "top margin";
    if (right < 0 && err_msg.length() == 0) err_msg = "right margin";
    if (bottom < 0 && err_msg.length() == 0) err_msg = "bottom margin";

    if (width < MINIMAL_PAGE_WIDTH && err_msg.length() == 0)
      err_msg = "page width";
    if (height < MINIMAL_PAGE_HEIGHT && err_msg.length() == 0)
      err_msg = "page height";

    // The "Wrong value of" prefix applies only to the field checks above; the area and control
    // checks below set complete sentences.
    if (err_msg.length() > 0)
      err_msg = "Wrong value of " + err_msg;

    // Printable width in points. For example, a 210 mm page with 90 mm left and right margins
    // leaves about 30 mm, which is under the 50 mm minimum.
    double cx = width - left - right;
    if (cx < MINIMAL_PAGE_WIDTH && err_msg.length() == 0)
      err_msg = "Horizontal page margins exceed page width";
    double cy = height - top - bottom;
    if (cy < MINIMAL_PAGE_HEIGHT && err_msg.length() == 0)
      err_msg = "Vertical page margins exceed page height";

    // The controls' extent is compared with the printable width, not with the page width.
    if( (maxRight	> cx) && err_msg.length() == 0 )
      err_msg = "Some template's controls get out of the page width";

    // A geometry problem is only a warning: OK still lets the dialog close with these values,
    // while Cancel or dismissing the dialog keeps it open.
    if (err_msg.length() > 0){
      selectMe();
      int res = JOptionPane.showConfirmDialog(this,err_msg,"Warning",
            JOptionPane.OK_CANCEL_OPTION,JOptionPane.WARNING_MESSAGE);
      if ( res != JOptionPane.OK_OPTION) return false;
    }
    return true;
  }

  public void createControls() {
    // A band's box is checked only when the band exists and is not hidden.
    chkRpHeader = new JCheckBox(" Report Header",
                    (dtd.rpHeader != null && !dtd.hiddenRpHeader));
    chkRpFooter = new JCheckBox(" Report Footer",
                    (dtd.rpFooter != null && !dtd.hiddenRpFooter));
    chkPgHeader = new JCheckBox(" Page Header",
                    (dtd.pgHeader != null && !dtd.hiddenPgHeader));
    chkPgFooter = new JCheckBox(" Page Footer",
                    (dtd.pgFooter != null && !dtd.hiddenPgFooter));

    PaperFormatInfo curPaperType = null;
    TmplProperties tp = dtd.tmplManager.getTmplProperties();
    paperTypeCmb = new JComboBox();
    int i = 0;
    PaperFormatInfo paperType;
    // the list ends with the user-defined format (code 0)
    do{
      paperType = paperTypes[i++];
      paperTypeCmb.addItem(paperType);
      // Adds all formats and remembers the one whose code matches the stored format. If no code
      // matches, paperType still holds the last entry afterwards, so the user format is selected.
      if( paperType.formatCode == tp.paperFormat )
        curPaperType = paperType;
    } while( paperType.formatCode != 0 );
    if( curPaperType == null ) curPaperType = paperType;
    paperTypeCmb.setSelectedItem(curPaperType);
    // The listener is added after setSelectedItem, so the initial selection does not trigger
    // paperTypeChanged.
    paperTypeCmb.addActionListener(this);
    double pageWidth,pageHeight;
    // A known format takes its size from the table in the display unit. The user format converts
    // the stored point values, rounded to 2 decimals for mm or 3 for inches.
    if( curPaperType.formatCode != 0 ){
      if( dtd.useMM ){
        pageWidth = curPaperType.widthMM;
        pageHeight = curPaperType.heightMM;
      } else {
        pageWidth = curPaperType.widthIN;
        pageHeight = curPaperType.heightIN;
      }
      // landscape
      if( tp.pageOrient == 1 ){
        double tmp = pageWidth; pageWidth = pageHeight; pageHeight = tmp;
      }
    } else {
      if( dtd.useMM ){
        pageWidth = DTDUtils.round(MiscUtils.pt2mm(tp.pageWidth),2);
        pageHeight= DTDUtils.round(MiscUtils.pt2mm(tp.pageHeight),2);
      } else {
        pageWidth = DTDUtils.round(MiscUtils.pt2inch(tp.pageWidth),3);
        pageHeight= DTDUtils.round(MiscUtils.pt2inch(tp.pageHeight),3);
      }
    }
    tfPgWidth = new JTextField(doub2str(pageWidth),8);
    tfPgHeight = new JTextField(doub2str(pageHeight),8);
    double leftMargin,rightMargin,topMargin,bottomMargin;
    // Margins are always taken from the stored point values, with the same rounding as the user
    // page size.
    if( dtd.useMM ){
      leftMargin = DTDUtils.round(MiscUtils.pt2mm(tp.leftMargin),2);
      rightMargin = DTDUtils.round(MiscUtils.pt2mm(tp.rightMargin),2);
      topMargin = DTDUtils.round(MiscUtils.pt2mm(tp.topMargin),2);
      bottomMargin = DTDUtils.round(MiscUtils.pt2mm(tp.bottomMargin),2);
    } else {
      leftMargin = DTDUtils.round(MiscUtils.pt2inch(tp.leftMargin),3);
      rightMargin = DTDUtils.round(MiscUtils.pt2inch(tp.rightMargin),3);
      topMargin = DTDUtils.round(MiscUtils.pt2inch(tp.topMargin),3);
      bottomMargin = DTDUtils.round(MiscUtils.pt2inch(tp.bottomMargin),3);
    }
    tfPgLeft = new JTextField(doub2str(leftMargin),8);
    tfPgRight = new JTextField(doub2str(rightMargin),8);
    tfPgTop = new JTextField(doub2str(topMargin),8);
    tfPgBottom = new JTextField(doub2str(bottomMargin),8);

    // If pageOrient is neither 0 nor 1, neither button starts selected and wasPortrait starts
    // false.
    portrait = new JRadioButton(" Portrait ",tp.pageOrient == 0);
    landscape = new JRadioButton(" Landscape ",tp.pageOrient == 1);
    wasPortrait = portrait.isSelected();
    ButtonGroup group = new ButtonGroup();
    group.add(portrait);
    group.add(landscape);
    portrait.addActionListener(this);
    landscape.addActionListener(this);
    // Only edits to the width and height fields are forwarded to onEditPageSize; margin edits are
    // not.
    tfPgWidth.getDocument().addUndoableEditListener(this);
    tfPgHeight.getDocument().addUndoableEditListener(this);
  }

  /**
   * Lays out two rows, headers then footers, each ending in an empty REMAINDER label that takes
   * the spare width so the check boxes stay at the left.
   */
  public JPanel createHdrFtrPanel(){
    JPanel pan = new JPanel();
    TitledBorder bord = new TitledBorder(MiscUtils.createOutlineBorder(pan),"Headers/Footers");
    pan.setBorder(bord);

    GridBagLayout gb = new GridBagLayout();
    GridBagConstraints cs = new GridBagConstraints();
    pan.setLayout(gb);
    cs.fill = cs.HORIZONTAL;
    cs.insets = new Insets(0,2,0,2);
    cs.gridwidth = 1;

    gb.setConstraints(chkRpHeader,cs);
    pan.add(chkRpHeader);
    cs.gridwidth = 1;
    gb.setConstraints(chkPgHeader,cs);
    pan.add(chkPgHeader);
    JLabel lbl = new JLabel("");
    cs.gridwidth = cs.REMAINDER;
    cs.weightx = 1.0d;
    gb.setConstraints(lbl,cs);
    pan.add(lbl);
    cs.weightx = 0.0d;
    cs.gridwidth = 1;
    gb.setConstraints(chkRpFooter,cs);
    pan.add(chkRpFooter);
    cs.gridwidth = 1;
    gb.setConstraints(chkPgFooter,cs);
    pan.add(chkPgFooter);
    lbl = new JLabel("");
    cs.gridwidth = cs.REMAINDER;
    cs.weightx = 1.0d;
    gb.setConstraints(lbl,cs);
    pan.add(lbl);
    cs.weightx = 0.0d;

    return pan;
  }

  /**
   * The unit in the border title is fixed when the panel is built from dtd.useMM. Left and Right
   * share the first row, Top and Bottom the second.
   */
  public JPanel createPgMargPanel(){
    JPanel pan = new JPanel();
    bordPageMarg =
      new TitledBorder(MiscUtils.createOutlineBorder(pan),
        new StringBuffer().append(S_PAGE_MARG).append(dtd.useMM ? S_MM : S_INCH).toString());
    pan.setBorder(bordPageMarg);

    GridBagLayout gb = new GridBagLayout();
    GridBagConstraints cs = new GridBagConstraints();
    pan.setLayout(gb);
    cs.fill = cs.HORIZONTAL;
    cs.insets = new Insets(2,2,2,2);

    JLabel lbl = new JLabel("Left:",SwingConstants.LEFT);
    gb.setConstraints(lbl,cs);
    pan.add(lbl);
    gb.setConstraints(tfPgLeft,cs);
    pan.add(tfPgLeft);

    lbl = new JLabel("Right:",SwingConstants.LEFT);
    gb.setConstraints(lbl,cs);
    pan.add(lbl);
    gb.setConstraints(tfPgRight,cs);
    pan.add(tfPgRight);

    lbl = new JLabel("");
    cs.gridwidth = cs.REMAINDER;
    cs.weightx = 1.0d;
    gb.setConstraints(lbl,cs);
    pan.add(lbl);

    cs.weightx = 0.0d;
    cs.gridwidth = 1;
    lbl = new JLabel("Top:",SwingConstants.LEFT);
    gb.setConstraints(lbl,cs);
    pan.add(lbl);
    gb.setConstraints(tfPgTop,cs);
    pan.add(tfPgTop);

    lbl = new JLabel("Bottom:",SwingConstants.LEFT);
    gb.setConstraints(lbl,cs);
    pan.add(lbl);
    gb.setConstraints(tfPgBottom,cs);
    pan.add(tfPgBottom);

    lbl = new JLabel("");
    cs.gridwidth = cs.REMAINDER;
    cs.weightx = 1.0d;
    gb.setConstraints(lbl,cs);
    pan.add(lbl);
    cs.weightx = 0.0d;

    return pan;
  }

  /**
   * Both radio buttons sit on one row, followed by a stretching blank label.
   */
  public JPanel createPgOrientPanel(){
    JPanel pan = new JPanel();
    TitledBorder bord = new TitledBorder(MiscUtils.createOutlineBorder(pan),"Page Orientation");
    pan.setBorder(bord);

    GridBagLayout gb = new GridBagLayout();
    GridBagConstraints cs = new GridBagConstraints();
    pan.setLayout(gb);
    cs.fill = cs.HORIZONTAL;
    cs.insets = new Insets(0,2,0,2);

    gb.setConstraints(portrait,cs);
    pan.add(portrait);

    gb.setConstraints(landscape,cs);
    pan.add(landscape);

    JLabel lbl = new JLabel("");
    cs.gridwidth = cs.REMAINDER;
    cs.weightx = 1.0d;
    gb.setConstraints(lbl,cs);
    pan.add(lbl);

    cs.weightx = 0.0d;
    cs.gridwidth = 1;

    return pan;
  }

  /**
   * The first row holds the type label, the combo, a spacer, then Width. On the second row a blank
   * label spans those three cells, so Height lines up under Width.
   */
  public JPanel createPgSizePanel(){
    JPanel pan = new JPanel();
    bordPageSize = new TitledBorder(MiscUtils.createOutlineBorder(pan),
        new StringBuffer().append(S_PAGE_SIZE).append(dtd.useMM ? S_MM : S_INCH).toString());
    pan.setBorder(bordPageSize);

    GridBagLayout gb = new GridBagLayout();
    GridBagConstraints cs = new GridBagConstraints();
    pan.setLayout(gb);
    cs.fill = cs.HORIZONTAL;
    cs.insets = new Insets(1,2,1,0);

    JLabel lbl = new JLabel("Page Type:",SwingConstants.LEFT);
    gb.setConstraints(lbl,cs);
    pan.add(lbl);
    gb.setConstraints(paperTypeCmb,cs);
    pan.add(paperTypeCmb);

    lbl = new JLabel("  ");
    cs.weightx = 0d;
    cs.gridwidth = 1;
    gb.setConstraints(lbl,cs);
    pan.add(lbl);
    cs.weightx = 0d;
    cs.gridwidth = 1;

    lbl = new JLabel("Width:",SwingConstants.LEFT);
    gb.setConstraints(lbl,cs);
    pan.add(lbl);
    gb.setConstraints(tfPgWidth,cs);
    pan.add(tfPgWidth);

    lbl = new JLabel("");
    cs.gridwidth = cs.REMAINDER;
    cs.weightx = 1.0d;
    gb.setConstraints(lbl,cs);
    pan.add(lbl);

    lbl = new JLabel("");
    cs.weightx = 0.0d;
    cs.gridwidth = 3;
    gb.setConstraints(lbl,cs);
    pan.add(lbl);
    cs.weightx = 0.0d;
    cs.gridwidth = 1;

    lbl = new JLabel("Height:",SwingConstants.LEFT);
    gb.setConstraints(lbl,cs);
    pan.add(lbl);
    gb.setConstraints(tfPgHeight,cs);
    pan.add(tfPgHeight);

    lbl = new JLabel("");
    cs.gridwidth = cs.REMAINDER;
    cs.weightx = 1.0d;
    gb.setConstraints(lbl,cs);
    pan.add(lbl);

    return pan;
  }

  public JPanel createTitlePanel(){
    JPanel pan = new JPanel(new BorderLayout(0,0));
    TitledBorder bord =
      new TitledBorder(MiscUtils.createOutlineBorder(pan),"Report Title Expression");
    pan.setBorder(bord);
    pan.add(tfTitleExpr,BorderLayout.CENTER);
    return pan;
  }

  /**
   * Stores the fields without validating them, so an unparsable field is saved as -1 converted to
   * points and an empty one as 0.
   */
  public void done() {
    TmplProperties tp = dtd.tmplManager.getTmplProperties();

    int idx = paperTypeCmb.getSelectedIndex();
    // With no selection the format is stored as 0, the user-defined code.
    if( idx >= 0 ){
      PaperFormatInfo paperType = (PaperFormatInfo)paperTypeCmb.getItemAt(idx);
      tp.paperFormat = paperType.formatCode;
    } else
      tp.paperFormat = 0;

    double width = getDbl(tfPgWidth);
    double height = getDbl(tfPgHeight);
    double left = getDbl(tfPgLeft);
    double top = getDbl(tfPgTop);
    double right = getDbl(tfPgRight);
    double bottom = getDbl(tfPgBottom);
    if (dtd.useMM){
      tp.pageWidth = MiscUtils.mm2pt(width);              // konversia v pointy
      tp.pageHeight = MiscUtils.mm2pt(height);
      tp.leftMargin = MiscUtils.mm2pt(left);
      tp.topMargin = MiscUtils.mm2pt(top);
      tp.rightMargin = MiscUtils.mm2pt(right);
      tp.bottomMargin = MiscUtils.mm2pt(bottom);
    } else {
      tp.pageWidth = MiscUtils.inch2pt(width);              // konversia v pointy
      tp.pageHeight = MiscUtils.inch2pt(height);
      tp.leftMargin = MiscUtils.inch2pt(left);
      tp.topMargin = MiscUtils.inch2pt(top);
      tp.rightMargin = MiscUtils.inch2pt(right);
      tp.bottomMargin = MiscUtils.inch2pt(bottom);
    }

    tp.description = tfDescr.getText();
    // The title expression is trimmed before it is stored; the description is stored as typed.
    tp.titleExpression = tfTitleExpr.getText().trim();

    // 0 = portrait, 1 = landscape
    tp.pageOrient =	portrait.isSelected() ? 0 : 1;

    // The hidden flags are the inverse of the check boxes and are set before applyPageWidth and
    // touchProject are called.
    dtd.hiddenRpHeader = !chkRpHeader.isSelected();
    dtd.hiddenRpFooter = !chkRpFooter.isSelected();
    dtd.hiddenPgHeader = !chkPgHeader.isSelected();
    dtd.hiddenPgFooter = !chkPgFooter.isSelected();
    dtd.applyPageWidth();

    dtd.touchProject();
  }

  /**
   * Drops a trailing ".0" so whole values show as integers. For example, 210.0 becomes "210" while
   * 8.5 stays "8.5".
   */
  private String doub2str(double d){
    String s = String.valueOf(d);
    if( s.endsWith(".0") )
      s = s.substring(0,s.length() - 2);
    return s;
  }

  /**
   * Negative numbers pass through unchanged. Double.valueOf trims surrounding whitespace, so a
   * field holding only spaces is unparsable and yields -1.
   */
  private double getDbl(JTextField tf){
    String str = tf.getText();
    double d = 0;
		if (str.length() != 0){
      try{
        d = Double.valueOf(str).doubleValue();
      } catch (NumberFormatException e){
        d = -1;}
    }
    return d;
  }

	public String getTitle() {
    return "Template Properties";
  }

  public void onEditPageSize() {
  }

  /**
   * Choosing the user format leaves the fields as they are. Any other format refills only width
   * and height from the table in the current unit, swapped when landscape is selected, so A4 in mm
   * under landscape becomes 297 by 210. Margins are not changed.
   */
  public void paperTypeChanged(){
    int idx = paperTypeCmb.getSelectedIndex();
    if( idx < 0 ) return;
    PaperFormatInfo paperType = (PaperFormatInfo)paperTypeCmb.getItemAt(idx);
    if( paperType.formatCode != 0 ){
      double pageWidth,pageHeight;
      if( dtd.useMM ){
        pageWidth = paperType.widthMM;
        pageHeight = paperType.heightMM;
      } else {
        pageWidth = paperType.widthIN;
        pageHeight = paperType.heightIN;
      }
      if( landscape.isSelected() ){
        double tmp = pageWidth; pageWidth = pageHeight; pageHeight = tmp;
      }
      // The flag stays set across both setText calls so undoableEditHappened ignores the document
      // edits they cause.
      settextprocess = true;
      tfPgWidth.setText(doub2str(pageWidth));
      tfPgHeight.setText(doub2str(pageHeight));
      settextprocess = false;
    }
  }

  public void undoableEditHappened(UndoableEditEvent e) {
    // Only user edits reach onEditPageSize, because paperTypeChanged sets settextprocess around
    // its own updates.
    if( settextprocess ) return;
    onEditPageSize();
  }

  /**
   * One row of the paper table; toString returns the padded name so the combo box shows it as the
   * item label.
   */
  class PaperFormatInfo{
    int formatCode;
    String formatName;
    double widthIN;
    double heightIN;
    double widthMM;
    double heightMM;

    PaperFormatInfo(int formatCode,String formatName,double widthIN,double heightIN,
        double widthMM,double heightMM){
      this.formatCode = formatCode;
      this.formatName = formatName;
      this.widthIN = widthIN;
      this.heightIN = heightIN;
      this.widthMM = widthMM;
      this.heightMM = heightMM;
    }

    public String toString(){
      return formatName;
    }
  }

}
