/*
 * A table-driven scanner that turns a character array into tokens. Each loop step looks up a State
 * in the ControlTable by the current state and character; the action code says whether to emit a
 * token, advance, stay put or step back, and getNewJump picks the next state. scan collects tokens
 * built by ControlTable.makeToken into a ParseNodeList. scan2pool writes offset, length and type
 * triples into the one TokenPool this scanner owns, so each call overwrites what the previous call
 * returned. Both entry points set myErrHandler before scanning, which error() depends on.
 */
package com.cyrenia.together.impl.ask.common;

import unnamed.ParseNodeList;
import unnamed.NewlineToken;

final public class Scaner {
	public ControlTable ctrlTable;
	public ScanErrorHandler myErrHandler;
	/**
	 * Created once in the constructor and reset at the start of every scan2pool call.
	 */
	public TokenPool pool;

	/**
	 * Action codes returned by State.getAction; each scan loop switches on them to decide how many
	 * characters to consume and what to emit.
	 */
	public static final int JACT_ERROR = 0;
	public static final int JACT_ERROR1 = 1;
	public static final int JACT_TOKEN = 2;
	public static final int JACT_TOKEN1 = 3;
	public static final int JACT_TOKEN2 = 4;
	public static final int JACT_TOKEN3 = 5;
	public static final int JACT_TOKEN4 = 6;
	public static final int JACT_TOKEN5 = 7;
	public static final int JACT_NEWLINEINC = 8;
	public static final int JACT_SKIPTOKEN = 9;
	public static final int JACT_WAIT = 10;
	public static final int JACT_BEGINTOKEN = 11;

	// specific for ParseNodeList scan only
	public static final int JACT_TOKEN1NLI = 12;

	public static final int JACT_EOF = 13;

    public Scaner(final ControlTable ct) {
		ctrlTable = ct;
		pool = new TokenPool();
	}

	/**
	 * Goes through the handler stored by the latest scan call; str is the character index and lin
	 * the 1-based line number.
	 */
	public void error(int str, int lin) {
		myErrHandler.error(1, "Scaner: bad character on input stream", str, lin);
	}

	public ParseNodeList scan(String text, ScanErrorHandler errh) {
	    final int length = text.length();
		final char[] data = new char[length];
		text.getChars(0, length, data, 0);
		return scan(data, errh);
	}

	public ParseNodeList scan(char text[], ScanErrorHandler errh) {
		ParseNodeList Tokens = new ParseNodeList();
		int state = 0;
		myErrHandler = errh;
		int dataLength = text.length;
		int pos = 0;
		int begToken = 0;
		int lin = 1;
		int newlineCount = 0;
		/*
		 * begToken is the index in string of the beginning of the current token
		 * sym is the current symbol
		 */
		char sym = 0;
		state = ctrlTable.getInitJump();
		mainloop:
		for (;;) {
			// Once dataLength reaches zero, sym is 0, so the table sees NUL as end of input; the
			// loop stops only when the table answers JACT_EOF.
			sym = dataLength <= 0 ? 0 : text[pos];

			/* lin increases when it walks on '\n' char */
			if (sym == '\n')
	            lin++;

	        /* map to 'a' by default (single byte chars table is used) */
			if (sym > 255 || sym < 0)
				sym = 'a';

			// Characters above 255 were replaced by 'a' just above, so the table lookup only ever
			// sees codes 0 to 255.
			State st = ctrlTable.getState(state, sym);
			switch (st.getAction()) {
				case JACT_SKIPTOKEN :
					pos++;
					dataLength--;
					break;

				case JACT_ERROR1 :
					// Reports the error, then still emits everything from begToken through the bad
					// character as one token.
					error(pos, lin);
					Tokens.addLast(
						ctrlTable.makeToken(
							text,
							begToken,
							pos - begToken + 1,
							st.getTokenId()));
					pos++;
					dataLength--;
					break;

				case JACT_ERROR :
					error(pos, lin);
					Tokens.addLast(
						ctrlTable.makeToken(
							text,
							pos,
							1,
							st.getTokenId()));
					pos++;
					dataLength--;
					break;

				// Consumes nothing: the same character is read again in the next state.
				case JACT_WAIT :
					break;

				// The token includes the current character: with begToken 3 and pos 5 it is 3
				// characters long, and pos then moves past it. Newlines counted since the last
				// BEGINTOKEN follow as one NewlineToken.
				case JACT_TOKEN :
					Tokens.addLast(
						ctrlTable.makeToken(
							text,
							begToken,
							pos - begToken + 1,
							st.getTokenId()));

					if (newlineCount != 0)
					    Tokens.addLast(new NewlineToken(newlineCount));

					pos++;
					dataLength--;

					break;

				// Like JACT_TOKEN1, the token stops before the current character, but any counted
				// newlines are appended as a NewlineToken.
				case JACT_TOKEN1NLI :
					Tokens.addLast(
						ctrlTable.makeToken(
							text,
							begToken,
							pos - begToken,
							st.getTokenId()));

					if (newlineCount != 0)
					    Tokens.addLast(new NewlineToken(newlineCount));

					break;

				// The token excludes the current character and pos stays put, so that character is
				// scanned again in the new state.
				case JACT_TOKEN1 :
					Tokens.addLast(
						ctrlTable.makeToken(
							text,
							begToken,
							pos - begToken,
							st.getTokenId()));
					break;

				case JACT_BEGINTOKEN :
					begToken = pos;
					newlineCount = 0;
					pos++;
					dataLength--;
					break;

				case JACT_TOKEN2 :
					Tokens.addLast(
						ctrlTable.makeToken(
							text,
							pos,
							1,
							st.getTokenId()));
					pos++;
					dataLength--;
					break;

				// Ends the token one character back and steps pos back one: with begToken 3 and
				// pos 6 the token covers indices 3 to 4 and pos becomes 5. A '\n' under pos will
				// be counted again when it is re-read, so lin is lowered here first.
				case JACT_TOKEN3 :
					Tokens.addLast(
						ctrlTable.makeToken(
							text,
							begToken,
							pos - begToken - 1,
							st.getTokenId()));
	                if (sym == '\n') {
	                    lin--;
	                }
					pos--;
					dataLength++;
					break;

				case JACT_TOKEN4 :
					Tokens.addLast(
						ctrlTable.makeToken(
							text,
							begToken,
							pos - begToken + 1,
							st.getTokenId()));
					Tokens.addLast(new NewlineToken(1));
					pos++;
					dataLength--;
					break;

				// Closes the token before the current character and starts the next token at it.
				case JACT_TOKEN5 :
					Tokens.addLast(
						ctrlTable.makeToken(
							text,
							begToken,
							pos - begToken,
							st.getTokenId()));
					begToken = pos;
					newlineCount = 0;
					pos++;
					dataLength--;
					break;

				// Skips a newline inside a token and counts it for the NewlineToken emitted later.
				case JACT_NEWLINEINC :
					pos++;
					dataLength--;
					newlineCount++;
					break;

				case JACT_EOF :
						break mainloop;

			}
			state = st.getNewJump();
		}
		return Tokens;
	}

