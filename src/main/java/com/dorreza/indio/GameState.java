/*
 * Holds the state of a two-player card match played over rounds and moves it forward. reset
 * shuffles a fresh 48-card deck and starts round 1 at phase 0; each pick or nextPhase call
 * advances the phase, and reaching phase 4 adds pending points to scores, updates streaks,
 * discards the top two cards and then either starts the next round or, past maxRounds, stays at
 * phase 4. serialize and load turn the state into and from a pipe-separated string, and
 * swapPlayers exchanges the two seats' turn, picks and cards.
 */
package com.dorreza.indio;

import java.util.ArrayList;

public final class GameState {
    public final int playerCount = 2;
    
    /**
     * Returns a status code for one player's pick choice. Phase 0 always gives 1; for player 0 it
     * is 1 while no pick is stored, 2 when selectedPick (1 or 2) equals the stored pick, else 0.
     * Player 1 follows the same rule but gets 3 during phases 1 and 2 when turn is 2; any other
     * player number gives 1.
     */
    public final int pickStatus(int player, int selectedPick) {
        int retval = 1;
        
        if (phase == 0) {
            return retval;
        }

        if (player == 0) {
            if (picks[0] == 0) {
                retval = 1;
            }
            else if ((selectedPick == 1) && (picks[0] == 1)) {
                retval = 2;
            }
            else if ((selectedPick == 2) && (picks[0] == 2)) {
                retval = 2;
            }
            else
                retval = 0;
        }
        else if (player == 1)
        {
            if (((phase == 1) || (phase == 2)) && (turn == 2)) {
                retval = 3;
            }
            else if (picks[1] == 0) {
                retval = 1;
            }
            else if ((selectedPick == 1) && (picks[1] == 1)) {
                retval = 2;
            }
            else if ((selectedPick == 2) && (picks[1] == 2)) {
                retval = 2;
            }
            else
                retval = 0;
        }

        return retval;
    }
    
    private GameView host;

    public boolean twoPlayers = false;
    public boolean changed = false;
    public boolean swapped = false;
    public int streaks[];
    public int round = 0;
    public int turn = 0;
    public int phase = 0;
    public int maxRounds = 0;
    public int variant = 0;
    public int picks[];
    public int pending[];
    public int scores[];
    public ArrayList deck = new ArrayList();

    GameState(GameView parent) {
        scores = new int[playerCount];
        streaks = new int[playerCount];
        picks = new int[playerCount];
        pending = new int[playerCount];
        host = parent;
    }

    /**
     * Card 1 is the deck's last element, the next one popDeck removes, and card 2 the one before
     * it; once players are swapped, 1 and 2 trade places. An empty deck gives null.
     */
    public final GridPosition getCard(int which) {
        // Swap cards if players have been swapped
        int realWhich = which;
        if (swapped) {
            if (which == 1) realWhich = 2;
            else if (which == 2) realWhich = 1;
        }

        return deck.isEmpty() ? null : (GridPosition) deck.get(deck.size() - realWhich);
    }

    private void popDeck() {
        if (!deck.isEmpty()) deck.remove(deck.size() - 1);
    }

    public final void nextPhase() {
        // Register a change of state
        changed = true;

        // Turn flips only when leaving phase 1: turn 1 becomes 2, and any other value becomes 1.
        if (phase == 1) {
            if (turn == 1) {
                turn = 2;
            }
            else {
                turn = 1;
            }
        }

        phase++;

        // A player with no pending points loses the streak; others extend it by one. With
        // maxRounds 10, resolving round 10 makes round 11, which stays at phase 4 as the end
        // state; otherwise picks clear and phase returns to 0.
        if (phase == 4) {
            // Resolve round
            for (int ix = 0; ix < playerCount; ix++) {
                scores[ix] = scores[ix] + pending[ix];
                if (pending[ix] == 0)
                    streaks[ix] = 0;
                else
                    streaks[ix]++;
            }

            popDeck();
            popDeck();
            
            round++;

            // Check for end of game
            if (round > maxRounds) {
                phase = 4;
            }
            else {
                picks[0] = 0;
                picks[1] = 0;
                phase = 0;
            }
        }
    }

    public final void pick(int value) {
        // Register a change of state
        changed = true;

        picks[0] = value;
        nextPhase();
    }

