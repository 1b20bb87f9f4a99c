/*
 * Builds the popup menu for one table category with hide, show-hidden, sort, alignment and
 * optimize-width items, all handled by one actionPerformed. The handler tells items apart by
 * comparing the action command with the same localized strings used as their labels. updateMenu
 * rebuilds the show submenu from the table's invisible categories and records their names, so
 * actionPerformed can later match a clicked name and make that category visible again.
 */
package com.dlsc.djt.table;

import com.dlsc.djt.DjtSystem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

public class DjtCategoryMenu
  extends JPopupMenu
  implements ActionListener
{
  /**
   * The category this popup menu belongs to.
   */
  private DjtCategory category;
  /**
   * For showing hidden columns.
   */
  private JMenu       show;
  /**
   * Holds the names of all hidden columns.
   */
  private Vector      hiddenCategories;

  /**
   * Constructor assigning the category.
   * @param category the category this popup menu belongs to
   */
  public DjtCategoryMenu(DjtCategory category)
  {
    super(DjtSystem.getString("TABLE_COLUMN"));
    // The category is checked before any item is built, since every action handler goes through
    // it.
    if (category == null)
      throw new IllegalArgumentException("DjtCategoryMenu:<init>:category==null!");
    this.category = category;

    JMenuItem hide = new JMenuItem(DjtSystem.getString("TABLE_HIDE_COLUMN"));
    add(hide);
    show = new JMenu(DjtSystem.getString("TABLE_SHOW_COLUMN"));
    // Starts disabled; updateMenu enables it only when at least one hidden category is found.
    show.setEnabled(false);
    add(show);

    JMenu sort = new JMenu(DjtSystem.getString("TABLE_SORT_COLUMN"));
    add(sort);

    JMenuItem itemSort = new JMenuItem(DjtSystem.getString("TABLE_SORT_ASCENDING"));
    JMenuItem itemSortDesc = new JMenuItem(DjtSystem.getString("TABLE_SORT_DESCENDING"));
    JMenuItem itemSortOff = new JMenuItem(DjtSystem.getString("TABLE_SORT_NONE"));
    sort.add(itemSort);
    sort.add(itemSortDesc);
    sort.addSeparator();
    sort.add(itemSortOff);

    JMenu align = new JMenu(DjtSystem.getString("TABLE_ALIGNMENT"));
    add(align);
    JMenuItem itemLeft = new JMenuItem(DjtSystem.getString("LEFT"));
    JMenuItem itemCenter = new JMenuItem(DjtSystem.getString("CENTER"));
    JMenuItem itemRight = new JMenuItem(DjtSystem.getString("RIGHT"));
    align.add(itemLeft);
    align.add(itemCenter);
    align.add(itemRight);

    JMenuItem adjustWidth = new JMenuItem(DjtSystem.getString("TABLE_OPTIMIZE_WIDTH"));
    add(adjustWidth);

    // Items for hidden categories get this listener later, in updateMenu, as they are created.
    hide.addActionListener(this);
    itemSort.addActionListener(this);
    itemSortDesc.addActionListener(this);
    itemSortOff.addActionListener(this);
    itemLeft.addActionListener(this);
    itemCenter.addActionListener(this);
    itemRight.addActionListener(this);
    adjustWidth.addActionListener(this);

    // When DjtCategory's constructor creates this menu, it has not been given a table yet, so this
    // first call finds no categories and leaves the show submenu empty and disabled.
    updateMenu();
  }

  /**
   * This method is called for various menu actions performed by the user on this menu.
   * @param evt the action event
   */
  public void actionPerformed(ActionEvent evt)
  {
    String cmd = evt.getActionCommand();
    // No item sets an explicit action command, so Swing reports each item's text, which is why the
    // labels are compared here; the fixed entries are checked first, so a hidden category whose
    // name equals one of them is handled as that fixed entry.
    if (cmd.equals(DjtSystem.getString("TABLE_HIDE_COLUMN")))
    {
      category.setVisible(false);
    }
    else if (cmd.equals(DjtSystem.getString("LEFT")))
    {
      // 4, 512 and 16 are the only values setAlignment accepts, meaning left, center and right.
      category.setAlignment(4);
    }
    else if (cmd.equals(DjtSystem.getString("CENTER")))
    {
      category.setAlignment(512);
    }
    else if (cmd.equals(DjtSystem.getString("RIGHT")))
    {
      category.setAlignment(16);
    }
    else if (cmd.equals(DjtSystem.getString("TABLE_SORT_ASCENDING")))
    {
      category.sort(true);
    }
    else if (cmd.equals(DjtSystem.getString("TABLE_SORT_DESCENDING")))
    {
      category.sort(false);
    }
    else if (cmd.equals(DjtSystem.getString("TABLE_SORT_NONE")))
    {
      category.getTable().sortingOff();
    }
    else if (cmd.equals(DjtSystem.getString("TABLE_OPTIMIZE_WIDTH")))
    {
      // Passing -1 makes setPreferredWidth call table.optimizeWidth, provided a table is assigned.
      category.setPreferredWidth( -1);
    }
    else if (hiddenCategories != null)
    {
      for (int i = 0; i < hiddenCategories.size(); i++)
      {
        if (cmd.equals( (String) hiddenCategories.elementAt(i)))
        {
          DjtTable table = category.getTable();
          if (table != null)
          {
            DjtCategory cat[] = table.getCategories();
            if (cat != null)
            {
              for (int j = 0; j < cat.length; j++)
              {
                // The first category in table order with the matching name is shown; with
                // duplicate names, later ones stay hidden.
                if (cat[j].getName().equals(cmd))
                {
                  cat[j].setVisible(true);
                  break;
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Updates the menu. The submenu that is used for showing hidden columns is updated and
   * the variable <b>hiddenCategories</b> is assigned the names of the hidden columns.
   */
  protected void updateMenu()
  {
    // Clears the items of the previous call so repeated updates do not pile up entries.
    if (show.getItemCount() > 0)
      show.removeAll();
    boolean col = false;
    // Replaced on every call, so it holds names in the same order as the submenu items.
    hiddenCategories = new Vector();
    DjtTable table = category.getTable();
    if (table != null)
    {
      DjtCategory cat[] = table.getCategories();
      if (cat != null)
  {
        for (int i = 0; i < cat.length; i++)
    {
          if (cat[i].isVisible() == false)
      {
            JMenuItem item = new JMenuItem(cat[i].getName(), cat[i].getIcon());
            // Places the text to the right of the category's icon.
            item.setHorizontalTextPosition(SwingConstants.RIGHT);
            hiddenCategories.addElement(cat[i].getName());
            col = true;
            show.add(item);
            item.addActionListener(this);
  }
        }
      }
  }
    show.setEnabled(col);
  }
}
