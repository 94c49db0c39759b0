package talrono;

import sim.engine.SimState;
import sim.engine.Steppable;
import sim.portrayal.Oriented2D;
import sim.util.Double2D;

public class Robot implements Steppable, Oriented2D
{
    /**
     * Move codes double as indexes into Learner's action columns, so they must stay within 0 to
     * numActions-1.
     */
    public static final int NO_MOVE = 0;
    public static final int FORWARD = 1;
    public static final int LEFT = 2;
    public static final int RIGHT = 3;
    public static final int ABOUT_FACE = 4;
    public static final int RANDOM = 5;

    //locations
    public int move;
    public Double2D newLoc = new Double2D();
    public Double2D loc = new Double2D();
    public double currentBearing;
    public Double2D[] sensorLoc = new Double2D[4];
    public int sensorState = 0;
    public int oldState = 0;

    public Double2D lowerBound;
    public Double2D upperBound;
    //time
    public int time;

    //other
    public double travelMax;
    public double robotPace = 1;
    public boolean movingForward = false;
    public int forwardCount = 0;
    public double forwardDistance;

    //policy/learner stuff
    public int[] policy;
    public boolean exploit = false;
    public int exploreHowOften;
    public Learner learner = new Learner();
    /**
     * Four binary sensors give 2^4 = 16 states.
     */
    public final static int NUM_STATES = 16;
    public double reward = 0;

    // sensors
    Sensor sFR = new Sensor(); // front right
    Sensor sFL = new Sensor(); // front left
    Sensor sBR = new Sensor(); // back right
    Sensor sBL = new Sensor(); // back left

    public double orientation2D()
    {
        return currentBearing;
    }

    public void step(SimState state)
    {
	Robots robots = (Robots)state;
	//pick move
	//do move 
	//update sensor and light
	// UPDATE light reward
	//update rec and reward (may need to swap update pol in)
	//update pol
	//UPDATE something to print (early) and check time
	
	if (!movingForward)
	{
	    //beg of time step tasks
	    time = robots.time;
	    if (time < 1)
		this.printPolicy(learner.policy, sensorState);
	    
	    //get position, move, move robot, sense lite, reward
	    loc = robots.robotSpace.getObjectLocation(this);
	    newLoc = loc;  //initialiatse newLoc if stays in same place
	    // Saved before moving so the reward and learning update credit the state the action was
	    // taken from.
	    oldState = sensorState;
	    move = determineMove(robots);
	    moveRobot(robots);
	    //locate sensors and get light state for the move
	    locateSensors(robots);
	    sensorState = detectLight();
	    reward = determineReward(oldState);
	    //if manual policy has not bien selected update pol
	    if (!robots.manualPolicyON)
		{
		    learner.updateValues(oldState, move, reward);
		    learner.updatePolicy();
		}
	    
	    //end of step tasks
	    robots.time++;
	    // Printed after the update, showing the policy as it stands for the next decision.
	    this.printPolicy(learner.policy, oldState);
	    //getData	
	    robots.obs.getData(robots, this);
	} else if (robots.showForwardMotion)
	    {
		// Forward motion is split into steps of at most apparentSpeed, e.g. distance 5 at speed 2
		// gives 3 steps of 5/3.
		double stepCounts = Math.ceil(forwardDistance/robots.apparentSpeed);
		if (forwardCount < stepCounts)
		    {
			double tempx = 0; double tempy = 0;
			// Positions are always measured from loc, the decision-time position, so rounding
			// errors do not accumulate between steps.
			tempx = loc.x + (forwardCount+1)/stepCounts * forwardDistance * Math.cos(currentBearing);
			tempy = loc.y + (forwardCount+1)/stepCounts * forwardDistance * Math.sin(currentBearing);
			newLoc = new Double2D(tempx, tempy);
			robots.robotSpace.setObjectLocation(this, newLoc);
			forwardCount++;
			//move sensors
			locateSensors(robots);
			sensorState = detectLight();
		    }
		else 
		    movingForward = false;
	    }
	else
	    {
		//move forward and sense light and locate sensors and you're done for the time step
		double tempx = loc.x + forwardDistance * Math.cos(currentBearing);
		double tempy = loc.y + forwardDistance * Math.sin(currentBearing);
		newLoc = new Double2D(tempx, tempy);
		robots.robotSpace.setObjectLocation(this, newLoc);
		//move sensors
		locateSensors(robots);
		sensorState = detectLight();
		movingForward =  false;
	    }
    }
    /**
     * Move sensors to where they should be after the final
     * move/step had been determined. Don't move sensors 
     * as the robot moves between sensor state senseings.
     */
    public void locateSensors(Robots robots)
    {
	double width = robots.robotWidth;
	// Sensors sit at corners one width ahead of or behind the centre and one width to each side.
	double frontx  = newLoc.x + width * Math.cos(currentBearing); //new actual loc
	double fronty  = newLoc.y + width * Math.sin(currentBearing);
	double rearx  = newLoc.x - width* Math.cos(currentBearing);
	double reary  = newLoc.y - width * Math.sin(currentBearing);

	double x = 0; double y = 0;
	//left and right sensor locations
	x = frontx + width * Math.cos(Stuff.convertAngle(currentBearing - Math.PI/2));
	y = fronty + width * Math.sin(Stuff.convertAngle(currentBearing - Math.PI/2));
	// Index 0 is front-left, 1 front-right, 2 back-left and 3 back-right, matching the
	// setObjectLocation calls below.
	sensorLoc[1] = new Double2D(x,y);

	x = frontx + width * Math.cos(Stuff.convertAngle(currentBearing + Math.PI/2));
	y = fronty + width * Math.sin(Stuff.convertAngle(currentBearing + Math.PI/2));
	sensorLoc[0] = new Double2D(x,y);

	x = rearx + width * Math.cos(Stuff.convertAngle(currentBearing - Math.PI/2));
	y = reary + width * Math.sin(Stuff.convertAngle(currentBearing - Math.PI/2));
	sensorLoc[3] = new Double2D(x,y);

	x = rearx + width * Math.cos(Stuff.convertAngle(currentBearing + Math.PI/2));
	y = reary + width * Math.sin(Stuff.convertAngle(currentBearing + Math.PI/2));
	sensorLoc[2] = new Double2D(x,y);

	robots.sensorSpace.setObjectLocation(sFL, sensorLoc[0]);
	robots.sensorSpace.setObjectLocation(sFR, sensorLoc[1]);
	robots.sensorSpace.setObjectLocation(sBL, sensorLoc[2]);
	robots.sensorSpace.setObjectLocation(sBR, sensorLoc[3]);
    }

