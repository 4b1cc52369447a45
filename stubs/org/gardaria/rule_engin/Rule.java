// Stand-in for the rule type of the vendor's rule engine (org.gardaria.rule_engin), not published.
package org.gardaria.rule_engin;

/**
 * A rule: a condition on the facts and the change it makes to them.
 */
public interface Rule {

	boolean appliedWhen(FactsRealm facts);

	void execute(FactsRealm facts);
}
