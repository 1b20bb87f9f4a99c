package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Base of the editor color options panels (Java, HTML, plain text): the scheme combo box, the
 * list of colored items, the text and background color of the selected item (a sample swatch, a
 * "default" box and a palette for each), bold and italic boxes, a reset button and the sample
 * text. A subclass makes schemeCombo and itemList, then calls makeSelf to lay the panel out, and
 * handles the controls' events and palette clicks.
 */
public abstract class ColorPanelBase extends JPanel {
    /** The colors offered by the palettes. */
    public static Color[] palette = new Color[] {
        Color.black, new Color(128, 128, 128), new Color(128, 0, 0), new Color(128, 128, 0),
        new Color(0, 128, 0), new Color(0, 128, 128), new Color(0, 0, 128), new Color(128, 0, 128),
        Color.white, new Color(192, 192, 192), Color.red, Color.yellow,
        Color.green, Color.cyan, Color.blue, Color.magenta,
    };

    public JComboBox schemeCombo;
    public JList itemList;
    public JButton resetButton;
    public ColorSwatch textColorSample;
    public ColorSwatch backColorSample;
    /** Checked when the item has no color of its own and uses the scheme's default one. */
    public JCheckBox noTextColorBox;
    public JCheckBox noBackColorBox;
    public JCheckBox boldBox;
    public JCheckBox italicBox;
    public ColorSampleView sampleView;
    public JPanel samplePanel;

    /** A palette color was clicked for the text of the selected item. */
    public abstract void setTextPaletteIdx(int number);

    /** A palette color was clicked for the background of the selected item. */
    public abstract void setBackPaletteIdx(int number);

    /** The sample text was clicked at the display column and line. */
    public abstract void onEditMousePressed(int column, int line);

    /** Lays the panel out; schemeCombo and itemList must have been made. */
    public void makeSelf() {
        setLayout(new BorderLayout(8, 8));
        setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

        resetButton = new JButton("Reset");
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(new JLabel("Scheme:"));
        top.add(schemeCombo);
        top.add(resetButton);
        add(top, BorderLayout.NORTH);

        JScrollPane items = new JScrollPane(itemList);
        items.setPreferredSize(new Dimension(180, 200));
        add(items, BorderLayout.WEST);

        textColorSample = new ColorSwatch();
        backColorSample = new ColorSwatch();
        noTextColorBox = new JCheckBox("Default");
        noBackColorBox = new JCheckBox("Default");
        boldBox = new JCheckBox("Bold");
        italicBox = new JCheckBox("Italic");
        JPanel colors = new JPanel();
        colors.setLayout(new BoxLayout(colors, BoxLayout.Y_AXIS));
        colors.add(createColorRow("Text:", textColorSample, noTextColorBox, true));
        colors.add(createColorRow("Background:", backColorSample, noBackColorBox, false));
        JPanel styles = new JPanel(new FlowLayout(FlowLayout.LEFT));
        styles.add(boldBox);
        styles.add(italicBox);
        colors.add(styles);
        colors.add(Box.createVerticalGlue());
        add(colors, BorderLayout.CENTER);

        sampleView = new ColorSampleView(this);
        samplePanel = new JPanel(new BorderLayout());
        samplePanel.setBorder(BorderFactory.createTitledBorder("Sample"));
        samplePanel.add(sampleView, BorderLayout.CENTER);
        samplePanel.setPreferredSize(new Dimension(400, 220));
        add(samplePanel, BorderLayout.SOUTH);
    }

    /** A row of one color: its label, swatch, default box and the palette that sets it. */
    public JPanel createColorRow(String label, ColorSwatch sample, JCheckBox noColorBox, final boolean text) {
        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
        row.add(new JLabel(label));
        row.add(sample);
        row.add(noColorBox);
        JPanel grid = new JPanel(new GridLayout(2, palette.length / 2, 2, 2));
        for (int i = 0; i < palette.length; i++) {
            final int number = i;
            ColorSwatch swatch = new ColorSwatch();
            swatch.color = palette[i];
            swatch.setPreferredSize(new Dimension(14, 14));
            swatch.addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent event) {
                    if (text) {
                        setTextPaletteIdx(number);
                    } else {
                        setBackPaletteIdx(number);
                    }
                }
            });
            grid.add(swatch);
        }
        row.add(grid);
        return row;
    }

    /** A small box filled with a color, with a frame. */
    public static class ColorSwatch extends JComponent {
        public Color color;

        public ColorSwatch() {
            setPreferredSize(new Dimension(40, 18));
        }

        public void paintComponent(Graphics g) {
            if (color != null) {
                g.setColor(color);
                g.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
            }
            g.setColor(Color.darkGray);
            g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        }
    }
}
