/*
 * Holds one of several unrelated roles in a single object, chosen by the constructor and recorded
 * in classId, with four untyped fields reused as that role's state. The roles include a
 * queue-based scheduler for async HTTP calls on a lazily created thread pool, a socket wrapper, a
 * per-component vector animation spec, a navigation input and handler registry, an emoji codepoint
 * index, a ViewModel lookup, an action-mode callback adapter, a main-thread WebView updater, a
 * work timeout tracker and a pointer-to-view dispatcher. Each method casts the fields to the types
 * its own role's constructor stored. Calling a method on an instance built for a different role
 * makes those casts fail. The companion's promoteAndExecute moves calls from the ready deque to
 * the running deque under the instance lock and then runs them outside it.
 */
package okhttp3

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.webkit.WebView
import androidx.activity.`OnBackPressedDispatcher$OnBackPressedEventInput$$ExternalSyntheticLambda0`
import androidx.appcompat.view.ActionMode
import androidx.appcompat.view.SupportActionModeWrapper
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuItemWrapperICS
import androidx.appcompat.view.menu.MenuWrapperICS
import androidx.camera.camera2.adapter.CameraCoordinatorAdapter
import androidx.camera.camera2.adapter.CameraUseCaseAdapter
import androidx.camera.camera2.pipe.`CameraId$$ExternalSyntheticOutline0`
import androidx.camera.camera2.pipe.core.Threads
import androidx.camera.core.impl.CameraRepository
import androidx.collection.SimpleArrayMap
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.Animations
import androidx.compose.animation.core.FloatAnimationSpec
import androidx.compose.animation.core.VectorizedFiniteAnimationSpec
import androidx.compose.material.ripple.`RippleNode$onAttach$1`
import androidx.compose.runtime.NestedContentMap
import androidx.compose.runtime.`Recomposer$$ExternalSyntheticLambda0`
import androidx.compose.ui.`ZIndexNode$$ExternalSyntheticLambda0`
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInteropFilter
import androidx.compose.ui.input.pointer.`PointerInteropFilter$DispatchToViewState`
import androidx.compose.ui.node.NodeCoordinator
import androidx.core.internal.view.SupportMenuItem
import androidx.emoji2.text.`MetadataRepo$Node`
import androidx.emoji2.text.TypefaceEmojiRasterizer
import androidx.emoji2.text.flatbuffer.MetadataList
import androidx.lifecycle.`LiveData$1`
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelKt
import androidx.lifecycle.`ViewModelProvider$Factory`
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.navigationevent.NavigationEvent
import androidx.navigationevent.NavigationEventHandler
import androidx.navigationevent.NavigationEventInput
import androidx.navigationevent.NavigationEventProcessor
import androidx.navigationevent.`NavigationEventTransitionState$InProgress`
import androidx.navigationevent.OnBackInvokedInput
import androidx.room.RoomRawQuery
import androidx.room.concurrent.FileLock
import androidx.work.WorkManager
import androidx.work.`Worker$$ExternalSyntheticLambda0`
import androidx.work.impl.StartStopToken
import coil3.decode.`StaticImageDecoderKt$$ExternalSyntheticLambda0`
import com.google.gson.`Gson$$ExternalSyntheticBUOutline0`
import com.google.gson.stream.`JsonReader$1`
import com.belvetec.ang.contracts.IDialerService
import com.belvetec.ang.service.`DialerWebviewService$$ExternalSyntheticLambda2`
import java.io.IOException
import java.io.InterruptedIOException
import java.nio.ByteBuffer
import java.util.ArrayDeque
import java.util.Collections
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.FutureTask
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import javax.inject.Provider
import kotlin.UnsignedKt
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.ClassReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.android.`HandlerContext$$ExternalSyntheticLambda0`
import kotlinx.coroutines.flow.StateFlowKt
import okhttp3.internal.`_UtilJvmKt$$ExternalSyntheticLambda0`
import okhttp3.internal.`_UtilJvmKt$$ExternalSyntheticLambda1`
import okhttp3.internal.connection.RealCall
import okhttp3.internal.connection.`RealCall$AsyncCall`
import okhttp3.internal.okHttpName
import okhttp3.internal.ws.RealWebSocket
import okio.Sink
import okio.Socket
import okio.Source
import okio.internal.`DefaultSocket$SocketSink`
import okio.internal.`DefaultSocket$SocketSource`

/**
 * Implements the animation, dialer-service and socket interfaces together, but each override only
 * works when the fields hold the types its role stored.
 */
class Dispatcher : VectorizedFiniteAnimationSpec<AnimationVector>, IDialerService, Socket {

  /** Selects which role this instance plays; set by each constructor. */
  @JvmField var classId: Byte = 0

  /**
   * Its type depends on the role: the ready-call deque, the emoji char array, the navigation
   * processor, the main-thread Handler, the Context, the pointer dispatch state, or the lazily
   * cached value vector.
   */
  @JvmField var readyAsyncCalls: Any? = null

