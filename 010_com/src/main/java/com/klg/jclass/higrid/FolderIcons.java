/*
 * Builds the built-in folder, triangle, 3D-line and turner icon pairs from character pixel maps
 * and hands them to a FolderIconStyle. FolderIconStyle.setStyle creates an instance and calls
 * setStyle for any style from 2 to 7. Each case draws an open image into slot 1 and a closed image
 * into slot 0 through setFolderIcon. That call marks the style as user defined and rechecks the
 * grid's node width every time, so the caller must store its real style after this method returns.
 * The node width ends up at least as wide as the widest image set.
 */
package com.klg.jclass.higrid;

import com.klg.jclass.util.swing.JCIconCreator;

import java.awt.Color;
import java.io.Serializable;

/**
 * <p>An instance of this class will set the style of folder icons.
 */
class FolderIcons implements Serializable {

    static final long serialVersionUID = -1023919391994010346L;

    /**
     * Pixel rows for the folder style: each string is one row of 16 characters and there are 14
     * rows, matching the JCIconCreator(16, 14) below. 'X', '.' and 'o' take the colors set in that
     * case, and no color is set here for any other character.
     */
    private static final String[] folderOpenIcon = {
	"  ......        ",
	" .XXXXXX.       ",
	" .XXXXXX.....   ",
	".XXXXXXXXXXXX.  ",
	".XXXXXXXXXXXXX. ",
	".XXXXXXXXXXXXX. ",
	".XXX........... ",
	".XXX.oooooooooo.",
	".XX.ooooooooooo.",
	".XX.oooooooooo. ",
	".X.ooooooooooo. ",
	".X.oooooooooo.  ",
	"..oooooooooo.   ",
	" ...........    "
    };

    private static final String[] folderClosedIcon = {
	"  ......        ",
	" .XXXXXX.       ",
	" .XXXXXX.       ",
	"............... ",
	".XXXXXXXXXXXXXX.",
	".XXXXXXXXXXXXXX.",
	".XXXXXXXXXXXXXX.",
	".XXXXXXXXXXXXXX.",
	".XXXXXXXXXXXXXX.",
	".XXXXXXXXXXXXXX.",
	".XXXXXXXXXXXXXX.",
	".XXXXXXXXXXXXXX.",
	".XXXXXXXXXXXXXX.",
	" ..............."
    };

    /**
     * Triangle pair: 15 rows of 15 characters each, matching JCIconCreator(15, 15).
     */
    private static final String[] triangleOpenIcon = {
	"               ",
	"               ",
	"               ",
	"               ",
	"XXXXXXXXXXXXXXX",
	" X............ ",
	"  X..........  ",
	"   X........   ",
	"    X......    ",
	"     X....     ",
	"      X..      ",
	"       X       ",
	"               ",
	"               ",
	"               "
    };

    private static final String[] triangleClosedIcon = {
	"   X           ",
	"   XX          ",
	"   X.X         ",
	"   X..X        ",
	"   X...X       ",
	"   X....X      ",
	"   X.....X     ",
	"   X......X    ",
	"   X......     ",
	"   X.....      ",
	"   X....       ",
	"   X...        ",
	"   X..         ",
	"   X.          ",
	"   X           "
    };

    /**
     * Small 3D-line pair: 12 rows of 11 characters each, matching JCIconCreator(11, 12).
     */
    private static final String[] smallLine3dOpenIcon = {
	"           ",
	"           ",
	"           ",
	"XXXXXXXXXX ",
	"X......... ",
	"X......... ",
	"X......... ",
	"           ",
	"           ",
	"           ",
	"           ",
	"           "
    };

    private static final String[] smallLine3dClosedIcon = {
	"   XXXX    ",
	"   X...    ",
	"   X...    ",
	"XXXX...XXX ",
	"X......... ",
	"X......... ",
	"X......... ",
	"   X...    ",
	"   X...    ",
	"   X...    ",
	"           ",
	"           "
    };

