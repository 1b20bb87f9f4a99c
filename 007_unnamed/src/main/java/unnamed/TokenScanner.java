/*
 * Splits text from a PositionalCharStream into MacroToken objects. getNextToken starts a token,
 * and matchToken returns the single-character tokens '$', ',', ':' and '=' directly. Any other
 * character goes to moveNfa from state 1, which keeps reading while an NFA state survives and
 * remembers the last accepting kind and position. Characters read past that position are backed
 * up, createToken builds the token from the stream's positions, and a failed match raises
 * TokenManagerError with the error location.
 */
package unnamed;

import java.io.IOException;

public class TokenScanner implements TokenConstants {
	/**
	 * Round stamp for each NFA state, so that a state enters the set at most once per character.
	 */
	public final int[] stateRounds = new int[6];
	/**
	 * Slots 0 to 5 and 6 to 11 hold the states for the current character and for the next one.
	 */
	public final int[] stateSet = new int[12];

	public char currentChar;
	public PositionalCharStream inputStream;

	public int lexicalState = 0;
	public int defaultLexicalState = 0;

	public int stateSetSize;

	public int currentRound;

	public int matchLength;
	public int matchKind;

	public TokenScanner(PositionalCharStream inputStream) {
		this.inputStream = inputStream;
	}

	public TokenScanner(PositionalCharStream inputStream, int lexicalState) {
		this(inputStream);
		switchLexicalState(lexicalState);
	}

	public void setReader(PositionalCharStream inputStream) {
		stateSetSize = 0;
		matchLength = 0;
		lexicalState = defaultLexicalState;

		this.inputStream = inputStream;
		resetRounds();
	}

	public void reset(PositionalCharStream inputStream, int lexicalState) {
		setReader(inputStream);
		switchLexicalState(lexicalState);
	}

	private final void resetRounds() {
		int i;
		// Starts one above the reset stamp, so no state counts as already added after a reset.
		currentRound = Integer.MIN_VALUE + 1;

		i = 6;

		while (i-- > 0) {
			stateRounds[i] = Integer.MIN_VALUE;
		}
	}

	public void switchLexicalState(int state) {
		// Only lexical state 0 exists, matching the single entry in lexicalStates; any other value
		// throws with error code 2.
		if (state >= 1 || state < 0) {
			throw new TokenManagerError(new StringBuffer().append("Error: Ignoring invalid lexical state : ").append(
					state).append(". State unchanged.").toString(), 2);
		}
		lexicalState = state;
	}

	public final MacroToken getNextToken() {
		MacroToken token = null;
		int startPositionIndex = 0;

		try {
			currentChar = inputStream.beginToken();
		} catch (IOException e) {
			// End of input before any character yields a token of kind 0.
			matchKind = 0;
			return createToken();
		}

		matchKind = Integer.MAX_VALUE;
		matchLength = 0;

		int curPos = matchToken();

		if (matchKind != Integer.MAX_VALUE) {
			// Longest match: if the NFA read beyond the last accepting position, the extra
			// characters go back to the stream; with curPos 5 and matchLength 2, 2 are backed up
			// and a 3-character token remains.
			if (matchLength + 1 < curPos) {
				inputStream.backup(curPos - matchLength - 1);
			}
			return createToken();
		}

		int error_line = inputStream.getEndLine();
		int error_column = inputStream.getEndColumnAgain();
		String error_after = null;
		boolean EOFSeen = false;

		// Reads one character ahead only to learn whether input has ended, which decides how the
		// error line and column are reported.
		try {
			inputStream.readChar();
			inputStream.backup(1);
		} catch (IOException e1) {
			EOFSeen = true;
			error_after = curPos <= 1 ? "" : inputStream.getImage();

			// At end of input the error position moves past the last character, or to column 0 of
			// the next line after a line break.
			if (currentChar == '\n' || currentChar == '\r') {
				error_line++;
				error_column = 0;
			} else {
				error_column++;
			}
		}

		if (!EOFSeen) {
			inputStream.backup(1);
			error_after = curPos <= 1 ? "" : inputStream.getImage();
		}

		throw new TokenManagerError(EOFSeen, lexicalState, error_line, error_column, error_after, currentChar, 0);
	}

