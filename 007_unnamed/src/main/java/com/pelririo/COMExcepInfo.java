/*
 * Holds a 32-byte EXCEPINFO block, reading wCode as a 16-bit word at offset 0 and the scode at
 * offset 28. attachInfo turns the BSTR pointers at offsets 4 and 8 into the Java strings source
 * and description. For each nonzero pointer it zeroes the slot in the block, copies the string
 * through COMBSTR, then frees the BSTR.
 */
package com.pelririo;

public class COMExcepInfo
{
	byte[] body;

	String description;  // text description of error
	String source;       // source of exception
	
	public COMExcepInfo()
	{
		body = new byte[32];
		for (int i=0;i<body.length;i++)
			 body[i]=0;
		description = null;
		source      = null;
	}
	
	public COMExcepInfo(byte[] bytes)
	{
		body = bytes;
	}
	
	public byte[] asCoroutineParameter()
	{
		return body;
	}
	
	public void attachInfo(int ptr)
	{
		attachInfo(Coroutine.byteArrayFromPtr(ptr, 32));
	}
	
	public void attachInfo(byte[] bytes)
	{
		// Arrays of any other length are ignored, leaving the previous body and strings in place.
		if (bytes.length!=32) return;
		
		body = bytes;
		int ptr;
		
		ptr = Coroutine.getDWORDAtOffset(body, 4);
		// The slot is zeroed before the string is freed, so attaching the same bytes again finds
		// zero and does not free it a second time.
		Coroutine.setDWORDAtOffset(body, 0,   4);
		if (ptr!=0)
		{
			COMBSTR bstr = COMBSTR.fromPtr(ptr);
			setSource(bstr.asString());
			bstr.free();
		}

		ptr = Coroutine.getDWORDAtOffset(body, 8);
		Coroutine.setDWORDAtOffset(body, 0,   8);
		if (ptr!=0)
		{
			COMBSTR bstr = COMBSTR.fromPtr(ptr);
			setDescription(bstr.asString());
			bstr.free();
		}
	}
	
	public byte[] body()
	{
		return body;
	}
	
	/**
	 * The body array is shared, not copied; its string pointers are already zero, so ei keeps its
	 * strings only through the two setters.
	 */
	public void copyTo(COMExcepInfo ei)
	{
		ei.attachInfo(body);
		ei.setSource(source);
		ei.setDescription(description);
	}
	
	public static COMExcepInfo fromBytes(byte[] bytes)
	{
		// Returns null for a length other than 32.
		if (bytes.length!=32) return null;
		
		COMExcepInfo tmp = new COMExcepInfo(bytes);
		tmp.attachInfo(bytes);
		return tmp;
	}

	public static COMExcepInfo fromPtr(int ptr)
	{
		return fromBytes(Coroutine.byteArrayFromPtr(ptr, 32));
	}
	
	public String getDescription()
	{
		return description;
	}
	
	public String getSource()
	{
		return source;
	}
	
	public int sCode()
	{
		return Coroutine.getDWORDAtOffset(body,28);
	}

	public void setDescription(String str)
	{
		description = str;
	}
	
	public void setSource(String str)
	{
		source = str;
	}
	
	public String toString()
	{
		return new StringBuffer("wCode=").append(wCode()).append(" sCode=").append(sCode()).append(" descr: ").append(description).append(" source: ").append(source).toString();
	}
	
	public int wCode()
	{
		return Coroutine.getWORDAtOffset(body, 0);		
	}
}
