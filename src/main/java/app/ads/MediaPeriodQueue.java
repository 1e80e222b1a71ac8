/*
 * Keeps a singly linked queue of PeriodHolder entries with three cursors: playingPeriod at the
 * front, readingPeriod at or after it, and loadingPeriod at the tail. getNextMediaPeriodInfo
 * computes the info for the next period and enqueueNextMediaPeriod appends it; dequeue releases
 * the front and removeAfter truncates the tail. When the timeline or repeat and shuffle modes
 * change, updateQueuedPeriods and updateForPlaybackModeChange recompute infos and cut the queue
 * where it stops matching, returning false when the reading period was cut or read past its new
 * end. The window and period scratch objects are overwritten by every timeline call that takes
 * them.
 */
package app.ads;

import android.os.Handler;
import android.util.Pair;

import java.util.Objects;

public final class MediaPeriodQueue {

	/**
	 * Holder count: enqueue adds one, dequeue and removeAfter subtract one per released holder,
	 * and clear resets it to 0.
	 */
	public int length;
	public PeriodHolder playingPeriod;
	public PeriodHolder readingPeriod;
	public int repeatMode;
	public boolean shuffleModeEnabled;
	/**
	 * Uid and window sequence number of a front period that is gone, kept so
	 * resolvePeriodIdWithWindowSequenceNumber can give a re-added period its old number; enqueue
	 * clears the uid.
	 */
	public Object oldFrontPeriodUid;
	public long oldFrontPeriodWindowSequenceNumber;
	/**
	 * Next unused window sequence number; each new number is taken from here and the counter is
	 * incremented.
	 */
	public long nextWindowSequenceNumber;
	public PeriodHolder loadingPeriod;
	/**
	 * Scratch objects filled in by timeline lookups; values read from them are stale after the
	 * next lookup that takes them.
	 */
	public final TimelinePeriod window;
	public final TimelineWindow period;

	public MediaPeriodQueue(Handler handler) {
		window = new TimelinePeriod();
		period = new TimelineWindow();
	}

	/**
	 * Builds the id for a position: inside an ad group it is ad 0 of that group, otherwise a
	 * content id carrying the index of the next ad group after the position, which may be -1. For
	 * example, a position inside group 2 gives PeriodId(uid, 2, 0, seq).
	 */
	public static PeriodId createPeriodInfo(PlaybackTimeline timeline, Object periodUid, long position, long windowSequenceNumber, TimelinePeriod timelinePeriod) {
		PeriodId periodId = null;
		timeline.getPeriodByUid(periodUid, timelinePeriod);
		int adGroupIndex = timelinePeriod.getAdGroupIndexForPosition(position);
		// -1 means the position lies in no ad group.
		if (adGroupIndex == -1) {
			adGroupIndex = timelinePeriod.getAdGroupIndexAfterPosition(position);
			periodId = new PeriodId(periodUid, windowSequenceNumber, adGroupIndex);
		} else {
			timelinePeriod.getAdGroupTime(adGroupIndex);
			periodId = new PeriodId(periodUid, adGroupIndex, 0, windowSequenceNumber);
		}

		return periodId;
	}

	/**
	 * Both mode setters store the mode before re-walking the queue, since
	 * updateForPlaybackModeChange reads it; the result is false when the reading period was
	 * removed.
	 */
	public boolean updateRepeatMode(PlaybackTimeline timeline, int repeatMode) {
		this.repeatMode = repeatMode;
		return this.updateForPlaybackModeChange(timeline);
	}

	public boolean updateShuffleMode(PlaybackTimeline timeline, boolean shuffleModeEnabled) {
		this.shuffleModeEnabled = shuffleModeEnabled;
		return this.updateForPlaybackModeChange(timeline);
	}

	/**
	 * Renderer time is turned into period time by subtracting the offset, e.g. 12000 with offset
	 * 10000 gives 2000; an unprepared period is left alone.
	 */
	public void reevaluateBuffer(long rendererPosition) {
		PeriodHolder loading = this.loadingPeriod;
		if (loading != null) {
			com.google.android.gms.internal.ads.c_2.f(loading.isLoading());
			if (loading.prepared) {
				loading.mediaPeriod.reevaluateBuffer(rendererPosition - loading.offset);
			}
		}
	}

