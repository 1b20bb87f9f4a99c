package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.templatemanager.BorderStyle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.MenuElement;

public class DTDUtils
{
	/** FileFilter */                         
//*****************************************************************************
  public static class FileFilter extends javax.swing.filechooser.FileFilter
  { /** Extensions */       
    public Vector exts = new Vector();
    /** Description */
    public String description;
                  
  // javax.swing.filechooser.FileFilter ---------------------------------------
    /** Accepts.
      * @param f File
      * @return true - f is accepted
      */    
    public boolean accept(File f)
    {
      // Directories are always accepted so the chooser can navigate into them.
      if (f.isDirectory())
        return true;
      String filename = f.getName();
      int i = filename.lastIndexOf('.');
      // A name without a dot yields the whole lowercased name as its extension. Entries in exts
      // must be lowercase to match; "*" accepts every file.
      String ext = filename.substring(i + 1).toLowerCase();
      for (int c = 0; c < exts.size(); c++)
      { String s = (String) exts.elementAt(c);
        if (s.equals("*"))
          return true;
        if (s.equals(ext))
          return true;
      }
      return false;
    }
    public String getDescription()
    {
      return description;
    }
  }                   
  
//*****************************************************************************
  /** Converts color parts in JTextFields[] to color.
    * @param ed JTextField[3]
    * @param ok2set Text in ed<i> is out of range and must be replaced by bounded text
    * @return Color
    */
  public static Color RGBEdits2Color(JTextField[] ed, boolean ok2set)
  { int    r;
    int    g;
    int    b;
    boolean set_r = false;
    boolean set_g = false;
    boolean set_b = false;
    try             
    { r = Integer.parseInt(ed[0].getText()); }
    catch (NumberFormatException x)
    { r = 0; }
    try             
    { g = Integer.parseInt(ed[1].getText()); }
    catch (NumberFormatException x)
    { g = 0; }
    try             
    { b = Integer.parseInt(ed[2].getText()); }
    catch (NumberFormatException x)
    { b = 0; }
    // Out-of-range values are clamped to 0..255; only clamped fields are flagged for rewriting, so
    // unparsable text becomes 0 without being replaced.
    if (r < 0)
    { r = 0;
      set_r = true;
    }
    if (r > 255)
    { r = 255;
      set_r = true;
    }
    if (g < 0)
    { g = 0;
      set_g = true;
    }
    if (g > 255)
    { g = 255;
      set_g = true;
    }
    if (b < 0)
    { b = 0;
      set_b = true;
    }
    if (b > 255)
    { b = 255;
      set_b = true;
    }
    if (ok2set)
    { if (set_r)
        ed[0].setText(Integer.toString(r));
      if (set_g)
        ed[1].setText(Integer.toString(g));
      if (set_b)
        ed[2].setText(Integer.toString(b));
    }
    return new Color(r, g, b);
  }
                                            
  /** Adds menu item to Posup/Menu.
    * @param menu JPopupMenu or JMenu
    * @param listr Action listener
    * @param text Item text
    * @param cmd Item command
    * @return Menu item
    */                                         
//-----------------------------------------------------------------------------       
  public static JMenuItem addMenuItem(JComponent menu, ActionListener listr, String text, String cmd)
  { JMenuItem mi = new JMenuItem(text);
    // For any other component type the item is not attached anywhere but still gets its command
    // and listener.
    if (menu instanceof JPopupMenu)
      mi = ((JPopupMenu) menu).add(mi);
    else
    if (menu instanceof JMenu)
      mi = ((JMenu) menu).add(mi);
    mi.setActionCommand(cmd);
    mi.addActionListener(listr);
    return mi;
  }
//-----------------------------------------------------------------------------
  /** Adds separator to Posup/Menu.
    * @param menu JPopupMenu or JMenu
    */                                         
  public static void addMenuSeparator(JComponent menu)
  { if (menu instanceof JPopupMenu)
      ((JPopupMenu) menu).addSeparator();
    else
    if (menu instanceof JMenu)
      ((JMenu) menu).addSeparator();
  }
//-----------------------------------------------------------------------------
  /** Adds submenu to Posup/Menu.
    * @param menu JPopupMenu or JMenu
    * @param sub Submenu
    */                                         
  public static void addSubMenu(JComponent menu, JMenu sub)
  { if (menu instanceof JPopupMenu)
      ((JPopupMenu) menu).add(sub);
    else
    if (menu instanceof JMenu)
      ((JMenu) menu).add(sub);
  }
                             
