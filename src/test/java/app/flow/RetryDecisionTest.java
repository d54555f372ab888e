/*
 * Checks that RetryDecision has four constants in this declaration order, and that apply on each
 * returns that same constant whatever the count and error.
 */
package app.flow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class RetryDecisionTest {
    @Test
    public void eachDecisionAnswersItself() {
        // values() follows declaration order, so reordering the enum fails this test.
        assertArrayEquals(new RetryDecision[]{RetryDecision.STOP, RetryDecision.ERROR, RetryDecision.SKIP, RetryDecision.RETRY},
                RetryDecision.values());
        for (RetryDecision decision : RetryDecision.values()) {
            assertSame(decision, decision.apply(3L, new RuntimeException()));
        }
    }
}
