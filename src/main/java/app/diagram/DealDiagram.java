/*
 * Builds a text table with one line per hand: a star for the leading seat, the seat number, the
 * hand's suit lines joined by spaces, then that seat's trick card in brackets.
 */
package app.diagram;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A deal drawn as text: each seat's hand followed by its card in the trick, the leader marked.
 */
public class DealDiagram {
    public final List<HandDiagram> hands = new ArrayList<>();
    /**
     * Four slots, one per seat, stay empty until a card is played; a leader of -1 stars no seat.
     */
    public final List<String> trickCards = new ArrayList<>(Arrays.asList("", "", "", ""));
    public int leader = -1;

    public void clearTrick() {
        for (int seat = 0; seat < trickCards.size(); seat++) {
            trickCards.set(seat, "");
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int seat = 0; seat < hands.size(); seat++) {
            sb.append(seat == leader ? "*" : " ").append(seat).append(": ");
            sb.append(String.join(" ", hands.get(seat).lines));
            if (seat < trickCards.size()) {
                sb.append("  [").append(trickCards.get(seat)).append("]");
            }
            sb.append('\n');
        }
        return sb.toString();
    }
}
