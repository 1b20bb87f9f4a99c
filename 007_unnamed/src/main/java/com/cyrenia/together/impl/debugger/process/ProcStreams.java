/*
 * Wraps a started Process's pipes: init attaches a writer to its standard input and readers to its
 * standard output and error. read() polls both readers without blocking and reports what is ready
 * to the owning AProcess, flagged as error or not. send() writes text to the process and flushes
 * it.
 */
package com.cyrenia.together.impl.debugger.process;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;

public class ProcStreams {

  public  AProcess               m_AProcess;

  public  BufferedWriter         m_outputWriter = null;

  public  BufferedReader         m_inputReader  = null;
  public  BufferedReader         m_errorReader  = null;
  
  public ProcStreams(AProcess AProcess) {
	super();

	m_AProcess = AProcess;
  }

  /**
   * Reads in 4096-char chunks while ready() stays true and fires one output event with everything
   * gathered; an IOException ends the pass without an event.
   */
  private void doReadOutput(Reader reader, boolean isErr) {
	try {
	  if (reader.ready()) {
		StringBuffer  s  = new StringBuffer();
		char[]        cc = new char[4096];
		int           l  = 0;

		while (true) {
		  l = reader.read(cc);

		  if (l <= 0) {
			break;
		  }

		  s.append(cc, 0, l);

		  if (!reader.ready()) {
			break;
		  }
		}
		
		if (s.length() > 0) {
		  m_AProcess.fireProcessOutput(s.toString(), isErr);
		}
	  }
	} catch (IOException ex) {
	}
  }

  public void init(Process process) {

	if (process.getOutputStream() != null) {
	  m_outputWriter =
		new BufferedWriter(new OutputStreamWriter(process.getOutputStream()));
	}
	if (process.getInputStream() != null) {
	  m_inputReader  =
		new BufferedReader(new InputStreamReader(process.getInputStream()));
	}
	
	if (process.getErrorStream() != null) {
	  m_errorReader =
		new BufferedReader(new InputStreamReader(process.getErrorStream()));
	}
  }

  /**
   * Output is read before error, so within one call stdout text is reported first.
   */
  public void read() {

	if (m_inputReader != null) {
	  doReadOutput(m_inputReader, false);
	}
	if (m_errorReader != null) {
	  doReadOutput(m_errorReader, true);
	}
  }

  /**
   * Flushing at once makes the text reach the process immediately; write errors are ignored.
   */
  public void send(String text) {
	if (m_outputWriter == null) {
	  return;
	}
	try {
	  m_outputWriter.write(text);
	  m_outputWriter.flush();
	} catch (IOException ex) {
	}
  }

}
