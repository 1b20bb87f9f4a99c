/*
 * Wraps a COM dispatch interface pointer so that objects can be driven by name. The attach methods
 * create an object or find a running one, then query it for this class's IID, which stores the
 * pointer in this instance. GetIDsOfNames turns names into dispatch ids, and Invoke calls the
 * object with an id, flags, a parameter block and a result variant. The PropertyGet, PropertyPut
 * and PropertyPutRef helpers chain those two calls using the static defaultLocale. lastResult and
 * lastIDispatchError keep the outcome of recent calls for later inspection.
 */
package com.pelririo;

public class COMIDispatch extends com.pelririo.COMIUnknown {
 /**
  * Invoke replaces this with a fresh record on every call, and fills it only when the call returns
  * the exception status checked in Invoke.
  */
 COMExcepInfo lastIDispatchError = null;
 /**
  * GetIDsOfNames, GetTypeInfoCount and Invoke update this. When the native call in Invoke cannot
  * be made, it keeps its previous value.
  */
 COMHResult   lastResult         = null;

 public  static int   LOCALE_SYSTEM_DEFAULT = 0x800;
 public  static int   DISPID_VALUE         = 0;
 public  static int   DISPID_UNKNOWN       = -1;
 public  static int   DISPID_PROPERTYPUT   = -3;
 public  static int   DISPATCH_METHOD         = 1;
 public  static int   DISPATCH_PROPERTYGET    = 2;
 public  static int   DISPATCH_PROPERTYPUT    = 4;
 public  static int   DISPATCH_PROPERTYPUTREF = 8;
 public  static final long DISP_E_PARAMNOTFOUND = 0x80020004L;

 /**
  * Every PropertyGet, PropertyPut and PropertyPutRef call uses this locale. It is static, so
  * SetDefaultLocale changes it for all instances.
  */
 public  static int   defaultLocale = LOCALE_SYSTEM_DEFAULT;

 /**
  * Uses server type 5 when the caller gives none.
  */
 public COMHResult AttachDispatch(String prog_id) {
  return AttachDispatch(prog_id, 5);
 }

 /**
  * The steps must run in this order: resolve the ProgID, get the class object, create a bare
  * instance, then query that instance for this class's IID so that the pointer lands in this
  * object. The class object is released once CreateInstance has run, and the temporary instance
  * right after QueryInterface. An unresolvable ProgID returns the fixed failure code before any
  * COM call.
  */
 public COMHResult AttachDispatch(String prog_id, int srvType) {
  GUID clsid=COMClassObject.CLSIDFromProgID(prog_id);
  if ((clsid == null) || (!clsid.isValid()))
   return new COMHResult(2147549183L);

  COMClassObject cla=new COMClassObject();

  COMHResult hr=cla.CoGetClassObject(clsid, srvType);

  if (!hr.success()) return hr;

  COMIUnknown unk=new COMIUnknown();

  hr=cla.CreateInstance(unk);
  if (!hr.success()) {
   cla.Release();
   return hr;
  }
  cla.Release();

  hr=unk.QueryInterface(this);
  unk.Release();
  if (!hr.success()) return hr;

  return new COMHResult(0L);
 }

 /**
  * Follows the same sequence as AttachDispatch, but the CLSID is taken as given, and the class
  * object is requested with server type 16, a remote address and authentication info.
  */
 public COMHResult AttachDispatchRemote(GUID clsid, String remoteaddress, COMAuthInfo ai) {
  COMClassObject cla=new COMClassObject();

  COMHResult hr=cla.CoGetClassObject(clsid, 16, remoteaddress, ai);

  if (!hr.success()) return hr;

  COMIUnknown unk=new COMIUnknown();

  hr=cla.CreateInstance(unk);
  if (!hr.success()) {
   cla.Release();
   return hr;
  }
  cla.Release();

  hr=unk.QueryInterface(this);
  unk.Release();
  if (!hr.success()) return hr;

  return new COMHResult(0L);
 }