	private final void addStates(int i, int j) {
		do {
			stateSet[stateSetSize++] = nextStates[i];
		} while (i++ != j);
	}

	private final void addState(int state) {
		// The round stamp filters duplicates, so adding a state twice for one character has no
		// effect.
		if (stateRounds[state] != currentRound) {
			stateSet[stateSetSize++] = state;
			stateRounds[state] = currentRound;
		}
	}

	private final void addStatePair(int i) {
		addState(nextStates[i]);
		addState(nextStates[i + 1]);
	}

	private final void addStateRange(int i, int j) {
		do {
			addState(nextStates[i]);
		} while (i++ != j);
	}

	private final void addTwoStates(int a, int b) {
		addState(a);
		addState(b);
	}

	private final MacroToken createToken() {
		MacroToken t = MacroToken.newToken(matchKind);
		t.kind = matchKind;

		// Kinds with fixed text take their image from tokenImages; kinds with a null entry take
		// the text read from the stream.
		String curTokenImage = tokenImages[matchKind];
		t.image = curTokenImage == null ? inputStream.getImage() : curTokenImage;

		t.beginLine = inputStream.getBeginLine();
		t.beginColumn = inputStream.getBeginColumn();
		t.endLine = inputStream.getEndLine();
		t.endColumn = inputStream.getEndColumnAgain();

		return t;
	}

