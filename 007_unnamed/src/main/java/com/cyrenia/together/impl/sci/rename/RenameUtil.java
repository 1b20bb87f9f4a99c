/*
 * Text helpers for renaming. convertStringToBytes encodes a string with the platform default
 * charset through an OutputStreamWriter. replace rewrites the matches that a Replacer accepts.
 * replaceInComment applies replace to a symbol's scope-name text and marks the symbol modified.
 */
package com.cyrenia.together.impl.sci.rename;

import com.cyrenia.together.impl.sci.Diagnostic;
import com.cyrenia.together.impl.sci.SciObjectBase;
import com.cyrenia.together.impl.sci.SciSymbol;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import unnamed.SourceSymbol;
import unnamed.ClassSymbol;

public class RenameUtil
{
    public static byte[] convertStringToBytes(String value)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Writer writer = new OutputStreamWriter(out);

        try {
            writer.write(value);
            // Closing the writer flushes its buffered characters into the byte stream before the
            // bytes are read.
            writer.close();
        } catch (IOException e) {
            // ignore
        }
        return out.toByteArray();
    }

    public static String replace(String text, Replacer replacer)
    {
        if (text == null) {
            return null;
        }

        String oldStr = replacer.getOldString();
        StringBuffer buf = null;
        int startOldStr = 0;
        int startNewStr = 0;

        // Each occurrence of the old string is offered to the replacer, which accepts or rejects
        // it and may widen the span to replace; the wider span must still enclose the match.
        while ((startOldStr = text.indexOf(oldStr, startOldStr)) >= 0) {
            
            int endOldStr = startOldStr + oldStr.length();

            if (replacer.execute(text, startOldStr, endOldStr)) {

                if (buf == null) {
                    buf = new StringBuffer();
                }
                buf.append(text.substring(startNewStr, startOldStr));

                int startNS = replacer.getStartIndex();
                int endNS = replacer.getEndIndex();

                Diagnostic.assertCondition(startNS <= startOldStr &&
                                           endNS >= endOldStr);

                String newName = replacer.getNewString();

                // Truncates the buffer to drop the part of the widened span already copied; for
                // "a.Foo x", match 2..5 widened to 0..5 with new text "b.Bar", "a." is removed,
                // giving "b.Bar x".
                buf.setLength(buf.length() + startNS - startOldStr);
                buf.append(newName);

                // Scanning resumes after the widened span, so text inside a replaced span is never
                // matched again.
                startNewStr = endNS;
                startOldStr = endNS;
            } else {

                // A rejected match advances by one character, so overlapping occurrences are still
                // tried.
                startOldStr += 1;
            }
        }
        if (buf != null) {

            buf.append(text.substring(startNewStr));
            return buf.toString();
        } else {
            // With no replacement the same String instance comes back, which replaceInComment
            // relies on.
            return text;
        }
    }

    public static boolean replaceInComment(SourceSymbol ast, Replacer replacer)
    {
        String oldComment = ast.getScopeName();
        String newComment = replace(oldComment, replacer);

        // Compares identity to detect a change; a file that is not writable leaves the symbol
        // untouched, yet the method still returns true.
        if (newComment != oldComment) {

            if (ast.getSourceFile().getFile2().isWritable()) {
                ast.setScopeName(newComment);
                
                SciObjectBase semItem = (SciObjectBase)SciSymbol.create(ast);
                semItem.markModified();
            }
            return true;
        } else {

            return false;
        }
    }
}
