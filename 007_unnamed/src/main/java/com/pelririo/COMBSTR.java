/*
 * Owns one BSTR allocated through oleaut32 and held as an int address in ref. free releases it
 * with SysFreeString and zeroes ref, so a later free or the finalizer does nothing. giveUp zeroes
 * ref without freeing, for when the string belongs elsewhere.
 */
package com.pelririo;

public class COMBSTR
{
	private int ref;
	
	private COMBSTR(int ref)
	{
		this.ref = ref;
	}
	
	public COMBSTR(String str)
	{
		Coroutine coro = new Coroutine("oleaut32", "SysAllocString");
		coro.addArgUnicodeString(str);
		coro.invoke();
		ref =coro.answerAsInteger(); 
	}
	
	public int asCoroutineParameter()
	{
		return ref;
	}

	public int asPtr()
	{
		return ref;
	}
	
	public String asString()
	{
		return Coroutine.BSTRFromPtr(ref);
	}
	
	protected void finalize()
	{
		free();
	}

	public void free()
	{
		if (ref==0) return;
		
		Coroutine coro = new Coroutine("oleaut32", "SysFreeString");
		coro.addArg(ref);
		coro.invoke();
		
		ref = 0;
	}

	/**
	 * The wrapped pointer is then owned by this object, so free or finalize will release it.
	 */
	public static COMBSTR fromPtr(int ptr)
	{
		return new COMBSTR(ptr);
	}
	
	public void giveUp()
	{
		ref = 0;
	}
	
	public void realloc(String str)
	{
		if (ref==0)
		{
			// do allocate
			Coroutine coro = new Coroutine("oleaut32", "SysAllocString");
			coro.addArgUnicodeString(str);
			coro.invoke();
			ref =coro.answerAsInteger(); 	
			return;
		}
			

		// SysReAllocString takes the address of the pointer, so a 4-byte array holds the current
		// pointer and the updated one is read back from parameter 0.
		Coroutine coro = new Coroutine("oleaut32", "SysReAllocString");
		byte[] ptr= new byte[4];
		Coroutine.setDWORDAtOffset(ptr,ref,0);
		
		coro.addArg(ptr);
		coro.addArgUnicodeString(str);
		coro.invoke();
	
		ref =coro.intFromParameterAt(0);
	}
}