  /** Преобразует параметры рамки DTD-объекта в битовое представление
    * @param bs Рамка DTD-объекта
    * @return Битовое представление параметров объекта
    */                              
//-----------------------------------------------------------------------------       
  public static int border2Int(BorderStyle bs)
  { if (bs == null)
      return 0;
    // Packs four 4-bit styles into one int: left in bits 0-3, top in 4-7, right in 8-11, bottom in
    // 12-15. Each style must fit in 0..15 or it bleeds into the next field; e.g. left 1, top 2,
    // right 3, bottom 1 gives 0x1321.
    int result = 0;
    result |= bs.getLeftStyle();
    result |= bs.getTopStyle() << 4;
    result |= bs.getRightStyle() << 8;
    result |= bs.getBottomStyle() << 12;
    return result;
  }                   
  /** Рисует рамку.
    * @param ctrl DTD-объект
    * @param g Graphics
    * @param ta Параметры рисования рамки
    */                    
//-----------------------------------------------------------------------------       
  public static void drawDTDBorder(Component ctrl, Graphics g, DTDCtrlAppearance ta)
  { if (ta.borderColor == null || ta.border == null || ta.border.isBlank())
      return;
    Dimension d = ctrl.getSize();
    int wcx = d.width;
    int wcy = d.height;  
    g.setColor(ta.borderColor);
    int bord_l = ta.border.getLeftStyle();
    int bord_t = ta.border.getTopStyle();
    int bord_r = ta.border.getRightStyle();
    int bord_b = ta.border.getBottomStyle();
    // Every nonzero style draws the outer line; style 2 adds a second line two pixels in (a double
    // border), style 3 one pixel in (a thick border).
    if (bord_l != 0)
      g.drawLine(0, 0, 0, wcy);
    switch (bord_l)
    { case 2:
        g.drawLine(2, 0, 2, wcy);
        break; 
      case 3:
        g.drawLine(1, 0, 1, wcy);
        break; 
    }
    if (bord_r != 0)
      g.drawLine(wcx - 1, 0, wcx - 1, wcy);
    switch (bord_r)
    { case 2:
        g.drawLine(wcx - 3, 0, wcx - 3, wcy);
        break; 
      case 3:
        g.drawLine(wcx - 2, 0, wcx - 2, wcy);
        break; 
    }
    if (bord_t != 0)
      g.drawLine(0, 0, wcx, 0);
    switch (bord_t)
    { case 2:
        g.drawLine(0, 2, wcx, 2);
        break; 
      case 3:
        g.drawLine(0, 1, wcx, 1);
        break; 
    }
    if (bord_b != 0)
      g.drawLine(0, wcy - 1, wcx, wcy - 1);
    switch (bord_b)
    { case 2:
        g.drawLine(0, wcy - 3, wcx, wcy - 3);
        break; 
      case 3:
        g.drawLine(0, wcy - 2, wcx, wcy - 2);
        break; 
    }
  }
                      
  /** Рисует DTD-объект (фон, рамку и текст).
    * @param ctrl DTD-объект
    * @param g Graphics
    * @param ta Параметры рисования рамки
    * @param text Текст
    * @param parColor Цвет родительского объекта
    */                           
//-----------------------------------------------------------------------------       
  public static void drawDTDItem(Component ctrl, Graphics g, DTDCtrlAppearance ta, String text, Color parColor)
  { Dimension d = ctrl.getSize();
    fillBack(g, 0, 0, d.width, d.height, ta.textColor, ta.fillColor, parColor);
    drawDTDBorder(ctrl, g, ta);
    drawDTDText(ctrl, g, ta, text);
  }
                      
