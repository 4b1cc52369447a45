// Stand-in for the rule executor of the vendor's rule engine (org.gardaria.rule_engin), not published.
package org.gardaria.rule_engin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs the rules once, in the order they were added: each rule whose condition holds on the facts
 * as the rules before it left them is executed.
 */
public class NaiveRuleExecutor {

	private final List<Rule> rules = new ArrayList<>();

	public void addRules(Rule... rules) {
		this.rules.addAll(Arrays.asList(rules));
	}

	public void execute(FactsRealm facts) {
		for (Rule rule : rules) {
			if (rule.appliedWhen(facts)) {
				rule.execute(facts);
			}
		}
	}
}