    /**
     * Return a value for this sensor full of values of all four sensor's states.
     * Sensor state is determined if a sensor is placed over/in a pixel with a VPD.
     * Int value encoding is sum of powers of 2 for pos and 0 for neg. 
     * The reading starts from bottom right going clockwise.
     * 	same as array listing from bottom right, down bottom then up left and to the right.
     */

    public int detectLight()
    {
	int count = 0;
	for(int i = 0; i<4; i++)
	    if (outOfBounds(sensorLoc[i]))
		count += (int)Math.pow(2,i);
	return count;
    }

    /**
     * Checks to see if sensor is out of bounds or in LEPD/VPD perimeter. 
     * returns true if sensor over VPD or LEPD. 
     * TODO rewrite so that LEPD is represented by a real simulated landscape
     */
    public boolean outOfBounds(Double2D xy) {
	double xMin = lowerBound.x; 
	double xMax = upperBound.x; 
	double yMin = lowerBound.y;
	double yMax = upperBound.y;

	if (xy.x < xMin || xy.x > xMax || xy.y < yMin || xy.y > yMax)
	    return true;
	return false;
    }

    public int determineMove(Robots robots)
    {
	//determine if updating pol
	if (time > 0 && time % exploreHowOften != 0)
	    exploit = true;
	else
	    exploit = false;

	// A RANDOM policy entry falls through to a random pick.
	if (exploit && learner.policy[sensorState] != RANDOM)
	    return learner.policy[sensorState];
	else
	    return robots.random.nextInt(5);
    }