  /**
   * Role-dependent: the running-call deque, the emoji root node, the socket source, the lock
   * object for the token map, the creation extras, the handler set, the generation counter, the
   * action-mode wrapper list or the cached velocity vector.
   */
  @JvmField var runningAsyncCalls: Any? = null

  /**
   * Role-dependent: the running synchronous-call deque, the socket sink, the token-to-timeout map,
   * the ViewModel lock, the input set, the menu cache, the pointer filter, the pending main-thread
   * runnable or the cached end-velocity vector.
   */
  @JvmField var runningSyncCalls: Any? = null

  /**
   * Role-dependent: the lazily built thread pool, the java.net.Socket, the query object, the
   * ViewModelStore, the Animations, the action-mode callback, the fragment list, the node
   * coordinator or a WebView that stopOnMainThread clears.
   */
  @JvmField var executorServiceOrNull: Any? = null

  /**
   * Builds the emoji index: it allocates two chars per metadata item, writes each item's codepoint
   * into the array, and inserts each item into the root node by its codepoint sequence.
   */
  constructor(typeface: Typeface, metadataList: MetadataList) {
    classId = 8
    runningSyncCalls = typeface
    executorServiceOrNull = metadataList
    runningAsyncCalls = `MetadataRepo$Node`(1024)
    // A zero field offset means the vector is absent, which gives length 0. Otherwise the int at
    // the field is a relative offset to the vector, and the vector starts with its count. For
    // example, with bb_pos 100 and field offset 8, the code reads position 108; if that holds 20,
    // the count is read at 128.
    val listOffset = metadataList.__offset(6)
    val listLength: Int
    if (listOffset != 0) {
      val vectorPosition = listOffset + metadataList.bb_pos
      val vectorStart = (metadataList.bb as ByteBuffer).getInt(vectorPosition) + vectorPosition
      listLength = (metadataList.bb as ByteBuffer).getInt(vectorStart)
    } else {
      listLength = 0
    }
    // Two slots per item leave room for a surrogate pair at index*2, so 3 items give a 6-char
    // array.
    readyAsyncCalls = CharArray(listLength * 2)
    // This repeats the same vector read, so itemCount always equals listLength.
    val itemsOffset = metadataList.__offset(6)
    val itemCount: Int
    if (itemsOffset != 0) {
      val vectorPosition = itemsOffset + metadataList.bb_pos
      val vectorStart = (metadataList.bb as ByteBuffer).getInt(vectorPosition) + vectorPosition
      itemCount = (metadataList.bb as ByteBuffer).getInt(vectorStart)
    } else {
      itemCount = 0
    }
    for (index in 0 until itemCount) {
      // Each rasterizer takes this instance and its index, and reads its metadata entry through
      // them.
      val rasterizer = TypefaceEmojiRasterizer(this, index)
      val item = rasterizer.metadataItem
      // Field offset 4 holds the item's codepoint; when the field is absent, codepoint 0 is
      // written.
      val idOffset = item.__offset(4)
      Character.toChars(
          if (idOffset != 0) (item.bb as ByteBuffer).getInt(idOffset + item.bb_pos) else 0,
          readyAsyncCalls as CharArray, index * 2,
      )
      val checkedItem = rasterizer.metadataItem
      // Field offset 16 is the item's codepoint-sequence vector, and its length is decoded the
      // same way as the list length.
      val checkedOffset = checkedItem.__offset(16)
      val checkedLength: Int
      if (checkedOffset != 0) {
        val vectorPosition = checkedOffset + checkedItem.bb_pos
        val vectorStart = (checkedItem.bb as ByteBuffer).getInt(vectorPosition) + vectorPosition
        checkedLength = (checkedItem.bb as ByteBuffer).getInt(vectorStart)
      } else {
        checkedLength = 0
      }
      // An empty sequence is rejected here, because put below uses length - 1 as the last
      // position.
      WorkManager.checkArgument("invalid metadata codepoint length", checkedLength > 0)
      val root = runningAsyncCalls as `MetadataRepo$Node`
      val putItem = rasterizer.metadataItem
      val putOffset = putItem.__offset(16)
      val putLength: Int
      if (putOffset != 0) {
        val vectorPosition = putOffset + putItem.bb_pos
        val vectorStart = (putItem.bb as ByteBuffer).getInt(vectorPosition) + vectorPosition
        putLength = (putItem.bb as ByteBuffer).getInt(vectorStart)
      } else {
        putLength = 0
      }
      // Inserts the item covering sequence positions 0 through putLength - 1, so a two-codepoint
      // sequence ends at position 1.
      root.put(rasterizer, 0, putLength - 1)
    }
  }

