/*
 * Forms a suspending sequence body that first yields the view. If the view is a ViewGroup, it then
 * hands the builder an iterator over its descendants rather than yielding them one by one. Each
 * resume moves label from 0 towards 2, and sequenceScope holds the builder between steps.
 */
package unnamed

import android.view.View
import android.view.ViewGroup

/**
 * Yields a view and then all of its descendants.
 */
class ViewTreeTraversal(val view: View, completion: Continuation<*>?) : RestrictedSuspendLambda(2, completion), Function2 {
    var label: Byte = 0
    var sequenceScope: Continuation<*>? = null

    override fun invoke(scope: Any?, completion: Any?): Any? {
        val builder = scope as SequenceBuilderIterator
        return (create(completion as Continuation<*>?, builder) as ViewTreeTraversal).invokeSuspend(Unit)
    }

    override fun create(completion: Continuation<*>?, value: Any?): Continuation<*>? {
        val traversal = ViewTreeTraversal(view, completion)
        traversal.sequenceScope = value as Continuation<*>?
        return traversal
    }

    override fun invokeSuspend(result: Any?): Any? {
        if (label == 0.toByte()) {
            CoroutineCaps.throwOnFailure(result)
            val builder = sequenceScope as SequenceBuilderIterator?
            sequenceScope = builder
            label = 1
            builder!!.yield(view, this)
            return CoroutineSingletons.COROUTINE_SUSPENDED
        }
        if (label == 1.toByte()) {
            val builder = sequenceScope as SequenceBuilderIterator?
            CoroutineCaps.throwOnFailure(result)
            val view = view
            // A plain View has no descendants, so the sequence ends after the view itself.
            if (view !is ViewGroup) {
                return Unit
            }
            sequenceScope = null
            label = 2
            val descendants = TreeIterator(SeqHelper(view, 7.toByte()))
            // An empty descendant iterator ends the sequence at once.
            if (!descendants.iterator.hasNext()) {
                return Unit
            }
            // These three assignments make the builder drain the descendant iterator and then
            // resume this lambda at label 2, which finishes.
            builder!!.nextIterator = descendants
            builder.state = 2
            builder.nextStep = this
            return CoroutineSingletons.COROUTINE_SUSPENDED
        }
        if (label == 2.toByte()) {
            CoroutineCaps.throwOnFailure(result)
            return Unit
        }
        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
        return null
    }
}
