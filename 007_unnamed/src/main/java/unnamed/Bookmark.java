/*
 * Keeps up to nine line bookmarks in a static array, read at indexes 0 to 8. Each bookmark has a
 * path, a line and an owning editor, and the insert and remove callbacks keep its line in step
 * with edits. parseBookmark turns a stored "line,path" string into a Bookmark whose icon column is
 * its slot index, and saveEditorPath writes that same form back as a project property keyed by the
 * prefix plus the slot. findByPath gathers the bookmarks for one file. BookmarkIcon paints a
 * 16-pixel slice of the shared image, so loadIcons must run before any icon is painted.
 */
package unnamed;

import com.cyrenia.openapi.ide.project.IdeProjectManagerAccess;
import com.cyrenia.together.component.ide.project.IdeProjectEx;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.util.Vector;

import javax.swing.Icon;

public class Bookmark implements ColorSpan, TabHost {
	
	public static final String PROPERTY_PREFIX = "editor.bookmark.";
	
	/**
	 * Read at indexes 0 to 8 by saveEditorPath and findByPath, so once set it needs at least nine
	 * entries; while it is null, both methods return early.
	 */
	public static Bookmark[] bookmarks;
	public static Image bookmarkIcons;
	
	public String path;
	public int line;
	public BookmarkIcon icon;
	public EditorText owner;
	
	public static void loadIcons() {
		bookmarkIcons = Toolkit.getDefaultToolkit().createImage(GIF_DATA);
	}
	
	public static void saveEditorPath(EditorText editor) {
		if (bookmarks == null)
			return;
		IdeProjectEx currentProject = null;
		String path = ((EditorDocument)editor).context.file.getCanonicalURL();
		// Separators are normalised the same way as in findByPath, so a stored path matches later
		// lookups.
		path = path.replace('\\', File.separatorChar).replace('/', File.separatorChar);
		for (int i = 0; i < 9; i++) {
			if (bookmarks[i] != null) {
				if (bookmarks[i].owner == editor) {
					// The active project is fetched at most once, and only when some slot belongs
					// to this editor; with no active project nothing more is saved.
					if (currentProject == null) {
						currentProject = (IdeProjectEx)IdeProjectManagerAccess.getProjectManager().getActiveProject();
						if (currentProject == null)
							return;
					}
					bookmarks[i].path = path;
					currentProject.setProperty(PROPERTY_PREFIX + i, bookmarks[i].line + "," + path);
				}
			}
		}
	}
	
	
	public ColorSpan getMarkerAt(int line) {
		// Acts as the marker only on its own line and yields null for every other line.
		if (line != this.line)
			return null;
		return this;
	}
	
	public void onTextInserted(int line, int size) {
		// A bookmark at or above the insertion line stays put, and one below moves down by size;
		// inserting 3 lines at 5 moves a bookmark from 10 to 13 but leaves one at 5.
		if (this.line <= line)
			return;
		this.line += size;
	}
	
	public void onTextRemoved(int line, int size) {
		// There are three cases for a removal of size lines at line. A bookmark at or before line
		// stays. One inside line+1 to line+size moves to line. One after that moves up by size.
		// Removing 3 lines at 5 moves 7 to 5 and 10 to 7.
		if (this.line <= line) {
			/* nothing */
		} else if (this.line <= line + size) {
			this.line = line;
		} else {
			this.line -= size;
		}
	}
	
	public int getPriority() {
		return 0;
	}
	
	public Color getTextColor() {
		return null;
	}
	
	public Color getBackColor() {
		return null;
	}
	
	public Object getImage() {
		return icon;
	}
	
	/**
	 * Orders by priority. Every Bookmark reports 0, so two bookmarks compare equal, and an
	 * argument that is not a ColorSpan throws ClassCastException.
	 */
	public int compareTo(Object object) {
		return getPriority() - ((ColorSpan)object).getPriority();
	}
	
	public static Bookmark[] findByPath(String path) {
		if (bookmarks == null) {
			return null;
		}
		// Returns null, not an empty array, when there are no bookmarks or none match. Each filled
		// slot needs a non-null path, since equals is called on it.
		path = path.replace('\\', File.separatorChar).replace('/', File.separatorChar);
		Vector found = new Vector();
		for (int i = 0; i < 9; i++) {
			if (bookmarks[i] != null) {
				if (bookmarks[i].path.equals(path)) {
					found.add(bookmarks[i]);
				}
			}
		}
		if (found.size() == 0) {
			return null;
		}
		Bookmark[] result = new Bookmark[found.size()];
		for (int i = 0; i < found.size(); i++)
			result[i] = (Bookmark)found.get(i);
		return result;
	}
	
	public static boolean isDigit(char ch) {
		return ch >= '0' && ch <= '9';
	}
	
