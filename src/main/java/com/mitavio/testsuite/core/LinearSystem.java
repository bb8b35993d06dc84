/*
 * The system of constraint rows that a SolverVariable's rows belong to.
 */
package com.mitavio.testsuite.core;

public class LinearSystem {
}
