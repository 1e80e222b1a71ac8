package stats;

/**
 * Where finished hands and games are recorded; the application hands it out per game.
 */
public interface StatisticsStore {
}
