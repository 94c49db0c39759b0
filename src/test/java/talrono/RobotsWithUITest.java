/*
 * Opens the real MASON Console and window, seeds the model with 1 and starts it. It checks that
 * each layer is bound to the model's own field and that the Model tab inspects the model. After
 * 200 steps the robot must no longer be at (50,50). Then it closes the window and the Console.
 */
package talrono;

import static org.junit.Assert.*;

import org.junit.Test;

import sim.display.Console;
import sim.util.Double2D;

// Needs a display: run under xvfb-run on a machine without one.
public class RobotsWithUITest {
	@Test
	public void windowShowsTheModelAsItRuns() {
		RobotsWithUI ui = new RobotsWithUI();
		Console console = (Console) ui.createController();
		// The seed is set after the Console exists but before start, so the run is repeatable.
		ui.state.setSeed(1);
		ui.start();
		Robots robots = (Robots) ui.state;
		assertSame(robots.borderSpace, ui.borderPortrayal.getField());
		assertSame(robots.robotSpace, ui.robotPortrayal.getField());
		assertSame(robots.sensorSpace, ui.sensorPortrayal.getField());
		assertSame(robots, ui.getSimulationInspectedObject());
		Robot robot = RobotsTest.robot(robots);
		for (int i = 0; i < 200; i++)
			ui.step();
		assertNotEquals(new Double2D(50, 50), robots.robotSpace.getObjectLocation(robot));
		ui.quit();
		// quit disposes only the display frame; the Console window is disposed separately.
		console.dispose();
	}
}