  /**
   * Socket role: the source and sink are built around this instance, and readyAsyncCalls starts as
   * a fresh AtomicInteger.
   */
  @Throws(IOException::class)
  constructor(socket: java.net.Socket) {
    classId = 16
    executorServiceOrNull = socket
    readyAsyncCalls = AtomicInteger()
    runningAsyncCalls = `DefaultSocket$SocketSource`(this)
    runningSyncCalls = `DefaultSocket$SocketSink`(this)
  }

  /**
   * Timeout-tracker role: the query's bindingFunction supplies the Handler used by track and
   * cancel, and the plain Any object is the lock that guards the token map.
   */
  constructor(roomRawQuery: RoomRawQuery, fileLock: FileLock) {
    classId = 13
    executorServiceOrNull = roomRawQuery
    readyAsyncCalls = fileLock
    runningAsyncCalls = Any()
    runningSyncCalls = LinkedHashMap<Any?, Any?>()
  }

  /**
   * ViewModel role: the JsonReader$1 instance is used only as the lock for getViewModel, separate
   * from the store itself.
   */
  constructor(
      store: ViewModelStore,
      factory: `ViewModelProvider$Factory`,
      defaultExtras: CreationExtras,
  ) {
    classId = 10
    executorServiceOrNull = store
    readyAsyncCalls = factory
    runningAsyncCalls = defaultExtras
    runningSyncCalls = `JsonReader$1`(17.toByte())
  }

  /**
   * Pointer role: dispatch starts in the Unknown state. The coordinator is left null here, and
   * both dispatchToView and stopDispatching report when it is still null.
   */
  constructor(filter: PointerInteropFilter) {
    classId = 7
    runningSyncCalls = filter
    readyAsyncCalls = `PointerInteropFilter$DispatchToViewState`.Unknown
  }

  /**
   * Value 9 builds a list and two maps. Value 14 builds the main-thread Handler, a generation
   * counter and a LiveData$1 runnable. Value 4 sets nothing. Any other value builds the three call
   * deques that the HTTP scheduler uses.
   */
  constructor(classId: Byte) {
    this.classId = classId
    when (classId.toInt()) {
      4 -> {}
      9 -> {
        executorServiceOrNull = ArrayList<Any?>()
        readyAsyncCalls = HashMap<Any?, Any?>()
        runningAsyncCalls = HashMap<Any?, Any?>()
      }
      14 -> {
        readyAsyncCalls = Handler(Looper.getMainLooper())
        runningAsyncCalls = AtomicLong()
        runningSyncCalls = `LiveData$1`(this, 12.toByte())
      }
      else -> {
        readyAsyncCalls = ArrayDeque<Any?>()
        runningAsyncCalls = ArrayDeque<Any?>()
        runningSyncCalls = ArrayDeque<Any?>()
      }
    }
  }

  /**
   * Navigation role: the two LinkedHashSets remember registered handlers and inputs, so repeated
   * registrations are ignored while insertion order is kept.
   */
  constructor(backInput: `OnBackPressedDispatcher$OnBackPressedEventInput$$ExternalSyntheticLambda0`) {
    classId = 11
    executorServiceOrNull = backInput
    readyAsyncCalls = NavigationEventProcessor()
    runningAsyncCalls = LinkedHashSet<Any?>()
    runningSyncCalls = LinkedHashSet<Any?>()
  }

  constructor(
      cameraRepository: CameraRepository,
      cameraCoordinator: CameraCoordinatorAdapter,
      useCaseAdapter: CameraUseCaseAdapter,
      contentMap: NestedContentMap,
  ) {
    classId = 3
    executorServiceOrNull = cameraRepository
    readyAsyncCalls = cameraCoordinator
    runningAsyncCalls = useCaseAdapter
    runningSyncCalls = contentMap
  }

  /**
   * Stores every field as given, so the caller must pick a classId that matches the types it
   * passes.
   */
  constructor(
      executorServiceOrNull: Any?,
      readyAsyncCalls: Any?,
      runningAsyncCalls: Any?,
      runningSyncCalls: Any?,
      classId: Byte,
  ) {
    this.classId = classId
    this.executorServiceOrNull = executorServiceOrNull
    this.readyAsyncCalls = readyAsyncCalls
    this.runningAsyncCalls = runningAsyncCalls
    this.runningSyncCalls = runningSyncCalls
  }

  /**
   * runningSyncCalls holds a flow built from a lambda that captures this instance.
   */
  constructor(provider: Provider<*>, threads: Threads, job: Job) {
    classId = 2
    executorServiceOrNull = provider
    readyAsyncCalls = threads
    runningAsyncCalls = job
    runningSyncCalls = StateFlowKt.callbackFlow(`RippleNode$onAttach$1`(this, null, 5.toByte()))
  }

  /**
   * Action-mode role: it caches wrappers and menu wrappers, so the framework callback sees the
   * same objects across calls for one mode or builder.
   */
  constructor(context: Context, callback: android.view.ActionMode.Callback) {
    classId = 1
    readyAsyncCalls = context
    executorServiceOrNull = callback
    runningAsyncCalls = ArrayList<Any?>()
    runningSyncCalls = SimpleArrayMap<Any?, Any?>(0)
  }

