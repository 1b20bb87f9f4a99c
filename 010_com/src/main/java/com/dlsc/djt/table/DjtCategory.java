package com.dlsc.djt.table;

import java.awt.Color;
import java.awt.Font;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public class DjtCategory
{
  /**
   * Holds the name of this category
   */
  private String      name;
  /**
   * Holds the icon for this category
   */
  private Icon        icon;
  /**
   * Denotes whether this category is visible
   */
  private boolean     visible       = true;
  /**
   * Denotes whether this category is sortable
   */
  private boolean     sortable      = true;
  /**
   * The category listeners
   */
  private Vector      clients;
  /**
   * The alignment for this category (4 = left)
   */
  private int         alignment     = 4;
  /**
   * The font for this category
   */
  private Font        font          = null;
  /**
   * The foreground for this category
   */
  private Color       foreground    = null;
  /**
   * The background for this category
   */
  private Color       background    = null;
  /**
   * The preferred width for this category
   */
  private int         preferredWidth= -1;
  /**
   * The editor for this category
   */
  private DjtCategoryEditor editor;
  /**
   * The tool tip text displayed for this category
   */
  private String      tooltip;
  /**
   * The popup menu for this category
   */
  private JPopupMenu  menu;
  /**
   * The table this category belongs to
   */
  private DjtTable    table;
  /**
   * Constructor assigning the name only. The category will be visible and sortable.
   * @param name the name of this category
   */
  public DjtCategory(String name)
  {
    this(name, null, true, true);
  }

  /**
   * Constructor assigning the name, icon for this category. The category will be
   * visible and sortable.
   * @param name the name of this category
   * @param icon the icon to show
   */
  public DjtCategory(String name, Icon icon)
  {
    this(name, icon, true, true);
  }

  /**
   * Constructor assigning the name, icon and visibility for this category. The
   * category will be sortable.
   * @param name the name of this category
   * @param icon the icon to show
   * @param visible is this category visible?
   */
  public DjtCategory(String name, Icon icon, boolean visible)
  {
    this(name, icon, visible, true);
  }

  /**
   * Constructor assigning the name, icon, visibility and sortability
   * for this category.
   * @param name the name of this category
   * @param icon the icon to show
   * @param visible is this category visible?
   * @param sortable is this category sortable?
   */
  public DjtCategory(String name, Icon icon, boolean visible, boolean sortable)
  {
    this.name = name;
    this.icon = icon;
    this.visible = visible;
    this.sortable = sortable;
    // The tool tip starts out equal to the name and does not follow later setName calls.
    tooltip = name;
    // Every category builds its own popup menu; the menu reads the table through this category,
    // which is still unassigned here.
    menu = new DjtCategoryMenu(this);
  }

  /**
   * Constructor assigning the name and visibility for this category. The
   * category will be sortable.
   * @param name the name of this category
   * @param visible is this category visible?
   */
  public DjtCategory(String name, boolean visible)
  {
    this(name, null, visible, true);
  }

  /**
   * Constructor assigning the name, visibility and sortability for this category.
   * @param name the name of this category
   * @param visible is this category visible?
   * @param sortable is this category sortable?
   */
  public DjtCategory(String name, boolean visible, boolean sortable)
  {
    this(name, null, visible, sortable);
  }

  /**
   * Adds a DjtCategoryListener to this category
   * @param listener the listener to add
   */
  public void addCategoryListener(DjtCategoryListener listener)
  {
    // The listener vector is created lazily, so informClients and removeCategoryListener must
    // accept a null vector; adding the same listener twice notifies it twice.
    if (clients == null)
    {
      clients = new Vector();
    }
    clients.addElement(listener);
  }

  /**
   * Returns the alignment for this category.
   * @return int the alignment for this category.
   * The values are:
   * <ul>
   *   <li>4 (left)
   *   <li>512 (center)
   *   <li>16 (right)
   * </ul>
   */
  public int getAlignment()
  {
    return alignment;
  }

  /**
   * Returns the background color for this category.
   * @return Color the background color for this category
   */
  public Color getBackground()
  {
    return background;
  }

  /**
   * Returns the category editor for this category.
   * @return DjtCategoryEditor the editor for this category
   */
  public DjtCategoryEditor getEditor()
  {
    return editor;
  }

  /**
   * Returns the font for this category.
   * @return Font the font for this category
   */
  public Font getFont()
  {
    return font;
  }

  /**
   * Returns the foreground color for this category.
   * @return Color the foreground color for this category
   */
  public Color getForeground()
  {
    return foreground;
  }

  /**
   * Returns the icon for this category.
   * @return Icon the icon for this category
   */
  public Icon getIcon()
  {
    return icon;
  }

  /**
   * Returns the name for this category.
   * @return String the name for this category
   */
  public String getName()
  {
    return name;
  }

  /**
   * Returns the popup menu for this category.
   * @return JPopupMenu the popup menu for this category
   */
  public JPopupMenu getPopupMenu()
  {
    return menu;
  }

  /**
   * Returns the preferred width for this category.
   * @return int the preferred width for this category
   */
  public int getPreferredWidth()
  {
    return preferredWidth;
  }

  /**
   * Returns the table this category belongs to.
   * @return DjtTable the table this category belongs to
   */
  public DjtTable getTable()
  {
    return table;
  }

  /**
   * Returns the tool tip text for this category.
   * @return String the tool tip text for this category
   */
  public String getToolTipText()
  {
    return tooltip;
  }

  /**
   * Informs all listeners of a change
   */
  private void informClients()
  {
    // Listeners are called in the order they were added, synchronously, on the thread that called
    // the setter.
    if (clients != null)
  {
      for (Enumeration e = clients.elements(); e.hasMoreElements(); )
      {
        DjtCategoryListener l = (DjtCategoryListener) e.nextElement();
        l.categoryChanged(this);
  }
    }
  }

  /**
   * Returns whether this category is sortable.
   * @return boolean true if this category is sortable
   */
  public boolean isSortable()
  {
    return sortable;
  }

  /**
   * Returns whether this category is visible.
   * @return boolean true if visible
   */
  public boolean isVisible()
  {
    return visible;
  }

  /**
   * Removes a category listener from this category.
   * @param l the DjtCategoryListener to remove
   */
  public void removeCategoryListener(DjtCategoryListener l)
  {
    if (clients != null)
    {
      clients.removeElement(l);
    }
  }

  /**
   * Sets the alignment of this category
   * @param alignment one of the values:
   * <ul>
   *   <li>4 (left)
   *   <li>512 (center)
   *   <li>16 (right)
   * </ul>
   * default is 4 (left)
   */
  public void setAlignment(int alignment)
  {
    // Cases 4 and 16 fall through to 512, so all three valid values share one assignment; any
    // other value throws before the field changes and listeners are not told.
    switch (alignment)
    {
      case 4:
        ;
      case 16:
        ;
      case 512:
        this.alignment = alignment;
        informClients();
        break;
      default:
        throw new IllegalArgumentException("DjtCategory:setAlignment():unknown alignment:" + alignment);
    }
  }

  /**
   * Sets the background color for this category
   * @param background the background color to use
   */
  public void setBackground(Color background)
  {
    this.background = background;
    informClients();
  }

  /**
   * Sets the category editor for this category
   * @param editor the category editor to use
   */
  public void setEditor(DjtCategoryEditor editor)
  {
    // Only editors that are also JComponents are accepted; anything else, including null, throws
    // and the old editor stays.
    if (editor instanceof JComponent)
    {
      this.editor = editor;
    }
    else
      throw new IllegalArgumentException("DjtCategory:setEditor():editor must be an instance of JComponent!");
  }

  /**
   * Sets the font for this category
   * @param font the font to use
   */
  public void setFont(Font font)
  {
    this.font = font;
    informClients();
  }

  /**
   * Sets the foreground color for this category
   * @param foreground the color to use
   */
  public void setForeground(Color foreground)
  {
    this.foreground = foreground;
    informClients();
  }

  /**
   * Sets the icon for this category
   * @param icon the icon to use
   */
  public void setIcon(Icon icon)
  {
    this.icon = icon;
    informClients();
  }

  /**
   * Sets the name for this category
   * @param name the name to use
   */
  public void setName(String name)
  {
    this.name = name;
    informClients();
  }

  /**
   * Sets the popup menu for this category
   * @param menu the popup menu to use
   */
  public void setPopupMenu(JPopupMenu menu)
  {
    // Unlike the other setters, this replaces the menu without informing listeners.
    this.menu = menu;
  }

  /**
   * Sets the preferred width for this category
   * @param width the preferred width to use
   */
  public void setPreferredWidth(int width)
  {
    // The value -1 means "optimize"; it triggers table.optimizeWidth only once a table has been
    // assigned, and no listener is informed.
    this.preferredWidth = width;
    if ( (preferredWidth == -1) && (table != null))
      table.optimizeWidth(this);
  }

  /**
   * Sets whether this category is sortable
   * @param sortable true if sortable
   */
  public void setSortable(boolean sortable)
  {
    this.sortable = sortable;
    informClients();
  }

  /**
   * Assigns a table to this category
   * @param table the table this category should be assigned to
   */
  protected void setTable(DjtTable table)
  {
    // The table link is only set from inside the package; sort, setPreferredWidth and the menu's
    // table actions rely on it.
    this.table = table;
  }

  /**
   * Sets the tool tip text for this category
   * @param text the tool tip text to use
   */
  public void setToolTipText(String text)
  {
    this.tooltip = text;
    informClients();
  }

  /**
   * Sets whether this category is visible
   * @param visible true if visible
   */
  public void setVisible(boolean visible)
  {
    this.visible = visible;
    informClients();
  }

  /**
   * Sorts the table according to this category
   * @param ascending true if sort order is up
   */
  public void sort(boolean ascending)
  {
    // Without a table, sorting does nothing.
    if (table != null)
      table.sort(this, ascending);
  }

}
