package com.dorreza.indio;

public final class GameRecord {

	int type = 0; ///< game type
	int difficulty = 0; ///< game difficulty
	String player = new String(); ///< my name
	String opponent = new String(); ///< other player
	int score = 0; ///< game score
	int result = 0; ///< 1 won, 2 tie, 3 lost
	int duration = 0; ///< game duration

	@Override
	public final String toString() {
		// Must match parse: seven fields joined by '|', for example "1|2|me|cpu|150|1|300". Names
		// must not contain '|'.
		return this.type+"|"+this.difficulty+"|"+this.player+"|"+this.opponent+"|"+this.score+"|"+this.result+"|"+this.duration;
	}
	/**
	 * Parse a game record from a string.
	 * @param saved input string to parse
	 * @return 0 on success, -1 for null input, -2 for too few fields, -3 if parsing failed
	 */
	public final int parse(final String saved) {
		int parsed = 0;
		if (saved == null) {
			return -1;
		}
		try {
			// Fields beyond the seventh are ignored.
			String [] tokens = saved.split("\\|");
			if (tokens.length < 7) {
				return -2;
			}
			this.type = Integer.parseInt(tokens[0]);
			this.difficulty = Integer.parseInt(tokens[1]);
			this.player = tokens[2];
			this.opponent = tokens[3];
			this.score = Integer.parseInt(tokens[4]);
			this.result = Integer.parseInt(tokens[5]);
			this.duration = Integer.parseInt(tokens[6]);
		} catch (Throwable fail) {
			parsed = -3;
		}
		return parsed;
	}
}
