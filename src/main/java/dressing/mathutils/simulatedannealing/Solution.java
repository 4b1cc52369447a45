package dressing.mathutils.simulatedannealing;

import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.Random;

/**
 * An ordering of problem.points. Fitness is the open path length, with no leg back to the start.
 */
public class Solution 
{

    /**
     * The list of cities
     */
    private ArrayList<Vector3> tour;
    
    /**
     * The reference to the problem being solved
     */
    private Problem problem;
    
    /**
     * Creates an empty solution for the problem; call generateSolution to fill the tour
     * 
     * @param problem problem to generate solution for
     */
    public Solution(Problem problem) 
    {
        this.problem = problem;
    }

    /**
     * Constructor used for generating solutions, swaps two cities
     */
    public Solution(Solution originalSolution) 
    {
        // Builds a neighbour by swapping two distinct positions. It needs at least two points, or
        // the loop below never ends, and the original tour must already be filled.
        problem = originalSolution.problem;

        // Pick two random cities
        Random rnd = new Random();
        int pos1 = rnd.nextInt(problem.points.size());  
        int pos2;
        do 
        {
        	pos2 = rnd.nextInt(problem.points.size()); 
        }
        while(pos1 == pos2);
        
        // Swap cities
        Vector3 swap1 = originalSolution.tour.get(pos1);
        Vector3 swap2 = originalSolution.tour.get(pos2);

        tour = new ArrayList<Vector3>();

        for (Vector3 city : originalSolution.tour)
        {
            // Matching is by identity, so a Vector3 object listed twice would be swapped at both
            // places.
            if (city == swap1)
            {
                // Swap city 2
            	tour.add(swap2);
            } 
            else if (city == swap2) 
            {
                // Swap city 1
            	tour.add(swap1);
            } 
            else 
            {
            	tour.add(city);
            }
        }
    }
    
    /**
     * Generates a random order for the cities.
     */
    void generateSolution() 
    {
        Vector3[] cityArray = new Vector3[problem.points.size()];
        problem.points.toArray(cityArray);
        // Repeatedly swap cities in the array
        Random rnd = new Random();
        // nextInt(10) is drawn again on every check, so the number of swaps is random and small,
        // possibly zero. A pair with first == second changes nothing.
        for (int i = 0; i < rnd.nextInt(10); i++) 
        {
            // Get two random cities
            int first = rnd.nextInt(cityArray.length);
            int second = rnd.nextInt(cityArray.length);
            // Swap them around
            Vector3 bucket = cityArray[first];
            cityArray[first] = cityArray[second];
            cityArray[second] = bucket;
        }
        // The route is the order of cities
        // after random swaps
        tour = new ArrayList<Vector3>();
        for (int i = 0; i < cityArray.length; i++)
        {
            tour.add(cityArray[i]);
        }
    }

    /**
     * Calculates the fitness of the solution i.e. the distance of the solution
     * tour
     * 
     * @return total distance of the tour
     */
    float calculateFitness()
    {
        float distance = 0;
        Vector3[] tourAsArray = new Vector3[tour.size()];
        tour.toArray(tourAsArray);
        // Loop through tour cities
        for (int i = 0; i < tourAsArray.length-1; i++) 
        {
            // Get point1 and point2 and work out
            // distance
        	Vector3 vector = tourAsArray[i].cpy();
            // Adding the negated copy is a subtraction. Both copies leave the tour vectors
            // unchanged.
            distance += vector.add(tourAsArray[i+1].cpy().scl(-1)).len();
        }
        return distance;
    }

	public ArrayList<Vector3> getTour() {
		return tour;
	}

	public void setTour(ArrayList<Vector3> tour) {
		this.tour = tour;
	}

	public Problem getProblem() {
		return problem;
	}

	public void setProblem(Problem problem) {
		this.problem = problem;
	}
}
