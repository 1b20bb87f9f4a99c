/*
 * Connects the active IDE project to a DOORS session over a TCP socket on port 5093, sending DXL
 * scripts and reading short text tokens back. sendToDoors and synchronizeWithDoors run a
 * template-driven report generator on its own thread, which writes DXL into a pipe. sendDXL reads
 * that pipe and splits it into scripts at lines starting with "**". sendScript sends each script
 * and counts reply tokens until "done_" or "error_". The instance fields (socket streams,
 * counters, m_errorCode, m_elementsInDoors) are shared across calls, so a flow must run
 * checkOpenProject, then createSocket before any sendScript, and closeSocket at the end.
 * findInDoors and findAndSelectElement look up elements in one direction each, and
 * startServer/stopServer manage a single static DoorsConnection thread.
 */
package com.cyrenia.modules.doorslink;

import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrReportGenerator;
import com.cyrenia.modules.gendoc.docgenerator.TXT.TXTReportGenerator;
import com.cyrenia.modules.gendoc.metamodel.ReadMetaModelException;
import com.cyrenia.modules.gendoc.templatemanager.ReadTemplateException;
import com.cyrenia.modules.gendoc.templatemanager.TmplNotifyException;
import com.cyrenia.modules.gendoc.utils.MiscUtils;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramElement;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManager;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManagerAccess;
import com.cyrenia.openapi.ide.diagram.enum_.IdeDiagramElementEnumeration;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.ide.project.IdeProjectManager;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;

public class DoorsLink
{
	// Scope types
	public static final String SCOPE_MODEL = "model";
	public static final String SCOPE_CURRENT_PACKAGE = "curPackage";
	public static final String SCOPE_CURRENT_DIAGRAM = "curDiagram";
	
	// Generation options
	public static final String INCLUDE_SUBPACKAGES = "inclSubpackages";
	public static final String INCLUDE_DOCUMENTATION = "inclDoc";
	public static final String INCLUDE_OPERATIONS = "inclOprs";
	public static final String INCLUDE_ATTRIBUTES = "inclAttrs";	
	public static final String SYNCHRONIZATION_MODE = "synchMode";

	public static final String MSGBOX_CAPTION = "Together-DOORS Link";
	/**
	 * Static, so it is shared by all instances; sendToDoors resolves it as the host name when
	 * SendDialog.remoteConnection is set.
	 */
	public static String lastDoorsURL = null;

	IdeWindowManager m_windowManager;
	IdeProject m_ideActiveProject;
	String m_projectName;
	String m_dxlFileName;

	Socket m_socket = null;
	PrintStream m_doorsOut;
	DataInputStream m_doorsIn;

	GnrReportGenerator m_dxlGenerator;
	/**
	 * These counters are only incremented by sendScript, from the new_obj, modified_obj,
	 * deleted_obj and selected_obj reply tokens; each flow resets the ones it reports before
	 * sending.
	 */
	int m_createdCount;
	int m_modifiedCount;
	int m_deletedCount;
	int m_selectedCount;
	
	// Error codes
	private static final int ERR_UNKNOWN_ERROR         = 0;
	private static final int ERR_CONNECTION_FAILURE    = 1;
	private static final int ERR_DOORS_NO_PROJECT      = 2;
	private static final int ERR_DOORS_ERROR           = 3;
	private static final int ERR_DATA_TRANSFER_ERROR   = 4;
	
	private static final int DOORS_PORT = 5093;
	
	/**
	 * Set by sendScript and sendDXL when a transfer fails. While it stays ERR_UNKNOWN_ERROR,
	 * showErrorMessage(int) shows nothing.
	 */
	int m_errorCode;

	/**
	 * Keyed by the raw reply token starting with "TID". It is rebuilt by
	 * collectElementsKnownInDoors and filled by sendScript.
	 */
	private Hashtable m_elementsInDoors = null;

	/**
	 * Static, so startServer and stopServer see one connection per loaded class whichever instance
	 * calls them.
	 */
	private static DoorsConnection doorsConnection;
	/**
	 * Resolved only in sendToDoors; createSocket in the other flows connects to whatever address
	 * was resolved last.
	 */
	private static InetAddress doorsInetAddress;