  /**
   * Animation role: component index i uses animations.get(i), and the three output vectors are
   * created on first use.
   */
  constructor(animations: Animations) {
    classId = 5
    executorServiceOrNull = animations
  }

  /**
   * Delegates to the Animations constructor, passing the spec wrapped in a DrawResult.
   */
  constructor(spec: FloatAnimationSpec) : this(DrawResult(spec, 8.toByte()))

  /**
   * Only priorities 0 and 1 are accepted; any other value is reported through the helper and
   * nothing is registered. A duplicate input fails the set add and is not passed to the processor
   * again.
   */
  fun addInput(input: OnBackInvokedInput, priority: Int) {
    if (priority != 1 && priority != 0) {
      `_UtilJvmKt$$ExternalSyntheticLambda0`.`m$1`(
          `CameraId$$ExternalSyntheticOutline0`.m(priority, "Unsupported priority value: ") as Any,
      )
      return
    }
    if ((runningSyncCalls as LinkedHashSet<Any?>).add(input)) {
      (readyAsyncCalls as NavigationEventProcessor).addInput(this, input, priority)
    }
  }

  /**
   * Registers with priority -1, and duplicates are skipped the same way.
   */
  fun addInput(input: NavigationEventInput) {
    if ((runningSyncCalls as LinkedHashSet<Any?>).add(input)) {
      (readyAsyncCalls as NavigationEventProcessor).addInput(this, input, -1)
    }
  }

  /**
   * The token is removed under the same lock that track uses, so the two don't race over the map.
   * The callback is unscheduled outside the lock, and an untracked token does nothing.
   */
  fun cancel(token: StartStopToken) {
    val runnable = synchronized(runningAsyncCalls!!) {
      (runningSyncCalls as LinkedHashMap<Any?, Any?>).remove(token) as Runnable?
    }
    if (runnable != null) {
      ((executorServiceOrNull as RoomRawQuery).bindingFunction as Handler).removeCallbacks(runnable)
    }
  }

  /**
   * Cancelling in the socket role means closing the wrapped socket.
   */
  override fun cancel() {
    (executorServiceOrNull as java.net.Socket).close()
  }

  /**
   * Starts a gesture only when no direction is in progress (0). It resolves the enabled handler
   * for direction -1 and records it with the input. A null event still marks the gesture as in
   * progress, but it skips the handler callback and the transition update.
   */
  fun `dispatchOnStarted$navigationevent`(inProgressInput: NavigationEventInput, event: NavigationEvent?) {
    val processor = readyAsyncCalls as NavigationEventProcessor
    if (processor.inProgressDirection == 0) {
      val handler = processor.resolveEnabledHandler(-1)
      processor.inProgressHandler = handler
      processor.inProgressDirection = -1
      processor.inProgressInput = inProgressInput
      if (event != null) {
        handler?.onBackStarted(event)
        processor._transitionState.updateState(null, `NavigationEventTransitionState$InProgress`(event))
      }
    }
  }

  /**
   * Any change that is already consumed hands over to stopDispatching. Otherwise the event is
   * converted using this node's root origin and passed to the filter lambda. If the state is then
   * Dispatching, the changes are optionally consumed and the intercept flag is copied onto the
   * internal event.
   */
  fun dispatchToView(event: PointerEvent, consume: Boolean) {
    val filter = runningSyncCalls as PointerInteropFilter
    val changes = event.changes
    for (index in 0 until changes.size) {
      if ((changes[index] as PointerInputChange).isConsumed) {
        stopDispatching(event)
        return
      }
    }
    val coordinator = executorServiceOrNull as NodeCoordinator?
    if (coordinator != null) {
      // The root position of local (0,0) is the offset that translates pointer positions for the
      // view.
      PointerId.toMotionEventScope_ubNVwUQ(
          event, coordinator.localToRoot_MK_Hz9U(0L),
          `ZIndexNode$$ExternalSyntheticLambda0`(this, filter, 20.toByte()), false,
      )
      // The state is read after the conversion call, so it reflects anything the lambda changed.
      if (readyAsyncCalls === `PointerInteropFilter$DispatchToViewState`.Dispatching) {
        if (consume) {
          for (index in 0 until changes.size) {
            (changes[index] as PointerInputChange).consume()
          }
        }
        val internalPointerEvent = event.internalPointerEvent
        if (internalPointerEvent != null) {
          internalPointerEvent.mIsImageAvailableListenerCleared = !filter.disallowIntercept
        }
      }
      return
    }
    `_UtilJvmKt$$ExternalSyntheticLambda0`.`m$1`("layoutCoordinates not set")
  }

