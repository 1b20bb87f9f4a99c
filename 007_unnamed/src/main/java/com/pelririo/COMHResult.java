/*
 * Holds an HRESULT as an unsigned 32-bit number in a long. The constants are written as positive
 * longs, so they compare equal with values built through the long constructor from a signed int.
 */
package com.pelririo;

import java.io.Serializable;

public class COMHResult implements Serializable
{
	private long value;
	
	public static final long E_UNEXPECTED             	= 0x8000FFFFL;
    public static final long E_NOTIMPL                	= 0x80004001L;	
    public static final long E_NOERROR                  = 0x00000000L;
    public static final long E_NOINTERFACE              = 0x80004002L;
    public static final long E_OUTOFMEMORY        		= 0x8007000EL;
    public static final long E_FAIL             		= 0x80004005L;
    public static final long S_FALSE					= 0x00000001L;
    public static final long S_OK						= 0x00000000L;
    public static final long E_CLASSNOTREG				= 0x80040154L;
    public static final long E_IIDNOTREG				= 0x80040155L;
    public static final long E_SERVER_START_TIMEOUT		= 0x8000401EL;
    public static final long E_SERVER_EXEC_FAILURE		= 0x80080005L;
                      
 	public static final long E_UNAVAILABLE				= 0x800401E3L;
	
	public static final long DISP_E_EXCEPTION			= 0x80020009L;
	public static final long DISP_E_UNKNOWNNAME		    = 0x80020006L;
	public static final long DISP_E_UNKNOWNLCID		    = 0x8002000cL;
	public static final long DISP_E_PARAMNOTOPTIONAL	= 0x8002000FL;
	public static final long DISP_E_TYPEMISMATCH		= 0x80020005L;
	public static final long DISP_E_PARAMNOTFOUND   	= 0x80020004L;
	public final static long DISP_E_OVERFLOW			= 0x8002000AL; 
	public final static long DISP_E_NONAMEDARGS			= 0x80020007L; 	
	public final static long DISP_E_MEMBERNOTFOUND		= 0x80020003L;
	public final static long DISP_E_BADVARTYPE			= 0x80020008L;
	public final static long DISP_E_BADPARAMCOUNT		= 0x8002000eL;
	
	public COMHResult()
	{
		value = 0;
	}
	
	public COMHResult(long val)
	{
		// Widens a negative 32-bit code. For example, -2147352567 + 4294967296 = 2147614729, which
		// is 0x80020009, DISP_E_EXCEPTION.
		if (val<0) value=4294967296L+val; else value=val;
	}

    public long getValue()
    {
        return value;
    }

	public boolean isDispatchException()
	{
	  return value==0x80020009L;	
	}
	
    /**
     * Stores the number as given, without the negative-to-unsigned widening the constructor
     * applies.
     */
    public void setValue(long number)
    {
        value=number;
	}
    
    public boolean success()
    {
        // Success means the high bit is clear, so S_FALSE (1) counts as success just as S_OK does.
        return ( (value & 0x80000000L) == 0 );
    }

    public String toString()
    {
        // Hex with no prefix. For example, DISP_E_EXCEPTION prints as 80020009 and S_OK as 0.
        return Long.toString(getValue(), 16);
    }
    
    public long value()
    {
        return value;
    }

}
