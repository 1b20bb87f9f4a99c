package com.cyrenia.openapi.util.ui;

import com.cyrenia.openapi.ide.resource.IdeResourceManager;
import com.cyrenia.openapi.ide.resource.IdeResourceManagerAccess;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The description at the top of an expert page: an icon from the IDE's resources and
 * a text, one label per line ('\n' separates the lines).
 */
public class DescriptionPanel extends JPanel {

    /**
     * @param iconPath the path of the icon in the IDE's resources
     * @param text the text
     */
    public DescriptionPanel(String iconPath, String text) {
        super(new BorderLayout(10, 0));
        IdeResourceManager resources = IdeResourceManagerAccess.getResourceManager();
        if (resources != null) {
            add(new JLabel(resources.getIcon(iconPath)), BorderLayout.WEST);
        }
        JPanel lines = new JPanel(new GridLayout(0, 1));
        StringTokenizer tokens = new StringTokenizer(text, "\n");
        while (tokens.hasMoreTokens()) {
            lines.add(new JLabel(tokens.nextToken()));
        }
        add(lines, BorderLayout.CENTER);
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    }
}
