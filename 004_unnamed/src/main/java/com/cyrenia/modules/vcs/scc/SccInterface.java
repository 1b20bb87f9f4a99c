/*
 * Wraps a native source code control plugin, found through the Windows registry, and calls its
 * exported functions by name through Coroutine objects that are built one argument at a time. The
 * constructor finds the server path and stores the user name. initialize must run next, because it
 * obtains the context handle, provider name, capability bits and comment lengths that later calls
 * read. Each operation builds a Coroutine, pushes the context, a window handle and its own
 * arguments in the plugin's order, and passes it to checkInvoke, which stores the plugin's return
 * code in myLastError. Negative codes become SccException, while positive informational codes
 * mostly make a method return false. Byte buffers and myLastOptions carry state between
 * openProject, selectProject, showAdvancedOptions and the file operations.
 */
package com.cyrenia.modules.vcs.scc;

import com.pelririo.Coroutine;
import com.pelririo.ExternalObject;
import com.pelririo.Win32PlatformFunction;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.together.service.windowSystem.WindowSystemAccess;

import java.awt.Component;

/**
 * Holds one plugin session: the server path, the context handle from initialize, and the buffers
 * for the project, local and auxiliary paths and the user name. Methods read and replace these
 * fields without synchronization, so one instance serves one sequence of calls.
 */
public class SccInterface {
    /**
     * findServer opens this key under HKEY_LOCAL_MACHINE and reads the STR_PROVIDERREGKEY value
     * from it. That value names a second key, and the SCCServerPath value under that second key
     * gives the plugin path stored in myServer.
     */
    public static final String STR_SCC_PROVIDER_REG_LOCATION = "Software\\SourceCodeControlProvider";
    public static final String STR_PROVIDERREGKEY = "ProviderRegKey";
    public static final String STR_SCCPROVIDERPATH = "SCCServerPath";