    public double determineReward(int oldState)
    {
	double r = 0;
	//if moved to dark
	if (oldState > 0 && oldState != 4 && oldState != 8 && oldState != 12 
	         && (sensorState == 0 || sensorState == 4 || sensorState == 8 || sensorState == 12))
	    {
		if (move == ABOUT_FACE)
		    r = 1;
		else if (move == LEFT || move == RIGHT)
		    r = 2;
	    }//moved forward from dark
	else if ((oldState == 0 || oldState == 4 || oldState == 8 || oldState == 12) && move == FORWARD )
	    r = (forwardDistance/travelMax)*10;
	else
	    r = 0;

	return r;
    }

    /**
     * Move assumption: must have 1/2 or all light in state 0 whenever
     * movement partial out of light stops there and decrements hit count.
     *   Movement: 
     */
    public void moveRobot(Robots robots) {
	// Turn noise is uniform in [-addedNoiseTurn, addedNoiseTurn].
	double noise = (robots.random.nextDouble()*2 - 1) * robots.addedNoiseTurn;

	if (move != FORWARD) {
	    newLoc = loc;
	    // NO_MOVE matches no case and leaves the bearing unchanged.
	    switch(move) {
	    case LEFT: 
		currentBearing = Stuff.convertAngle(currentBearing + Math.PI/2 + noise);
		break;
	    case RIGHT:
		currentBearing = Stuff.convertAngle(currentBearing - Math.PI/2 + noise);
		break;
	    case ABOUT_FACE: currentBearing = Stuff.convertAngle(currentBearing + Math.PI + noise);
		break;
	    }
	}
	else {  // move forward
	    // Forward is allowed only when both front sensors are in bounds; otherwise the robot stays
	    // and earns no distance reward.
	    if (sensorState == 0 || sensorState == 4 || sensorState == 8|| sensorState == 12)
		{
		    forwardMovement(robots);	
		    // Reset before step() starts drawing the incremental forward motion.
		    forwardCount = 0;
		}
	    else 
		{newLoc = loc; forwardDistance=0;}
	}
    }
    /**
     * Movement forward must account for noise and detect sharp edges.
     * Maybe assume something different.
     */
    public void forwardMovement(Robots robots)
    {
	double width = robots.robotWidth;
	double frontx  = loc.x + width * Math.cos(currentBearing); //new actual loc
	double fronty  = loc.y + width * Math.sin(currentBearing);
	Double2D frontLoc = new Double2D(frontx,fronty);
	Double2D newPoint = new Double2D();
	Double2D edgePoint = findEdgePoint(loc);
	Double2D edgeL = findEdgePoint(sensorLoc[0]);
	Double2D edgeR = findEdgePoint(sensorLoc[1]);

	//set up moving forward
	//zone for edge detecting 
	double fudge = 0.1;
	//see if the sensor are over an edge
	if (!(Stuff.distance(sensorLoc[0], edgeL) <= travelMax) && !(Stuff.distance(sensorLoc[1], edgeR) <= travelMax)) //no edge in forward site
	    {
		double newx  = loc.x + travelMax * Math.cos(currentBearing);
		double newy  = loc.y + travelMax * Math.sin(currentBearing);
		newPoint = new Double2D(newx, newy);
		forwardDistance = Stuff.distance(frontLoc, newPoint) + robots.random.nextDouble() * robots.addedNoiseForward;
	    }
	else if (Stuff.distance(sensorLoc[0], edgeL) < Stuff.distance(sensorLoc[1], edgeR))
	    {
		// fudge carries the nearer front sensor just past the edge so the next reading changes.
		forwardDistance = Stuff.distance(sensorLoc[0], edgeL) + fudge + robots.random.nextDouble() * robots.addedNoiseForward;
	    }
	else
	    {
		forwardDistance = Stuff.distance(sensorLoc[1], edgeR) + fudge + robots.random.nextDouble() * robots.addedNoiseForward;
	    }

	movingForward = true;
    }
    /**
     * Returns the x,y coord of the closet edge location moving directly away from loc,
     * i.e. in the direction if currentBearing.
     * Assumes location is in bounds and not right on an edge LEPD/VPD.
     */
    public Double2D findEdgePoint(Double2D loc)
    {
	Double2D edgePoint = new Double2D();
	// Exact equality only matches bearings that land precisely on these axes; others fall to the
	// quadrant cases.
	if (currentBearing == Math.PI || currentBearing == -Math.PI) //pointing L
	    edgePoint = new Double2D(lowerBound.x, loc.y);
	else if (currentBearing == Math.PI/2)   //pointing up
	    edgePoint = new Double2D(loc.x, upperBound.y);
	else if (currentBearing == 0)  //pointing right
	    edgePoint = new Double2D(upperBound.x, loc.y);
	else if (currentBearing == -Math.PI/2)
	    edgePoint = new Double2D(loc.x, lowerBound.y);
	else if (currentBearing > Math.PI/2)
	    {
		double phi = Math.PI - currentBearing; 
		double deltaX =  loc.x - lowerBound.x;
		double maxY =  upperBound.y - loc.y;

		//that is y > deltaX && y < maxY
		if (Math.abs(Math.tan(phi)) * deltaX < maxY)
		    edgePoint = new Double2D(lowerBound.x, loc.y + Math.abs((Math.tan(phi)))*deltaX);
		else if (Math.abs(Math.tan(phi)) * deltaX == maxY)
		    edgePoint = new Double2D(lowerBound.x, upperBound.y);
		else 
		    edgePoint = new Double2D(loc.x - maxY/Math.abs(Math.tan(phi)),upperBound.y);
	    }
	else if (currentBearing > 0)
	    {
		double phi = currentBearing ;  
		double deltaX =  upperBound.x - loc.x;
		double maxY =  upperBound.y - loc.y;

		//that is y > deltaX && y < maxY
		if (Math.abs(Math.tan(phi)) * deltaX < maxY)
		    edgePoint = new Double2D(upperBound.x, loc.y + Math.abs((Math.tan(phi)))*deltaX);
		else if (Math.abs(Math.tan(phi)) * deltaX == maxY)
		    edgePoint = upperBound;
		else 
		    edgePoint = new Double2D(loc.x + maxY/Math.abs(Math.tan(phi)), upperBound.y);
	    }
	else if (currentBearing > -Math.PI/2)
	    {
		double phi = -currentBearing;
		double deltaX =  upperBound.x - loc.x;
		double maxY =  loc.y - lowerBound.y;

		//that is y > deltaX && y < maxY
		if (Math.abs(Math.tan(phi)) * deltaX < maxY)
		    edgePoint = new Double2D(upperBound.x, loc.y - Math.abs((Math.tan(phi)))*deltaX);
		else if (Math.abs(Math.tan(phi)) * deltaX == maxY)
		    edgePoint = new Double2D(upperBound.x, lowerBound.y);
		else 
		    edgePoint = new Double2D(loc.x + maxY/Math.abs(Math.tan(phi)), lowerBound.y);
	    }
	else //< -Math.PI/2
	    {
		double phi = Math.PI + currentBearing ;
		double deltaX =  loc.x - lowerBound.x;
		double maxY =  loc.y - lowerBound.y;

		//that is y > deltaX && y < maxY
		if (Math.abs(Math.tan(phi)) * deltaX < maxY)
		    edgePoint = new Double2D(lowerBound.x, loc.y - Math.abs((Math.tan(phi)))*deltaX);
		else if (Math.abs(Math.tan(phi)) * deltaX == maxY)
		    edgePoint = lowerBound;
		else 
		    edgePoint = new Double2D(loc.x - maxY/Math.abs(Math.tan(phi)),lowerBound.y);
	    }

	return edgePoint;
    }
    //debug functions
    public String moveString(int move)
    {
	switch (move) {
	case NO_MOVE: return "N";
	case FORWARD: return "F";
	case LEFT: return "L";
	case RIGHT: return "R";
	case ABOUT_FACE: return "A";
	case RANDOM: return "RAND";
	default: 
	    return "undefined move.";

	}
    }

    public void printPolicy(int[] policy, int oldState)
    {
	System.out.print(time + "\t" + oldState + "\t " + moveString(move) + "\t" + Stuff.truncate(reward,4));
	//print current veiw of location pol
	//only print the policy for states 0-5, 8, 10 and 12
	System.out.print("\t\t");
	for (int s = 0; s<NUM_STATES; s++)
	    {
		// Same subset of states as Data and the P[...] headers.
		if (s < 6 || s ==8 || s == 10 || s == 12)
		    System.out.print(moveString(policy[s]) + "\t");
	    }			
	System.out.print(exploit);
	System.out.println("");
    }

}
