/*
 * Records a check's problem in the given error list and logs it.
 */
package com.mitavio.testsuite.core;

import java.util.List;

public class ErrorReporter {
    public static void addError(int code, String message, List<ErrorItem> errors) {
        errors.add(new ErrorItem(code, message));
        Logger.error(code + ": " + message);
    }
}
