/*
 * Shows a borderless list of CompletionItem entries next to a component and tracks which one is
 * selected. showPopup finds the enclosing window and calls showAt, which loads colours, builds the
 * handlers, list and scroll pane, sizes the window from the items and places it on screen; the
 * other methods rely on the fields it sets. selectPrefix and handleKey move the selection and set
 * exactMatch, and fireAction reports the outcome to the one registered ActionListener.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

public class CompletionPopup extends JWindow
{

    /**
     * Used as the popup's fixed height in pixels, not its width.
     */
    public static int MAX_WIDTH = 128;
    public static String BG_COLOR_KEY = "ToolTip.background";
    public static String FG_COLOR_KEY = "ToolTip.foreground";
    public static int ICON_GAP = 24;

    public Component owner;
    public Vector items;
    public JList list;
    public JScrollPane scrollPane;
    public CompletionListModel mouseHandler;
    public ListKeyHandler keyHandler;
    public Font font;
    public Color foreground;
    public Color background;
    public int rowHeight;
    public int scrollBarWidth;
    public boolean exactMatch;
    public ActionListener listener;
    public Icon[] icons;

    public CompletionPopup(Frame frame)
    {
        super(frame);
    }
    public CompletionPopup(Window window)
    {
        super(window);
    }
    /**
     * Also sets rowHeight, which showAt and handleKey use. The width is the widest row: label
     * width plus ICON_GAP, 20 and detail width, plus scrollBarWidth; a 60 px label with a 40 px
     * detail gives 60+24+20+40+16 = 160. Needs a displayable window for getGraphics, so showAt
     * calls it after pack.
     */
    public int computeWidth()
    {
        Graphics g = getGraphics();
        g.setFont(font);
        FontMetrics fm = g.getFontMetrics();
        rowHeight = fm.getHeight();
        int width = 0;
        for(int i = 0; i < items.size(); i++)
        {
            CompletionItem item = (CompletionItem)items.get(i);
            String label = item.name;
            if (item.suffix != null)
            	label = label + item.suffix;
            if(item.kind == 1)
                label = label + "()";
            String detail;
            if(item.detail != null)
                detail = item.detail;
            else
                detail = "";
            int k = fm.stringWidth(label);
            int l = fm.stringWidth(detail);
            if(width < k + ICON_GAP + 20 + l + scrollBarWidth)
                width = k + ICON_GAP + 20 + l + scrollBarWidth;
        }

        g.dispose();
        return width;
    }
    public static CompletionPopup showPopup(Component component,
                                            Vector items,
                                            int x,
                                            int y,
                                            int dy,
                                            Icon[] icons)
    {
        Component context = component;
        Window window = null;
        // Climbs the parents to the first Window; without one no popup is made and null is
        // returned.
        do
        {
            if(context == null)
                break;
            if(context instanceof Window)
            {
                window = (Window)context;
                break;
            }
            context = context.getParent();
        } while(true);
        if(window == null)
            return null;

        CompletionPopup popup = new CompletionPopup(window);
        popup.owner = component;
        popup.items = items;
        popup.icons = icons;
        
        popup.showAt(x, y, dy);
        return popup;
    }
    public Object getSelectedValue()
    {
        return list.getSelectedValue();
    }
    public void loadColors()
    {
        UIDefaults uidefaults = UIManager.getDefaults();
        // The font is fixed whatever the look and feel; colours and scroll-bar width fall back to
        // black, white and 16 when the UI defaults lack a value of the right type.
        font = new Font("Monospaced", Font.PLAIN, 12);
        Object fgValue = uidefaults.get(FG_COLOR_KEY);
        if(fgValue == null || !(fgValue instanceof Color))
            foreground = Color.black;
        else
            foreground = (Color)fgValue;
        Object bgValue = uidefaults.get(BG_COLOR_KEY);
        if(bgValue == null || !(bgValue instanceof Color))
            background = Color.white;
        else
            background = (Color)bgValue;
        Object widthValue = uidefaults.get("ScrollBar.width");
        if(widthValue == null || !(widthValue instanceof Integer))
            scrollBarWidth = 16;
        else
            scrollBarWidth = ((Integer)widthValue).intValue();
    }

    public void handleKey(int keyCode)
    {
        int position = list.getSelectedIndex();
        int itemCount = items.size();
        // Rows per page come from the viewport height: a 128 px pane with 16 px rows moves 8 rows
        // per page key. Other key codes leave the index as it is.
        int pageRows = scrollPane.getSize().height / rowHeight;
        switch(keyCode)
        {
        case KeyEvent.VK_PAGE_UP:
            position -= pageRows;
            break;
        case KeyEvent.VK_PAGE_DOWN:
            position += pageRows;
            break;
        case KeyEvent.VK_UP:
            position--;
            break;
        case KeyEvent.VK_DOWN:
            position++;
            break;
        }
        // Clamped to the item range; with no items the index ends at -1. Keyboard moves always
        // count as an exact match.
        if(position < 0)
            position = 0;
        if(position >= items.size())
            position = items.size() - 1;
        exactMatch = true;
        list.setSelectedIndex(position);
        list.ensureIndexIsVisible(position);
    }
    public void setListener(ActionListener actionlistener)
    {
        listener = actionlistener;
    }

    public void selectPrefix(String prefix)
    {
        exactMatch = false;
        // An empty prefix selects the first item and leaves exactMatch false.
        if(prefix.length() < 1)
        {
            list.setSelectedIndex(0);
            return;
        }
        int i = prefix.length();
        int index = 0;
        // Linear scan that stops at the first name starting with the whole prefix, or at the first
        // name sorting after the prefix, so it treats items as ordered by name. With prefix "ge"
        // and names add, get, getX, "add" is passed and "get" matches at index 1. A name shorter
        // than the prefix, such as "get" for "getX", never matches, since j is then less than i.
        for(index = 0; index < items.size(); index++)
        {
            CompletionItem item = (CompletionItem)items.get(index);
            String name = item.name;
            int k = name.length();
            int j = i >= k ? k : i;
            String prefixHead = prefix.substring(0, j);
            String nameHead = name.substring(0, j);
            if(prefixHead.equals(nameHead) && j == i)
            {
                exactMatch = true;
                break;
            }
            if(prefixHead.compareTo(nameHead) < 0)
                break;
        }

        // When no name stops the scan, the last item is selected.
        if(index == items.size())
            index = items.size() - 1;
        list.setSelectedIndex(index);
        list.ensureIndexIsVisible(index);
    }

    public void showAt(int x, int y, int dy)
    {
        loadColors();
        mouseHandler = new CompletionListModel(this);
        keyHandler = new ListKeyHandler(this);
        list = new PopupList(this);
        scrollPane = new JScrollPane(list, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        getContentPane().add(scrollPane, "Center");
        pack();
        Point p = new Point(x, y);
        SwingUtilities.convertPointToScreen(p, owner);

        int w = computeWidth();
        list.setFixedCellHeight(rowHeight);
        // Starts dy below the point; with a 768 px screen, y 700 and dy 16, 716+128+32 = 876
        // reaches the bottom, so the popup moves up to 700-128 = 572.
        int newy = p.y + dy;
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension dim = toolkit.getScreenSize();
        // open above the point when the popup would run off the bottom of the screen
        if(newy + MAX_WIDTH + 32 >= dim.height)
            newy = p.y - MAX_WIDTH;
        setBounds(p.x, newy, w, MAX_WIDTH);
        list.setSelectedIndex(0);
        list.setBackground(background);
        show();
    }

    /**
     * Sends action command "true" when accepted and an empty string otherwise; does nothing when
     * no listener is set.
     */
    public void fireAction(boolean accepted)
    {
        if(listener != null)
            listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, accepted ? "true" : ""));
    }
}
