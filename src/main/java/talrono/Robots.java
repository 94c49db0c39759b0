/*
 * Sets up a MASON simulation of robots in a walled rectangular arena. Each start() run builds new
 * continuous fields for robot bodies and sensor points, plus a sparse grid of wall cells around
 * the navigable rectangle. It then creates each robot at (50,50), gives it bounds, bearing, sensor
 * positions and a Learner, and schedules it to repeat. Arena sizes all derive from height, so
 * setheight recomputes width and grid size together. When manualPolicyON is set, every learner
 * shares the manualPolicy array.
 */
package talrono;

import sim.engine.SimState;
import sim.field.continuous.Continuous2D;
import sim.field.grid.SparseGrid2D;
import sim.util.Double2D;

public class Robots extends SimState {
	public Continuous2D robotSpace;
	public Continuous2D sensorSpace;

	// Check size parameters in Robot.java if you change here.
	// should use param file to get them. but good enough.

	// arena size of navigable area.
	public double height = 100;
	/**
	 * Width is tied to height by a fixed ratio: with height 100 it is about 126.32, which gives a
	 * grid of about 151.58 by 120.
	 */
	public double width = 1.263157894736842 * height;
	// size of space. Includes walls.
	public double gridWidth = width * 1.2;
	public double gridHeight = height * 1.2;
	public SparseGrid2D borderSpace;

	public int trial = 0;
	public int time = 0;
	public int numRobots = 1;
	public int numSensors = 4; // does nothing, expect '4'

	public double robotWidth = 6;

	public int exploreHowOften = 5; // num loops each explore.
	public double travelMax = height;
	// NOISE----------->
		public double addedNoiseTurn = 0.06;
		public double addedNoiseForward = 1.5;
	// NOISE-----------<
	public double startAngle = 0;
	public double apparentSpeed = 5.0; // for visualization only.
	public boolean showForwardMotion = true;
	public boolean manualPolicyON = false;
	public String dataFileName = "data4sensorsT7Pol1.txt";
	public String dataFolderName = "data";
	public boolean saveDataToFile = false;
	public Observer obs; // saves data to file
	/**
	 * One entry per sensor state. The P setters accept only 0 to 5 and leave the entry unchanged
	 * otherwise.
	 */
	public int[] manualPolicy = { 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5 };
	public boolean printParameters = true;

	public double getheight() {
		return height;
	}

	/**
	 * A non-positive value keeps the old height, but the derived sizes are recomputed either way.
	 * For example, setheight(200) gives a width of about 252.63 and a grid of about 303.16 by 240,
	 * while travelMax keeps its own value.
	 */
	public void setheight(double val) {
		if (val > 0.0)
			height = val;
		width = 1.263157894736842 * height;
		gridWidth = width * 1.2;
		gridHeight = height * 1.2;
	}
	public double gettravelMax() {
		return travelMax;
	}

	public void settravelMax(double val) {
		if (val > 0.0)
			travelMax = val;
	}

	public double getstartAngle() {
		return startAngle;
	}

	public void setstartAngle(double val) {
		if (val >= 0.0)
			startAngle = val;
	}

	public double getaddedNoiseTurn() {
		return addedNoiseTurn;
	}

	public void setaddedNoiseTurn(double val) {
		if (val > 0.0)
			addedNoiseTurn = val;
	}

	public double getaddedNoiseForward() {
		return addedNoiseForward;
	}

	public void setaddedNoiseForward(double val) {
		if (val >= 0.0)
			addedNoiseForward = val;
	}

	public double getapparentSpeed() {
		return apparentSpeed;
	}

	public void setapparentSpeed(double val) {
		if (val > 0.0)
		apparentSpeed = val;
	}

	public boolean getshowForwardMotion(){
		return showForwardMotion;
	}
	public void setshowForwardMotion(boolean val){
		showForwardMotion = val;
	}
	public boolean getsaveDataToFile (){
		return saveDataToFile;
	}
	public void setsaveDataToFile (boolean val){
		saveDataToFile = val;
	}

	public boolean getprintParameters() {
		return printParameters;
	}
	public void setprintParameters(boolean val) {
		printParameters = val;
	}

	public String getdataFileName() {
		return dataFileName;
	}
	public void setdataFileName(String val) {
		dataFileName = val;
	}