	public static Bookmark parseBookmark(String input, int index) {
		if (input != null && input.length() != 0) {
			if (!isDigit(input.charAt(0)))
				return null;
			int counter = 0;
			int line = 0;
			while (counter < input.length() && isDigit(input.charAt(counter))) {
				line *= 10;
				line += (input.charAt(counter++) - '0');
			}
			if (counter < input.length() - 1 && input.charAt(counter) == ',') {
				input = input.substring(counter + 1, input.length()).trim();
				if (!new File(input).canRead())
					return null;
				Bookmark result = new Bookmark();
				result.path = input;
				result.line = line;
				result.icon = new Bookmark.BookmarkIcon();
				result.icon.column = index;
				return result;
			}
		}
		return null;
	}
	
	/**
	 * Copies the 16x16 region of bookmarkIcons whose left edge is at 16 times column; for column 2
	 * that is source x 32 to 48.
	 */
	private static class BookmarkIcon implements Icon {
		public int column;
		public int getIconHeight() {
			return 16;
		}
		public int getIconWidth() {
			return 16;
		}
		public void paintIcon(Component component, Graphics g, int x, int y) {
			g.drawImage(
				bookmarkIcons,
				x,
				y,
				x + 16,
				y + 16,
				16 * column,
				0,
				16 + 16 * column,
				16,
				component
			);
		}
	}
	
	/**
	 * Image bytes that loadIcons hands to the default toolkit; every bookmark icon is a slice of
	 * the resulting image.
	 */
	public static byte[] GIF_DATA = new byte[]{
		71, 73, 70, 56, 57, 97, -112, 0, 16, 0,
		-77, 0, 0, 0, 0, 0, -128, 0, 0, 0,
		-128, 0, -128, -128, 0, 0, 0, -128, -128, 0,
		-128, 0, -128, -128, -64, -64, -64, -128, -128, -128,
		-1, 0, 0, 0, -1, 0, -1, -1, 0, 0,
		0, -1, -1, 0, -1, 0, -1, -1, -1, -1,
		-1, 44, 0, 0, 0, 0, -112, 0, 16, 0,
		0, 4, -2, -16, -56, 73, -85, -67, 56, -21,
		-51, -69, -1, -96, 6, -116, 100, 57, 82, 102,
		10, -96, 106, -55, -74, -25, 4, -109, 47, 92,
		-73, -73, -102, -89, -78, -29, -1, -64, -40, 1,
		0, 44, 58, -124, 68, -29, 15, -87, 92, -82,
		36, -55, 38, -77, 121, 124, 14, -87, -43, 30,
		117, 42, 125, -50, 70, 71, -24, 55, 60, 28,
		123, -51, -30, 25, -7, 75, 60, -85, -35, -80,
		53, -6, -70, 93, 99, -37, -48, -69, -67, -18,
		-43, -9, -7, 121, -128, 116, 82, 123, -124, 127,
		62, 96, 75, -123, 37, -118, -121, -116, -120, -123,
		-120, 81, 120, 116, 41, -112, -114, 36, -115, -127,
		-106, 71, -117, -103, -105, -127, 85, -119, -99, 127,
		-113, -96, -107, 73, -119, -108, -87, -84, -89, 81,
		-94, -102, -88, 70, -85, -110, -75, -92, -95, 78,
		-82, -74, -86, 123, -86, -87, -111, -93, -73, -125,
		-71, -62, -81, -69, -64, -93, -76, 85, -77, -67,
		-58, -59, 69, -55, -51, -57, -91, -83, -49, -60,
		-70, -48, -65, -121, -60, -54, -94, -109, -51, -97,
		-42, -63, -40, -41, -54, -66, -40, -25, -42, -74,
		-28, -21, -35, -80, -28, -90, -26, -43, -14, -31,
		-18, -63, -35, -15, -98, -97, -10, -81, -4, 65,
		-111, -45, 54, -75, -7, -74, 45, -96, -84, 101,
		-22, 16, -94, -101, 7, 16, -95, -65, 88, -109,
		-116, -71, 51, -56, -22, -47, 68, -121, -46, 48,
		98, -126, -106, -111, 87, 65, -115, 81, -72, -18,
		101, -4, 71, -115, 98, 54, -120, -69, -76, 9,
		52, -71, 110, 33, -53, 116, 15, 23, 90, -44,
		71, 16, -105, 66, 124, -11, 104, -94, 108, -87,
		46, 31, -90, 104, 31, -125, 88, 113, 38, 84,
		75, 23, -93, 74, -72, 36, 29, 122, -121, -23,
		22, -89, 71, 109, 102, -109, -15, 101, -121, 9,
		-85, 46, -88, -50, -64, 74, 67, -85, 13, -81,
		56, -64, -22, 16, -53, 99, 66, 4, 0, 0,
		59
	};
}
