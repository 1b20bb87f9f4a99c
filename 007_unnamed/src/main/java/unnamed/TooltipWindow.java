/*
 * Borderless, black-outlined window that shows a grid of strings, one array per row, with its
 * bottom edge at a point in a component's coordinates. create finds the enclosing window and calls
 * showAt, which sizes the window through measure, adds a TooltipPanel and places it; measure also
 * sets the fonts, colours and maxColumns, and setSelectedRow needs the panel that showAt creates.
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
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;

public class TooltipWindow extends JWindow
{

    public static String BG_KEY = "ToolTip.background";
    public static String FG_KEY = "ToolTip.foreground";
    public Component owner;
    public String rows[][];
    public TooltipPanel panel;
    public Font plainFont;
    public Font boldFont;
    public Color foreground;
    public Color background;
    public Color gridColor;
    public int maxHeight;
    public int selectedRow;
    public int maxColumns;

    public TooltipWindow(Frame frame)
    {
        super(frame);
    }

    public TooltipWindow(Window window)
    {
        super(window);
    }

    /**
     * Returns null when no Window encloses the component.
     */
    public static TooltipWindow create(Component component, String rows[][], int i, int j, int k)
    {
        Component context = component;
        Object window = null;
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
        TooltipWindow tooltip = new TooltipWindow(((Window) (window)));
        tooltip.owner = component;
        tooltip.rows = rows;
        tooltip.showAt(i, j, k);
        return tooltip;
    }

    public int getMaxColumns()
    {
        return maxColumns;
    }

    public void measure(Dimension dimension)
    {
        // pack first gives the window a Graphics to measure with.
        pack();
        UIDefaults uidefaults = UIManager.getDefaults();
        plainFont = new Font("Monospaced", Font.PLAIN, 12);
        boldFont = new Font("Monospaced", Font.BOLD, 12);
        Object fgValue = uidefaults.get(FG_KEY);
        if(fgValue == null || !(fgValue instanceof Color))
            foreground = Color.black;
        else
            foreground = (Color)fgValue;
        Object bgValue = uidefaults.get(BG_KEY);
        if(bgValue == null || !(bgValue instanceof Color))
            background = Color.white;
        else
            background = (Color)bgValue;
        gridColor = new Color(128, 128, 128);
        Graphics g = getGraphics();
        g.setFont(boldFont);
        FontMetrics fontmetrics = g.getFontMetrics();
        // Height is one bold-font line per row, and width the widest row, each cell measured in
        // bold with a comma after it, plus 8. With 15 px lines, 3 rows give 45; a row of two cells
        // 36 px wide each, commas included, gives 72 + 8 = 80.
        dimension.height = fontmetrics.getHeight() * rows.length;
        for(int i = 0; i < rows.length; i++)
        {
            String row[] = rows[i];
            // maxColumns only grows and is never reset, so it holds the longest row seen across
            // calls.
            if(maxColumns < row.length)
                maxColumns = row.length;
            int columnWidth = 0;
            for(int j = 0; j < row.length; j++)
            {
                String s = row[j];
                columnWidth += fontmetrics.stringWidth((new StringBuffer(String.valueOf(s))).append(",").toString());
            }

            if(dimension.width < columnWidth)
                dimension.width = columnWidth;
        }

        g.dispose();
        dimension.width += 8;
    }

	/**
	 * Repaints the panel so the new row shows; call only after showAt has created the panel.
	 */
	public void setSelectedRow(int i)
    {
        selectedRow = i;
        panel.repaint();
    }

    public void showAt(int i, int j, int k)
    {
        Dimension dimension = new Dimension();
        measure(dimension);
        panel = new TooltipPanel(this);
        ((JComponent)getContentPane()).setBorder(new LineBorder(Color.black));
        getContentPane().add(panel, "Center");
        Point point = new Point(i, j);
        SwingUtilities.convertPointToScreen(point, owner);
        // The window's bottom edge sits at the converted point, its top dimension.height above it.
        setBounds(point.x, point.y - dimension.height, dimension.width, dimension.height);
        show();
    }
}
