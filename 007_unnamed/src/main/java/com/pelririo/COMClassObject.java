/*
 * Wraps a COM class factory obtained through ole32's CoGetClassObject and keeps its interface
 * address in cfPtr. AddRef, Release, CreateInstance and LockServer call that address by vtable
 * slot 1, 2, 3 and 4, so a successful CoGetClassObject must come first. A failed CoGetClassObject
 * resets cfPtr to zero. Static helpers wrap CoInitialize, CoUninitialize and CLSIDFromProgID. A
 * failure of the invoke call itself is reported as E_UNEXPECTED, or as -1 for the reference
 * counters. Addresses arriving as signed 32-bit ints are widened to unsigned values in a long.
 */
package com.pelririo;

public class COMClassObject
{
	private long cfPtr      = 0;
	private long vTable     ;
	private GUID guid       = null;
	
	public static final String ICLASSFACTORY 	= "{00000001-0000-0000-C000-000000000046}";
	public static final String IUNKNOWN 		= "{00000000-0000-0000-C000-000000000046}";
	
	public static final int   INPROC_SERVER 	= 0x00000001;
	public static final int   INPROC_HANDLER	= 0x00000002;
	public static final int   LOCAL_SERVER 		= 0x00000004;
	public static final int   REMOTE_SERVER 	= 0x00000010;
	
	public COMClassObject()
	{
		vTable = 0;
	}
	
	/**
	 * Returns -1 if the call cannot be made, otherwise the count the factory reports.
	 */
	public int AddRef()
	{
		Coroutine co =Coroutine.BuildCoroutineFromObjectPtr(cfPtr, 1);
	    int rc = co.invoke();
		if (rc!=0) return -1;

		return co.answerAsInteger();
	}
	
	/**
	 * The 16-byte second argument receives the CLSID. Null is returned if the call fails or the
	 * HRESULT is nonzero.
	 */
	public static GUID CLSIDFromProgID(String progId)
	{
		Coroutine co = new Coroutine("ole32", "CLSIDFromProgID");
		co.addArgUnicodeString(progId);
		co.addArg(new byte[16]);
		int rc = co.invoke();
		if (rc==0 && co.answerAsInteger()==0)
		{
			return new GUID(co.byteArrayFromParameterAt(1, 16));
		} else
			return null;	
	}

	public COMHResult CoGetClassObject(GUID clsid, int serverType)
	{
		return CoGetClassObject(clsid, serverType, null, null);
	}
	
	/**
	 * Arguments in order: CLSID address, server type, server info or zero, IID_IClassFactory
	 * address, and the address of a 4-byte buffer that receives the factory pointer.
	 */
	public COMHResult CoGetClassObject(GUID clsid, int serverType, String server, COMAuthInfo authinfo)
	{
		ExternalObject eox = null;
		byte[] pObj = new byte[4];

		GUID iid_cf = new GUID(ICLASSFACTORY); 

		Coroutine co = new Coroutine("ole32", "CoGetClassObject");
		
		ExternalObject eo = new ExternalObject(clsid.bytes(), 16);
		co.addArg(eo.getValue());
		co.addArg(serverType);
	
		// Server info is sent only for REMOTE_SERVER with a name. Otherwise a null pointer is
		// passed, even when a name is given. The 16-byte COSERVERINFO holds reserved zero, name
		// address, auth info address, reserved zero.
		if (server!=null && serverType==REMOTE_SERVER)
		{
			byte[] coserverinfo = new byte[16];
			byte[] name = Coroutine.UnicodeStringToByteArray(server);
			Coroutine.setDWORDAtOffset(coserverinfo, 0,  0);
			Coroutine.setDWORDAtOffset(coserverinfo, 0, 12);
			eox = new ExternalObject(name, name.length);
			Coroutine.setDWORDAtOffset(coserverinfo, eox.getValue(), 4);	
			if (authinfo!=null)
				Coroutine.setDWORDAtOffset(coserverinfo, authinfo.asCoroutineParameter(), 8);
			else	
				Coroutine.setDWORDAtOffset(coserverinfo,                               0, 8);
			co.addArg(coserverinfo);
		} else
		{		
			co.addArg(0);	// no server info
		}
		
		ExternalObject eo2 = new ExternalObject(iid_cf.bytes(), 16);
		co.addArg(eo2.getValue());
		
		ExternalObject eo3   = new ExternalObject(pObj, 4);
		co.addArg(eo3.getValue());
				
		int rc = co.invoke();
		
		if (rc!=0) return new COMHResult(COMHResult.E_UNEXPECTED);
		
		if (co.answerAsInteger()==0)
		{
			// The out pointer is the fifth argument, index 4.
			ExternalObject eo7     = co.parameterAt(4);
			
			byte[] ba = eo7.valueAsByteArray(4);
			eo7.free();

			int x = Coroutine.getDWORDAtOffset(ba, 0);
			// Widens to unsigned. For example, x = -2147483648 gives 4294967296 - 2147483648 =
			// 2147483648.
			if (x<0)
				cfPtr = 4294967296L + x;
			else
				cfPtr = x;
			vTable = Coroutine.GetVTableFor(cfPtr);
			
			return new COMHResult(COMHResult.E_NOERROR);
		}
 		else 
		{
			cfPtr = 0;
			return new COMHResult(co.answerAsInteger());
		}
	}

