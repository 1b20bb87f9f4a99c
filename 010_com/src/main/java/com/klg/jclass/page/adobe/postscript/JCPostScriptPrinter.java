/*
 * Writes a multi-page PostScript document with structuring comments. openDocument emits the
 * header, creation date and prologue; each beginPage and endPage pair wraps one page in
 * PFBeginPage and PFEndPage; closeDocument writes the trailer using the inherited pageCount
 * counter that beginPage increments. Drawing goes through one lazily created Graphics2DPS, whose
 * loaded fonts are flushed at each page start. Calls must run open, then any number of begin and
 * end pairs, then close, since the header defers the page count to the trailer.
 */
package com.klg.jclass.page.adobe.postscript;

import com.klg.jclass.page.FontParser;
import com.klg.jclass.page.JCPrinter;

import java.awt.Graphics;
import java.awt.geom.Rectangle2D;
import java.io.OutputStream;
import java.util.Date;

public class JCPostScriptPrinter extends JCPrinter {

    /**
     * %%Pages: (atend) defers the page count to the trailer, which closeDocument writes from the
     * counter that beginPage increments.
     */
    static String std_PS_headers = "%!PS-Adobe-3.0\n" + "%%PageOrder: Ascend\n" + "%%DocumentData: Clean7Bit\n" + "%%Pages: (atend)\n" + "%%BoundingBox: (atend)\n" + "%%Creator: PageLayout 4.x";

