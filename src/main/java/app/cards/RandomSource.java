package app.cards;

import java.io.Serializable;

/**
 * Interface for objects that produce pseudo-random sequences.
 */
public interface RandomSource extends Serializable {

}
