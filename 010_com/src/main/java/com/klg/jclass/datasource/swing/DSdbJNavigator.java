/*
 * Draws a record-navigation bar bound to a data source: seven buttons step through rows, insert,
 * delete or open a pop-up menu, and a status strip between two button groups shows the current
 * row. Button clicks and pop-up commands arrive in actionPerformed and are passed to the inner
 * DSNavigatorDataBinding. That binding's change callbacks call refresh, which recomputes button
 * enablement and the status text in reset and then repaints. doLayout places the buttons by hand
 * and records how many are visible in leftButtons and buttons, which paint then uses to place and
 * size the status strip. Painting goes through an off-screen image that is kept between calls.
 */
package com.klg.jclass.datasource.swing;

import com.klg.jclass.datasource.BindingModel;
import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.util.LocaleBundle;
import com.klg.jclass.datasource.util.NavigatorDataBinding;
import com.klg.jclass.datasource.util.NavigatorPopupMenu;
import com.klg.jclass.util.swing.GotoRowDialog;
import com.klg.jclass.util.swing.JCBorder;
import com.klg.jclass.util.swing.JCWordWrap;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.text.MessageFormat;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Registers itself as the action listener on every button, so all clicks arrive in
 * actionPerformed; any event whose source is not a NavigatorButton is handled there as a pop-up
 * command.
 */
public class DSdbJNavigator extends JPanel implements ActionListener, java.io.Serializable {

  protected Color statusBackground = null;
  protected Color statusForeground = null;
  protected boolean statusVisible = true;
  protected Color buttonBackground = null;
  protected Color buttonForeground = null;
  /**
   * Total count of visible buttons; it starts at 7 to match all buttons visible and is recomputed
   * by doLayout, and paint subtracts this many button widths from the status strip.
   */
  protected int buttons = 7;
  /**
   * Count of visible buttons in the left group (first, previous, delete, menu), recomputed by
   * doLayout; paint starts the status strip this many button widths in from the left border.
   */
  protected int leftButtons = 4;
  protected NavigatorButton first;
  protected NavigatorButton previous;
  protected NavigatorButton insert;
  protected NavigatorButton delete;
  protected NavigatorButton next;
  protected NavigatorButton last;
  protected NavigatorButton menu;
  /**
   * Status text built by reset, drawn by paint and measured by preferredWidth.
   */
  protected String rowLabel = "";
  /**
   * Inset in pixels on every side, used by layout, painting and the size calculations.
   */
  protected int border = 1;
  protected NavigatorPopupMenu popupMenu = null;
  protected DSNavigatorDataBinding dataBinding = null;
  /**
   * Off-screen image that paint draws into; being transient it is null after deserialization, and
   * paint recreates it whenever it is null or the size differs from lastDimension.
   */
  private transient Image buffer = null;
  private transient Dimension lastDimension = null;

  // used to generate default names for the components
  private static String base = "datanavigator";
  /**
   * Incremented for each instance, so default names run datanavigator0, datanavigator1 and so on.
   */
  private static int nameCounter = 0;

  private static final boolean TRACE = true;

  /**
   * Creates the binding first because reset, called at the end, returns without doing anything
   * while it is null; then adds the seven buttons with localized tooltips and the pop-up menu.
   */
  public DSdbJNavigator() {
    statusBackground = new Color(SystemColor.window.getRGB());
    statusForeground = new Color(SystemColor.windowText.getRGB());
    buttonBackground = new Color(SystemColor.control.getRGB());
    buttonForeground = new Color(SystemColor.controlText.getRGB());
    dataBinding = new DSNavigatorDataBinding();

    setName(base + nameCounter++);
    // button types: 0 first, 1 previous, 2 insert, 3 delete, 4 next, 5 last, 6 menu
    first = initButton(new NavigatorButton(0),
                       LocaleBundle.string("Go to first record"));
    previous = initButton(new NavigatorButton(1),
                          LocaleBundle.string("Go to previous record"));
    insert = initButton(new NavigatorButton(2),
                        LocaleBundle.string("Insert record"));
    delete = initButton(new NavigatorButton(3),
                        LocaleBundle.string("Delete current record"));
    next = initButton(new NavigatorButton(4),
                      LocaleBundle.string("Go to next record"));
    last = initButton(new NavigatorButton(5),
                      LocaleBundle.string("Go to last record"));
    menu = initButton(new NavigatorButton(6),
                      LocaleBundle.string("Show pop-up menu"));
    popupMenu = new NavigatorPopupMenu(this);
    if (popupMenu != null) {
      add(popupMenu);
    }
    // Colours are applied only once all seven buttons exist, since both helpers touch each of
    // them.
    setBtnBackground(buttonBackground);
    setBtnForeground(buttonForeground);
    // Gives the buttons and status label their initial state before the first paint.
    reset();
    setLayout(null);
  }

