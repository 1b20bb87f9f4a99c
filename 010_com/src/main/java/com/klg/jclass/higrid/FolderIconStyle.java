package com.klg.jclass.higrid;

import com.klg.jclass.util.swing.JCIconCreator;

import java.awt.Color;
import java.awt.Image;
import java.io.Serializable;

/**
 * <P>
 * An instance of this class manages folder icons in the hierarchy column.
 * <p>
 * Object Hierarchy:<br>
 * {@link com.klg.jclass.higrid.HiGrid HiGrid} &gt; 
 * {@link com.klg.jclass.higrid.FolderIconStyle FolderIconStyle}
 * 
 */
public class FolderIconStyle implements Serializable {

    static final long serialVersionUID = 6876423810461928052L;

    /** User defined folder icon style. */
    public final static int FOLDER_ICON_STYLE_USER_DEFINED           = 0;

    /** Shortcut folder icon style. */
    public final static int FOLDER_ICON_STYLE_SHORTCUT               = 1;

    /** Standard windows folder icon style. */
    public final static int FOLDER_ICON_STYLE_FOLDER                 = 2;

    /** Triangle folder icon style. */
    public final static int FOLDER_ICON_STYLE_TRIANGLE               = 3;

    /** Small 3D lines folder icon style. */
    public final static int FOLDER_ICON_STYLE_SMALL_LINE_3D          = 4;

    /** Medium 3D lines folder icon style. */
    public final static int FOLDER_ICON_STYLE_MEDIUM_LINE_3D         = 5;

    /** Large 3D lines folder icon style. */
    public final static int FOLDER_ICON_STYLE_LARGE_LINE_3D          = 6;

    /** Turner folder icon style. */
    public final static int FOLDER_ICON_STYLE_TURNER                 = 7;
    
    /**
     * setStyle accepts 1 to 7. User defined (0) lies outside this range, so setStyle(0) falls back
     * to the shortcut default.
     */
    protected final static int FIRST_FOLDER_ICON_STYLE               = 1;
    protected final static int LAST_FOLDER_ICON_STYLE                = 7;
    protected final static int DEFAULT_FOLDER_ICON_STYLE             = 1;

    private static final String[] shortcutOpenIcon = {
	".........",
	".       .",
	".       .",
	".       .",
	". ..... .",
	".       .",
	".       .",
	".       .",
	"........."
    };

    private static final String[] shortcutClosedIcon = {
	".........",
	".       .",
	".   .   .",
	".   .   .",
	". ..... .",
	".   .   .",
	".   .   .",
	".       .",
	"........."
    };

    private HiGrid grid = null;
    private int style;
    /**
     * Transient: after deserialization the array is null, and recreateIcons rebuilds it with the
     * default style, discarding user-set icons.
     */
    private transient Image[] folderIcons = null;

    /**
     * Constructor.
     */
    public FolderIconStyle(HiGrid grid)
    {
	this.grid = grid;
	recreateIcons();
    }

    /**
     * Returns the folder icon of the specified type.
     *
     * @param   type        Type of icon to get:
     *                          <BR>0 = closed folder
     *                          <BR>1 = open folder
     *                          <BR>2 = leaf folder
     */
    public Image getFolderIcon(int type)
    {
	// type must be 0, 1 or 2. Any other value throws ArrayIndexOutOfBoundsException.
	recreateIcons();
	return folderIcons[type];
    }

    /**
     * Returns the maximum height of the icons.
     */
    protected int getMaximumHeight()
    {
	Image icon;
	int height = 0;

	// The leaf slot may be null and is skipped. An image whose size is not yet known reports -1,
	// which leaves the result unchanged.
	for (int i = 0; i < 3; i++) {

	    icon = getFolderIcon(i);
	    if (icon != null)
		height = Math.max(height, icon.getHeight(null));
	}

	return height;

    }

    /**
     * Returns the maximum width of the icons.
     */
    protected int getMaximumWidth()
    {
	Image icon;
	int width = 0;

	for (int i = 0; i < 3; i++) {

	    icon = getFolderIcon(i);
	    if (icon != null)
		width = Math.max(width, icon.getWidth(null));
	}

	return width;

    }

    /**
     * Returns the style of the icons.
     * Look above for possible styles.
     */
    protected int getStyle()
    {
        return style;
    }

    /**
     * Recreates the icon array if necessary.
     */
    protected void recreateIcons()
    {
	// The array must be assigned before setStyle runs. setStyle calls setIcon, which calls back
	// here, and a null array at that point would recurse without end.
	if (folderIcons == null) {
	    // closed, open and leaf icons
	    folderIcons = new Image[3];
	    setStyle(DEFAULT_FOLDER_ICON_STYLE);
	}
    }

    /**
     * Sets the specified folder icon at the specified index.
     *
     * @param   icon        Icon to set.
     * @param   type        Type of icon to replace:
     *                          <BR>0 = closed folder
     *                          <BR>1 = open folder
     *                          <BR>2 = leaf folder
     */
    public void setFolderIcon(Image icon, int type)
    {
	recreateIcons();
	folderIcons[type] = icon;
	// style has changed
	this.style = FOLDER_ICON_STYLE_USER_DEFINED;
	// check node width with largest icon size
	validateGridNodeWidth();
    }

    /**
     * Replaces the specified icon with its new version.
     */
    protected void setIcon(Image icon, int type)
    {
	recreateIcons();
	folderIcons[type] = icon;
    }

    /**
     * Creates folder icons following the specified style and 
     * sets it to this grid.
     *
     * @param style Style of icons to create.
     */
    protected void setStyle(int style)
    {
	if (style < FIRST_FOLDER_ICON_STYLE || style > LAST_FOLDER_ICON_STYLE)
	    style = DEFAULT_FOLDER_ICON_STYLE;

	JCIconCreator icon = null;

	if (style == FOLDER_ICON_STYLE_SHORTCUT) {
	    icon = new JCIconCreator(9, 9);
	    icon.setColor('X', new Color(235, 235, 128));
	    icon.setColor('.', Color.black);
	    icon.setPixels(shortcutOpenIcon);
	    setIcon(icon.getIcon().getImage(), 1);

	    icon.clear();
	    icon.setPixels(shortcutClosedIcon);
	    setIcon(icon.getIcon().getImage(), 0);

	    // Shortcut has no leaf icon. The other styles never write slot 2, so a leaf icon set
	    // earlier survives a change to them.
	    setIcon(null, 2);
	} else {
	    FolderIcons folderIcons = new FolderIcons(grid, this);
	    folderIcons.setStyle(style);
	}

	// This must follow icon creation, because FolderIcons stores icons through setFolderIcon,
	// which sets the style to user defined.
	this.style = style;

	// check node width with largest icon size
	validateGridNodeWidth();
    }

    /**
     * Compares width of the largest icon to node width and
     * increases node width if icons are wider.
     */
    protected void validateGridNodeWidth()
    {
	// Node width only ever grows here. grid must not be null; the constructor reaches this method
	// too.
	int width = getMaximumWidth();
	if (width > grid.getNodeWidth())
	    grid.setNodeWidth(width);
    }
}
