/*
 * Runs a local TCP server on port 10000 that serves one DOORS client at a time and reads
 * newline-terminated commands. run binds the listening socket, then loops accepting a client and
 * calling handleConnection. That method reads the first line and hands "find_" to findElementByID
 * or "send_" to receiveTogetherObjects, each reading until "done_" or end of stream. Both sockets
 * are static, so stop closes them for every instance.
 */
package com.cyrenia.modules.doorslink;

import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

/**
 * Communication with DOORS.
 */
class DoorsConnection implements Runnable {
	private static ServerSocket listenSocket = null;
	private static Socket doorsSocket = null;

	private DoorsLink doorsLink  = null;

	// Server port number
	private static final int SERVER_PORT = 10000;

	public DoorsConnection(DoorsLink doorsLink) {
		this.doorsLink = doorsLink;
	}

	/**
	 * Receive Element IDs and try to find and select them.
	 */
	private void findElementByID(BufferedReader doorsIn) throws IOException {
		String lineIn;
		// Each line before "done_" is taken as one element ID and passed to doorsLink; end of
		// stream also ends the loop.
		while (((lineIn = doorsIn.readLine()) != null)
			&& (!lineIn.equals(DoorsCommands.STATUS_DONE))) {
			IdeMessageManagerAccess.printMessage(1, new StringBuffer("Element ID: ").append(lineIn).toString()); //$NON-NLS-1$
			doorsLink.findAndSelectElement(lineIn);
		}
	}

	/**
	 * Determine, what needs to be done
	 */
	private void handleConnection() throws IOException {
		IdeMessageManagerAccess.printMessage(1, "Connection established."); //$NON-NLS-1$
		BufferedReader doorsIn = null;
		
		try {
			// read data from DOORS
			doorsIn =	new BufferedReader(
						new InputStreamReader(
						doorsSocket.getInputStream()));
			// Only the first line picks the command; any other value ends the connection without
			// reading further.
			String lineIn = doorsIn.readLine();
			if (DoorsCommands.DOORS_FIND.equals(lineIn))
				findElementByID(doorsIn);
			else if (DoorsCommands.DOORS_SEND.equals(lineIn))
				receiveTogetherObjects(doorsIn);
		}
		catch (Throwable t) {
			IdeMessageManagerAccess.printMessage(3,
				new StringBuffer("Error while handling connection: ").append(t).toString()); //$NON-NLS-1$
		}

		// Closing the reader also closes the socket's input stream and, with it, the socket.
		doorsIn.close();
		IdeMessageManagerAccess.printMessage(1, "Connection lost."); //$NON-NLS-1$
	}

	/**
	 * Receive objects of DOORS model.
	 */
	private void receiveTogetherObjects(BufferedReader doorsIn) throws IOException {
		String lineIn;
		// Incoming lines are only logged here, not turned into model changes.
		while ((lineIn = doorsIn.readLine()) != null) {
			IdeMessageManagerAccess.printMessage(1, new StringBuffer("received: ").append(lineIn).toString()); //$NON-NLS-1$
			if (lineIn.equals(DoorsCommands.STATUS_DONE))
				break;
		}
	}

	/**
	 * Implementation of interface Runnable.
	 * Create connection and start to handle incoming data
	 */
	public void run() {
		try {     
			// InetAddress.getByName(null) yields the loopback address, so only local clients can
			// connect; 50 is the backlog of pending connections.
			listenSocket = new ServerSocket(SERVER_PORT, 50, InetAddress.getByName(null));
		}
		catch (IOException e) {
			IdeMessageManagerAccess.printMessage(3,
				"Failed to create server socket."); //$NON-NLS-1$
			stop();
			return;
		}
		try {
			while (true) {
				IdeMessageManagerAccess.printMessage(1, "Waiting for connection..."); //$NON-NLS-1$
				// Clients are handled one after another on this thread; others wait in the backlog
				// until the current one ends.
				doorsSocket = listenSocket.accept();
				handleConnection();
			}
		}
		catch (SocketException e) {
			// A SocketException, such as the one accept throws once stop closes listenSocket, ends
			// the thread without an error message.
			return;
		}
		catch (IOException e) {
			IdeMessageManagerAccess.printMessage(3,
				"Failed to establish connection."); //$NON-NLS-1$
			stop();
			return;
		}
	}

	/**
	 * Close server connection
	 */
	public void stop() {
		try {
			if (doorsSocket != null) {
				doorsSocket.close();
				// Nulling each field after closing makes a repeated stop call skip that socket.
				doorsSocket = null;
				IdeMessageManagerAccess.printMessage(1, "Connection lost."); //$NON-NLS-1$
			}
			if (listenSocket != null) {
				listenSocket.close();
				listenSocket = null;
			}
		}
		catch (IOException e) {
			String msg = "Failed to stop server."; //$NON-NLS-1$
			IdeMessageManagerAccess.printMessage(3, msg);
		}
	}
}
