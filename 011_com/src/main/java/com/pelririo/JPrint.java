package com.pelririo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.image.PixelGrabber;

/**
	Class for printing text and image data with native calls
	<div nowrap><b>Example&nbsp;1:&nbsp;</b></div>
<font style="font: 9pt monospace; margin-left: 25pt;">
<table border="0" cellspacing="0" cellpadding="0">
<tr><td nowrap>	JPrint pr = new JPrint();</td></tr>
<tr><td nowrap>	<option>if</option> (!pr.GetPrinter())</td></tr>
<tr><td nowrap>		// handle error</td></tr>
<tr><td nowrap>	</td></tr>
<tr><td nowrap>	<option>if</option> (pr.StartDoc("Hello.java")==0)</td></tr>
<tr><td nowrap>		// handle error</td></tr>
<tr><td nowrap>	</td></tr>
<tr><td nowrap>	<option>if</option> (!pr.StartPage())</td></tr>
<tr><td nowrap>		// handle error</td></tr>
<tr><td nowrap>	</td></tr>
<tr><td nowrap>	Rectangle r = new Rectangle((int)(pr.GetPageDimension().width*0.1),</td></tr>
<tr><td nowrap>		(int)(pr.GetPageDimension().height*0.1),</td></tr>
<tr><td nowrap>		(int)(pr.GetPageDimension().width*0.8),</td></tr>
<tr><td nowrap>		(int)(pr.GetPageDimension().height*0.8));</td></tr>
<tr><td nowrap>	</td></tr>
<tr><td nowrap>	pr.SelectPen(pr.PS_SOLID, 1, Color.red);</td></tr>
<tr><td nowrap>	pr.DrawEllipse(r);</td></tr>
<tr><td nowrap>	</td></tr>
<tr><td nowrap>	String s = "HELLO WORLD!";</td></tr>
<tr><td nowrap>	pr.SelectFont(new Font("Arial", Font.BOLD, 32));</td></tr>
<tr><td nowrap>	pr.SetTextColor(Color.blue);</td></tr>
<tr><td nowrap>	Dimension d = pr.GetTextExtent(s);</td></tr>
<tr><td nowrap>	pr.DrawText(s, (int)(pr.GetPageDimension().width-d.width)/2, </td></tr>
<tr><td nowrap>		(int)(pr.GetPageDimension().height-d.height)/2);</td></tr>
<tr><td nowrap>	</td></tr>
<tr><td nowrap>	<option>if</option> (!pr.EndPage())</td></tr>
<tr><td nowrap>		// handle error;</td></tr>
<tr><td nowrap>	</td></tr>
<tr><td nowrap>	<option>if</option> (!pr.EndDoc())</td></tr>
<tr><td nowrap>		// handle error</td></tr>
</table>
</font>
*/
public class
JPrint {

	/**
	Creates a new JPrint object.
	<p/>
	It would be good to check if the Windows operating system is used when running your program.<br>
	Neither error or exception will be thrown if running without Windows, but the program may not work properly.<br>
	To check for Windows NT call 'JPrint.isWinNT()' before call 'new JPrint()'<br>
	*/
	public
	JPrint() {
	}

	/**
	Width of the printable area of the page in pixels.
	@see <a href="#logPixSx">logPixSx</a>
	@see <a href="#horzSize">horzSize</a>
	*/
	public int
	horzPix;

	/**
	Height of the printable area of the page in pixels.
	@see <a href="#logPixSy">logPixSy</a>
	@see <a href="#vertSize">vertSize</a>
	*/
	public int
	vertPix;
	
	/**
	 * Page width in millimetres, from DEVCAPS_HORZSIZE; set by GetPrinter and SetPageOrientation.
	 */
	public int
	horzSize;
	
	/**
	 * Page height in millimetres, from DEVCAPS_VERTSIZE.
	 */
	public int
	vertSize;
	
	/**
	 * Printer device context; 0 means no printer is selected. It is owned by this object and
	 * deleted by ReleasePrinter.
	 */
	private int
	pdc;

	/**
	 * GDI objects created by this object and selected into pdc; 0 when there are none.
	 * ReleasePrinter and SetPageOrientation delete them.
	 */
	private int
	currFontObj;

	private int
	currPenObj;

	private int
	currBrushObj;

	/**
	 * The font last passed to SelectFont, reused by SelectOrientation.
	 */
	Font
	currFont;

	/**
	 * Halftone palette created by UseHalftonePallete; 0 if there is none.
	 */
	int
	halftonePalette=0;
	
	/**
	Number of pixels per logical inch along the page height.
	*/
	public int
	logPixSy;

	/**
	Number of pixels per logical inch along the page width.
	*/
	public int
	logPixSx;

	/**
	 * Name of the selected printer; null until a printer is chosen.
	 */
	String
	printerName;
	
	/**
	 * PD_ values are PRINTDLG flag bits, passed to PrintDlg unchanged.
	 */
	public static final int
	PD_RETURNDC=256;

	public static final int
	PD_RETURNDEFAULT=1024;
	
	public static final int
	PD_PRINTTOFILE=32;
	
	public static final int
	PD_NOPAGENUMS=8;

	public static final int
	PD_PAGENUMS=2;
	
	public static final int
	PD_SELECTION=1;

	public static final int
	PD_NOSELECTION=4;

	public static final int
	PD_ALLPAGES=0;

	/**
	 * DT_ values are DrawText format bits and may be combined with |.
	 */
	public static final int
	DT_TOP=0;
	
	public static final int
	DT_LEFT=0;
	
	public static final int
	DT_CENTER=1;
	
	public static final int
	DT_RIGHT=2;
	
	public static final int
	DT_VCENTER=4;
	
	public static final int
	DT_BOTTOM=8;
	
	public static final int
	DT_WORDBREAK=16;
	
	public static final int
	DT_SINGLELINE=32;
	
	public static final int
	DT_EXPANDTABS=64;
	
	public static final int
	DT_TABSTOP=128;
	
	public static final int
	DT_NOCLIP=256;
	
	public static final int
	DT_EXTERNALLEADING=512;
	
	public static final int
	DT_CALCRECT=1024;
	
	public static final int
	DT_NOPREFIX=2048;
	
	public static final int
	DT_INTERNAL=4096;

	/**
	 * Indexes for GetDeviceCaps.
	 */
	public static final int
	DEVCAPS_DRIVERVERSION=0;

	public static final int
	DEVCAPS_TECHNOLOGY=2;

	public static final int
	DEVCAPS_HORZSIZE=4;

	public static final int
	DEVCAPS_VERTSIZE=6;

	public static final int
	DEVCAPS_HORZRES=8;

	public static final int
	DEVCAPS_VERTRES=10;

	public static final int
	DEVCAPS_BITSPIXEL=12;

	public static final int
	DEVCAPS_PLANES=14;

	public static final int
	DEVCAPS_NUMBRUSHES=16;

	public static final int
	DEVCAPS_NUMPENS=18;

	public static final int
	DEVCAPS_NUMMARKERS=20;

	public static final int
	DEVCAPS_NUMFONTS=22;

	public static final int
	DEVCAPS_NUMCOLORS=24;

	public static final int
	DEVCAPS_PDEVICESIZE=26;

	public static final int
	DEVCAPS_CURVECAPS=28;

	public static final int
	DEVCAPS_LINECAPS=30;

	public static final int
	DEVCAPS_POLYGONALCAPS=32;

	public static final int
	DEVCAPS_TEXTCAPS=34;

	public static final int
	DEVCAPS_CLIPCAPS=36;

	public static final int
	DEVCAPS_RASTERCAPS=38;

	public static final int
	DEVCAPS_ASPECTX=40;

	public static final int
	DEVCAPS_ASPECTY=42;

	public static final int
	DEVCAPS_ASPECTXY=44;

	public static final int
	DEVCAPS_LOGPIXELSX=88;

	public static final int
	DEVCAPS_LOGPIXELSY=90;

	public static final int
	DEVCAPS_SIZEPALETTE=104;

	public static final int
	DEVCAPS_NUMRESERVED=106;

	public static final int
	DEVCAPS_COLORRES=108;

	public static final int
	DEVCAPS_PHYSICALWIDTH=110;	// Width of the physical page, in device units.

	public static final int
	DEVCAPS_PHYSICALHEIGHT=111;	// Height of the physical page, in device units.

	public static final int
	DEVCAPS_PHYSICALOFFSETX=112;	// Distance from the left edge of the physical page to the actual printable area, in device units.

	public static final int
	DEVCAPS_PHYSICALOFFSETY=113;	// Distance from the top of the physical page to the actual printable area, in device units.

	public static final int
	DEVCAPS_SCALINGFACTORX=114;

	public static final int
	DEVCAPS_SCALINGFACTORY=115;

	public static final int
	FW_DONTCARE=0;

	public static final int
	FW_THIN=100;

	public static final int
	FW_EXTRALIGHT=200;

	public static final int
	FW_LIGHT=300;

	public static final int
	FW_NORMAL=400;

	public static final int
	FW_MEDIUM=500;

	public static final int
	FW_SEMIBOLD=600;

	public static final int
	FW_BOLD=700;

	public static final int
	FW_EXTRABOLD=800;

	public static final int
	FW_HEAVY=900;

	public static final int
	BS_SOLID=0;

	public static final int
	BS_NULL=1;

	public static final int
	BS_HOLLOW=0;

	public static final int
	BS_HATCHED=2;

	public static final int
	BS_PATTERN=3;

	public static final int
	BS_INDEXED=4;

	public static final int
	BS_DIBPATTERN=5;

	public static final int
	BS_DIBPATTERNPT=6;

	public static final int
	BS_PATTERN8X8=7;

	public static final int
	BS_DIBPATTERN8X8=8;

	public static final int
	HS_HORIZONTAL=0;

	public static final int
	HS_VERTICAL=1;

	public static final int
	HS_FDIAGONAL=2;

	public static final int
	HS_BDIAGONAL=3;

	public static final int
	HS_CROSS=4;

	public static final int
	HS_DIAGCROSS=5;

	public static final int
	PS_SOLID=0;

	public static final int
	PS_DASH=1;

	public static final int
	PS_DOT=2;

	public static final int
	PS_DASHDOT=3;

	public static final int
	PS_DASHDOTDOT=4;

	public static final int
	PS_NULL=5;

	public static final int
	PS_INSIDEFRAME=6;

	public static final int
	PS_USERSTYLE=7;

	public static final int
	PS_ALTERNATE=8;

	public static final int
	TA_NOUPDATECP=0;

	public static final int
	TA_UPDATECP=1;

	public static final int
	TA_LEFT=0;

	public static final int
	TA_TOP=0;

	public static final int
	TA_RIGHT=2;

	public static final int
	TA_BOTTOM=8;

	public static final int
	TA_CENTER=6;

	public static final int
	TA_BASELINE=24;

	/**
	 * Raster operation codes for DrawImage.
	 */
	public static final int
	ROP_SRCCOPY=0x00CC0020;	// dest = source

	public static final int
	ROP_SRCPAINT=0x00EE0086;	// dest = source OR dest

	public static final int
	ROP_SRCAND=0x008800C6;	// dest = source AND dest

	public static final int
	ROP_SRCINVERT=0x00660046;	// dest = source XOR dest

	public static final int
	ROP_SRCERASE=0x00440328;	// dest = source AND (NOT dest )

	public static final int
	ROP_NOTSRCCOPY=0x00330008;	// dest = (NOT source)

	public static final int
	DMORIENT_LANDSCAPE=2;

	public static final int
	DMORIENT_PORTRAIT=1;
	
	public static final int
	BKMODE_TRANSPARENT=1;

	public static final int
	BKMODE_OPAQUE=2;

	public static final int
	DM_ORIENTATION=1;

	public static final int
	DM_DUPLEX=0x1000;

	public static final int
	DM_PAPERSIZE=2;

	public static final int
	DM_PAPERLENGTH=4;

	public static final int
	DM_PAPERWIDTH=8;

	public static final int
	DM_PRINTQUALITY=0x0400;
	
	public static final int
	DMRES_DRAFT=-1;				// 	Draft

	public static final int
	DMRES_LOW=-2;				// 	Low

	public static final int
	DMRES_MEDIUM=-3;			// Medium

	public static final int
	DMRES_HIGH=-4;				// High

	public static final int
	DMCOLOR_MONOCHROME=1;	// Monochrome

	public static final int
	DMCOLOR_COLOR=2;			// Color

	public static final int
	DMDUP_SIMPLEX=1;			// Simplex

	public static final int
	DMDUP_VERTICAL=2;			// Vertical duplex

	public static final int
	DMDUP_HORIZONTAL=3;		// Horizontal duplex

	public static final int
	DM_COLOR=0x0800;

	public static final int
	DM_DEFAULTSOURCE=0x0200;

	/**
	Tray or bin with factory default location. This value is defined by the driver, not by Windows.
	*/
	public static final int
	DMBIN_FIRST=1;

	/**
	Upper tray or bin.
	*/
	public static final int
	DMBIN_UPPER=DMBIN_FIRST;

	/**
	Only bin on printer.
	*/
	public static final int
	DMBIN_ONLYONE=1;

	/**
	Lower tray or bin.
	*/
	public static final int	
	DMBIN_LOWER=2;

	/**
	Middle tray or bin.
	*/
	public static final int
	DMBIN_MIDDLE=3;

	/**
	Manual-feed tray or bin.
	*/
	public static final int
	DMBIN_MANUAL=4;

	/**
	Tray or bin containing envelopes.
	*/
	public static final int
	DMBIN_ENVELOPE=5;

	/**
	Tray or bin containing envelopes for manual feed.
	*/
	public static final int
	DMBIN_ENVMANUAL=6;

	/**
	Paper "autoselect" tray or bin.
	*/
	public static final int
	DMBIN_AUTO=7;

	public static final int
	DMBIN_TRACTOR=8;

	public static final int
	DMBIN_SMALLFMT=9;

	public static final int
	DMBIN_LARGEFMT=10;

	public static final int
	DMBIN_LARGECAPACITY=11;

	public static final int
	DMBIN_CASSETTE=14;

	public static final int
	DMBIN_FORMSOURCE=15;

	public static final int
	STRETCH_BLACKONWHITE=1;

	public static final int
	STRETCH_WHITEONBLACK=2;

	public static final int
	STRETCH_COLORONCOLOR=3;

	public static final int
	STRETCH_HALFTONE=4;

	public static final int
	CS_ANSI_CHARSET=0;

	public static final int
	CS_DEFAULT_CHARSET=1;

	public static final int
	CS_SYMBOL_CHARSET=2;

	public static final int
	CS_SHIFTJIS_CHARSET=128;

	/**
	Hangeul Korean character set.	
	*/
	public static final int
	CS_HANGEUL_CHARSET=129;

	public static final int
	CS_GB2312_CHARSET=134;

	public static final int
	CS_CHINESEBIG5_CHARSET=136;

	public static final int
	CS_OEM_CHARSET=255;

	public static final int
	CS_JOHAB_CHARSET=130;

	public static final int
	CS_HEBREW_CHARSET=177;

	public static final int
	CS_ARABIC_CHARSET=178;

	public static final int
	CS_GREEK_CHARSET=161;

	public static final int
	CS_TURKISH_CHARSET=162;

	public static final int
	CS_VIETNAMESE_CHARSET=163;

	public static final int
	CS_THAI_CHARSET=222;

	public static final int
	CS_EASTEUROPE_CHARSET=238;

	public static final int
	CS_RUSSIAN_CHARSET=204;

	public static final int
	CS_MAC_CHARSET=77;

	public static final int
	CS_BALTIC_CHARSET=186;

	public static final int
	OUT_DEFAULT_PRECIS=0;

	public static final int
	OUT_STRING_PRECIS=1;

	public static final int
	OUT_CHARACTER_PRECIS=2;

	public static final int
	OUT_STROKE_PRECIS=3;

	public static final int
	OUT_TT_PRECIS=4;

	public static final int
	OUT_DEVICE_PRECIS=5;

	public static final int
	OUT_RASTER_PRECIS=6;

	public static final int
	OUT_TT_ONLY_PRECIS=7;

	public static final int
	OUT_OUTLINE_PRECIS=8;

	public static final int
	OUT_SCREEN_OUTLINE_PRECIS=9;

	/**
	 * Owner window for the Print dialog; 0 means none.
	 */
	int
	ownerHWND=0;

	/**
	 * DEVMODE bytes of the selected printer, passed to ResetDCA by SetPageOrientation.
	 */
	private byte[]
	devMode;

	private int
	fla;

	/**
	 * 1 is CS_DEFAULT_CHARSET.
	 */
	private int
	charSet=1;

	/**
	 * Spooler handle opened by GetPrinter(String, ...) and closed by ReleasePrinter; 0 otherwise.
	 */
	private int
	privHandle=0;

	private int
	_copies;

	private int
	_fromPg;

	private int
	_toPg;

	private int
	_flags;

	/**
	Closes an open printer object handle.
	*/
	public static boolean
	ClosePrinter(int handle)
		throws SecurityException
	{
		Coroutine cr=new
			Coroutine("WINSPOOL.DRV", "ClosePrinter");

		cr.addArg(handle);

		// invoke returns nonzero only when the native call could not be made; otherwise the API
		// result is read.
		if (cr.invoke()!=0)
			return false;

		return cr.answerAsBoolean();
	}

	public int
	CreateBrushObject(int style, int hatch, Color color)
		throws SecurityException
	{
		Coroutine
		cr=new Coroutine("GDI32", "CreateBrushIndirect");

		// A LOGBRUSH holds style, colour and hatch, one DWORD each.
		byte
		b[]=new byte[3*4];

		// COLORREF order is 0x00BBGGRR: Color(255,128,0) gives 0x000080FF. Alpha is ignored.
		int
		c=color.getRed()+(color.getGreen()<<8)
			+(color.getBlue()<<16);

		Coroutine.setDWORDAtOffset(b, style, 0);
		Coroutine.setDWORDAtOffset(b, c, 4);
		Coroutine.setDWORDAtOffset(b, hatch, 8);

		cr.addArg(b, b.length);

		try { // on error 'SE' j. exception is thrown
			if (cr.invoke()!=0) {
				cr.freeArg();
				return 0;
			}
		}
		catch (Exception e) {
			throw (SecurityException)e;
		}
		return cr.answerAsInteger();
	}

	static public int
	CreateDC(String driver, byte[] devMode)
	{
		Coroutine
		cr=new Coroutine("GDI32", "CreateDCA");

		int
		os=GetOSVersion();

		String
		dev=null;

		// On NT-based systems the driver name is "WINSPOOL"; elsewhere it is null. The port
		// argument is always null.
		if (os==VER_PLATFORM_WIN32_NT)
			dev="WINSPOOL";

		cr.addArg(dev);
		cr.addArg(driver);
		cr.addArgNull();
		cr.addArg(devMode);

		if (cr.invoke()!=0)
			return 0;

		return cr.answerAsInteger();
	}

	private int
	CreateFontObject(Font font)
		throws SecurityException
	{
		return CreateFontObject(font, 0, 0);
	}

	private int
	CreateFontObject(Font font, int angle, int precision)
		throws SecurityException
	{
		Coroutine
		cr=new
			Coroutine("GDI32", "CreateFontA");

		// A negative height requests the character height without internal leading. 12 pt at 600
		// dpi gives -100.
		cr.addArg(-(font.getSize()*logPixSy/72));
		cr.addArg(0);

		// Escapement and orientation are in tenths of a degree and are set equal, so the
		// characters turn with the baseline.
		cr.addArg(angle*10);
		cr.addArg(angle*10);

		cr.addArg(font.isBold() ? FW_BOLD : FW_NORMAL);
		cr.addArg(font.isItalic());
		// Style bits 4 and 8 lie outside Font.BOLD and Font.ITALIC and are read here as underline
		// and strikeout requests.
		cr.addArg((font.getStyle()&4)>0); // underline
		cr.addArg((font.getStyle()&8)>0); // strikeout
		// charSet applies to every font created after SetCharset.
		cr.addArg(charSet);

		// Output precision is followed by clip precision, quality and pitch-and-family, which are
		// all left at their defaults.
		cr.addArg(precision);
		cr.addArg(0);
		cr.addArg(0);

		cr.addArg(0);
		cr.addArg(font.getName());

		try { // on error 'SE' j. exception is thrown
			if (cr.invoke()!=0) {
				cr.freeArg();
				return 0;
			}
		}
		catch (Exception e) {
			throw (SecurityException)e;
		}
		return cr.answerAsInteger();
	}

	private int
	CreateHalftonePalette()
		throws SecurityException
	{
		Coroutine
		cr=new
			Coroutine("GDI32", "CreateHalftonePalette");

		cr.addArg(pdc);

		try { // on error 'SE' j. exception is thrown
			if (cr.invoke()!=0) {
				cr.freeArg();
				return 0;
			}
		}
		catch (Exception e) {
			throw (SecurityException)e;
		}
		return cr.answerAsInteger();
	}

	private int
	CreatePenObject(int style, int width, Color color)
		throws SecurityException
	{
		Coroutine
		cr=new
			Coroutine("GDI32", "CreatePen");

		int
		c=color.getRed()+(color.getGreen()<<8)
			+(color.getBlue()<<16);

		cr.addArg(style);
		cr.addArg(width);
		cr.addArg(c);

		try { // on error 'SE' j. exception is thrown
			if (cr.invoke()!=0) {
				cr.freeArg();
				return 0;
			}
		}
		catch (Exception e) {
			throw (SecurityException)e;
		}
		return cr.answerAsInteger();
	}

	/**
	Deletes the specified device context (DC).
	@see <a href="#pdc">pdc</a>
	*/
	private boolean
	DeleteDC()
		throws SecurityException
	{
		return DeleteDC(pdc);
	}

	/**
	Deletes the specified device context (DC).
	@see <a href="#pdc">pdc</a>
	*/
	private boolean
	DeleteDC(int hDc)
		throws SecurityException
	{
		Coroutine
		cr=new Coroutine("GDI32", "DeleteDC");

		cr.addArg(hDc);

		try { // on error 'SE' j. exception is thrown
			if (cr.invoke()!=0) {
				cr.freeArg();
				return false;
			}
		}
		catch (Exception e) {
			throw (SecurityException)e;
		}
		return cr.answerAsBoolean();
	}

	private boolean
	DeleteObject(int obj)
		throws SecurityException
	{
		Coroutine
		cr=new Coroutine("GDI32", "DeleteObject");

		cr.addArg(obj);

		try { // on error 'SE' j. exception is thrown
			if (cr.invoke()!=0) {
				cr.freeArg();
				return false;
			}
		}
		catch (Exception e) {
			throw (SecurityException)e;
		}

		return cr.answerAsBoolean();
	}

	/**
	Draws an ellipse.
	@param b Bounding rectangle of the ellipse.
	*/
	public boolean
	DrawEllipse(Rectangle b)
		throws SecurityException
	{
		Coroutine
		cr=new Coroutine("GDI32", "Ellipse");

		cr.addArg(pdc);
		cr.addArg(b.x);
		cr.addArg(b.y);
		// GDI takes the right and bottom edges, so width and height are added to the origin.
		cr.addArg(b.x+b.width);
		cr.addArg(b.y+b.height);

		try { // on error 'SE' j. exception is thrown
			if (cr.invoke()!=0) {
				cr.freeArg();
				return false;
			}
		}
		catch (Exception e) {
			throw (SecurityException)e;
		}

		return cr.answerAsBoolean();
	}

	/**
	Draws a border around the specified rectangle.
	@param r Rectangle to frame.
	*/
	public boolean
	DrawFrame(Rectangle r)
		throws SecurityException
	{
		Coroutine
		cr=new Coroutine("USER32", "FrameRect");

		byte
		b[]=new byte[4*4];

		// A RECT holds left, top, right and bottom; GDI takes the far edges, not width and height.
		Coroutine.setDWORDAtOffset(b, r.x, 0);
		Coroutine.setDWORDAtOffset(b, r.y, 4);
		Coroutine.setDWORDAtOffset(b, r.x+r.width, 8);
		Coroutine.setDWORDAtOffset(b, r.y+r.height, 12);

		cr.addArg(pdc);
		cr.addArg(b, b.length);

		// FrameRect draws with a brush, not the current pen, so a temporary solid black brush is
		// created for each call and deleted on both return paths. The selected pen and brush are
		// untouched.
		int brush=CreateBrushObject(BS_SOLID, BS_HOLLOW, Color.black);

		cr.addArg(brush);

		try { // on error 'SE' j. exception is thrown
			if (cr.invoke()!=0) {
				cr.freeArg();
				DeleteObject(brush);
				return false;
			}
		}
		catch (Exception e) {
			throw (SecurityException)e;
		}

		DeleteObject(brush);
		return cr.answerAsBoolean();
	}

	/**
	Copies graphics from the specified Java image to the specified destination device.
	@see <a href="#logPixSx">logPixSx</a>
	*/
	public boolean
	DrawImage(Image img, int x, int y)
		throws SecurityException
	{
		// Copies the whole image at 100% scale with ROP_SRCCOPY.
		return DrawImage(img, x, y, ROP_SRCCOPY, 1F, 1F);
	}

	/**
	Copies graphics from the specified Java image to the specified destination device.
	@param factorX Scaling factor for the horizontal axis of the image.
	@param factorY Scaling factor for the vertical axis of the image.
	@param rop Binary raster-operation code.
		<table><tr><td><li>ROP_SRCCOPY</li></td><td>= 0x00CC0020, dest = source</td></tr>
			<tr><td><li>ROP_SRCPAINT</li></td><td>= 0x00EE0086, dest = source OR dest</td></tr>
			<tr><td><li>ROP_SRCAND</li></td><td>= 0x008800C6, dest = source AND dest</td></tr>
			<tr><td><li>ROP_SRCINVERT</li></td><td>= 0x00660046, dest = source XOR dest</td></tr>
			<tr><td><li>ROP_SRCERASE</li></td><td>= 0x00440328, dest = source AND (NOT dest )</td></tr>
			<tr><td><li>ROP_NOTSRCCOPY</li></td><td>= 0x00330008, dest = (NOT source)</td></tr></table>
	@param img java.awt.Image
	*/
	public boolean
	DrawImage(Image img, int x, int y, int rop, float factorX, float factorY)
		throws SecurityException
	{
		// The screen DC is needed only to read the screen's pixels per inch, against which the
		// destination size is scaled; it is deleted before the blit.
		int
		screenDc=GetScreenDC();

		if (screenDc==0)
			return false;

		Coroutine
		cr=new Coroutine("GDI32", "StretchDIBits");

		int
		w=img.getWidth(null), h=img.getHeight(null),
		stride=3*w; // v bytech
		
		// Each DIB row must start on a 4-byte boundary, so the 3-bytes-per-pixel row length is
		// rounded up; for w=5, 15 bytes become 16.
		if ((stride&3)>0)
			stride=(stride&~3)+4;
			
		// bi holds a 40-byte BITMAPINFOHEADER followed by one zeroed 4-byte colour entry. bits
		// starts zero-filled, so the row padding bytes stay 0.
		byte
		bits[]=new byte[stride*h],
		bi[]=new byte[11*4];

		Coroutine.setDWORDAtOffset(bi, 40, 0);
		Coroutine.setDWORDAtOffset(bi, w, 4);
		// A negative height makes the DIB top-down, so row i of the grabbed pixels maps to row i
		// of bits without flipping.
		Coroutine.setDWORDAtOffset(bi, -h, 8);
		Coroutine.setWORDAtOffset(bi, 1, 12);
		// 24 bits per pixel with compression 0 and colour counts 0, so no colour table is used for
		// the pixels.
		Coroutine.setWORDAtOffset(bi, 24, 14); // BITS_PER_PIXEL
		Coroutine.setDWORDAtOffset(bi, 0, 16); // compression
		Coroutine.setDWORDAtOffset(bi, 0, 20); // image size
		Coroutine.setDWORDAtOffset(bi, logPixSx*254/10000, 24); // inch is 2.54cm
		Coroutine.setDWORDAtOffset(bi, logPixSy*254/10000, 28); // inch is 2.54cm
		Coroutine.setDWORDAtOffset(bi, 0, 32); // pocet volanych barev v palete
		Coroutine.setDWORDAtOffset(bi, 0, 36); // pocet dulezitych barev

		Coroutine.setDWORDAtOffset(bi, 0, 40);

		/*	zkopirovani BMP do bufferu
				BGR...[BGR, 0x00]
		*/
		int
		imgBits[]=new int[w*h], p=0;

		// PixelGrabber fills imgBits row by row in the default ARGB model, w ints per row; the
		// alpha byte is dropped below.
		PixelGrabber
		grabber=new PixelGrabber(img, 0, 0, w, h, imgBits, 0, w);

		try {
			if (!grabber.grabPixels())
				return false;
		}
		catch (InterruptedException e) {
			return false;
		}

		for (int i=0; i<h; i++) {
			int
			d=i*stride;

			for (int j=0; j<w; j++, p++, d+=3) {
				int
				r=(imgBits[p]>>16)&0xff,
				g=(imgBits[p]>>8)&0xff;

				// DIB pixels are stored blue, green, red, the reverse of the byte order in the
				// ARGB int.
				bits[d]=(byte)(imgBits[p]&0xff);
				bits[d+1]=(byte)g;
				bits[d+2]=(byte)r;
			}
		}

		cr.addArg(pdc);

		int
		vertres=GetDeviceCaps(screenDc, DEVCAPS_LOGPIXELSY),
		horzres=GetDeviceCaps(screenDc, DEVCAPS_LOGPIXELSX);

		DeleteDC(screenDc);

		cr.addArg(x);
		cr.addArg(y);

		// The image is taken to be at screen resolution and is scaled to keep its physical size on
		// the printer: 100 pixels with a 96 dpi screen, a 600 dpi printer and factor 1 become 625
		// device pixels.
		cr.addArg((int)(factorX*w*logPixSx/horzres));
		cr.addArg((int)(factorY*h*logPixSy/vertres));

		cr.addArg(0);
		cr.addArg(0);

		// The source rectangle is always the whole image.
		cr.addArg(w);
		cr.addArg(h);

		cr.addArg(bits, bits.length);
		cr.addArg(bi, bi.length);

		cr.addArg(0); // DIB_RGB_COLORS

		// rop is passed through unchanged, normally one of the ROP_ constants.
		cr.addArg(rop);

		try { // on error 'SE' j. exception is thrown
			if (cr.invoke()!=0) {
				cr.freeArg();
				return false;
			}
		}
		catch (Exception e) {
			throw (SecurityException)e;
		}

		// pri chybe vraci API call GDI_ERROR = 0xffffffff
		return cr.answerAsInteger()>=0;
	}

	/**
	Draws a rectangle.
	@param r Rectangle to draw.
	*/
	public boolean
	DrawRectangle(Rectangle r)
		throws SecurityException
	{
		Coroutine
		cr=new Coroutine("GDI32", "Rectangle");

		cr.addArg(pdc);

		cr.addArg(r.x);
		cr.addArg(r.y);
		cr.addArg(r.x+r.width);
		cr.addArg(r.y+r.height);

		try { // on error 'SE' j. exception is thrown
			if (cr.invoke()!=0) {
				cr.freeArg();
				return false;
			}
		}
		catch (Exception e) {
			throw (SecurityException)e;
		}

		return cr.answerAsBoolean();
	}

	/**
	Draws a rectangle with rounded corners.
	@param r Rectangle to draw.
	@param width_2 Width of the ellipse used to draw the rounded corners.
	@param height_2 Height of the ellipse used to draw the rounded corners.
	*/
	public boolean
	DrawRoundRectangle(Rectangle r, int width_2, int height_2)
		throws SecurityException
	{
		Coroutine
		cr=new Coroutine("GDI32", "RoundRect");

		cr.addArg(pdc);

		cr.addArg(r.x);
		cr.addArg(r.y);
		cr.addArg(r.x+r.width);
		cr.addArg(r.y+r.height);

		cr.addArg(width_2);
		cr.addArg(height_2);

		try { // on error 'SE' j. exception is thrown
			if (cr.invoke()!=0) {
				cr.freeArg();
				return false;
			}
		}
		catch (Exception e) {
			throw (SecurityException)e;
		}
		return cr.answerAsBoolean();
	}

	/**
	Writes a program-defined text at the specified location, 
	using the physical device's current font.
	<div nowrap><b>Example&nbsp;1:&nbsp;</b></div>
	<font style="font: 9pt monospace; margin-left: 25pt;">
	<table border="0" cellspacing="0" cellpadding="0">
	<tr><td nowrap>	print.SelectFont(new Font("Times New Roman", Font.BOLD | Font.ITALIC, 44));</td></tr>
	<tr><td nowrap>	print.SetBkModeTransparent();</td></tr>
	<tr><td nowrap>	print.SetTextColor(Color.blue);</td></tr>
	<tr><td nowrap>	print.SetTextAlign(print.TA_CENTER);</td></tr>
	<tr><td nowrap>	print.DrawText("TEXT", print.GetPageDimension().width/2, 100);</td></tr>
	<tr></tr>
	</table>
	</font>
	*/
	public boolean
	DrawText(String text, int x, int y)
		throws SecurityException
	{
		return DrawText(text, new Point(x, y));
	}

	/**
	Writes a program-defined text at the specified location, 
	using the physical device's current font.
	*/
	public boolean
	DrawText(String text, Point p)
		throws SecurityException
	{
		Coroutine
		cr=new Coroutine("GDI32", "TextOutA");

		cr.addArg(pdc);

		cr.addArg(p.x);
		cr.addArg(p.y);

		cr.addArg(text);
		// TextOutA takes a byte count; text.length() equals it only when every character maps to
		// one byte in the ANSI code page.
		cr.addArg(text.length());

		try { // on error 'SE' j. exception is thrown
			if (cr.invoke()!=0) {
				System.out.println(cr.lastError());
				cr.freeArg();
				return false;
			}
		}
		catch (Exception e) {
			throw (SecurityException)e;
		}
		return cr.answerAsBoolean();
	}

	/**
	Writes a formatted text within the specified text box.
	The function centers and/or justifies text horizontally and/or vertically
	within a specified rectangle.
	<b>Note:</b> DrawText does not support double-byte character user interface (DBCS).
	@return Returns the height of the text in logical units.
		If the DT_VCENTER or DT_BOTTOM formatting flag is specified,
		the return value is the offset from Rect.Top to the bottom of the drawn text.
		Otherwise, the return value is the height of the text. 
		If the function fails, the return value is zero.
	@see <a href="#DrawText(java.lang.String,%20java.awt.Rectangle,%20int)">DrawText(java.lang.String text, java.awt.Rectangle r, int format)</a>
	*/
	public int
	DrawText(String text, Rectangle r)
		throws SecurityException
	{
		return DrawText(text, r, 0);
	}

	/**
	Writes a formatted text within the specified text box.
	The function centers and/or justifies text horizontally and/or vertically
	within a specified rectangle.
	<b>Note:</b> DrawText does not support double-byte character user interface (DBCS).
	@param format Method of formatting the text.
		<table><tr><td nowrap><li>DT_TOP</li></td><td>= 0, Justifies the text to the top of the rectangle.</td></tr>
			<tr><td nowrap><li>DT_BOTTOM</li></td><td>= 8, Justifies the text to the bottom of the rectangle. This value must be combined with DT_SINGLELINE.</td></tr>
			<tr><td nowrap><li>DT_LEFT</li></td><td>= 0, Aligns text flush-left.</td></tr>
			<tr><td nowrap><li>DT_RIGHT</li></td><td>= 2, Aligns text flush-right.</td></tr>
			<tr><td nowrap><li>DT_CENTER</li></td><td>= 1, Centers text horizontally in the rectangle.</td></tr>
			<tr><td nowrap><li>DT_VCENTER</li></td><td>= 4, Centers text vertically in the rectangle. This value must be combined with DT_SINGLELINE.</td></tr>
			<tr><td nowrap><li>DT_NOPREFIX</li></td><td>= 2048, Turns off processing of prefix characters. Normally, DrawText interprets the '&' mnemonic-prefix character as a directive to underscore the character that follows, and the '&&' mnemonic-prefix characters as a directive to print a single '&'. By specifying DT_NOPREFIX, this processing is turned off. For example, DT_NOPREFIX forces DrawText to print "A&bc" literally, as opposed to printing "Abc" with the b underscored.</td></tr>
			<tr><td nowrap><li>DT_WORDBREAK</li></td><td>= 16, Breaks words. Lines are automatically broken between words if a word would extend past the edge of the rectangle specified by lpRect. A carriage return-line feed sequence also breaks the line.</td></tr>
			<tr><td nowrap><li>DT_SINGLELINE</li></td><td>= 32, Displays text on a single line only. Carriage returns and line feeds do not break the line.</td></tr>
			<tr><td nowrap><li>DT_CALCRECT</li></td><td>= 1024, Determines the width and height of the rectangle. If there are multiple lines of text, DrawText will use the width of the rectangle pointed to by the lpRect parameter and extend the base of the rectangle to bound the last line of text. If there is only one line of text, DrawText will modify the right side of the rectangle so that it bounds the last character in the line. In either case, DrawText returns the height of the formatted text, but does not draw the text.</td></tr>
			<tr><td nowrap><li>DT_EXTERNALLEADING</li></td><td>= 512, Includes the font external leading in line height. Normally, external leading is not included in the height of a line of text.</td></tr>
			<tr><td nowrap><li>DT_EXPANDTABS</li></td><td>= 64, Expands tab characters. The default number of characters per tab is eight.</td></tr>
			<tr><td nowrap><li>DT_TABSTOP</li></td><td>= 128, Sets tab stops. The DRAWTEXTPARAMS structure pointed to by the lpDTParams parameter specifies the number of characters for each tab. The default number of characters per tab is eight.</td></tr>
			<tr><td nowrap><li>DT_NOCLIP</li></td><td>= 256, Draws without clipping. DrawText is somewhat faster when DT_NOCLIP is used.</td></tr>
			<tr><td nowrap><li>DT_INTERNAL</li></td><td>= 4096, Uses the system font to calculate text metrics.</td></tr></table>
	@see <a href="#DrawText(java.lang.String,%20java.awt.Rectangle)">DrawText(java.lang.String text, java.awt.Rectangle r)</a>
	*/
	public int
	DrawText(String text, Rectangle r, int format)
		throws SecurityException
	{
		Coroutine
		cr=new Coroutine("USER32", "DrawTextA");

		byte
		b[]=new byte[4*4];

		// The RECT is copied for the call. With DT_CALCRECT the measured size is not written back
		// into r; only the height is returned.
		Coroutine.setDWORDAtOffset(b, r.x, 0);
		Coroutine.setDWORDAtOffset(b, r.y, 4);
		Coroutine.setDWORDAtOffset(b, r.x+r.width, 8);
		Coroutine.setDWORDAtOffset(b, r.y+r.height, 12);

		cr.addArg(pdc);
		cr.addArg(text);
		cr.addArg(text.length());
		cr.addArg(b, b.length);
		cr.addArg(format);

		try { // on error 'SE' j. exception is thrown
			if (cr.invoke()!=0) {
				cr.freeArg();
				return 0;
			}
		}
		catch (Exception e) {
			throw (SecurityException)e;
		}

		return cr.answerAsInteger();
	}

	/**
	Writes a program-defined text at the specified location, 
	using the physical device's current font.
	@see <a href="#DrawText(java.lang.String,%20int,%20int)">DrawText(java.lang.String text, int x, int y)</a>
	*/
	public boolean
	DrawTextUnicode(String text, int x, int y)
		throws SecurityException
	{
		return DrawTextUnicode(text, new Point(x, y));
	}

	/**
	Writes a program-defined text at the specified location, 
	using the physical device's current font.
	*/
	public boolean
	DrawTextUnicode(String text, Point p)
		throws SecurityException
	{
		Coroutine
		cr=new Coroutine("GDI32", "TextOutA");

		cr.addArg(pdc);

		cr.addArg(p.x);
		cr.addArg(p.y);

		cr.addArgUnicodeString(text);
		cr.addArg(text.length());

		try { // on error 'SE' j. exception is thrown
			if (cr.invoke()!=0) {
				System.out.println(cr.lastError());
				cr.freeArg();
				return false;
			}
		}
		catch (Exception e) {
			throw (SecurityException)e;
		}
		return cr.answerAsBoolean();
	}

	/**
	@see <a href="#DrawText(java.lang.String,%20java.awt.Rectangle)">DrawText(java.lang.String text, java.awt.Rectangle r)</a>
	*/
	public int
	DrawTextUnicode(String text, Rectangle r)
		throws SecurityException
	{
		return DrawTextUnicode(text, r, 0);
	}

	/**
	@see <a href="#DrawText(java.lang.String,%20java.awt.Rectangle,%20int)">DrawText(java.lang.String text, java.awt.Rectangle r, int format)</a>
	*/
	public int
	DrawTextUnicode(String text, Rectangle r, int format)
		throws SecurityException
	{
		Coroutine
		cr=new Coroutine("USER32", "DrawTextW");

		byte
		b[]=new byte[4*4];

		Coroutine.setDWORDAtOffset(b, r.x, 0);
		Coroutine.setDWORDAtOffset(b, r.y, 4);
		Coroutine.setDWORDAtOffset(b, r.x+r.width, 8);
		Coroutine.setDWORDAtOffset(b, r.y+r.height, 12);

		cr.addArg(pdc);
		cr.addArgUnicodeString(text);
		// -1 makes DrawTextW measure the string up to its terminating null.
		cr.addArg(-1);
		cr.addArg(b, b.length);
		cr.addArg(format);

		try { // on error 'SE' j. exception is thrown
			if (cr.invoke()!=0) {
				cr.freeArg();
				return 0;
			}
		}
		catch (Exception e) {
			throw (SecurityException)e;
		}

		return cr.answerAsInteger();
	}

	/**
	Terminates a print job or preview session.
	@see <a href="#StartDoc(java.lang.String)">StartDoc(java.lang.String DocName)</a>
	*/
	public boolean
	EndDoc()
		throws SecurityException
	{
		Coroutine
		cr=new
			Coroutine("GDI32", "EndDoc");

		cr.addArg(pdc);

		try { // on error 'SE' j. exception is thrown
			if (cr.invoke()!=0) {
				cr.freeArg();
				return false;
			}
		}
		catch (Exception e) {
			throw (SecurityException)e;
		}
		int
		res=cr.answerAsInteger();

		// A successful EndDoc also calls ReleasePrinter, so the DC and objects are gone and
		// GetPrinter must be called again before the next document. On failure the DC is kept.
		if (res>0)
			ReleasePrinter();

		return res>0;
	}
	
	/**
	End the printing of a document.
	Before calling this function one more time, the application must call the StartDocPrinter function.
	*/
	static public boolean
	EndDocPrinter(int handle)
		throws SecurityException
	{
		Coroutine
		cr=new Coroutine("WINSPOOL.DRV", "EndDocPrinter");

		cr.addArg(handle);

		if (cr.invoke()!=0)
			return false;

		return cr.answerAsBoolean();
	}

	/**
	Notifies the device that the application is ending a page.
	@see <a href="#StartPage()">StartPage()</a>
	@see <a href="#EndDoc()">EndDoc()</a>
	*/
	public boolean
	EndPage()
		throws SecurityException
	{
		Coroutine
		cr=new Coroutine("GDI32", "EndPage");

		cr.addArg(pdc);

		try { // on error 'SE' j. exception is thrown
			if (cr.invoke()!=0) {
				cr.freeArg();
				return false;
			}
		}
		catch (Exception e) {
			throw (SecurityException)e;
		}
		return cr.answerAsInteger()>0;
	}
	
	/**
	Terminates printing on one page.
	@see <a href="#StartPagePrinter(int)">StartPagePrinter()</a>
	@see <a href="#EndDocPrinter(int)">EndDocPrinter(int)</a>
	*/
	static public boolean
	EndPagePrinter(int handle)
		throws SecurityException
	{
		Coroutine
		cr=new Coroutine("WINSPOOL.DRV", "EndPagePrinter");

		cr.addArg(handle);

		if (cr.invoke()!=0)
			return false;

		return cr.answerAsBoolean();
	}

	/**
	Retrieves information about available printers.
	*/
	static public String[]
	EnumeratePrinters(String server)
		throws SecurityException
	{
		int
		flags;

		int
		os=GetOSVersion();

		// The enumeration flag differs between NT-based and other Windows platforms.
		if (os!=VER_PLATFORM_WIN32_NT)
			flags=2;
		else
			flags=8;

		// the first call only asks for the needed buffer size
		Coroutine
		cr=new Coroutine("WINSPOOL.DRV", "EnumPrintersA");

		cr.addArg(flags);
		cr.addArg(server);
		// Level 1 selects PRINTER_INFO_1 entries.
		cr.addArg(1);
		cr.addArg(new byte[1]);
		cr.addArg(1);
		cr.addArg(new byte[4]);
		cr.addArg(new byte[4]);

		if (cr.invoke()!=0)
			return null;

		// pcbNeeded, the sixth argument, holds the required byte count even though the one-byte
		// buffer makes the first call fail.
		int
		size=cr.intFromParameterAt(5);

		cr=new Coroutine("WINSPOOL.DRV", "EnumPrintersA");

		cr.addArg(flags);
		cr.addArg(server);
		cr.addArg(1);
		cr.addArg(new byte[size]);
		cr.addArg(size);
		cr.addArg(new byte[4]);
		cr.addArg(new byte[4]);

		if (cr.invoke()!=0)
			return null;

		if (!cr.answerAsBoolean())
			return null;

		// pcReturned, the seventh argument, is the number of entries; none yields null, not an
		// empty array.
		int
		items=cr.intFromParameterAt(6);

		if (items==0)
			return null;

		String
		names[]=new String[items];

		/*
		typedef struct _PRINTER_INFO_1 {
			ulong   Flags;
			ulong   pDescription;		// pString
			ulong   pName;				// pString
			ulong   pComment;			// pString
		} PRINTER_INFO_1;
		*/

		byte
		b[]=cr.byteArrayFromParameterAt(3, size);

		for (int i=0; i<items; ++i) {
			// Each PRINTER_INFO_1 entry is 16 bytes, and pName is its third field, at offset 8.
			int
			ptr=Coroutine.getDWORDAtOffset(b, i*16+8);

			names[i]=Coroutine.StringFromPtr(ptr);
		}

		return names;
	}

	/**
	Retrieves the current background color.
	@see <a href="#SetBkColor(java.awt.Color)">SetBkColor(java.awt.Color color)</a>
	*/
	public Color
	GetBkColor()
		throws SecurityException
	{
		Coroutine
		cr=new Coroutine("GDI32", "GetBkColor");

		cr.addArg(pdc);

		try { // on error 'SE' j. exception is thrown
			if (cr.invoke()!=0) {
				cr.freeArg();
				return new Color(0);
			}
		}
		catch (Exception e) {
			throw (SecurityException)e;
		}

		int
		res=cr.answerAsInteger();

		// Unpacks the COLORREF. A failed invoke yields black, which cannot be told apart from a
		// real black result.
		return new Color(res&0xff, (res&0xff00)>>8,
			(res&0xff0000)>>16);
	}

	/**
	Retrieves the current background mix mode.
	@see <a href="#SetBkModeOpaque()">SetBkModeOpaque()</a>
	@see <a href="#SetBkModeTransparent()">SetBkModeTransparent()</a>
	*/
	public int
	GetBkMode()
		throws SecurityException
	{
		Coroutine
		cr=new Coroutine("GDI32", "GetBkMode");

		cr.addArg(pdc);

		try { // on error 'SE' j. exception is thrown
			if (cr.invoke()!=0) {
				cr.freeArg();
				return 0;
			}
		}
		catch (Exception e) {
			throw (SecurityException)e;
		}

		return cr.answerAsInteger();
	}

	/**
	Retrieves the current position.
	@see <a href="#MoveTo(int,%20int)">MoveTo(int, int)</a>
	*/
	public Point
	GetCurrentPosition()
		throws SecurityException
	{
		Coroutine
		cr=new
			Coroutine("GDI32", "GetCurrentPositionEx");

		cr.addArg(pdc);
		// Receives a POINT, two 32-bit coordinates.
		cr.addArg(new byte[8]);

		try { // on error 'SE' j. exception is thrown
			cr.invoke();
		}
		catch (Exception e) {
			throw (SecurityException)e;
		}

		if (!cr.answerAsBoolean())
			return null;

		byte
		b[]=cr.byteArrayFromParameterAt(1, 8);

		int
		x=Coroutine.getDWORDAtOffset(b, 0),
		y=Coroutine.getDWORDAtOffset(b, 4);

		return new Point(x, y);
	}

	/**
	Initializes the specified printer object to use the default printer settings.
	@see <a href="#GetPrinter()">GetPrinter()</a>
	*/
	public boolean
	GetDefaultPrinter(int copies)
		throws SecurityException
	{
		return GetPrinter(PD_RETURNDEFAULT|PD_RETURNDC, copies);
	}

	private byte[]
	GetDevMode(byte[] dlg)
		throws SecurityException
	{
		// hDevMode sits at offset 8 of PRINTDLG; 0 means the dialog returned no DEVMODE.
		int
		hMem=Coroutine.getDWORDAtOffset(dlg, 8);

		if (hMem==0)
			return null;

		Coroutine
		cr=new Coroutine("KERNEL32", "GlobalLock");

		cr.addArg(hMem);

		try { // on error 'SE' j. exception is thrown
			if (cr.invoke()!=0) {
				cr.freeArg();
				return null;
			}
		}
		catch (Exception e) {
			throw (SecurityException)e;
		}

		// The first 40 bytes reach dmSize (offset 36) and dmDriverExtra (38). Their sum is the
		// full DEVMODE length, including driver-private data.
		byte
		res[]=cr.answerAsBytes(40);

		int
		extra=Coroutine.getWORDAtOffset(res, 36);

		extra+=Coroutine.getWORDAtOffset(res, 38); // dmSize plus dmDriverExtra

		// The bytes are copied while the block is locked; the copy, not the handle, is kept in
		// devMode.
		devMode=cr.answerAsBytes(extra);

		cr=new Coroutine("KERNEL32", "GlobalUnlock");

		cr.addArg(hMem);

		try { // on error 'SE' j. exception is thrown
			if (cr.invoke()!=0) {
				cr.freeArg();
				return null;
			}
		}
		catch (Exception e) {
			throw (SecurityException)e;
		}

		return devMode;
	}

	/**
	Returns names of supported bins.
	*/
	static public String[]
	GetDeviceCapabilities_AvailableBinNames(String device, String port)
		throws SecurityException
	{
		int
		type=12;

		byte
		buffer[]=null;

		Coroutine
		cr=null;

		// the first call returns the number of items, the second fills the buffer
		while (true) {
			cr=new Coroutine("WINSPOOL.DRV", "DeviceCapabilitiesA");

			cr.addArg(device);
			cr.addArg(port);
			cr.addArg(type);
			if (buffer==null)
				cr.addArg(0);
			else
				cr.addArg(buffer);

			try { // on error 'SE' j. exception is thrown
				cr.invoke();
			}
			catch (Exception e) {
				throw (SecurityException)e;
			}

			int
			res=cr.answerAsInteger();

			// -1 is the API's error result. A count of 0 means there are no names, and null is
			// returned.
			if (res==-1)
				return null;

			if (buffer==null) {
				if (res==0)
					return null;
				buffer=new byte[res*25]; // 25 bytes for each bin name
				continue;
			}
			break;
		}

		int
		size=buffer.length/25;

		String
		sa[]=new String[size];

		byte
		b[]=cr.byteArrayFromParameterAt(3, buffer.length);

		String
		s="";

		// Names are read as runs of non-zero bytes, so a name ends at its first 0 and empty slots
		// are skipped. Array entries not reached stay null.
		for (int i=0, j=0; j<b.length; ++j) {
			byte
			c=b[j];

			if (c==0) {
				if (s.length()!=0) {
					sa[i]=s;
					++i;
					s="";
				}
			}
			else
				s+=(char)c;
		}
		return sa;
	}

	/**
	Returns available bins.
	*/
	static public int[]
	GetDeviceCapabilities_AvailableBins(String device, String port)
		throws SecurityException
	{
		int
		type=6;

		byte
		buffer[]=null;

		Coroutine
		cr=null;

		while (true) {
			cr=new Coroutine("WINSPOOL.DRV", "DeviceCapabilitiesA");
			cr.addArg(device);
			cr.addArg(port);
			cr.addArg(type);
			if (buffer==null)
				cr.addArg(0);
			else
				cr.addArg(buffer);

			try { // on error 'SE' j. exception is thrown
				cr.invoke();
			}
			catch (Exception e) {
				throw (SecurityException)e;
			}

			int
			res=cr.answerAsInteger();

			if (res==-1)
				return null;

			if (buffer==null) {
				if (res==0)
					return null;
				// Bin numbers are 16-bit, 2 bytes each, and compare with the DMBIN_ constants.
				buffer=new byte[res*2];
				continue;
			}
			break;
		}

		int
		size=buffer.length/2,
		sa[]=new int[size];

		byte
		b[]=cr.byteArrayFromParameterAt(3, buffer.length);

		for (int i=0; i<b.length/2; ++i)
			sa[i]=Coroutine.getWORDAtOffset(b, i*2);

		return sa;
	}

	/**
	Determines whether duplex printing is supported by the printer driver.
	*/
	static public boolean
	GetDeviceCapabilities_DuplexSupport(String device, String port)
		throws SecurityException
	{
		// The query returns 1 when duplex is supported, and 0 or -1 otherwise.
		return GetDeviceCapabilities_XXX(device, port, 7)==1;
	}

	/**
	Retrieves the orientation of the paper supported by the device.
	@see <a href="#DMORIENT_LANDSCAPE">DMORIENT_LANDSCAPE</a>
	@see <a href="#DMORIENT_PORTRAIT">DMORIENT_PORTRAIT</a>
	*/
	static public int
	GetDeviceCapabilities_Landscape(String device, String port)
		throws SecurityException
	{
		return GetDeviceCapabilities_XXX(device, port, 17);
	}

	/**
	Retrieves the number of copies the device can print.
	*/
	static public int
	GetDeviceCapabilities_NumberOfCopies(String device, String port)
		throws SecurityException
	{
		return GetDeviceCapabilities_XXX(device, port, 18);
	}

	/**
	Returns names of supported papers.
	@see <a href="#GetDeviceCapabilities_Papers(java.lang.String,%20java.lang.String)">GetDeviceCapabilities_Papers(java.lang.String device, java.lang.String port)</a>
	*/
	static public String[]
	GetDeviceCapabilities_PaperNames(String device, String port)
		throws SecurityException
	{
		int
		type=16;

		byte
		buffer[]=null;

		Coroutine
		cr=null;

		while (true) {
			cr=new Coroutine("WINSPOOL.DRV", "DeviceCapabilitiesA");

			cr.addArg(device);
			cr.addArg(port);
			cr.addArg(type);
			if (buffer==null)
				cr.addArg(0);
			else
				cr.addArg(buffer);

			try { // on error 'SE' j. exception is thrown
				cr.invoke();
			}
			catch (Exception e) {
				throw (SecurityException)e;
			}

			int
			res=cr.answerAsInteger();

			if (res==-1)
				return null;

			if (buffer==null) {
				if (res==0)
					return null;
				buffer=new byte[res*65]; // 65 bytes for each paper name
				continue;
			}
			break;
		}

		int
		size=buffer.length/65;

		String
		sa[]=new String[size];

		byte
		b[]=cr.byteArrayFromParameterAt(3, buffer.length);

		String
		s="";

		// Parsed like the bin names, in 65-byte slots.
		for (int i=0, j=0; j<b.length; ++j) {
			byte
			c=b[j];

			if (c==0) {
				if (s.length()!=0) {
					sa[i]=s;
					++i;
					s="";
				}
			}
			else
				s+=(char)c;
		}

		return sa;
	}

	/**
	Returns supported paper sizes.
	*/
	static public int[]
	GetDeviceCapabilities_Papers(String device, String port)
		throws SecurityException
	{
		int
		type=2;

		byte
		buffer[]=null;

		Coroutine
		cr=null;

		while (true) {
			cr=new Coroutine("WINSPOOL.DRV", "DeviceCapabilitiesA");

			cr.addArg(device);
			cr.addArg(port);
			cr.addArg(type);
			if (buffer==null)
				cr.addArg(0);
			else
				cr.addArg(buffer);

			try { // on error 'SE' j. exception is thrown
				cr.invoke();
			}
			catch (Exception e) {
				throw (SecurityException)e;
			}

			int
			res=cr.answerAsInteger();

			if (res==-1)
				return null;

			if (buffer==null) {
				if (res==0)
					return null;
				// Paper sizes are 16-bit values, 2 bytes each.
				buffer=new byte[res*2];
				continue;
			}
			break;
		}

		int
		size=buffer.length/2,
		sa[]=new int[size];

		byte
		b[]=cr.byteArrayFromParameterAt(3, buffer.length);

		for (int i=0; i<b.length/2; ++i)
			sa[i]=Coroutine.getWORDAtOffset(b, i*2);

		return sa;
	}

	/**
	Determines whether the device supports TrueType fonts.
	*/
	static public int
	GetDeviceCapabilities_TrueType(String device, String port)
		throws SecurityException
	{
		return GetDeviceCapabilities_XXX(device, port, 15);
	}

	/**
	Returns integer information about a device capability.
	*/
	static public int
	GetDeviceCapabilities_XXX(String device, String port, int type)
		throws SecurityException
	{
		Coroutine
		cr=new Coroutine("WINSPOOL.DRV", "DeviceCapabilitiesA");
		cr.addArg(device);
		cr.addArg(port);
		cr.addArg(type);
		// With no output buffer the API returns the value itself; -1 signals an error.
		cr.addArg(0);

		try { // on error 'SE' j. exception is thrown
			cr.invoke();
		}
		catch (Exception e) {
			throw (SecurityException)e;
		}

		return cr.answerAsInteger();
	}

	/**
	Retrieves device-specific information about the current device.
	@param index Specifies the item to return, one of the DEVCAPS_... constants.
	@see <a href="#pdc">pdc</a>
	*/
	public int GetDeviceCaps(int index) throws SecurityException
	{
		return GetDeviceCaps(pdc, index);
	}

	/**
	Retrieves device-specific information about a specified device.
	*/
	public int
	GetDeviceCaps(int hDc, int index)
		throws SecurityException
	{
		Coroutine
		cr=new Coroutine("GDI32", "GetDeviceCaps");

		// hDc may be any DC, such as the screen DC used to scale images.
		cr.addArg(hDc);
		cr.addArg(index);

		try { // on error 'SE' j. exception is thrown
			if (cr.invoke()!=0) {
				cr.freeArg();
				return 0;
			}
		}
		catch (Exception e) {
			throw (SecurityException)e;
		}
		return cr.answerAsInteger();
	}
	
	/**
	Retrieves printer initialization information. Returns data as byte array.
	@param prompt If true, the printer properties dialog is shown.
	*/
	static public byte[]
	GetDocumentProperties(int handle, boolean prompt)
		throws SecurityException
	{
		Coroutine
		cr=new
			Coroutine("WINSPOOL.DRV", "DocumentPropertiesA");

		cr.addArgNull();
		cr.addArg(handle);
		cr.addArgNull();
		cr.addArgNull();
		cr.addArgNull();
		// fMode 0 asks only for the DEVMODE size, driver-private part included.
		cr.addArg(0);

		if (cr.invoke()!=0)
			return null;

		int
		size=cr.answerAsInteger();

		if (size<=0)
			return null;

		cr=new
			Coroutine("WINSPOOL.DRV", "DocumentPropertiesA");

		cr.addArgNull();
		cr.addArg(handle);
		cr.addArgNull();
		cr.addArg(new byte[size]);
		cr.addArgNull();
		cr.addArg(2|(prompt ? 4 : 0)); // DM_OUT_BUFFER | DM_IN_PROMPT

		if (cr.invoke()!=0)
			return null;

		// IDOK is also the result when no prompt is shown; a cancelled prompt returns another
		// value, and null is returned.
		if (cr.answerAsInteger()!=1) // must contain the value IDOK.
			return null;

		return cr.byteArrayFromParameterAt(3, size);
	}
	
	/**
	Selects the given font and retrieves its attributes from the Win32 TEXTMETRIC structure.
	*/
	public FontMetrics
	GetFontMetrics(Font font)
		throws SecurityException
	{
		if (pdc==0)
			return null;

		// The font is selected into the DC and stays selected after return, replacing the current
		// font.
		if (!SelectFont(font))
			return null;

		// TEXTMETRICA takes 56 bytes, padding included.
		byte
		textMetrics[]=new byte[56];

		Coroutine
		cr=new Coroutine("GDI32", "GetTextMetricsA");

		cr.addArg(pdc);
		cr.addArg(textMetrics, textMetrics.length);

		try { // on error 'SE' j. exception is thrown
			if (cr.invoke()!=0) {
				cr.freeArg();
				return null;
			}
		}
		catch (Exception e) {
			throw (SecurityException)e;
		}

		if (!cr.answerAsBoolean())
			return null;

		textMetrics=cr.parameterAt(1).valueAsByteArray(56);

		return new NFontMetrics(font, textMetrics, this);
	}

	/**
	Returns an image size on the currently used device.
	@see <a href="#logPixSx">logPixSx</a>
	*/
	public Dimension
	GetImageExtent(Image img)
		throws SecurityException
	{
		int
		screenDc=GetScreenDC();

		if (screenDc==0)
			return null;

		int
		vertres=GetDeviceCaps(screenDc, DEVCAPS_LOGPIXELSY),
		horzres=GetDeviceCaps(screenDc, DEVCAPS_LOGPIXELSX);

		DeleteDC(screenDc);

		// Uses the same screen-to-printer scaling as DrawImage with factor 1: 200 pixels with a 96
		// dpi screen and a 600 dpi printer give 1250.
		return new Dimension(img.getWidth(null)*logPixSx/horzres,
			img.getHeight(null)*logPixSy/vertres);
	}

	/**
	Retrieves version information about the current operating system.
	@return <p>
		<table>
		<tr><td><li>-1 if the function call was not successful</li></td></tr>
		<tr><td><li>-2 if the function result is FALSE</li></td></tr>
		<tr><td><li>1 - VER_PLATFORM_WIN32_WINDOWS</li></td></tr>
		<tr><td><li>2 - VER_PLATFORM_WIN32_NT</li></td></tr>
		</table>
	*/
	public static int
	GetOSVersion()
	{
		Coroutine
		cr=new Coroutine("KERNEL32", "GetVersionExA");

		// OSVERSIONINFOA is 148 bytes, five DWORDs and a 128-byte string; its size must be stored
		// in the first field before the call.
		byte
		b[]=new byte[5*4+128]; // OSVERSIONINFO

		Coroutine.setDWORDAtOffset(b, b.length, 0);

		cr.addArg(b);

		if (cr.invoke()!=0)
			return -1;

		if (!cr.answerAsBoolean())
			return -2;

		b=cr.byteArrayFromParameterAt(0, 5*4); // OSVERSIONINFO

		// dwPlatformId is the fifth DWORD, at offset 16; compare it with the VER_PLATFORM_
		// constants.
		return Coroutine.getDWORDAtOffset(b, 16);
	}

	/**
	Returns the printable page dimensions.
	*/
	public Dimension
	GetPageDimension()
	{
		return new Dimension(horzPix, vertPix);
	}

	/**
	Returns the printable page resolution per inch.
	*/
	public Dimension
	GetPageResolution()
	{
		return new Dimension(logPixSx, logPixSy);
	}

	/**
	Initializes the specified printer object to the printer chosen in the Print dialog.
	@see <a href="#GetPrinter(byte[])">GetPrinter(byte[] devMode)</a>
	*/
	public boolean
	GetPrinter()
		throws SecurityException
	{
		return GetPrinter(PD_RETURNDC, 1);
	}

	/**
	Initializes the specified printer object to the printer chosen in the Print dialog.
	@param copies Number of copies that the printer should print.
	@see <a href="#GetPrinter(byte[])">GetPrinter(byte[] devMode)</a>
	*/
	public boolean
	GetPrinter(int copies)
		throws SecurityException
	{
		return GetPrinter(PD_RETURNDC, copies);
	}

	/**
	Initializes the specified printer object to the printer chosen in the Print dialog.
	This function displays a Windows common-dialog box that enables the user to specify what should be printed and the selected printer. 
	@param pdFlags The dialog-box options for the user.
 		<table>
			<tr><td><li>PD_RETURNDC</li></td><td>= 256, Returns a device-context handle. DocumentProperties cannot display the printer setup property sheet if PD_RETURNDEFAULT is specified.</td></tr>
			<tr><td><li>PD_RETURNDEFAULT</li></td><td>= 1024, Returns the name of the default printer without displaying a property sheet.</td></tr>
			<tr><td><li>PD_NOSELECTION</li></td><td>= 4, Disables the Selection radio button.</td></tr>
			<tr><td><li>PD_NOPAGENUMS</li></td><td>= 8, Disables the Pages radio button.</td></tr>
			<tr><td><li>PD_PAGENUMS</li></td><td>= 2, Selects the Pages radio button.</td></tr>
			<tr><td><li>PD_SELECTION</li></td><td>= 1, Selects the Selection radio button.</td></tr>
			<tr><td><li>PD_PRINTTOFILE</li></td><td>= 32, Selects the Print to File check box.</td></tr></table>
	@param copies Number of copies that the printer should print.
	*/
	public boolean
	GetPrinter(int pdFlags, int copies)
		throws SecurityException
	{
		return GetPrinter(pdFlags, copies, 0, 0);
	}

	/**
	Initializes the specified printer object of the name.
	@param name Name of a device, such as a printer.
	@see <a href="#GetPrinter()">GetPrinter()</a>
	*/
	public boolean
	GetPrinter(String name)
		throws SecurityException
	{
		return GetPrinter(name, 1);
	}

	/**
	Initializes the specified printer object of the name.
	@param name Name of a device, such as a printer.
	@param copies Number of copies that the printer should print.
	@see <a href="#GetPrinter()">GetPrinter()</a>
	*/
	public boolean
	GetPrinter(String name, int copies)
		throws SecurityException
	{
		return GetPrinter(name, copies, null);
	}

	/**
	Initializes the specified printer object of the name.
	@param name Name of a device, such as a printer.
	@see <a href="#GetPrinter(byte[])">GetPrinter(byte[] devMode)</a>
	*/
	public boolean
	GetPrinter(String name, byte[] devMode)
		throws SecurityException
	{
		return GetPrinter(name, 1, devMode);
	}

	/**
	Initializes the specified printer object of the name.
	@param name Name of a device, such as a printer.
	@param copies Number of copies that the printer should print.
	@param devMode DEVMODE structure used instead of the printer's document properties, or null.
	@see <a href="#GetPrinter()">GetPrinter()</a>
	*/
	public boolean
	GetPrinter(String name, int copies, byte[] devMode)
		throws SecurityException
	{
		int printer;
		byte[] docProperties=null;

		printer=OpenPrinter(name);

		// OpenPrinter reports failure as -1, not 0.
		if (printer==-1)
		 	return false;

		// A caller-supplied DEVMODE takes the place of the driver's current document properties.
		if (devMode==null){
			docProperties=GetDocumentProperties(printer, false);

			if (docProperties==null)
				return false;
		}

		// The printer name is the device; on NT-based systems CreateDC also passes the WINSPOOL
		// driver.
		int dc=CreateDC(name, devMode==null ? docProperties : devMode);

		if (dc==0)
			return false;

		// set class variables
		privHandle=printer;
		// The spooler handle is kept so ReleasePrinter can close it. dmCopies is written into the
		// same array after the DC was created from it, and a caller's devMode array is changed in
		// place. The value reaches the device when this buffer is passed to ResetDCA by
		// SetPageOrientation.
		Coroutine.setWORDAtOffset(devMode==null ? docProperties : devMode, copies, 54); // dmCopies
		this.devMode=devMode==null ? docProperties : devMode;
		pdc=dc;
		this.printerName=name;		

		vertPix=GetDeviceCaps(DEVCAPS_VERTRES);
		horzPix=GetDeviceCaps(DEVCAPS_HORZRES);

		vertSize=GetDeviceCaps(DEVCAPS_VERTSIZE);
		horzSize=GetDeviceCaps(DEVCAPS_HORZSIZE);

		logPixSy=GetDeviceCaps(DEVCAPS_LOGPIXELSY);
		logPixSx=GetDeviceCaps(DEVCAPS_LOGPIXELSX);

		return true;
	}

	/**
	Initializes the specified printer object to the printer set with Windows common-dialog box.
	This function displays a Windows common-dialog box that enables the user to specify what should be printed and the selected printer. 
	@param devMode Array of type byte[], the byte array designed as DEVMODE structure used to initialize the dialog box.
	@see <a href="#GetPrinter()">GetPrinter()</a>
	@see <a href="#EnumeratePrinters(java.lang.String)">EnumeratePrinters(java.lang.String server)</a>
	@see <a href="#GetPrinterName()">GetPrinterName()</a>
	@see <a href="#GetPrinterProperties(java.lang.String)">GetPrinterProperties(java.lang.String printerName)</a>
	*/
	public boolean
	GetPrinter(byte[] devMode)
		throws SecurityException
	{
		return GetPrinterEx(PD_RETURNDC, 1, 0, 0, devMode);
	}

	/**
	Initializes the specified printer object to the printer chosen in the Print dialog.
	This function displays a Windows common-dialog box that enables the user to specify what should be printed and the selected printer. 
	@param pdFlags PD_... - The dialog-box options for the user.
		<table>
			<tr><td><li>PD_RETURNDC</li></td><td>= 256, Returns a device-context handle. DocumentProperties cannot display the printer setup property sheet if PD_RETURNDEFAULT is specified.</td></tr>
			<tr><td><li>PD_RETURNDEFAULT</li></td><td>= 1024, Returns the name of the default printer without displaying a property sheet.</td></tr>
			<tr><td><li>PD_NOSELECTION</li></td><td>= 4, Disables the Selection radio button.</td></tr>
			<tr><td><li>PD_NOPAGENUMS</li></td><td>= 8, Disables the Pages radio button.</td></tr>
			<tr><td><li>PD_PAGENUMS</li></td><td>= 2, Selects the Pages radio button.</td></tr>
			<tr><td><li>PD_SELECTION</li></td><td>= 1, Selects the Selection radio button.</td></tr>
			<tr><td><li>PD_PRINTTOFILE</li></td><td>= 32, Selects the Print to File check box.</td></tr>
		</table>
	@param copies Number of copies that the printer should print.
	@param fromPage First page of the page range.
	@param toPage Last page of the page range.
	@see <a href="#GetPrinterEx(int,%20int,%20int,%20int,%20byte[])">GetPrinterEx(int pdFlags, int copies, int fromPage, int toPage, byte[] devMode)</a>
	@see <a href="#GetPrinterName()">GetPrinterName()</a>
	*/
	public boolean
	GetPrinter(int pdFlags, int copies, int fromPage, int toPage)
		throws SecurityException
	{
		return GetPrinterEx(pdFlags, copies, fromPage, toPage, null);
	}

	/**
	Initializes the specified printer object to the printer chosen in the Print dialog.
	This function displays a Windows common-dialog box that enables the user to specify what should be printed and the selected printer. 
	@param pdFlags PD_... - The dialog-box options for the user. PD_RETURNDC is always added.
		<table>
			<tr><td><li>PD_RETURNDC</li></td><td>= 256, Returns a device-context handle. DocumentProperties cannot display the printer setup property sheet if PD_RETURNDEFAULT is specified.</td></tr>
			<tr><td><li>PD_RETURNDEFAULT</li></td><td>= 1024, Returns the name of the default printer without displaying a property sheet.</td></tr>
			<tr><td><li>PD_NOSELECTION</li></td><td>= 4, Disables the Selection radio button.</td></tr>
			<tr><td><li>PD_NOPAGENUMS</li></td><td>= 8, Disables the Pages radio button.</td></tr>
			<tr><td><li>PD_PAGENUMS</li></td><td>= 2, Selects the Pages radio button.</td></tr>
			<tr><td><li>PD_SELECTION</li></td><td>= 1, Selects the Selection radio button.</td></tr>
			<tr><td><li>PD_PRINTTOFILE</li></td><td>= 32, Selects the Print to File check box.</td></tr>
		</table>
	@param copies Number of copies that the printer should print.
	@param fromPage First page of the page range. The page range is used only if fromPage*toPage is greater than 0.
	@param toPage Last page of the page range.
	@param devMode DEVMODE structure used to initialize the dialog box, or null.
	@see <a href="#GetPrinter()">GetPrinter()</a>
	@see <a href="#GetPrinter(byte[])">GetPrinter(byte[] devMode)</a>
	@see <a href="#GetPrinterName()">GetPrinterName()</a>
	@see <a href="#GetPrinterProperties(java.lang.String)">GetPrinterProperties(java.lang.String printerName)</a>
	*/
	public boolean
	GetPrinterEx(int pdFlags, int copies, int fromPage, int toPage, byte[] devMode)
		throws SecurityException
	{
		// Cleared first, so the PrintDialogReturn getters read 0 when the dialog is cancelled or
		// fails.
		_copies=_fromPg=_toPg=_flags=0;

		Coroutine
		cr=new Coroutine("COMDLG32", "PrintDlg" + "A");

		// PRINTDLG in its packed 32-bit layout, 66 bytes; the fields from offset 34 on stay zero.
		byte
		pd[]=new byte[16*4+2]; // PRINTDLG

		// necessary parameters for Print dialog

		for (int i=0; i<pd.length; ++i)
			pd[i]=0;

		// lStructSize must match the structure size PrintDlg expects, or the call fails.
		Coroutine.setDWORDAtOffset(pd, pd.length, 0); // lStructSize
		Coroutine.setDWORDAtOffset(pd, ownerHWND, 4); // hwndOwner
		// PD_RETURNDC is forced because pdc is read from hDC afterwards.
		pdFlags|=PD_RETURNDC;
		// Applies only when fromPage and toPage are both nonzero with the same sign. The given
		// range also becomes the allowed minimum and maximum.
		if (fromPage*toPage>0) {
			pdFlags|=PD_PAGENUMS;
			Coroutine.setWORDAtOffset(pd, fromPage, 24); // nFromPage
			Coroutine.setWORDAtOffset(pd, toPage, 26); // nToPage
			Coroutine.setWORDAtOffset(pd, fromPage, 28); // nMinPage
			Coroutine.setWORDAtOffset(pd, toPage, 30); // nMaxPage
		}
		Coroutine.setDWORDAtOffset(pd, pdFlags, 20); // Flags
		Coroutine.setWORDAtOffset(pd, copies, 32); // nCopies

		// PrintDlg requires hDevMode to be a movable global block, hence isMovable true. The
		// caller's array is copied into that block.
		if (devMode!=null)
			Coroutine.setDWORDAtOffset(pd, MoveToGlobal(devMode, true), 8);

		cr.addArg(pd, pd.length);

		try { // on error 'SE' j. exception is thrown
			if (cr.invoke()!=0) {
				cr.freeArg();
				return false;
			}
		}
		catch (Exception e) {
			throw (SecurityException)e;
		}
		// PrintDlg returns nonzero on OK and 0 on cancel or error; anything but 1 returns before
		// pdc is replaced.
		if (cr.answerAsInteger()!=1)
			return false;

		// The structure is read back because PrintDlg writes hDC, Flags, the page numbers and the
		// DEVMODE and DEVNAMES handles into it.
		pd=cr.parameterAt(0).valueAsByteArray(16*4+2);
		pdc=Coroutine.getDWORDAtOffset(pd, 16);

		fla=Coroutine.getDWORDAtOffset(pd, 20);
		_flags=fla;

		// Page numbers are taken only if the user left the Pages option selected.
		if ((_flags&PD_PAGENUMS)>0) {
			_fromPg=Coroutine.getWORDAtOffset(pd, 24);
			_toPg=Coroutine.getWORDAtOffset(pd, 26);
		}

		// Metrics come from the new DC: vertPix and horzPix are in device pixels, vertSize and
		// horzSize in millimetres.
		vertPix=GetDeviceCaps(DEVCAPS_VERTRES);
		horzPix=GetDeviceCaps(DEVCAPS_HORZRES);

		vertSize=GetDeviceCaps(DEVCAPS_VERTSIZE);
		horzSize=GetDeviceCaps(DEVCAPS_HORZSIZE);

		logPixSy=GetDeviceCaps(DEVCAPS_LOGPIXELSY);
		logPixSx=GetDeviceCaps(DEVCAPS_LOGPIXELSX);

		// Sets this.devMode as a side effect; the return value is not otherwise used.
		GetDevMode(pd);

		// dmCopies lies at offset 54, so a shorter DEVMODE leaves _copies at 0.
		if (this.devMode.length>=56)
			_copies=Coroutine.getWORDAtOffset(this.devMode, 54);

		printerName=ObtainPrinterName(pd);

		return true;
	}
	
	/**
	Returns standard info about the printer, stored in 'PRINTER_INFO_2'.
	@param handle HANDLE to the printer that you want to get the attributes of. The OpenPrinter function creates this handle.
	@return PrinterInfo with basic methods to gain information.
	*/
	static public PrinterInfo
	GetPrinterInfo(int handle)
		throws SecurityException
	{
		Coroutine
		cr=new Coroutine("WINSPOOL.DRV", "GetPrinterA");

		cr.addArg(handle);
		cr.addArg(2); // PRINTER_INFO_2
		cr.addArg(new byte[4]);
		// A cbBuf of 0 makes the call fail and report the needed size in the fifth argument.
		cr.addArg(0);
		cr.addArg(new byte[4]);

		if (cr.invoke()!=0)
			return null;

		int
		size=cr.intFromParameterAt(4);

		if (size<=0)
			return null;

		cr=new Coroutine("WINSPOOL.DRV", "GetPrinterA");

		cr.addArg(handle);
		cr.addArg(2); // PRINTER_INFO_2
		cr.addArg(new byte[size]);
		cr.addArg(size);
		cr.addArg(new byte[4]);

		if (cr.invoke()!=0)
			return null;

		if (!cr.answerAsBoolean())
			return null;

		// If the needed size changed between the two calls, the result is discarded.
		if (size!=cr.intFromParameterAt(4))
			return null;

		byte
		b[]=cr.byteArrayFromParameterAt(2, size);

		return new PrinterInfo(b);
	}
	
	/**
	Same functionality as GetPrinterInfo(int handle), for a printer given by name.
	*/
	static public PrinterInfo
	GetPrinterInfo(String name)
		throws SecurityException
	{
		int
		handle=OpenPrinter(name);

		if (handle<=0)
			return null;

		PrinterInfo
		inf=GetPrinterInfo(handle);

		ClosePrinter(handle);

		return inf;
	}

	/**
	Returns the name of the currently selected printer.
	*/
	public String
	GetPrinterName()
	{
		return printerName;
	}

	/**
	Returns device info for the specified printer.
	@param printerName Printer name, or null for the default printer.
	@return DEVMODE structure as byte array.
	*/
	public byte[]
	GetPrinterProperties(String printerName)
	{
		if (printerName==null) {
			// With null, the default printer is first selected into this object, replacing any
			// previous DC.
			if (!GetDefaultPrinter(1))
				return null;
			printerName=GetPrinterName();
		}

		int
		printer=OpenPrinter(printerName);

		if (printer==-1)
			return null;

		byte
		modd[]=JPrint.GetDocumentProperties(printer, false);

		// ReleasePrinter drops this object's DC and objects, including any set up just above;
		// GetPrinter must be called again before drawing.
		ReleasePrinter();

		return modd;
	}

	private int
	GetScreenDC()
	{
		Coroutine
		cr=new Coroutine("USER32", "GetDesktopWindow");

		try { // on error 'SE' j. exception is thrown
			if (cr.invoke()!=0) {
				cr.freeArg();
				return 0;
			}
		}
		catch (Exception e) {
			throw (SecurityException)e;
		}

		int
		hWnd=cr.answerAsInteger();

		// API call
		cr=new Coroutine("USER32", "GetDC");
		cr.addArg(hWnd);

		try { // on error 'SE' j. exception is thrown
			if (cr.invoke()!=0) {
				cr.freeArg();
				return 0;
			}
		}
		catch (Exception e) {
			throw (SecurityException)e;
		}

		return cr.answerAsInteger();
	}

	/**
	Retrieves the current text color.
	@see <a href="#SetTextColor(java.awt.Color)">SetTextColor(java.awt.Color color)</a>
	*/
	public Color
	GetTextColor()
		throws SecurityException
	{
		Coroutine
		cr=new Coroutine("GDI32", "GetTextColor");

		cr.addArg(pdc);

		try { // on error 'SE' j. exception is thrown
			if (cr.invoke()!=0) {
				cr.freeArg();
				return new Color(0);
			}
		}
		catch (Exception e) {
			throw (SecurityException)e;
		}

		int
		res=cr.answerAsInteger();

		return new Color(res&0xff, (res&0xff00)>>8,
			(res&0xff0000)>>16);
	}

	/**
	Computes the width and height of the specified string of text using the current selected font.
	*/
	public Dimension
	GetTextExtent(String str)
		throws SecurityException
	{
		Coroutine
		cr=new Coroutine("GDI32", "GetTextExtentPoint32A");

		cr.addArg(pdc);
		cr.addArg(str);
		cr.addArg(str.length());
				
		cr.addArg(new byte[8], 8);

		try { // on error 'SE' j. exception is thrown
			if (cr.invoke()!=0) {
				cr.freeArg();
				return null;
			}
		}
		catch (Exception e) {
			throw (SecurityException)e;
		}

		byte
		b[]=cr.parameterAt(3).valueAsByteArray(8);
		return new Dimension(Coroutine.getDWORDAtOffset(b, 0),
			Coroutine.getDWORDAtOffset(b, 4));
	}

	/**
	Retrieves the name of the font being used with the given device context.
	*/
	public String
	GetTextFace()
		throws SecurityException
	{
		byte
		b[]=new byte[128];

		Coroutine
		cr=new Coroutine("GDI32", "GetTextFaceA");

		cr.addArg(pdc);
		cr.addArg(b.length);
		cr.addArg(b);

		try { // on error 'SE' j. exception is thrown
			if (cr.invoke()!=0) {
				cr.freeArg();
				return null;
			}
		}
		catch (Exception e) {
			throw (SecurityException)e;
		}

		return cr.StringFromParameterAt(2);
	}

	/**
	Returns a java.awt.Font object representing the currently selected GDI font object.
	*/
	public Font
	GetTextFont()
		throws SecurityException
	{
		if (pdc==0)
			return null;

		byte
		textMetrics[]=new byte[57];

		Coroutine
		cr=new
			Coroutine("GDI32", "GetTextMetricsA");

		cr.addArg(pdc);
		cr.addArg(textMetrics);

		try { // on error 'SE' j. exception is thrown
			if (cr.invoke()!=0) {
				cr.freeArg();
				return null;
			}
		}
		catch (Exception e) {
			throw (SecurityException)e;
		}

		if (!cr.answerAsBoolean())
			return null;

		textMetrics=cr.byteArrayFromParameterAt(1, 56);
		String
		name=GetTextFace();

		if (name==null)
			return null;

		int
		style=Font.PLAIN;

		if (Coroutine.getBYTEAtOffset(textMetrics, 48)!=0) // tmItalic
			style+=Font.ITALIC;

		if (Coroutine.getDWORDAtOffset(textMetrics, 28)>=FW_BOLD) // tmWeight
			style+=Font.BOLD;

		// tmHeight minus tmInternalLeading, converted to points
		float
		size=(Coroutine.getDWORDAtOffset(textMetrics, 0)-
			Coroutine.getDWORDAtOffset(textMetrics, 12));

		// Device pixels to points, rounded to nearest: 100 pixels at 600 dpi give 12 points.
		size=size*72/logPixSy;
		int
		pointsize=(int)(size+.5);

		return new Font(name, style, pointsize);
	}

	/**
	Draws a line from the current position up to, but not including,
	the specified point.
	<div nowrap><b>Example&nbsp;1:&nbsp;</b></div>
	<font style="font: 9pt monospace; margin-left: 25pt;">
	<table border="0" cellspacing="0" cellpadding="0">
	<tr><td nowrap>	print.SelectPen(print.PS_SOLID, 5, Color.red);</td></tr>
	<tr><td nowrap>	print.MoveTo(100, 20);</td></tr>
	<tr><td nowrap>	print.LineTo(print.GetPageDimension().width-200, 20);</td></tr>
	<tr><td nowrap>	</td></tr>
	</table>
	</font>
	*/
	public boolean
	LineTo(int x, int y)
		throws SecurityException
	{
		Coroutine
		cr=new Coroutine("GDI32", "LineTo");

		cr.addArg(pdc);
		cr.addArg(x);
		cr.addArg(y);

		try { // on error 'SE' j. exception is thrown
			if (cr.invoke()!=0) {
				cr.freeArg();
				return false;
			}
		}
		catch (Exception e) {
			throw (SecurityException)e;
		}
		boolean
		res=cr.answerAsBoolean();

		cr.freeArg();

		return res;
	}

	/**
	Establishes a new current position.
	@see <a href="#GetCurrentPosition()">GetCurrentPosition()</a>
	*/
	public boolean
	MoveTo(int x, int y)
		throws SecurityException
	{
		Coroutine
		cr=new Coroutine("GDI32", "MoveToEx");

		cr.addArg(pdc);
		cr.addArg(x);
		cr.addArg(y);

		// Receives the previous position, which is not returned.
		cr.addArg(new byte[8], 8);

		try { // on error 'SE' j. exception is thrown
			if (cr.invoke()!=0) {
				cr.freeArg();
				return false;
			}
		}
		catch (Exception e) {
			throw (SecurityException)e;
		}
		boolean
		res=cr.answerAsBoolean();

		cr.freeArg();

		return res;
	}

	/**
	Allocates zero-initialized global memory and copies the given bytes into it.
	@param isMovable Specifies whether memory is allocated movable or fixed.
	If value is TRUE then the GMEM_MOVEABLE flag is used.
	Otherwise the memory is allocated as GMEM_FIXED.
	@return Handle of the allocated memory, or 0 on failure.
	*/
	public
	int MoveToGlobal(
		byte[] b, boolean isMovable) {
		int handle=0, uFlags;
		if (isMovable)
			uFlags=2;
		else
			uFlags=0;
		Coroutine
		cr=new Coroutine("KERNEL32", "GlobalAlloc");
		// 2 is GMEM_MOVEABLE. The bytes are copied one at a time through the locked pointer. The
		// handle is not freed here; GetPrinterEx hands it to PrintDlg as hDevMode.
		cr.addArg(uFlags|64); // GMEM_ZEROINIT
		cr.addArg(b.length);
		if (cr.invoke()!=0)
			return 0;
		handle=cr.answerAsInteger();		
		if (handle==0){
			return 0;
		}	
		cr=new Coroutine("KERNEL32", "GlobalLock");
		cr.addArg(handle);
		if (cr.invoke()!=0)
			return 0;
		int memoryPointer=cr.answerAsInteger();
		for (int i=0; i<b.length; i++)
			cr.copyByte(memoryPointer+i, b[i]);		
		return handle;
	}

	private
	String ObtainPrinterName(byte[] dlg) {
		int hMem;
		Coroutine cr=new Coroutine("KERNEL32", "GlobalLock");
		// hDevNames is at offset 12 of PRINTDLG.
		hMem=Coroutine.getDWORDAtOffset(dlg, 12); // hDevNames
		cr.addArg(hMem);
		if (cr.invoke()!=0)
			return null;
		int ptr=cr.answerAsInteger();
		// DEVNAMES.wDeviceOffset
		ptr+=Coroutine.getWORDAtOffset(Coroutine.byteArrayFromPtr(ptr, 8), 2);
		// wDeviceOffset counts from the start of DEVNAMES, so ptr now points at the device name,
		// which is read byte by byte up to its terminating 0.
		String name="";
		byte
		b;
		do {
			b=Coroutine.byteFromPtr(ptr);
			if (b==0)
				break;
			name+=(char)b;
			++ptr;
		}
		while (true);
		cr=new Coroutine("KERNEL32", "GlobalUnlock");
		cr.addArg(hMem);
		cr.invoke();
		return name;
	}

	/**
	Retrieves a handle that identifies the specified printer or print server.
	*/
	static public int
	OpenPrinter(String printer)
		throws SecurityException
	{
		/*
		BOOL OpenPrinter(
			LPTSTR lpPrinterName,  // pointer to printer or print-server name
			LPHANDLE phPrinter,    // pointer to printer or print-server handle
			LPPRINTER_DEFAULTS pDefault   // pointer to printer-defaults structure
		);
		*/

		Coroutine
		cr=new Coroutine("WINSPOOL.DRV", "OpenPrinterA");

		cr.addArg(printer);
		// The API writes the printer handle into this 4-byte buffer, which is read back below.
		cr.addArg(new ExternalObject(new byte[4], 4)); // receive handle
		cr.addArgNull();

		if (cr.invoke()!=0)
			return -1;

		if (!cr.answerAsBoolean())
			return -1;

		byte
		b[]=cr.parameterAt(1).valueAsByteArray(4);

		return Coroutine.getDWORDAtOffset(b, 0);
	}

	/**
	Draws a series of line segments by connecting the points in the specified array.
	The current pen is used.
	@param points Array of points.
	*/
	public boolean
	Polyline(Polygon points)
		throws SecurityException
	{
		Coroutine
		cr=new Coroutine("GDI32", "Polyline");

		// Each POINT is two 32-bit values; GDI needs at least two points to draw a line.
		byte
		b[]=new byte[points.npoints*8];

		for (int i=0; i<points.npoints; ++i) {
			Coroutine.setDWORDAtOffset(b, points.xpoints[i], i*8);
			Coroutine.setDWORDAtOffset(b, points.ypoints[i], i*8+4);
		}

		cr.addArg(pdc);
		cr.addArg(b, b.length);
		cr.addArg(points.npoints);

		try { // on error 'SE' j. exception is thrown
			if (cr.invoke()!=0) {
				cr.freeArg();
				return false;
			}
		}
		catch (Exception e) {
			throw (SecurityException)e;
		}
		boolean
		res=cr.answerAsBoolean();

		cr.freeArg();

		return res;
	}

	/**
	Returns copies number from DEVMODE object.
	*/
	public int
	PrintDialogReturnCopies()
	{
		return _copies;
	}

	/**
	Returns flags set by user in the Print dialog.
	*/
	public int
	PrintDialogReturnFlags()
	{
		return _flags;
	}

	/**
	Returns the nFromPage value of the PRINTDLG structure.
	@see <a href="#PrintDialogReturnToPage()">PrintDialogReturnToPage()</a>
	*/
	public int
	PrintDialogReturnFromPage()
	{
		return _fromPg;
	}

	/**
	Returns the nToPage value of the PRINTDLG structure.
	@see <a href="#PrintDialogReturnFromPage()">PrintDialogReturnFromPage()</a>
	*/
	public int
	PrintDialogReturnToPage()
	{
		return _toPg;
	}

	/**
	Returns the specific dialog-box flags set by the user when the Print common-dialog box is closed.
	*/
	public int
	PrintFlags()
	{
		return fla;
	}

	private int
	RealizePalette()
		throws SecurityException
	{
		Coroutine
		cr=new
			Coroutine("GDI32", "RealizePalette");

		cr.addArg(pdc);

		try { // on error 'SE' j. exception is thrown
			if (cr.invoke()!=0) {
				cr.freeArg();
				return 0;
			}
		}
		catch (Exception e) {
			throw (SecurityException)e;
		}
		return cr.answerAsInteger();
	}

	/**
	Releases objects allocated since the last call to GetPrinter(..).
	@see <a href="#GetPrinter()">GetPrinter()</a>
	*/
	public void
	ReleasePrinter()
		throws SecurityException
	{
		// GDI objects are deleted before the DC they were selected into. All handles are then
		// zeroed, so further calls, including the one from finalize, do nothing.
		if (currFontObj!=0)
			DeleteObject(currFontObj);

		if (currPenObj!=0)
			DeleteObject(currPenObj);

		if (currBrushObj!=0)
			DeleteObject(currBrushObj);

		if (halftonePalette!=0)
			DeleteObject(halftonePalette);

		if (pdc!=0)
			DeleteDC();

		pdc=0;

		currFontObj=currPenObj=currBrushObj=0;
		
		currFont=null;
		halftonePalette=0;

		// privHandle is set only by GetPrinter(String, ...); the dialog path leaves it 0.
		if (privHandle!=0) {
			ClosePrinter(privHandle);
			privHandle=0;
		}
	}

	/**
	Selects the specified brush as the current brush in the specified device context.
	@see <a href="#SelectBrush(int,%20int,%20java.awt.Color)">SelectBrush(int style, int hatch, Color color)</a>
	*/
	public boolean
	SelectBrush(int style, int hatch)
		throws SecurityException
	{
		return SelectBrush(style, hatch, Color.black);
	}

	/**
	Selects the specified brush as the current brush in the specified device context.
	@see <a href="#SelectBrush(int,%20int)">SelectBrush(int style, int hatch)</a>
	*/
	public boolean
	SelectBrush(int style, int hatch, Color color)
		throws SecurityException
	{
		currBrushObj=CreateBrushObject(style, hatch, color);

		if (currBrushObj==0)
			return false;

		// SelectObject returns the brush the new one replaces, and that brush is deleted.
		// currBrushObj holds the brush now owned by this object, which ReleasePrinter deletes.
		DeleteObject(SelectObject(currBrushObj));

		return true;
	}

	/**
	@param font Contains java.awt.Font object.
	@see <a href="#SelectFont(java.awt.Font,%20int,%20int)">SelectFont(java.awt.Font font, int angle, int precision)</a>
	@see <a href="#SelectOrientation(int)">SelectOrientation(int degree)</a>
	*/
	public boolean
	SelectFont(Font font)
		throws SecurityException
	{
		return SelectFont(font, 0, 0);
	}

	/**
	@param font Contains java.awt.Font object.
	@param angle Specifies the angle, in degrees, between the escapement
	and the x-axis of the device.
	*/
	public boolean
	SelectFont(Font font, int angle)
		throws SecurityException
	{
		return SelectFont(font, angle, 0);
	}

	/**
	@param font Contains java.awt.Font object.
	@param angle Specifies the angle, in degrees, between the escapement
	and the x-axis of the device.
	@param precision Output precision, one of the OUT_... constants.
	*/
	public boolean
	SelectFont(Font font, int angle, int precision)
		throws SecurityException
	{
		currFontObj=CreateFontObject(font, angle, precision);

		if(currFontObj==0)
			return false;
		
		// currFont is kept so SelectOrientation can rebuild the font at a new angle.
		currFont=font;
		
		// The font it replaces is deleted, and currFontObj owns the new one until ReleasePrinter
		// or SetPageOrientation.
		DeleteObject(SelectObject(currFontObj));
		
		return true;
	}

	private int
	SelectObject(int obj)
		throws SecurityException
	{
		Coroutine
		cr=new Coroutine("GDI32", "SelectObject");

		cr.addArg(pdc);
		cr.addArg(obj);

		try { // on error 'SE' j. exception is thrown
			if (cr.invoke()!=0) {
				cr.freeArg();
				return 0;
			}
		}
		catch (Exception e) {
			throw (SecurityException)e;
		}

		return cr.answerAsInteger();
	}

	/**
	Reselects the current font rotated by the given angle.
	@param degree Specifies the angle in degrees between the baseline
		and the x-axis of the device.
	*/
	public boolean
	SelectOrientation(int degree)
		throws SecurityException
	{
		// currFont is null before the first SelectFont and after SetPageOrientation or
		// ReleasePrinter.
		if (currFont==null)
			return false;
		
		return SelectFont(currFont, degree);
	}

	/**
		@param forceBkgCopy Specifies how the logical palette is
		selected into the device context. If this parameter is TRUE, the logical
		palette is always mapped as a background palette.
	*/
	private int
	SelectPalette(int HPALETTE, boolean forceBkgCopy)
		throws SecurityException
	{
		Coroutine
		cr=new
			Coroutine("GDI32", "SelectPalette");

		cr.addArg(pdc);
		cr.addArg(HPALETTE);
		cr.addArg(forceBkgCopy);

		try { // on error 'SE' j. exception is thrown
			if (cr.invoke()!=0) {
				cr.freeArg();
				return 0;
			}
		}
		catch (Exception e) {
			throw (SecurityException)e;
		}
		return cr.answerAsInteger();
	}

	/**
	@param style Static constants PS_...
		see <a href="#PS_DASH">PS_DASH</a>
		see <a href="#PS_DASHDOT">PS_DASHDOT</a>
		see <a href="#PS_DASHDOTDOT">PS_DASHDOTDOT</a>
		see <a href="#PS_DOT">PS_DOT</a>
		see <a href="#PS_INSIDEFRAME">PS_INSIDEFRAME</a>
		see <a href="#PS_NULL">PS_NULL</a>
		see <a href="#PS_SOLID">PS_SOLID</a>
	@param width Width of the pen.
	@param color java.awt.Color
	@see <a href="#SelectPen(int,%20int)">SelectPen(int style, int width)</a>
	*/
	public boolean
	SelectPen(int style, int width, Color color)
		throws SecurityException
	{
		currPenObj=CreatePenObject(style, width, color);

		if (currPenObj==0)
			return false;

		// The pen it replaces is deleted, and currPenObj owns the new one until ReleasePrinter or
		// SetPageOrientation.
		DeleteObject(SelectObject(currPenObj));

		return true;
	}

	/**
	@param style Static constants PS_...
		see <a href="#PS_SOLID">PS_SOLID</a>
		see <a href="#PS_DASH">PS_DASH</a>
		see <a href="#PS_DOT">PS_DOT</a>
		see <a href="#PS_DASHDOT">PS_DASHDOT</a>
		see <a href="#PS_DASHDOTDOT">PS_DASHDOTDOT</a>
		see <a href="#PS_NULL">PS_NULL</a>
		see <a href="#PS_INSIDEFRAME">PS_INSIDEFRAME</a>
	@param width Width of the pen.
	@see <a href="#SelectPen(int,%20int,%20java.awt.Color)">SelectPen(int style, int width, java.awt.Color c)</a>
	*/
	public boolean
	SelectPen(int style, int width)
		throws SecurityException
	{
		return SelectPen(style, width, Color.black);
	}

	/**
	Sets the current background color to the specified color value,
	or to the nearest physical color if the device cannot represent the specified color value.
	@see <a href="#GetBkColor()">GetBkColor()</a>
	@see <a href="#SetBkModeOpaque()">SetBkModeOpaque()</a>
	@see <a href="#SetTextColor(java.awt.Color)">SetTextColor(java.awt.Color color)</a>
	*/
	public Color
	SetBkColor(Color aColor)
		throws SecurityException
	{
		int
		color=aColor.getRed()+(aColor.getGreen()<<8)
			+(aColor.getBlue()<<16);

		Coroutine
		cr=new
			Coroutine("GDI32", "SetBkColor");

		cr.addArg(pdc);
		cr.addArg(color);

		try { // on error 'SE' j. exception is thrown
			if (cr.invoke()!=0) {
				cr.freeArg();
				return new Color(0);
			}
		}
		catch (Exception e) {
			throw (SecurityException)e;
		}

		int
		res=cr.answerAsInteger();

		return new Color(res&0xff, (res&0xff00)>>8,
			(res&0xff0000)>>16);
	}

	/**
	Sets the background mix mode of the specified device context.
	The background mix mode is used with text, HS_ hatched brushes, and pen
	styles that are not solid lines.<br>
	@param mixMode static constants: BKMODE_TRANSPARENT or BKMODE_OPAQUE
	@see <a href="#GetBkMode()">GetBkMode()</a>
	@see <a href="#SetBkModeOpaque()">SetBkModeOpaque()</a>
	*/
	private int
	SetBkMode(int mixMode)
		throws SecurityException
	{
		Coroutine
		cr=new
			Coroutine("GDI32", "SetBkMode");

		cr.addArg(pdc);
		cr.addArg(mixMode);

		try { // on error 'SE' j. exception is thrown
			if (cr.invoke()!=0) {
				cr.freeArg();
				return 0;
			}
		}
		catch (Exception e) {
			throw (SecurityException)e;
		}
		return cr.answerAsInteger();
	}

	/**
	Sets the background mix mode to opaque.
	Background is filled with the current background color when drawing. 
	@see <a href="#SetBkModeTransparent()">SetBkModeTransparent()</a>
	@see <a href="#SetBkColor(java.awt.Color)">SetBkColor(java.awt.Color color)</a>
	@see <a href="#SetTextColor(java.awt.Color)">SetTextColor(java.awt.Color color)</a>
	*/
	public int
	SetBkModeOpaque()
		throws SecurityException
	{
		return SetBkMode(BKMODE_OPAQUE);
	}

	/**
	Sets the background mix mode to transparent.
	Background remains untouched when drawing.
	@see <a href="#SetBkModeOpaque()">SetBkModeOpaque()</a>
	@see <a href="#SetBkColor(java.awt.Color)">SetBkColor(java.awt.Color color)</a>
	@see <a href="#SetTextColor(java.awt.Color)">SetTextColor(java.awt.Color color)</a>
	*/
	public int
	SetBkModeTransparent()
		throws SecurityException
	{
		return SetBkMode(BKMODE_TRANSPARENT);
	}

	/**
	Set a charset for all fonts selected afterwards.<br>
	Use the CS_... constants.<br>
	<br>Example, this will use Russian char set:<br>
	<pre>	JPrint p = new JPrint();
	p.SetCharset(JPrint.CS_RUSSIAN_CHARSET);
	p.GetPrinter();
	Font f = new Font("times new roman", Font.PLAIN, 12);
	....
	</pre>
	*/
	public void
	SetCharset(int charSet)
	{
		this.charSet=charSet;
	}

	/**
	Sets page orientation to landscape mode and call method 'SetPageOrientation'.
	@see <a href="#SetOrientation2Portrait()">SetOrientation2Portrait()</a>
	*/
	public boolean
	SetOrientation2Landscape()
		throws SecurityException
	{
		return SetPageOrientation(DMORIENT_LANDSCAPE);
	}

	/**
	Sets page orientation to portrait mode and call method 'SetPageOrientation'.
		@see <a href="#SetOrientation2Landscape()">SetOrientation2Landscape()</a>
	*/
	public boolean
	SetOrientation2Portrait()
		throws SecurityException
	{
		return SetPageOrientation(DMORIENT_PORTRAIT);
	}

	/**
	Sets current page orientation, does not take care of others attributes.
	Updates devMode and all attributes of JPrint (vertPix, horzPix..)
	@see <a href="#SetOrientation2Landscape()">SetOrientation2Landscape()</a>
	@see <a href="#SetOrientation2Portrait()">SetOrientation2Portrait()</a>
	*/
	public boolean
		SetPageOrientation(int pageOrientation)
		throws SecurityException
	{
		if (devMode == null)
			return false;

		Coroutine
			cr = new Coroutine("GDI32", "ResetDCA");

		// dmFields at offset 40 must already carry DM_ORIENTATION, otherwise the driver ignores
		// dmOrientation; in that case false is returned with nothing changed.
		if ( (Coroutine.getDWORDAtOffset(devMode, 36 + 4) & DM_ORIENTATION) > 0)
			Coroutine.setWORDAtOffset(devMode, pageOrientation, 44);
		else
			return false;

			cr.addArg(pdc);
			cr.addArg(devMode, devMode.length);

			// Font, pen and brush are deleted and forgotten before the reset. Callers must select
			// them again afterwards, and SelectOrientation returns false until SelectFont is
			// called.
			if (currFontObj != 0)
				DeleteObject(currFontObj);

			if (currPenObj != 0)
				DeleteObject(currPenObj);

			if (currBrushObj != 0)
				DeleteObject(currBrushObj);

			currFontObj = currPenObj = currBrushObj = 0;

			currFont = null;

			try { // on error 'SE' j. exception is thrown
				if (cr.invoke() != 0) {
					cr.freeArg();
					return false;
				}
			}
			catch (Exception e) {
				throw (SecurityException) e;
			}

			// Size and resolution are read again because a change of orientation swaps the page
			// dimensions.
			vertPix = GetDeviceCaps(DEVCAPS_VERTRES);
			horzPix = GetDeviceCaps(DEVCAPS_HORZRES);

			vertSize = GetDeviceCaps(DEVCAPS_VERTSIZE);
			horzSize = GetDeviceCaps(DEVCAPS_HORZSIZE);

			logPixSy = GetDeviceCaps(DEVCAPS_LOGPIXELSY);
			logPixSx = GetDeviceCaps(DEVCAPS_LOGPIXELSX);

			// ResetDC returns the DC handle on success and 0 on failure.
			return cr.answerAsInteger() != 0;
	}

	/**
	Sets the window handle that owns the Print dialog box.
	@param HWND Identifies the owner window of the dialog box.
	@see <a href="#GetPrinter()">GetPrinter()</a>
	*/
	public void
	SetPrintDialogOwner(int HWND)
	{
			ownerHWND = HWND;
	}
	
	/**
	Sets color or monochrome printing in the DEVMODE structure.
	*/
	static public void
	SetPrinterProperty_Color(byte[] docProperties, boolean color) {
		// Each setter marks its field in dmFields at offset 40, without which the driver ignores
		// the value; dmColor is at offset 60. The array is changed in place and must hold a full
		// DEVMODE.
		Coroutine.setDWORDAtOffset(docProperties, Coroutine.getDWORDAtOffset(docProperties, 40) | DM_COLOR, 40);
		Coroutine.setWORDAtOffset(docProperties, color ? DMCOLOR_COLOR : DMCOLOR_MONOCHROME, 60);
	}

	/**
	Sets landscape paper orientation
	*/
	static public void
	SetPrinterProperty_OrientationLandscape(byte[] docProperties) {
		Coroutine.setDWORDAtOffset(docProperties, Coroutine.getDWORDAtOffset(docProperties, 40) | DM_ORIENTATION, 40);
		Coroutine.setWORDAtOffset(docProperties, DMORIENT_LANDSCAPE, 44);
	}
	
	/**
	Sets portrait paper orientation
	*/
	static public void
	SetPrinterProperty_OrientationPortarait(byte[] docProperties) {
		Coroutine.setDWORDAtOffset(docProperties, Coroutine.getDWORDAtOffset(docProperties, 40) | DM_ORIENTATION, 40);
		Coroutine.setWORDAtOffset(docProperties, DMORIENT_PORTRAIT, 44);
	}

	/**
	Sets the paper length and width in the DEVMODE structure.
	Use only for nonstandard or custom paper sizes.
	*/
	static public void
	SetPrinterProperty_PaperDimension(byte[] docProperties, int width, int height) {
		// Paper dimensions are in tenths of a millimetre: dmPaperLength at offset 48, dmPaperWidth
		// at 50.
		Coroutine.setDWORDAtOffset(docProperties, Coroutine.getDWORDAtOffset(docProperties, 40) | DM_PAPERLENGTH | DM_PAPERWIDTH, 40);
		Coroutine.setWORDAtOffset(docProperties, height, 48);
		Coroutine.setWORDAtOffset(docProperties, width, 50);
	}

	/**
	Sets the paper size in the DEVMODE structure.
	*/
	static public void
	SetPrinterProperty_PaperSize(byte[] docProperties, int size) {
		Coroutine.setDWORDAtOffset(docProperties, Coroutine.getDWORDAtOffset(docProperties, 40) | DM_PAPERSIZE, 40);
		// dmPaperSize is at offset 46.
		Coroutine.setWORDAtOffset(docProperties, size, 46);
	}
	
	/**
	Sets the paper bin from which the printer gets paper, one of the DMBIN_... constants.
	*/
	static public void
	SetPrinterProperty_PaperSource(byte[] docProperties, int source) {
		Coroutine.setDWORDAtOffset(docProperties, Coroutine.getDWORDAtOffset(docProperties, 40) | DM_DEFAULTSOURCE, 40);
		// dmDefaultSource is at offset 56 and takes one of the DMBIN_ constants.
		Coroutine.setWORDAtOffset(docProperties, source, 56);
	}

	/**
	Sets the printer resolution. There are four predefined device-independent values: 
	DMRES_HIGH = High resolution;
	DMRES_MEDIUM = Medium resolution;
	DMRES_LOW = Low resolution;
	DMRES_DRAFT = Draft; 
	Alternatively, you can specify a positive value that represents the number of dots per inch (dpi).
	*/
	static public void
	SetPrinterProperty_PrintQuality(byte[] docProperties, int d) {
		Coroutine.setDWORDAtOffset(docProperties, Coroutine.getDWORDAtOffset(docProperties, 40) | DM_PRINTQUALITY, 40);
		// The short cast keeps negative DMRES_ values within 16 bits, -4 becoming 0xFFFC; positive
		// values are dots per inch.
		Coroutine.setWORDAtOffset(docProperties, (short)d, 58);
	}
	
	private
	int SetStretchBltMode(int mode)
		throws SecurityException
	{
		Coroutine
		cr=new
			Coroutine("GDI32", "SetStretchBltMode");

		cr.addArg(pdc);
		cr.addArg(mode);

		try { // on error 'SE' j. exception is thrown
			if (cr.invoke()!=0) {
				cr.freeArg();
				return 0;
			}
		}
		catch (Exception e) {
			throw (SecurityException)e;
		}
		return cr.answerAsInteger();
	}

	/**
	Sets text alignment.<br>
	Alignment can be set as addition of horizontal static consts and vertical consts.<br>
	<ul>
	<li><b>TA_BASELINE (+24):</b> y-coordinate is on baseline of text</li>
	<li><b>TA_BOTTOM (+8):</b> y-coordinate is on bottom of bounding rectangle</li>
	<li><b>TA_TOP (+0):</b> y-coordinate is on top of bounding rectangle</li>
	<li><br/></li>
	<li><b>TA_CENTER (+6):</b> x-coordinate is on horizontal center of bounding rectangle</li>
	<li><b>TA_LEFT (+0):</b> x-coordinate is on left edge of bounding rectangle</li>
	<li><b>TA_RIGHT (+2):</b> x-coordinate is on right edge of bounding rectangle</li>
	</ul>
	*/
	public int SetTextAlign(int align)
		throws SecurityException
	{
		Coroutine
		cr=new Coroutine("GDI32", "SetTextAlign");

		cr.addArg(pdc);
		cr.addArg(align);

		try { // on error 'SE' j. exception is thrown
			if (cr.invoke()!=0) {
				cr.freeArg();
				return 0;
			}
		}
		catch (Exception e) {
			throw (SecurityException)e;
		}
		return cr.answerAsInteger();
	}

	/**
	Sets the text color to the specified color as near as possible
	to the system color palette.
	@see <a href="#GetTextColor()">GetTextColor()</a>
	@see <a href="#SetBkColor(java.awt.Color)">SetBkColor(java.awt.Color c)</a>
	*/
	public Color
	SetTextColor(Color aColor)
		throws SecurityException
	{
		int
		color=aColor.getRed()+(aColor.getGreen()<<8)
			+(aColor.getBlue()<<16);

		Coroutine
		cr=new
			Coroutine("GDI32", "SetTextColor");

		cr.addArg(pdc);
		cr.addArg(color);

		try { // on error 'SE' j. exception is thrown
			if (cr.invoke()!=0) {
				cr.freeArg();
				return new Color(0);
			}
		}
		catch (Exception e) {
			throw (SecurityException)e;
		}

		int
		res=cr.answerAsInteger();

		return new Color(res&0xff, (res&0xff00)>>8,
			(res&0xff0000)>>16);
	}

	/**
	Starts a print job.
	@param docName Specifies a null-terminated string that contains the name
	of the document file.
	*/
	public int
	StartDoc(String docName)
		throws SecurityException
	{
		return StartDoc(docName, null);
	}

	/**
	Starts a print job. This call is followed by the StartPage, EndPage,
	and EndDoc functions. 
	@param docName Specifies a null-terminated string that contains the name
	of the document file.
	@param outPutFile The file name of an output file.
	@return Returns job id for positive value, otherwise 0.
	@see <a href="#EndDoc()">EndDoc()</a>
	*/
	public int
	StartDoc(String docName, String outPutFile)
		throws SecurityException
	{
		Coroutine
		cr=new Coroutine("GDI32", "StartDocA");

		ExternalObject
		eo;

		byte
		b[]=new byte[5*4];

		eo=new ExternalObject(docName);

		for (int i=0; i<b.length; ++i)
			b[i]=0;

		// DOCINFO is five DWORDs: cbSize, document name, output file, datatype and flags. The
		// unused fields stay 0.
		Coroutine.setDWORDAtOffset(b, 20, 0); // docInfo.cbSize = sizeof( DOCINFO );

		Coroutine.setDWORDAtOffset(b, eo.getValue(), 4);

		// An empty file name is treated like null, so output goes to the printer.
		if (outPutFile!=null && outPutFile.length()>0) {
			eo=new ExternalObject(outPutFile);
			Coroutine.setDWORDAtOffset(b, eo.getValue(), 8);
		}

		cr.addArg(pdc);
		cr.addArg(b, b.length);

		try { // on error 'SE' j. exception is thrown
			if (cr.invoke()!=0) {
				cr.freeArg();
				return 0;
			}
		}
		catch (Exception e) {
			throw (SecurityException)e;
		}

		int
		res=cr.answerAsInteger();

		// Negative error results are folded into 0, so callers test for 0.
		if (res>0)
			return res;
		return 0;
	}
	
	/**
	Notifies the spooler that a new document is beginning.
	This call is followed by the StartPagePrinter(), ..., EndPagePrinter(), [StartPagePrinter(),...],
	and finally by the EndDocPrinter() function.
	@param handle Identifies the printer that is to receive the document. Use the OpenPrinter() to obtain this handle. 
	@param documentName Points to a null-terminated string that specifies the 
		document name.
	@see <a href="#ReleasePrinter()">ReleasePrinter()</a>
	*/
	static public int
	StartDocPrinter(int handle, String documentName)
		throws SecurityException
	{
		Coroutine
		cr=new Coroutine("WINSPOOL.DRV", "StartDocPrinterA");

		cr.addArg(handle);
		cr.addArg(1); //  Specifies the version of the DOC_INFO structure

		byte
		b[]=new byte[3*4];

		ExternalObject
		eo=new ExternalObject(documentName);

		Coroutine.setDWORDAtOffset(b, eo.getValue(), 0);

		Coroutine.setDWORDAtOffset(b, 0, 4); // no output file
		// DOC_INFO_1 holds name, output file and datatype. "RAW" sends the WritePrinter data to
		// the printer without rendering.
		Coroutine.setDWORDAtOffset(b, new ExternalObject("RAW").getValue(), 8);

		cr.addArg(b, 12);

		// Returns -1 when the call cannot be made; otherwise the job id, with 0 meaning failure.
		if (cr.invoke()!=0)
			return -1;

		return cr.answerAsInteger();
	}

	/**
	Prepares the device for the beginning of a page.
	@see <a href="#EndPage()">EndPage()</a>
	*/
	public boolean
	StartPage()
		throws SecurityException
	{
		Coroutine
		cr=new Coroutine("GDI32", "StartPage");

		cr.addArg(pdc);

		try { // on error 'SE' j. exception is thrown
			if (cr.invoke()!=0) {
				cr.freeArg();
				return false;
			}
		}
		catch (Exception e) {
			throw (SecurityException)e;
		}
		return cr.answerAsInteger()>0;
	}
	
	/**
	Notifies the spooler that a page in the document is beginning.
	The application must call the StartDocPrinter() function before calling
	the StartPagePrinter() function. 
	@see <a href="#EndPagePrinter(int)">EndPagePrinter()</a>
	@see <a href="#ReleasePrinter()">ReleasePrinter()</a>
	*/
	static public boolean
	StartPagePrinter(int handle)
		throws SecurityException
	{
		Coroutine
		cr=new Coroutine("WINSPOOL.DRV", "StartPagePrinter");

		cr.addArg(handle);

		if (cr.invoke()!=0)
			return false;

		return cr.answerAsBoolean();
	}

	/**
	Sets the halftone stretch mode and selects and realizes a halftone palette.
	<pre>
	JPrint p = new JPrint();
	if (!p.GetPrinter())
		...
	if (!p.UseHalftonePallete())
		...
	</pre>
	*/
	public boolean
	UseHalftonePallete()
		throws SecurityException
	{
		// Halftone stretch mode affects how DrawImage scales pixels. The palette is created for
		// pdc, selected as a background palette and realized, and it is stored so ReleasePrinter
		// deletes it. RealizePalette reports failure as -1.
		if (SetStretchBltMode(STRETCH_HALFTONE)==0)
			return false;

		halftonePalette=CreateHalftonePalette();

		if (halftonePalette==0)
			return false;

		if (SelectPalette(halftonePalette, true)==0)
			return false;

		if (RealizePalette()==-1)
			return false;

		return true;
	}

	/**
	Writes data to a printer.
	The application must call the StartDocPrinter() and StartPagePrinter() functions before
	calling the WritePrinter() function.
	Use the EndPagePrinter(), [StartPagePrinter()]..., EndPagePrinter(), and
	EndDocPrinter() functions to end a document. 
	@param buffer Data to be written to the printer.
	@return Number of bytes written, or -1 on failure.
	*/
	static public int
	WritePrinter(int handle, String buffer)
		throws SecurityException
	{
		Coroutine
		cr=new Coroutine("WINSPOOL.DRV", "WritePrinter");

		cr.addArg(handle);
		cr.addArg(buffer);
		// The length in characters is passed as the byte count, which matches only for single-byte
		// text.
		cr.addArg(buffer.length());
		cr.addArg(new byte[4], 4); // receives number of bytes written

		if (cr.invoke()!=0)
			return -1;

		if (!cr.answerAsBoolean())
			return -1;

		byte
		b[]=cr.parameterAt(3).valueAsByteArray(4);

		return Coroutine.getDWORDAtOffset(b, 0);
	}

	/**
	@see <a href="#WritePrinter(int, java.lang.String)">WritePrinter(int handle, java.lang.String buffer)</a>
	*/
	static public int
	WritePrinter(int handle, byte[] buffer)
		throws SecurityException
	{
		Coroutine
		cr=new Coroutine("WINSPOOL.DRV", "WritePrinter");

		cr.addArg(handle);
		cr.addArg(buffer, buffer.length);
		cr.addArg(buffer.length);
		cr.addArg(new byte[4], 4); // receives number of bytes written

		if (cr.invoke()!=0)
			return -1;

		if (!cr.answerAsBoolean())
			return -1;

		byte
		b[]=cr.parameterAt(3).valueAsByteArray(4);

		return Coroutine.getDWORDAtOffset(b, 0);
	}
	
	/**
	Draws the text as a Code 39 bar code with the characters printed below it.
	@param w Total width of the bar code.
	<br>Characters supported;
	<br><pre>    "1234567890ABCDEFGHIJKLMNOPQRSTUVWXYZ-. *$/+%"
	</pre>
	@see <a href="#drawUPCBarcode(java.lang.String, int, int, int, int)">drawUPCBarcode(String str, int w, int h, int x, int y)</a>
	*/
	public boolean
	drawBarcode39(String str, int w, int h, int x, int y)
	{
		// each pattern: five bars, a space, four gaps and a trailing '_' character gap
		String
			cC[] = {
							 "10001 0100_",
							 "01001 0100_",
							 "11000 0100_",
							 "00101 0100_",
							 "10100 0100_",
							 "01100 0100_",
							 "00011 0100_",
							 "10010 0100_",
							 "01010 0100_",
							 "00110 0100_",
							 "10001 0010_",
							 "01001 0010_",
							 "11000 0010_",
							 "00101 0010_",
							 "10100 0010_",
							 "01100 0010_",
							 "00011 0010_",
							 "10010 0010_",
							 "01010 0010_",
							 "00110 0010_",
							 "10001 0001_",
							 "01001 0001_",
							 "11000 0001_",
							 "00101 0001_",
							 "10100 0001_",
							 "01100 0001_",
							 "00011 0001_",
							 "10010 0001_",
							 "01010 0001_",
							 "00110 0001_",
							 "10001 1000_",
							 "01001 1000_",
							 "11000 1000_",
							 "00101 1000_",
							 "10100 1000_",
							 "01100 1000_",
							 "00011 1000_",
							 "10010 1000_",
							 "01010 1000_",
							 "00110 1000_",
							 "00000 1110_",
							 "00000 1101_",
							 "00000 1011_",
							 "00000 0111_"
			};

		// Code 39 needs the start/stop character '*' at both ends; the label loop below prints
		// these asterisks as well.
		str = "*" + str + "*";

		String
			vC = "1234567890ABCDEFGHIJKLMNOPQRSTUVWXYZ-. *$/+%";

		// Every encoded character is 16 narrow modules wide: three wide elements of 3, six narrow
		// of 1 and one inter-character gap of 1. The final gap is dropped, so n characters take
		// 16n-1 modules. For "AB", wrapped to 4 characters, that is 63 modules, and w=630 gives
		// l=10.
		int
			l = (w / ( (16 * str.length()) - 1));

		// A width too small for one device unit per module is rejected rather than drawing
		// zero-width bars.
		if (l == 0)
				return false;

		int
			eS = l,
			xX = 3 * l;

		// Any character not in vC, lowercase letters included, makes the method return false
		// before anything is drawn.
		for (int i = 0; i < str.length(); i++)
			if (vC.indexOf(str.charAt(i)) == -1)
				return false;

		String
			sB = "";
		for (int i = 0; i < str.length(); i++)
			{
			String cT = cC[vC.indexOf(str.charAt(i))];
			char
				bW[] = new char[10];

			int
				iT = 0;
			// Each pattern string becomes 10 elements: bar k from position k, then the gap from
			// position k+6. For k=4 that gap is the trailing '_' inter-character gap. Upper case
			// marks a wide element, lower case a narrow one.
			for (int k = 0; k < 5; k++)
				{
				if (cT.charAt(k) == '0')
					bW[iT++] = 'b';
				else
					bW[iT++] = 'B';
				char
					xT = cT.charAt(k + 6);
				if (xT == '0')
					bW[iT++] = 'w';
				else if (xT == '1')
					bW[iT++] = 'W';
				else if (xT == '_')
					bW[iT++] = '_';
				}

			sB += new String(bW);
			}

		// Removes the '_' gap after the last character, so the symbol ends on a bar.
		sB = sB.substring(0, sB.length() - 1);

		int
			pX = x,
			pY = y;

		for (int i = 0; i < sB.length(); i++)
			{
			char
				bT = sB.charAt(i);
			// Wide elements are 3 modules; narrow ones and the inter-character gap are 1 module.
			int
				c = (bT == 'W' || bT == 'B') ? xX : (bT == '_' ? eS : l);

			Rectangle
				rT = new Rectangle(pX, pY, c, h);

			Color
				cT = (bT == 'W' || bT == 'w' || bT == '_') ? Color.white : Color.black;

			// Gaps are painted white, not skipped, so the symbol reads correctly over a coloured
			// background. Each element creates a new pen and brush, and SelectPen and SelectBrush
			// delete the previous ones.
			SelectPen(PS_SOLID, 1, cT);
			SelectBrush(BS_SOLID, 0, cT);
			DrawRectangle(rT);

			pX += c;
			}

		// sZ is the average width of one character slot, 16 modules minus l/n for the dropped
		// final gap, so each label is centred roughly under its own character. With l=10 and n=4,
		// sZ is (4*160-10)/4 = 157.
		int
			sZ = (str.length() * ( (3 * xX) + (6 * l) + eS) - eS) / str.length(),
			xL = x;
		for (int i = 0; i < str.length(); i++)
			{
			char
				cX = str.charAt(i);

			SetTextAlign(TA_CENTER);
			SelectFont(new Font("TimesRoman", Font.PLAIN, 8));

			SetBkColor(Color.white);
			SetTextColor(Color.black);

			// Labels sit 15 device units below the bars, whatever the printer resolution.
			DrawText(String.valueOf(cX), xL + sZ / 2, y + h + 15);

			xL += sZ;
			}

		return true;
	}

	/**
	Draws an UPC-A bar code; the check digit is computed and appended.
	Size of string parameter is limited exactly to 11 digits.
	@see <a href="#drawBarcode39(java.lang.String, int, int, int, int)">drawBarcode39(String str, int w, int h, int x, int y)</a>
	*/
	public boolean
	drawUPCBarcode(String str, int w, int h, int x, int y)
	{
		String
			sL = "0001101 0011001 0010011 0111101 0100011 0110001 0101111 0111011 0110111 0001011",
			sR = "1110010 1100110 1101100 1000010 1011100 1001110 1010000 1000100 1001000 1110100";

		String[]
			sC_sL = sL.split(" "),
			sC_sR = sR.split(" ");

		// Exactly 11 digits are taken; the 12th, the check digit, is always computed here.
		if (str.length() != 11)
			return false;

		String
			sC;

		try
			{
			// parseLong rejects non-numeric input early; a sign character it accepts is still
			// rejected by the per-digit parses below.
			Long.parseLong(str);

			int
				tS = 0,
				tE = 0;

			// tS collects the digits at positions 1, 3, 5, 7 and 9, and tE those at positions 2 to
			// 10. Position 11 is added to tS as cS.
			for (int i = 0; i < 10; i += 2)
				{
				tS += Integer.parseInt("0" + str.charAt(i));
				tE += Integer.parseInt("0" + str.charAt(i + 1));
				}

			int
				cS = Integer.parseInt("0" + str.charAt(10));

			// Odd positions weigh 3 and even positions 1, and the check digit brings the total to
			// a multiple of 10. For "03600029145": (9+5)*3+16 = 58, so the check digit is 2.
			int
				p1 = ( (tS + cS) * 3) + tE;

			sC = (p1 % 10 == 0) ? "0" : String.valueOf(10 - (p1 % 10));
			}
		catch (NumberFormatException nfe)
			{
			return false;
			}

		str += sC;

		// The module string is 95 characters: guard 101, six left digits of 7 modules from sL,
		// centre guard 01010, six right digits from sR, and guard 101.
		String
			sB = "101";
		for (int i = 0; i < 6; i++)
			{
			int
				xA = 0;
			try
				{
				xA = Integer.parseInt(String.valueOf(str.charAt(i)));
				}
			catch (NumberFormatException nfe)
				{
				return false;
				}

			sB += sC_sL[xA];
			}

		sB += "01010";
		for (int i = 6; i < 12; i++)
			{
			int
				xA = 0;
			try
				{
				xA = Integer.parseInt(String.valueOf(str.charAt(i)));
				}
			catch (NumberFormatException nfe)
				{
				return false;
				}

			sB += sC_sR[xA];
			}

		sB += "101";

		// Integer division: w=300 gives l=3, and the symbol drawn is 285 units wide, narrower than
		// w. xL, four modules, is how much shorter the data bars are and where the digit text
		// sits.
		int
			l = (w / sB.length()),
			xL = l * 4,

			pX = x,
			pY = y;

		SelectPen(PS_SOLID, 1, Color.black);
		SelectBrush(BS_SOLID, 0, Color.black);

		for (int i = 0; i < sB.length(); i++)
			{
			if (sB.charAt(i) == '1')
				{
				// data bars are shorter than the guard bars
				int
					bH = ( (i > 10 && i < 46) || (i > 49 && i < 85)) ? (h - xL) : h;

				Rectangle
				rT = new Rectangle(pX, pY, l, bH);

				DrawRectangle(rT);
				}

			pX += l;
			}

		// The starting font size is three times xL (12 modules) in device pixels converted to
		// points: l=3 at 300 dpi gives 36*72/300 = 8 points.
		int
			fs = 3 * xL * 72 / logPixSy;

		// Shrinks the font one point at a time until a five-digit group is narrower than 36
		// modules, about the 35 modules its digits occupy.
		while (true)
			{
			SelectFont(new Font("Courier", Font.PLAIN, fs));
			Dimension
				dm = GetTextExtent(str.substring(1, 6));
			if (dm.width < (36 * l))
				break;
			fs--;
			}

		SelectFont(new Font("Courier", Font.PLAIN, fs - 1));

		SetBkColor(Color.white);
		SetTextColor(Color.black);

		SetTextAlign(TA_RIGHT);
		// The first digit is right-aligned 10 units left of the symbol, and the check digit is
		// left-aligned 10 units past its end. Both use a font one point smaller than the groups.
		DrawText(String.valueOf(str.charAt(0)), (x - 10), y + h - xL + 5);
		SetTextAlign(TA_LEFT);
		DrawText(String.valueOf(str.charAt(11)), (x + (sB.length() * l) + 10), y + h - xL + 5);

		SelectFont(new Font("Courier", Font.PLAIN, fs));
		SetTextAlign(TA_CENTER);
		// The group centres at modules 28 and 67 are the middles of modules 10 to 44 and 50 to 84.
		DrawText(str.substring(1, 6), x + (28 * l), y + h - xL);

		DrawText(str.substring(6, 11), x + (67 * l), y + h - xL);

		return true;
	}

	protected void
	finalize() {
		// ReleasePrinter zeroes its handles, so this call does nothing after EndDoc or an explicit
		// release.
		ReleasePrinter();
	}

	/**
	 * The values GetOSVersion returns from dwPlatformId.
	 */
	public static int
		VER_PLATFORM_WIN32_WINDOWS	= 1,
		VER_PLATFORM_WIN32_NT				= 2;

	public static boolean
	isWinNT()
	{
		return GetOSVersion()==VER_PLATFORM_WIN32_NT;
	}
}