	public static COMHResult CoInitialize()
	{
		Coroutine co = new Coroutine("ole32", "CoInitialize");
		co.addArg(0);	// NULL
		
		if (co.invoke()!=0) return new COMHResult(COMHResult.E_UNEXPECTED);
		else	
			return new COMHResult(co.answerAsInteger());
	}
	
	public static COMHResult CoUninitialize()
	{
		Coroutine co = new Coroutine("ole32", "CoUninitialize");
		if (co.invoke()!=0) return new COMHResult(COMHResult.E_UNEXPECTED);
		else	
			return new COMHResult(co.answerAsInteger());		
	}

	public COMHResult CreateInstance(COMIUnknown unk)
	{
		GUID iid = new GUID(unk.IID());
		
		if (!iid.isValid()) return new COMHResult(COMHResult.E_UNEXPECTED);
		
		long ifPtr = createInstancePriv(iid);
		// createInstancePriv returns failures as a negated HRESULT, so negating it back restores
		// the code. For example, -0x80004002 becomes E_NOINTERFACE.
		if (ifPtr<0) return new COMHResult(-ifPtr);

		unk.setIfPtr(ifPtr);
		return new COMHResult(COMHResult.E_NOERROR);
	}
	
	public COMHResult LockServer(boolean lock)
	{
		Coroutine co = Coroutine.BuildCoroutineFromObjectPtr(cfPtr, 4);
		co.addArg(lock);
		int rc = co.invoke();
		if (rc!=0) return new COMHResult(COMHResult.E_UNEXPECTED);
		else	
			return new COMHResult(co.answerAsInteger());
	}

	public int Release()
	{
		Coroutine co = Coroutine.BuildCoroutineFromObjectPtr(cfPtr, 2);
		int rc = co.invoke();

		if (rc!=0) return -1;
		else	
			return co.answerAsInteger();
	}
	
	/**
	 * Calls CreateInstance in slot 3 with a null outer object, the IID address and a 4-byte out
	 * buffer. Returns the new interface address as a non-negative long, or a failure code negated.
	 */
	private long createInstancePriv(GUID iid)
	{
		Coroutine co = Coroutine.BuildCoroutineFromObjectPtr(cfPtr, 3);
		co.addArg(0);	// pOuter = NULL
		
		ExternalObject eo = new ExternalObject(iid.bytes(), 16);
		co.addArg(eo.getValue());
		
		byte[] pObj = new byte[4];
		ExternalObject eo3   = new ExternalObject(pObj, 4);
		co.addArg(eo3.getValue());
		int rc = co.invoke();

		// This is -0x8000FFFF, the negated E_UNEXPECTED.
		if (rc!=0) return -2147549183L;
		
		if (co.answerAsInteger()==0)
		{
			ExternalObject eo7     = co.parameterAt(3);

			byte[] ba   = eo7.valueAsByteArray(4);
			eo7.free();

			int x = Coroutine.getDWORDAtOffset(ba, 0);
			if (x<0) return 4294967296L + x;
			return x;
		}
 		else 
		{
  		    int x= co.answerAsInteger();
			// Example: E_NOINTERFACE arrives as -2147467262. Adding 4294967296 gives 2147500034
			// (0x80004002), which is returned as -2147500034.
			if (x<0) return -(4294967296L + x);
			else	 return -(long)x;
		}
	}
}
