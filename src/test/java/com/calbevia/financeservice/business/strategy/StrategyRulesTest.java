/*
 * Plain unit checks, with no Spring context, of the strategy matchers Equals, Contains, Disjoint,
 * CollectionEquals and Ladder and of the rules All and AtLeastOne. The rules combine a list of
 * match outcomes. The assertions fix the convention that ALL, in any letter case, matches any
 * value.
 */
package com.calbevia.financeservice.business.strategy;

import com.calbevia.financeservice.business.strategy.matcher.CollectionEquals;
import com.calbevia.financeservice.business.strategy.matcher.Contains;
import com.calbevia.financeservice.business.strategy.matcher.Disjoint;
import com.calbevia.financeservice.business.strategy.matcher.Equals;
import com.calbevia.financeservice.business.strategy.matcher.Ladder;
import com.calbevia.financeservice.business.strategy.rule.All;
import com.calbevia.financeservice.business.strategy.rule.AtLeastOne;

import org.junit.jupiter.api.Test;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StrategyRulesTest {

    @Test
    void allOnEitherSideMatchesAnything() {
        // Equals ignores case and accepts ALL on either argument.
        assertTrue(Equals.match("ALL", "330100"));
        assertTrue(Equals.match("330100", "all"));
        assertFalse(Equals.match("330100", "330200"));
        // Contains looks for the code in the list without regard to case; a list holding only ALL
        // accepts any code.
        assertTrue(Contains.match("s9", Collections.singletonList("ALL")));
        assertTrue(Contains.match("s1", Arrays.asList("S1", "S2")));
        assertFalse(Contains.match("s3", Arrays.asList("S1", "S2")));
        // Disjoint.match returns true when the lists share an element or the first list is ALL,
        // and false when they share nothing.
        assertTrue(Disjoint.match(Collections.singletonList("ALL"), Arrays.asList("a")));
        assertTrue(Disjoint.match(Arrays.asList("a", "b"), Arrays.asList("b", "c")));
        assertFalse(Disjoint.match(Arrays.asList("a"), Arrays.asList("c")));
        // CollectionEquals ignores order but needs the same members; a second list holding only
        // ALL matches.
        assertTrue(CollectionEquals.match(Arrays.asList("b", "a"), Arrays.asList("a", "b")));
        assertFalse(CollectionEquals.match(Arrays.asList("a"), Arrays.asList("a", "b")));
        assertTrue(CollectionEquals.match(Arrays.asList("a"), Collections.singletonList("ALL")));
    }

    @Test
    void ladderIsClosedOpenAndOpenEnded() {
        // Bounds are begin-inclusive and end-exclusive: 0 lies in [0, 100) and 100 does not. A
        // null end has no upper limit, so 100000 matches from 100 and 99.99 does not.
        assertTrue(Ladder.match(new BigDecimal("0"), new BigDecimal("100"), new BigDecimal("0")));
        assertFalse(Ladder.match(new BigDecimal("0"), new BigDecimal("100"), new BigDecimal("100")));
        assertTrue(Ladder.match(new BigDecimal("100"), null, new BigDecimal("100000")));
        assertFalse(Ladder.match(new BigDecimal("100"), null, new BigDecimal("99.99")));
    }

    @Test
    void allNeedsEveryConditionAndAtLeastOneNeedsOne() {
        assertTrue(All.pattern(Arrays.asList(true, true)));
        assertFalse(All.pattern(Arrays.asList(true, false)));
        assertTrue(AtLeastOne.pattern(Arrays.asList(true, true)));
        assertTrue(AtLeastOne.pattern(Arrays.asList(false, true)));
        assertFalse(AtLeastOne.pattern(Arrays.asList(false, false)));
    }
}