	public boolean getmanualPolicyON (){
		return manualPolicyON;
	}
	public void setmanualPolicyON (boolean val){
		manualPolicyON = val;
	}

	public int getP00(){
		return manualPolicy[0];
	}
	public void setP00(int val){
		if(val>=0 && val<6)
			manualPolicy[0] = val;
	}
	public int getP01(){
		return manualPolicy[1];
	}
	public void setP01(int val){
		if(val>=0 && val<6)
			manualPolicy[1] = val;
	}
	public int getP02(){
		return manualPolicy[2];
	}
	public void setP02(int val){
		if(val>=0 && val<6)
			manualPolicy[2] = val;
	}
	public int getP03(){
		return manualPolicy[3];
	}
	public void setP03(int val){
		if(val>=0 && val<6)
			manualPolicy[3] = val;
	}
	public int getP04(){
		return manualPolicy[4];
	}
	public void setP04(int val){
		if(val>=0 && val<6)
			manualPolicy[4] = val;
	}
	public int getP05(){
		return manualPolicy[5];
	}
	public void setP05(int val){
		if(val>=0 && val<6)
			manualPolicy[5] = val;
	}
	public int getP08(){
		return manualPolicy[8];
	}
	public void setP08(int val){
		if(val>=0 && val<6)
			manualPolicy[8] = val;
	}
	public int getP10(){
		return manualPolicy[10];
	}
	public void setP10(int val){
		if(val>=0 && val<6)
			manualPolicy[10] = val;
	}
	public int getP12(){
		return manualPolicy[12];
	}
	public void setP12(int val){
		if(val>=0 && val<6)
			manualPolicy[12] = val;
	}

	public Robots(long seed) {
		super(seed);
	}

	@Override
	public void start() {
		// Each run increments trial and resets time, then replaces the Observer and all three
		// spaces, so no objects carry over from an earlier run.
		super.start();
		trial++;
		time = 0;
		obs = new Observer(this, dataFileName, dataFolderName, saveDataToFile);
		System.out.println("Time\tState\tMove\tReward");
		// Robot Space
		robotSpace = new Continuous2D(gridWidth, gridWidth, gridHeight);
		sensorSpace = new Continuous2D(gridWidth, gridWidth, gridHeight);
		// Grid cells are whole units, so the double sizes are truncated: about 151.58 by 120
		// becomes 151 by 120.
		borderSpace = new SparseGrid2D((int) gridWidth, (int) gridHeight);
		makeBorder();

		for (int i = 0; i < numRobots; i++) {
			Robot r = new Robot();
			initialize(r);
		}
	}

	public void initialize(Robot r) {
		// Every robot starts at this same fixed point, whatever the arena size.
		Double2D startLoc = new Double2D(50, 50);
		robotSpace.setObjectLocation(r, startLoc);

		// Eliminate space between wall and area used:
		r.lowerBound = new Double2D(0.5 * (gridWidth - width), 0.5 * (gridHeight - height));
		// With default sizes the navigable area runs from about (12.63, 10) to (138.95, 110).
		r.upperBound = new Double2D(r.lowerBound.x + width, r.lowerBound.y + height);

		r.travelMax = travelMax;

		// The bearing must be set before locateSensors runs, because the sensor positions are
		// computed from it.
		r.currentBearing = startAngle;
		r.sensorState = 0;
		r.move = 0;

		r.exploit = false;
		r.exploreHowOften = exploreHowOften;
		
		locateSensors(startLoc, r);

		r.learner = initializeLearner(r);

		schedule.scheduleRepeating(r);
	}

