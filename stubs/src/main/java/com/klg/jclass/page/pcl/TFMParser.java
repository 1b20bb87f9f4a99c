/*
 * Stand-in replacing the missing com.klg.jclass.page.pcl.TFMParser of the JClass page library
 * (third-party code that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.page.pcl;

import com.klg.jclass.page.FontParser;

import java.awt.Font;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;

/**
 * Reads the PCL fonts of TeX font metric (TFM) files. The font is named after its file; the
 * header's family and face give its family and style; the character widths, heights and depths
 * and the kerns of the lig/kern program give its metrics, in units of 2^-20 of the design size.
 * The printer selection is read from the coding scheme when it has the form
 * "PCL symbolset typeface" (e.g. "PCL 0N 4101"); otherwise the font prints in the ISO 8859-1
 * symbol set (0N) and is selected by its other characteristics.
 */
public class TFMParser extends FontParser {

    /** Design units per em: TFM lengths are fixed-point with 20 fraction bits. */
    public static final int DESIGN_UNITS = 1 << 20;

    protected byte[] data;

    /** The one font of a TFM file; none when the data is not a valid TFM file. */
    public Font[] parse(String fileName, InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
            bytes.write(buffer, 0, n);
        }
        data = bytes.toByteArray();

        String name = fileName.substring(Math.max(fileName.lastIndexOf('/'),
                                                  fileName.lastIndexOf('\\')) + 1);
        if (name.lastIndexOf('.') > 0) {
            name = name.substring(0, name.lastIndexOf('.'));
        }
        if (data.length < 24) {
            return new Font[0];
        }
        int lf = half(0), lh = half(1), bc = half(2), ec = half(3), nw = half(4), nh = half(5);
        int nd = half(6), ni = half(7), nl = half(8), nk = half(9), ne = half(10), np = half(11);
        if (ec > 255 || bc > ec + 1 || lh < 2 || 4 * lf > data.length
            || lf != 6 + lh + (ec - bc + 1) + nw + nh + nd + ni + nl + nk + ne + np) {
            return new Font[0];
        }
        // word offsets of the tables
        int charInfo = 6 + lh;
        int widths = charInfo + ec - bc + 1;
        int heights = widths + nw;
        int depths = heights + nh;
        int ligKern = depths + nd + ni;
        int kerns = ligKern + nl;
        int params = kerns + nk + ne;

        double designSize = (double) word(7) / DESIGN_UNITS;
        String codingScheme = lh >= 12 ? bcpl(8, 39) : "";
        String family = lh >= 17 ? bcpl(18, 19) : "";
        int face = lh >= 18 ? data[4 * 23 + 3] & 0xFF : 0;

        // the characters
        TypeFacePCL.CharSet charSet = new TypeFacePCL.CharSet();
        CharSetEntryPCL[] entries = new CharSetEntryPCL[ec - bc + 1];
        int ascender = 0;
        int descender = 0;
        int pitch = -1;
        for (int c = bc; c <= ec; c++) {
            int info = 4 * (charInfo + c - bc);
            int w = data[info] & 0xFF;
            if (w == 0) {
                continue;
            }
            int h = (data[info + 1] & 0xFF) >> 4;
            int d = data[info + 1] & 0x0F;
            if (w >= nw || h >= nh || d >= nd) {
                return new Font[0];
            }
            CharSetEntryPCL.Metrics m = new CharSetEntryPCL.Metrics(word(widths + w),
                    h == 0 ? 0 : word(heights + h), d == 0 ? 0 : word(depths + d));
            entries[c - bc] = new CharSetEntryPCL((short) c, c - bc, m);
            charSet.addEntry(entries[c - bc]);
            ascender = Math.max(ascender, m.getAscent());
            descender = Math.max(descender, m.getDescent());
            if (m.getHorizontalEscapement() != 0) {
                pitch = pitch == -1 || pitch == m.getHorizontalEscapement()
                        ? m.getHorizontalEscapement() : -2;
            }
        }

        // the kerns of the characters' lig/kern programs
        for (int c = bc; c <= ec; c++) {
            int info = 4 * (charInfo + c - bc);
            if (entries[c - bc] == null || (data[info + 2] & 3) != 1) {
                continue;
            }
            int i = data[info + 3] & 0xFF;
            if (i < nl && (data[4 * (ligKern + i)] & 0xFF) > 128) {
                i = 256 * (data[4 * (ligKern + i) + 2] & 0xFF) + (data[4 * (ligKern + i) + 3] & 0xFF);
            }
            while (i < nl) {
                int at = 4 * (ligKern + i);
                int skip = data[at] & 0xFF;
                int next = data[at + 1] & 0xFF;
                int op = data[at + 2] & 0xFF;
                int k = 256 * (op - 128) + (data[at + 3] & 0xFF);
                if (op >= 128 && k < nk && next >= bc && next <= ec && entries[next - bc] != null) {
                    entries[c - bc].addKernPair(next - bc, new KernPairPCL(word(kerns + k)));
                }
                if (skip >= 128) {
                    break;
                }
                i += skip + 1;
            }
        }

        // slant, space, stretch, shrink and x height are the first five parameters
        int slant = np >= 1 ? word(params) : 0;
        int space = np >= 2 ? word(params + 1) : 0;
        int style = 0;
        int javaStyle = Font.PLAIN;
        if (face < 18 && (face / 2) % 3 == 1) {
            style |= TypeFacePCL.BOLD;
            javaStyle |= Font.BOLD;
        }
        if ((face < 18 && face % 2 == 1) || slant != 0) {
            style |= TypeFacePCL.ITALIC;
            javaStyle |= Font.ITALIC;
        }
        if (pitch > 0) {
            style |= TypeFacePCL.FIXED_PITCH;
        }
        TypeFacePCL.TypefaceMetrics metrics = new TypeFacePCL.TypefaceMetrics(DESIGN_UNITS,
                pitch > 0 ? pitch : space, np >= 3 ? word(params + 2) : 0,
                np >= 4 ? word(params + 3) : 0, ascender, descender,
                np >= 5 ? word(params + 4) : 0);

        String symbolSet = "0N";
        String typeface = "";
        StringTokenizer t = new StringTokenizer(codingScheme);
        if (t.hasMoreTokens() && t.nextToken().equalsIgnoreCase("PCL")) {
            if (t.hasMoreTokens()) {
                symbolSet = t.nextToken();
            }
            if (t.hasMoreTokens()) {
                typeface = t.nextToken();
            }
        }

        TypeFacePCL tf = new TypeFacePCL(family.length() > 0 ? family : name, style,
                new TypeFacePCL.General(typeface), new TypeFacePCL.Symbol(symbolSet), metrics,
                charSet);
        return new Font[] {new FontPCL(name, javaStyle, (int) Math.round(designSize), tf)};
    }

    /** The i-th unsigned 16-bit number of the file. */
    protected int half(int i) {
        return ((data[2 * i] & 0xFF) << 8) | (data[2 * i + 1] & 0xFF);
    }

    /** The i-th 32-bit word of the file. */
    protected int word(int i) {
        return ((data[4 * i] & 0xFF) << 24) | ((data[4 * i + 1] & 0xFF) << 16)
               | ((data[4 * i + 2] & 0xFF) << 8) | (data[4 * i + 3] & 0xFF);
    }

    /** The string of at most max characters, led by its length byte, at the given word. */
    protected String bcpl(int word, int max) {
        int length = Math.min(data[4 * word] & 0xFF, max);
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < length; i++) {
            s.append((char) (data[4 * word + 1 + i] & 0xFF));
        }
        return s.toString().trim();
    }
}