    /**
     * Besides the procedures shared with the EPS prologue, PFBeginEpsf and PFEndEpsf bracket an
     * embedded EPS: the first leaves KlgPfDict, saves state, records dictionary and operand stack
     * depths, makes showpage a no-op, routes page-device and reset operators to PFEpsfError and
     * resets the graphics state; the second pops operands and ends dictionaries above those
     * depths, restores and re-enters KlgPfDict. PFEpsfError reports the operator name through
     * PFOutputError, which prints the message on a new page and quits.
     */
    static String std_PS_prologue_begin = "%%EndComments\n" + "%%BeginProlog\n" + "%\n" + "% This document produced by PageLayout 4.x\n" + "%\n" + "% PageLayout is a trademark of Acme Widgets Ltd.\n" + "% Copyright (c) 1999 by Acme Widgets Ltd.\n" + "% All rights reserved.\n" + "%\n" + "%%BeginResource procset KlgPfglobals\n" + "\t/PFLevel1\n" + "\t\t/languagelevel where {\n" + "\t\t\tpop languagelevel\n" + "\t\t} {\n" + "\t\t\t1\n" + "\t\t} ifelse\n" + "\t\t2 lt def\n" + "\t/PFBeginPage {\n" + "\t\t/pgsave save def\n" + "\t\tKlgPfDict begin\n" + "\t} def\n" + "\t/PFEndPage {\n" + "\t\tend\n" + "\t\tpgsave restore\n" + "\t\tshowpage\n" + "\t} def\n" + "\t/PFOutputError {\n" + "\t\tdup = flush\n" + "\t\tshowpage\n" + "\t\t/Helvetica findfont 12 scalefont setfont\n" + "\t\t72 200 moveto show\n" + "\t\tshowpage\n" + "\t\tquit\n" + "\t} def\n" + "\t/PFEpsfError {\n" + "\t\t(Command X must not be called from an EPS file)\n" + "\t\t(X) search pop dup length index 4 putinterval\n" + "\t\tdup length index 3 putinterval\n" + "\t\t4 1 roll pop pop pop\n" + "\t\tPFOutputError\n" + "\t} def\n" + "\t/PFBeginEpsf {\n" + "\t\tend\n" + "\t\t/Epsfsave save def\n" + "\t\t/dict_count countdictstack def\n" + "\t\t/op_count count 1 sub def\n" + "\t\tuserdict begin\n" + "\t\t/showpage {} def\n" + "\t\t/banddevice {(banddevice) PFEpsfError} def\n" + "\t\t/clear {(clear) PFEpsfError} def\n" + "\t\t/cleardictstack {(cleardictstack) PFEpsfError} def\n" + "\t\t/copypage {(copypage) PFEpsfError} def\n" + "\t\t/erasepage {(erasepage) PFEpsfError} def\n" + "\t\t/exitserver {(exitserver) PFEpsfError} def\n" + "\t\t/framedevice {(framedevice) PFEpsfError} def\n" + "\t\t/grestoreall {(grestoreall) PFEpsfError} def\n" + "\t\t/initclip {(initclip) PFEpsfError} def\n" + "\t\t/initgraphics {(initgraphics) PFEpsfError} def\n" + "\t\t/initmatrix {(initmatrix) PFEpsfError} def\n" + "\t\t/quit {(quit) PFEpsfError} def\n" + "\t\t/renderbands {(renderbands) PFEpsfError} def\n" + "\t\t/setglobal {(setglobal) PFEpsfError} def\n" + "\t\t/setpagedevice {(setpagedevice) PFEpsfError} def\n" + "\t\t/setshared {(setshared) PFEpsfError} def\n" + "\t\t/startjob {(startjob) PFEpsfError} def\n" + "\t\t/lettertray {(lettertray) PFEpsfError} def\n" + "\t\t/letter {(letter) PFEpsfError} def\n" + "\t\t/lettersmall {(lettersmall) PFEpsfError} def\n" + "\t\t/11x17tray {(11x17tray) PFEpsfError} def\n" + "\t\t/11x17 {(11x17) PFEpsfError} def\n" + "\t\t/ledgertray {(ledgertray) PFEpsfError} def\n" + "\t\t/ledger {(ledger) PFEpsfError} def\n" + "\t\t/legaltray {(legaltray) PFEpsfError} def\n" + "\t\t/legal {(legal) PFEpsfError} def\n" + "\t\t/statementtray {(statementtray) PFEpsfError} def\n" + "\t\t/statement {(statement) PFEpsfError} def\n" + "\t\t/executivetray {(executivetray) PFEpsfError} def\n" + "\t\t/executive {(executive) PFEpsfError} def\n" + "\t\t/a3tray {(a3tray) PFEpsfError} def\n" + "\t\t/a3 {(a3) PFEpsfError} def\n" + "\t\t/a4tray {(a4tray) PFEpsfError} def\n" + "\t\t/a4 {(a4) PFEpsfError} def\n" + "\t\t/a4small {(a4small) PFEpsfError} def\n" + "\t\t/b4tray {(b4tray) PFEpsfError} def\n" + "\t\t/b4 {(b4) PFEpsfError} def\n" + "\t\t/b5tray {(b5tray) PFEpsfError} def\n" + "\t\t/b5 {(b5) PFEpsfError} def\n" + "\t\t0 setgray\n" + "\t\t0 setlinecap\n" + "\t\t1 setlinewidth\n" + "\t\t0 setlinejoin\n" + "\t\t10 setmiterlimit\n" + "\t\t[ ] 0 setdash\n" + "\t\tnewpath\n" + "\t\tPFLevel1 not {\n" + "\t\t\tfalse setoverprint false setstrokeadjust\n" + "\t\t} if\n" + "\t} bind def\n" + "\t/PFEndEpsf {\n" + "\t\tcount op_count sub { pop } repeat\n" + "\t\tcountdictstack dict_count sub { end } repeat\n" + "\t\tEpsfsave restore\n" + "\t\tKlgPfDict begin\n" + "\t} bind def\n" + "%%EndResource\n" + "%%BeginResource procset KlgPfDict\n" + "\t/KlgPfDict 100 dict dup begin\n" + "\t\t/bd {\n" + "\t\t\tbind def\n" + "\t\t} bind def\n" + "\t\t/dla {\n" + "\t\t\tnewpath 4 2 roll moveto lineto stroke\n" + "\t\t} bd\n" + "\t\t/st {\n" + "\t\t\tmoveto show\n" + "\t\t} bd\n" + "\t\t/PFrect {\n" + "\t\t\tnewpath\n" + "\t\t\t4 2 roll moveto\n" + "\t\t\t1 index 0 rlineto\n" + "\t\t\t0 exch rlineto\n" + "\t\t\tneg 0 rlineto\n" + "\t\t\tclosepath\n" + "\t\t} bd\n" + "\t\t/rc {\n" + "\t\t\tPFLevel1 {\n" + "\t\t\t\tPFrect\n" + "\t\t\t\tclip\n" + "\t\t\t\tnewpath\n" + "\t\t\t} {\n" + "\t\t\t\trectclip\n" + "\t\t\t} ifelse\n" + "\t\t} bd\n" + "\t\t/rf {\n" + "\t\t\tPFLevel1 {\n" + "\t\t\t\tgsave\n" + "\t\t\t\tPFrect\n" + "\t\t\t\tfill\n" + "\t\t\t\tgrestore\n" + "\t\t\t} {\n" + "\t\t\t\trectfill\n" + "\t\t\t} ifelse\n" + "\t\t} bd\n" + "\t\t/rs {\n" + "\t\t\tPFLevel1 {\n" + "\t\t\t\tgsave\n" + "\t\t\t\tPFrect\n" + "\t\t\t\tstroke\n" + "\t\t\t\tgrestore\n" + "\t\t\t} {\n" + "\t\t\t\trectstroke\n" + "\t\t\t} ifelse\n" + "\t\t} bd\n" + "\t\t/sf {\n" + "\t\t\tPFLevel1 {\n" + "\t\t\t\texch findfont exch scalefont setfont\n" + "\t\t\t} {\n" + "\t\t\t\tselectfont\n" + "\t\t\t} ifelse\n" + "\t\t} bd\n" + "\t\t/iso {\t\t% iso-fontname fontname |- -\n" + "\t\t\tfindfont\n" + "\t\t\tdup length dict begin\n" + "\t\t\t\t{1 index /FID ne {def} {pop pop} ifelse} forall\n" + "\t\t\t\t/Encoding ISOLatin1Encoding def\n" + "\t\t\t\tcurrentdict\n" + "\t\t\tend\n" + "\t\t\tdefinefont pop\n" + "\t\t} bd\n" + "\tend def\n" + "%%EndResource";