	/**
	 * An empty queue always loads; otherwise the tail must be non-final, fully buffered and have a
	 * duration other than the -9223372036854775807 sentinel, and the count must be under the
	 * limit.
	 */
	public boolean shouldLoadNextMediaPeriod() {
		PeriodHolder loading = this.loadingPeriod;
		// At most 100 periods are queued ahead.
		boolean shouldLoad = loading == null || !loading.info.isFinal && loading.isFullyBuffered() && this.loadingPeriod.info.duration != -9223372036854775807L && this.length < 100;
		return shouldLoad;
	}

	/**
	 * With nothing loading, the info comes straight from playbackInfo's period id and positions;
	 * otherwise it is the period following the loading tail.
	 */
	public PeriodInfo getNextMediaPeriodInfo(long rendererPosition, PlaybackInfo playbackInfo) {
		return this.loadingPeriod == null ? this.getPeriodInfo(playbackInfo.timeline, playbackInfo.periodId, playbackInfo.requestedContentPosition, playbackInfo.position) : this.getFollowingPeriodInfo(playbackInfo.timeline, this.loadingPeriod, rendererPosition);
	}

	public PeriodHolder advanceReadingPeriod() {
		com.google.android.gms.internal.ads.c_2.f(this.readingPeriod != null && this.readingPeriod.next != null);
		this.readingPeriod = this.readingPeriod.next;
		return this.readingPeriod;
	}

	/**
	 * Releases the front and returns the new front, or null when the queue was already empty or
	 * becomes empty.
	 */
	public PeriodHolder dequeue() {
		PeriodHolder front = this.playingPeriod;
		if (front == null) {
			return null;
		}

		// The reading cursor moves on with the front so it never rests on a released holder.
		if (front == this.readingPeriod) {
			this.readingPeriod = this.playingPeriod.next;
		}

		front.release();
		// When the last holder goes, the tail is cleared and the removed front's uid and window
		// sequence number are remembered for reuse.
		if (--this.length == 0) {
			this.loadingPeriod = null;
			front = this.playingPeriod;
			this.oldFrontPeriodUid = front.uid;
			this.oldFrontPeriodWindowSequenceNumber = front.info.id.windowSequenceNumber;
		}

		this.playingPeriod = this.playingPeriod.next;
		return this.playingPeriod;
	}

	/**
	 * Makes holder the tail, releasing every holder after it. Returns true if the reading period
	 * was among them, in which case reading falls back to the playing period; returns false at
	 * once if holder is already the tail.
	 */
	public boolean removeAfter(PeriodHolder holder) {
		com.google.android.gms.internal.ads.c_2.f(holder != null);
		boolean removedReading = false;
		if (holder.equals(this.loadingPeriod)) {
			return false;
		}

		this.loadingPeriod = holder;
		holder = holder.next;
		while (holder != null) {
			if (holder == this.readingPeriod) {
				this.readingPeriod = this.playingPeriod;
				removedReading = true;
			}

			holder.release();
			--this.length;
			holder = holder.next;
		}

		PeriodHolder last = this.loadingPeriod;
		if (last.next != null) {
			// The next-pointer change is bracketed by beforeNextChanged and afterNextChanged on
			// the new tail.
			last.beforeNextChanged();
			last.next = null;
			last.afterNextChanged();
		}
		return removedReading;
	}

	/**
	 * Saves the front's uid and window sequence number before releasing every holder, so a period
	 * re-added later can keep its number; an empty queue is left as it is.
	 */
	public void clear() {
		if (this.length == 0) {
			return;
		}

		PeriodHolder holder = this.playingPeriod;
		com.google.android.gms.internal.ads.c_2.j(holder);
		this.oldFrontPeriodUid = holder.uid;
		this.oldFrontPeriodWindowSequenceNumber = holder.info.id.windowSequenceNumber;
		while (holder != null) {
			holder.release();
			holder = holder.next;
		}

		this.playingPeriod = null;
		this.loadingPeriod = null;
		this.readingPeriod = null;
		this.length = 0;
	}