  /**
   * Button clicks are identified by comparing the source with each button field; the navigation
   * buttons turn the current row into a target row, and everything else acts and returns.
   */
  public void actionPerformed(ActionEvent event) {
    if (event.getSource() instanceof NavigatorButton) {
      /*
        If we're not bound yet, or there is no current data table, don't do anything.
      */
      try {
        if (dataBinding.getBinding() == null ||
            dataBinding.getBinding().getCurrentDataTableModel(dataBinding) == null) {
          return;
        }
      }
      catch (DataModelException e) {
        // A failure to read the current table is treated the same as having none: the click is
        // ignored.
        return;
      }

      /*
        There are two kinds of command buttons; those that navigate through
        records (first, next, previous, last) find out the current row,
        modify it, and call moveToRowIndex; and those that do something else,
        and don't move to another row.  For instance, we
        want to insert a row no matter what the current row is.
      */
        int rowIndex = dataBinding.getCurrentRowIndex();
        NavigatorButton btn = (NavigatorButton) event.getSource();

        // Reconfigure the rowIndex if one of the navigation buttons was hit.
        if (btn.equals(first)) {
          rowIndex = 0;
        } else if (btn.equals(previous)) {
          rowIndex--;
        } else if (btn.equals(next)) {
          rowIndex++;
        } else if (btn.equals(last)) {
          // Last is the row count minus one, so 5 rows give index 4.
          rowIndex = dataBinding.getNumRows() - 1;
        } else if (btn.equals(menu)) {
          // The pop-up opens just below the menu button at its left edge; getLocation is relative
          // to this panel, which is also the pop-up's invoker.
          Point point = btn.getLocation();
          point.y += btn.getHeight();
          showPopupMenu(point.x, point.y);
          return;
        } else if (btn.equals(delete)) {
          delete();
          return;
        } else if (btn.equals(insert)) {
          insert();
          return;
        }

        // The menu, delete and insert buttons have already returned
        dataBinding.moveToRowIndex(rowIndex);
    } else {  // command from the popup menu

      String cmd = event.getActionCommand();

      // Entries 0 to 8 of NavigatorPopupMenu.commands map in order to insert, delete, cancel
      // current, cancel all, requery current, requery all, commit current, commit all and go to
      // row; an unmatched command does nothing.
      if (cmd.equals(NavigatorPopupMenu.commands[0])) {
        insert();
      } else if (cmd.equals(NavigatorPopupMenu.commands[1])) {
        delete();
      } else if (cmd.equals(NavigatorPopupMenu.commands[2])) {
        cancelCurrent();
      } else if (cmd.equals(NavigatorPopupMenu.commands[3])) {
        cancelAll();
      } else if (cmd.equals(NavigatorPopupMenu.commands[4])) {
        requeryCurrent();
      } else if (cmd.equals(NavigatorPopupMenu.commands[5])) {
        requeryAll();
      } else if (cmd.equals(NavigatorPopupMenu.commands[6])) {
        commitCurrent();
      } else if (cmd.equals(NavigatorPopupMenu.commands[7])) {
        commitAll();
      } else if (cmd.equals(NavigatorPopupMenu.commands[8])) {
        goToRow();
      }

    }
  }

  protected void cancelAll() {
    dataBinding.cancelAll();
  }

  protected void cancelCurrent() {
    dataBinding.cancelRow();
  }

  protected void commitAll() {
    dataBinding.commitAll();
  }

  protected void commitCurrent() {
    dataBinding.commitRow();
  }

  protected void delete() {
    dataBinding.deleteRow();
  }

