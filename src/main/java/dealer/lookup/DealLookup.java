/*
 * Lists every order of the players once per player count and shares the lists through a static
 * concurrent map, which the constructor fills with computeIfAbsent only when its count is missing.
 */
package dealer.lookup;

import app.cards.Randomizer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Places leftover cards: every order of the players is listed once per player count, and a deal
 * tries the players in one order drawn at random.
 */
public class DealLookup implements Biaser {
    public static final Map<Integer, List<List<Integer>>> handChoices = new ConcurrentHashMap<>();
    public static final Randomizer random = Randomizer.getShared();

    public final int lookupKey;

    public DealLookup(int playerCount) {
        this.lookupKey = playerCount;
        handChoices.computeIfAbsent(playerCount, count -> {
            List<List<Integer>> orders = new ArrayList<>();
            addOrders(new ArrayList<>(), count, orders);
            return orders;
        });
    }

    /**
     * Builds orders depth-first, appending each unused player and backtracking, so n players give
     * n! orders in lexicographic order; 3 give [0,1,2] through [2,1,0].
     */
    private static void addOrders(List<Integer> prefix, int playerCount, List<List<Integer>> orders) {
        if (prefix.size() == playerCount) {
            // Copies the prefix, since the same list keeps changing.
            orders.add(new ArrayList<>(prefix));
            return;
        }
        for (int player = 0; player < playerCount; player++) {
            if (!prefix.contains(player)) {
                prefix.add(player);
                addOrders(prefix, playerCount, orders);
                prefix.remove(prefix.size() - 1);
            }
        }
    }

    @Override
    public String toString() {
        return "DealLookup [players=" + lookupKey + "]";
    }
}
