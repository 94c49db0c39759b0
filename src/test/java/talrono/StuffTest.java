/*
 * Tests the index helpers in Stuff, which must return the position of a best element and pick only
 * among tied bests. Also checks that the Learner's policy takes the move with the highest average
 * reward.
 */
package talrono;

import static org.junit.Assert.*;

import org.junit.Test;

public class StuffTest {
	@Test
	public void maximumAndMinimumPickOnlyAmongTheBest() {
		// Ties are broken at random, so repeating 50 times makes a pick outside the tied set very
		// likely to show.
		for (int i = 0; i < 50; i++) {
			assertEquals(2, Stuff.maximum(new double[] { 0, 0, 2, 0, 0, 0 }));
			assertEquals(3, Stuff.maximum(new double[] { 1, 5, 3, 6 }));
			assertEquals(3, Stuff.maximum(new int[] { 1, 5, 3, 6 }));
			assertEquals(3, Stuff.minimum(new int[] { 6, 1, 3, 0 }));
			int tie = Stuff.maximum(new double[] { 0, 1, 4, 2, 4 });
			assertTrue(tie == 2 || tie == 4);
			tie = Stuff.maximum(new int[] { 0, 1, 4, 2, 4 });
			assertTrue(tie == 2 || tie == 4);
			// Both zeros sit at indices 2 and 4, so only those may be returned.
			tie = Stuff.minimum(new int[] { 9, 1, 0, 2, 0 });
			assertTrue(tie == 2 || tie == 4);
		}
	}

	@Test
	public void policyHoldsTheMoveWithTheBestAverage() {
		Learner learner = new Learner();
		// The averages come to FORWARD 1, LEFT (2 + 4) / 2 = 3 and RIGHT 2.5, so LEFT must win
		// every time the policy is updated.
		learner.updateValues(3, Robot.FORWARD, 1);
		learner.updateValues(3, Robot.LEFT, 2);
		learner.updateValues(3, Robot.LEFT, 4);
		learner.updateValues(3, Robot.RIGHT, 2.5);
		for (int i = 0; i < 20; i++) {
			learner.updatePolicy();
			assertEquals(Robot.LEFT, learner.policy[3]);
		}
		assertEquals(3, learner.stateActionPairs[3][Robot.LEFT], 0);
	}
}