 /**
  * Attaches a temporary IUnknown to the running object, queries it for this class's IID, then
  * releases the temporary.
  */
 public COMHResult AttachToActiveObject(GUID guid) {
  COMIUnknown unk=new COMIUnknown();

  COMHResult hr=unk.AttachToActiveObject(guid);

  if (!hr.success()) return hr;

  hr=unk.QueryInterface(this);
  unk.Release();
  if (!hr.success()) return hr;

  return new COMHResult(0L);
 }

 public COMHResult AttachToActiveObject(String prog_id) {
  GUID clsid=COMClassObject.CLSIDFromProgID(prog_id);

  if ((clsid == null) || (!clsid.isValid()))
   return new COMHResult(2147549183L);

  return AttachToActiveObject(clsid);
 }

 /**
  * dispid must have room for at least one entry; the id arrives at index 0.
  */
 public final COMHResult GetIDOfName(String name, int localeid, int dispid[]) {

  String[] names = new String[1];

  names[0]=name;

  return GetIDsOfNames(names, localeid, dispid);
 }

 /**
  * The native arguments are a null IID, an array of 4-byte pointers to the names as Unicode
  * buffers, the count, the locale and an output buffer of 4 bytes per name. For two names, nn is 8
  * bytes with pointers at offsets 0 and 4, and the ids are read back from offsets 0 and 4 into
  * dispid[0] and dispid[1]. dispid must be at least as long as name.
  */
 public final COMHResult GetIDsOfNames(String name[], int localeid, int dispid[]) {
  //Get the real method ptr from the object
  Coroutine co    = Coroutine.BuildCoroutineFromObjectPtr(ifPtr(), 5);

  GUID   iid_null = new GUID("{00000000-0000-0000-0000-000000000000}");

  co.addArg(iid_null.bytes(), iid_null.bytes().length);

  byte tempname[][] = new byte[name.length][];
  byte nn[] = new byte[4*name.length];
  int j;

  for (j=0; j < name.length; j++) {
    tempname[j] = Coroutine.UnicodeStringToByteArray(name[j]);
    ExternalObject eo=new ExternalObject(tempname[j], tempname[j].length);
    Coroutine.setDWORDAtOffset(nn, eo.getValue(), 4*j);
  }

  co.addArg(nn, nn.length);
  co.addArg(name.length);
  co.addArg(localeid);
  co.addArg(new byte[4*name.length], 4*name.length);

  // A failed native call yields the fixed failure code rather than a COM result.
  if (co.invoke() != 0)
   return lastResult = new COMHResult(2147549183L);

  // Reads back the output buffer added last; the method's own return value becomes the result.
  byte [] ids = co.parameterAt(5).valueAsByteArray(4*name.length);
  for (j=0; j < name.length; j++)
    dispid[j] = Coroutine.getDWORDAtOffset(ids, j*4);

  return lastResult = new COMHResult(co.answerAsInteger());
 }

 /**
  * Returns 0 when the native call cannot be made, otherwise the id it returns.
  */
 public static int GetSystemDefaultLocale() {
  Coroutine co = new Coroutine("KERNEL32", "GetSystemDefaultLCID");
  if (co.invoke() != 0) return 0;
  return co.answerAsInteger();
 }

 /**
  * typecnt receives the count in element 0, read from the 4-byte buffer passed as the only
  * argument.
  */
 public final COMHResult GetTypeInfoCount(int typecnt[]) {
  Coroutine co = Coroutine.BuildCoroutineFromObjectPtr(ifPtr(), 3);

  co.addArg(new byte[4], 4);
  if (co.invoke() != 0)
   return lastResult = new COMHResult(2147549183L);

  typecnt[0] = Coroutine.getDWORDAtOffset(co.parameterAt(1).valueAsByteArray(4),0);

  return lastResult = new COMHResult(co.answerAsInteger());
 }

 /**
  * Overrides the base IID so that QueryInterface in the attach methods asks for this interface.
  */
 public final String IID() {
  return "{00020400-0000-0000-C000-000000000046}";
 }