  /**
   * Synchronized, so concurrent first calls create only one pool. Core size 0 with an unbounded
   * maximum and a SynchronousQueue hands each task directly to an idle or new thread, and idle
   * threads end after 60 seconds.
   */
  @Synchronized
  fun executorService(): ExecutorService {
    var executor = executorServiceOrNull as ThreadPoolExecutor?
    if (executor == null) {
      val name = "$okHttpName Dispatcher"
      executor = ThreadPoolExecutor(
          0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS,
          SynchronousQueue<Runnable>(), `_UtilJvmKt$$ExternalSyntheticLambda1`(name, false),
      )
      executorServiceOrNull = executor
    }
    return executor
  }

  /**
   * Running calls are searched before ready ones, so a running call's counter is returned first;
   * null means no call shares the host.
   */
  fun findExistingCallWithHost(host: String): `RealCall$AsyncCall`? {
    for (existingCall in runningAsyncCalls as ArrayDeque<*>) {
      existingCall as `RealCall$AsyncCall`
      if ((existingCall.`this$0`.originalRequest.url as HttpUrl).host == host) return existingCall
    }
    for (existingCall in readyAsyncCalls as ArrayDeque<*>) {
      existingCall as `RealCall$AsyncCall`
      if ((existingCall.`this$0`.originalRequest.url as HttpUrl).host == host) return existingCall
    }
    return null
  }

  fun findFragmentByWho() {
    for (value in (readyAsyncCalls as HashMap<*, *>).values) {
      `CameraId$$ExternalSyntheticOutline0`.`m$1`(value)
    }
  }

  /**
   * Looks up a mode by identity in the cache. On first sight a wrapper is created and kept, and
   * nothing in this class removes wrappers.
   */
  fun getActionModeWrapper(mode: ActionMode): SupportActionModeWrapper {
    val wrappers = runningAsyncCalls as ArrayList<Any?>
    for (index in 0 until wrappers.size) {
      val wrapper = wrappers[index] as SupportActionModeWrapper?
      if (wrapper != null && wrapper.mWrappedObject === mode) return wrapper
    }
    val wrapper = SupportActionModeWrapper(readyAsyncCalls as Context, mode)
    wrappers.add(wrapper)
    return wrapper
  }

  fun getActiveFragmentStateManagers(): ArrayList<Any?> {
    val managers = ArrayList<Any?>()
    for (value in (readyAsyncCalls as HashMap<*, *>).values) {
      `CameraId$$ExternalSyntheticOutline0`.`m$1`(value)
    }
    return managers
  }

  /**
   * The duration is the longest of the component durations, so components of 100 ns and 300 ns
   * give 300 ns. A zero-size vector gives 0.
   */
  override fun getDurationNanos(
      initialValue: AnimationVector,
      targetValue: AnimationVector,
      initialVelocity: AnimationVector,
  ): Long {
    val size = initialValue.`getSize$animation_core`()
    var duration = 0L
    for (index in 0 until size) {
      duration = Math.max(
          duration,
          (executorServiceOrNull as Animations).get(index).getDurationNanos(
              initialValue.`get$animation_core`(index),
              targetValue.`get$animation_core`(index),
              initialVelocity.`get$animation_core`(index),
          ),
      )
    }
    return duration
  }

  override fun getEndVelocity(
      initialValue: AnimationVector,
      targetValue: AnimationVector,
      initialVelocity: AnimationVector,
  ): AnimationVector {
    // The output vector is created once from initialVelocity's shape and then reused. Each call
    // overwrites the vector returned by the previous call.
    var endVelocityVector = runningSyncCalls as AnimationVector?
    if (endVelocityVector == null) {
      endVelocityVector = initialVelocity.`newVector$animation_core`()
      runningSyncCalls = endVelocityVector
    }
    val size = endVelocityVector.`getSize$animation_core`()
    for (index in 0 until size) {
      endVelocityVector.`set$animation_core`(
          index,
          (executorServiceOrNull as Animations).get(index).getEndVelocity(
              initialValue.`get$animation_core`(index),
              targetValue.`get$animation_core`(index),
              initialVelocity.`get$animation_core`(index),
          ),
      )
    }
    return endVelocityVector
  }

  /**
   * An empty list returns the shared empty list without locking. Otherwise a copy is taken under
   * the list's own lock, so callers iterate outside it.
   */
  fun getFragments(): List<*> {
    val fragments = executorServiceOrNull as ArrayList<*>
    if (fragments.isEmpty()) {
      return Collections.EMPTY_LIST
    }
    synchronized(fragments) {
      return ArrayList(fragments)
    }
  }

  override val sink: Sink
    get() = runningSyncCalls as `DefaultSocket$SocketSink`

  override val source: Source
    get() = runningAsyncCalls as `DefaultSocket$SocketSource`