	public boolean checkLicense()
	{
		if ( !IdeLicenseAccess.getBooleanFeature("license.doors"))
		{
			IdeLicenseAccess.showLimitedMessage();
			return false;
		}
		return true;
	}
	
	/**
	 * Sets m_windowManager and m_projectName, which the error dialogs and every DXL script built
	 * later depend on, so each public flow calls this first.
	 */
	private boolean checkOpenProject()
	{
		m_windowManager = IdeAccess.getWindowManager();
		// Check the open project
		IdeProjectManager ideProjManager = IdeAccess.getProjectManager();
		m_ideActiveProject = ideProjManager.getActiveProject();
		if( m_ideActiveProject == null )
		{
			m_windowManager.showMessageDialog(MSGBOX_CAPTION,
					3,
					"No open project");
			return false;
		}
		m_projectName = m_ideActiveProject.getName();
		return true;
	}

	/**
	 * Reports its own failure as a data transfer error, so callers that check the result only need
	 * to return.
	 */
	private boolean closeSocket()
	{
		try
		{
			m_socket.close();
			return true;
		}
		catch (Exception e)
		{
			showErrorMessage(ERR_DATA_TRANSFER_ERROR);
			return false;
		}
	}

	private boolean collectElementsKnownInDoors()
	{
		// A new table each run, so TIDs from an earlier synchronization never leak into this one;
		// the DXL call's TID replies are added by sendScript.
		m_elementsInDoors = new Hashtable();

		return sendScript(new StringBuffer("dtlSendObjectTIDs(\"").
		append(m_projectName).append("\")").toString());
	}

	/**
	 * The backslash toggle handles runs of backslashes: in x\'y the quote is kept as escaped,
	 * while in x\\'y the second backslash clears the flag and the quote becomes a double quote.
	 */
	private String convertApostrophes(String str)
	{
		// Replaces single quotes with double quotes unless escaped
		StringBuffer buf = new StringBuffer(str);
		int len = buf.length();
		boolean slash = false;
		for( int i = 0; i < len; ++i ){
			switch( buf.charAt(i) ){
			case '\\':
				slash = !slash;
				break;
			case '\'':
				if( !slash ){
					buf.setCharAt( i, '"' );
				}
				// no break
			default:
				slash = false;
			}
		}
		return buf.toString();
	}

	private boolean createSocket()
	{
		try
		{
			// Also opens the print and data streams that sendScript uses; both must exist before
			// any script is sent.
			m_socket = new Socket(doorsInetAddress, DOORS_PORT);
			m_doorsOut = new PrintStream(m_socket.getOutputStream());
			m_doorsIn = new DataInputStream(m_socket.getInputStream());
			return true;
		}
		catch (Exception e)
		{
			showErrorMessage(ERR_CONNECTION_FAILURE);
			return false;
		}
	}
	
	/**
	 * Works from an element ID to the element: it looks the element up in the model, opens its
	 * diagram and makes it the active one, clears the existing selection, then scrolls to and
	 * selects the element. Each outcome ends with a message dialog.
	 */
	public void findAndSelectElement(String elementID){
		
		RwiElement rwiElement = ModelTraverser.findElementByID(elementID);
		System.out.println("Current element ID is " + elementID);
		System.out.println("Current rwiElement is " + rwiElement);
		if (null == rwiElement) {
			String msg = "No element with ID = \"" + elementID + "\" found in the model";
			m_windowManager.showMessageDialog(MSGBOX_CAPTION,
					  							3, msg);
			return;
		} else {
			RwiDiagram rwiDiagram = (rwiElement != null) ? 
			RwiModelAccess.getModel().findDiagramFor(rwiElement) : null;
			if (null != rwiDiagram) {
				IdeDiagramManager diagramManager = IdeDiagramManagerAccess.getDiagramManager();
				IdeDiagram ideDiagram = diagramManager.openDiagram(rwiDiagram, true);
				diagramManager.setActiveDiagram(ideDiagram);
				
				// Unselects every currently selected diagram element first, so only the found
				// element ends up selected.
				IdeDiagramElementEnumeration selectedElements = ideDiagram.selectedElements();
				while (selectedElements.hasMoreElements()) {
					Object currentSelectedObject = selectedElements.nextElement();
					if (currentSelectedObject instanceof IdeDiagramElement) {
						IdeDiagramElement currentSelectedElement = 
									(IdeDiagramElement) currentSelectedObject;
						
						ideDiagram.unselect(currentSelectedElement);
					}
				}
				
				IdeDiagramElement ideDiagramElement = ideDiagram.findElement(rwiElement);
				ideDiagram.scrollTo(ideDiagramElement);
				ideDiagram.select(ideDiagramElement);
				String msg = "Element found. See selected element at the current diagram";
				m_windowManager.showMessageDialog( 
					MSGBOX_CAPTION, 1, msg);
				return;
			}
			else {
				String msg = "Element with ID = \"" + elementID + "\" was found.\n" 
							+ "But neither diagram contains it";
				m_windowManager.showMessageDialog( 
					MSGBOX_CAPTION, 3, msg);
				return;
			}
		}
	}
	
