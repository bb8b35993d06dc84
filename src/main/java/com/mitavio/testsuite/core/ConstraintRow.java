/*
 * A row of a LinearSystem that uses SolverVariables; the variable notifies its rows when it gets
 * a final value or leaves the system.
 */
package com.mitavio.testsuite.core;

public interface ConstraintRow {
    void updateFromFinalValue(LinearSystem system, SolverVariable variable, boolean removeFromDefinition);

    void removeFromSystem(LinearSystem system, ConstraintRow row, boolean removeFromDefinition);
}