    public final void reset(int max, int var, boolean twoPlayers) {
        changed = false;
        maxRounds = max;
        variant = var;
        this.twoPlayers = twoPlayers;

        for (int ix = 0; ix < playerCount; ix++) {
            scores[ix] = 0;
            streaks[ix] = 0;
            picks[ix] = 0;
            pending[ix] = 0;
        }

        deck.clear();
        ArrayList newDeck = new ArrayList();

        for (int ix = 1; ix <= 48; ix++) {
            // Card ix maps to row (ix - 1) / 12 + 1 and column (ix - 1) % 12 + 1, so ix 13 gives
            // (2, 1) and the 48 cards cover rows 1 to 4 and columns 1 to 12 once each.
            newDeck.add( new GridPosition( ((ix - 1) / 12) + 1, ((ix - 1) % 12) + 1 ) );
        }

        while ( !newDeck.isEmpty() ) {
            // Moving a randomly chosen remaining card into deck on each pass yields a shuffled
            // order of all 48.
            int nix = host.random.nextInt( newDeck.size() );

            deck.add(newDeck.get(nix));
            newDeck.remove(nix);
        }

        turn = 1;
        round = 1;
        phase = 0;
    }
    
    /**
     * Format: round|turn|phase|maxRounds|variant|deck|scores|streaks|picks, with ';' after every
     * list entry. pending, twoPlayers and swapped are not saved.
     */
    public final String serialize() {
        String retval = new String();

        // A new game of 10 rounds starts as 1|1|0|10|0| followed by the cards and then
        // 0;0;|0;0;|0;0; for scores, streaks and picks.
        retval = round + "|" + turn + "|" + phase + "|" + maxRounds + "|" + variant + "|";

        for (int ix = 0; ix < deck.size(); ix++) {
            retval = retval + ((GridPosition) deck.get(ix)).toString() + ";";
        }

        retval = retval + "|";

        for (int ix = 0; ix < playerCount; ix++) {
            retval += scores[ix] + ";";
        }

        retval = retval + "|";

        for (int ix = 0; ix < playerCount; ix++) {
            retval += streaks[ix] + ";";
        }

        retval = retval + "|";

        for (int ix = 0; ix < playerCount; ix++) {
            retval += picks[ix] + ";";
        }

        return retval;
    }

    public final int load(String data) {
        // Returns 0 on success, -1 for null data, -2 for fewer than seven fields and -3 when any
        // field is absent or fails to parse. Fields are assigned as they are read, so a failure
        // part way leaves the earlier ones already overwritten.
        int retval = 0;
        changed = false;

        try {
            if (data == null) {
                retval = -1;
                return retval;
            }

            String[] fields = data.split("\\|");
            String[] subSplit;

            if (fields.length < 7) {
                retval = -2;
                return retval;
            }

            round = Integer.parseInt(fields[0]);
            turn = Integer.parseInt(fields[1]);
            phase = Integer.parseInt(fields[2]);
            // A saved game already past phase 0 is marked changed at once.
            if (phase > 0) changed = true;
            maxRounds = Integer.parseInt(fields[3]);
            variant = Integer.parseInt(fields[4]);

            // Get deck data
            subSplit = fields[5].split(";");
            deck.clear();
            if (subSplit != null) {
                for (int ix = 0; ix < subSplit.length; ix++) {
                    deck.add( new GridPosition(subSplit[ix]) );
                }
            }

            // Get scores data
            subSplit = fields[6].split(";");
            for (int ix = 0; ix < playerCount; ix++) {
                // Missing list entries default to 0; split drops trailing empty strings, so 5;3;
                // reads as two entries.
                scores[ix] = (subSplit != null) && (ix < subSplit.length) ?  Integer.parseInt(subSplit[ix]) : 0;
            }

            // Get streaks data
            subSplit = fields[7].split(";");
            for (int ix = 0; ix < playerCount; ix++) {
                streaks[ix] = (subSplit != null) && (ix < subSplit.length) ?  Integer.parseInt(subSplit[ix]) : 0;
            }

            // Get picks data
            subSplit = fields[8].split(";");
            for (int ix = 0; ix < playerCount; ix++) {
                picks[ix] = (subSplit != null) && (ix < subSplit.length) ?  Integer.parseInt(subSplit[ix]) : 0;
            }
        }
        catch (Throwable e) {
            retval = -3;
        }

        return retval;
    }

    public final synchronized int swapPlayers() {
        int retval = 0;
        // Turn flips only between 1 and 2; other values are left as they are.
        swapped = true;
        
        if (turn == 1) turn = 2;
        else if (turn == 2) turn = 1;
        
        int temp = picks[0];
        picks[0] = picks[1];
        picks[1] = temp;
        
        return retval;
    }
}
