/*
 * Weighted draw without replacement: each round sums the weights still left and removes one entry,
 * so n entries take n rounds.
 */
package com.prisario.adv.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Orders the secondary sites of a chain.
 */
public class LoaderOrder {
    private final Random random = new Random();

    /**
     * Returns a new list of the loaders, which the caller may change. Without shuffle they keep
     * the given order; with it each place is drawn from the remaining entries with chances in
     * proportion to their weights, so a higher weight comes first more often.
     */
    public List order(List<LoaderEntry> entries, boolean shuffle) {
        List<LoaderEntry> remaining = new ArrayList<>(entries);
        List result = new ArrayList(entries.size());
        while (!remaining.isEmpty()) {
            int index = 0;
            int total = 0;
            for (LoaderEntry entry : remaining) {
                total += entry.weight;
            }
            // With no shuffle, or with total 0 once only zero weights are left, index stays 0 and
            // entries come out in list order.
            if (shuffle && total > 0) {
                int pick = random.nextInt(total);
                // Weights 1 and 3 give total 4: pick 0 takes the first, picks 1 to 3 the second,
                // so the second leads three times in four.
                while (pick >= remaining.get(index).weight) {
                    pick -= remaining.get(index).weight;
                    index++;
                }
            }
            result.add(remaining.remove(index).loader);
        }
        return result;
    }
}
