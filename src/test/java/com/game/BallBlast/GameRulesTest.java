/*
 * Plain JUnit checks, without Robolectric, of how MiAdCallback folds a run of result codes into at
 * most one outcome, and of how LimitCount counts and times calls per key.
 */
package com.game.BallBlast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The game's rule helpers: LimitCount and the reward result sequences of MiAdCallback. */
public class GameRulesTest {

    static List<String> run(int... codes) {
        // run feeds the codes in order to one callback and returns the outcomes that fired.
        List<String> seen = new ArrayList<>();
        MiAdCallback callback = new MiAdCallback() {
            @Override
            public void onSuccess() {
                seen.add("success");
            }

            @Override
            public void onFailed() {
                seen.add("failed");
            }
        };
        for (int code : codes) {
            callback.result(code);
        }
        return seen;
    }

    @Test
    public void rewardCodesTurnIntoOneResult() {
        // Compared with the first case, the 6 between 1 and 2 is what makes a success; without it
        // the close counts as a failure. A 6 or an 8 on its own decides nothing.
        assertEquals(List.of("success"), run(1, 6, 6, 2));
        assertEquals(List.of("failed"), run(3, 8, 8));
        assertEquals(List.of("failed"), run(1, 2));
        assertEquals(List.of(), run(6, 8));
    }

    @Test
    public void countIsTrueOnEveryLimitCountthCall() {
        // Every third call for a key returns true; the key other keeps its own count, starting
        // from zero.
        LimitCount limits = new LimitCount(0, 3, 0);
        boolean[] seen = new boolean[6];
        for (int i = 0; i < 6; i++) {
            seen[i] = limits.count("ad");
        }
        assertTrue(seen[2] && seen[5]);
        assertFalse(seen[0] || seen[1] || seen[3] || seen[4]);
        assertFalse(limits.count("other"));
    }

    @Test
    public void limitOpensOnceItsTimeHasPassed() throws InterruptedException {
        // With a 1000 ms window the first two calls are refused. After a real 1.1 s sleep one call
        // passes and the next is refused again.
        LimitCount limits = new LimitCount(1000, 1, 0);
        assertFalse(limits.limit("ad"));
        assertFalse(limits.limit("ad"));
        Thread.sleep(1100);
        assertTrue(limits.limit("ad"));
        assertFalse(limits.limit("ad"));
    }
}