	public TokenPool scan2pool(String text, ScanErrorHandler errh) {
	    final int length = text.length();
		final char[] data = new char[length];
		text.getChars(0, length, data, 0);
		return scan2pool(data, errh);
	}

	public TokenPool scan2pool(char text[], ScanErrorHandler errh) {
		int state = 0;
		myErrHandler = errh;
		int dataLength = text.length;
		int pos = 0;
		int begToken = 0;
		int lin = 1;
		int newlineCount = 0;
		/*
		 * begToken is the index in string of the beginning of the current token
		 * sym is the current symbol
		 */
		char sym = 0;
		state = ctrlTable.getInitJump();

		// Drops earlier entries while keeping the arrays, so the returned pool is only valid until
		// the next call.
		pool.reset();

		mainloop:
		for (;;) {
			sym = dataLength <= 0 ? 0 : text[pos];

			/* lin increases when it walks on '\n' char */
			if (sym == '\n')
	            lin++;

	        /* map to 'a' by default (single byte chars table is used) */
			if (sym > 255 || sym < 0)
				sym = 'a';

			State st = ctrlTable.getState(state, sym);
			switch (st.getAction()) {
				case JACT_SKIPTOKEN :
					pos++;
					dataLength--;
					break;

				case JACT_ERROR1 :
					error(pos, lin);
					pool.add(
							begToken,
							pos - begToken + 1,
							st.getTokenId());
					pos++;
					dataLength--;
					break;

				case JACT_ERROR :
					error(pos, lin);
					pool.add(
							pos,
							1,
							st.getTokenId());
					pos++;
					dataLength--;
					break;

				case JACT_WAIT :
					break;

				case JACT_TOKEN :
					pool.add(
							begToken,
							pos - begToken + 1,
							st.getTokenId());

					// Newline counts go into the pool as type 3 entries; TokenPool gives them the
					// offset right after the previous token.
					if (newlineCount != 0)
					    pool.add(newlineCount, 3);

					pos++;
					dataLength--;

					break;

				case JACT_TOKEN1 :
					pool.add(
							begToken,
							pos - begToken,
							st.getTokenId());

					break;

				case JACT_BEGINTOKEN :
					begToken = pos;
					newlineCount = 0;
					pos++;
					dataLength--;
					break;

				case JACT_TOKEN2 :
					pool.add(
							pos,
							1,
							st.getTokenId());
					pos++;
					dataLength--;
					break;

				case JACT_TOKEN3 :
					pool.add(
							begToken,
							pos - begToken - 1,
							st.getTokenId());
	                if (sym == '\n') {
	                    lin--;
	                }
					pos--;
					dataLength++;
					break;

				case JACT_TOKEN4 :
					pool.add(
							begToken,
							pos - begToken + 1,
							st.getTokenId());
					pool.add(1, 3);
					pos++;
					dataLength--;
					break;

				case JACT_TOKEN5 :
					pool.add(
							begToken,
							pos - begToken,
							st.getTokenId());
					begToken = pos;
					newlineCount = 0;
					pos++;
					dataLength--;
					break;

				case JACT_NEWLINEINC :
					pos++;
					dataLength--;
					newlineCount++;
					break;

				case JACT_EOF :
					// Ends the pool with two type 4 entries. When no character was consumed they
					// get explicit offset 0; otherwise their offset follows from the previous
					// entry.
					if (pos == 0) {
						pool.add(0, 0, 4);
						pool.add(0, 0, 4);
					} else {
						pool.add(0, 4);
						pool.add(0, 4);
					}
					break mainloop;

			}
			state = st.getNewJump();
		}
		return pool;
	}
}
