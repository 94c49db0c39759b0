package talrono;

import sim.util.Bag;

/**
 * Defines data to be harvested/watched/put into a file. An instance of this class
 * is passed to HandleData in order to handle (write to a file/console) the data. 
 * When adding data be sure to also add a corresponding column header word in
 * fileheaders.
 * Note that HandleData writes data as a tab delimited space, so don't add tabs as delimiter.
 */

public class Data {
    /**
     * Column order must match the bag built by getData(): four scalar columns, then one column per
     * printed policy slot.
     */
    public String[] fileheaders = {"time", "state",  "move", "reward", "P[0]", "P[1]", "P[2]",
									"P[3]", "P[4]", "P[5]", "P[8]", "P[10]", "P[12]"}; //names to go 
																						//at top of data file/console
    public Bag data = null; //the data itself

    //right now only one things can be printed to one column, could turn this into an array of doubles to get
    //> 1 num per col
    double sensorState = 0;
    double move = 0;
    double reward = 0;
    double time = 0;
    double[] policy;

    public Data() {

    }
    /**
     * Harvest data from the object. Right now is grabbing data from a Robot but can be modified to be any object.
     */
    public void getData(Robot r)
    {
	//grab some data to print
	time = r.time;
	// Records the state the robot acted from, not the state it ended in.
	sensorState = r.oldState;
	move = r.move;
	reward = Stuff.truncate(r.reward,5);
		
	// Copied so later policy updates do not change a row already harvested.
	policy = new double[r.learner.policy.length];
	for (int x = 0; x < policy.length; x++)
	    policy[x] = r.learner.policy[x];
	
    }
    /**
     * Creates a bag of the data and returns it.
     */
    public Bag getData()
    {
	//put the data in a dstring element and add to bag
	data = new Bag();
	data.add(time); //time
	data.add(sensorState); //rob next sensor state
	data.add(move);// rob move
	data.add(reward);// rob reward
	// Only slots 0-5, 8, 10 and 12 are kept, matching the P[...] headers; a policy shorter than 13
	// drops trailing columns.
	for (int i=0; i < policy.length; i++)
	    if (i < 6 || i == 8 || i == 10 || i == 12)
		data.add(policy[i]);
	return data;
    }

    /**
     * Counts the number of Objects of a particular class in a Bag
     * @param c the class
     * @param bag a bag
     * @return the number of objects in the bag whose class is exactly c
     */
    public int countClass(Class c, Bag bag)
    {
	int x=0;
	// Exact class match, so subclasses of c are not counted.
	for (int i = 0; i < bag.numObjs; i++)
	    if (bag.get(i).getClass().equals(c))
		x++;
	return x;
    }

}
