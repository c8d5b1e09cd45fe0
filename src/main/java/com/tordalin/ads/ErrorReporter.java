/*
 * Checks an ad type against a rule text by delegating to the shared constants' checkFrequency,
 * asking it to roll percentages only in mode 1.
 */
package com.tordalin.ads;

/**
 * Rule check held by AdCacheManager.ruleCheck. A rule is a config text in the format the
 * controller's checkFrequency reads (ad types, each with an optional percentage).
 */
public final class ErrorReporter {
    // 1: the percentage of a listed type is rolled; otherwise a listed type always matches
    public final int mode;

    /**
     * mode is fixed at construction, so one instance keeps one matching policy.
     */
    public ErrorReporter(int mode) {
        this.mode = mode;
    }

    /**
     * Whether the rule lists this ad type (rolling its percentage in mode 1). The rule text has no
     * place for a position, so positionId does not narrow the match.
     */
    public boolean canShowByRule(String rule, String positionId, int type) {
        return AdConstantsHolder.constants.checkFrequency(type, rule, this.mode == 1);
    }
}
