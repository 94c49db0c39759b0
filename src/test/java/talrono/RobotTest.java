/*
 * Unit tests on a bare Robot whose box runs from (0,0) to (10,10), with fields set directly and no
 * running model. They check the sensor bitmask, the reward for a given move and its resulting
 * state, and where a ray along the bearing meets the box.
 */
package talrono;

import static org.junit.Assert.*;

import org.junit.Test;

import sim.util.Double2D;

public class RobotTest {
	Robot robot() {
		Robot r = new Robot();
		r.lowerBound = new Double2D(0, 0);
		r.upperBound = new Double2D(10, 10);
		r.travelMax = 100;
		return r;
	}

	@Test
	public void eachSensorOutOfBoundsSetsItsBit() {
		Robot r = robot();
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++)
				r.sensorLoc[j] = new Double2D(5, 5);
			// Even sensors are put left of the box, odd ones above it; either way only sensor i is
			// outside, so i = 2 must give 4.
			r.sensorLoc[i] = i % 2 == 0 ? new Double2D(-1, 5) : new Double2D(5, 11);
			assertEquals(1 << i, r.detectLight());
		}
	}

	@Test
	public void rewardsForLeavingTheEdgeAndMovingForward() {
		Robot r = robot();
		r.sensorState = 0;
		r.move = Robot.ABOUT_FACE;
		// Expected rewards from state 0: about-face into state 3 gives 1, left gives 2, forward 50
		// into state 8 gives 5, and left staying in 0 gives 0.
		assertEquals(1, r.determineReward(3), 0);
		r.move = Robot.LEFT;
		assertEquals(2, r.determineReward(3), 0);
		r.move = Robot.FORWARD;
		r.forwardDistance = 50;
		assertEquals(5, r.determineReward(8), 0);
		r.move = Robot.LEFT;
		assertEquals(0, r.determineReward(0), 0);
	}

	@Test
	public void edgePointAlongTheBearing() {
		Robot r = robot();
		r.currentBearing = 0;
		assertEquals(new Double2D(10, 4), r.findEdgePoint(new Double2D(2, 4)));
		// At 45° from (2,5), y climbs 5 to the top wall while x climbs 5, so the edge is (7,10); x
		// is compared with a tolerance because of rounding in the trig.
		r.currentBearing = Math.PI / 4;
		Double2D edge = r.findEdgePoint(new Double2D(2, 5));
		assertEquals(7, edge.x, 1e-9);
		assertEquals(10, edge.y, 0);
	}
}
