/*
 * Runs the simulated-annealing Solver on five points on the x axis. The shortest open path visits
 * 0 to 4 in order, for length 4, with 2 in the middle of the tour.
 */
package dressing.mathutils.simulatedannealing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.math.Vector3;

class SolverTest {

	@Test
	void ordersPointsIntoTheShortestOpenPath() {
		Problem problem = new Problem();
		for (int x : new int[] {3, 0, 4, 1, 2})
			problem.points.add(new Vector3(x, 0, 0));
		Config config = new Config();
		config.setInitialTemprature(1000);
		config.setCoolingRate(0.01);

		Solution best = new Solver(config).solve(problem);
		assertEquals(4, best.calculateFitness(), 1e-5f);
		assertEquals(5, best.getTour().size());
		assertEquals(2, best.getTour().get(2).x);
	}
}