	/**
	 * Walks from the front, refreshing each holder's info against the new timeline; returns false
	 * if the reading period had to be removed or was read past its new end, true otherwise.
	 */
	public boolean updateQueuedPeriods(PlaybackTimeline timeline, long rendererPosition, long maxRendererReadPosition) {
		PeriodHolder holder = this.playingPeriod;
		PeriodHolder previous = null;
		while (holder != null) {
			PeriodInfo oldInfo = holder.info;
			PeriodInfo newInfo;
			// The front keeps its id and only has flags and duration refreshed; each later holder
			// is checked against the info its predecessor would now lead to.
			if (previous == null) {
				newInfo = this.updatePeriodInfo(timeline, oldInfo);
			} else {
				newInfo = this.getFollowingPeriodInfo(timeline, previous, rendererPosition);
				// No following period, or a different start or id, means this holder and
				// everything after it no longer belong, so the queue is cut after the predecessor.
				if (newInfo == null) {
					return !this.removeAfter(previous);
				}

				if (oldInfo.startPosition != newInfo.startPosition || !oldInfo.id.equals(newInfo.id)) {
					return !this.removeAfter(previous);
				}
			}

			// The requested content position is carried over from the old info.
			holder.info = newInfo.copyWithRequestedContentPosition(oldInfo.requestedContentPosition);
			long oldDuration = oldInfo.duration;
			long newDuration = newInfo.duration;
			// A known duration that changed invalidates everything after this holder. Example:
			// offset 1000 and new duration 500 give an end of 1500; if this is the reading period
			// and maxRendererReadPosition is 1600, it was read past the end and false is returned.
			// Long.MIN_VALUE as read position counts as read past, and a sentinel new duration
			// gives an end of Long.MAX_VALUE.
			if (oldDuration != -9223372036854775807L && oldDuration != newDuration) {
				long newEnd = newDuration == -9223372036854775807L ? Long.MAX_VALUE : holder.offset + newDuration;
				boolean readBeyondEnd = holder == this.readingPeriod && (maxRendererReadPosition == Long.MIN_VALUE || maxRendererReadPosition >= newEnd);
				return !this.removeAfter(holder) && !readBeyondEnd;
			}

			previous = holder;
			holder = holder.next;
		}

		return true;
	}

	/**
	 * Recomputes the last-in-period, window and timeline flags and the duration for an unchanged
	 * id and positions. Content duration is the end position unless that is the sentinel or
	 * Long.MIN_VALUE, then the period's duration; for ads the duration stays the sentinel.
	 */
	public PeriodInfo updatePeriodInfo(PlaybackTimeline timeline, PeriodInfo info) {
		PeriodId id = info.id;
		boolean isLastInPeriod = MediaPeriodQueue.isLastPeriodWithoutAds(id);
		boolean isLastInWindow = this.isLastInWindow(timeline, id);
		boolean isLastInTimeline = this.isLastInTimeline(timeline, id, isLastInPeriod);
		timeline.getPeriodByUid(info.id.periodUid, this.window);
		long duration = -9223372036854775807L;
		if (id.isAd()) {
			this.window.getAdCountInAdGroup(id.adGroupIndex);
		} else {
			duration = info.endPosition;
			if (duration == -9223372036854775807L || duration == Long.MIN_VALUE) {
				duration = this.window.duration;
			}
		}

		return new PeriodInfo(id, info.startPosition, info.requestedContentPosition, info.endPosition, duration, isLastInPeriod, isLastInWindow, isLastInTimeline);
	}