	/**
	 * Makes DOORS select an object for each selected diagram element. It first sends dtlGetModule
	 * for the project, then one script per element, and finally turns filtering on. The
	 * selected_obj replies add up in m_selectedCount.
	 */
	public void findInDoors(IdeContext ideContext){
		if( !checkOpenProject() ) {
			return;
		}
		IdeDiagram ideDiagram = ideContext.getDiagram();
		
		IdeDiagramElementEnumeration selDiagramElements = ideDiagram.selectedElements();
		if( !selDiagramElements.hasMoreElements() ) {
			m_windowManager.showMessageDialog(MSGBOX_CAPTION,
											  3,
											  "No selected elements");
			return;
		}
		
		if( !createSocket() ) {
			return;
		}
		
		if (!sendScript(new StringBuffer("dtlGetModule(\"").
			append(m_projectName).append("\")").toString()))
		{
			closeSocket();
			showErrorMessage(m_errorCode);
			return;
		}
		m_selectedCount = 0;
		// The do-while is safe because the enumeration was checked for at least one element above.
		do{
			IdeDiagramElement diagramElement = selDiagramElements.nextIdeDiagramElement();
			String elementID = DTLAdapter.getElementID(diagramElement.getRwiElement());
			// Elements without an ID are skipped and send nothing, so they add nothing to the
			// selected count.
			if (elementID.length() > 0)
			{
				String dxlScript = new StringBuffer("current = edit \"").
					append(m_projectName).append("\"\n")
					.append("dtlSelectElement(\"").append(elementID).append("\")")
					.toString();

				if (!sendScript(dxlScript))
				{
					closeSocket();
					showErrorMessage(m_errorCode);
					return;
				}
			}
		}while(selDiagramElements.hasMoreElements());
		boolean rslt = setFilteringInDoors(true);
		closeSocket();
		if (!rslt)
		{
			showErrorMessage(m_errorCode);
			return;
		}
		String msg = new StringBuffer(String.valueOf(String.valueOf(m_selectedCount))).
			append(" object(s) found in DOORS").toString();
		m_windowManager.showMessageDialog( MSGBOX_CAPTION,
										   1, msg);
	}
	
	/**
	 * After the dialog reports OK, it reads the ID from the static FindIDDialog.elementID field
	 * and hands it to findAndSelectElement.
	 */
	public void findInTogether(){
		if( !checkOpenProject() )
		{
			return;
		}
		FindIDDialog findDialog = new FindIDDialog();
		findDialog.show();
		if (!findDialog.isOk)
		{
			return;
		}
		findAndSelectElement(FindIDDialog.elementID);
	}
	