  /** Рисует текст.
    * @param ctrl DTD-объект
    * @param g Graphics
    * @param ta Параметры рисования рамки
    * @param text Текст
    */                           
//-----------------------------------------------------------------------------       
  public static void drawDTDText(Component ctrl, Graphics g, DTDCtrlAppearance ta, String text)
  { if (text == null || text.length() == 0)
      return;
    g.setFont(ta.font);
    g.setColor(ta.textColor);
    Dimension d = ctrl.getSize();
    int wcx = d.width;
    int wcy = d.height;  
    Vector atxt = splitString(text, ta.wrap ? g : null, wcx);
    if (atxt == null)
      return;
    FontMetrics fm = g.getFontMetrics();
    int t_cy = fm.getHeight();
    int asc = fm.getAscent();
    int algn_h = getAlignH(ta.align);
    int algn_v = getAlignV(ta.align);
    // Total text height is used to center or bottom-align the whole block, e.g. 3 lines of 15
    // pixels in a 60-pixel control start at y 7 when middled.
    int all_cy = t_cy*atxt.size();
    int y;
    switch (algn_v)
    { case 0: // middle
        y = (wcy - all_cy)/2;
        break;
      case 1: // bottom
        y = wcy - all_cy;
        break;
      default:
        // Top alignment starts one pixel down plus the room taken by the top border: style 1 adds
        // 2, style 2 adds 4, style 3 adds 3.
        y = 1;
        if (ta.border != null)
          switch (ta.border.getTopStyle())
          { case 1:
              y += 2;
              break; 
            case 2:
              y += 4;
              break; 
            case 3:
              y += 3;
              break; 
          }
        break;
    }
    for (int cnt = 0; cnt < atxt.size(); cnt++)
    { text = (String) atxt.elementAt(cnt);
      int t_cx = fm.stringWidth(text);
      int x;
      switch (algn_h)
      { case 0: // center
          x = (wcx - t_cx)/2;
          break;
        case 1: // right
          x = wcx - t_cx;
          break;
        default:
          // Left alignment uses the same insets as the top, taken from the left border style.
          x = 1;
          if (ta.border != null)
            switch (ta.border.getLeftStyle())
            { case 1:
                x += 2;
                break; 
              case 2:
                x += 4;
                break; 
              case 3:
                x += 3;
                break; 
            }
          break;
      }
      g.drawString(text, x, y + asc);
      switch (ta.underline)
      { case 1: // one
          g.drawLine(x, y + t_cy, x + t_cx, y + t_cy);
          break;
        case 2: // double
          g.drawLine(x, y + t_cy, x + t_cx, y + t_cy);
          g.drawLine(x, y + t_cy + 2, x + t_cx, y + t_cy + 2);
          break;
      }
      if (ta.strike)
        g.drawLine(x, y + t_cy*3/5, x + t_cx, y + t_cy*3/5);
      y += t_cy;
    }
  }
                              
  /** Рисует пунктирную рамку.
    * @param g Graphics
    * @param sz Размеры
    */                           
//-----------------------------------------------------------------------------       
  public static void drawDash(Graphics g, Dimension sz)
  { g.setColor(Color.white);
    g.setXORMode(Color.black);
    int dash = 3;
    int add = 4;
    // Draws in XOR mode so a second call with the same size erases the dashes. The bottom and
    // right edges are skipped when the size cannot hold two dash widths.
    for (int x = 0; x < sz.width; x += add)
      g.drawLine(x, 0, x + dash, dash);
    if (sz.height >= (dash + 1)*2)
      for (int x = dash + 1; x < sz.width - add; x += add)
        g.drawLine(x, sz.height - dash - 1, x + dash, sz.height - 1);
    for (int y = add; y < sz.height; y += add)
      g.drawLine(0, y, dash, y + dash);
    if (sz.width >= (dash + 1)*2)
      for (int y = dash + 1; y < sz.height; y += add)
        g.drawLine(sz.width - dash - 1, y, sz.width - 1, y + dash);
    g.setPaintMode();
  }
                             