 public final COMHResult Invoke(int dispId, int localeId, int flags,
                                COMDispParams dParams, COMVariant retval) {
   return Invoke(dispId, localeId, flags, dParams, retval, null);
 }

 /**
  * Packs the dispatch id, a null IID, the locale, the flags, the parameter block, a 16-byte result
  * buffer, an exception record and a 4-byte argument-error slot. On success the 16 result bytes
  * are copied into retval, so retval must not be null then. On the exception status tested below,
  * the 32-byte record goes into err if one is given, and err then becomes lastIDispatchError;
  * otherwise it goes into the fresh internal record.
  */
 public final COMHResult Invoke(int dispId, int localeId, int flags,
                                COMDispParams dParams, COMVariant retval,
                                COMExcepInfo err) {
  Coroutine co = Coroutine.BuildCoroutineFromObjectPtr(ifPtr(), 6);

  co.addArg(dispId);

  GUID iid_null = new GUID("{00000000-0000-0000-0000-000000000000}");

  co.addArg(iid_null.bytes());
  co.addArg(localeId);
  co.addArg(flags);
  co.addArg(dParams.asCoroutineParameter());
  co.addArg(new byte[4*4]);

  lastIDispatchError = new COMExcepInfo();
  co.addArg(lastIDispatchError.asCoroutineParameter());

  byte []puArgErr = new byte[4];

  co.addArg(puArgErr, puArgErr.length);

  // rc is nonzero only when the native call cannot be made; that path returns the fixed failure
  // code and leaves lastResult unchanged.
  int rc=co.invoke();

  if (rc == 0) {

   int argErr = Coroutine.getDWORDAtOffset(co.parameterAt(8).valueAsByteArray(4), 0);

   lastResult = new COMHResult(co.answerAsInteger());

   if (lastResult.getValue() == 2147614729L) {
    if (err != null) {
     err.attachInfo(co.byteArrayFromParameterAt(7, 4*8)); //size of struct EXCEPINFO in bytes
     lastIDispatchError = err;
    } else
     lastIDispatchError.attachInfo(co.byteArrayFromParameterAt(7, 4*8));
   }

   if (lastResult.success())
    retval.setBody(co.byteArrayFromParameterAt(6,16));

   return lastResult;
  } else
   return new COMHResult(2147549183L);
 }

 /**
  * Resolves the name first. A lookup failure is returned as is, and Invoke is then never called.
  */
 public final COMHResult Invoke(String name, int localeId, int flags,
                                COMDispParams dParams,
                                COMVariant retval) {
  int dispId[] = new int[1];

  COMHResult hr = GetIDOfName(name, localeId, dispId);

  if (!hr.success()) return hr;

  return Invoke(dispId[0], localeId, flags, dParams, retval);
 }

 /**
  * Works like the form above but forwards err, so exception details land in the caller's object.
  */
 public final COMHResult Invoke(String name, int localeId, int flags,
                                COMDispParams dParams,
                                COMVariant retval,
                                COMExcepInfo err) {
  int dispId[] = new int[1];

  COMHResult hr = GetIDOfName(name, localeId, dispId);

  if (!hr.success()) return hr;

  return Invoke(dispId[0], localeId, flags, dParams, retval, err);
 }

 /**
  * Every failure collapses to null, so the status is available only through lastResult. An empty
  * parameter block is passed, and the value comes back in a fresh variant.
  */
 public COMVariant PropertyGet(String name) {
  COMVariant ret;
  COMHResult hr;
  int dispid[] = new int[1];
  hr=GetIDOfName(name, defaultLocale, dispid);
  if (!hr.success())
   return null;
  ret=new COMVariant(0);
  hr=Invoke(dispid[0], defaultLocale, DISPATCH_PROPERTYGET, new COMDispParams(), ret);
  if (!hr.success())
   return null;
  return ret;
 }