    /** Maximum number of chars for the scc plugin name. */
    public static final int SCC_NAME_LEN               = 31;
    /** Maximum number of chars for the scc plugin auxiliary path label. */
    public static final int SCC_AUXLABEL_LEN           = 31;
    /** Maximum number of chars for the scc plugin user name. */
    public static final int SCC_USER_LEN               = 31;
    /** Maximum number of chars for the scc plugin project name. */
    public static final int SCC_PRJPATH_LEN            = 300;
		/**
		 * Status bits are combined with |, so a value from queryInfo such as 0x3 means CONTROLLED
		 * plus CHECKEDOUT. The literal below is an int, so this long holds -1, which equals an int
		 * status of -1 after widening.
		 */
		public static final long SCC_STATUS_INVALID       =  0xFFFFFFFF;
		public static final long SCC_STATUS_NOTCONTROLLED = 0x00000000;
		public static final long SCC_STATUS_CONTROLLED    = 0x00000001;
		public static final long SCC_STATUS_CHECKEDOUT    = 0x00000002;
		public static final long SCC_STATUS_OUTOTHER      = 0x00000004;
		public static final long SCC_STATUS_OUTEXCLUSIVE  = 0x00000008;
		public static final long SCC_STATUS_OUTMULTIPLE   = 0x00000010;
		public static final long SCC_STATUS_OUTOFDATE     = 0x00000020;
		public static final long SCC_STATUS_DELETED       = 0x00000040;
		public static final long SCC_STATUS_LOCKED        = 0x00000080;
		public static final long SCC_STATUS_MERGED        = 0x00000100;
		public static final long SCC_STATUS_SHARED        = 0x00000200;
		public static final long SCC_STATUS_PINNED        = 0x00000400;
		public static final long SCC_STATUS_MODIFIED      = 0x00000800;
		public static final long SCC_STATUS_OUTBYUSER     = 0x00001000;
/**
 * Capability bits are tested against mySccCaps with &, and a zero result makes the guarded method
 * throw before it calls the plugin. For example, caps of 0x9 allow remove and history but not
 * rename.
 */
public static final long SCC_CAP_REMOVE            = 0x0000001; 
public static final long SCC_CAP_RENAME            = 0x0000002; 
public static final long SCC_CAP_DIFF              = 0x0000004; 
public static final long SCC_CAP_HISTORY           = 0x0000008; 
public static final long SCC_CAP_PROPERTIES        = 0x0000010; 
public static final long SCC_CAP_RUNSCC            = 0x0000020; 
public static final long SCC_CAP_GETCOMMANDOPTIONS = 0x0000040; 
public static final long SCC_CAP_QUERYINFO         = 0x0000080; 
public static final long SCC_CAP_GETEVENTS         = 0x0000100; 
public static final long SCC_CAP_GETPROJPATH       = 0x0000200; 
public static final long SCC_CAP_ADDFROMSCC        = 0x0000400; 
public static final long SCC_CAP_COMMENTCHECKOUT   = 0x0000800; 
public static final long SCC_CAP_COMMENTCHECKIN    = 0x0001000; 
public static final long SCC_CAP_COMMENTADD        = 0x0002000; 
public static final long SCC_CAP_COMMENTREMOVE     = 0x0004000; 
public static final long SCC_CAP_TEXTOUT           = 0x0008000; 
public static final long SCC_CAP_ADD_STORELATEST   = 0x0200000; 
public static final long SCC_CAP_HISTORY_MULTFILE  = 0x0400000; 
public static final long SCC_CAP_IGNORECASE        = 0x0800000; 
public static final long SCC_CAP_IGNORESPACE       = 0x1000000; 
public static final long SCC_CAP_POPULATELIST      = 0x2000000; 
public static final long SCC_CAP_COMMENTPROJECT    = 0x4000000; 
public static final long SCC_CAP_REMOVE_KEEP       = 0x8000000; 
public static final long SCC_CAP_DIFFALWAYS        = 0x10000000; 
public static final long SCC_CAP_GET_NOUI          = 0x20000000 ;
/**
 * Flag values meant to be ORed into option arguments. SCC_KEEP_CHECKEDOUT is also the value
 * addFiles uses for its readOnly flag and checkInFiles uses for keepCheckout.
 */
public static final int SCC_OP_CREATEIFNEW  = 0x0001;
public static final int  SCC_OP_SILENTOPEN   = 0x0002;
public static final int  SCC_KEEP_CHECKEDOUT = 0x1000;
/**
 * user not required to specify a filetype
 */
public static final int  SCC_FILETYPE_AUTO   = 0x0000;
/**
 * text file
 */
public static final int  SCC_FILETYPE_TEXT   = 0x0001;
/** 
 * binary file
 */
 public static final int  SCC_FILETYPE_BINARY = 0x0002;
/**
 * addFiles ORs this with SCC_KEEP_CHECKEDOUT, so storeLatest and readOnly together give 0x1004.
 * Neither text nor binary bits are set, so the type part stays SCC_FILETYPE_AUTO.
 */
public static final int  SCC_ADD_STORELATEST = 0x0004;

/**
 * removeFiles picks KEEP (0) when keepLocal is true and DELETE (1) otherwise. checkInFiles also
 * uses KEEP as its zero value when the checkout is not kept.
 */
public static final int  SCC_REMOVE_KEEP   = 0x0000;
public static final int  SCC_REMOVE_DELETE = 0x0001;

/**
 * fileDiff builds its flags from these bits. For example, ignoreCase plus a contents-only quick
 * diff gives 0x2 | 0x10 = 0x12.
 */
public static final int  SCC_DIFF_IGNORECASE   = 0x0002;
public static final int  SCC_DIFF_IGNORESPACE  = 0x0004;
public static final int  SCC_DIFF_QD_CONTENTS  = 0x0010;
public static final int  SCC_DIFF_QD_CHECKSUM  = 0x0020;
public static final int  SCC_DIFF_QD_TIME      = 0x0040;

/**
 * Combines the three quick-diff bits, 0x10 | 0x20 | 0x40 = 0x70.
 */
public static final int SCC_DIFF_QUICK_DIFF =
    SCC_DIFF_QD_CONTENTS |
    SCC_DIFF_QD_CHECKSUM |
    SCC_DIFF_QD_TIME;

/**
 * getFiles sends these bits only when ignoreProject is true. RECURSIVE is added on top of ALL,
 * giving 0x3, and is never sent alone.
 */
public static final int  SCC_GET_ALL       = 0x0001;
public static final int  SCC_GET_RECURSIVE = 0x0002;

/**
 * Command numbers run from MIN to MAX, 0 to 10, and are distinct from the SCC_COMMAND_OPT_*
 * numbering below, where the same command can have another value.
 */
public static final int  SCC_COMMAND_GET          =  0;
public static final int  SCC_COMMAND_CHECKOUT     =  1;
public static final int  SCC_COMMAND_CHECKIN      =  2;
public static final int  SCC_COMMAND_UNCHECKOUT   =  3;
public static final int  SCC_COMMAND_ADD          =  4;
public static final int  SCC_COMMAND_REMOVE       =  5;
public static final int  SCC_COMMAND_DIFF         =  6;
public static final int  SCC_COMMAND_HISTORY      =  7;
public static final int  SCC_COMMAND_RENAME       =  8;
public static final int  SCC_COMMAND_PROPERTIES   =  9;
public static final int  SCC_COMMAND_OPTIONS      = 10;
public static final int  SCC_COMMAND_MIN          =  0;
public static final int  SCC_COMMAND_MAX          = 10;

public static final int  SCC_COMMAND_OPT_CHECKOUT   = 0;
public static final int  SCC_COMMAND_OPT_UNCHECKOUT = 1;
public static final int  SCC_COMMAND_OPT_CHECKIN    = 2;
public static final int  SCC_COMMAND_OPT_ADD        = 3;
public static final int  SCC_COMMAND_OPT_REMOVE     = 4;
public static final int  SCC_COMMAND_OPT_GET        = 5;
public static final int  SCC_COMMAND_OPT_DIFF       = 6;
public static final int  SCC_COMMAND_OPT_HISTORY    = 7;
public static final int  SCC_COMMAND_OPT_OPTIONS    = 8;
public static final int  SCC_COMMAND_OPT_MIN        = 0;
public static final int  SCC_COMMAND_OPT_MAX        = 8;

public static final int  SCC_OPT_EVENTQUEUE     = 1;
public static final int  SCC_OPT_USERDATA       = 2;
public static final int  SCC_OPT_HASCANCELMODE  = 3;
public static final int  SCC_OPT_NAMECHANGEPFN  = 4;

public static final int  SCC_OPT_EQ_DISABLE = 0;
public static final int  SCC_OPT_EQ_ENABLE  = 1;

public static final int  SCC_OPT_HCM_NO = 0;
public static final int  SCC_OPT_HCM_YES = 1;

public static final int  SCC_MSG_RTN_CANCEL = -1;
public static final int  SCC_MSG_RTN_OK     = 0;

public static final int SCC_MSG_INFO        = 1;
public static final int SCC_MSG_WARNING     = 2;
public static final int SCC_MSG_ERROR       = 3;
public static final int SCC_MSG_STATUS      = 4;
public static final int SCC_MSG_DOCANCEL    = 5;
public static final int SCC_MSG_STARTCANCEL = 6;
public static final int SCC_MSG_STOPCANCEL  = 7;

/**
 * Ordered from code +6 down to -28, which is 35 entries, so the entry for code c sits at index 6 -
 * c. errorStringFromCode relies on this order, so inserting or removing an entry shifts every
 * message.
 */
public static final String[] SCC_ERRORS = 
    {
    "SCC_I_FILEDIFFERS",        // 6
    "SCC_I_RELOADFILE",         // 5
    "SCC_I_FILENOTAFFECTED",    // 4
    "SCC_I_PROJECTCREATED",     // 3
    "SCC_I_OPERATIONCANCELED",  // 2
    "SCC_I_ADV_SUPPORT",        // 1
    "SCC_OK",                   // 0
    "SCC_E_INITIALIZEFAILED",   //-1
    "SCC_E_UNKNOWNPROJECT",     //-2
    "SCC_E_COULDNOTCREATEPROJECT",//-3
    "SCC_E_NOTCHECKEDOUT",      //-4
    "SCC_E_ALREADYCHECKEDOUT",  //-5
    "SCC_E_FILEISLOCKED",       //-6
    "SCC_E_FILEOUTEXCLUSIVE",   //-7
    "SCC_E_ACCESSFAILURE",      //-8
    "SCC_E_CHECKINCONFLICT",    //-9
    "SCC_E_FILEALREADYEXISTS",  //-10
    "SCC_E_FILENOTCONTROLLED",  //-11
    "SCC_E_FILEISCHECKEDOUT",   //-12
    "SCC_E_NOSPECIFIEDVERSION", //-13
    "SCC_E_OPNOTSUPPORTED",     //-14
    "SCC_E_NONSPECIFICERROR",   //-15
    "SCC_E_OPNOTPERFORMED",     //-16
    "SCC_E_TYPENOTSUPPORTED",   //-17
    "SCC_E_VERIFYMERGE",        //-18
    "SCC_E_FIXMERGE",           //-19
    "SCC_E_SHELLFAILURE",       //-20
    "SCC_E_INVALIDUSER",        //-21
    "SCC_E_PROJECTALREADYOPEN", //-22
    "SCC_E_PROJSYNTAXERR",      //-23
    "SCC_E_INVALIDFILEPATH",    //-24
    "SCC_E_PROJNOTOPEN",        //-25
    "SCC_E_NOTAUTHORIZED",      //-26
    "SCC_E_FILESYNTAXERR",      //-27
    "SCC_E_FILENOTEXIST"        //-28
    };  // SCC_ERRORS

/**
 * Each string is both the exported function name handed to the Coroutine constructor and the label
 * used in exception text, so a spelling change alters the native lookup as well as the messages.
 */
public static final String 
    SccInitialize       = "SccInitialize",
    SccUninitialize     = "SccUninitialize",
    SccOpenProject      = "SccOpenProject",
    SccCloseProject     = "SccCloseProject",
    SccGet              = "SccGet",
    SccCheckout         = "SccCheckout",
    SccUncheckout       = "SccUncheckout",
    SccCheckin          = "SccCheckin",
    SccAdd              = "SccAdd",
    SccRemove           = "SccRemove",
    SccRename           = "SccRename",
    SccDiff             = "SccDiff",
    SccHistory          = "SccHistory",
    SccProperties       = "SccProperties",
    SccRunScc           = "SccRunScc",
    SccGetCommandOptions= "SccGetCommandOptions",
    SccQueryInfo        = "SccQueryInfo",
    SccGetEvents        = "SccGetEvents",
    SccGetProjPath      = "SccGetProjPath",
    SccPopulateList     = "SccPopulateList",
    SccAddFromScc       = "SccAddFromScc",
    SccSetOption        = "SccSetOption",
    SccGetVersion       = "SccGetVersion";

/**
 * Limits the local project path buffer and the file buffer in getUpdatedFile, each with one extra
 * byte for the terminating zero.
 */
public static final int MAX_PATH = 1024;

/**
 * The isXxx methods compare myProvider to these with exact, case-sensitive equals. Two of the
 * strings satisfy the same check, isStarTeam.
 */
public static final String 
    SCC_PROVIDER_VSS        = "SourceSafe",
    SCC_PROVIDER_PVCS       = "PVCS",
    SCC_PROVIDER_ST_PRO     = "StarTeam Professional",
    SCC_PROVIDER_ST         = "StarTeam",
    SCC_PROVIDER_CC         = "ClearCase",
    SCC_PROVIDER_PERFORCE   = "Perforce",
    SCC_PROVIDER_MKS        = "MKS Source Integrity",
    SCC_PROVIDER_CONTINUUS  = "Continuus",
    SCC_PROVIDER_DIMENSIONS = "PVCS Dimensions";

/**
 * Spliced between the provider name and the function name in capability errors, as in provider + "
 * does not support " + "SccRename".
 */
public static final String DOESNT_SUPPORT = " does not support ";

/** Temporary buffer for the user name. */
public byte[] myUserName = new byte[SCC_NAME_LEN+1];
/** Temporary buffer for the scc plugin project name. */
public byte[] myProject = new byte[SCC_PRJPATH_LEN+1];
/** Temporary buffer for the scc plugin auxiliary path label. */
public byte[] myAuxPathLabel = new byte[SCC_AUXLABEL_LEN+1];
/** Temporary buffer for the scc plugin auxiliary path. */
public byte[] myAuxProjPath = new byte[SCC_PRJPATH_LEN+1];
/** Temporary buffer for the scc plugin local path. */
public byte[] myLocalProjPath = new byte[MAX_PATH+1];
/** Scc server path. */
public String myServer = null;
/** Scc provider name. */
public String myProvider = null;
/** Name of the opened project */
public String myOpenedProj = null;
/** Scc server context. */
public int myContext = 0;
/**
 * Single-element array that holds the options value returned by SccGetCommandOptions. Methods
 * called with verify true pass element 0 to the plugin, and closeProject and unInitialize reset it
 * to 0.
 */
public int[] myLastOptions;
/** Capabilities of the scc provider. */
public int mySccCaps = 0;

/**
 * Maximum checkout comment length reported by SccInitialize; it stays 0 until initialize succeeds.
 */
public int myChkOutCommLen = 0;

/**
 * Maximum check-in comment length reported by SccInitialize; it stays 0 until initialize succeeds.
 */
public int myCommentLen = 0;

/**
 * Status bits of the last file reported by getUpdatedFile; queryInfo and closeProject set it back
 * to 0.
 */
public int myLastStatus = 0;

/**
 * Count of pending events still waiting after getUpdatedFile; queryInfo and closeProject clear it.
 */
public int myRemainingEvents=0;

/**
 * Raw return code of the last call routed through checkInvoke, including 0 on success.
 * unInitialize calls invoke directly and leaves it unchanged.
 */
public int myLastError=0;

/**
 * Stored by the constructor; no method here reads it.
 */
public Component myComponent;

/**
 * Title suffix searched by getTogetherHwnd's second pass, used when no window title ends with the
 * application frame's title.
 */
public static String togetherName = "Together 4";

/** Locates the SCC server and sets the user name. */
public SccInterface(Component c,String userName) throws SccException {
	// Empties every buffer by zeroing its first byte, so reading any of them back as a string
	// gives an empty string before the plugin fills them.
	myLastOptions = new int[1];
	myLastOptions[0] = 0;
	myProject[0] = 0;
	myAuxPathLabel[0] = 0;
	myAuxProjPath[0] = 0;
	myLocalProjPath[0] = 0;
	myUserName[0] = 0;
    myComponent = c;
	// Loads the Coroutine class up front so a missing native bridge fails here with a clear
	// message rather than at the first plugin call.
	try {
	    Class.forName("com.pelririo.Coroutine");	
	} catch (ClassNotFoundException e) {    
		throw new SccException("Coroutine cannot be initialized");
	}
	// A null result, which findServer returns after a SecurityException, is turned into an
	// exception here, so a constructed instance always has a non-null myServer.
	myServer = findServer();
	if( myServer == null ) {
		throw new SccException("SCC server not found");
	}
	// The user name must fit SCC_NAME_LEN characters, or setUserName's copy throws an index
	// exception.
	setUserName(userName);
}

/**
 * Adds every file in fileList to the plugin with the same option bits, then returns true on code
 * 0, false on a positive informational code, and throws on a negative code.
 */
public boolean addFiles(String fileList[], String comment,
                        boolean storeLatest,boolean readOnly, boolean verify) throws SccException {
    // The plugin takes file names as an array of ints, so each name is wrapped in an
    // ExternalObject and its int value is placed at the matching index.
    int[] fileNames = new int[fileList.length];
    ExternalObject[] fileNamesStr = new ExternalObject[fileList.length];
    int[] fileTypes = new int[fileList.length];
    int add_options = (storeLatest?SCC_ADD_STORELATEST:0)
                      | (readOnly?SCC_KEEP_CHECKEDOUT:0);
    for (int i=0; i<fileList.length; i++) {
        fileNamesStr[i] = new ExternalObject(fileList[i]);
        fileNames[i]=fileNamesStr[i].getValue();
        fileTypes[i]=add_options;
    }

    int appWindow = getTogetherHwnd();
    Coroutine coroutine=new Coroutine(myServer,SccAdd);
    coroutine.addArg(myContext);
    coroutine.addArg(appWindow);
    coroutine.addArg(fileList.length);
    coroutine.addArg(fileNames);
    coroutine.addArg(comment);
    coroutine.addArg(fileTypes);
    // With verify set, the options saved by showAdvancedOptions are passed on; otherwise a null
    // argument tells the plugin to use no advanced options.
    if (verify)
        coroutine.addArg(myLastOptions[0]);
    else
        coroutine.addArgNull();
    switch (checkInvoke(coroutine, SccAdd)) {
        case 0: // ok
            return true;
        default:
            // Positive codes such as 2, operation canceled, are not errors, so the caller gets
            // false rather than an exception.
            if (myLastError > 0) // informational result
                return false;
            throw new SccException("Cannot add files. SccAdd returns \""+
                                    errorStringFromCode(myLastError)+"\"");
    }
}

/**
 * Here count works as an exclusive end index: start 2 and count 5 send entries 2, 3 and 4, and the
 * plugin is told there are 3 files.
 */
public boolean checkInFiles(String fileList[],int start,int count,
                            String comment,boolean keepCheckout,boolean verify)
                        throws SccException {
    int[] fileNames = new int[count-start];
    ExternalObject[] fileNamesStr = new ExternalObject[count-start];
    // The loop also stops at fileList.length, so a count past the end leaves the remaining int
    // slots at 0 while the length sent stays count - start.
    for (int i=start, j=0; i<fileList.length && i<count; i++, j++) {
        fileNamesStr[j] = new ExternalObject(fileList[i]);
        fileNames[j]=fileNamesStr[j].getValue();
    }
    // keepCheckout true sends 0x1000 so the files stay checked out after check-in; false sends 0.
    int keeping=(keepCheckout?SCC_KEEP_CHECKEDOUT:SCC_REMOVE_KEEP);
    int appWindow = getTogetherHwnd();
    Coroutine coroutine=new Coroutine(myServer,SccCheckin);
    coroutine.addArg(myContext);
    coroutine.addArg(appWindow);
    coroutine.addArg(count-start);
    coroutine.addArg(fileNames);
    coroutine.addArg(comment);
    coroutine.addArg(keeping);
    if (verify)
        coroutine.addArg(myLastOptions[0]);
    else
        coroutine.addArgNull();
    switch (checkInvoke(coroutine, SccCheckin)) {
        case 0: // ok
        return true;
        default:
            if (myLastError > 0) // informational result
                return false;
            throw new SccException("Cannot check files in. SccCheckin returns \""+
                                    errorStringFromCode(myLastError)+"\"");
    }

}

/**
 * Every plugin call goes through here. A non-zero invoke result means the native call itself
 * failed and becomes an SccException carrying the Coroutine's error text. Otherwise the plugin's
 * integer answer is stored in myLastError and returned, so callers can switch on it or read
 * getLastError later.
 */
private int checkInvoke(Coroutine coroutine, String coroutineName) throws SccException {
    if (coroutine.invoke() == 0) {
        myLastError = coroutine.answerAsInteger();
        return myLastError;
    } else
        throw new SccException(coroutineName + " failed: "+coroutine.lastError());
}

/**
 * Uses the same start and end-index convention as checkInFiles and sends no flags, so only the
 * comment and the optional saved options affect the checkout.
 */
public boolean checkOutFiles(String fileList[],int start,int count,String comment, boolean verify)
                             throws SccException {
    int[] fileNames = new int[count-start];
    ExternalObject[] fileNamesStr = new ExternalObject[count-start];
    for (int i=start, j=0; i<fileList.length && i<count; i++, j++) {
        fileNamesStr[j] = new ExternalObject(fileList[i]);
        fileNames[j]=fileNamesStr[j].getValue();
    }

    int appWindow = getTogetherHwnd();
    Coroutine coroutine = new Coroutine(myServer, SccCheckout);
    coroutine.addArg(myContext);
    coroutine.addArg(appWindow);
    coroutine.addArg(count-start);
    coroutine.addArg(fileNames);
    coroutine.addArg(comment);
    coroutine.addArg(0); // no flags
    if (verify)
        coroutine.addArg(myLastOptions[0]);
    else
        coroutine.addArgNull();
    switch (checkInvoke(coroutine, SccCheckout)) {
        case 0: // ok
            return true;
        default:
            if (myLastError > 0) // informational result
                return false;
            throw new SccException("Cannot check files out. SccCheckout returns \""+
                                    errorStringFromCode(myLastError)+"\"");
    }

}

/** Close the opened project.
 *  @throws SccException      If SccCloseProject fails.
 */
public void closeProject() throws SccException {
	// Closes the project for the current context. Only a return of 0 clears the project state, so
	// after a failed close the buffers and myOpenedProj still describe the old project.
	int errorCode;

	Coroutine coroutine = new Coroutine(myServer, SccCloseProject);
	coroutine.addArg(myContext);
	if((errorCode = checkInvoke(coroutine, SccCloseProject)) != 0) {
		throw new SccException("Cannot close the project. SccCloseProject returns \""
				+ errorStringFromCode(errorCode) + "\"");
	} else {
		// Clearing the buffers, the event counters and the saved options keeps stale values from
		// leaking into the next openProject or selectProject.
		myOpenedProj = null;
		myProject[0] = 0;
		myAuxPathLabel[0] = 0;
		myAuxProjPath[0] = 0;
		myLocalProjPath[0] = 0;
		myLastStatus = 0;
		myRemainingEvents = 0;
		myLastOptions[0] = 0;
	}
}

/** Translates an error code to the corresponding SCC_ERRORS value. */
public static String errorStringFromCode(final int error) {
	// Codes outside +6 to -28 would index past either end of SCC_ERRORS. In range, -4 maps to
	// index 6 - (-4) = 10, which is SCC_E_NOTCHECKEDOUT.
	if(error > 6 || error < -28) {
		return "unknown error code";
	}
	return SCC_ERRORS[6 - error];
}

/**
 * Shared by isFileDifferent and showFileDiff. Code 0 means no difference and returns false, code 6
 * (SCC_I_FILEDIFFERS) returns true, and every other code throws, including other positive
 * informational codes.
 */
private boolean fileDiff(String fileName,boolean ignoreCase, boolean ignoreSpace, boolean qdContents, boolean qdChecksum, boolean qdDate) throws SccException{
    int flags = (ignoreCase?SCC_DIFF_IGNORECASE:0)
                | (ignoreSpace?SCC_DIFF_IGNORESPACE:0)
                | (qdContents?SCC_DIFF_QD_CONTENTS:0)
                | (qdChecksum?SCC_DIFF_QD_CHECKSUM:0)
                | (qdDate?SCC_DIFF_QD_TIME:0);

    int appWindow = getTogetherHwnd();
    Coroutine coroutine=new Coroutine(myServer, SccDiff);
    coroutine.addArg(myContext);
    coroutine.addArg(appWindow);
    coroutine.addArg(fileName);
    coroutine.addArg(flags);
    // Unlike the multi-file operations, the diff always receives a null advanced-options argument,
    // so saved options never apply here.
    coroutine.addArgNull();              // no advanced options
    switch (checkInvoke(coroutine, SccDiff)) {
        case 0: // ok > no changes
            return false;
        case 6: // file different
            return true;
        default:
            throw new SccException("Cannot request file difference. SccDiff returns \""+
                                    errorStringFromCode(myLastError)+"\"");
    }
}

/** Searches the registry for the SCC server. */
private String findServer() throws SccException {
	// Performs the two-step registry lookup described at STR_SCC_PROVIDER_REG_LOCATION. Both
	// strings are converted from byte arrays with ANSIStringFromByteArray.
	String serverPath = null;
	String providerPath;
        int[] retDataType = new int [1];
	try {
        // One-element array that receives the opened key handle; the same array is reused for the
        // second key.
        int[] phkResult = new int[1];
		// Open the registry location contained in STR_SCC_PROVIDER_REG_LOCATION.
		if(Win32PlatformFunction.RegOpenKey(Win32PlatformFunction.HKEY_LOCAL_MACHINE,
				STR_SCC_PROVIDER_REG_LOCATION, Win32PlatformFunction.KEY_ACCESS_READ, phkResult) != 0) {
			throw new SccException("SCC server not found. Could not open the registry key: "+STR_SCC_PROVIDER_REG_LOCATION);
		}

        // retDataType receives the value's registry type but is never checked, so both values are
        // read as raw bytes.
        byte[] charProviderPath=Win32PlatformFunction.RegQueryValue(phkResult[0],
                                                    STR_PROVIDERREGKEY,retDataType);
        if (charProviderPath == null) {
            Win32PlatformFunction.RegCloseKey(phkResult[0]);
            throw new SccException("SCC server not found. Could not read the registry key value: "+STR_PROVIDERREGKEY);
        }
		// The first key is closed before its contents are used, and the failure path above also
		// closes it before throwing.
		Win32PlatformFunction.RegCloseKey(phkResult[0]);
		providerPath = Coroutine.ANSIStringFromByteArray(charProviderPath,0);

		// Open the registry location contained in providerPath.
		if(Win32PlatformFunction.RegOpenKey(Win32PlatformFunction.HKEY_LOCAL_MACHINE, providerPath,
				Win32PlatformFunction.KEY_ACCESS_READ, phkResult) != 0) {
			throw new SccException("SCC server not found. Could not find the registry key: "+providerPath);
		}
		// Retrieve the scc server path.
		byte[] charServerPath=Win32PlatformFunction.RegQueryValue(phkResult[0],
													STR_SCCPROVIDERPATH,retDataType);
        if (charServerPath == null) {
            Win32PlatformFunction.RegCloseKey(phkResult[0]);
            throw new SccException("SCC server not found. Could not read the registry key value: "+STR_SCCPROVIDERPATH);
        }
		serverPath = Coroutine.ANSIStringFromByteArray(charServerPath,0);
		Win32PlatformFunction.RegCloseKey(phkResult[0]);
	} catch(NoClassDefFoundError error) {
		throw new SccException("Coroutine classes not found");
	} catch(SecurityException error) {
		error.printStackTrace();
		return null;
	}
	return serverPath;
}

/** Returns the auxiliary path label currently used. */
public String getAuxPathLabel() {
	// Reads the label up to its first zero byte. After initialize this is the array returned for
	// parameter 5 of SccInitialize.
	return Coroutine.ANSIStringFromByteArray(myAuxPathLabel,0);
}

/** Returns the auxiliary project path currently used. */
public String getCurrAuxProjPath() {
	return Coroutine.ANSIStringFromByteArray(myAuxProjPath,0);
}

/** Returns the local project path currently used. */
public String getCurrLocalProjPath() {
	return Coroutine.ANSIStringFromByteArray(myLocalProjPath,0);
}

/**
 * Returns the project name buffer as last written by openProject, selectProject or the plugin; it
 * is empty after closeProject.
 */
public String getCurrProjProviderName() {
    return Coroutine.ANSIStringFromByteArray(myProject,0);
}

/**
 * Fetches every file in fileList with one SccGet call; the return handling matches addFiles.
 */
public boolean getFiles(String[] fileList,boolean ignoreProject,
                        boolean recursive,boolean verify) throws SccException {
        int[] fileNames = new int[fileList.length];
        ExternalObject[] fileNamesStr = new ExternalObject[fileList.length];
        for (int i=0;i<fileList.length; i++) {
            fileNamesStr[i] = new ExternalObject(fileList[i]);
            fileNames[i]=fileNamesStr[i].getValue();
        }
        // recursive only matters when ignoreProject is true. For example, both true give 0x1 | 0x2
        // = 3, ignoreProject alone gives 1, and ignoreProject false gives 0 whatever recursive is.
        int ignoreRecursive = (ignoreProject?(SCC_GET_ALL|(recursive?SCC_GET_RECURSIVE:0)):0);
        int appWindow = getTogetherHwnd();
        Coroutine coroutine=new Coroutine(myServer,SccGet);
        coroutine.addArg(myContext);
        coroutine.addArg(appWindow);
        coroutine.addArg(fileList.length);
        coroutine.addArg(fileNames);
        coroutine.addArg(ignoreRecursive);
        if (verify)
            coroutine.addArg(myLastOptions[0]);
        else
            coroutine.addArgNull();
        switch (checkInvoke(coroutine, SccGet)) {
            case 0: // ok
                return true;
            default:
                if (myLastError > 0) // informational result
                    return false;
                throw new SccException("Cannot get files. SccGet returns \""+
                                        errorStringFromCode(myLastError)+"\"");
        }
}

public int getLastError() {return myLastError;}

public int getMaxCheckOutCommentLen() {return myChkOutCommLen;}

public int getMaxCommentLen() {return myCommentLen;}

public String getOpenedProjName() {
    return myOpenedProj;
}

public int getProviderCapabilities() {
    return mySccCaps;
}

public String getProviderName() {
    return myProvider;
}

public int getRemainingUpdates() {
    return myRemainingEvents;
}

/** Returns the path of the selected server. */
public String getSccServer() {
	return myServer;
}

/**
 * Returns a native window handle for the plugin's dialogs, or 0. Setting the config property
 * vcs.scc.passHWND to anything other than true (case-insensitive) forces 0, and a missing config
 * manager or property keeps the search on.
 */
private int getTogetherHwnd() {
	IPropertiesRO config=IdeConfigManagerAccess.getConfigManager();
	if (config!=null && 
        !(new Boolean(config.getProperty("vcs.scc.passHWND","true"))).booleanValue())
		return 0;
    // The search is by title suffix: the first pass accepts a window whose title ends with the
    // application frame's title, and the second pass falls back to togetherName. The first match
    // in enumeration order wins.
    String appTitle=WindowSystemAccess.getWindowManager().getApplicationFrame().getTitle();
    int[] winList=Win32PlatformFunction.EnumerateWindows();
    if (winList!=null) {
        // first cycle
        for (int i=0; i<winList.length; i++) {
            String winName=Win32PlatformFunction.GetWindowText(winList[i]);
            if (winName.endsWith(appTitle)) {
                return winList[i];
        	}
        }
        // second cycle
        for (int i=0; i<winList.length; i++) {
            String winName=Win32PlatformFunction.GetWindowText(winList[i]);
            if (winName.endsWith(togetherName)) {
                return winList[i];
            }
        }

    }
    else
        return 0;
    return 0;
}

/** Returns the next updated file. */
public String getUpdatedFile() throws SccException {
	int errorCode;

	if((mySccCaps & SCC_CAP_GETEVENTS) == 0) {
		throw new SccException("Cannot get events. "+myProvider+DOESNT_SUPPORT+SccGetEvents);
	}
	byte[] file = new byte[MAX_PATH+1];
	int[] status = new int[1];
	int[] remaining = new int[1];
	Coroutine coroutine = new Coroutine(myServer, SccGetEvents);
	coroutine.addArg(myContext);
	coroutine.addArg(file);
	coroutine.addArg(status);
	coroutine.addArg(remaining);
	if((errorCode=checkInvoke(coroutine, SccGetEvents)) == 0) {
		myLastStatus = coroutine.intArrayFromParameterAt(2, 1)[0];
		myRemainingEvents = coroutine.intArrayFromParameterAt(3, 1)[0];
        return coroutine.ANSIStringFromParameterAt(1);
	} else
		throw new SccException("Cannot get events. SccGetEvents returns \""+
								errorStringFromCode(errorCode)+"\"");
}

public int getUpdatedFileStatus() {
    return myLastStatus;
}

public String getUserName() {
        return Coroutine.ANSIStringFromByteArray(myUserName,0);
}

/**
 * Sends no context, so it can run before initialize. The return is the plugin's raw integer answer
 * widened to long, and an informational or error code is returned the same way as a version
 * number.
 */
public long getVersion() throws SccException {
	if( myServer == null ) {
		throw new SccException("SCC server unknown");
	}
	Coroutine coroutine = new Coroutine(myServer, SccGetVersion);
	return checkInvoke(coroutine, SccGetVersion);
}

/** Initialize the current SCC provider. */
public void initialize() throws SccException {
	// Must succeed before any capability-guarded method, because mySccCaps stays 0 until then and
	// every such guard would throw.
	if( myServer == null ) {
		throw new SccException("SCC server unknown");
	}
	int errorCode;
	byte[] outString = new byte[SCC_AUXLABEL_LEN+1];
	int[] outInt1 = new int[1];
	int[] outInt2 = new int[1];
	int[] outInt3 = new int[1];
	int[] outInt4 = new int[1];
    // Zeroing the label first ensures that whatever the plugin leaves in it reads as an empty
    // string if it writes nothing.
    myAuxPathLabel[0]=0;

    int appWindow = getTogetherHwnd();
	Coroutine coroutine = new Coroutine(myServer, SccInitialize);
	coroutine.addArg(outInt1);    // context
	coroutine.addArg(appWindow); // application HWND
	coroutine.addArg("Together"); // name
	coroutine.addArg(outString);  // provider output string
	coroutine.addArg(outInt2);    // caps
	coroutine.addArg(myAuxPathLabel); // aux path label
	coroutine.addArg(outInt3);                    // checkout comment length
	coroutine.addArg(outInt4);                    // comment length
	if((errorCode=checkInvoke(coroutine, SccInitialize)) != 0) {
		throw new SccException("SCC Initialization failed: "+
                                SccInitialize+" returns \""+
                                errorStringFromCode(errorCode)+"\"" );
	} else { // ok
		// Results are read back by parameter position, matching the order of the addArg calls
		// above. Position 3 is the provider name, 4 the capability bits, and 6 and 7 the two
		// comment limits.
		myContext = coroutine.intArrayFromParameterAt(0, 1)[0];
		myProvider = coroutine.StringFromParameterAt(3);
		myAuxPathLabel = coroutine.byteArrayFromParameterAt(5, myAuxPathLabel.length);
		mySccCaps = coroutine.intArrayFromParameterAt(4, 1)[0];
		myChkOutCommLen = coroutine.intArrayFromParameterAt(6, 1)[0];
		myCommentLen = coroutine.intArrayFromParameterAt(7, 1)[0];
	}
}

/**
 * Asks the plugin whether command cmd has advanced options, passing a null options pointer so no
 * dialog state is exchanged. Return 1 (SCC_I_ADV_SUPPORT) gives true, -14 (SCC_E_OPNOTSUPPORTED)
 * gives false, any other negative code throws, and 0 or any other positive code gives false.
 */
public boolean isAdvancedSupport(int cmd) throws SccException {
    if ((mySccCaps & SCC_CAP_GETCOMMANDOPTIONS) == 0) {
        throw new SccException("Cannot request advanced options "+myProvider+DOESNT_SUPPORT+SccGetCommandOptions);
    } else { // ok
        int appWindow = getTogetherHwnd();
        Coroutine coroutine = new Coroutine(myServer, SccGetCommandOptions);
        coroutine.addArg(myContext);
        coroutine.addArg(appWindow);
        coroutine.addArg(cmd); // command type
        coroutine.addArgNull();
        int ret;
        if ((ret=checkInvoke(coroutine, SccGetCommandOptions)) < 0) {
            if (ret == -14) // option not supported by scc
                return false;
            throw new SccException("Cannot request advanced options. "+
                                    SccGetCommandOptions+" returns \""+
                                    errorStringFromCode(myLastError)+"\"");
        } else { // ok
            return (ret == 1);
        }
    }
}

/**
 * Like the other isXxx checks, this returns false until initialize has set myProvider.
 */
public boolean isClearCase() {
    return (myProvider != null && myProvider.equals(SCC_PROVIDER_CC));
}

public boolean isContinuus() {
    return (myProvider != null && myProvider.equals(SCC_PROVIDER_CONTINUUS));
}

/**
 * Maps its two flags onto quick-diff bits: with both false the plugin gets contents-only (0x10),
 * fullContents gives 0x20, quickChecksum gives 0x40, and both give 0x60. The ignore flags are ORed
 * in as usual.
 */
public boolean isFileDifferent(String fileName, boolean ignoreCase,
      boolean ignoreSpace, boolean fullContents, boolean quickChecksum) throws SccException {
  return fileDiff(fileName, ignoreCase, ignoreSpace, !(fullContents || quickChecksum), fullContents, quickChecksum);
}

public boolean isMKS() {
    return (myProvider != null && myProvider.equals(SCC_PROVIDER_MKS));
}

public boolean isPVCS() {
    return (myProvider != null && myProvider.equals(SCC_PROVIDER_PVCS));
}

public boolean isPVCSDimensions() {
    return (myProvider != null && myProvider.equals(SCC_PROVIDER_DIMENSIONS));
}

public boolean isPerforce() {
    return (myProvider != null && myProvider.equals(SCC_PROVIDER_PERFORCE));
}

public boolean isSourceSafe() {
    return (myProvider != null && myProvider.equals(SCC_PROVIDER_VSS));
}

public boolean isStarTeam() {
    return (myProvider != null && (myProvider.equals(SCC_PROVIDER_ST_PRO) ||
                                   myProvider.equals(SCC_PROVIDER_ST)));
}

/**
 * Copies the three strings into their zero-terminated buffers before the call, so each must fit
 * its buffer: 300 characters for project and aux path, 1024 for the local path. myOpenedProj is
 * set first and restored to its old value on any non-zero code, so a failed open leaves the
 * previous name in place while the buffers keep the new strings.
 */
public boolean openProject(String project,String localPath,String auxPath,
                           boolean verify,boolean verifyRecursive,int options)
                           throws SccException{
    if( myServer == null )
        throw new SccException("SCC server unknown");

    String oldOpenedProj=myOpenedProj;
    myOpenedProj=project;
    System.arraycopy(project.getBytes(),0,myProject,0,project.length());
    myProject[project.length()]=0;
    System.arraycopy(localPath.getBytes(),0,myLocalProjPath,0,localPath.length());
    myLocalProjPath[localPath.length()]=0;
    System.arraycopy(auxPath.getBytes(),0,myAuxProjPath,0,auxPath.length());
    myAuxProjPath[auxPath.length()]=0;

    // verify sets bit 1 and verifyRecursive sets bit 2, so both together send 3.
    int verifyRecursiveFlags=(verify?1:0)|(verifyRecursive?2:0);
    int appWindow = getTogetherHwnd();
    byte[] newProj=new byte[1];
    Coroutine coroutine=new Coroutine(myServer, SccOpenProject);
    coroutine.addArg(myContext);
    coroutine.addArg(appWindow); // application HWND
    coroutine.addArg(myUserName);
    coroutine.addArg(myProject);
    coroutine.addArg(myLocalProjPath);
    coroutine.addArg(myAuxProjPath);
    coroutine.addArg(newProj);
    coroutine.addArg(options);
    coroutine.addArg(verifyRecursiveFlags);
    switch (checkInvoke(coroutine, SccOpenProject)) {
        case 0: // ok
        // On success the four buffers are replaced by the arrays read back from the call at their
        // original lengths, so the getters show the values as they stand after the plugin returns.
        myUserName=coroutine.byteArrayFromParameterAt(2, myUserName.length);
        myProject=coroutine.byteArrayFromParameterAt(3, myProject.length);
        myLocalProjPath=coroutine.byteArrayFromParameterAt(4, myLocalProjPath.length);
        myAuxProjPath=coroutine.byteArrayFromParameterAt(5, myAuxProjPath.length);
        return true;
        default:
            myOpenedProj = oldOpenedProj;
            if (myLastError > 0) // informational result
                return false;
            throw new SccException("Cannot open project. SccOpenProject returns \""+
                                    errorStringFromCode(myLastError)+"\"");
    }
}

/**
 * Requires SCC_CAP_QUERYINFO. It returns one status word per file in fileList order, to be tested
 * with the SCC_STATUS_* bits, and any non-zero code throws, including informational ones.
 */
public int[] queryInfo(String[] fileList)
                       throws SccException{
    if ((mySccCaps & SCC_CAP_QUERYINFO) == 0) {
        throw new SccException("Cannot query files status. "+myProvider+DOESNT_SUPPORT+SccQueryInfo);
    }

    int[] fileNames = new int[fileList.length];
    ExternalObject[] fileNamesStr = new ExternalObject[fileList.length];
    for (int i=0;i<fileList.length; i++) {
        fileNamesStr[i] = new ExternalObject(fileList[i]);
        fileNames[i]=fileNamesStr[i].getValue();
    }
    int[] status = new int[fileList.length];

    Coroutine coroutine=new Coroutine(myServer,SccQueryInfo);
    coroutine.addArg(myContext);
    coroutine.addArg(fileList.length);
    coroutine.addArg(fileNames);
    coroutine.addArg(status);
    switch (checkInvoke(coroutine, SccQueryInfo)) {
        case 0: // ok
            int[] storedStatus=coroutine.intArrayFromParameterAt(3, status.length);
            // A fresh status query clears the event state, so getUpdatedFileStatus and
            // getRemainingUpdates read 0 until the next getUpdatedFile.
            myLastStatus=0;
            myRemainingEvents=0;
            return storedStatus;
        default:
            throw new SccException("Cannot query files status. SccQueryInfo returns \""+
                                    errorStringFromCode(myLastError)+"\"");
    }
}

/**
 * Requires SCC_CAP_REMOVE. keepLocal selects whether the working copies survive, and the return
 * handling matches addFiles.
 */
public boolean removeFiles(String[] fileList,String comment,boolean keepLocal,
                           boolean verify) throws SccException {
    if ((mySccCaps & SCC_CAP_REMOVE) == 0) {
        throw new SccException("Cannot remove files. "+myProvider+DOESNT_SUPPORT+SccRemove);
    }

    int[] fileNames = new int[fileList.length];
    ExternalObject[] fileNamesStr = new ExternalObject[fileList.length];
    for (int i=0;i<fileList.length; i++) {
        fileNamesStr[i] = new ExternalObject(fileList[i]);
        fileNames[i]=fileNamesStr[i].getValue();
    }

    int removeFlags=(keepLocal?SCC_REMOVE_KEEP:SCC_REMOVE_DELETE);
    int appWindow = getTogetherHwnd();
    Coroutine coroutine=new Coroutine(myServer, SccRemove);
    coroutine.addArg(myContext);
    coroutine.addArg(appWindow);
    coroutine.addArg(fileList.length);
    coroutine.addArg(fileNames);
    coroutine.addArg(comment);
    coroutine.addArg(removeFlags);
    if (verify)
        coroutine.addArg(myLastOptions[0]);
    else
        coroutine.addArgNull();
    switch (checkInvoke(coroutine, SccRemove)) {
        case 0: // ok
            return true;
        default:
            if (myLastError > 0) // informational result
                return false;
            throw new SccException("Cannot remove files. SccRemove returns \""+
                                    errorStringFromCode(myLastError)+"\"");
    }
}

/**
 * Requires SCC_CAP_RENAME. Any non-zero code throws, so an informational result is reported as a
 * failure here rather than as false.
 */
public boolean renameFile(String file,String newName)
                          throws SccException{
    if ((mySccCaps & SCC_CAP_RENAME) == 0) {
        throw new SccException("Cannot rename file. "+myProvider+DOESNT_SUPPORT+SccRename);
    }

    int appWindow = getTogetherHwnd();
    Coroutine coroutine=new Coroutine(myServer, SccRename);
    coroutine.addArg(myContext);
    coroutine.addArg(appWindow);
    coroutine.addArg(file);
    coroutine.addArg(newName);
    switch (checkInvoke(coroutine, SccRename)) {
        case 0: // ok
            return true;
        default:
            throw new SccException("Cannot rename file. SccRename returns \""+
                                    errorStringFromCode(myLastError)+"\"");
    }
}

/**
 * Requires SCC_CAP_GETPROJPATH and closes any opened project first, so a failing close aborts the
 * selection with its exception. The local path and project name are copied into their buffers
 * under the same length limits as openProject, and the auxiliary path is cleared for the plugin to
 * fill.
 */
public String selectProject(String localPath,String projectName,boolean locate)
                      throws SccException{
    if( (mySccCaps & SCC_CAP_GETPROJPATH) == 0 ) {
        throw new SccException("Cannot get project path. "+myProvider+DOESNT_SUPPORT+SccGetProjPath);
    }

    if (myOpenedProj!=null)
        closeProject();
    System.arraycopy(localPath.getBytes(),0,myLocalProjPath,0,localPath.length());
    myLocalProjPath[localPath.length()]=0;
    System.arraycopy(projectName.getBytes(),0,myProject,0,projectName.length());
    myProject[projectName.length()]=0;
    myAuxProjPath[0]=0;
    int[] options=new int[1];
    // The plugin receives its option as a one-element array: 1 when locate is true, 0 otherwise.
    options[0]=(locate?1:0);

    int appWindow = getTogetherHwnd();
    Coroutine coroutine=new Coroutine(myServer, SccGetProjPath);
    coroutine.addArg(myContext);
    coroutine.addArg(appWindow);
    coroutine.addArg(myUserName);
    coroutine.addArg(myProject);
    coroutine.addArg(myLocalProjPath);
    coroutine.addArg(myAuxProjPath); // auxiliary path
    coroutine.addArg(false);
    coroutine.addArg(options);

    switch (checkInvoke(coroutine, SccGetProjPath)) {
        case 0: // ok
            myUserName=coroutine.byteArrayFromParameterAt(2, myUserName.length);
            myProject=coroutine.byteArrayFromParameterAt(3, myProject.length);
            myLocalProjPath=coroutine.byteArrayFromParameterAt(4, myLocalProjPath.length);
            myAuxProjPath=coroutine.byteArrayFromParameterAt(5, myAuxProjPath.length);
            // Success returns the project name as rewritten by the plugin; a positive code returns
            // an empty string and leaves myOpenedProj null.
            return Coroutine.ANSIStringFromByteArray(myProject,0);
        default:
            if (myLastError > 0) // informational result, no project selected
                return "";
            throw new SccException("Cannot get project path. SccGetProjPath returns \""+
                                    errorStringFromCode(myLastError)+"\"");
    }
}

/**
 * Only a native invoke failure throws; the plugin's answer is just left in myLastError, so callers
 * must read getLastError to learn whether the option was accepted.
 */
public void setOption(int option,int value)
                      throws SccException{
    Coroutine coroutine=new Coroutine(myServer, SccSetOption);
    coroutine.addArg(myContext);
    coroutine.addArg(option);
    coroutine.addArg(value);
    checkInvoke(coroutine, SccSetOption);
}

/**
 * Copies the name's bytes into myUserName and writes a zero after them. More than SCC_NAME_LEN
 * characters throws an index exception, and a null name throws on getBytes.
 */
public void setUserName(String newUserName)
{
    System.arraycopy(newUserName.getBytes(),0,myUserName,0,newUserName.length());
    myUserName[newUserName.length()]=0;
}

/**
 * Lets the plugin edit the saved options for command cmd, passing myLastOptions by reference and
 * keeping the array it returns. With initial true the options start from 0; otherwise the previous
 * value is offered for editing. A following add, check-in, checkout, get, remove, history or
 * uncheckout call with verify true then sends the result.
 */
public boolean showAdvancedOptions(int cmd, boolean initial)
                         throws SccException{
    if ((mySccCaps & SCC_CAP_GETCOMMANDOPTIONS) == 0) {
        throw new SccException("Cannot show advanced options. "+
                                myProvider+DOESNT_SUPPORT+SccGetCommandOptions);
    } else {
        int appWindow = getTogetherHwnd();
        Coroutine coroutine = new Coroutine(myServer, SccGetCommandOptions);
        coroutine.addArg(myContext);
        coroutine.addArg(appWindow);
        coroutine.addArg(cmd); // command type
        if (initial) {
            myLastOptions=new int[1];
            myLastOptions[0]=0;
        }
        coroutine.addArg(myLastOptions);
        switch (checkInvoke(coroutine, SccGetCommandOptions)) {
            case 0: // ok
            myLastOptions=coroutine.intArrayFromParameterAt(3, 1);
            return true;
            default:
                if (myLastError > 0) // informational result
                    return false;
                throw new SccException("Cannot show advanced options. "+
                                        SccGetCommandOptions+" returns \""+
                                        errorStringFromCode(myLastError)+"\"");
        }
    }
}

/**
 * Sends no quick-diff bits, so with both flags false the plugin gets flags 0, and with both true
 * it gets 0x2 | 0x4 = 0x6.
 */
public boolean showFileDiff(String fileName,boolean ignoreCase, boolean ignoreSpace) throws SccException{
    return fileDiff(fileName, ignoreCase, ignoreSpace, false, false, false);
}

/**
 * Requires SCC_CAP_HISTORY and wraps the single file as a one-element list. Only negative codes
 * throw, so informational results still return true.
 */
public boolean showFileHistory(String fileName,boolean verify)
                               throws SccException{
    if ((mySccCaps & SCC_CAP_HISTORY) == 0) {
        throw new SccException("Cannot show history. "+myProvider+DOESNT_SUPPORT+SccHistory);
    }

    int[] fileNames = new int[1];
    ExternalObject[] fileNamesStr = new ExternalObject[1];
    fileNamesStr[0] = new ExternalObject(fileName);
    fileNames[0]=fileNamesStr[0].getValue();

    int appWindow = getTogetherHwnd();
    Coroutine coroutine=new Coroutine(myServer, SccHistory);
    coroutine.addArg(myContext);
    coroutine.addArg(appWindow);
    coroutine.addArg(1);
    coroutine.addArg(fileNames);
    coroutine.addArgNull(); // project, not used
    if (verify)
      coroutine.addArg(myLastOptions[0]);
    else
      coroutine.addArgNull();
    if (checkInvoke(coroutine, SccHistory) < 0) {
      throw new SccException("Cannot show history. SccHistory returns \""+
                                    errorStringFromCode(myLastError)+"\"");
    }
    return true;
}

/**
 * Never throws once the capability check passes: both a native invoke failure and any non-zero
 * code yield false.
 */
public boolean showFileProperties(String fileName)
                                  throws SccException{
    if ((mySccCaps & SCC_CAP_PROPERTIES) == 0) {
        throw new SccException("Cannot show file properties. "+
                               myProvider+DOESNT_SUPPORT+SccProperties);
    }

    int appWindow = getTogetherHwnd();
    Coroutine coroutine=new Coroutine(myServer, SccProperties);
    coroutine.addArg(myContext);
    coroutine.addArg(appWindow);
    coroutine.addArg(fileName);
    try {
        if (checkInvoke(coroutine, SccProperties)==0)
            return true;
        else
            return false;
    }
    catch (SccException se) {
        return false;
    }
}

/**
 * Same start and exclusive end-index convention as checkInFiles, with a null comment argument.
 */
public boolean unCheckOutFiles(String[] fileList,int start,int count,boolean verify)
                               throws SccException{
    int[] fileNames = new int[count-start];
    ExternalObject[] fileNamesStr = new ExternalObject[count-start];
    for (int i=start, j=0; i<fileList.length && i<count; i++, j++) {
        fileNamesStr[j] = new ExternalObject(fileList[i]);
        fileNames[j]=fileNamesStr[j].getValue();
    }

    int appWindow = getTogetherHwnd();
    Coroutine coroutine=new Coroutine(myServer, SccUncheckout);
    coroutine.addArg(myContext);
    coroutine.addArg(appWindow);
    coroutine.addArg(count-start);
    coroutine.addArg(fileNames);
    coroutine.addArgNull(); // comment, not used
    if (verify)
      coroutine.addArg(myLastOptions[0]);
    else
      coroutine.addArgNull();
    switch (checkInvoke(coroutine, SccUncheckout)) {
        case 0: // ok
            return true;
        default:
            if (myLastError > 0) // informational result
                return false;
            throw new SccException("Cannot undo check out files. SccUncheckout returns \""+
                                    errorStringFromCode(myLastError)+"\"");
    }
}

/**
 * Whole-list form of the method above. Here the comment slot receives the integer 0 rather than a
 * null argument.
 */
public boolean unCheckOutFiles(String[] fileList,boolean verify)
                               throws SccException{
    int[] fileNames = new int[fileList.length];
    ExternalObject[] fileNamesStr = new ExternalObject[fileList.length];
    for (int i=0;i<fileList.length; i++) {
        fileNamesStr[i] = new ExternalObject(fileList[i]);
        fileNames[i]=fileNamesStr[i].getValue();
    }

    int appWindow = getTogetherHwnd();
    Coroutine coroutine=new Coroutine(myServer, SccUncheckout);
    coroutine.addArg(myContext);
    coroutine.addArg(appWindow);
    coroutine.addArg(fileList.length);
    coroutine.addArg(fileNames);
    coroutine.addArg(0); // comment, not used
    if (verify)
      coroutine.addArg(myLastOptions[0]);
    else
      coroutine.addArgNull();
    switch (checkInvoke(coroutine, SccUncheckout)) {
        case 0: // ok
            return true;
        default:
            if (myLastError > 0) // informational result
                return false;
            throw new SccException("Cannot undo checkout. SccUncheckout returns \""+
                                errorStringFromCode(myLastError)+"\"");
    }
}

/** Uninitialize the current SCC provider. */
public void unInitialize() throws SccException {
	// Calls invoke directly, so both the native result and the plugin's answer are ignored, and
	// the local state is reset even if the plugin failed.
	if( myServer == null ) {
		throw new SccException("SCC server unknown");
	}

	Coroutine coroutine = new Coroutine(myServer, SccUninitialize);
	coroutine.addArg(myContext);
	coroutine.invoke();
	// Clears the context, project buffers, user name and saved options, but keeps myServer,
	// myProvider and mySccCaps. Capability checks therefore still pass until initialize runs again
	// and replaces them.
	myContext = 0;
	myOpenedProj = null;
	myProject[0] = 0;
	myAuxPathLabel[0] = 0;
	myAuxProjPath[0] = 0;
	myLocalProjPath[0] = 0;
	myUserName[0] = 0;
	myLastOptions[0] = 0;

}
}
