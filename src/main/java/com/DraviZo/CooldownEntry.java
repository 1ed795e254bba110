package com.DraviZo;

// Internal class to store the data of each cooldown entry.
final class CooldownEntry {
	/**
	 * Outer CooldownTracker instance that owns this entry.
	 */
	final CooldownTracker owner;
	/** Tracker key identifying what is being cooled down. */
	int key;
	/** Duration of the cooldown in seconds, scaled by the parent tracker's scale. */
	float duration;
	/** Timestamp in milliseconds when the cooldown started. */
	long startTime;
	/** {@code true} once the cooldown has been seen as expired. */
	boolean finished;

	/**
	 * Creates a cooldown entry for the given key and duration.
	 *
	 * @param parent      The owning CooldownTracker.
	 * @param key         The cooldown key.
	 * @param in_duration The cooldown duration in seconds (already scaled).
	 */
	CooldownEntry(CooldownTracker parent, int key, float in_duration) {
		owner = parent;
		this.key = key;
		duration = in_duration;
		// The clock starts at construction, so the timer runs from the moment start() adds the
		// entry. finished stays false until a poll sees the timer expire.
		startTime = System.currentTimeMillis();
		finished = false;
	}
}
