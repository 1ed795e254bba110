package com.DraviZo;

import java.util.ArrayList;

/**
 * Tracks multiple concurrent cooldown timers, each identified by an integer
 * key. Timers expire based on elapsed time; the caller polls
 * {@link #isExpired(int)} or {@link #getProgress(int)} to check state.
 */
public final class CooldownTracker {

    /** Internal list of active timers. */
    private ArrayList entries;

    /** Scale factor applied to all new timer durations. */
    private float scale = 1F;

    /**
     * Creates an empty CooldownTracker with no timers and unit scale.
     */
    public CooldownTracker() {
        // This is a raw list of CooldownEntry objects. Every read casts its elements, so only
        // start() should add to it.
        entries = new ArrayList();
    }

    /**
     * Sets the global scale factor multiplied into all timer durations going forward.
     *
     * @param factor The new scale multiplier.
     */
    public final void setScale(float factor) {
        scale = factor;
    }

    /**
     * Finds the array index of the timer entry with the given key.
     *
     * @param key The timer identifier.
     * @return The index, or {@code -1} if not found.
     */
    private int indexOf(int key) {
        // The scan is linear and the first entry with the key wins. start() keeps keys unique.
        if (entries.size() == 0)
            return -1;
        for (int i = 0; i < entries.size(); i++) {
            CooldownEntry entry = (CooldownEntry) entries.get(i);
            if (entry.key == key) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Starts a new cooldown timer if no timer with this key already exists.
     * The effective duration is {@code scale * duration} seconds.
     *
     * @param key      Unique timer identifier.
     * @param duration Duration in seconds (multiplied by the current scale).
     */
    public final void start(int key, float duration) {
        int index = indexOf(key);
        // An existing key is left untouched even if it has expired. Restarting a timer needs
        // cancel() first.
        if (index != -1)
            return;
        // The scale is applied now, so later setScale calls do not change timers already running.
        // Example: scale 1.5 and duration 2 give 3 seconds.
        entries.add(new CooldownEntry(this, key, scale * duration));
    }

    /**
     * Returns {@code true} if the timer with the given key has expired.
     * A timer that never existed is considered unexpired ({@code false}).
     *
     * @param key The timer identifier.
     * @return {@code true} if the timer has run its full duration.
     */
    public final boolean isExpired(int key) {
        int index = indexOf(key);
        if (index == -1)
            return false;
        CooldownEntry entry = (CooldownEntry) entries.get(index);
        if (entry.finished)
            return true;

        // This uses wall-clock time, so changing the system clock shifts every unfinished timer.
        // Once finished is set it stays set.
        long elapsed = System.currentTimeMillis() - entry.startTime;
        float seconds = elapsed / 1000F;
        if (seconds >= entry.duration) {
            entry.finished = true;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns {@code true} if the timer with the given key exists and is not
     * yet marked as finished.
     *
     * @param key The timer identifier.
     * @return {@code true} if the timer is still running.
     */
    public final boolean isRunning(int key) {
        int index = indexOf(key);
        if (index == -1)
            return false;
        CooldownEntry entry = (CooldownEntry) entries.get(index);
        // Only the finished flag is read here. A timer past its duration still counts as running
        // until isExpired or getProgress marks it.
        return !entry.finished;
    }

    /**
     * Returns {@code true} if a timer with the given key exists (running or expired).
     *
     * @param key The timer identifier.
     * @return {@code true} if a timer with this key exists.
     */
    public final boolean contains(int key) {
        return indexOf(key) != -1;
    }

    /**
     * Returns the progress of a timer as a value from {@code 0.0} (just started)
     * to {@code 1.0} (expired). If the timer does not exist, returns {@code 0.0}.
     *
     * @param key The timer identifier.
     * @return Progress from 0.0 to 1.0.
     */
    public final float getProgress(int key) {
        int index = indexOf(key);
        if (index == -1) {
            return 0F;
        }
        CooldownEntry entry = (CooldownEntry) entries.get(index);

        if (entry.finished)
            return 1F;

        long elapsed = System.currentTimeMillis() - entry.startTime;
        float seconds = elapsed / 1000F;
        // This check comes before the division, so a duration of 0 or less returns 1 instead of
        // dividing by it. Example: a 3-second timer polled after 1500 ms gives 0.5.
        if (seconds >= entry.duration) {
            entry.finished = true;
            return 1F;
        }
        return seconds / entry.duration;
    }

    /**
     * Cancels and removes the timer with the given key, if it exists.
     *
     * @param key The timer identifier.
     */
    public final void cancel(int key) {
        // start() never adds a duplicate key, so the first pass normally empties it. The cap of 10
        // bounds the loop.
        for (int i = 0; i < 10; i++) { // removes up to 10 entries with this key
            int index = indexOf(key);
            if (index != -1) {
                entries.remove(index);
            } else {
                break;
            }
        }
    }

    /**
     * Removes all cooldown timers from the tracker.
     */
    public final void clear() {
        entries.clear();
    }
}