 /**
  * Passes param1 as the single index argument.
  */
 public COMVariant PropertyGet(String name, COMVariant param1) {
  COMVariant ret;
  COMHResult hr;

  String names[] = new String[1];
  int dispid[] = new int[1];

  names[0] = name;

  hr=GetIDsOfNames(names, defaultLocale, dispid);
  if (!hr.success())
   return null;
  ret=new COMVariant(0);
  COMDispParams dp = new COMDispParams();
  dp.addArg(param1);
  hr=Invoke(dispid[0], defaultLocale, DISPATCH_PROPERTYGET, dp, ret);
  if (!hr.success())
   return null;
  return ret;
 }

 /**
  * Works like the one-argument form, with param2 added after param1.
  */
 public COMVariant PropertyGet(String name, COMVariant param1, COMVariant param2) {
  COMVariant ret;
  COMHResult hr;

  String names[] = new String[1];
  int dispid[] = new int[1];

  names[0] = name;

  hr=GetIDsOfNames(names, defaultLocale, dispid);
  if (!hr.success())
   return null;
  ret=new COMVariant(0);
  COMDispParams dp = new COMDispParams();
  dp.addArg(param1);
  dp.addArg(param2);
  hr=Invoke(dispid[0], defaultLocale, DISPATCH_PROPERTYGET, dp, ret);
  if (!hr.success())
   return null;
  return ret;
 }

 /**
  * The value is tagged with DISPID_PROPERTYPUT as a named argument, as COM property puts require.
  * ret is only a scratch variant and is discarded.
  */
 public COMHResult PropertyPut(String name, COMVariant value) {
  COMHResult hr;
  int dispid[] = new int[1];
  hr = GetIDOfName(name, defaultLocale, dispid);
  if (!hr.success()) return hr;
  COMDispParams dp = new COMDispParams();
  dp.addArg(value, DISPID_PROPERTYPUT);
  COMVariant ret=new COMVariant(0);
  return Invoke(dispid[0], defaultLocale, DISPATCH_PROPERTYPUT, dp, ret);
 }

 public COMHResult PropertyPut(String name, COMVariant param1, COMVariant value) {
  COMHResult hr;
  int dispid[] = new int[1];
  hr = GetIDOfName(name, defaultLocale, dispid);
  if (!hr.success()) return hr;
  COMDispParams dp = new COMDispParams();
  // The value is added after the index argument, so it lands first in the reversed argument
  // list, where the DISPID_PROPERTYPUT name applies.
  dp.addArg(param1);
  dp.addArg(value, DISPID_PROPERTYPUT);
  COMVariant ret=new COMVariant(0);
  return Invoke(dispid[0], defaultLocale, DISPATCH_PROPERTYPUT, dp, ret);
 }

 /**
  * Identical to PropertyPut except for the DISPATCH_PROPERTYPUTREF flag.
  */
 public COMHResult PropertyPutRef(String name, COMVariant value) {
  COMHResult hr;
  int dispid[] = new int[1];
  hr = GetIDOfName(name, defaultLocale, dispid);
  if (!hr.success()) return hr;
  COMDispParams dp = new COMDispParams();
  dp.addArg(value, DISPID_PROPERTYPUT);
  COMVariant ret=new COMVariant(0);
  return Invoke(dispid[0], defaultLocale, DISPATCH_PROPERTYPUTREF, dp, ret);
 }

 /**
  * The index-argument form of PropertyPutRef, with the same argument order as PropertyPut.
  */
 public COMHResult PropertyPutRef(String name, COMVariant param1, COMVariant value) {
  COMHResult hr;
  int dispid[] = new int[1];
  hr = GetIDOfName(name, defaultLocale, dispid);
  if (!hr.success()) return hr;
  COMDispParams dp = new COMDispParams();
  dp.addArg(param1);
  dp.addArg(value, DISPID_PROPERTYPUT);
  COMVariant ret=new COMVariant(0);
  return Invoke(dispid[0], defaultLocale, DISPATCH_PROPERTYPUTREF, dp, ret);
 }

 public static void SetDefaultLocale(int lcid) {
  defaultLocale = lcid;
 }

 public COMExcepInfo lastIDispatchError() { return lastIDispatchError; }

 public COMHResult  lastResult() { return lastResult; }
}
