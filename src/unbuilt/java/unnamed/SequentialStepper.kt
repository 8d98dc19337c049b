/*
 * Walks the actions in order, skipping Noop and passing each other action's index to its matching
 * stepper call.
 */
package unnamed

private suspend fun runSteps(
    items: Array<ReactionAction>,
    stepper: StepRunner,
    scope: Repository,
) = items.forEachIndexed { index, item ->
    when (item) {
        ReactionAction.Noop -> Unit
        ReactionAction.Plain -> stepper.runPlain(scope, index)
        ReactionAction.Suspending -> stepper.runSuspending(scope, index)
    }
}
