package moves;

/**
 * Where the table's moves for the local seat come from; the game fragment names it.
 */
public interface MoveProvider {
}
