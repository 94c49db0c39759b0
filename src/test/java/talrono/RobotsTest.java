/*
 * End-to-end tests that run Robots without a window by calling start and then stepping its
 * schedule. System.out is swapped for a buffer before each test and restored after, so the printed
 * log can be split into tab-separated columns. robots.time counts decisions, which need not match
 * schedule steps, so the assertions count against it. The tests cover the console log, a manual
 * policy, data-file blocks per start, independence from showForwardMotion, and rejection of
 * invalid parameters.
 */
package talrono;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sim.util.Double2D;

public class RobotsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * JUnit builds a fresh instance per test, so this captures the real stream before
	 * captureOutput replaces it.
	 */
	PrintStream console = System.out;

	@Before
	public void captureOutput() {
		System.setOut(new PrintStream(out, true));
	}

	@After
	public void restoreOutput() {
		System.setOut(console);
	}

	/**
	 * start must come first; stepping an unstarted model has no agents scheduled.
	 */
	static void run(Robots robots, int steps) {
		robots.start();
		for (int i = 0; i < steps; i++)
			robots.schedule.step(robots);
	}

	static Robot robot(Robots robots) {
		// The model is taken to hold exactly one robot, the first object in robotSpace.
		return (Robot) robots.robotSpace.getAllObjects().get(0);
	}

	@Test
	public void commandLineRunPrintsOneLinePerDecision() {
		Robots robots = new Robots(1);
		run(robots, 300);
		String[] lines = out.toString().split("\n");
		assertEquals("Time\tState\tMove\tReward", lines[0]);
		// the header, the starting policy, then one line per decision
		assertEquals(robots.time + 2, lines.length);
		// Decisions are numbered from 0, so the last row starts with time − 1.
		assertTrue(lines[lines.length - 1].startsWith((robots.time - 1) + "\t"));
		int visits = 0;
		for (int[] row : robot(robots).learner.stateVisited)
			for (int n : row)
				visits += n;
		// Each decision adds exactly one visit to stateVisited.
		assertEquals(robots.time, visits);
	}

	@Test
	public void manualPolicyIsFollowedAndNothingIsLearned() {
		Robots robots = new Robots(2);
		robots.setmanualPolicyON(true);
		robots.setP00(Robot.FORWARD);
		run(robots, 2000);
		int exploitsInState0 = 0;
		for (String line : out.toString().split("\n")) {
			String[] cols = line.split("\t");
			// Only state-0 rows whose last column is "true" are checked, since those are the rows
			// where the policy was followed; the move column carries a leading space, hence " F".
			if (cols[1].equals("0") && cols[cols.length - 1].equals("true")) {
				exploitsInState0++;
				assertEquals(" F", cols[2]);
			}
		}
		assertTrue(exploitsInState0 > 0);
		// With the manual policy on, every learned average stays zero.
		for (double[] row : robot(robots).learner.stateActionPairs)
			for (double avg : row)
				assertEquals(0, avg, 0);
	}

	@Test
	public void dataFileGetsABlockPerStart() throws Exception {
		// The folder does not exist yet; WriteData creates it.
		File folder = new File(tmp.getRoot(), "data");
		Robots robots = new Robots(3);
		robots.dataFolderName = folder.getPath();
		robots.setsaveDataToFile(true);
		run(robots, 200);
		int first = robots.time;
		// A second start appends to the same file: each start writes a "trial n" line and a
		// 13-column header, so the row count is the decisions of both runs.
		run(robots, 200);
		List<String> lines = Files.readAllLines(new File(folder, robots.dataFileName).toPath());
		List<Integer> headers = new ArrayList<>();
		int rows = 0;
		for (int i = 0; i < lines.size(); i++) {
			String[] cols = lines.get(i).split("\t");
			if (cols[0].equals("time"))
				headers.add(i);
			else if (cols.length == 13)
				rows++;
		}
		assertEquals(2, headers.size());
		assertEquals(first + robots.time, rows);
		assertEquals(13, lines.get(headers.get(0)).split("\t").length);
		assertTrue(lines.indexOf("trial  1") < headers.get(0));
		int trial2 = lines.indexOf("trial  2");
		// The second trial marker must come after all rows of the first block and before the
		// second header.
		assertTrue(headers.get(0) + first < trial2 && trial2 < headers.get(1));

		robots.setprintParameters(false);
		robots.setdataFileName("bare.txt");
		// With parameters off and a new file, the file starts with the header and holds one row
		// per decision, so time + 1 lines.
		run(robots, 50);
		lines = Files.readAllLines(new File(folder, "bare.txt").toPath());
		assertTrue(lines.get(0).startsWith("time\tstate\tmove\treward\tP[0]"));
		assertEquals(robots.time + 1, lines.size());
		for (String line : lines.subList(1, lines.size()))
			assertEquals(13, line.split("\t").length);
	}

	@Test
	public void shownForwardMotionEndsWhereUnshownDoes() {
		// Both models share seed 1 and the manual policy and differ only in showForwardMotion, so
		// their locations must agree at every decision.
		Robots shown = new Robots(1);
		Robots unshown = new Robots(1);
		shown.setmanualPolicyON(true);
		unshown.setmanualPolicyON(true);
		unshown.setshowForwardMotion(false);
		List<Double2D> shownPath = path(shown, 500), unshownPath = path(unshown, 500);
		for (int i = 0; i < 500; i++)
			assertEquals("decision " + i, unshownPath.get(i), shownPath.get(i));
	}

	// the robot's location at each decision
	static List<Double2D> path(Robots robots, int decisions) {
		List<Double2D> path = new ArrayList<>();
		robots.start();
		while (robots.time < decisions) {
			robots.schedule.step(robots);
			// An entry is added only on the step where time first passes the list size, so entry k
			// is the location once decision k + 1 is counted.
			if (robots.time > path.size())
				path.add(robot(robots).loc);
		}
		return path;
	}

	@Test
	public void rejectedParametersChangeNothing() {
		Robots robots = new Robots(4);
		double width = robots.width, gridWidth = robots.gridWidth, gridHeight = robots.gridHeight;
		// Neither 100 nor −5 changes width or the grid size, while 50 halves all three.
		robots.setheight(100);
		robots.setheight(-5);
		assertEquals(width, robots.width, 0);
		assertEquals(gridWidth, robots.gridWidth, 0);
		assertEquals(gridHeight, robots.gridHeight, 0);
		robots.setheight(50);
		assertEquals(width / 2, robots.width, 1e-9);
		assertEquals(gridWidth / 2, robots.gridWidth, 1e-9);
		assertEquals(gridHeight / 2, robots.gridHeight, 1e-9);

		robots.settravelMax(-1);
		robots.setstartAngle(-1);
		robots.setaddedNoiseTurn(0);
		robots.setapparentSpeed(0);
		// Each value here is out of range and rejected, so every default shown below survives; 6
		// is not a move.
		robots.setP00(6);
		assertEquals(100, robots.gettravelMax(), 0);
		assertEquals(0, robots.getstartAngle(), 0);
		assertEquals(0.06, robots.getaddedNoiseTurn(), 0);
		assertEquals(5, robots.getapparentSpeed(), 0);
		assertEquals(Robot.RANDOM, robots.getP00());
	}
}