	/**
	 * Chooses the window sequence number in this order: the old front's number if the old front is
	 * still in the same window, a queued holder with the same uid, a queued holder in the same
	 * window, else a fresh number. A fresh number given while the queue is empty is also
	 * remembered as the old front.
	 */
	public PeriodId resolvePeriodIdWithWindowSequenceNumber(PlaybackTimeline timeline, Object periodUid, long position) {
		int windowIndex = timeline.getPeriodByUid(periodUid, this.window).windowIndex;
		Object oldUid = this.oldFrontPeriodUid;
		int oldIndex;
		long windowSequenceNumber;
		// A -1 index means the old front is not found in the timeline, so its number is not
		// reused.
		if (oldUid != null && (oldIndex = timeline.getIndexOfPeriod(oldUid)) != -1 && timeline.getPeriod(oldIndex, this.window, false).windowIndex == windowIndex) {
			windowSequenceNumber = this.oldFrontPeriodWindowSequenceNumber;
		} else {
			search:
			{
				for (PeriodHolder holder = this.playingPeriod; holder != null; holder = holder.next) {
					if (holder.uid.equals(periodUid)) {
						windowSequenceNumber = holder.info.id.windowSequenceNumber;
						break search;
					}
				}

				for (PeriodHolder holder = this.playingPeriod; holder != null; holder = holder.next) {
					int periodIndex = timeline.getIndexOfPeriod(holder.uid);
					if (periodIndex != -1 && timeline.getPeriod(periodIndex, this.window, false).windowIndex == windowIndex) {
						windowSequenceNumber = holder.info.id.windowSequenceNumber;
						break search;
					}
				}

				windowSequenceNumber = this.nextWindowSequenceNumber;
				this.nextWindowSequenceNumber = 1L + windowSequenceNumber;
				if (this.playingPeriod == null) {
					this.oldFrontPeriodUid = periodUid;
					this.oldFrontPeriodWindowSequenceNumber = windowSequenceNumber;
				}
			}
		}

		return MediaPeriodQueue.createPeriodInfo(timeline, periodUid, position, windowSequenceNumber, this.window);
	}

	/**
	 * The offset maps period time to renderer time. The first holder gets 0, or for an ad the
	 * requested content position (0 if that is the sentinel). A later holder starts where the tail
	 * ends: offset 0, duration 5000 and start position 200 give 4800, so renderer time 5000 is
	 * period time 200.
	 */
	public PeriodHolder enqueueNextMediaPeriod(RendererCaps[] rendererCaps, TrackChooser trackChooser, BufferAllocator allocator, MediaSourceRegistry sources, PeriodInfo info, com.google.android.gms.internal.ads.d_2 config) {
		PeriodHolder loading = this.loadingPeriod;
		long offset;
		if (loading == null) {
			if (info.id.isAd()) {
				offset = info.requestedContentPosition;
				if (offset == -9223372036854775807L) {
					offset = 0L;
				}
			} else {
				offset = 0L;
			}
		} else {
			offset = loading.offset + loading.info.duration - info.startPosition;
		}

		PeriodHolder holder = new PeriodHolder(rendererCaps, offset, trackChooser, allocator, sources, info, config);
		PeriodHolder last = this.loadingPeriod;
		if (last != null) {
			if (holder != last.next) {
				last.beforeNextChanged();
				last.next = holder;
				last.afterNextChanged();
			}
		} else {
			// The first holder is playing and reading period at once.
			this.playingPeriod = holder;
			this.readingPeriod = holder;
		}

		// The queue is no longer empty, so the remembered old front is dropped.
		this.oldFrontPeriodUid = null;
		this.loadingPeriod = holder;
		this.length += 1;
		return holder;
	}

	/**
	 * Walks holder groups sharing a timeline period, checking that the next group is the period
	 * that repeat and shuffle now lead to; at the first mismatch it cuts the queue after the
	 * current group's last holder and refreshes that holder's info, since its last-in-timeline
	 * flag can change. Returns false if the reading period was cut; an empty queue gives true.
	 */
	public boolean updateForPlaybackModeChange(PlaybackTimeline timeline) {
		PeriodHolder holder = this.playingPeriod;
		if (holder == null) {
			return true;
		}

		int periodIndex = timeline.getIndexOfPeriod(holder.uid);
		while (true) {
			periodIndex = timeline.getNextPeriodIndex(periodIndex, this.window, this.period, this.repeatMode, this.shuffleModeEnabled);
			PeriodHolder next;
			while (true) {
				next = holder.next;
				// Skips to the last holder of the current timeline period before comparing with
				// the next period index.
				if (next == null || holder.info.isLastInTimelinePeriod) {
					break;
				}

				holder = next;
			}

			if (periodIndex == -1 || next == null || timeline.getIndexOfPeriod(next.uid) != periodIndex) {
				break;
			}

			holder = next;
		}

		boolean removed = this.removeAfter(holder);
		holder.info = this.updatePeriodInfo(timeline, holder.info);
		return !removed;
	}

