/*
 * Exception carrying an optional COMHResult and an optional COMExcepInfo; the first two
 * constructors leave both null.
 */
package com.pelririo;

public class COMException extends Exception
{
	COMExcepInfo dispException;
	COMHResult   hresult;
	
	public COMException()
	{
		super();
		
		dispException = null;
		hresult       = null;
	}
	
	public COMException(String str)
	{
		super(str);
		dispException = null;
		hresult       = null;
	}
	
	public COMException(String str, COMHResult hresult, COMExcepInfo dispException)
	{
		super(str);
		this.dispException = dispException;
		this.hresult = hresult;
	}
	
	/**
	 * Dispatch info is returned only when the HRESULT equals DISP_E_EXCEPTION; otherwise null,
	 * even if info was supplied.
	 */
	public COMExcepInfo dispExcepInfo()
	{
		if (hresult != null && hresult.getValue() == COMHResult.DISP_E_EXCEPTION)
			return dispException;
		else
			return null;
	}
	
	public COMHResult hresult()
	{
		return hresult;
	}
	
}
