package utils;

import java.util.ArrayList;
import java.util.List;

import param.Option;
import param.OptionGroup;
import param.impl.OptionImpl;

public class OptionCombinator {

     /**
     * Génère toutes les combinaisons possibles d'options à partir d'une liste de
     * groupes d'options.
     * Pour chaque combinaison, une option est choisie par groupe.
     *
     * @param optionGroups La liste des groupes d'options.
     * @param excludedOptions Les options à ne pas inclure dans les combinaisons.
     * @return Une liste de listes où chaque sous-liste est une combinaison unique
     *         d'options.
     */
    public static List<List<Option>> generateAllOptionCombinations(List<OptionGroup> optionGroups, List<Option> excludedOptions) {
        // The result holds the product of the remaining option counts per group; groups of 2 and 3
        // options give 6 combinations.
        List<List<Option>> result = new ArrayList<>();
        backtrack(optionGroups, 0, new ArrayList<>(), result, excludedOptions);
        return result;
    }

    private static void backtrack(List<OptionGroup> groups, int index, List<Option> current, List<List<Option>> result, List<Option> excludedOptions) {
        // With no groups this adds one empty combination; a group left empty after exclusion
        // yields no combinations at all.
        if (index == groups.size()) {
            // Copied because current keeps changing as the recursion unwinds.
            result.add(new ArrayList<>(current));
            return;
        }

        OptionGroup group = groups.get(index);
        // Copied so removeAll leaves the group's own list untouched.
        List<Option> options = new ArrayList<>(group.getOptions());
        // On retire les options à exclure de la branche du backtracking
        options.removeAll(excludedOptions);
        
        for (Option option : options) {
            current.add(option);
            backtrack(groups, index + 1, current, result, excludedOptions);
            current.remove(current.size() - 1);
        }
    }

    public static void main(String[] args) {
        // Option Size group
        OptionImpl op1 = new OptionImpl();
        op1.setName("Small");
        OptionImpl op2 = new OptionImpl();
        op2.setName("Medium");
        // Option Color group
        OptionImpl op21 = new OptionImpl();
        op21.setName("Red");
        OptionImpl op22 = new OptionImpl();
        op22.setName("Blue");


    }
}
