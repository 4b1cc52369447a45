/*
 * Looks for a short visiting order of the problem's points by simulated annealing. It starts from
 * a randomly shuffled tour, tries a two-point swap on each step, and accepts the swap by the
 * Metropolis rule. It keeps the best tour seen, and the temperature falls geometrically until it
 * reaches 1 or less.
 */
package dressing.mathutils.simulatedannealing;

import java.util.Random;

public class Solver {
    Config config;

    public Solver(Config config) {
        this.config = config;
    }

    public Solution solve(Problem problem) {
        // Set initial temp
        double temp = config.initialTemprature;

        Solution currentSolution = new Solution(problem);
        currentSolution.generateSolution();

        System.out.println("Total distance of initial solution: "
                + currentSolution.calculateFitness());
        System.out.println("Tour: " + currentSolution.getTour());
        
        Solution best = currentSolution;

        // Loop until system has cooled
        while (temp > 1) {
            // Create new neighbour tour
        	Solution newSolution = new Solution(currentSolution);
            
            // Get energy of solutions
            double currentDistance = currentSolution.calculateFitness();
            
            double neighbourDistance = newSolution.calculateFitness();
            // Decide if we should accept the neighbour
            double rand = new Random().nextDouble();
            // A neighbour that is strictly shorter gives probability 1. A neighbour of equal
            // length gives exp(0) = 1 too. For a neighbour that is 5 longer, the probability is
            // exp(-0.005) ≈ 0.995 at temperature 1000, but exp(-2.5) ≈ 0.08 at temperature 2.
            if (acceptanceProbability(currentDistance, neighbourDistance, temp) > rand)
            {
                currentSolution = newSolution;
            }

            // Keep track of the best solution found
            if (currentSolution.calculateFitness() < best.calculateFitness())
            {
                best = currentSolution;
                System.out.println("new best score: " + best.calculateFitness()); 
            }         
            
            // Cool system
            temp *= 1-config.coolingRate;
        }
        return best;
    }

    public static double acceptanceProbability(double currentDistance, double newDistance, double temperature) {
        	if(newDistance < currentDistance)
        		return 1;
        	
    	return Math.exp((currentDistance-newDistance)/temperature);
    }

}
