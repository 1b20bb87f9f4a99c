/*
 * One cell of the scanner's transition table: an action code, the next state and the token id to
 * emit, each stored as a short.
 */
package com.cyrenia.together.impl.ask.common;

final public class State {
	public State(int new_action, int new_jump) {
		action = (short) new_action;
		newJump = (short) new_jump;
	}

	/**
	 * The two-argument constructor leaves tokenId at 0; values beyond the short range wrap when
	 * cast.
	 */
	public State(int new_action, int new_jump, int tokenId) {
		action = (short) new_action;
		newJump = (short) new_jump;
		this.tokenId = (short) tokenId;
	}

	public int getAction() {
		return action;
	}

	public int getNewJump() {
		return newJump;
	}

	public int getTokenId() {
		return tokenId;
	}

	public short action;
	public short newJump;
	public short tokenId;
}