  /**
   * Packs visible buttons absolutely, each as tall as the inner height and as wide as the first
   * button's preferred width: first, previous, delete and menu go left to right, insert, last and
   * next right to left. With a width of 300, border 1 and 20-pixel buttons, first sits at x 1 and
   * menu at 61, insert at 279 and next at 239, leaving the status strip from 81 to 239.
   */
  public void doLayout() {
    Dimension dim = getSize();

    // Before the panel has a real size, layout is skipped, so both button counts keep their
    // previous values.
    if (dim == null || dim.height <= 0 ||
                       dim.width <= 0) {
      return;
    }

    int height = dim.height - (2 * border);
    int width = dim.width - (2 * border);
    int btnWidth = first.getPreferredSize().width;
    int btnStart = border;

    leftButtons = 0;
    if (first.isVisible()) {
      first.setBounds(btnStart, border, btnWidth, height);
      btnStart += btnWidth;
      leftButtons++;
    }
    if (previous.isVisible()) {
      previous.setBounds(btnStart, border, btnWidth, height);
      btnStart += btnWidth;
      leftButtons++;
    }
    if (delete.isVisible()) {
      delete.setBounds(btnStart, border, btnWidth, height);
      btnStart += btnWidth;
      leftButtons++;
    }
    if (menu.isVisible()) {
      menu.setBounds(btnStart, border, btnWidth, height);
      // Menu is the last button in the left group, so btnStart is not advanced.
      leftButtons++;
    }

    btnStart = border + width - btnWidth;
    // Starts from the left count and adds each visible right-group button, giving the total that
    // are visible.
    buttons = leftButtons;

    if (insert.isVisible()) {
      insert.setBounds(btnStart, border, btnWidth, height);
      btnStart -= btnWidth;
      buttons++;
    }
    if (last.isVisible()) {
      last.setBounds(btnStart, border, btnWidth, height);
      btnStart -= btnWidth;
      buttons++;
    }
    if (next.isVisible()) {
      next.setBounds(btnStart, border, btnWidth, height);
      buttons++;
    }
    // Recomputes the button states and repaints so the status strip follows the new counts.
    refresh();
  }

  public Color getButtonBackground() {
    return buttonBackground;
  }

  public Color getButtonForeground() {
    return buttonForeground;
  }

  /**
   * Determines if command (options) button is visible.
   *
   * <p>Note : that this is "options button", not "command button".</p>
   *
   * @return true if visible, otherwise false.
   */
  public boolean getCommandVisible() {
    return menu.isVisible();
  }

  public String getDataBinding()  {
    return dataBinding.getDataBinding();
  }

  public boolean getDeleteVisible() {
    return delete.isVisible();
  }

  public boolean getFirstVisible() {
    return first.isVisible();
  }

  public boolean getInsertVisible() {
    return insert.isVisible();
  }

  public boolean getLastVisible() {
    return last.isVisible();
  }

  /**
   * Width is capped at 600, while the height always matches the font-based preferred height.
   */
  public Dimension getMaximumSize() {
    return new Dimension(600, preferredHeight());
  }

  public Dimension getMinimumSize() {
    return new Dimension(minimumWidth(), preferredHeight());
  }

  public boolean getNextVisible() {
    return next.isVisible();
  }

  public Dimension getPreferredSize() {
    return new Dimension(preferredWidth(), preferredHeight());
  }

  public boolean getPreviousVisible() {
    return previous.isVisible();
  }

  public Color getStatusBackground() {
    return statusBackground;
  }

  public Color getStatusForeground() {
    return statusForeground;
  }

  public boolean getStatusVisible() {
    return statusVisible;
  }

  /**
   * Shows the current row one-based in the dialog, converts the answer back to zero-based, clamps
   * it into 0 to numRows-1 and moves there; with 10 rows, an entry of 15 becomes index 14 and is
   * clamped to 9.
   */
  protected void goToRow() {
    int rowIndex = dataBinding.getCurrentRowIndex();

    javax.swing.JFrame owner = new javax.swing.JFrame();
    GotoRowDialog dialog = new GotoRowDialog(owner, rowIndex + 1);

    dialog.open();

    rowIndex = dialog.getRow() - 1;
    // The temporary owner frame is disposed as soon as the chosen row has been read.
    owner.dispose();
    int numRows = dataBinding.getNumRows();

    if (rowIndex < 0) {
      rowIndex = 0;
    } else if (rowIndex >= numRows) {
      rowIndex = numRows - 1;
    }

    dataBinding.moveToRowIndex(rowIndex);
  }