    /**
     * Medium 3D-line pair: 14 rows of 13 characters each, matching JCIconCreator(13, 14).
     */
    private static final String[] mediumLine3dOpenIcon = {
	"             ",
	"             ",
	"             ",
	"             ",
	"XXXXXXXXXXXXX",
	"X............",
	"X............",
	"X............",
	"X............",
	"             ",
	"             ",
	"             ",
	"             ",
	"             "
    };

    private static final String[] mediumLine3dClosedIcon = {
	"    XXXXX    ",
	"    X....    ",
	"    X....    ",
	"    X....    ",
	"XXXXX....XXXX",
	"X............",
	"X............",
	"X............",
	"X............",
	"    X....    ",
	"    X....    ",
	"    X....    ",
	"    X....    ",
	"             "
    };

    /**
     * Large 3D-line pair: 17 rows of 17 characters each, matching JCIconCreator(17, 17).
     */
    private static final String[] largeLine3dOpenIcon = {
	"                 ",
	"                 ",
	"                 ",
	"                 ",
	"                 ",
	"XXXXXXXXXXXXXXXX ",
	"X............... ",
	"X............... ",
	"X............... ",
	"X............... ",
	"X............... ",
	"                 ",
	"                 ",
	"                 ",
	"                 ",
	"                 ",
	"                 "
    };

    private static final String[] largeLine3dClosedIcon = {
	"     XXXXXX      ",
	"     X.....      ",
	"     X.....      ",
	"     X.....      ",
	"     X.....      ",
	"XXXXXX.....XXXXX ",
	"X............... ",
	"X............... ",
	"X............... ",
	"X............... ",
	"X............... ",
	"     X.....      ",
	"     X.....      ",
	"     X.....      ",
	"     X.....      ",
	"     X.....      ",
	"                 "
    };

    /**
     * Turner pair: 16 rows of 17 characters each, matching JCIconCreator(17, 16); only '.' and
     * spaces appear.
     */
    private static final String[] turnerOpenIcon = {
	"                 ",
	"                 ",
	"                 ",
	"      ....       ",
	"     .    .      ",
	"    .      .     ",
	"    .  ..  .     ",
	"    .  ..  .     ",
	"    .      .     ",
	"     .    .      ",
	"      ....       ",
	"       ..        ",
	"       ..        ",
	"       ..        ",
	"       ..        ",
	"                 "
    };

    private static final String[] turnerClosedIcon = {
	"                 ",
	"                 ",
	"                 ",
	"                 ",
	"      ....       ",
	"     .    .      ",
	"    .      .     ",
	"    .  ..  ..... ",
	"    .  ..  ..... ",
	"    .      .     ",
	"     .    .      ",
	"      ....       ",
	"                 ",
	"                 ",
	"                 ",
	"                 "
    };

    private HiGrid grid = null;
    /**
     * Receives every image built by setStyle; its setFolderIcon also resets the style to user
     * defined and widens the grid's node width.
     */
    private FolderIconStyle folderIconStyle = null;

    /**
     * Constructs a FolderIcons object with
     * the specified parameters.
     *
     * @param grid Grid reference.
     * @param folderIconStyle FolderIconStyle reference.
     */
    protected FolderIcons(HiGrid grid, FolderIconStyle folderIconStyle)
    {
	// FolderIconStyle.recreateIcons creates its icon array before calling setStyle, so the
	// recreateIcons call inside setFolderIcon finds the array present and does nothing further.
	this.grid = grid;
	this.folderIconStyle = folderIconStyle;
    }

