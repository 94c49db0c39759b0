package talrono;

/**
 * Keeps the average reward received for each sensor state/action pair and
 * a policy holding the best action for each sensor state.
 */
public class Learner {

    /**
     * Sizes are fixed at construction; changing numStates here alone does not resize the arrays
     * below.
     */
    public int numStates = Robot.NUM_STATES;
    public int numActions = 6;
    public int[] policy = new int[numStates];
    public int[][] stateVisited =  new int[numStates][numActions];

    public double[][] stateActionPairs = new double[numStates][numActions];

    /**
     * Update the reward the Bot received for this state.
     * State is the sensor state, not the actual location. No
     * indication of which sensor if the state if one or more sensors 
     * senses VPD.
     * PARAMS
     * state = sensor state the Bot was in when it acted
     * action = most recent action robot performed to get current reward
     * reward = reward robot received for the most recent move
     */
    public void updateValues(int state, int action, double reward)
    {
	// Incremental mean: with 2 visits averaging 3.0 and a new reward of 6, the total becomes 12
	// and the average 4.0.
	double oldAvg = stateActionPairs[state][action];
	double newTot = stateVisited[state][action] * oldAvg + reward;
	// Count must rise before the division; dividing first by the old count would be zero on a
	// first visit.
	stateVisited[state][action]++;	
	stateActionPairs[state][action] = newTot/stateVisited[state][action];
	
    }
    /**
     * Update the policy array. For each sensor state find the action
     * with the highest average reward.
     */
    public void updatePolicy()
    {
	for (int s = 0; s< numStates; s++)
	    {
	    // Ties and all-zero rows resolve however Stuff.maximum chooses, so unvisited states still
	    // get an action.
	    policy[s] = Stuff.maximum(stateActionPairs[s]);
	}
    }
    //for use when the policy is set manually
    public void manualPolicy()
    {
	// Every state is set to RANDOM, so determineMove always picks a random move under this policy.
	policy[0] = Robot.RANDOM;
	policy[1] = Robot.RANDOM;
	policy[2] = Robot.RANDOM; 
	policy[3] = Robot.RANDOM; 
	policy[4] = Robot.RANDOM;
	policy[5] = Robot.RANDOM; 
	policy[8] = Robot.RANDOM; 
	policy[10] = Robot.RANDOM; 
	policy[12] = Robot.RANDOM; 
	policy [6] = Robot.RANDOM;
	policy[7] = Robot.RANDOM; 
	policy[9] = Robot.RANDOM; 
	policy[11] = Robot.RANDOM; 
	policy[13] = Robot.RANDOM;
	policy[14] = Robot.RANDOM; 
	policy[15] = Robot.RANDOM; 

    }

}
