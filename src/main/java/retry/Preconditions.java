/*
 * Argument checks that throw: IllegalArgumentException naming a null value, or AssertionError for
 * a false condition whatever the assertion settings.
 */
package retry;

class Preconditions {
    public static Object requireNonNull(Object object, String message) {
        if (object == null) {
            throw new IllegalArgumentException(message + " should not be null!");
        } else {
            return object;
        }
    }

    public static void checkTrue(boolean expression, String message) {
        if (!expression) {
            throw new AssertionError(message);
        }
    }
}
