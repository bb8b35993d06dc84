/*
 * A solver variable that records which constraint rows use it and orders itself by priority. Rows
 * are kept in a growable array with clientCount as the live length. Setting a final value, or
 * removing the variable from all rows, notifies each row and then empties the list.
 */
package com.mitavio.testsuite.core;

import java.util.Arrays;

public class SolverVariable implements Comparable {
    public int id;

    public SolverVariable(int id) {
        this.id = id;
    }

    @Override
    public int compareTo(Object o) {
        SolverVariable solverVariable = (SolverVariable) o;

        // Sorts ascending by priority, e.g. priorities 3 and 7 give -4, so 3 sorts first.
        return this.priority - solverVariable.priority;
    }

    public void reset() {
        id = -1;
        kind = 0;
        priority = -1;
        index = -1;
        value = 0.0f;
        pending = false;
        for (int i = 0; i < clientCount; i++) {
            clientRows[i] = null;
        }
        clientCount = 0;
        extraCount = 0;
        finalized = false;
        Arrays.fill(tempValues, 0.0f);
    }

    /**
     * The row count is captured before the loop; then every row updates itself from the new value
     * and the list is emptied. pending marks the value as set.
     */
    public void setFinalValue(LinearSystem ls, float value) {
        this.value = value;
        pending = true;
        int count = clientCount;
        index = -1;
        for (int i = 0; i < count; i++) {
            clientRows[i].updateFromFinalValue(ls, this, false);
        }
        clientCount = 0;
    }

    public final void removeFromAll(LinearSystem ls, ConstraintRow row) {
        for (int i = 0; i < clientCount; i++) {
            clientRows[i].removeFromSystem(ls, row, false);
        }
        clientCount = 0;
    }

    /**
     * Duplicates are ignored by identity. When the array is full it doubles, so the 17th row grows
     * it from 16 to 32 slots.
     */
    public final void addClientRow(ConstraintRow row) {
        for (int i = 0; i < clientCount; i++) {
            if (clientRows[i] == row) return;
        }
        if (clientCount >= clientRows.length) {
            clientRows = Arrays.copyOf(clientRows, clientRows.length * 2);
        }
        clientRows[clientCount] = row;
        clientCount++;
    }

    public final void removeClientRow(ConstraintRow row) {
        for (int i = 0; i < clientCount; i++) {
            if (clientRows[i] == row) {
                // shift the following rows one slot to the left
                for (int j = i; j < clientCount - 1; j++) {
                    clientRows[j] = clientRows[j + 1];
                }
                clientCount--;
                return;
            }
        }
    }

    @Override
    public String toString() {
        return MessageBuilder.start("").append(priority).toString();
    }

    public static int counter = 1;
    public int index = -1;
    public int priority = -1;
    public int kind = 0;
    public float value;
    public boolean finalized;
    public boolean pending = false;
    public int clientCount = 0;
    public float[] tempValues = new float[9];

    public float[] values = new float[9];

    public ConstraintRow[] clientRows = new ConstraintRow[16];

    public int extraCount = 0;
}
