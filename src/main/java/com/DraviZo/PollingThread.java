/*
 * Background loop that talks to the game server through InternetClient about every 75 ms, but only
 * while the game and player ids are nonzero and no stop is requested. Commands come from
 * MessageQueue.sendCommand into a locked list. The MOVES= part of each reply goes back to the host
 * MessageQueue through enqueueMessages. pendingCount picks the mode. When it is positive, each
 * pass sends at most one command together with a poll. Otherwise all queued commands are sent
 * first, then moves are polled. In both modes, polling without a new command is limited to once
 * per 850 ms.
 */
package com.DraviZo;

import android.text.TextUtils;

import java.util.ArrayList;

final class PollingThread extends Thread
{
    /**
     * Set by requestStop; later passes are skipped, but the loop only ends when the thread is
     * interrupted.
     */
    private boolean stopRequested;
    private MessageQueue queue;
    /**
     * Both ids are written from the caller's thread through setIds and read by run; a zero in
     * either makes every pass a no-op.
     */
    private volatile int gameId;
    private volatile int playerId;
    private int pendingCount;
    /**
     * Starts at 0, so the first poll is never held back by the 850 ms limit.
     */
    private long lastRequestTime;
    private int result;
    private int timeLeft;
    private int nopCount;
    /**
     * Holds commands already ending in '~', oldest first; only touched under queueLock.
     */
    private ArrayList commandQueue;
    private final Object queueLock;
    private boolean paramsPending;
    private int moveX;
    private int moveY;
    private boolean infoPending;
    final MessageQueue owner;

    /**
     * MessageQueue passes itself for both; replies are delivered through queue, while owner is
     * only stored.
     */
    PollingThread(final MessageQueue q, final MessageQueue host)
    {
        this.playerId = 0;
        this.pendingCount = 0;
        this.lastRequestTime = 0L;
        this.result = 0;
        this.timeLeft = 0;
        this.nopCount = 0;
        this.stopRequested = false;
        this.gameId = 0;
        this.commandQueue = new ArrayList();
        this.queueLock = new Object();
        this.paramsPending = false;
        this.moveX = 0;
        this.moveY = 0;
        this.infoPending = false;
        this.owner = q;
        this.queue = host;
    }

    public final void requestStop() {
        this.stopRequested = true;
    }

    public final void setIds(final int gameId, final int playerId) {
        this.gameId = gameId;
        this.playerId = playerId;
    }

    public final void enqueue(final String newItem) {
        synchronized (this.queueLock) {
            this.commandQueue.add(newItem);
        }
    }

    /**
     * Returns null when nothing is queued, which both modes treat as "no command".
     */
    private String dequeue() {
        synchronized (this.queueLock) {
            if (this.commandQueue.size() > 0) {
                final String command = (String) this.commandQueue.get(0);
                this.commandQueue.remove(0);
                return command;
            }
            return null;
        }
    }

    private void forwardMoves(final String s) {
        this.queue.enqueueMessages(s);
    }

    @Override
	public final void run() {
        try {
            while (true) {
                // The interrupt flag is checked once per pass, and an interrupt during sleep
                // throws InterruptedException, which ends the thread through the catch below.
                while (!this.isInterrupted()) {
                    sleep(75L);
                    // Skipped passes still sleep first, so an idle or unconfigured thread wakes
                    // about every 75 ms.
                    if (this.stopRequested || this.gameId == 0 || this.playerId == 0) {
                        continue;
                    }
                    if (this.paramsPending) {
                        this.paramsPending = false;
                        this.result = InternetClient.sendParams(this.gameId, this.playerId, this.moveX, this.moveY);
                        // A network call can take a while, so the thread returns at once if it was
                        // interrupted meanwhile.
                        if (this.isInterrupted()) {
                            return;
                        }
                    }
                    if (this.infoPending) {
                        this.infoPending = false;
                        this.result = InternetClient.requestInfo(this.gameId, this.playerId);
                        if (this.isInterrupted()) {
                            return;
                        }
                    }
                    if (this.pendingCount > 0) {
                        final String command = this.dequeue();
                        final long now = System.currentTimeMillis();
                        boolean shouldSend = false;
                        // Without a command, the server is asked at most every 850 ms.
                        if (command == null && now - this.lastRequestTime < 850L) {
                            shouldSend = false;
                        } else {
                            shouldSend = true;
                        }
                        if (shouldSend) {
                            final StringBuffer reply = new StringBuffer("");
                            // The command may be null here when 850 ms have passed, so the call
                            // then acts as a plain poll.
                            this.result = InternetClient.sendCommandAndPoll(this.gameId, this.playerId, command, reply);
                            // All three fields come from the same reply text; nopCount and
                            // timeLeft are overwritten on every send.
                            this.nopCount = AppUtils.parseIntAfter(reply.toString(), "NOP=");
                            this.timeLeft = AppUtils.parseIntAfter(reply.toString(), "TIME=");
                            final String moves = AppUtils.substringAfter(reply.toString(), "MOVES=");
                            if (!TextUtils.isEmpty(moves)) {
                                this.forwardMoves(moves);
                            }
                            // Taken after the reply, so the 850 ms gap counts from when the last
                            // request finished.
                            this.lastRequestTime = System.currentTimeMillis();
                        }
                    }
                    else {
                        String nextCommand;
                        // Sends every queued command one by one, 75 ms apart. It stops early on
                        // interrupt, a stop request or a cleared id, and anything unsent stays
                        // queued for a later pass.
                        while (true) {
                            nextCommand = this.dequeue();
                            if (nextCommand != null) {
                                this.timeLeft = 0;
                                this.result = InternetClient.sendCommand(this.gameId, this.playerId, nextCommand);
                                sleep(75L);
                                if (this.isInterrupted() || this.stopRequested || this.gameId == 0 || this.playerId == 0) {
                                    break;
                                }
                            }
                            else {
                                break;
                            }
                        }
                        final long now = System.currentTimeMillis();
                        // Example: last poll finished at 10 000 ms and now is 10 600, so 600 < 850
                        // and no poll is made; a pass near 10 900 polls.
                        if (now - this.lastRequestTime >= 850L) {
                            final StringBuffer reply = new StringBuffer("");
                            this.result = InternetClient.pollMoves(this.gameId, this.playerId, reply);
                            this.timeLeft = AppUtils.parseIntAfter(reply.toString(), "TIME=");
                            final String moves = AppUtils.substringAfter(reply.toString(), "MOVES=");
                            if (!TextUtils.isEmpty(moves)) {
                                this.forwardMoves(moves);
                            }
                            this.lastRequestTime = System.currentTimeMillis();
                        }
                    }
                }
                // Reached only when the interrupt flag is seen at the loop test; the outer loop
                // never repeats.
                return;
            }
        }
        catch (InterruptedException e) {}
        catch (Exception e) {}
    }
}