	private final int moveNfa(int startState, int curPos) {
		int prevStateSetSize = 0;
		// New states are written from slot 6 while the start state is read from slot 0.
		stateSetSize = 6;
		int newKind = Integer.MAX_VALUE;
		stateSet[0] = startState;
		int i = 1;

		for (;;) {
			// Rounds are reset before the stamp would overflow.
			if (++currentRound == Integer.MAX_VALUE) {
				resetRounds();
			}

			// A character below '@' is tested as the bit for its code in a 64-bit mask.
			if (currentChar < '@') {
				long l = 1L << currentChar;

				do {
					switch (stateSet[--i]) {
						case 0:
							if ((0x100002400L & l) != 0l) {
								// When several kinds are reachable on one character the lowest
								// number wins, because newKind only decreases within a round.
								if (newKind > 1) {
									newKind = 1;
								}

								addState(0);
							}
							break;
						case 1:
							if ((0xdbffefefffffffffL & l) != 0l) {
								if (newKind > 8) {
									newKind = 8;
								}

								addTwoStates(4, 5);

							}
							if ((0x100002400L & l) != 0l) {
								if (newKind > 1) {
									newKind = 1;
								}

								addState(0);

							}
							break;
						case 2:
							if ((0x3ff000000000000L & l) != 0l) {
								if (newKind > 5) {
									newKind = 5;
								}

								stateSet[stateSetSize++] = 2;

							}
							break;
						case 3:
							if ((0xdbffefefffffffffL & l) != 0l) {
								if (newKind > 8) {
									newKind = 8;
								}

								addTwoStates(4, 5);

							}
							break;
						case 4:
							if ((0xdbffefefffffffffL & l) != 0l) {
								if (newKind > 8) {
									newKind = 8;
								}

								addState(4);

							}
							break;
						case 5:
							if ((0xdbffefefffffffffL & l) != 0l) {
								if (newKind > 10) {
									newKind = 10;
								}

								addState(5);

							}
							break;
					}
				} while (i != prevStateSetSize);
			} else if (currentChar < '\u0080') {
				// Characters from '@' to 0x7F use bit (c & 63); states 1, 3, 4 and 5 accept every
				// such character, and state 2 accepts only those in its mask.
				long l = 1L << (currentChar & 077);

				do {
					switch (stateSet[--i]) {
						case 1:
							if (newKind > 8) {
								newKind = 8;
							}

							addTwoStates(4, 5);

							if ((0x7fffffe87fffffeL & l) != 0l) {
								if (newKind > 5) {
									newKind = 5;
								}

								addState(2);

							}
							break;
						case 2:
							if ((0x7fffffe87fffffeL & l) != 0l) {
								if (newKind > 5) {
									newKind = 5;
								}

								addState(2);
							}
							break;
						case 3:
							if (newKind > 8) {
								newKind = 8;
							}

							addTwoStates(4, 5);
							break;
						case 4:
							if (newKind > 8) {
								newKind = 8;
							}

							addState(4);
							break;
						case 5:
							if (newKind > 10) {
								newKind = 10;
							}

							addState(5);
							break;
					}
				} while (i != prevStateSetSize);
			} else {
				// Stream characters are at most 0xFF, so hiByte is 2 or 3 here; both of those
				// charClassMasks entries are -1, so states 1, 4 and 5 accept every such character.
				int hiByte = (currentChar & 0xff) >> 6;
				long l1 = 1L << (currentChar & 077);

				do {
					switch (stateSet[--i]) {
						case 1:
							if ((charClassMasks[hiByte] & l1) != 0l) {
								if (newKind > 8) {
									newKind = 8;
								}

								addTwoStates(4, 5);
							}
							break;
						case 4:
							if ((charClassMasks[hiByte] & l1) != 0l) {
								if (newKind > 8) {
									newKind = 8;
								}

								addState(4);
							}
							break;
						case 5:
							if ((charClassMasks[hiByte] & l1) != 0l) {
								if (newKind > 10) {
									newKind = 10;
								}

								addState(5);
							}
							break;
					}
				} while (i != prevStateSetSize);
			}

			// A kind found on this character records an accepting match that ends at curPos.
			if (newKind != Integer.MAX_VALUE) {
				matchKind = newKind;
				matchLength = curPos;
				newKind = Integer.MAX_VALUE;
			}

			++curPos;
			// the state set is double-buffered: swap halves and stop when no new states were added
			if (((i = stateSetSize) == (prevStateSetSize = 6 - (stateSetSize = prevStateSetSize)))) {
				return curPos;
			}

			try {
				currentChar = inputStream.readChar();
			} catch (IOException e) {
				// End of input stops the scan; the caller works from curPos and the recorded
				// match.
				return curPos;
			}
		}
	}

	/**
	 * Single-character tokens finish at once with match length 0; every other character goes to
	 * the NFA.
	 */
	private final int matchToken() {
		switch (currentChar) {
			case '$':
				return finishMatch(0, 4);
			case ',':
				return finishMatch(0, 12);
			case ':':
				return finishMatch(0, 3);
			case '=':
				return finishMatch(0, 2);
			default:
				return moveNfa(1, 0);
		}
	}

	private final int advanceAndMatch(int matchLength, int kind, int startNfa) {
		matchKind = kind;
		this.matchLength = matchLength;

		try {
			currentChar = inputStream.readChar();
		} catch (IOException e) {
			return matchLength + 1;
		}

		return moveNfa(startNfa, matchLength + 1);
	}

	private final int moveWithState(int state, long activeTokens) {
		return moveNfa(stateTransition(state, activeTokens), state + 1);
	}

	private final int stateTransition(int state, long activeTokens) {
		switch (state) {
			default:
				return -1;
		}
	}

	private final int finishMatch(int matchLength, int kind) {
		matchKind = kind;
		this.matchLength = matchLength;
		// A match of length 0 covers one character, so the position returned is 1.
		return matchLength + 1;
	}

	public final static long[] charClassMasks = new long[] {
			0, 0, -1, -1, };

	public final static int[] nextStates = new int[] {};

	public final static String[] tokenImages = new String[] {
			"",
			null, "=", ":", "$", null, null, null, null, null, null, null, ",", };

	public final static String[] lexicalStates = new String[] {
			"DEFAULT", };
}
