/*
 * Writes one Encapsulated PostScript document through the inherited output calls. openDocument
 * emits the header, creation date, integer bounding box and prologue, then calls PFBeginEPS and
 * sets the origin and clip; closeDocument emits the matching PFEndEPS and %%EOF. Drawing between
 * those calls goes through the single Graphics2DPS that getGraphics creates on first use.
 * beginPage, endPage and setup write nothing, so every page a caller begins lands in the same EPS
 * body.
 */
package com.klg.jclass.page.adobe.postscript;

import com.klg.jclass.page.FontParser;
import com.klg.jclass.page.JCPrinter;

import java.awt.Graphics;
import java.awt.geom.Rectangle2D;
import java.io.OutputStream;
import java.util.Date;

public class JCEPSPrinter extends JCPrinter {
    static String std_EPS_headers = "%!PS-Adobe-3.0 EPSF-3.0\n" + "%%Creator: PageLayout 4.x";

    /**
     * PFLevel1 is true when the interpreter lacks languagelevel or reports a level below 2; rc, rf
     * and rs then build the x y width height path with PFrect instead of using rectclip, rectfill
     * and rectstroke. PFBeginEPS saves interpreter state and enters KlgPfDict, and PFEndEPS leaves
     * it, restores and calls showpage.
     */
    static String std_EPS_prologue_begin = "%%EndComments\n" + "%%BeginProlog\n" + "%\n" + "% This document produced by PageLayout 4.x\n" + "%\n" + "% PageLayout is a trademark of Acme Widgets Ltd.\n" + "% Copyright (c) 1999 by Acme Widgets Ltd.\n" + "% All rights reserved.\n" + "%\n" + "%%BeginResource procset KlgPfglobals\n" + "\t/PFLevel1\n" + "\t\t/languagelevel where {\n" + "\t\t\tpop languagelevel\n" + "\t\t} {\n" + "\t\t\t1\n" + "\t\t} ifelse\n" + "\t\t2 lt def\n" + "\t/PFBeginEPS {\n" + "\t\t/klgeps save def\n" + "\t\tKlgPfDict begin\n" + "\t} def\n" + "\t/PFEndEPS {\n" + "\t\tend\n" + "\t\tklgeps restore\n" + "\t\tshowpage\n" + "\t} def\n" + "%%EndResource\n" + "%%BeginResource procset KlgPfDict\n" + "\t/KlgPfDict 100 dict dup begin\n" + "\t\t/bd {\n" + "\t\t\tbind def\n" + "\t\t} bind def\n" + "\t\t/dla {\n" + "\t\t\tnewpath 4 2 roll moveto lineto stroke\n" + "\t\t} bd\n" + "\t\t/st {\n" + "\t\t\tmoveto show\n" + "\t\t} bd\n" + "\t\t/PFrect {\n" + "\t\t\tnewpath\n" + "\t\t\t4 2 roll moveto\n" + "\t\t\t1 index 0 rlineto\n" + "\t\t\t0 exch rlineto\n" + "\t\t\tneg 0 rlineto\n" + "\t\t\tclosepath\n" + "\t\t} bd\n" + "\t\t/rc {\n" + "\t\t\tPFLevel1 {\n" + "\t\t\t\tPFrect\n" + "\t\t\t\tclip\n" + "\t\t\t\tnewpath\n" + "\t\t\t} {\n" + "\t\t\t\trectclip\n" + "\t\t\t} ifelse\n" + "\t\t} bd\n" + "\t\t/rf {\n" + "\t\t\tPFLevel1 {\n" + "\t\t\t\tgsave\n" + "\t\t\t\tPFrect\n" + "\t\t\t\tfill\n" + "\t\t\t\tgrestore\n" + "\t\t\t} {\n" + "\t\t\t\trectfill\n" + "\t\t\t} ifelse\n" + "\t\t} bd\n" + "\t\t/rs {\n" + "\t\t\tPFLevel1 {\n" + "\t\t\t\tgsave\n" + "\t\t\t\tPFrect\n" + "\t\t\t\tstroke\n" + "\t\t\t\tgrestore\n" + "\t\t\t} {\n" + "\t\t\t\trectstroke\n" + "\t\t\t} ifelse\n" + "\t\t} bd\n" + "\t\t/sf {\n" + "\t\t\tPFLevel1 {\n" + "\t\t\t\texch findfont exch scalefont setfont\n" + "\t\t\t} {\n" + "\t\t\t\tselectfont\n" + "\t\t\t} ifelse\n" + "\t\t} bd\n" + "\t\t/iso {\t\t% iso-fontname fontname |- -\n" + "\t\t\tfindfont\n" + "\t\t\tdup length dict begin\n" + "\t\t\t\t{1 index /FID ne {def} {pop pop} ifelse} forall\n" + "\t\t\t\t/Encoding ISOLatin1Encoding def\n" + "\t\t\t\tcurrentdict\n" + "\t\t\tend\n" + "\t\t\tdefinefont pop\n" + "\t\t} bd\n" + "\tend def\n" + "%%EndResource";

    static String std_EPS_prologue_end = "%%EndProlog";

    public JCEPSPrinter(OutputStream os) {
        setOutputStream(os);
        FontPS.getAllFonts();
    }

    public JCEPSPrinter(OutputStream os, FontParser parser, String imageDirectory, String image, String language) {
        this.os = os;
        FontPS.getAllFonts(parser, imageDirectory, image, language);
    }

    public void beginPage(Rectangle2D bounds, int pageCount) {

    }

    public void closeDocument(Rectangle2D bounds) {
        // This must pair with the PFBeginEPS written by openDocument, or the dictionary and saved
        // state stay open.
        output("PFEndEPS");
        output("%%EOF");
    }

    public void endPage(Rectangle2D pageRectangle) {

    }

    /**
     * Creates one Graphics2DPS on os at the first call and returns that same object afterwards, so
     * os must already be set.
     */
    public Graphics getGraphics() {
        if (graphics == null) {
            graphics = new Graphics2DPS(os);
        }
        return graphics;
    }

    public void openDocument(Rectangle2D bounds) {
        output(std_EPS_headers);
        output("%%CreationDate: " + new Date().toString());
        // The bounding box is written as lower-left x, y and upper-right x, y, each truncated to an
        // int. For bounds (10.7, 20.2, 100.9, 50.5) the line is "10 20 111 70".
        output("%%BoundingBox: " + ((int) bounds.getX()) + " " + ((int) bounds.getY()) + " " + ((int) bounds.getMaxX()) + " " + ((int) bounds.getMaxY()));
        output(std_EPS_prologue_begin);
        output(std_EPS_prologue_end);
        output("PFBeginEPS");
        double leftRect = bounds.getX();
        double topRect = bounds.getY();
        double pgWidth = bounds.getWidth();
        double pgHeight = bounds.getHeight();
        // For bounds (10, 20, 100, 50) this writes "10.0 70.0 translate" and then "0.0 0.0 100.0
        // -50.0 rc"; the negative height makes PFrect run downward from the new origin, so the
        // clip spans y from 70 back to 20 in the original space.
        output(leftRect + " " + (topRect + pgHeight) + " translate");
        output("0.0 0.0 " + pgWidth + " " + -pgHeight + " rc");
    }

    public void setup() {

    }
}