  /** Рисует фон DTD-объекта.
    * @param g Graphics
    * @param x
    * @param y
    * @param cx
    * @param cy
    * @param fColor Основной цвет
    * @param bColor Фиксированный цвет
    * @param parColor Цвет родительского объекта
    */               
//-----------------------------------------------------------------------------       
   public static void fillBack(Graphics g, int x, int y, int cx, int cy, Color fColor, Color bColor, Color parColor)
   { Color clr1;
     Color clr2;
    // A fixed fill color wins outright; no hatching is drawn.
    if (bColor != null)
    { g.setColor(bColor);
      g.fillRect(x, y, cx, cy);
      return;
    }
    if (fColor == null)
      fColor = Color.black;
    if (parColor != null)
    { clr1 = parColor;
      int rv = parColor.getRed();
      int gv = parColor.getGreen();
      int bv = parColor.getBlue();
      // Red uses a strict bound while green and blue allow 224. Dark parents (all channels at most
      // 96) get dark gray stripes, mid tones a brighter shade, light ones a darker shade, very
      // light parents light gray.
      if (rv < 224 && gv <= 224 && bv <= 224)
      { if (rv <= 96 && gv <= 96 && bv <= 96)
          clr2 = Color.darkGray;
        else
        if (rv < 192 && gv < 192 && bv < 192)
          clr2 = parColor.brighter();
        else
          clr2 = parColor.darker();
      }
      else  
        clr2 = Color.lightGray;
    }
    else
    { clr1 = Color.lightGray;
      clr2 = Color.white;
      int rv = fColor.getRed();
      int gv = fColor.getGreen();
      int bv = fColor.getBlue();
      // Without a parent color, a light foreground (all channels above 128) switches to a dark
      // base with light gray stripes.
      if (rv > 128 && gv > 128 && bv > 128)
      { clr1 = Color.darkGray;
        clr2 = Color.lightGray;
      }
    }
    g.setColor(clr1);
    g.fillRect(x, y, cx, cy);
    g.setColor(clr2);
    // Draws diagonal hatch lines 5 pixels apart; starting x2 at -cy makes the lines cover the
    // lower-left corner too. x advances in step, so every line has the same slope.
    for (int x2 = -cy; x2 < cx; x2 += 5)
    { g.drawLine(x, y, x2, cy);
      x += 5;
    }
  }
                                         
  /** Устанавливает минимальные размеры ряда контейнеров (JTextFields) равными предпочтительным.
    * @param con Контейнер
    */ 
//-----------------------------------------------------------------------------       
   public static void fixMinSize(Container con)
   { int max = con.getComponentCount();
    for (int i = 0; i < max; i++)
    { Component com = con.getComponent(i);
      if (com instanceof JTextField ||
          com instanceof JPanel)
      { Dimension d = com.getPreferredSize();
        ((JComponent) com).setMinimumSize(d);
      }
      // Recurses into every container, including text fields, so nested panels are fixed as well.
      if (com instanceof Container)
        fixMinSize((Container) com);
    }
  }

  /** Extracts file from path.
    * @param path Путь
    * @return String
    */ 
//-----------------------------------------------------------------------------       
  public static String fnameFromPath(String path)
  { int idx = path.lastIndexOf(File.separatorChar);
    if (idx < 0)
      return path;
    // lastIndexOf never returns a value at or beyond the length, so a path ending in the separator
    // falls through and gives an empty string.
    if (idx >= path.length())
      return "";
    return path.substring(idx + 1);
  }
                      
  /** Вычисляет горизонтальное выравнивание.
    * @param align Общее параметр выравнивания
    * @return int 0-center, 1-right,-1:left
    */                          
//-----------------------------------------------------------------------------       
  public static int getAlignH(int align)
  { switch (align & (4 - 1))
    { case 1:
        return 0; // center
      case 2:
        return 1; // right
    }
    return -1; // left
  }
                     