  override fun getValueFromNanos(
      playTimeNanos: Long,
      initialValue: AnimationVector,
      targetValue: AnimationVector,
      initialVelocity: AnimationVector,
  ): AnimationVector {
    // The value vector is cached apart from the two velocity vectors, so the three results never
    // share storage.
    var valueVector = readyAsyncCalls as AnimationVector?
    if (valueVector == null) {
      valueVector = initialValue.`newVector$animation_core`()
      readyAsyncCalls = valueVector
    }
    val size = valueVector.`getSize$animation_core`()
    for (index in 0 until size) {
      valueVector.`set$animation_core`(
          index,
          (executorServiceOrNull as Animations).get(index).getValueFromNanos(
              playTimeNanos,
              initialValue.`get$animation_core`(index),
              targetValue.`get$animation_core`(index),
              initialVelocity.`get$animation_core`(index),
          ),
      )
    }
    return valueVector
  }

  override fun getVelocityFromNanos(
      playTimeNanos: Long,
      initialValue: AnimationVector,
      targetValue: AnimationVector,
      initialVelocity: AnimationVector,
  ): AnimationVector {
    // The velocity cache is separate from the end-velocity cache in runningSyncCalls, so both
    // results can be held at once.
    var velocityVector = runningAsyncCalls as AnimationVector?
    if (velocityVector == null) {
      velocityVector = initialVelocity.`newVector$animation_core`()
      runningAsyncCalls = velocityVector
    }
    val size = velocityVector.`getSize$animation_core`()
    for (index in 0 until size) {
      velocityVector.`set$animation_core`(
          index,
          (executorServiceOrNull as Animations).get(index).getVelocityFromNanos(
              playTimeNanos,
              initialValue.`get$animation_core`(index),
              targetValue.`get$animation_core`(index),
              initialVelocity.`get$animation_core`(index),
          ),
      )
    }
    return velocityVector
  }

  /**
   * Everything runs under one lock. A stored instance of the requested class is returned, after
   * its saved-state handle is attached when the factory has a lifecycle. Otherwise a new model is
   * created, stored under the key, and any model previously under that key is cleared. A stored
   * model of a different class is therefore replaced.
   */
  fun `getViewModel$lifecycle_viewmodel`(key: String, modelClass: ClassReference): ViewModel {
    synchronized(runningSyncCalls as `JsonReader$1`) {
      var model = (executorServiceOrNull as ViewModelStore).map[key] as ViewModel?
      if (modelClass.isInstance(model)) {
        val factory = readyAsyncCalls as `ViewModelProvider$Factory`
        if (factory is SavedStateViewModelFactory) {
          val lifecycle = factory.lifecycle
          if (lifecycle != null) {
            ViewModelKt.attachHandleIfNeeded(model as ViewModel, factory.savedStateRegistry, lifecycle)
          }
        }
      } else {
        // The key is added to a copy, so the default extras stay unchanged for later lookups.
        val extras = MutableCreationExtras(runningAsyncCalls as CreationExtras)
        extras.extras.put(ViewModelKt.VIEW_MODEL_KEY, key)
        val factory = readyAsyncCalls as `ViewModelProvider$Factory`
        // Fall back to older factory signatures when the newer ones are not implemented.
        model = try {
          factory.create(modelClass, extras)
        } catch (e: AbstractMethodError) {
          try {
            factory.create(UnsignedKt.getJavaClass(modelClass), extras)
          } catch (e1: AbstractMethodError) {
            factory.create(UnsignedKt.getJavaClass(modelClass))
          }
        }
        val store = executorServiceOrNull as ViewModelStore
        // put returns the displaced model, which is cleared so it does not linger after
        // replacement.
        val previous = store.map.put(key, model) as ViewModel?
        previous?.`clear$lifecycle_viewmodel`()
      }
      return model as ViewModel
    }
  }