	public PeriodInfo getFollowingPeriodInfo(PlaybackTimeline timeline, PeriodHolder holder, long rendererPosition) {
		PeriodInfo info = holder.info;
		// bufferedDuration is how far the holder's end lies ahead of the renderer, e.g. offset 0,
		// duration 10000 and renderer position 9000 give 1000.
		long bufferedDuration = holder.offset + info.duration - rendererPosition;
		// At the end of a timeline period the next one comes from the repeat and shuffle settings;
		// null is returned when there is none.
		if (info.isLastInTimelinePeriod) {
			int nextPeriodIndex = timeline.getNextPeriodIndex(timeline.getIndexOfPeriod(info.id.periodUid), this.window, this.period, this.repeatMode, this.shuffleModeEnabled);
			if (nextPeriodIndex == -1) {
				return null;
			}

			int windowIndex = timeline.getPeriod(nextPeriodIndex, this.window, true).windowIndex;
			Object nextUid = this.window.uid;
			long windowSequenceNumber = info.id.windowSequenceNumber;
			long startPosition;
			long contentPosition;
			// Entering a window at its first period resolves the start position through
			// getPeriodPosition, with bufferedDuration floored at 0, and takes the existing next
			// holder's window sequence number if it has the same uid, else a fresh one. A later
			// period in the same window starts at 0 and keeps the current number.
			if (timeline.getWindow(windowIndex, this.period, 0L).firstPeriodIndex == nextPeriodIndex) {
				Pair position = timeline.getPeriodPosition(this.period, this.window, windowIndex, -9223372036854775807L, Math.max(0L, bufferedDuration));
				if (position == null) {
					return null;
				}

				nextUid = position.first;
				startPosition = (Long) position.second;
				PeriodHolder nextHolder = holder.next;
				if (nextHolder != null && nextHolder.uid.equals(nextUid)) {
					windowSequenceNumber = nextHolder.info.id.windowSequenceNumber;
				} else {
					windowSequenceNumber = this.nextWindowSequenceNumber;
					this.nextWindowSequenceNumber = 1L + windowSequenceNumber;
				}
				contentPosition = -9223372036854775807L;
			} else {
				contentPosition = 0L;
				startPosition = 0L;
			}

			return this.getPeriodInfo(timeline, MediaPeriodQueue.createPeriodInfo(timeline, nextUid, startPosition, windowSequenceNumber, this.window), contentPosition, startPosition);
		}

		BasePeriodId id = info.id;
		timeline.getPeriodByUid(id.periodUid, this.window);
		// An ad that is not last in its timeline period yields null here.
		if (id.isAd()) {
			int adGroupIndex = id.adGroupIndex;
			Objects.requireNonNull(this.window.adState.adGroups[adGroupIndex]);
			return null;
		}

		// Content ending at an ad group continues with that group's first ad, using this period's
		// duration as content position; otherwise it continues with content starting at that
		// duration.
		int adGroupIndex = this.window.getAdGroupIndexForPosition(info.endPosition);
		if (adGroupIndex == -1) {
			Object periodUid = id.periodUid;
			long duration = info.duration;
			return this.getPeriodInfoForContent(timeline, periodUid, duration, duration, id.windowSequenceNumber);
		}

		this.window.getAdGroupTime(adGroupIndex);
		return this.getPeriodInfoForAd(timeline, id.periodUid, adGroupIndex, 0, info.duration, id.windowSequenceNumber);
	}

	/**
	 * Dispatches on whether the id is an ad.
	 */
	public PeriodInfo getPeriodInfo(PlaybackTimeline timeline, PeriodId id, long requestedContentPosition, long startPosition) {
		timeline.getPeriodByUid(id.periodUid, this.window);
		if (id.isAd()) {
			return this.getPeriodInfoForAd(timeline, id.periodUid, id.adGroupIndex, id.adIndexInAdGroup, requestedContentPosition, id.windowSequenceNumber);
		}

		return this.getPeriodInfoForContent(timeline, id.periodUid, startPosition, requestedContentPosition, id.windowSequenceNumber);
	}

	/**
	 * Ad infos start at 0 and use the sentinel for end and duration, with all last flags false;
	 * requireNonNull fails if the ad group entry is null.
	 */
	public PeriodInfo getPeriodInfoForAd(PlaybackTimeline timeline, Object periodUid, int adGroupIndex, int adIndexInAdGroup, long contentPosition, long windowSequenceNumber) {
		PeriodId id = new PeriodId(periodUid, adGroupIndex, adIndexInAdGroup, windowSequenceNumber);
		Objects.requireNonNull(timeline.getPeriodByUid(periodUid, this.window).adState.adGroups[adGroupIndex]);
		TimelinePeriod timelinePeriod = this.window;
		int[] adStates = timelinePeriod.adState.adGroups[adGroupIndex].states;
		if (adIndexInAdGroup == 0) {
			timelinePeriod.getAdResumePosition();
		}

		return new PeriodInfo(id, 0L, contentPosition, -9223372036854775807L, -9223372036854775807L, false, false, false);
	}

