package dealer.lookup;

/**
 * Decides which players receive the cards left over after the suit quotas are dealt.
 */
public interface Biaser {
}