  /**
   * Adds the button to the panel, makes this navigator its listener and sets its tooltip; a null
   * button is returned untouched.
   */
  protected NavigatorButton initButton(NavigatorButton button, String toolTip) {
    if (button != null) {
      add(button);
      button.addActionListener(this);
      button.setToolTipText(toolTip);
    }
    return button;
  }

  protected void insert() {
    dataBinding.addRow();
  }

  /**
   * Room for all seven buttons plus both borders and one extra pixel, with no status space,
   * whichever buttons are visible.
   */
  protected int minimumWidth() {
    return (2 * border) + (first.getPreferredSize().width * 7) + 1;
  }

  /**
   * Child painting, the border and the status strip are all drawn into buffer and then copied to
   * the screen in one drawImage call.
   */
  public void paint(java.awt.Graphics g) {
    Dimension currentDimension = getSize();
    // After a resize the buffer is rebuilt at the new size and the layout is marked invalid.
    if ((buffer == null) || !currentDimension.equals(lastDimension)) {
      buffer = createImage(currentDimension.width, currentDimension.height);
      lastDimension = currentDimension;
      super.invalidate();
    }

    Graphics offG = buffer.getGraphics();
    offG.setClip(0, 0, currentDimension.width, currentDimension.height);

    super.paint(offG);
    int btnWidth = first.getPreferredSize().width;

    JCBorder.draw(offG, 1, border, 0, 0,
          getSize().width, getSize().height, Color.black, Color.black);

    FontMetrics metrics = offG.getFontMetrics();

    int top = border;
    int height = getSize().height - (2 * top);
    // Centres the text vertically: with an inner height of 20 and a font ascent of 12, btm is 4
    // and the baseline is drawn at y 16.
    int btm = (height - metrics.getAscent()) / 2;
    // The inner width less every visible button; the fill begins just after the left group.
    int statusWidth = getSize().width - (2 * border) - (btnWidth * buttons);

    offG.setColor(statusBackground);
    offG.fillRect(border + (btnWidth * leftButtons), top, statusWidth, height);

    if (statusVisible) {
      String str = rowLabel;

      if (metrics.stringWidth(str) > statusWidth) {
        // cut the status string down to its first wrapped line
        String longstr = JCWordWrap.wrapText(str, metrics, statusWidth,
                                             "\n", true);
        int loc = longstr.indexOf('\n');
        // If the wrapped text has no line break, or breaks at position 0, an empty string is drawn
        // instead.
        str = (loc > 0 ? longstr.substring(0, loc) : "");
      }

      // Centres the text horizontally: a 158-wide strip and 100-wide text give an offset of 29.
      int leftOff = (statusWidth - metrics.stringWidth(str)) / 2;

      offG.setColor(statusForeground);
      offG.drawString(str, border + (btnWidth * leftButtons) + leftOff,
                         height - btm);
    }

    offG.dispose();
    g.drawImage(buffer, 0, 0, this);
  }

  /**
   * One line of the current font plus the border on each side.
   */
  protected int preferredHeight() {
    FontMetrics metrics = getFontMetrics(getFont());

    return (2 * border) + metrics.getHeight();
  }

  /**
   * Seven button widths and both borders, plus status space: the label width plus 6 when the
   * binding is enabled, twice the label width plus 6 when it is not, and nothing when the status
   * is hidden.
   */
  protected int preferredWidth() {
    FontMetrics metrics = getFontMetrics(getFont());

    // calculate size of status area
    int statusWidth = metrics.stringWidth(rowLabel);
    if (statusVisible) {
      if (dataBinding.isEnabled()) {
        statusWidth += 6;
      } else {
        statusWidth = 2 * statusWidth + 6;
      }
    } else {
      statusWidth = 0;
    }

    return (2 * border) + statusWidth +
        (first.getPreferredSize().width * 7);
  }

  /**
   * Called from doLayout and from the binding callbacks; reset runs before repaint so the new
   * label and button states are what get drawn.
   */
  public void refresh() {
    reset();
    repaint();
  }

  protected void requeryAll() {
    dataBinding.requeryAll();
  }

  protected void requeryCurrent() {
    dataBinding.requeryRowAndDetails();
  }

