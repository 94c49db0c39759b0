/*
 * Builds the MASON window for a Robots model seeded from the clock. init creates a display four
 * pixels per grid unit and attaches three layers: walls, robot and sensors. Both start and load
 * rebind those layers to the fields of the current model, so they draw the fields of whatever
 * model instance is running after a fresh start or a checkpoint load. quit disposes the frame.
 */
package talrono;

import java.awt.Color;

import javax.swing.JFrame;

import sim.display.Controller;
import sim.display.Display2D;
import sim.display.GUIState;
import sim.engine.SimState;
import sim.portrayal.continuous.ContinuousPortrayal2D;
import sim.portrayal.grid.SparseGridPortrayal2D;
import sim.portrayal.simple.OrientedPortrayal2D;
import sim.portrayal.simple.OvalPortrayal2D;
import sim.portrayal.simple.RectanglePortrayal2D;

/**
 * MASON's window for Robots: the walls, the robot with its heading and its four sensors, and the
 * model's parameters in the Model tab.
 */
public class RobotsWithUI extends GUIState {
	public Display2D display;
	public JFrame displayFrame;
	SparseGridPortrayal2D borderPortrayal = new SparseGridPortrayal2D();
	ContinuousPortrayal2D robotPortrayal = new ContinuousPortrayal2D();
	ContinuousPortrayal2D sensorPortrayal = new ContinuousPortrayal2D();

	public RobotsWithUI() {
		// Seeding from the clock makes each launch differ; a caller wanting a repeatable run sets
		// the seed before start.
		super(new Robots(System.currentTimeMillis()));
	}

	// The Model tab shows the getters and setters of Robots.
	public Object getSimulationInspectedObject() {
		return state;
	}

	public void start() {
		super.start();
		setupPortrayals();
	}

	public void load(SimState state) {
		super.load(state);
		setupPortrayals();
	}

	public void setupPortrayals() {
		Robots robots = (Robots) state;
		borderPortrayal.setField(robots.borderSpace);
		borderPortrayal.setPortrayalForAll(new RectanglePortrayal2D(Color.darkGray));
		robotPortrayal.setField(robots.robotSpace);
		// The robot is a blue circle of diameter 2 × robotWidth, with a red heading mark scaled to
		// the same size, so the direction it faces is visible.
		robotPortrayal.setPortrayalForAll(new OrientedPortrayal2D(
				new OvalPortrayal2D(Color.blue, 2 * robots.robotWidth), 0, 2 * robots.robotWidth, Color.red));
		sensorPortrayal.setField(robots.sensorSpace);
		sensorPortrayal.setPortrayalForAll(new OvalPortrayal2D(Color.orange, 2));
		// The reset follows the rebinding so the display redraws from the newly set fields rather
		// than the previous run's.
		display.reset();
		display.repaint();
	}

	public void init(Controller c) {
		super.init(c);
		Robots robots = (Robots) state;
		// The display is four pixels per grid unit; a 100 × 100 grid would open at 400 × 400
		// pixels.
		display = new Display2D(4 * robots.gridWidth, 4 * robots.gridHeight, this);
		// MASON draws layers in attach order, so walls sit under the robot and sensors are drawn
		// on top.
		display.attach(borderPortrayal, "Walls");
		display.attach(robotPortrayal, "Robot");
		display.attach(sensorPortrayal, "Sensors");
		displayFrame = display.createFrame();
		// Registering lists the frame in the Console's displays so the user can reopen it after
		// closing.
		c.registerFrame(displayFrame);
		displayFrame.setVisible(true);
	}

	public void quit() {
		super.quit();
		// quit can run when init never built a frame; clearing both fields afterwards leaves
		// nothing pointing at the disposed window.
		if (displayFrame != null)
			displayFrame.dispose();
		displayFrame = null;
		display = null;
	}

	public static void main(String[] args) {
		// createController opens the MASON Console, which calls init and builds the window.
		new RobotsWithUI().createController();
	}
}
