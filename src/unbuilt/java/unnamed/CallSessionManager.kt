// Parked part of CallSessionManager (src/main/java/unnamed/CallSessionManagerBuilt.kt builds the
// popup-menu kind 13 and the call-session store kind 14); the other kinds wait here until their
// classes compile.
    /**
     * Keeps the context in primary, the platform builder in secondary, args in tertiary and a
     * fresh extras Bundle in quaternary. addAction writes into secondary, so the builder must be
     * stored before any action is added.
     */
    constructor(args: iq0) : this(null, null, null, null, 11.toByte()) {
        quaternary = Bundle()
        tertiary = args
        val context = args.a
        var people: ArrayList<*>? = args.x
        val persons = args.c
        val invisibleActions = args.d
        primary = context
        val notificationBuilder = Notification.Builder(context, args.s)
        secondary = notificationBuilder
        val notification = args.v
        // Icon, content view, ticker, vibration pattern and lights are copied straight from the
        // template notification args.v.
        notificationBuilder.setWhen(notification.`when`).setSmallIcon(notification.icon, notification.iconLevel)
            .setContent(notification.contentView).setTicker(notification.tickerText, null)
            .setVibrate(notification.vibrate).setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS)
        // buttons counts the free action slots beside the decline action. It starts at 2 and drops
        // as default actions are accepted; answer goes in when it reaches 1 or, after the loop,
        // while it is still at least 1.
        var buttons = 2
        // Single flag bits of the template drive ongoing, alert-once, auto-cancel and the
        // full-screen priority argument; a template with flags 0 leaves all four off.
        notificationBuilder.setOngoing((notification.flags and 2) != 0).setOnlyAlertOnce((notification.flags and 8) != 0)
            .setAutoCancel((notification.flags and 16) != 0).setDefaults(notification.defaults)
            .setContentTitle(args.e).setContentText(args.f).setContentInfo(null)
            .setContentIntent(args.g).setDeleteIntent(notification.deleteIntent)
            .setFullScreenIntent(args.h, (notification.flags and 128) != 0)
            .setNumber(args.j).setProgress(0, 0, false)
        notificationBuilder.setLargeIcon(args.i?.let { kj0.R(it, context) })
        notificationBuilder.setSubText(null).setUsesChronometer(false).setPriority(args.k)
        val style = args.m
        // For a call style, decline always comes first and answer is slotted in among the default
        // actions. E.g. answer present and one accepted default action gives decline, that action,
        // answer.
        if (style is lq0) {
            val declineIntent: PendingIntent? = style.e
            // Without a decline intent the first button carries no intent and uses the hang-up
            // label; with one it uses the decline label.
            val declineAction = if (declineIntent == null) {
                style.m(R.drawable.ic_call_decline, R.string.call_notification_hang_up_action, R.color.call_notification_decline_color, null)
            } else {
                style.m(R.drawable.ic_call_decline, R.string.call_notification_decline_action, R.color.call_notification_decline_color, declineIntent)
            }
            val answerIntent = style.d
            val answerAction = if (answerIntent == null) null else {
                style.m(R.drawable.ic_call_answer, R.string.call_notification_answer_action, R.color.call_notification_answer_color, answerIntent)
            }
            val actions = ArrayList<eq0>(3)
            actions.add(declineAction)
            val defaultActions = (style.a as iq0).b
            if (defaultActions != null) {
                for (item in defaultActions) {
                    val action = item as eq0
                    // Actions whose extras set key_action_priority are left out of the list
                    // entirely; an action is accepted only while a slot beyond the last (kept for
                    // answer) is free, and uses one.
                    if (!action.a.getBoolean("key_action_priority") && buttons > 1) {
                        actions.add(action)
                        buttons--
                    }
                    // Checked after every item, so answer lands right after the first accepted
                    // default action, and buttons then drops to 0 so this cannot fire again. With
                    // answer present the order is decline, first, answer, and no later action fits.
                    if (answerAction != null && buttons == 1) {
                        actions.add(answerAction)
                        buttons--
                    }
                }
            }
            // Reached only when answer was not added in the loop. E.g. with no accepted default
            // actions, buttons is still 2 and answer is appended last.
            if (answerAction != null && buttons >= 1) {
                actions.add(answerAction)
            }
            for (action in actions) {
                addAction(action)
            }
        } else {
            // Non-call styles add args.b in stored order with no slot limit.
            for (action in args.b) {
                addAction(action as eq0)
            }
        }
        // args.p is copied into the instance's own bundle now; the car extension written further
        // down goes into both.
        args.p?.let { (quaternary as Bundle).putAll(it) }
        (secondary as Notification.Builder).setShowWhen(args.l)
        (secondary as Notification.Builder).setLocalOnly(args.n)
        (secondary as Notification.Builder).setGroup(null)
        (secondary as Notification.Builder).setSortKey(null)
        (secondary as Notification.Builder).setGroupSummary(false)
        (secondary as Notification.Builder).setCategory(args.o)
        (secondary as Notification.Builder).setColor(args.q)
        (secondary as Notification.Builder).setVisibility(args.r)
        (secondary as Notification.Builder).setPublicVersion(null)
        (secondary as Notification.Builder).setSound(notification.sound, notification.audioAttributes)

        // Before API 28, persons are flattened into "name:" strings and placed ahead of the
        // existing people list. E.g. persons [a] and people [x] give name:a, then x.
        if (Build.VERSION.SDK_INT < 28) {
            val names: ArrayList<String>? = if (persons == null) {
                null
            } else {
                val result = ArrayList<String>(persons.size)
                for (person in persons) {
                    result.add("name:" + (person as zt0).a)
                }
                result
            }
            if (names != null) {
                if (people == null) {
                    people = names
                } else {
                    val merged = m4<Any?>(people.size + names.size)
                    merged.addAll(names)
                    merged.addAll(people)
                    people = ArrayList(merged)
                }
            }
        }

        // A null or empty people list adds nothing to the builder.
        if (people != null && people.isNotEmpty()) {
            for (person in people) {
                (secondary as Notification.Builder).addPerson(person as String)
            }
        }

        // Invisible actions are serialized into a bundle under android.car.EXTENSIONS /
        // invisible_actions, one entry per action.
        if (invisibleActions.size > 0) {
            // args.p is created on demand so the extension has a bundle to live in even when no
            // extras were supplied.
            var extras = args.p
            if (extras == null) {
                extras = Bundle()
                args.p = extras
            }
            var extender = extras.getBundle("android.car.EXTENSIONS")
            if (extender == null) {
                extender = Bundle()
            }
            // Taken before the loop so the instance bundle gets its own extender, separate from
            // the one written back into args.p.
            val mutableExtender = Bundle(extender)
            val invisibleBundle = Bundle()
            for (i in 0 until invisibleActions.size) {
                val action = invisibleActions[i] as eq0
                val actionBundle = Bundle()
                // The icon is resolved lazily from its resource id and cached on the action, as
                // addAction does. No icon and resource id 0 leave it null, which is written as
                // icon 0.
                var icon = action.b
                if (icon == null) {
                    val iconRes = action.f
                    if (iconRes != 0) {
                        icon = IconCompat.createWithResource(null, "", iconRes)
                        action.b = icon
                    }
                }
                val actionExtras = action.a
                actionBundle.putInt("icon", icon?.b() ?: 0)
                actionBundle.putCharSequence("title", action.g)
                actionBundle.putParcelable("actionIntent", action.h)
                // Copied so the generated-replies flag is not written into the action's own
                // extras.
                val extrasCopy = Bundle(actionExtras)
                extrasCopy.putBoolean("android.support.allowGeneratedReplies", action.d)
                actionBundle.putBundle("extras", extrasCopy)
                val remoteInputs = action.c
                val inputBundles: Array<Bundle?>? = if (remoteInputs == null) {
                    null
                } else {
                    val bundles = arrayOfNulls<Bundle>(remoteInputs.size)
                    // Remote inputs are not supported here.
                    if (remoteInputs.size > 0) {
                        throw NullPointerException()
                    }
                    bundles
                }
                actionBundle.putParcelableArray("remoteInputs", inputBundles)
                actionBundle.putBoolean("showsUserInterface", action.e)
                actionBundle.putInt("semanticAction", 0)
                // Keys are the indices as strings ("0", "1", ...), which keeps the list order
                // recoverable.
                invisibleBundle.putBundle(i.toString(), actionBundle)
            }
            extender.putBundle("invisible_actions", invisibleBundle)
            mutableExtender.putBundle("invisible_actions", invisibleBundle)
            var extras2 = args.p
            if (extras2 == null) {
                extras2 = Bundle()
                args.p = extras2
            }
            extras2.putBundle("android.car.EXTENSIONS", extender)
            (quaternary as Bundle).putBundle("android.car.EXTENSIONS", mutableExtender)
        }

        (secondary as Notification.Builder).setExtras(args.p)
        (secondary as Notification.Builder).setRemoteInputHistory(null)
        (secondary as Notification.Builder).setBadgeIconType(0)
        (secondary as Notification.Builder).setSettingsText(null)
        (secondary as Notification.Builder).setShortcutId(null)
        (secondary as Notification.Builder).setTimeoutAfter(args.t)
        (secondary as Notification.Builder).setGroupAlertBehavior(0)
        // With a channel id set, sound, defaults, lights and vibration are cleared on the builder,
        // leaving those alerts to the channel.
        if (!TextUtils.isEmpty(args.s)) {
            (secondary as Notification.Builder).setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null)
        }
        if (Build.VERSION.SDK_INT >= 28) {
            for (person in persons) {
                fa0.a(secondary as Notification.Builder, fa0.h(person as zt0))
            }
        }
        if (Build.VERSION.SDK_INT >= 29) {
            nq0.b(secondary as Notification.Builder, args.u)
            nq0.c(secondary as Notification.Builder)
        }
        if (Build.VERSION.SDK_INT >= 36) {
            y0.e(secondary as Notification.Builder)
        }
        // args.w silences the notification. Sound and vibration are removed, the two lowest
        // default bits are cleared (defaults 7 becomes 4), and the notification joins the "silent"
        // group with group alert behaviour 1, overriding the null group and 0 set above.
        if (args.w) {
            (secondary as Notification.Builder).setVibrate(null)
            (secondary as Notification.Builder).setSound(null)
            notification.defaults = notification.defaults and 3.inv()
            (secondary as Notification.Builder).setDefaults(notification.defaults)
            (secondary as Notification.Builder).setGroup("silent")
            (secondary as Notification.Builder).setGroupAlertBehavior(1)
        }
    }

    /**
     * In the token-request role, secondary holds installations, tertiary the rpc client and
     * quaternary the package metadata read by requestToken.
     */
    constructor(context: Context, component: d10, installations: h10, rpc: xi, metadata: un0) : this(null, installations, rpc, metadata, 8.toByte()) {
        primary = fv1(context, fv1.l, h3.a, q40.b)
    }


    constructor(scope: im, onCompletion: ro, handler: x3) : this(scope, handler, fp.a(Int.MAX_VALUE, null, 6), aj0(2.toByte()), 15.toByte()) {
        // If the scope's context yields a cd0 for key f80.k, a jd1 wrapping onCompletion and this
        // instance is passed to its x; a context without one registers nothing.
        val job = scope.g().s(f80.k) as cd0?
        job?.x(jd1(onCompletion, this))
    }

    constructor(imageLayout: ir1, imageTransform: hr1, imageView: hn) : this(imageLayout, imageTransform, imageView, y01(4.toByte()), 16.toByte())

    /**
     * In the gate role, secondary counts holders and tertiary is the flag that makes tryAcquire
     * refuse.
     */
    constructor(owner: pw0) : this(owner, AtomicInteger(0), AtomicBoolean(false), AtomicBoolean(false), 4.toByte())

    /**
     * tertiary and quaternary are built from this instance after the primary constructor has run,
     * and are what c() and b() return.
     */
    @Throws(IOException::class)
    constructor(socket: Socket) : this(socket, AtomicInteger(), null, null, 6.toByte()) {
        tertiary = ss(this)
        quaternary = rs(this)
    }

    /**
     * quaternary is the callback set that enqueue checks for duplicates; secondary is the ro0
     * state used by enqueue and scheduleLoad.
     */
    constructor(job: ba) : this(job, ro0(), LinkedHashSet<Any?>(), LinkedHashSet<Any?>(), 10.toByte())

    /**
     * Type 12 keeps only the application context and a lock object. Any other type also sets
     * secondary to na0.h and quaternary to a fresh az.
     */
    constructor(context: Context, type: Byte) : this(null, null, null, null, type) {
        when (type.toInt()) {
            12 -> {
                primary = context.applicationContext
                secondary = Any()
            }
            else -> {
                primary = context.applicationContext
                secondary = na0.h
                tertiary = null
                quaternary = az()
            }
        }
    }

    /**
     * Type 1 holds four separate channels and type 3 leaves every slot null. Type 7 sets up the
     * dispatcher deques: secondary for running calls, quaternary for ready calls, and primary left
     * for getExecutor. Every other type, including the 0 used by getInstance, gets only a deque in
     * quaternary.
     */
    constructor(type: Byte) : this(null, null, null, null, type) {
        when (type.toInt()) {
            1 -> {
                val firstChannel: e9 = fp.a(Int.MAX_VALUE, null, 6)
                val secondChannel: e9 = fp.a(Int.MAX_VALUE, null, 6)
                val thirdChannel: e9 = fp.a(Int.MAX_VALUE, null, 6)
                val fourthChannel: e9 = fp.a(Int.MAX_VALUE, null, 6)
                primary = firstChannel
                secondary = secondChannel
                tertiary = thirdChannel
                quaternary = fourthChannel
            }
            3 -> {
            }
            7 -> {
                quaternary = ArrayDeque<Any?>()
                secondary = ArrayDeque<Any?>()
                tertiary = ArrayDeque<Any?>()
            }
            else -> {
                primary = null
                secondary = null
                tertiary = null
                quaternary = ArrayDeque<Any?>()
            }
        }
    }

    constructor(owner: iv0, callback: vo0) : this(SparseIntArray(1), SparseIntArray(1), callback, owner, 17.toByte())

    /**
     * In the run-once role, primary is the mutex, secondary the completion flag, tertiary a copy
     * of callMethods and quaternary the ui object used by runSuspending.
     */
    constructor(ui: uo, callMethods: List<*>) : this(jo0(), fp.b(), jj.A0(callMethods), ui, 5.toByte())

    /**
     * The slots do not follow parameter order: value goes into primary and url into secondary.
     */
    constructor(url: URL, settings: l6, name: String, value: String) : this(value, url, settings, name, 2.toByte())

    /**
     * Pairs with tryAcquire, and the lock makes the decrement and the check one step. E.g. after
     * one tryAcquire, two unblock calls take the count to -1 and the second one throws
     * IllegalStateException.
     */
    fun unblock() {
        synchronized(this) {
            (secondary as AtomicInteger).decrementAndGet()
            // The message names the failure a caller sees when unblock outnumbers successful
            // tryAcquire calls.
            check((secondary as AtomicInteger).get() >= 0) { "Unbalanced call to unblock() detected." }
        }
    }

    /**
     * Converts a compat action into a platform action and appends it to the builder in secondary,
     * so it only works on the notification role after secondary is set.
     */
    fun addAction(action: eq0) {
        var icon = action.b
        if (icon == null) {
            val iconRes = action.f
            if (iconRes != 0) {
                icon = IconCompat.createWithResource(null, "", iconRes)
                action.b = icon
            }
        }
        val allowGeneratedReplies = action.d
        val extras = action.a
        // kj0.R turns the compat icon into a platform Icon; an action with no icon gets a null
        // one.
        val platformIcon: Icon? = if (icon != null) kj0.R(icon, null) else null
        val name = action.g
        val pendingIntent = action.h
        val builder = Notification.Action.Builder(platformIcon, name, pendingIntent)
        val remoteInputs = action.c
        if (remoteInputs != null) {
            val inputs = arrayOfNulls<RemoteInput>(remoteInputs.size)
            // Remote inputs are not supported here.
            if (remoteInputs.size > 0) {
                throw NullPointerException()
            }
            for (input in inputs) {
                builder.addRemoteInput(input)
            }
        }
        // The extras are copied so the support keys written here never reach action.a.
        val bundle = Bundle(extras)
        bundle.putBoolean("android.support.allowGeneratedReplies", allowGeneratedReplies)
        builder.setAllowGeneratedReplies(allowGeneratedReplies)
        bundle.putInt("android.support.action.semanticAction", 0)
        // Each gate adds builder calls available from that API level on, applied in ascending
        // order.
        if (Build.VERSION.SDK_INT >= 28) fa0.g(builder)
        if (Build.VERSION.SDK_INT >= 29) nq0.d(builder)
        if (Build.VERSION.SDK_INT >= 31) oq0.a(builder)
        if (Build.VERSION.SDK_INT >= 37) {
            pq0.a(builder)
            pq0.b(builder)
        }
        bundle.putBoolean("android.support.action.showsUserInterface", action.e)
        builder.addExtras(bundle)
        (secondary as Notification.Builder).addAction(builder.build())
    }

    override fun b(): od1 = quaternary as rs

    override fun c(): yd1 = tertiary as ss

    override fun cancel() = (primary as Socket).close()

    /**
     * Reads the four providers in slot order and wraps their values in a new type 18 instance on
     * every call.
     */
    override fun get(): Any {
        val executor = (primary as ox0).get() as Executor
        val first = (secondary as ox0).get() as p81
        val second = (tertiary as l3).get() as l3
        val third = (quaternary as ox0).get() as p81
        return CallSessionManager(executor, first, second, third, 18.toByte())
    }

    /**
     * Returns the recorded file, or null when nothing was recording, stop failed, or the file is
     * missing or empty. In every case the recorder is reset and released and both slots end up
     * null.
     */
    fun stopRecording(): File? {
        var result: File? = null
        synchronized(secondary!!) {
            val recorder = tertiary as MediaRecorder?
            var file = quaternary as File?
            tertiary = null
            // The slots are cleared before stopping, so a later call or releaseRecorder finds
            // nothing to stop even if stop throws.
            quaternary = null
            if (recorder != null && file != null) {
                var stopped = true
                try {
                    recorder.stop()
                    // A non-regular or zero-length file is deleted and reported as null.
                    if (!file.isFile || file.length() <= 0L) {
                        file.delete()
                        file = null
                    }
                } catch (e: Throwable) {
                    stopped = false
                    try {
                        file?.delete()
                    } catch (e1: Throwable) {
                        try { recorder.reset() } catch (_: Throwable) {}
                        try { recorder.release() } catch (_: Throwable) {}
                        throw e1
                    }
                }
                // Each cleanup call is wrapped on its own so a failing reset does not skip
                // release.
                try { recorder.reset() } catch (_: Throwable) {}
                try { recorder.release() } catch (_: Throwable) {}
                if (stopped) {
                    result = file
                }
            } else if (file != null) {
                file.delete()
            }
        }
        return result
    }

    /**
     * Unlike stopRecording, this takes no lock and always deletes the file; releaseRecorderSafely
     * is the locked form.
     */
    fun releaseRecorder() {
        val r = tertiary as MediaRecorder?
        val f = quaternary as File?
        tertiary = null
        quaternary = null
        if (r != null) {
            runCatching { r.stop() }
            runCatching { r.reset() }
            runCatching { r.release() }
        }
        f?.delete()
    }

    /**
     * Only priorities 0 and 1 are accepted; any other value is logged through qx.d and dropped. A
     * callback already in the set is not passed to ro0 again.
     */
    fun enqueue(callback: lr0, priority: Int) {
        if (priority != 1 && priority != 0) {
            qx.d(xv0.j(priority, "Unsupported priority value: "))
            return
        }
        if ((quaternary as LinkedHashSet<lr0>).add(callback)) {
            (secondary as ro0).a(this, callback, priority)
        }
    }

    /**
     * Succeeds and counts one more holder unless the tertiary flag is set; each success needs one
     * matching unblock.
     */
    fun tryAcquire(): Boolean {
        synchronized(this) {
            if (!(tertiary as AtomicBoolean).get()) {
                (secondary as AtomicInteger).incrementAndGet()
                return true
            }
        }
        return false
    }

    fun releaseRecorderSafely() {
        synchronized(secondary!!) { releaseRecorder() }
    }

    @Synchronized
    fun getExecutor(): ExecutorService {
        // Zero core threads, no upper bound and a SynchronousQueue mean each task goes at once to
        // an idle thread or a new one. Idle threads exit after 60 seconds, so a quiet pool holds
        // no threads.
        return primary as ThreadPoolExecutor? ?: ThreadPoolExecutor(
            0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS,
            SynchronousQueue(),
            wt1(xt1.b + " Dispatcher", false)
        ).also { primary = it }
    }

    /**
     * Searches the running deque first, then the ready deque, for a call whose v90.d equals s,
     * returning the first match or null.
     */
    fun findCall(s: String): i11? = (secondary as ArrayDeque<i11>).find { (it.e.d.c as v90).d == s }
        ?: (quaternary as ArrayDeque<i11>).find { (it.e.d.c as v90).d == s }

    /**
     * The permission result is computed once and cached in tertiary; 0 is the granted result of
     * checkCallingOrSelfPermission. A denied result is logged at debug level on every call, not
     * only the first.
     */
    fun checkNetworkPermissionFor(context: Context): Boolean {
        if (tertiary == null) {
            tertiary = context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == 0
        }
        if (!(tertiary as Boolean) && Log.isLoggable("FirebaseMessaging", 3)) {
            Log.d("FirebaseMessaging", "Missing Permission: android.permission.ACCESS_NETWORK_STATE this should normally be included by the manifest merger, but may needed to be manually added to your manifest")
        }
        return tertiary as Boolean
    }

    /**
     * Same caching as checkNetworkPermissionFor, with the WAKE_LOCK result kept in secondary.
     */
    fun checkWakeLockPermission(context: Context): Boolean {
        if (secondary == null) {
            secondary = context.checkCallingOrSelfPermission("android.permission.WAKE_LOCK") == 0
        }
        if (!(secondary as Boolean) && Log.isLoggable("FirebaseMessaging", 3)) {
            Log.d("FirebaseMessaging", "Missing Permission: android.permission.WAKE_LOCK this should normally be included by the manifest merger, but may needed to be manually added to your manifest")
        }
        return secondary as Boolean
    }

    // Runs the work at most once; the mutex keeps concurrent callers out until it has completed.
    suspend fun runSuspendingSafely() {
        // Once the completion flag is set, callers return without touching the mutex.
        if ((secondary as tj).T()) return
        val mutex = primary as jo0
        mutex.d()
        try {
            // Rechecked under the mutex because another caller may have completed the work while
            // this one waited.
            if (!(secondary as tj).T()) {
                runSuspending()
                (secondary as tj).V(Unit)
            }
        } finally {
            // Released in finally so a failing or cancelled run frees the mutex; the flag then
            // stays unset and the next caller runs the work again.
            mutex.f(null)
        }
    }

    /**
     * With a non-empty method list, the result comes from ui.c().b on a bo block; with a null or
     * empty list it comes from ui.i(false). Either way it is handed to ui.j.b.
     */
    suspend fun runSuspending() {
        val ui = quaternary as uo
        val methods = tertiary as List<*>?
        val result = if (methods != null && !methods.isEmpty()) {
            ui.c().b(bo(ui, this, null)) as on
        } else {
            ui.i(false) as on
        }
        (quaternary as uo).j.b(result)
    }

    /**
     * Acts only while the state's g is 0, so repeat calls are ignored once g is -1. It stores h,
     * sets f from c(-1) and notifies oo through to0 when one is given.
     */
    fun scheduleLoad(h: qo0, oo: oo0?) {
        val state = secondary as ro0
        if (state.g == 0) {
            state.f = state.c(-1)
            state.g = -1
            state.h = h
            oo?.let { state.a.k(null, to0(it)) }
        }
    }

    fun isPlayServicesAvailable(): Boolean {
        throw NullPointerException()
    }

    override fun toString() = when (type.toInt()) {
        6 -> (primary as Socket).toString()
        else -> super.toString()
    }

    /**
     * If the availability check passes and the cached version is at or above the threshold, two
     * o40 continuations are chained on a fresh single-thread executor after the g10 task.
     * Otherwise the request goes out through the rpc client. Either path returns a task, not a
     * value.
     */
    fun requestToken(): jx1 {
        val isGooglePlayServicesAvailable = isPlayServicesAvailable()
        if (isGooglePlayServicesAvailable) {
            val metadata = quaternary as un0
            // The version is read from the package info once and cached in metadata.d under its
            // lock. If the package is not found it stays 0 and is looked up again next time.
            val version = synchronized(metadata) {
                if (metadata.d == 0) {
                    val info: PackageInfo? = metadata.b("com.google.android.gms")
                    if (info != null) {
                        metadata.d = info.versionCode
                    }
                }
                metadata.d
            }
            if (version >= 261200000) {
                val executorService = Executors.newSingleThreadExecutor(lo0("Firebase-Messaging-Network-Io"))
                return (secondary as g10).d().d(executorService, o40(this, executorService, 1.toByte()))
                    .d(executorService, o40(this, executorService, 0.toByte()))
            }
        }
        val rpc = tertiary as xi
        un0.a(null)
        val bundle = Bundle()
        // Interrupted and execution failures from rpc.k become a failed task instead of being
        // thrown; any other exception propagates.
        val failure: Exception? = try {
            rpc.k("", bundle, isGooglePlayServicesAvailable)
            null
        } catch (e: InterruptedException) {
            e
        } catch (e: ExecutionException) {
            e
        }
        val task: jx1 = if (failure != null) DimenUtils.failedTask(failure) else rpc.runRequest(bundle)
        // Both the failed and the sent task get the same z3 and qx continuation.
        return task.c(z3(6.toByte()), qx(rpc, 27.toByte()))
    }

    /**
     * Below the threshold, the bundle is sent through rpc.b with a jv1 continuation when
     * common.a() is non-zero, and otherwise fails with MISSING_INSTANCEID_SERVICE. At or above it,
     * a numbered request goes through the ix1 instance.
     */
    private fun xi.runRequest(bundle: Bundle): jx1 {
        val rpc = d as d81
        val executor = tv1.d
        val common = rpc.c
        if (common.b() < 12000000) {
            return if (common.a() != 0) {
                rpc.b(bundle).d(executor, jv1(rpc, bundle))
            } else {
                DimenUtils.failedTask(IOException("MISSING_INSTANCEID_SERVICE"))
            }
        } else {
            val instance = ix1.a(rpc.b)
            // The post-increment under the instance lock gives each request a distinct id, e.g. 0
            // for the first while the counter moves to 1.
            val requestId = synchronized(instance) {
                instance.d++
            }
            return instance.b(gx1(requestId, 1, bundle, 1.toByte())).c(executor, y01.e)
        }
    }

    companion object {
        @JvmField
        var sharedInstance: CallSessionManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): CallSessionManager {
            var current = sharedInstance
            if (current == null) {
                current = CallSessionManager(0.toByte())
                sharedInstance = current
            }
            return current
        }

        /**
         * Returns the task's own exception when it has one, and a generic ExecutionException
         * otherwise, so the result is never null.
         */
        @JvmStatic
        fun getTaskException(task: jx1): Exception {
            task.e()?.let { return it }
            return ExecutionException(RuntimeException("Unexpected Error"))
        }

        // Records a finished call, then moves ready calls into the running set and starts them.
        @JvmStatic
        fun release(manager: CallSessionManager, finished: i11?, released: i11?, mask: Int) {
            // Bit 1 of mask drops finished and bit 4 drops released; the retry calls below pass 3,
            // which keeps only released.
            val finishedCall = if ((mask and 1) != 0) null else finished
            val releasedCall = if ((mask and 4) != 0) null else released
            val timeZone: TimeZone = xt1.a
            // Read once before the lock, so the whole pass treats the pool as either shut down or
            // running.
            val isShuttingDown = manager.getExecutor().isShutdown
            val batch: aj0 = synchronized(manager) {
                if (releasedCall != null) {
                    // A released call gives back one unit of its per-key counter and must be in
                    // the running deque, or check throws.
                    releasedCall.d.decrementAndGet()
                    check((manager.secondary as ArrayDeque<i11>).remove(releasedCall)) {
                        "Call wasn't in-flight!"
                    }
                }
                if (finishedCall != null) {
                    (manager.quaternary as ArrayDeque<i11>).add(finishedCall)
                    // Unless realCall.e is set, the new ready call adopts the counter of any
                    // running or ready call with the same key, so all calls for one key share one
                    // count.
                    val realCall = finishedCall.e
                    if (!realCall.e) {
                        val existing = manager.findCall((realCall.d.c as v90).d)
                        if (existing != null) {
                            finishedCall.d = existing.d
                        }
                    }
                }
                if (releasedCall != null && (isShuttingDown || (manager.secondary as ArrayDeque<i11>).isEmpty())) {
                    (manager.tertiary as ArrayDeque<*>).isEmpty()
                }
                // Ready calls are promoted in order while fewer than 64 are running. A call whose
                // shared counter is already 5 stays ready, and later calls for other keys still
                // get through. E.g. with 63 running, exactly one more is promoted.
                if (!isShuttingDown) {
                    val promoted = ArrayList<i11>()
                    val iterator = (manager.quaternary as ArrayDeque<i11>).iterator()
                    while (iterator.hasNext()) {
                        val call = iterator.next()
                        if ((manager.secondary as ArrayDeque<i11>).size >= 64) break
                        if (call.d.get() < 5) {
                            iterator.remove()
                            call.d.incrementAndGet()
                            promoted.add(call)
                            (manager.secondary as ArrayDeque<i11>).add(call)
                        }
                    }
                    aj0(promoted, false)
                } else {
                    // When the pool is shut down, every ready call is removed and failed below;
                    // none are promoted.
                    val values = jj.A0(manager.quaternary as ArrayDeque<i11>)
                    (manager.quaternary as ArrayDeque<i11>).clear()
                    aj0(values, false)
                }
            }
            // Calls are started or failed after the lock is released, so their callbacks and the
            // nested release calls run without holding the manager.
            val calls = batch.c as List<*>
            for (index in 0 until calls.size) {
                val call = calls[index] as i11
                // On shutdown each call is failed straight to its callback with an
                // InterruptedIOException that has no cause.
                if (isShuttingDown) {
                    val exception = InterruptedIOException("executor rejected")
                    exception.initCause(null)
                    val realCall = call.e
                    realCall.h(exception)
                    call.c.e(realCall, exception)
                } else {
                    val executor: Executor = manager.getExecutor()
                    val realCall = call.e
                    try {
                        try {
                            // On success, continue skips the release below.
                            executor.execute(call)
                            continue
                        } catch (x: RejectedExecutionException) {
                            // A rejected call is failed with the rejection as cause. It is then
                            // released, which frees its running slot and counter and lets the next
                            // ready calls be promoted.
                            val exception = InterruptedIOException("executor rejected")
                            exception.initCause(x)
                            val rejectedCall = call.e
                            rejectedCall.h(exception)
                            call.c.e(rejectedCall, exception)
                        }
                    } catch (x: Throwable) {
                        // Any other error still releases the call before it is rethrown, so the
                        // running deque does not keep a call that never started.
                        release(realCall.c.a, null, call, 3)
                        throw x
                    }
                    release(realCall.c.a, null, call, 3)
                }
            }
        }
    }
}
