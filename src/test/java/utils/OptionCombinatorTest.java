/*
 * Tests how OptionCombinator builds every way of picking one option from each group, and how
 * excluded options are removed from those picks.
 */
package utils;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import param.Option;
import param.OptionGroup;
import param.ParamFactory;

class OptionCombinatorTest {

	/**
	 * Builds a group whose options carry the given names, in that order.
	 */
	private static OptionGroup group(String... names) {
		OptionGroup group = ParamFactory.eINSTANCE.createOptionGroup();
		for (String name : names) {
			Option option = ParamFactory.eINSTANCE.createOption();
			option.setName(name);
			group.getOptions().add(option);
		}
		return group;
	}

	@Test
	void oneOptionOfEachGroupPerCombination() {
		OptionGroup sizes = group("Small", "Medium");
		OptionGroup colors = group("Red", "Blue", "Green");
		// Two sizes by three colours gives 6 combinations, with the first group changing slowest:
		// index 2 is Small with Green and index 5 is Medium with Green.
		List<List<Option>> all = OptionCombinator.generateAllOptionCombinations(List.of(sizes, colors), List.of());
		assertEquals(6, all.size());
		assertEquals("Small", all.get(0).get(0).getName());
		assertEquals("Green", all.get(2).get(1).getName());
		assertEquals("Medium", all.get(5).get(0).getName());

		Option red = colors.getOptions().get(0);
		List<List<Option>> withoutRed = OptionCombinator.generateAllOptionCombinations(List.of(sizes, colors), List.of(red));
		// Excluding Red leaves 2 × 2 = 4 combinations, and the group itself still holds all three
		// colours.
		assertEquals(4, withoutRed.size());
		assertTrue(withoutRed.stream().noneMatch(combination -> combination.contains(red)));
		assertEquals(3, colors.getOptions().size());
		assertTrue(OptionCombinator.generateAllOptionCombinations(List.of(sizes, colors), colors.getOptions()).isEmpty());
		// Excluding every colour gives no combination, while no groups at all gives one empty
		// combination.
		assertEquals(List.of(List.of()), OptionCombinator.generateAllOptionCombinations(List.of(), List.of()));
	}
}
