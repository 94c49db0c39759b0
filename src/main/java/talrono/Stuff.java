package talrono;

import java.util.Arrays;

import sim.util.Double2D;

public class Stuff {

	public static double distance(double x1, double y1, double x2, double y2) {
		double x = Math.pow((x1 - x2), 2);
		double y = Math.pow((y1 - y2), 2);
		return Math.sqrt(x + y);
	}

	public static double distance(double x1, double y1, Double2D loc2) {
		double x = Math.pow((x1 - loc2.x), 2);
		double y = Math.pow((y1 - loc2.y), 2);
		return Math.sqrt(x + y);
	}

	public static double distance(Double2D loc1, Double2D loc2) {
		double x = Math.pow((loc1.x - loc2.x), 2);
		double y = Math.pow((loc1.y - loc2.y), 2);
		return Math.sqrt(x + y);
	}

	public static Double2D midpoint(Double2D loc1, Double2D loc2) {
		double x = 0.5 * (loc1.x + loc2.x);
		double y = 0.5 * (loc1.y + loc2.y);
		return new Double2D(x, y);
	}

	public static double truncate(double w, int i) {
		double p = w * Math.pow(10, i);
		// This rounds half up to i decimal places. For example, truncate(2.345, 2) becomes
		// floor(234.5 + 0.5)/100 = 2.35, subject to binary rounding of the input.
		p = Math.floor(p + .5);
		p /= Math.pow(10, i);
		return p;
	}

	/**
	 * A single wrap is done in each direction, so the input has to lie within (-3π, 3π) for the
	 * result to end up in [-π, π].
	 */
	public static double convertAngle(double ang) {
		if (ang > Math.PI)
			ang -= 2 * Math.PI;
		if (ang < -Math.PI)
			ang += 2 * Math.PI;
		return ang;
	}

	/**
	 * The index of the largest value is returned. When later elements tie for it, one of them is
	 * chosen at random.
	 */
	public static int maximum(double[] vector) {
		int max = 0;
		double maxx = vector[0];
		// The stack records the indexes that equal the running maximum; a larger value clears it.
		// Index 0 is never pushed, so a value of 0 marks an unused slot.
		int[] stack = new int[vector.length];
		int tos = -1;
		for (int x = 1; x < vector.length; x++) {
			if (vector[x] > maxx) {
				tos = -1;
				Arrays.fill(stack, 0);
			}
			if (vector[x] >= maxx) {
				maxx = vector[x];
				max = x;
				tos++;
				stack[tos] = x;
			}
		}
		// If fewer than two indexes were pushed, the most recent maximum is returned directly.
		if (tos < 1)
			return max;
		int count = 0;
		for (int x = 0; x < stack.length; x++) {
			if (stack[x] > 0)
				count++;
		}
		// Math.random is used here, not the simulation's seeded generator, so runs cannot be
		// reproduced when ties occur.
		max = stack[(int) Math.floor(Math.random() * count)];
		return max;
	}

	public static int maximum(int[] vector) {
		int max = 0;
		int maxx = vector[0];
		int[] stack = new int[vector.length];
		int tos = -1;
		for (int x = 1; x < vector.length; x++) {
			if (vector[x] > maxx) {
				tos = -1;
				Arrays.fill(stack, 0);
			}
			if (vector[x] >= maxx) {
				maxx = vector[x];
				max = x;
				tos++;
				stack[tos] = x;
			}
		}
		if (tos < 1)
			return max;
		int count = 0;
		for (int x = 0; x < stack.length; x++) {
			if (stack[x] > 0)
				count++;
		}
		max = stack[(int) Math.floor(Math.random() * count)];
		return max;
	}

	// Returns the index of the minimum value
	public static int minimum(int[] vector) {
		int min = 0; // index of minimun element
		int minn = vector[0]; // minimum value

		// for use in random selection if at least two r present
		int[] stack = new int[vector.length];
		int tos = -1;

		// find the minimum value and report the index
		for (int x = 1; x < vector.length; x++) {
			// A smaller value clears the stack; equal minima join it for the random tie choice below.
			if (vector[x] < minn) {
				tos = -1;
				Arrays.fill(stack, 0);
			}
			if (vector[x] <= minn) {
				minn = vector[x];
				min = x;
				tos++;
				stack[tos] = x;
			}
		}
		if (tos < 1)
			return min;
		// randomly select the index
		int count = 0; // count how many points
		for (int x = 0; x < stack.length; x++) {
			if (stack[x] > 0)
				count++;
		}
		min = stack[(int) Math.floor(Math.random() * count)];
		return min;
	}

	/**
	 * Takes the mean of the input vector.
	 * 
	 * @param vector
	 *            the vector of which the mean is to be taken.
	 * @return the mean
	 */
	public static double mean(double[] vector) {
		double total = 0; // total of the vector elements.
		double n = vector.length; // number of elements in vector.

		// calculate the total of the vector elements
		for (int i = 0; i < n; i++) {
			total += vector[i];
		}

		// return the total, units adjusted.
		return total / n;

	}

}
