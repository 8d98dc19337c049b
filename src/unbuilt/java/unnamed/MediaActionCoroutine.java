/*
 * Two-mode coroutine body that launches a group of child coroutines on its scope, for the chat
 * screen in mode 0 or the photo viewer in any other mode. invoke calls create to get a fresh
 * instance holding the scope and then runs invokeSuspend on it. invokeSuspend checks the prior
 * result and starts the children in a fixed order.
 */
package unnamed;

import org.miledex.android.ui.ChatActivity;
import org.miledex.android.ui.PhotoViewerActivity;

public final class MediaActionCoroutine extends SuspendLambda implements Function2 {
    /**
     * Set only by create to the scope passed in. invokeSuspend casts it to CoroutineScope, so an
     * instance not made by create has no scope to launch on.
     */
    public Object value;
    public final byte mode;
    public final AppState viewModel;
    public final LocalizedActivity hostActivity;
    public final ChatLoadResult repository;

    /**
     * The host activity must be a ChatActivity for mode 0 and a PhotoViewerActivity otherwise,
     * because create and invokeSuspend cast it to that type.
     */
    public MediaActionCoroutine(AppState viewModel, LocalizedActivity hostActivity, ChatLoadResult repository, Continuation completion, byte mode) {
        super(2, completion);
        this.mode = mode;
        this.viewModel = viewModel;
        this.hostActivity = hostActivity;
        this.repository = repository;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        byte b = this.mode;
        Unit unit = Unit.INSTANCE;
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        // Both branches do the same thing: a fresh instance is made for this scope, and its body
        // runs at once with Unit as the result.
        switch (b) {
            case 0:
                MediaActionCoroutine coroutine = (MediaActionCoroutine) create(continuation, coroutineScope);
                coroutine.invokeSuspend(unit);
                return unit;
            default:
                MediaActionCoroutine coroutine2 = (MediaActionCoroutine) create(continuation, coroutineScope);
                coroutine2.invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Continuation create(Continuation completion, Object value) {
        byte b = this.mode;
        LocalizedActivity localizedActivity = this.hostActivity;
        // Mode 0 stays 0, and any other mode is rebuilt as 1; for example, a mode byte of 2
        // becomes 1 on the new instance.
        switch (b) {
            case 0:
                // A host that is not a ChatActivity throws ClassCastException here.
                MediaActionCoroutine coroutine = new MediaActionCoroutine(this.viewModel, (ChatActivity) localizedActivity, this.repository, completion, (byte) 0);
                coroutine.value = value;
                return coroutine;
            default:
                MediaActionCoroutine coroutine2 = new MediaActionCoroutine(this.viewModel, (PhotoViewerActivity) localizedActivity, this.repository, completion, (byte) 1);
                coroutine2.value = value;
                return coroutine2;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        byte b = this.mode;
        Unit unit = Unit.INSTANCE;
        CoroutineScope coroutineScope = (CoroutineScope) this.value;
        switch (b) {
            case 0:
                // throwOnFailure stops here when the incoming result is a failure, before any
                // child is launched.
                KotlinSupport.throwOnFailure(result);
                // Seven children start in this order: chat-start mode 0, a task runner on the
                // repository in mode 1, then chat-start modes 1 to 5. All take the host, the
                // chat-start ones take the view model, and the runner takes the repository
                // instead.
                KotlinHelpers.launch(coroutineScope, null, null, new ChatStartCoroutine(this.viewModel, (ChatActivity) this.hostActivity, null, (byte) 0), 3);
                KotlinHelpers.launch(coroutineScope, null, null, new AsyncTaskRunner(this.repository, (ChatActivity) this.hostActivity, null, (byte) 1), 3);
                KotlinHelpers.launch(coroutineScope, null, null, new ChatStartCoroutine(this.viewModel, (ChatActivity) this.hostActivity, null, (byte) 1), 3);
                KotlinHelpers.launch(coroutineScope, null, null, new ChatStartCoroutine(this.viewModel, (ChatActivity) this.hostActivity, null, (byte) 2), 3);
                KotlinHelpers.launch(coroutineScope, null, null, new ChatStartCoroutine(this.viewModel, (ChatActivity) this.hostActivity, null, (byte) 3), 3);
                KotlinHelpers.launch(coroutineScope, null, null, new ChatStartCoroutine(this.viewModel, (ChatActivity) this.hostActivity, null, (byte) 4), 3);
                KotlinHelpers.launch(coroutineScope, null, null, new ChatStartCoroutine(this.viewModel, (ChatActivity) this.hostActivity, null, (byte) 5), 3);
                return unit;
            default:
                KotlinSupport.throwOnFailure(result);
                // Photo-viewer mode starts two task runners, mode 18 with the view model and then
                // mode 19 with the repository.
                KotlinHelpers.launch(coroutineScope, null, null, new AsyncTaskRunner(this.viewModel, (PhotoViewerActivity) this.hostActivity, null, (byte) 18), 3);
                KotlinHelpers.launch(coroutineScope, null, null, new AsyncTaskRunner(this.repository, (PhotoViewerActivity) this.hostActivity, null, (byte) 19), 3);
                return unit;
        }
    }
}