    /**
     * Creates icons following the specified style.
     * Open icons are set at index 1, closed icons at index 0.
     *
     * @param style Style of icons to create.
     */
    protected void setStyle(int style)
    {
	// One creator serves both images of a pair: the colors are set once, the open rows are drawn,
	// then clear() runs before the closed rows are loaded.
	JCIconCreator icon = null;

	// Only styles 2 to 7 have a case. Any other value, including user defined (0) and shortcut
	// (1), matches nothing and leaves the stored images untouched. No case writes slot 2, the leaf
	// icon.
	switch (style) {

	    case FolderIconStyle.FOLDER_ICON_STYLE_FOLDER:
		icon = new JCIconCreator(16, 14);
		icon.setColor('X', new Color(235, 235, 128));
		icon.setColor('.', Color.black);
		// The 'o' pixels use a darker shade of the same yellow that fills 'X'.
		icon.setColor('o', new Color(235, 235, 128).darker());
		icon.setPixels(folderOpenIcon);
		// Each setFolderIcon call runs validateGridNodeWidth, so a smaller grid node width is
		// raised to the widest stored image, for example 16 for this pair.
		folderIconStyle.setFolderIcon(icon.getIcon().getImage(), 1);

		icon.clear();
		icon.setPixels(folderClosedIcon);
		folderIconStyle.setFolderIcon(icon.getIcon().getImage(), 0);
		break;

	    case FolderIconStyle.FOLDER_ICON_STYLE_TRIANGLE:
		icon = new JCIconCreator(15, 15);
		icon.setColor('X', new Color(255, 255, 255));
		icon.setColor('.', Color.black);
		icon.setPixels(triangleOpenIcon);
		folderIconStyle.setFolderIcon(icon.getIcon().getImage(), 1);

		icon.clear();
		icon.setPixels(triangleClosedIcon);
		folderIconStyle.setFolderIcon(icon.getIcon().getImage(), 0);
		break;

	    case FolderIconStyle.FOLDER_ICON_STYLE_SMALL_LINE_3D:
		icon = new JCIconCreator(11, 12);
		icon.setColor('X', new Color(255, 255, 255));
		icon.setColor('.', Color.black);
		icon.setPixels(smallLine3dOpenIcon);
		folderIconStyle.setFolderIcon(icon.getIcon().getImage(), 1);

		icon.clear();
		icon.setPixels(smallLine3dClosedIcon);
		folderIconStyle.setFolderIcon(icon.getIcon().getImage(), 0);
		break;

	    case FolderIconStyle.FOLDER_ICON_STYLE_MEDIUM_LINE_3D:
		icon = new JCIconCreator(13, 14);
		icon.setColor('X', new Color(255, 255, 255));
		icon.setColor('.', Color.black);
		icon.setPixels(mediumLine3dOpenIcon);
		folderIconStyle.setFolderIcon(icon.getIcon().getImage(), 1);

		icon.clear();
		icon.setPixels(mediumLine3dClosedIcon);
		folderIconStyle.setFolderIcon(icon.getIcon().getImage(), 0);
		break;

	    case FolderIconStyle.FOLDER_ICON_STYLE_LARGE_LINE_3D:
		icon = new JCIconCreator(17, 17);
		icon.setColor('X', new Color(255, 255, 255));
		icon.setColor('.', Color.black);
		icon.setPixels(largeLine3dOpenIcon);
		folderIconStyle.setFolderIcon(icon.getIcon().getImage(), 1);

		icon.clear();
		icon.setPixels(largeLine3dClosedIcon);
		folderIconStyle.setFolderIcon(icon.getIcon().getImage(), 0);
		break;

	    case FolderIconStyle.FOLDER_ICON_STYLE_TURNER:
		icon = new JCIconCreator(17, 16);
		// The turner rows use only '.' and spaces, so no 'X' color is set in this case.
		icon.setColor('.', Color.black);
		icon.setPixels(turnerOpenIcon);
		folderIconStyle.setFolderIcon(icon.getIcon().getImage(), 1);

		icon.clear();
		icon.setPixels(turnerClosedIcon);
		folderIconStyle.setFolderIcon(icon.getIcon().getImage(), 0);
		break;
	}

    }
}
