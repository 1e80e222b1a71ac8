package app.ads;

import time.Clock;

/**
 * A thread-safe state holder that falls back from state 3 to state 1 once a configured timeout
 * has passed.
 */
public final class TimeoutStateMachine {
    public final Clock clock;
    public final Object lock = new Object();

    public volatile int state = 1;
    public volatile long stateStartMs = 0;

    public TimeoutStateMachine(Clock clock) {
        this.clock = clock;
    }

    /** Moves to {@code newState} only if the current state is {@code expected}. */
    public void setStateIf(int expected, int newState) {
        // Expires a stale state 3 first, so an expected value of 3 fails once the timeout has
        // passed.
        checkTimeout();
        long nowMs = clock.now();
        synchronized (lock) {
            if (state != expected) {
                return;
            }
            state = newState;
            // Only entering state 3 restarts the timer.
            if (state == 3) {
                stateStartMs = nowMs;
            }
        }
    }

    public void checkTimeout() {
        long nowMs = clock.now();
        synchronized (lock) {
            if (state == 3) {
                // The setting is read on every check, so a changed timeout also applies to a state
                // already running. For example, start 1000 with timeout 500 resets once now is
                // 1500 or later.
                long timeoutMs = stateStartMs + Settings.instance.store.get(Flags.stateResetTimeoutMs);
                if (timeoutMs <= nowMs) {
                    state = 1;
                }
            }
        }
    }
}