  /**
   * Data counts as available only if the binding is enabled and a current table can be read, and a
   * current row needs available data, at least one row and an index of 0 or more. First and
   * previous need the index above 0, next and last need it below the last row, so on row 0 of 5
   * only next, last, insert and delete are enabled.
   */
  protected void reset() {
    if (dataBinding == null) {
      return;
    }

    int rowIndex = dataBinding.getCurrentRowIndex();
    boolean enabled = dataBinding.isEnabled();
    boolean dataAvailable = false;

    if (dataBinding.getBinding() != null) {
      // A lookup failure leaves dataAvailable false.
      try {
        dataAvailable = dataBinding.getBinding().getCurrentDataTableModel(dataBinding) != null;
      } catch (DataModelException e) {}
    }

    dataAvailable = enabled && dataAvailable;

    int rowCount = dataAvailable ? dataBinding.getNumRows() : 0;
    boolean currentRow = dataAvailable && rowCount > 0 &&
                             rowIndex >= 0;

    first.setEnabled(currentRow && rowIndex > 0);
    previous.setEnabled(currentRow && rowIndex > 0);
    next.setEnabled(currentRow &&
                        rowIndex < rowCount - 1);
    last.setEnabled(currentRow &&
                        rowIndex < rowCount - 1);

    // Enable the insert button whenever data is available
    insert.setEnabled(dataAvailable);

    // Delete should only be enabled if there is a currentRow
    delete.setEnabled(currentRow);

    // Enable the menu button whenever the binding is enabled
    menu.setEnabled(enabled);

    // Pop-up items are looked up by their menu labels and follow the same conditions as the
    // matching buttons; the all-rows cancel, requery and save items only need an enabled binding.
    popupMenu.enableMenuItem("Insert Record", dataAvailable);
    popupMenu.enableMenuItem("Delete Record", currentRow);
    popupMenu.enableMenuItem("Cancel Record", currentRow);
    popupMenu.enableMenuItem("Cancel All", enabled);
    popupMenu.enableMenuItem("Requery Record and Details", currentRow);
    popupMenu.enableMenuItem("Requery All", enabled);
    popupMenu.enableMenuItem("Save Record", currentRow);
    popupMenu.enableMenuItem("Save All", enabled);
    popupMenu.enableMenuItem("Go To...", dataAvailable);

    // A binding that is not enabled shows only the localized not-bound text, with no description
    // prefix.
    if (!enabled) {
      rowLabel = LocaleBundle.string("Not bound");
    } else {
      if (currentRow) {
        // displayed row numbers are one-based
        Integer currentRowInteger = new Integer(rowIndex + 1);


        Integer rowCountInteger = new Integer(rowCount);
        Object[] odata = new Object[] { currentRowInteger, rowCountInteger };
        String key;

        // An edited current row gets an asterisk after its number, so index 2 of 10 shows as 3* of
        // 10.
        if (dataBinding.isRowModified(rowIndex)) {

          key = LocaleBundle.string("{0,number,integer}* of {1,number,integer}");
        } else {
          key = LocaleBundle.string("{0,number,integer} of {1,number,integer}");
        }
        rowLabel = MessageFormat.format(key, odata);
      } else if (rowCount > 0) {
        // With rows but no current row, the label gives only the row count.
        rowLabel = rowCount + LocaleBundle.string(" records");
      } else {
        rowLabel = dataAvailable ? LocaleBundle.string("no records") : LocaleBundle.string("not available");
      }
      // Every enabled label is prefixed with the binding's description and a colon.
      rowLabel = dataBinding.getDescription() + ": " + rowLabel;
    }
  }

  /**
   * Applies the buttonBackground field to all seven buttons; setButtonBackground stores the colour
   * in that field before calling this.
   */
  protected void setBtnBackground(Color color) {
    first.setBackground(buttonBackground);
    previous.setBackground(buttonBackground);
    insert.setBackground(buttonBackground);
    delete.setBackground(buttonBackground);
    next.setBackground(buttonBackground);
    last.setBackground(buttonBackground);
    menu.setBackground(buttonBackground);
  }

 protected void setBtnForeground(Color color) {
    first.setForeground(buttonForeground);
    previous.setForeground(buttonForeground);
    insert.setForeground(buttonForeground);
    delete.setForeground(buttonForeground);
    next.setForeground(buttonForeground);
    last.setForeground(buttonForeground);
    menu.setForeground(buttonForeground);
  }

