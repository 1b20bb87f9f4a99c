/*
 * Sets up C/C++ highlighting for the HtmlSyntaxScanner base by building two static lookup tables,
 * one from cKeywords and one from win32Types, and placing them in keywordTables at slots 0 and 1.
 * The tables are shared by all instances and filled only while empty, so the first construction
 * fills them and later ones reuse them. setDefaultColors then adjusts the base class defaults.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;

/**
 *  Cpp syntax scheme.
 */

public class CppSyntaxScheme extends HtmlSyntaxScanner {

  public static final String[]  cKeywords =
    {"interface","enum","typedef","struct","void","char","short","int","long","float","double"};

  public static final String[]  win32Types =
    { "NULL",  "TRUE", "FALSE", "COLORREF", "ATOM", "BOOL", "BYTE", "SHORT",
      "USHORT", "DWORD", "LONG", "ULONG", "UINT", "WORD", "CHAR", "HANDLE",
      "HINSTANCE", "HLOCAL", "HGLOBAL", "HKEY", "WPARAM", "LPARAM", "LRESULT",
      "CALLBACK", "FARPROC", "WNDPROC", "DLGPROC",
      "FAR", "NEAR", "HUGE",
      "HBRUSH", "HCURSOR", "HPEN", "HFONT",
      "HPALETTE", "HBITMAP", "HRGN", "HWND", "HDC", "HMENU",
      "LOGFONT", "WINDOWPLACEMENT" ,"BITMAP", "BITMAPINFO",
      "LPBITMAPINFO", "BITMAPINFOHEADER", "LPBITMAPINFOHEADER", "BITMAPFILEHEADER",
      "LPBITMAPFILEHEADER" ,"PAINTSTRUCT", "TEXTMETRIC", "DRAWITEMSTRUCT", "NMHDR",
      "LPCSTR", "LPSTR", "PSTR", "NPSTR", "LPBYTE", "PBYTE", "NPBYTE", "LPVOID",
      "PVOID", "NPVOID", "LPLONG", "PLONG", "NPLONG", "LPWORD", "PWORD", "NPWORD",
      "LPSHORT", "LPUSHORT", "LPINT", "PINT", "NPINT", "PSHRT", "LPSHRT", "NPSHRT",
      "LPDWORD", "PDWORD", "NPDWORD", "RECT", "LPRECT", "PRECT", "POINT", "LPPOINT",
      "SIZE", "LPSIZE"
 };


  public static Hashtable     keywordTable = new Hashtable();
  public static Hashtable     win32TypeTable = new Hashtable();

  public CppSyntaxScheme() {
    int     n;
    if (keywordTable.isEmpty())
    {
      for (n = 0; n < cKeywords.length; n++)
      {
        // Each word maps to itself, so the table serves as a set looked up by the exact,
        // case-sensitive word.
        keywordTable.put(cKeywords[n],cKeywords[n]);
      }
    }
      if (win32TypeTable.isEmpty())
      {
        for (n = 0; n < win32Types.length; n++)
        {
          win32TypeTable.put(win32Types[n],win32Types[n]);
        }
      }
    // A fresh array per instance, though its entries point at the shared static tables.
    keywordTables = new Hashtable[3];
    keywordTables[0] = keywordTable;
    keywordTables[1] = win32TypeTable;
  }

    public void setDefaultColors(TokenStyle[]   defaultColors) {
      // The base defaults are set first and then overridden: style 0 bold, 1 dark red, 2 magenta,
      // so the array needs at least three entries.
      super.setDefaultColors(defaultColors);
    defaultColors[0].fontStyle = Font.BOLD;
    defaultColors[1].foreground = new Color(128, 0, 0);
    defaultColors[2].foreground = new Color(255, 0, 255);
  }

  /**
   * 0x3 has bits 0 and 1 set.
   */
  public int kwMask()          { return 0x3; }

}