	/**
	 * Places four sensors at the corners of a square around the robot, each robotWidth along and
	 * across the bearing. For (50,50) at bearing 0 with width 6, the front center is (56,50), FR
	 * is (56,44), FL (56,56), BR (44,44) and BL (44,56). The sensorLoc indexes are 0 FL, 1 FR, 2
	 * BL, 3 BR.
	 */
	public void locateSensors(Double2D startLoc, Robot r) {
		// sensor locations.
		double width = robotWidth;
		// center of front
		double frontx = startLoc.x + width * Math.cos(r.currentBearing);
		double fronty = startLoc.y + width * Math.sin(r.currentBearing);
		// center of rear
		double rearx = startLoc.x - width * Math.cos(r.currentBearing);
		double reary = startLoc.y - width * Math.sin(r.currentBearing);

		double x = 0;
		double y = 0;
		// light sensor locations
		// FR
		x = frontx
				+ width * Math.cos(Stuff.convertAngle(r.currentBearing - Math.PI / 2));
		y = fronty
				+ width * Math.sin(Stuff.convertAngle(r.currentBearing - Math.PI / 2));
		r.sensorLoc[1] = new Double2D(x, y);
		// FL
		x = frontx
				+ width * Math.cos(Stuff.convertAngle(r.currentBearing + Math.PI / 2));
		y = fronty
				+ width * Math.sin(Stuff.convertAngle(r.currentBearing + Math.PI / 2));
		r.sensorLoc[0] = new Double2D(x, y);
		// BR
		x = rearx
				+ width * Math.cos(Stuff.convertAngle(r.currentBearing - Math.PI / 2));
		y = reary
				+ width * Math.sin(Stuff.convertAngle(r.currentBearing - Math.PI / 2));
		r.sensorLoc[3] = new Double2D(x, y);
		// BL
		x = rearx
				+ width * Math.cos(Stuff.convertAngle(r.currentBearing + Math.PI / 2));
		y = reary
				+ width * Math.sin(Stuff.convertAngle(r.currentBearing + Math.PI / 2));
		r.sensorLoc[2] = new Double2D(x, y);

		// place the sensor objects in the sensor space
		sensorSpace.setObjectLocation(r.sFL, r.sensorLoc[0]);
		sensorSpace.setObjectLocation(r.sFR, r.sensorLoc[1]);
		sensorSpace.setObjectLocation(r.sBL, r.sensorLoc[2]);
		sensorSpace.setObjectLocation(r.sBR, r.sensorLoc[3]);
	}

	/**
	 * Fills each grid cell outside the navigable rectangle with a Border. With default sizes
	 * x1=12, x2=138, x3=151, y1=10, y2=110 and y3=120. The first pass fills rows j<10 and j>=110
	 * across all columns, and the second fills columns i<12 and i>=138 across all rows. Corner
	 * cells fall in both passes and get two Border objects.
	 */
	public void makeBorder() {
		int x1 = (int) (0.5 * (gridWidth - width));
		int x2 = (int) (x1 + width);
		int x3 = (int) gridWidth;
		int y1 = (int) (0.5 * (gridHeight - height));
		int y2 = (int) (y1 + height);
		int y3 = (int) gridHeight;

		// bottom/top
		for (int i = 0; i < x3; i++) {
			for (int j = 0; j < y1; j++) {
				Border b = new Border();
				borderSpace.setObjectLocation(b, i, j);
			}
			for (int j = y2; j < y3; j++) {
				Border b = new Border();
				borderSpace.setObjectLocation(b, i, j);
			}
		}
		// right/left
		for (int j = 0; j < y3; j++) {
			for (int i = 0; i < x1; i++) {
				Border b = new Border();
				borderSpace.setObjectLocation(b, i, j);
			}
			for (int i = x2; i < x3; i++) {
				Border b = new Border();
				borderSpace.setObjectLocation(b, i, j);
			}
		}
	}

	/**
	 * Builds a policy with one move per sensor state. Without a manual policy every entry is
	 * Robot.RANDOM. Otherwise the learner takes the manualPolicy array itself rather than a copy,
	 * so later P setter calls also change that learner's policy.
	 */
	public Learner initializeLearner(Robot r) {
		Learner learn = new Learner();
		learn.policy = new int[Robot.NUM_STATES];	// one move per sensor state

		if (!manualPolicyON){
			// With no manual policy, all 16 sensor states default to RANDOM.
			for (int i = 0; i < learn.policy.length; i++)
				learn.policy[i] = Robot.RANDOM;
			return learn;
		}else{
			learn.policy = manualPolicy;
			return learn;
		}
	}

	/**
	 * doLoop runs MASON's command-line simulation loop for this class, and System.exit then ends
	 * the process.
	 */
	public static void main(String[] args) {
		doLoop(Robots.class, args);
		System.exit(0);
	}
}