  /** Вычисляет вертикальное выравнивание.
    * @param align Общее параметр выравнивания
    * @return int 0-middle, 1-bottom,-1:top
    */ 
//-----------------------------------------------------------------------------       
  public static int getAlignV(int align)
  { switch (align & 0x30)
    { case 0x10:
        return 0; // middle
      case 0x20:
        return 1; // bottom
    }
    return -1; // top
  }
                  
  /** Возвращает текущий каталог.
    * @return String
    */                    
//-----------------------------------------------------------------------------       
  public static String getCurDir()
  { File file = new File(".");
    StringBuffer path = new StringBuffer(file.getAbsolutePath());
    // Strips the trailing separator and dot that File(".") yields in its absolute path; if the
    // path does not end that way, an empty string is returned.
    if (path.length() > 3 && path.charAt(path.length() - 1) == '.' &&
        path.charAt(path.length() - 2) == File.separatorChar)
    { path.setLength(path.length() - 2);
      return path.toString();
    }
    return "";
  }
  /** Возвращает главное окно.
    * @param o Отправной объект
    * @return Frame
    */               
//-----------------------------------------------------------------------------       
  public static Frame getFrame(Component o)
  { while (o != null)
    { if (o instanceof Frame)
        return (Frame) o;
      o = o.getParent();
    }
    return null;
  }
                       
  /** Возвращает диалог, содержащий объект.
    * @param o Отправной объект
    * @return JDialog
    */             
//-----------------------------------------------------------------------------       
  public static JDialog getJDialog(Component o)
  { while (o != null)
    { if (o instanceof JDialog)
        return (JDialog) o;
      o = o.getParent();
    }
    return null;
  }
                      
  /** Обеспечивает восстановление рамки DTD-объекта
    * @param v Битовое представление параметров DTD-объекта
    * @return Рамка DTD-объекта
    */                              
//-----------------------------------------------------------------------------       
  public static BorderStyle int2Border(int v)
  { if (v == 0)
      return null;
    return new BorderStyle(v & 0x000F,
                           (v & 0x0F00) >> 8,
                           (v & 0x00F0) >> 4,
                           (v & 0xF000) >> 12);
  }
                          
  /** Invalidates layout.
    * @param c Component
    */                          
//-----------------------------------------------------------------------------       
  public static void invalidate(Component c)
  { while (c != null)
    { if (c instanceof Frame ||
          c instanceof JFrame ||
          c instanceof JInternalFrame)
        break;
      c = c.getParent();
    }
    if (c == null)
      return;
    Rectangle r = c.getBounds();
    // Changing the height by one pixel and back forces the enclosing frame to lay out again.
    c.setSize(r.width, r.height + 1);
    c.setSize(r.width, r.height);
  }
                          
  /** Определяет "не пустоту" PopupMenu.
    * @param menu JMenu or JPopupMenu.
    * @return true - есть разрешенные элементы
    */                          
//-----------------------------------------------------------------------------       
  public static boolean isMenuOk(JComponent menu)
  { if (menu instanceof JMenu)
    { MenuElement[] elements = ((JMenu) menu).getSubElements();
      // A JMenu whose sub-elements are not exactly its single popup is reported as empty.
      if (elements.length != 1)
        return false;
      menu = (JPopupMenu) elements[0];
    }
    if (menu instanceof JPopupMenu)
    { MenuElement[] elements = ((JPopupMenu) menu).getSubElements();
      if (elements == null)
        return false;
      // True as soon as any enabled item or submenu is found; separators and disabled items do not
      // count.
      for (int cnt = 0; cnt < elements.length; cnt++)
      { if (elements[cnt] instanceof JMenu &&
            ((JMenu) elements[cnt]).isEnabled())
          return true;
        if (elements[cnt] instanceof JMenuItem &&
            ((JMenuItem) elements[cnt]).isEnabled())
          return true;
      }
    }
    return false;
  }
                       