	/**
	 * Sends dtlMarkElementDeleted for each known DOORS entry whose rwiElement is null, i.e. one
	 * with no model element attached. It stops at the first failed send and leaves m_errorCode as
	 * sendScript set it.
	 */
	private boolean markDeletedElementsKnownInDoors()
	{
		Enumeration elementEnum = m_elementsInDoors.elements();
		while (elementEnum.hasMoreElements())
		{
			ModelElement modelElement = (ModelElement)elementEnum.nextElement();
			if (null == modelElement.rwiElement)
			{
				String dxlScript = new StringBuffer("current = edit \"").
					append(m_projectName).append("\"\n")
					.append("dtlMarkElementDeleted(\"").
					append(modelElement.elementID).append("\")").toString();
				if (!sendScript(dxlScript))
				{
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Batches generator output into scripts: it trims each line, drops empty lines and lines
	 * starting with //, and sends the batch at each "**" line. Example: the lines a='x', ** and b
	 * are sent as the two scripts a="x" and b, the second by the flush after the loop.
	 */
	private boolean sendDXL(BufferedReader dxlReader)
	{
		boolean result = true;
		try
		{
			String dxlLine;
			String dxlScript = new String();
			while ((dxlLine = dxlReader.readLine()) != null)
			{
				dxlLine = dxlLine.trim();
				if ((dxlLine.length() == 0) || dxlLine.startsWith("//"))
				{
					continue;
				}
				if (!dxlLine.startsWith("**"))
				{
					dxlScript = new StringBuffer(String.valueOf(dxlScript)).
					append(convertApostrophes(dxlLine)).append('\n').toString();
				}
				else
				{
					// Consecutive "**" lines, or one at the start, would otherwise send an empty
					// script.
					if (dxlScript.length() == 0)
					{
						continue;
					}
					if (!sendScript(dxlScript))
					{
						// Cancels the generator and drains the pipe so the writer thread is not
						// left blocked on a full pipe.
						stopDxlGenerator(dxlReader);
						dxlScript = new String();
						result = false;
						break;
					}
					dxlScript = new String();
				}
			}
			// The trailing batch is not sent if the user cancelled the generator.
			if (!((dxlScript.length() == 0) || m_dxlGenerator.isCanceled()))
			{
				result = sendScript(dxlScript);
			}
		}
		catch (Exception e)
		{
			stopDxlGenerator(dxlReader);
			m_errorCode = ERR_DATA_TRANSFER_ERROR;
			result = false;
		}
		return result;
	}
	
	/**
	 * Each read of up to 100 bytes is decoded, trimmed and compared as one whole token. Every
	 * token other than done_ and error_ is answered with done_, and the loop continues until
	 * done_, error_ or the end of the stream.
	 */
	private boolean sendScript(String dxlScript)
	{
		boolean result = true;
		byte[] b = new byte[100];
		try
		{
			m_doorsOut.print(dxlScript);
			int count;
			while ((count = m_doorsIn.read(b)) >= 0)
			{
				String str = new String(b, 0, count).trim();
				if (str.equals("done_"))
				{
					return result;
				}
				if (str.equals("error_"))
				{
					m_errorCode = ERR_DOORS_ERROR;
					return false;
				}
				// Unlike error_, no_project does not stop reading: the result stays false while
				// the loop waits for done_ or the end of the stream.
				if (str.equals("no_project"))
				{
					m_errorCode = ERR_DOORS_NO_PROJECT;
					result = false;
				}
				else
				if (str.equals("new_obj"))
				{
					m_createdCount++;
				}
				else if (str.equals("modified_obj"))
				{
					m_modifiedCount++;
				}
				else if (str.equals("deleted_obj"))
				{
					m_deletedCount++;
				}
				else if (str.equals("selected_obj"))
				{
					m_selectedCount++;
				}
				else if (str.startsWith("TID"))
				{
					m_elementsInDoors.put(str, new ModelElement(str));
				}

				// Send "acknowledge" to DOORS
				m_doorsOut.print("done_");
			}
		}
		catch (Exception e)
		{
			m_errorCode = ERR_DATA_TRANSFER_ERROR;
			result = false;
		}
		return result;
	}

	/**
	 * Runs the send dialog, resets the error code and the created and modified counters, resolves
	 * the DOORS host, then runs the generator thread and the pipe transfer on one socket.
	 */
	public void sendToDoors()
	{
		if (!checkOpenProject()) 
		{
			return;
		}
		SendDialog sendDialog = new SendDialog();
		sendDialog.show();
		if (!sendDialog.isOk)
		{
			return;
		}

		m_errorCode = ERR_UNKNOWN_ERROR;
		m_createdCount = 0;
		m_modifiedCount = 0;

		try
		{
			if (!SendDialog.remoteConnection)
			{
				doorsInetAddress = InetAddress.getLocalHost();
			}
			else
			{
				doorsInetAddress = InetAddress.getByName(lastDoorsURL);
			}
		}
		catch (UnknownHostException e)
		{
			showErrorMessage("Unknown host specified.");
			return;
		}

		if (!createSocket())
		{
			return;
		}
		PipedInputStream pipedIn = new PipedInputStream();

		if (startDXLGenerator(pipedIn, false)
			&& transferToDoors(pipedIn))
		{
			closeSocket();
			
			String msg = m_dxlGenerator.isCanceled() ?
					"Sending to DOORS was canceled by user.\n" :
					"Sending to DOORS completed.\n";
			
			// Don't show less than 0 modified objects
			int modified = m_modifiedCount - m_createdCount;
			if ( modified < 0 ) modified = 0;
			
			msg += new StringBuffer(String.valueOf(m_createdCount))
				.append(" object(s) created\n")
				.append(String.valueOf(modified))
				.append(" object(s) modified")
					   .toString();							   
			
			m_windowManager.showMessageDialog( MSGBOX_CAPTION,
											   1, msg);
		}
		else
		{
			// No need to check for Canceled - error messge to be shown in both cases				
			closeSocket();
			showErrorMessage(m_errorCode);
		}
	}

	/**
	 * Builds a two-line script that first makes the project module current and then sets filtering
	 * on or off.
	 */
	private boolean setFilteringInDoors(boolean filtering)
	{
		String dxlScript = new StringBuffer("current = edit \"").
			append(m_projectName).append("\"\n")
			.append("filtering ").append(filtering ? "on" : "off").toString();
		return sendScript(dxlScript);
	}

	/**
	 * Error codes outside the listed cases show an empty message.
	 */
	private void showErrorMessage(int errorCode)
	{
		String msg = new String();
		switch (errorCode)
		{
		case ERR_UNKNOWN_ERROR:
			return;
		case ERR_CONNECTION_FAILURE:
			msg = "Cannot establish connection to DOORS\nPlease, check Together Link session is started in DOORS";
			break;
		case ERR_DOORS_NO_PROJECT:
			msg = "No selected project in DOORS";
			break;
		case ERR_DOORS_ERROR:
			msg = "Script execution error in DOORS";
			break;
		case ERR_DATA_TRANSFER_ERROR:
			msg = "Data transfer error";
			break;
		}
		m_windowManager.showMessageDialog(MSGBOX_CAPTION, 3, msg);
	}

	private void showErrorMessage(String errMsg)
	{
		m_windowManager.showMessageDialog(MSGBOX_CAPTION, 3, errMsg);
	}

	/**
	 * Passes the scope to the generator through static DTLAdapter fields, which must be set before
	 * the thread starts. In synchronization mode the known DOORS elements are the scope; otherwise
	 * the whole model, the active diagram or that diagram's containing package is used. Returns
	 * false, after showing a message, if setup fails.
	 */
	private boolean startDXLGenerator(PipedInputStream pipedIn, boolean synchronizationMode)
	{
		MiscUtils.useTogetherAPIs = true;
		try
		{
			String dtlDirectory = new StringBuffer(String.valueOf(IdeAccess.getIdeManager().
										   getModuleHomeDirectory(getClass())))
				.append(File.separator).toString();

			if (synchronizationMode)
			{
				DTLAdapter.m_synchronizationMode = true;
				DTLAdapter.m_scopeOriginElements = m_elementsInDoors;
			}
			else
			{
				DTLAdapter.m_synchronizationMode = false;
				if (SendDialog.scopeType == SCOPE_MODEL)
				{
					DTLAdapter.m_scopeOriginRwiObject = null;
				}
				else
				{
					IdeDiagram ideActiveDiagram = IdeAccess.getDiagramManager().getActiveDiagram();
					if (ideActiveDiagram == null)
					{
						m_windowManager.showMessageDialog( MSGBOX_CAPTION, 3, "No active diagram");
						return false;
					}
					// For current-package scope the diagram is cast to RwiContainer and its
					// containing package is used as the scope origin.
					DTLAdapter.m_scopeOriginRwiObject =
						(SendDialog.scopeType == SCOPE_CURRENT_DIAGRAM) ?
							ideActiveDiagram.getRwiDiagram() :
					 		((RwiContainer)ideActiveDiagram.getRwiDiagram()).getContainingPackage();
				}
			}
			m_dxlGenerator = new TXTReportGenerator();
			m_dxlGenerator.setCustomClassesDefaultPackage( getClass() );
			m_dxlGenerator.setProjectName( m_projectName );
			m_dxlGenerator.loadTemplate(
				new StringBuffer(String.valueOf(dtlDirectory)).append("MetaModel.mm").toString(),
				new StringBuffer(String.valueOf(dtlDirectory)).append("DTL.tpl").toString());
			m_dxlGenerator.addReportOption("DTLAdapter", DTLAdapter.class.getName());

			// Synchronization forces every include option on and adds the synchronization flag,
			// ignoring the send dialog's choices.
			if (synchronizationMode)
			{
				m_dxlGenerator.addReportOption(INCLUDE_SUBPACKAGES, "yes");
				m_dxlGenerator.addReportOption(INCLUDE_DOCUMENTATION, "yes");
				m_dxlGenerator.addReportOption(INCLUDE_OPERATIONS, "yes");
				m_dxlGenerator.addReportOption(INCLUDE_ATTRIBUTES, "yes");
				m_dxlGenerator.addReportOption(SYNCHRONIZATION_MODE, "yes");
			}
			else
			{
				m_dxlGenerator.addReportOption(INCLUDE_SUBPACKAGES, SendDialog.includeSubpackages ? "yes" : "no");
				m_dxlGenerator.addReportOption(INCLUDE_DOCUMENTATION, SendDialog.includeDocumentation ? "yes" : "no");
				m_dxlGenerator.addReportOption(INCLUDE_OPERATIONS, SendDialog.includeOperations ? "yes" : "no");
				m_dxlGenerator.addReportOption(INCLUDE_ATTRIBUTES, SendDialog.includeAttributes ? "yes" : "no");
			}
			// The root is always the whole model with recursion on; narrowing to the chosen scope
			// relies on the DTLAdapter fields set above.
			m_dxlGenerator.setRootRwiObject(RwiModelAccess.getModel());
			m_dxlGenerator.setRecurseSubpackages(true);
			m_dxlGenerator.setOutputStream(new PipedOutputStream(pipedIn));
			m_dxlGenerator.setProgressMessageText("Sending data to DOORS");
			// The generator writes on its own thread into a pipe already connected to pipedIn, so
			// the caller must read pipedIn or the thread blocks.
			new Thread(m_dxlGenerator).start();
			return true;
		}
		catch (TmplNotifyException e) { showErrorMessage(e.getMessage()); }
		catch (ReadMetaModelException e) { showErrorMessage(e.getMessage()); }
		catch (ReadTemplateException e) { showErrorMessage(e.getMessage()); }
		catch (Throwable e) { MiscUtils.showException(null, e); }
		return false;
	}

	/**
	 * Uses this instance's window manager for the dialogs triggered by requests arriving through
	 * the connection.
	 */
	public void startServer()
	{
		if( doorsConnection == null ) {
			// find requests from DOORS report through the dialogs of this instance
			m_windowManager = IdeAccess.getWindowManager();
			doorsConnection = new DoorsConnection( this );
			new Thread( doorsConnection ).start();
			IdeMessageManagerAccess.printMessage(1, "Server started.");
		} else {
			IdeMessageManagerAccess.printMessage(3, "Server already started.");
		}
	}

	/**
	 * Requests cancellation first, then reads the pipe to its end and ignores any error, so the
	 * generator can finish writing and its thread can exit.
	 */
	private void stopDxlGenerator(BufferedReader dxlReader)
	{
		m_dxlGenerator.setCancelRequest();
		// Clear InputStreamReader pipe
		try
		{
			String dxlLine;
			while ((dxlLine = dxlReader.readLine()) != null)
			{
			}
		}
		catch (Exception e)
		{
		}
	}

	public void stopServer()
	{
		if( doorsConnection != null ) {
			doorsConnection.stop();
			doorsConnection = null;
			IdeMessageManagerAccess.printMessage(1, "Server stopped.");
		} else {
			IdeMessageManagerAccess.printMessage(3, "Server not started.");
		}
	}

	/**
	 * Runs two socket sessions. The first collects the TIDs DOORS knows and is closed before
	 * ModelTraverser.checkElements runs. The second sends the generated DXL, marks deleted
	 * elements and turns filtering back on.
	 */
	public void synchronizeWithDoors()
	{
		if(!checkOpenProject())
		{
			return;
		}

		// 1. Create socket
		if (!createSocket())
		{
			return;
		}
		// 2. Collect elements that are known as DOORS objects
		if (!collectElementsKnownInDoors())
		{
			closeSocket();
			showErrorMessage(m_errorCode);
			return;
		}
		// 3. Close socket (receive DOORS elements is complete)
		if (!closeSocket())
		{
			return;
		}

		// 4. Check the elements known in DOORS against the model
		if (!ModelTraverser.checkElements(m_elementsInDoors))
		{
			return;
		}

		// 5. Create socket
		if (!createSocket())
		{
			return;
		}

		// 6. Transfer data to Doors
		m_errorCode = ERR_UNKNOWN_ERROR;
		m_createdCount = 0;
		m_modifiedCount = 0;

		PipedInputStream pipedIn = new PipedInputStream();

		if (startDXLGenerator(pipedIn, true)
			&& transferToDoors(pipedIn))
		{	
			// Reset after the transfer, so the reported count covers only deleted_obj replies from
			// the marking and filtering steps.
			m_deletedCount = 0;
			
			String msg;
			
			if ( m_dxlGenerator.isCanceled() ) {
				msg = "Synchronization with DOORS was canceled by user.\n";
			}
			else {							
				// 7. Mark objects deleted in Together as deleted in DOORS
				if (!markDeletedElementsKnownInDoors())
				{
					closeSocket();
					showErrorMessage(m_errorCode);
					return;
				}
				msg = "Synchronization with DOORS completed.\n";
			}
											
			// 8. Set DOORS filtering on again
			boolean rslt = setFilteringInDoors(true);
			closeSocket();
			if (!rslt)
			{
				showErrorMessage(m_errorCode);
				return;
			}
			
			// Modified count excludes created objects and is never negative
			int modified = m_modifiedCount - m_createdCount;
			if ( modified < 0 ) modified = 0;
			
			// 9. Show message to the user about success results and return
			msg += new StringBuffer(
												(m_createdCount>0 ?
												   new StringBuffer(String.valueOf(m_createdCount)).
								   				   append(" object(s) created\n").toString() :
								   					""))
												 .toString();
												 
			msg += new StringBuffer(String.valueOf(modified)).
				append(" object(s) modified\n")
				.append(String.valueOf(m_deletedCount)).append(" object(s) marked deteted")
				.toString();
			
			m_windowManager.showMessageDialog(
				MSGBOX_CAPTION, 1, msg);
		}
		else
		{
			// No need to check for Canceled - error messge to be shown in both cases				
			closeSocket();
			showErrorMessage(m_errorCode);
		}
	}

	/**
	 * The generator thread must already be started writing into pipedIn. Callers ensure this with
	 * &&, so a transfer runs only after startDXLGenerator returned true. An exception here yields
	 * false with m_errorCode unchanged.
	 */
	private boolean transferToDoors(PipedInputStream pipedIn)
	{
		boolean result = false;
		try
		{
			result = sendDXL(new BufferedReader(new InputStreamReader(pipedIn)));
			// Closes the reading end once sendDXL returns; if sendDXL threw, the catch below
			// leaves result false.
			pipedIn.close();
		}
		catch (Exception e)
		{
		}
		return result;
	}
}
