/*
 * Runs the annealing solver 200 times on seven fixed points and prints the shortest and the
 * longest tour length it returned. The gap between the two shows how much the results vary from
 * run to run.
 */
package dressing.mathutils.simulatedannealing;

import com.badlogic.gdx.math.Vector3;

public class SATest {
    public static void main(String[] args) {
        Vector3 x = new Vector3(0,10,0);
        Vector3 y = new Vector3(2,9.8f,0);
        Vector3 z = new Vector3(3,9.5f,0);
        Vector3 u = new Vector3(7,7.14f,0);
        Vector3 v = new Vector3(5,8.6f,0);
        Vector3 w = new Vector3(10,0,0);
        Vector3 t = new Vector3(0,-10,0);
        
        Problem problem = new Problem();
        problem.points.add(v);
        problem.points.add(u);
        problem.points.add(z);
        problem.points.add(y);
        problem.points.add(x);
        problem.points.add(w);
        problem.points.add(t);
        
        Config config = new Config();
        //set temp
        config.setInitialTemprature(1000000);
                
        //Cooling Rate
        config.setCoolingRate(0.01f);
        Solver solver = new Solver(config);
        
        //number of attempts
        int n = 200;
        
        double bestSolution = -1;
        double worstSolution = -1;
        for (int i=n; i>0; i--){
            // Each solve starts at temperature 1,000,000 and multiplies it by 0.99 per step until
            // it is 1 or less, so one solve takes about 1375 swap attempts, since ln(1e6)/0.01005
            // ≈ 1375.
            Solution bestTour = solver.solve(problem);
            double distance = bestTour.calculateFitness();
            // The first pass (i == n) sets both extremes to its own result, so the -1 starting
            // values never reach the printout. A lower fitness means a shorter open path.
            if (i == n){
                bestSolution = distance;
                worstSolution = distance;
            }
            if (distance < bestSolution){
                bestSolution = distance;
            }
            if (distance > worstSolution){
                worstSolution = distance;
            }
        }
        
        
        System.out.println("best score: " + bestSolution + " worst score: " + worstSolution);
        
    }
}