  /** Определяет тип имени файла.
    * @param fname Имя файла
    * @return true - относительное имя
    */                          
//-----------------------------------------------------------------------------       
  public static boolean isRelFName(String fname)
  { if (fname == null || fname.length() < 3)
      return false;
    // Only names starting with a dot followed by the platform separator count as relative;
    // anything shorter than three characters never does.
    if (fname.charAt(0) != '.' ||
        fname.charAt(1) != File.separatorChar)
      return false;
    return true;    
  }
                      
  /** Округляет double.
    * @param val Значение
    * @param dig Число десятичных цифр [0..6]
    * @return double
    */                    
//-----------------------------------------------------------------------------       
  public static double round(double val, int dig)
  { double d[] = { 1, 10, 100, 1000, 10000, 100000, 1000000 };
    // dig must be 0..6, otherwise the array index throws. Rounds half up, e.g. round(2.345, 2) is
    // floor(234.5 + 0.5)/100 = 2.35.
    return Math.floor(val*d[dig] + 0.5)/d[dig];
  }

  /** Разбивает строку на строки.
    * g!=null - проверяет ширину wcx и разбивает строки, превышающие ее.
    *           Кроме того, проихошедшее разбиение считается очевидным и 
    *           карректировать текст НЕ НАДО
    * @param src Исходный текст
    * @param g Графика или null
    * @param wcx Ширина окна
    * @return Vector (String)idx
    */                                
//-----------------------------------------------------------------------------       
  public static Vector splitString(String src, Graphics g, int wcx)
  { // Предварительная обработка
    if (src == null || src.length() == 0)
      return null;
    // The result of trim() is discarded, so src keeps its surrounding whitespace.
    src.trim();
    int start = 0;
    int len = src.length();
    Vector v = new Vector();
    do
    { // Сплитуем
      // Splits on character code 10 (line feed) only; a carriage return before it stays at the end
      // of the line.
      int idx = src.indexOf(10, start);
      if (idx < 0)
      { v.addElement(src.substring(start));
        break;
      }
      else
        v.addElement(src.substring(start, idx));
      start = idx + 1;
    } while (start < len);
    // Валидируем
    int cnt = 0;
    while (cnt < v.size())
    { String line = (String) v.elementAt(cnt);
      // The line is trimmed before the check, so a line holding just spaces is removed as well.
      line = line.trim();
      if (line.length() == 0)
      { v.removeElementAt(cnt);
        // Steps back so the following cnt++ revisits the element that slid into this slot after
        // removal.
        cnt--;
      }
      cnt++;
    }
    if (v.size() == 0)
      return null;
    if (g == null)
      return v;
    // Расчитываем по графике
    Font f = g.getFont();
    FontMetrics fm = g.getFontMetrics(f);
    for (cnt = 0; cnt < v.size(); cnt++)
    { String line = (String) v.elementAt(cnt);
      int tcx = fm.stringWidth(line);
      if (tcx > wcx)
      { len = line.length();
        int pos;
        int sav_pos = -1;
        // Walks back from the end, subtracting each character's width until the rest fits; the
        // first fitting position is kept as a fallback, but a whitespace position found while
        // still fitting wins. The loop stops at pos 2, so a break never falls before index 1.
        for (pos = len - 1; pos > 1; pos--)
        { char chr = line.charAt(pos);
          tcx -= fm.charWidth(chr);
          if (tcx <= wcx)
          { if (sav_pos == -1)
              sav_pos = pos;
            if (Character.isWhitespace(chr))
            { sav_pos = pos;
              break;
            }
          }
        }
        // No fitting position was found, so the line is cut after its first character to guarantee
        // progress.
        if (sav_pos == -1)
          sav_pos = 1;
        // The tail is pushed as a new element and is measured in a later pass, so a long line can
        // split repeatedly.
        if (sav_pos < len)
        { String head = line.substring(0, sav_pos);
          String tail = line.substring(sav_pos, len);
          v.setElementAt(head, cnt);
          v.insertElementAt(tail, cnt + 1);
        }
      }
    }
    return v;
  }  
}
