/*
 * Collects COMVariant arguments and optional named-argument DISPIDs and lays them out as a 16-byte
 * DISPPARAMS block. The block holds the argument array address, the DISPID array address or zero,
 * the argument count and the named count. asCoroutineParameter builds new ExternalObjects each
 * time and returns the block's address. free releases the three objects and nulls them, and
 * finalize calls free.
 */
package com.pelririo;

import java.util.Vector;

public class COMDispParams
{
	ExternalObject rgvarg = null;
	ExternalObject exto;
	ExternalObject rgdispidNamedArgs = null;

	Vector args;
	Vector names;
	
	public COMDispParams()
	{
		exto = null;
		args  = new Vector();
		names = new Vector();		
	}

	public COMDispParams addArg(COMVariant var)
	{
		args.addElement(var);
		return this;
	}
	
	public COMDispParams addArg(COMVariant var, int name)
	{
		args.addElement(var);
		names.addElement(new Integer(name));
		return this;
	}
	
	public COMDispParams addName(int name)
	{
		names.addElement(new Integer(name));
		return this;
	}
	
	public int asCoroutineParameter()
	{
		// With no arguments the block is all zeros: null pointers and both counts zero, whatever
		// names hold.
		if (args.size()==0)
		{
			byte[] body  = new byte[16];
			for (int i=0;i<body.length;i++)
				body[i]=0;
			exto = new ExternalObject(body, body.length);
			return exto.getValue();
		}
		
		byte[] params = new byte[args.size()*16];
		byte[] body;
		
		int i;
		for (i=0;i<args.size();i++)
		{
			body = ((COMVariant)args.elementAt(i)).body();
			// Arguments are stored in reverse, so argument i lands in slot n-i-1. With three
			// arguments, the first added goes to bytes 32..47, matching IDispatch's right-to-left
			// order. Each variant body is copied as exactly 16 bytes.
			System.arraycopy(body, 0, params, (args.size()-i-1)*16 , 16);
		}
		rgvarg = new ExternalObject(params, params.length);

		if (names.size()!=0)
		{
			byte[] tmp = new byte[4*names.size()];

			// Each DISPID goes to offset i*4 in insertion order; the loop direction does not
			// change the result.
			for (i=names.size()-1;i>=0;i--)
			{
				Coroutine.setDWORDAtOffset(tmp, ((Integer) names.elementAt(i)).intValue(), i*4);
			}
		
			rgdispidNamedArgs = new ExternalObject(tmp, tmp.length);
		} else
		{
		    rgdispidNamedArgs = null;
		}

		body = new byte[16];
		Coroutine.setDWORDAtOffset(body, rgvarg.getValue()				, 0);
		Coroutine.setDWORDAtOffset(body, rgdispidNamedArgs==null?0:rgdispidNamedArgs.getValue(), 4);
		Coroutine.setDWORDAtOffset(body,args.size()												, 8);
		// The named count comes from names alone; addName can add a name without an argument, so
		// it may differ from the argument count.
		Coroutine.setDWORDAtOffset(body,names.size()											,12);

		exto = new ExternalObject(body, body.length);
		
		return exto.getValue();
	}
	
	protected void finalize()
	{
		free();
	}

	public void free()
	{
		if (exto!=null) exto.free();
		if (rgvarg!=null) rgvarg.free();
		if (rgdispidNamedArgs!=null) rgdispidNamedArgs.free();
		rgvarg = null;
		exto = null;
		rgdispidNamedArgs = null;		
	}
}