  /**
   * Both the mode and the item are wrapped before they reach the framework callback; the item must
   * be a SupportMenuItem.
   */
  fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
    return (executorServiceOrNull as android.view.ActionMode.Callback).onActionItemClicked(
        getActionModeWrapper(mode),
        MenuItemWrapperICS(readyAsyncCalls as Context, item as SupportMenuItem),
    )
  }

  /**
   * The menu wrapper is cached per builder, so repeated calls pass the callback the same Menu.
   */
  fun onCreateActionMode(mode: ActionMode, builder: MenuBuilder): Boolean {
    val callback = executorServiceOrNull as android.view.ActionMode.Callback
    val wrapper = getActionModeWrapper(mode)
    val menus = runningSyncCalls as SimpleArrayMap<Any?, Any?>
    var menu = menus.get(builder) as Menu?
    if (menu == null) {
      menu = MenuWrapperICS(readyAsyncCalls as Context, builder)
      menus.put(builder, menu)
    }
    return callback.onCreateActionMode(wrapper, menu)
  }

  /**
   * Stopping goes through the main-thread update path with a generation number of its own.
   */
  override fun stop() {
    updateOnMainThread(`Worker$$ExternalSyntheticLambda0`(this, 7.toByte()))
  }

  /**
   * Sends a final converted event only if dispatching was active. On the normal path the state
   * ends NotDispatching. If the coordinator is null, the helper is called and the method returns
   * before the state is reset.
   */
  fun stopDispatching(event: PointerEvent) {
    if (readyAsyncCalls === `PointerInteropFilter$DispatchToViewState`.Dispatching) {
      val coordinator = executorServiceOrNull as NodeCoordinator?
      if (coordinator == null) {
        `_UtilJvmKt$$ExternalSyntheticLambda0`.`m$1`("layoutCoordinates not set")
        return
      }
      val rootPosition = coordinator.localToRoot_MK_Hz9U(0L)
      val filter = runningSyncCalls as PointerInteropFilter
      PointerId.toMotionEventScope_ubNVwUQ(
          event, rootPosition, `Recomposer$$ExternalSyntheticLambda0`(filter, 21.toByte()), true,
      )
    }
    readyAsyncCalls = `PointerInteropFilter$DispatchToViewState`.NotDispatching
  }

  /**
   * Removes the pending runnable first. The WebView field is cleared before teardown, so a second
   * call finds null and returns; destroy runs even if an earlier step throws.
   */
  fun stopOnMainThread() {
    (readyAsyncCalls as Handler).removeCallbacks(runningSyncCalls as `LiveData$1`)
    val webView = executorServiceOrNull as WebView? ?: return
    executorServiceOrNull = null
    try {
      webView.stopLoading()
      webView.pauseTimers()
      webView.onPause()
    } finally {
      webView.destroy()
    }
  }

  /**
   * The socket role shows the wrapped socket, and other roles use the default string.
   */
  override fun toString(): String {
    return when (classId.toInt()) {
      16 -> (executorServiceOrNull as java.net.Socket).toString()
      else -> super.toString()
    }
  }

  /**
   * The timeout is stored under the lock before it is posted, so a later cancel can always find
   * and unschedule it.
   */
  fun track(token: StartStopToken) {
    val timeout = `HandlerContext$$ExternalSyntheticLambda0`(this, token, 1.toByte())
    synchronized(runningAsyncCalls!!) {
      (runningSyncCalls as LinkedHashMap<Any?, Any?>).put(token, timeout)
    }
    // Fires after 90 minutes unless cancelled first.
    ((executorServiceOrNull as RoomRawQuery).bindingFunction as Handler).postDelayed(timeout, 5400000L)
  }

  /**
   * Each call takes a new generation number and passes it to the update. On the handler's own
   * looper the update runs inline; otherwise it is posted, and the caller blocks until it
   * finishes. If post fails, the shutdown message is reported instead.
   */
  fun updateOnMainThread(function: Function0<*>) {
    val generation = (runningAsyncCalls as AtomicLong).incrementAndGet()
    val update = `DialerWebviewService$$ExternalSyntheticLambda2`(this, generation, function)
    val looper = Looper.myLooper()
    val handler = readyAsyncCalls as Handler
    if (looper == handler.looper) {
      update.invoke()
      return
    }
    // Run on the handler's thread and wait for it to finish.
    val task = FutureTask(`StaticImageDecoderKt$$ExternalSyntheticLambda0`(update, 2.toByte()))
    if (handler.post(task)) {
      try {
        task.get()
        return
      } catch (e: ExecutionException) {
        // Rethrows the update's own exception rather than the wrapper, falling back to the wrapper
        // when there is no cause.
        throw e.cause ?: e
      } catch (e: InterruptedException) {
        // cancel(false) stops an update that has not started without interrupting one that is
        // already running, and the interrupt flag is restored before rethrowing.
        task.cancel(false)
        Thread.currentThread().interrupt()
        throw e
      }
    }
    `_UtilJvmKt$$ExternalSyntheticLambda0`.`m$1`("WebView looper is shutting down")
  }

  companion object {
    @JvmStatic
    fun `addHandler$default`(dispatcher: Dispatcher, handler: NavigationEventHandler) {
      if ((dispatcher.runningAsyncCalls as LinkedHashSet<Any?>).add(handler)) {
        val processor = dispatcher.readyAsyncCalls as NavigationEventProcessor
        if (handler.dispatcher == null) {
          processor.defaultHandlers.addFirst(handler)
          handler.dispatcher = dispatcher
          processor.refreshEnabledHandlers()
          return
        }
        `Gson$$ExternalSyntheticBUOutline0`.m(handler, "' is already registered with a dispatcher", "Handler '")
      }
    }

    /**
     * Records an enqueued or finished call, promotes eligible calls from [readyAsyncCalls] to
     * [runningAsyncCalls] and runs them on the executor service. Bits of [mask] clear the matching
     * call arguments.
     */
    @JvmStatic
    fun `promoteAndExecute$default`(
        dispatcher: Dispatcher,
        enqueuedCall: `RealCall$AsyncCall`?,
        finishedCall: RealCall?,
        finishedAsyncCall: `RealCall$AsyncCall`?,
        mask: Int,
    ) {
      // Mask 3 sets bits 1 and 2, which clears the enqueued and finished-sync arguments and leaves
      // only finishedAsync, as in the retry call at the end.
      val enqueued = if ((mask and 1) != 0) null else enqueuedCall
      val finished = if ((mask and 2) != 0) null else finishedCall
      val finishedAsync = if ((mask and 4) != 0) null else finishedAsyncCall
      // The pool is created here if needed, and shutdown is read before taking the lock.
      val isShutdown = dispatcher.executorService().isShutdown
      val pool = synchronized(dispatcher) {
        // Finishing a call that is not in the deque is treated as an error.
        if (finished != null && !(dispatcher.runningSyncCalls as ArrayDeque<Any?>).remove(finished)) {
          throw IllegalStateException("Call wasn't in-flight!")
        }
        if (finishedAsync != null) {
          // The host count drops before promotion, so the freed host slot can be reused in this
          // same pass.
          finishedAsync.callsPerHost.decrementAndGet()
          if (!(dispatcher.runningAsyncCalls as ArrayDeque<Any?>).remove(finishedAsync)) {
            throw IllegalStateException("Call wasn't in-flight!")
          }
        }
        if (enqueued != null) {
          (dispatcher.readyAsyncCalls as ArrayDeque<Any?>).add(enqueued)
          val call = enqueued.`this$0`
          // Share the per-host counter of an existing call to the same host.
          if (!call.forWebSocket) {
            // WebSocket calls skip this step and keep their own counter.
            val existingCall = dispatcher.findExistingCallWithHost((call.originalRequest.url as HttpUrl).host)
            if (existingCall != null) {
              enqueued.callsPerHost = existingCall.callsPerHost
            }
          }
        }
        if ((finished != null || finishedAsync != null) &&
            (isShutdown || (dispatcher.runningAsyncCalls as ArrayDeque<Any?>).isEmpty())) {
          (dispatcher.runningSyncCalls as ArrayDeque<Any?>).isEmpty()
        }
        if (!isShutdown) {
          val executableCalls = ArrayList<Any?>()
          val i = (dispatcher.readyAsyncCalls as ArrayDeque<Any?>).iterator()
          while (i.hasNext()) {
            val asyncCall = i.next() as `RealCall$AsyncCall`
            // Promotion stops at 64 running calls. A call whose host already has 5 running stays
            // queued while later calls are still examined; for example, with host A at 5 and B at
            // 2, only B's call moves.
            if ((dispatcher.runningAsyncCalls as ArrayDeque<Any?>).size >= 64) break // Max capacity.
            if (asyncCall.callsPerHost.get() < 5) {
              i.remove()
              asyncCall.callsPerHost.incrementAndGet()
              executableCalls.add(asyncCall)
              (dispatcher.runningAsyncCalls as ArrayDeque<Any?>).add(asyncCall)
            }
          }
          // The selected calls leave the lock inside the pool object and are read back from its
          // delegate below.
          ConnectionPool(executableCalls, 3.toByte())
        } else {
          // After shutdown, every ready call is drained so it can be failed outside the lock.
          val calls = (dispatcher.readyAsyncCalls as ArrayDeque<Any?>).toList()
          (dispatcher.readyAsyncCalls as ArrayDeque<Any?>).clear()
          ConnectionPool(calls, 3.toByte())
        }
      }

      val calls = pool.delegate as List<*>
      // Calls are executed or failed outside the lock, so callbacks and the executor never run
      // while the dispatcher is held.
      for (index in 0 until calls.size) {
        val asyncCall = calls[index] as `RealCall$AsyncCall`
        if (isShutdown) {
          val e = InterruptedIOException("executor rejected")
          e.initCause(null)
          asyncCall.`this$0`.`noMoreExchanges$okhttp`(e)
          RealWebSocket.`failWebSocket$default`(asyncCall.responseCallback.`this$0` as RealWebSocket, e, null, 6)
        } else {
          val executor: Executor = dispatcher.executorService()
          val realCall = asyncCall.`this$0`
          // The success flag lets finally tell a normal hand-off apart from a rejection.
          var success = false
          try {
            executor.execute(asyncCall)
            success = true
          } catch (e: RejectedExecutionException) {
            val ioe = InterruptedIOException("executor rejected")
            ioe.initCause(e)
            asyncCall.`this$0`.`noMoreExchanges$okhttp`(ioe)
            RealWebSocket.`failWebSocket$default`(asyncCall.responseCallback.`this$0` as RealWebSocket, ioe, null, 6)
          } finally {
            if (!success) {
              // A call that could not run is reported back as a finished async call with mask 3,
              // which frees its running slot and host count and promotes other calls.
              `promoteAndExecute$default`(realCall.client.dispatcher, null, null, asyncCall, 3)
            }
          }
        }
      }
    }
  }
}
