package unnamed;

import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * The content of a TooltipWindow: its rows of strings one per line, the cells of a row separated
 * by commas, the selected row in bold and a grid line between rows, in the window's colors.
 */
public class TooltipPanel extends JPanel {
    public TooltipWindow window;

    public TooltipPanel(TooltipWindow window) {
        this.window = window;
    }

    public void paintComponent(Graphics g) {
        g.setColor(window.background);
        g.fillRect(0, 0, getWidth(), getHeight());
        FontMetrics boldMetrics = g.getFontMetrics(window.boldFont);
        int lineHeight = boldMetrics.getHeight();
        for (int i = 0; i < window.rows.length; i++) {
            int top = i * lineHeight;
            if (i > 0) {
                g.setColor(window.gridColor);
                g.drawLine(0, top, getWidth(), top);
            }
            g.setFont(i == window.selectedRow ? window.boldFont : window.plainFont);
            g.setColor(window.foreground);
            String[] row = window.rows[i];
            int x = 4;
            for (int j = 0; j < row.length; j++) {
                String cell = j < row.length - 1 ? row[j] + "," : row[j];
                g.drawString(cell, x, top + boldMetrics.getAscent());
                x += boldMetrics.stringWidth(cell);
            }
        }
    }
}
