/*
 * Splits a column type such as "DECIMAL(10, 2)" into the type "DECIMAL", the size "10" and the
 * digits "2". Parts left blank become null, and a type without parentheses is kept whole as the
 * type.
 */
package com.cyrenia.modules.dbmodeling.erdiagram.impl;

class TypeParser {

    private String myType = null;
    private String mySize = null;
    private String myDigits = null;
    private boolean myValid = true;
    private String myError = null;

    TypeParser(String type) {
        int beg, end, comma;

        beg = type.indexOf("(");
        if (beg < 0) {
            myType = type;
            return;
        }

        end = type.indexOf(")", beg+1);
        // The closing parenthesis must be the last character. Both "CHAR(5) X" and "CHAR(5" are
        // marked invalid; they keep the whole string as the type and leave size and digits null.
        if (end < type.length()-1) {
            myValid = false;
            myError = (end < 0) ?
                        "Closing parenthesis is not found" :
                        "closing parenthesis found before the end of type";
            myType = type;
            return;
        }

        if (end > 0) {
            myType = type.substring(0, beg).trim();
        }

        // an optional comma inside the parentheses separates size and digits
        comma = type.indexOf(",", beg+1);
        // Without a comma, "VARCHAR(20)" gives the size "20" and no digits, while "VARCHAR()"
        // gives an empty size that cleanEmpty turns into null.
        if (comma < 0) {
            mySize = type.substring(beg+1, end).trim();
        }
        else {
            mySize = type.substring(beg+1, comma).trim();
            myDigits = type.substring(comma+1, end).trim();
        }

        myType = cleanEmpty(myType);
        mySize = cleanEmpty(mySize);
        myDigits = cleanEmpty(myDigits);
    }

    private String cleanEmpty(String s) {
        return (s == null || s.length() == 0)  ? null : s;
    }

    String getDigits() {
        return myDigits;
    }

    String getErrorDescription() {
        return myError;
    }

    String getSize() {
        return mySize;
    }

    String getType() {
        return myType;
    }

    boolean isValid() {
        return myValid;
    }

}
