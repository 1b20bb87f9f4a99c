package com.pelririo;

import java.util.Vector;

/**
 * Java side of a DDE link whose work is done by native JDDE entry points; one instance holds one
 * native object in ddeobj, used as either client or server.
 */
public class Jddeml 
{
	/**
	 * XTYP_REQUEST, XTYP_EXECUTE and XTYP_POKE are passed as the Type argument of DDEMLTransact.
	 */
	public static final int XTYP_REQUEST = 3;
	public static final int XTYP_EXECUTE = 2;
	public static final int XTYP_POKE = 1;
	public static final int XTYP_ADVSTART = 4;
	public static final int XTYP_ADVSTOP = 5;
	public static final int XTYP_ADVREQ = 6;
	public static final int XTYP_ADVDATA = 7;
	public static final int XTYP_CONNECT_CONFIRM = 10;
	public static final int XTYP_DISCONNECT = 11;
	public static final int CF_TEXT = 1;

	protected int		transactionType;
	protected int			uFmt;
	protected String		item;
	protected String		topic;
	protected byte[]		data;
	protected int			dataSize;
	protected int			hconv;
	protected String		ServiceName;
	protected String		TopicName;
	/**
	 * Handle set by ddeConnect, ddeStartAdv or ddeStartService; 0 means none, and the guarded
	 * client methods return false while it is 0.
	 */
	protected int			ddeobj;
	Vector	allowAdv;

/**
	Default constructor
*/
	public Jddeml()
	{
		// Defaults used by ddeStartService unless replaced through ddeServiceName and
		// ddeTopicName.
		ServiceName = new String("Java");
		TopicName = new String("Coffee");
		ddeobj = 0;
		allowAdv = new Vector(10);
	}

/**
	Constructor
	@param ServiceName Pass a service string
	@param TopicName Pass a topic string
*/
	public Jddeml(String ServiceName, String TopicName)
	{
		this.ServiceName = ServiceName;
		this.TopicName = TopicName;
		ddeobj = 0;
		allowAdv = new Vector(10);
	}

/**
	Returns actual data as byte array
	@return byte array
*/
	public byte[] Data()
	{
		return data;
	}

/**
	Returns the format requested by DDE application
	@return Integer format
*/
	public int DataFormatRequested()
	{
		return uFmt;
	}

/**
	Returns size of data
	@return Size of data
*/
	public int DataSize()
	{
		return dataSize;
	}

/**
	Returns transaction item
	@return String item
*/
	public String Item()
	{
		return item;
	}

/**
	Returns transaction topic
	@return String 
*/
	public String Topic()
	{
		return topic;
	}

/**
	Returns transaction type
	@return Transaction type
*/
	public int TransactionType()
	{
		return transactionType;
	}

/**
	Answers the currently requested advise item with a string.
	@param Data string to send, or null
	@return DDE Status
*/
	public int ddeAnswerRequestedItem(String Data)
	{
		Coroutine Dde = new Coroutine("JDDE", "DDEMLProcessAdvRequest");
		
		Dde.addArg(ddeobj);

		// A null string is sent as a 0 argument.
		if(Data == null)
			Dde.addArg(0);
		else
			Dde.addArg(Data);

		Dde.addArg(1);
		Dde.invoke();
		int r = Dde.answerAsInteger();
		Dde.freeArg();
		return r;
	}

/**
	Answers the currently requested advise item with a byte array.
	@param Data byte array
	@param offset beginning of array
	@param length to send
	@return DDE Status
*/
	public int ddeAnswerRequestedItem(byte[] Data, int offset, int length)
	{
		Coroutine Dde = new Coroutine("JDDE", "DDEMLProcessAdvRequestEx");
		
		Dde.addArg(ddeobj);

		if(Data == null)
			{
				Dde.addArg(0);
				Dde.addArg(0);
			}
		else
			{
				Dde.addArg(java.util.Arrays.copyOfRange(Data, offset, offset + length));
				Dde.addArg(length);
			}

		Dde.invoke();
		int r = Dde.answerAsInteger();
		Dde.freeArg();
		return r;
	}

/**
	Run as client. Connects to a DDE server. Return true if connection 
	established.
	@param Service server name
	@param Topic server topic
	@return true if connected
*/
	public boolean ddeConnect(String Service, String Topic)
	{
		// Connecting reuses the advise-loop entry with a null item and a 0 flag, so no item advise
		// is set up here.
		Coroutine Dde = new Coroutine("JDDE", "DDEMLStartAdvLoop");

		Dde.addArg(Service);
		Dde.addArg(Topic);
		Dde.addArgNull();	
		Dde.addArg(0);
		Dde.invoke();
		// Overwrites any earlier ddeobj; 0 means the connection failed.
		ddeobj = Dde.answerAsInteger();
		Dde.freeArg();
		
		if(ddeobj == 0)
			return false;

		return true;
	}

/**
	Returns a DDEMLconversation handle
	@return conversation handle
*/
	public int ddeConvHandle()
	{
		return hconv;
	}

/**
	Disconnect from server. Set the ddeobj to 0.
	@return true if disconnected
*/
	public boolean ddeDisconnect()
	{
		if(ddeobj == 0)
			return false;

		Coroutine Dde = new Coroutine("JDDE", "DDEMLClientDisconnect");

		Dde.addArg(ddeobj);

		if(Dde.invoke() != 0)
			return false;

		boolean b = Dde.answerAsBoolean();
		// ddeobj is cleared only on success, so a failed disconnect leaves the link usable.
		if(b == true)
			ddeobj = 0;

		return b;
	}

/**
	Disconnect from the client. Return true if disconnected
	@return true if disconnected
*/
	public boolean ddeDisconnect(int hconv)
	{
		Coroutine Dde = new Coroutine("JDDE", "DDEMLDisconnectClient");
		// The parameter hconv shadows the field, so the caller's conversation is sent, not the one
		// last read by ddeWait.
		Dde.addArg(this.ddeobj);
		Dde.addArg(hconv);

		if(Dde.invoke() != 0)
			return false;

		return Dde.answerAsBoolean();
	}

/**
	Send an asynch execute request to server if connected. Do not need to 
	release the command string to the heap. The execute method do it itself. 
	@param Command DDE command
	@param Timeout Timout to stop retry
	@return true if sent
*/
	public boolean ddeExecute(String Command, int Timeout)
	{
		if(ddeobj == 0)
			return false;

		Coroutine Dde = new Coroutine("JDDE", "DDEMLClientExecute");
		Dde.addArg(ddeobj);
		Dde.addArg(Command);
		Dde.addArg(Timeout);
		Dde.invoke();
		boolean r = Dde.answerAsBoolean();
		Dde.freeArg();
		return r;
	}

/**
	Send an asynch execute request to server. This command is sent without
	the client request first
	@param Service Server name
	@param Topic Work topic
	@param Command Command string
	@param	Timeout Retry timeout
	@return status
*/
	public int ddeExecute(String Service, String Topic, String Command, int Timeout)
	{
		// The deprecated getBytes keeps only the low 8 bits of each char; "ab" becomes {'a','b',0}
		// and 3 bytes are sent.
		int l = Command.length();
		byte[] r = new byte[l +1];
		Command.getBytes(0, l, r, 0);
		r[l] = 0;	
		// A single space stands in as the item for an execute transaction.
		return ddeTransact(Service, Topic, new String(" "), r, l+1, Jddeml.XTYP_EXECUTE, Timeout);
	}

/**
	Free the datas transferred by the asynchronous method
	*/
	private boolean ddeFreeMem(int address)
	{
		Coroutine Dde = new Coroutine("JDDE", "DDEMLFree");

		Dde.addArg(address);
		
		return Dde.invoke() == 0?true:false;
	}

/**
	Returns the name of the clipboard format
*/
	public static String ddeGetClipboardFormatName(int fmt)
	{
		Coroutine Dde = new Coroutine("USER32", "GetClipboardFormatNameA");
		Dde.addArg(fmt);
		// The 256-byte buffer is given a limit of 255, leaving room for the terminator.
		Dde.addArg(new byte[256]);
		Dde.addArg(255);
		if(Dde.invoke() != 0)
			return null;

		// A 0 answer means the format has no registered name.
		if(Dde.answerAsInteger() == 0)
			return null;

		// The name is read back from argument 1, the buffer.
		return Dde.StringFromParameterAt(1);
	}

/**
	Returns the last DDE error
	@return Error code
*/
	public int ddeLastError()
	{
		Coroutine Dde = new Coroutine("JDDE", "DDEMLGetLastError");
		Dde.addArg(ddeobj);
		Dde.invoke();
		return Dde.answerAsInteger();
	}

/**
	Send an asynch poke request to server if connected. Do not need to
	release the command string to the heap.
	@param Item Data item to poke as a string
	@param Data Data to poke as a string
	@param Format Clipboard format
	@return true if the request has been sent to server
*/
	public boolean ddePoke(String Item, String Data, int Format)
	{
		if(ddeobj == 0)
			return false;

		Coroutine Dde = new Coroutine("JDDE", "DDEMLClientPoke");
		Dde.addArg(ddeobj);
		Dde.addArg(Item);
		// The string is sent with a terminating NUL, so "42" goes out as 3 bytes.
		Dde.addArg(Data + "\0");
		Dde.addArg(Data.length() + 1);
		Dde.addArg(Format);
		if(Dde.invoke() != 0)
			return false;

		boolean b = Dde.answerAsBoolean();
		Dde.freeArg();
		return b;
	}

/**
	Sends an item in an asynchronous transaction
	@return DDE status
*/
	public int ddePoke(String Service, String Topic, String Item, byte[] Data, int DataSize, int Timeout)
	{
		return ddeTransact(Service, Topic, Item, Data, DataSize, XTYP_POKE, Timeout);
	}

/**
	Send an asynch poke request to server if connected. Do not need to
	release the command string to the heap.
	@param Item Data item to poke as a string
	@param Data Data to poke as a byte array
	@param Size Data array size
	@param Format Clipboard format
	@return true if the request has been sent to server
*/
	public boolean ddePoke(String Item, byte[] Data, int Size, int Format)
	{
		if(ddeobj == 0)
			return false;

		Coroutine Dde = new Coroutine("JDDE", "DDEMLClientPoke");
		Dde.addArg(ddeobj);
		Dde.addArg(Item);
		Dde.addArg(Data);
		Dde.addArg(Size);
		Dde.addArg(Format);
		if(Dde.invoke() != 0)
			return false;

		boolean b = Dde.answerAsBoolean();
		Dde.freeArg();
		return b;
	}

/**
	Posts a string advise as null-terminated CF_TEXT data
	@return Jddeml status
*/
	public int ddePostAdvise(String Topic, String Item, String szData)
	{
		// Builds a NUL-terminated copy; "42" becomes {'4','2',0} with size 3, posted as CF_TEXT.
		byte[] enc = szData.getBytes();
		byte[] Data = new byte[enc.length + 1];
		System.arraycopy(enc, 0, Data, 0, enc.length);
		Data[enc.length] = 0;
		return ddePostAdvise(Topic, Item, Data, enc.length + 1, Jddeml.CF_TEXT);
	}

/**
	When the data on a conversation is changed, PostAdvise sends a
	notification about the topic and item
	@return Jddeml status
*/
	public int ddePostAdvise(String Topic, String Item, byte[] Data, int size, int format)
	{
		Coroutine Dde = new Coroutine("JDDE", "DDEMLPostAdvise");
		Dde.addArg(ddeobj);
		Dde.addArg(Topic);
		Dde.addArg(Item);
		Dde.addArg(Data);
		Dde.addArg(size);
		Dde.addArg(format);
		Dde.invoke();

		int r = Dde.answerAsInteger();
		Dde.freeArg();
		return r;
	}

/**
	Sends an asynchronous  request transaction. The clipboard format is 
	supposed to be CF_TEXT (1). The response you get is a status code 
	showing how the transaction was conducted. Do not need to release 
	the command string to the heap.
*/
	public int ddeProcessRequest(String Item, int Timeout)
	{
		Coroutine Dde = new Coroutine("JDDE", "DDEMLProcessRequest");
		Dde.addArg(ddeobj);
		if(Item == null)
			Dde.addArg(0);
		else
			Dde.addArg(Item);

		Dde.addArg(CF_TEXT);
		Dde.addArg(Timeout);
		Dde.invoke();
		int r = Dde.answerAsInteger();
		Dde.freeArg();
		return r;
	}

/**
	Sends an asynchronous request transaction with the given clipboard
	format. The response you get is a status code showing how the
	transaction was conducted. Do not need to release the command
	string to the heap.
*/
	public int ddeProcessRequest(byte[] ItemName, int ItemSize, int Format, int Timeout)
	{
		Coroutine Dde = new Coroutine("JDDE", "DDEMLProcessRequestEx");
		Dde.addArg(ddeobj);
		// A null name is sent as two 0 arguments, pointer and size.
		if(ItemName == null)
			{
				Dde.addArg(0);
				Dde.addArg(0);
			}
		else
			{
				Dde.addArg(ItemName);
				Dde.addArg(ItemSize);
			}

		Dde.addArg(Format);
		Dde.addArg(Timeout);
		Dde.invoke();
		int r = Dde.answerAsInteger();
		Dde.freeArg();
		return r;
	}

/**
	Returns a clipboard handle format registered
	@param Format to register
	@return Handle
*/
	public static int ddeRegisterClipboardFormat(String Format)
	{
		Coroutine Dde = new Coroutine("USER32", "RegisterClipboardFormatA");
		Dde.addArg(Format);
		Dde.invoke();
		return Dde.answerAsInteger();
	}

/**
	Gets an item as a byte array
	@return true if transaction succeed, false if error
	@param Item DDE item as string
	@param Format Format to retrieve
*/
	public boolean ddeRequest(String Item, int Format)
	{
		if(ddeobj == 0)
			return false;

		Coroutine Dde = new Coroutine("JDDE", "DDEMLClientRequest");
		Dde.addArg(ddeobj);
		Dde.addArg(Item);
		Dde.addArg(Format);
		// Two 4-byte out buffers, arguments 3 and 4, receive the native data pointer and its size.
		Dde.addArg(new byte[4]);
		Dde.addArg(new byte[4]);
		if(Dde.invoke() != 0)
			return false;

		int size = Dde.intFromParameterAt(4);
		// data is cleared before the size check, so a failed request leaves data null and dataSize
		// -1.
		data = null;
		dataSize = size;
		if(size == -1)
			return false;

		if(size > 0)
			{
				int pt = Dde.intFromParameterAt(3);
				// The bytes are copied first, then the native block is freed with ddeFreeMem.
				data = Coroutine.byteArrayFromPtr(pt, size);
				ddeFreeMem(pt);
			}

		Dde.freeArg();
		return true;
	}

/**
	Requests an item in an asynchronous transaction
*/
	public int ddeRequest(String Service, String Topic, String Item, int Timeout)
	{
		Coroutine Dde = new Coroutine("JDDE", "DDEMLTransact");
		Dde.addArg(Service);
		Dde.addArg(Topic);
		Dde.addArg(Item);
		Dde.addArg(0);
		Dde.addArg(0);
		Dde.addArg(Jddeml.XTYP_REQUEST);
		Dde.addArg(Timeout);
		// Arguments count from 0, so these out buffers are arguments 7 (status) and 8 (size).
		Dde.addArg(new byte[4], 4);
		Dde.addArg(new byte[4], 4);
		if(Dde.invoke() != 0)
			return -1;

		int status = Dde.intFromParameterAt(7);
		// On a nonzero status, data and dataSize keep their previous values.
		if(status != 0)
			return status;

		int size = Dde.intFromParameterAt(8);
		if(size == 0)
			data = null;
		else
			{
				data = Dde.answerAsBytes(size);
				// The answer is the address of the native block; it is freed after its bytes are
				// copied.
				ddeFreeMem(Dde.answerAsInteger());
			}

		Dde.freeArg();

		dataSize = size;
		return 0;
	}

/**
	Sets the service name used when starting the service
*/
	public void ddeServiceName(String Name)
	{
		ServiceName = Name;
	}

/**
	Connect and start an advise loop to the DDE Server.
*/
	public boolean ddeStartAdv(String Service, String Topic, String Item, boolean DeferUpdates)
	{
		Coroutine Dde = new Coroutine("JDDE", "DDEMLStartAdvLoop");

		Dde.addArg(Service);
		Dde.addArg(Topic);
		Dde.addArg(Item);
		Dde.addArg(DeferUpdates);
		Dde.invoke();
		ddeobj = Dde.answerAsInteger();
		if(ddeobj == 0)
			return false;

		return true;
	}

/**
	Starts an advise on an item if connected. Returns true if advise success.
	@param convSzItem data advise the item as a string
	@param DeferUpdates defer the data updates
	@return true if request is executed
*/
	public boolean ddeStartAdviseOnItem(String convSzItem, boolean DeferUpdates)
	{
		if(ddeobj == 0)
			return false;

		Coroutine Dde = new Coroutine("JDDE", "DDEMLStartAdviseItem");
		Dde.addArg(ddeobj);
		Dde.addArg(convSzItem);
		Dde.addArg(DeferUpdates);
		if(Dde.invoke() != 0)
			return false;

		boolean b = Dde.answerAsBoolean();
		Dde.freeArg();
		return b;
	}

/**
	Start a DDE server
*/
	public boolean ddeStartService()
	{
		Coroutine Dde = new Coroutine("JDDE", "DDEMLStartService");
		Dde.addArg(ServiceName);
		Dde.addArg(TopicName);
		if(Dde.invoke() != 0)
			return false;

		ddeobj = Dde.answerAsInteger();
		if(ddeobj == 0)
			return false;

		return true;
	}

/**
	Stop the DDE Advise Loop
*/
	public void ddeStopAdv()
	{
		Coroutine Dde = new Coroutine("JDDE", "DDEMLStopAdvLoop");
		Dde.addArg(ddeobj);
		Dde.invoke();
	}

	
/**
	Stops the advise on the previously selected item
	@return true if stop succed
	@param Item to unregister
*/
	public boolean ddeStopAdviseOnItem(String Item)
	{
		if(ddeobj == 0)
			return false;

		Coroutine Dde = new Coroutine("JDDE", "DDEMLStopAdviseItem");
		Dde.addArg(ddeobj);
		Dde.addArg(Item);
		if(Dde.invoke() != 0)
			return false;

		boolean b = Dde.answerAsBoolean();
		Dde.freeArg();
		return b;
	}

/**
	Stops the server
*/
	public void ddeStopService()
	{
		Coroutine Dde = new Coroutine("JDDE", "DDEMLStopService");
		Dde.addArg(ddeobj);
		Dde.invoke();
	}

/**
	Sets the topic name used when starting the service
*/
	public void ddeTopicName(String Name)
	{
		TopicName = Name;
	}

/**
	Sends an item in an asynchronous transaction
*/
	public int ddeTransact(String Service, String Topic, String Item, byte[] Data, int DataSize, int Type, int Timeout)
	{
		Coroutine Dde = new Coroutine("JDDE", "DDEMLTransact");
		Dde.addArg(Service);
		Dde.addArg(Topic);
		Dde.addArg(Item);
		// Out buffers are arguments 7 and 8 as in ddeRequest; only the status at 7 is read here.
		Dde.addArg(Data, DataSize);
		Dde.addArg(DataSize);
		Dde.addArg(Type);
		Dde.addArg(Timeout);
		Dde.addArg(new byte[4], 4);
		Dde.addArg(new byte[4], 4);
		if(Dde.invoke() != 0)
			return -1;

		int status = Dde.intFromParameterAt(7);
		Dde.freeArg();
		return status;
	}

/**
	Wait for a DDE communication to receive into the queue
*/	
	public int ddeWait()
	{
		// Passes -1 unchanged as the timeout.
		return ddeWait(-1);
	}

/**
	Wait for a DDE communication to receive into the queue.
	Very important for a SERVER !
*/	
	public int ddeWait(int Timeout)
	{
		ExternalObject extobj = new ExternalObject();

		extobj.setValue(ddeobj);
		// The first DWORD of the native object is the event handle waited on before the queue is
		// read.
		int hEventAdvise = Coroutine.getDWORDAtOffset(extobj.valueAsByteArray(4), 0);

		extobj.setValue(0);

		Coroutine co = new Coroutine();
		// A failed wait returns -1 without touching item, data, topic or hconv.
		if(co.wait(hEventAdvise, Timeout) != 0)
			return -1;

		Coroutine Dde = new Coroutine("JDDE", "DDEMLReadQueue");
		Dde.addArg(ddeobj);

		if(Dde.invoke() != 0)
			{
				return -1;
			}

		int VarHandle = Dde.answerAsInteger();
		if(VarHandle == 0)
			return -1;

		ExternalObject ExtObj = new ExternalObject();

		ExtObj.value = VarHandle;
		// The queue record is 36 bytes of DWORDs: type 0, format 4, item pointer 8, data pointer
		// 16, data length 20, error 24, conversation 28, topic pointer 32.
		ExtObj.length = 36;
		byte[] b;
		try {b = ExtObj.valueAsByteArray(ExtObj.length);}
		catch(NullPointerException e)
			{e.printStackTrace(); return -1; }

		ExtObj.value = 0;

		transactionType = Coroutine.getDWORDAtOffset(b, 0);
		uFmt = Coroutine.getDWORDAtOffset(b, 4);
		int SzItem = Coroutine.getDWORDAtOffset(b, 8);
		if(SzItem > 0)
			{
				ExternalObject ExObj = new ExternalObject();
				ExObj.value = SzItem;
	
				item = ExObj.valueAsString();
				ExObj.value = 0;
			}
		else
			item = null;

		int iData = Coroutine.getDWORDAtOffset(b, 16);
		int ilData = Coroutine.getDWORDAtOffset(b, 20);
		// Data is copied only when both pointer and length are positive; otherwise data is null
		// and dataSize 0.
		if((ilData > 0) && (iData > 0))
			{
				data = new byte[ilData];
	
				ExternalObject uuparse = new ExternalObject();
	
				uuparse.value = iData;
				data = uuparse.valueAsByteArray(ilData);
				uuparse.value = 0;
				dataSize = ilData;
			}
		else
			{
				data = null;
				dataSize = 0;
			}

		//	Get the error code
		int NError = Coroutine.getDWORDAtOffset(b, 24);
		//	Get the handle of the conversation
		hconv = Coroutine.getDWORDAtOffset(b,28);

		int SzTopic = Coroutine.getDWORDAtOffset(b, 32);
		if(SzTopic > 0)
			{
				ExternalObject ExObj = new ExternalObject();
				ExObj.value = SzTopic;
	
				topic = ExObj.valueAsString();
				ExObj.value = 0;
			}
		else
			topic = null;

		// Comes last, after every pointer in the record has been read.
		Coroutine dll = new Coroutine("JDDE", "DDEMLRelease");	//	Release datas
		dll.addArg(VarHandle);
		dll.invoke();

		// Returns the record's error field; -1 is also used for every failure above.
		return NError;	
	}

/**
	Load an advise list where each element has an item and a topic.
	An optional third element gives the format, either as a number or as
	a name registered with the registerclipboardformat method. The
	default format is 1 = CF_TEXT.

	This method return true if success.

	example :
	String[][] list = {{"TEST1", "DOORS"},{"TABLE1.xls", "Sheet1,A1:F2","256"}};
*/
	public boolean setAdvLoopList(String[][] list) throws NumberFormatException
	{
		int r;

		// A null or empty list is sent as a count of 0.
		if((list == null) || (list.length == 0))
			{
				Coroutine Dde = new Coroutine("JDDE", "DDEMLInitAdvList");
				Dde.addArg(ddeobj);
				Dde.addArg(0);
				if(Dde.invoke() != 0)
					return false;
				else
					return true;
			}

		Coroutine Dde = new Coroutine("JDDE", "DDEMLInitAdvList");
		Dde.addArg(ddeobj);
		// The count is the full row count, including rows later skipped for a null item or topic.
		Dde.addArg(list.length);
		if(Dde.invoke() != 0)
			return false;

		for(r = 0; r < list.length; ++r)
			{
				String item, topic, FormatInString;
				// Each row must have at least two elements, or indexing throws.
				item = list[r][0];
				topic = list[r][1];
				if(item == null || topic == null)
					continue;

				if(list[r].length > 2)
					FormatInString = list[r][2];
				else
					FormatInString = "1";

				int format;
				// A numeric string is used as is ("256" gives 256); any other string is registered
				// as a clipboard format name.
				try{format = Integer.parseInt(FormatInString);}
				catch(NumberFormatException e)
					{
						format = Jddeml.ddeRegisterClipboardFormat(FormatInString);
						// Registration returning 0 rethrows the original parse exception, and rows
						// not yet sent are not sent.
						if(format == 0)
							throw e;
					}

				Dde = new Coroutine("JDDE", "DDEMLSetAdvList");
				Dde.addArg(ddeobj);
				Dde.addArg(item);
				Dde.addArg(topic);
				Dde.addArg(format);
				if(Dde.invoke() != 0)
					return false;
			}

		return true;
	}
}
