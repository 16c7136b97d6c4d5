/*
 * Reports an operation's outcome through one no-argument method for failure or success.
 */
package unnamed;

public interface Callback {
    void onFailure();

    void onSuccess();
}