  public void setButtonBackground(Color color) {
    buttonBackground = color;
    setBtnBackground(buttonBackground);
  }

  public void setButtonForeground(Color color) {
    buttonForeground = color;
    setBtnForeground(buttonForeground);
  }

  /**
   * Determines if command (options) button is visible.
   *
   * <p>Note : that this is "options button", not "command button".</p>
   *
   * @param commandVisible true if visible, otherwise false.
   */
  public void setCommandVisible(boolean commandVisible) {
    // Each visibility setter re-runs doLayout at once, so the button counts and the status strip
    // are updated.
    menu.setVisible(commandVisible);
    doLayout();
  }

  public void setCurrentRow() {
    refresh();
  }

  public void setDataBinding(BindingModel binding, boolean isEditable) {
    // isEditable is ignored
    dataBinding.setDataBinding(binding);
  }

  public void setDataBinding(DataModel source, MetaDataModel meta) {
    dataBinding.setDataBinding(source, meta);
  }

  public void setDataBinding(DataModel source, String metaPath) {
    dataBinding.setDataBinding(source, metaPath);
  }

  public void setDataBinding(String metaPath) {
    dataBinding.setDataBinding(metaPath);
  }

  public void setDeleteVisible(boolean deleteVisible) {
    delete.setVisible(deleteVisible);
    // Hiding delete also disables its pop-up item, but the next reset sets that item again from
    // the row state.
    popupMenu.enableMenuItem("Delete Record", deleteVisible);
    doLayout();
  }

  public void setFirstVisible(boolean firstVisible)    {
    first.setVisible(firstVisible);
    doLayout();
  }

  public void setInsertVisible(boolean insertVisible) {
    insert.setVisible(insertVisible);
    popupMenu.enableMenuItem("Insert Record", insertVisible);
    doLayout();
  }

  public void setLastVisible(boolean lastVisible) {
    last.setVisible(lastVisible);
    doLayout();
  }

  /**
   * Whatever manager is passed, the panel keeps absolute positioning, because doLayout places
   * every button itself.
   */
  public final void setLayout(LayoutManager mgr) {
    super.setLayout(null);
  }

  public void setNextVisible(boolean nextVisible) {
    next.setVisible(nextVisible);
    doLayout();
  }

  public void setPreviousVisible(boolean prevVisible) {
    previous.setVisible(prevVisible);
    doLayout();
  }

  /**
   * The status colours take effect at the next paint; no repaint is requested here.
   */
  public void setStatusBackground(Color color) {
    statusBackground = color;
  }

  public void setStatusForeground(Color color) {
    statusForeground = color;
  }

  public void setStatusVisible(boolean visible) {
    statusVisible = visible;
    doLayout();
  }

  /**
   * x and y are in this panel's coordinates; the result is always true.
   */
  protected boolean showPopupMenu(int x, int y) {
    popupMenu.show(this, x, y);
    return true;
  }

  /**
   * Routes update straight to paint, so every repaint goes through the off-screen buffer.
   */
  public void update(java.awt.Graphics g) {
    paint(g);
  }

  /**
   * Insert, delete and current-row changes call setCurrentRow, and table changes call refresh, so
   * each of them ends in reset and a repaint. Cell and row data changes are ignored, and
   * beforeCurrentRowChange returns true unconditionally.
   */
  class DSNavigatorDataBinding extends NavigatorDataBinding {

    protected DSNavigatorDataBinding() {
      super(DSdbJNavigator.this);
    }

    protected boolean beforeCurrentRowChange() {
      return true;
    }

    protected void cellDataChanged(int row, String colName) {
    }

    protected void currentRowChanged(int row) {
      setCurrentRow();
    }

    /**
     * Read by reset as the prefix of the status label.
     */
    protected String getDescription() {
      return binding.getMetaDataModel().getDescription();
    }

    protected boolean moveToRowIndex(int rowIndex) {
      return super.moveToRowIndex(rowIndex);
    }

    protected void rowDataChanged(int row) {
    }

    protected void rowDeleted() {
      setCurrentRow();
    }

    protected void rowInserted() {
      setCurrentRow();
    }

    protected void tableChanged() {
      refresh();
    }
  }
}
