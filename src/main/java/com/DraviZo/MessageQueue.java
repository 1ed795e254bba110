/*
 * Two-way mailbox between app code and a background PollingThread. Incoming server text is split
 * on '~' into messages kept in a list under a lock, and callers take them out by key prefix.
 * Outgoing commands get a '~' appended and go to the worker's own queue. The worker does nothing
 * until setIds supplies nonzero ids, and that call also starts it once. stop sets the worker's
 * stop flag and interrupts it so a pending sleep ends at once.
 */
package com.DraviZo;

import java.util.ArrayList;

public final class MessageQueue {
    private ArrayList<String> messages;
    private PollingThread worker;
    private final Object lock;

    public MessageQueue() {
        this.worker = new PollingThread(this, this);
        this.lock = new Object();
        this.messages = new ArrayList<String>();
    }

    public final void enqueueMessages(final String buffer) {
        if (buffer != null) {
            synchronized (this.lock) {
                // Example: "A|1~~B|2~" splits into "A|1", "" and "B|2" (String.split drops the
                // trailing empty piece), and the empty one is skipped below.
                final String[] split = buffer.split("~");
                if (split != null) {
                    for (int i = 0; i < split.length; ++i) {
                        if (split[i] != null && split[i].length() > 0) {
                            this.messages.add(split[i]);
                        }
                    }
                }
            }
        }
    }

    public final boolean hasMessages() {
        synchronized (this.lock) {
            return this.messages.size() > 0;
        }
    }

    // Messages have the form "key|payload"; returns and removes the first payload for the key.
    public final String pollMessage(final String key) {
        synchronized (this.lock) {
            if (this.messages.size() != 0) {
                // A null key throws NullPointerException here, but only when the list is
                // non-empty.
                int length = key.length();
                for (int size = this.messages.size(), i = 0; i < size; ++i) {
                    if (this.messages.get(i).startsWith(key + "|")) {
                        // Skips the key and its '|': key "MV" on "MV|3,4" gives "3,4". Only the
                        // first match is removed; later ones with the same key stay for later
                        // calls.
                        final String substring = this.messages.get(i).substring(length + 1);
                        this.messages.remove(i);
                        return substring;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Gives the worker the relay's game and player ids, without which it skips every pass, and
     * starts it on the first call.
     */
    public final void setIds(final int gameId, final int playerId) {
        this.worker.setIds(gameId, playerId);
        synchronized (this.lock) {
            // Checked under the lock so two concurrent calls cannot both start the thread. Once it
            // has ended its state is TERMINATED, so it is not restarted.
            if (this.worker.getState() == Thread.State.NEW) {
                this.worker.start();
            }
        }
    }

    public final void sendCommand(final String command) {
        // Empty commands are dropped; a null command throws NullPointerException.
        if (command.length() > 0) {
            this.worker.enqueue(command + "~");
        }
    }

    public final void stop() {
        this.worker.requestStop();
        this.worker.interrupt();
    }
}