	/**
	 * End position is the time of the next ad group after startPosition, or the sentinel if there
	 * is none; duration is that end unless it is the sentinel or Long.MIN_VALUE, then the period's
	 * duration.
	 */
	public PeriodInfo getPeriodInfoForContent(PlaybackTimeline timeline, Object periodUid, long startPosition, long requestedContentPosition, long windowSequenceNumber) {
		timeline.getPeriodByUid(periodUid, this.window);
		int nextAdGroupIndex = this.window.getAdGroupIndexAfterPosition(startPosition);
		PeriodId id = new PeriodId(periodUid, windowSequenceNumber, nextAdGroupIndex);
		boolean isLastInPeriod = MediaPeriodQueue.isLastPeriodWithoutAds(id);
		boolean isLastInWindow = this.isLastInWindow(timeline, id);
		boolean isLastInTimeline = this.isLastInTimeline(timeline, id, isLastInPeriod);
		long endPosition;
		if (nextAdGroupIndex != -1) {
			endPosition = this.window.adState.adGroupTimes[nextAdGroupIndex];
		} else {
			endPosition = -9223372036854775807L;
		}

		long duration;
		if (endPosition != -9223372036854775807L && endPosition != Long.MIN_VALUE) {
			duration = endPosition;
		} else {
			duration = this.window.duration;
		}

		// A start at or past a known duration is pulled back to just before the end: duration 8000
		// and start 9000 give 7999, and duration 0 gives 0.
		long start = duration != -9223372036854775807L && startPosition >= duration ? Math.max(0L, -1L + duration) : startPosition;
		return new PeriodInfo(id, start, requestedContentPosition, endPosition, duration, isLastInPeriod, isLastInWindow, isLastInTimeline);
	}

	/**
	 * Only a content period with no later ad group can be last in its window, and it is when its
	 * index equals the window's last period index.
	 */
	public boolean isLastInWindow(PlaybackTimeline timeline, PeriodId id) {
		if (!MediaPeriodQueue.isLastPeriodWithoutAds(id)) {
			return false;
		}

		int windowIndex = timeline.getPeriodByUid(id.periodUid, this.window).windowIndex;
		int periodIndex = timeline.getIndexOfPeriod(id.periodUid);
		return timeline.getWindow(windowIndex, this.period, 0L).lastPeriodIndex == periodIndex;
	}

	/**
	 * True only for a period in a non-dynamic window with no next period under the current repeat
	 * and shuffle settings that is also isLastInPeriod.
	 */
	public boolean isLastInTimeline(PlaybackTimeline timeline, PeriodId id, boolean isLastInPeriod) {
		int periodIndex = timeline.getIndexOfPeriod(id.periodUid);
		return !timeline.getWindow(timeline.getPeriod(periodIndex, this.window, false).windowIndex, this.period, 0L).isDynamic
				&& timeline.getNextPeriodIndex(periodIndex, this.window, this.period, this.repeatMode, this.shuffleModeEnabled) == -1
				&& isLastInPeriod;
	}

	public static final boolean isLastPeriodWithoutAds(PeriodId id) {
		boolean result = !id.isAd() && id.nextAdGroupIndex == -1;
		return result;
	}

	/**
	 * Compares the media period by identity with the loading tail; false when nothing is loading.
	 */
	public boolean isLoadingPeriod(QueuedMediaPeriod mediaPeriod) {
		boolean result = false;
		PeriodHolder loading = this.loadingPeriod;
		if (loading != null && loading.mediaPeriod == mediaPeriod) {
			result = true;
		}

		return result;
	}

	public PeriodHolder getLoadingPeriod() {
		return this.loadingPeriod;
	}

	public PeriodHolder getPlayingPeriod() {
		return this.playingPeriod;
	}

	public PeriodHolder getReadingPeriod() {
		return this.readingPeriod;
	}
}
