/*
 * Builds a 28-byte authentication block in the COAUTHINFO layout of Windows COM. The block uses
 * Windows NT authentication, no authorization service, no server principal name, and the caller's
 * authentication and impersonation levels. When username, domain and password are all given, a
 * second 28-byte identity block is built. It holds the address and length of each string, each
 * string turned into bytes by toEO, and its address goes into the main block. The main block is
 * wrapped in an ExternalObject whose value asCoroutineParameter returns, so COMClassObject can
 * place it in its server info.
 */
package com.pelririo;

public class COMAuthInfo
{
	byte[] body =null;
	
	/**
	 * Kept in fields so the string buffers whose addresses go into the identity block stay
	 * referenced by this object.
	 */
	ExternalObject eouser 	= null;
	ExternalObject eopsw	= null;
	ExternalObject eodomain = null;
	
	ExternalObject eo = null;
	ExternalObject eox = null;
						
	public static final int RPC_C_AUTHN_NONE        	= 0;
	public static final int RPC_C_AUTHN_DCE_PRIVATE 	= 1;
	public static final int RPC_C_AUTHN_DCE_PUBLIC  	= 2;
	public static final int RPC_C_AUTHN_DEC_PUBLIC  	= 4;
	public static final int RPC_C_AUTHN_WINNT       	= 10;
	public static final int RPC_C_AUTHN_DEFAULT     	= -1;

	public static final int RPC_C_AUTHN_LEVEL_DEFAULT   = 0;
	public static final int RPC_C_AUTHN_LEVEL_NONE		= 1;
	public static final int RPC_C_AUTHN_LEVEL_CONNECT   = 2;
	public static final int RPC_C_AUTHN_LEVEL_CALL      = 3;
	public static final int RPC_C_AUTHN_LEVEL_PKT       = 4;
	public static final int RPC_C_AUTHN_LEVEL_PKT_INTEGRITY	= 5;
	public static final int RPC_C_AUTHN_LEVEL_PKT_PRIVACY	= 6;
                	
	public static final int RPC_C_IMP_LEVEL_ANONYMOUS	= 1;
	public static final int RPC_C_IMP_LEVEL_IDENTIFY	= 2;
	public static final int RPC_C_IMP_LEVEL_IMPERSONATE	= 3;
	public static final int RPC_C_IMP_LEVEL_DELEGATE	= 4;

	public static final int RPC_C_AUTHZ_NONE			= 0;
	public static final int RPC_C_AUTHZ_NAME			= 1;
	public static final int RPC_C_AUTHZ_DCE			= 2;
								
	public COMAuthInfo(String username, String domain, String password, int authenticationLevel, int impersonationLevel)
	{
		body 	= new byte[28];

		Coroutine.setDWORDAtOffset(body, RPC_C_AUTHN_WINNT, 	0);
		Coroutine.setDWORDAtOffset(body, RPC_C_AUTHZ_NONE, 		4);
	    Coroutine.setDWORDAtOffset(body,                           0,       8);
		Coroutine.setDWORDAtOffset(body, authenticationLevel,		12);
		Coroutine.setDWORDAtOffset(body, impersonationLevel,		16);
		
		// If any of the three is null, the identity pointer at offset 20 stays zero and no
		// explicit credentials are placed in the block.
		if (username==null || domain==null || password==null)
		{
			Coroutine.setDWORDAtOffset(body,0, 20);
		} else
		{	
			byte[] identity = new byte[28];
								
			eouser 	= toEO(username);
			eopsw  	= toEO(password);
			eodomain= toEO(domain);
		
			Coroutine.setDWORDAtOffset(identity, eouser.getValue(), 0);
			// Lengths are counts of Java chars, not bytes, in line with the Unicode flag written
			// at offset 24.
			Coroutine.setDWORDAtOffset(identity, username.length(), 4);
			Coroutine.setDWORDAtOffset(identity, eodomain.getValue(), 8);
			Coroutine.setDWORDAtOffset(identity, domain.length(),   12);
			Coroutine.setDWORDAtOffset(identity, eopsw.getValue(), 16);
			Coroutine.setDWORDAtOffset(identity, password.length(), 20);
			Coroutine.setDWORDAtOffset(identity, 2/*SEC_WINNT_AUTH_IDENTITY_UNICODE*/,		24);
			eox = new ExternalObject(identity, identity.length);
		    Coroutine.setDWORDAtOffset(body, eox.getValue(), 20);	
		}     						
		// Offset 24 is the capabilities word; it is zero on both paths.
		Coroutine.setDWORDAtOffset(body,0,24);
		    
		eo = new ExternalObject(body, body.length);		
	}
	
	/**
	 * eo is set by every constructor call, so this returns the main block's address as soon as the
	 * object exists.
	 */
	public int asCoroutineParameter()
	{
		return eo.getValue();
	}
	
	private ExternalObject toEO(String s)
	{
		byte[] u = Coroutine.UnicodeStringToByteArray(s);
		return new ExternalObject(u, u.length);
	}
}
