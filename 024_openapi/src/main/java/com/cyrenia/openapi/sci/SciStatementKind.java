package com.cyrenia.openapi.sci;

/**
 * Kinds of statements, as returned by <code>SciStatement.getKind()</code>.
 */
public interface SciStatementKind {

    int N_A         = 0;    // kind not defined
    int IF          = 1;    // 'if (a) ... else ...'
    int FOR         = 2;    // 'for (init; condition; iteration) ...'
    int WHILE       = 3;    // 'while (a) ...'
    int DO          = 4;    // 'do ... while (a)'
    int REPEAT      = 6;    // 'repeat ... until a'
    int SWITCH      = 7;    // 'switch (a) ...'
    int CASE        = 8;    // 'case a:'
    int RETURN      = 12;   // 'return a'
    int DECLARATION = 13;   // 'int a = b'
    int EXPRESSION  = 14;   // 'a = b'
    int COMPOUND    = 15;   // '{ ... }'
    int TRY         = 18;   // 'try ... catch ... finally ...'
    int CATCH       = 20;   // 'catch (E e) ...'
    int THROW       = 22;   // 'throw a'
}