    static String std_PS_prologue_end = "%%EndProlog";

    /**
     * Both constructors call FontPS.getAllFonts; the second passes the parser, image directory,
     * image and language through and sets the inherited os field directly rather than calling
     * setOutputStream.
     */
    public JCPostScriptPrinter(OutputStream os) {
        setOutputStream(os);
        FontPS.getAllFonts();
    }

    public JCPostScriptPrinter(OutputStream os, FontParser parser, String imageDirectory, String image, String language) {
        this.os = os;
        FontPS.getAllFonts(parser, imageDirectory, image, language);
    }

    /** Begins a new page. The fonts loaded by the graphics are flushed, the page setup comments are
    *  written and the PFBeginPage procedure is invoked, which sets aside the current state of the
    *  PostScript interpreter using the <code>save</code> operator and begins the KlgPfDict dictionary.
    *  <p>A <code>bounds</code> rectangle in landscape orientation causes the PostScript operator
    *  "90 rotate" to be written. The origin is then translated and the page is clipped to
    *  the width and height of <code>bounds</code>.
    */
    public void beginPage(Rectangle2D bounds, int pageCount) {
        ((Graphics2DPS) getGraphics()).flushLoadedFonts();
        double leftRect = bounds.getX();
        double topRect = bounds.getY();
        double pgWidth = bounds.getWidth();
        double pgHeight = bounds.getHeight();
        // The label is the caller's pageCount argument, which shadows the field; the ordinal is
        // the field pre-incremented, so labels may repeat or skip while ordinals step by one.
        // Passing 5 when the counter is 0 writes "%%Page: 5 1".
        output("%%Page: " + pageCount + " " + (++this.pageCount));
        output("%%BeginPageSetup");
        // PFEndPage in endPage undoes this save, so fonts reencoded with iso and other definitions
        // made during the page do not survive to the next one, and each beginPage needs exactly
        // one endPage.
        output("PFBeginPage");
        output("%%EndPageSetup");
        double yCenter;
        // For bounds (36, 72, 720, 540) that isLandscape accepts, the output is "90 rotate", "36.0
        // -72.0 translate" and "0.0 0.0 720.0 -540.0 rc"; the portrait branch would instead
        // translate by "36.0 612.0".
        if (isLandscape(pgWidth, pgHeight)) {
            output("90 rotate");
            yCenter = -topRect;
        } else {
            yCenter = topRect + pgHeight;
        }
        output(leftRect + " " + yCenter + " translate");
        // Width with a negated height makes PFrect trace downward from the translated origin in
        // the current coordinates, so the clip covers the page height below it.
        output("0.0 0.0 " + pgWidth + " " + -pgHeight + " rc");
    }

    // Writes the document trailer with the total number of pages.
    public void closeDocument(Rectangle2D bounds) {
        output("%%Trailer");
        output("%%Pages: " + this.pageCount);
        output("%%EOF");
    }

    /** Ends the current page by invoking the PFEndPage function using the <code>showpage</code> operator.
    *  It is at this time that the output is actually displayed.
    *
    * @see #beginPage
    */
    public void endPage(Rectangle2D bounds) {
        output("%%PageTrailer");
        output("PFEndPage");
    }

    /**
     * Creates one Graphics2DPS on os at the first call and reuses it; beginPage calls this too, so
     * the first page creates it if no caller has.
     */
    public Graphics getGraphics() {
        if (graphics == null) {
            graphics = new Graphics2DPS(os);
        }
        return graphics;
    }

    // Writes the document header and prologue.
    public void openDocument(Rectangle2D bounds) {
        output(std_PS_headers);
        output("%%CreationDate: " + new Date().toString());
        output(std_PS_prologue_begin);
        output(std_PS_prologue_end);
    }

    public void setup() {
    }
}
