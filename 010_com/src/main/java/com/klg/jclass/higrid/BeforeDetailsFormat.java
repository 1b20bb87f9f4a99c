package com.klg.jclass.higrid;

/**
* This class allows you to specify how a DynamicRowNode is to be displayed when it is
* before the record rows.  The BeforeDetailsFormat records are visible only for
* instances of DynamicRowNode and are inserted between HeaderFormat and either the
* first GroupFormat or the first RecordFormat.
*/
public class BeforeDetailsFormat extends ShowableRowFormat
{
    /**
     * The serial version is fixed so that serialized formats stay readable across builds of this
     * class.
     */
    static final long serialVersionUID = 3212476254123193905L;

/**
* Constructs a new empty BeforeDetailsFormat object.
*/
public BeforeDetailsFormat()
{
}

/**
* Returns "BeforeDetails".
*/
public String toString()
{
    // This label is how this format identifies itself wherever formats are listed by name.
    return "BeforeDetails";
}
}
