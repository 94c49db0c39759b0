package talrono;

import sim.engine.SimState;
import sim.engine.Stoppable;
import sim.util.Bag;

/**
 * Observer harvests data from the model, for now all from one object, the Robot, but can 
 * be modified to harvest data from other objects and/or the Robots object. It grabs a number
 * of variables from an obejct via Data, it then hands off the data to HandleData, which
 * writes it to a file or the console.
 */

public class Observer
{
    public final int LARGE_ORDER = Integer.MAX_VALUE;
    public final double INTERVAL = 1;  


    public HandleData hd = null;//a handler to get/display/save data
    public Data data = null;//the data itself
    //Other data stuff
    public String fileName = "data.txt";
    public String folderName = "data";

    public boolean saveDataToFile = false;

    public Stoppable stop;
    double n = 0;
    boolean movingForward;
    boolean printHeadings = false;

    public Observer(SimState state, String fileName, String folderName, boolean saveDataToFile)
    {
	this.fileName = fileName;
	this.folderName = folderName;
	this.saveDataToFile = saveDataToFile;

	//construct

	hd = new HandleData(state,folderName,fileName,saveDataToFile);
	data = new Data();
    }

    /**
     * Leaves hd, data and stop null; getData would then fail on its first use of stop or hd.
     */
    public Observer(SimState state)
    {
    }

    /**
     * Called by the robot each time it decides a move; gets the data and passes it
     * off to HandleData. Stops the simulation if no robots are left.
     */
    public synchronized void getData(SimState state, Robot r) {
	Robots robots = (Robots)state;
	///check for empty field and stop if so
	Bag people = robots.robotSpace.getAllObjects();
	// stop is only assigned from outside; it must be set before an empty space triggers this call.
	if (people.isEmpty()) {
	    stop.stop();
	}
	//on the first step save parameters and headers to file
	if (saveDataToFile)
	    {
	 	
		// Parameters and headers are written only when the schedule is at step 0, so they appear
		// once at the top of the file.
		if(state.schedule.getSteps()==0)
		    {
			//allows no pam printing
			if (robots.printParameters)
			    hd.printPramsToFile(state);
			hd.printHeadersToFile(data);
		    }		    
	    }
	//save the data of this step
	if (saveDataToFile)
	    {
		// Harvest must run before building the bag, because getData() reads the fields it fills.
		data.getData(r);  // harvest data fro Robot r
		data.getData();// add data to data's bag object
		hd.printDataToFile(data);
	    }
    }
}
