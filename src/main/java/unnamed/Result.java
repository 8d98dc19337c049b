package unnamed;

/**
 * Outcome of a Matrix request: Success carries the decoded value of a success, Failure the
 * FailureReason of an error. (The app's Kotlin side names the same two ApiSuccess and ApiFailure.)
 */
public sealed interface Result permits Success, Failure {
}
