package com.klg.jclass.higrid;

/**
* This class allows you to specify how a DynamicRowNode is to be displayed when it is
* after the record rows.  The AfterDetailsFormat records are visible only for
* DynamicRowNodes and are inserted between BeforeDetailsFormat and Footer(s).
*/
public class AfterDetailsFormat extends ShowableRowFormat
{
    /**
     * The serial version is fixed so that serialized formats stay readable across builds of this
     * class.
     */
    static final long serialVersionUID = 16770313523642459L;

/**
* Constructs a new empty AfterDetailsFormat object.
*/
public AfterDetailsFormat()
{
}

/**
* Returns "AfterDetails".
*/
public String toString()
{
    // This label is how this format identifies itself wherever formats are listed by name.
    return "AfterDetails";
}
}
