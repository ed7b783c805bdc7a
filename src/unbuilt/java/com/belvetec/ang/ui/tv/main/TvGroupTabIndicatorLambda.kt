/*
 * Bundles six unrelated single-argument bodies behind one stored Long, and classId chooses the
 * body: a rounded bar drawn under content, a cached handle drawing, a cursor-handle semantics
 * entry, a frame-clock callback, a query that loads WorkSpec rows from the workspec table, and a
 * drawn cross. The constructor stores the value and the selector together. invoke casts its
 * argument to the type the chosen body expects, so pairing a selector with the wrong argument type
 * fails with a ClassCastException. Any selector above 4 falls through to the cross.
 */
package com.belvetec.ang.ui.tv.main

import androidx.compose.foundation.text.Handle
import androidx.compose.foundation.text.selection.SelectionHandleAnchor
import androidx.compose.foundation.text.selection.SelectionHandleInfo
import androidx.compose.foundation.text.selection.SelectionHandlesKt
import androidx.compose.material3.`ThumbNode$$ExternalSyntheticLambda0`
import androidx.compose.runtime.`BroadcastFrameClock$FrameAwaiter`
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.graphics.AndroidImageBitmap
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.node.LayoutNodeDrawScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.core.os.BundleKt
import androidx.room.driver.SupportSQLiteConnection
import androidx.sqlite.SQLite
import androidx.sqlite.SQLiteStatement
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OutOfQuotaPolicy
import androidx.work.`WorkInfo$State`
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.utils.NetworkRequestCompat
import coil3.util.DrawableUtils
import kotlin.`Result$Failure`

class TvGroupTabIndicatorLambda : Function1<Any?, Any?> {
    // Selects which body invoke runs
    @JvmField val classId: Byte
    /**
     * Its meaning is set by the branch: a color for the drawing bodies, the handle position for
     * semantics, the frame time for the awaiter, and the lower bound for the query.
     */
    @JvmField val value: Long

    constructor(value: Long, classId: Byte) {
        this.classId = classId
        this.value = value
    }

    override fun invoke(obj: Any?): Any? {
        when (this.classId.toInt()) {
            0 -> {
                val scope = obj as LayoutNodeDrawScope
                // Content is drawn first, so the bar lands on top of it.
                scope.drawContent()
                // Converts 3 dp to pixels at the scope's density; at density 2 this is 6 px. The
                // result is used for both the bar's height and its corner radii.
                val barHeight = scope.toPx_0680j_4(3.0f)
                val canvasDrawScope: DrawScope = scope.canvasDrawScope
                // Packed values: x (or width) in the high 32 bits, y (or height) in the low 32 bits
                val topLeft = (Float.fromBits((canvasDrawScope.getSize_NH_jbRc() and 0xffffffffL).toInt()) - barHeight).toRawBits().toLong() and 0xffffffffL
                // The bar spans the full width at the bar's height, giving 200 by 6 in the same
                // example.
                val barSize = (Float.fromBits((canvasDrawScope.getSize_NH_jbRc() shr 32).toInt()).toRawBits().toLong() shl 32) or (barHeight.toRawBits().toLong() and 0xffffffffL)
                // The x and y corner radii both take the bar height, for example (6, 6).
                val cornerRadius = (barHeight.toRawBits().toLong() shl 32) or (barHeight.toRawBits().toLong() and 0xffffffffL)
                // Rounded bar along the bottom edge
                DrawScope.`drawRoundRect_u_Aw5IA$default`(scope, this.value, topLeft, barSize, cornerRadius, null, 240)
                return Unit
            }
            1 -> {
                val cacheDrawScope = obj as CacheDrawScope
                // The radius is half the cached width, so a 48 px wide area gives 24.
                val radius = Float.fromBits((cacheDrawScope.cacheParams.getSize_NH_jbRc() shr 32).toInt()) / 2.0f
                val handleImage: AndroidImageBitmap = DrawableUtils.createHandleImage(cacheDrawScope, radius)
                // The stored color tints the handle image through a blend-mode filter.
                val colorFilter: BlendModeColorFilter = BlendModeColorFilter(this.value, 5)
                // The image and filter are built once in this cache block and reused by every run
                // of the returned draw lambda, instead of being recreated per draw.
                return cacheDrawScope.onDrawWithContent(`ThumbNode$$ExternalSyntheticLambda0`(radius, handleImage, colorFilter, 3.toByte()))
            }
            2 -> {
                (obj as SemanticsPropertyReceiver).set(SelectionHandlesKt.SelectionHandleInfoKey, SelectionHandleInfo(Handle.Cursor, this.value, SelectionHandleAnchor.Middle, true))
                return Unit
            }
            3 -> {
                val frameAwaiter = obj as `BroadcastFrameClock$FrameAwaiter`
                val onFrame = frameAwaiter.onFrame
                // If the awaiter has no callback or no continuation, nothing is resumed and the
                // body just returns Unit.
                if (onFrame != null) {
                    val continuation = frameAwaiter.continuation
                    if (continuation != null) {
                        var result: Any?
                        try {
                            // The frame time in value goes to the callback. Anything it throws is
                            // caught and handed to the continuation as a failure instead of
                            // escaping invoke.
                            result = onFrame.invoke(this.value)
                        } catch (e: Throwable) {
                            result = `Result$Failure`(e)
                        }
                        // The continuation is resumed once per invoke, with either the callback's
                        // value or the caught failure.
                        continuation.resumeWith(result)
                    }
                }
                return Unit
            }
            4 -> {
                val connection = obj as SupportSQLiteConnection
                // Rows come back newest enqueue first, and the single placeholder is the lower
                // bound on last_enqueue_time.
                val statement: SQLiteStatement = connection.prepare_2("SELECT * FROM workspec WHERE last_enqueue_time >= ? AND state IN (2, 3, 5) ORDER BY last_enqueue_time DESC")
                val workSpecs: ArrayList<WorkSpec>
                try {
                    statement.bindLong(1, this.value)
                    // Column positions are looked up once, before the loop. A missing column
                    // throws here, and the finally block still closes the statement.
                    val idColumn = SQLite.getColumnIndexOrThrow(statement, "id")
                    val stateColumn = SQLite.getColumnIndexOrThrow(statement, "state")
                    val workerClassNameColumn = SQLite.getColumnIndexOrThrow(statement, "worker_class_name")
                    val inputMergerClassNameColumn = SQLite.getColumnIndexOrThrow(statement, "input_merger_class_name")
                    val inputColumn = SQLite.getColumnIndexOrThrow(statement, "input")
                    val outputColumn = SQLite.getColumnIndexOrThrow(statement, "output")
                    val initialDelayColumn = SQLite.getColumnIndexOrThrow(statement, "initial_delay")
                    val intervalDurationColumn = SQLite.getColumnIndexOrThrow(statement, "interval_duration")
                    val flexDurationColumn = SQLite.getColumnIndexOrThrow(statement, "flex_duration")
                    val runAttemptCountColumn = SQLite.getColumnIndexOrThrow(statement, "run_attempt_count")
                    val backoffPolicyColumn = SQLite.getColumnIndexOrThrow(statement, "backoff_policy")
                    val backoffDelayDurationColumn = SQLite.getColumnIndexOrThrow(statement, "backoff_delay_duration")
                    val lastEnqueueTimeColumn = SQLite.getColumnIndexOrThrow(statement, "last_enqueue_time")
                    val minimumRetentionDurationColumn = SQLite.getColumnIndexOrThrow(statement, "minimum_retention_duration")
                    val scheduleRequestedAtColumn = SQLite.getColumnIndexOrThrow(statement, "schedule_requested_at")
                    val runInForegroundColumn = SQLite.getColumnIndexOrThrow(statement, "run_in_foreground")
                    val outOfQuotaPolicyColumn = SQLite.getColumnIndexOrThrow(statement, "out_of_quota_policy")
                    val periodCountColumn = SQLite.getColumnIndexOrThrow(statement, "period_count")
                    val generationColumn = SQLite.getColumnIndexOrThrow(statement, "generation")
                    val nextScheduleTimeOverrideColumn = SQLite.getColumnIndexOrThrow(statement, "next_schedule_time_override")
                    val nextScheduleTimeOverrideGenerationColumn = SQLite.getColumnIndexOrThrow(statement, "next_schedule_time_override_generation")
                    val stopReasonColumn = SQLite.getColumnIndexOrThrow(statement, "stop_reason")
                    val traceTagColumn = SQLite.getColumnIndexOrThrow(statement, "trace_tag")
                    val backoffOnSystemInterruptionsColumn = SQLite.getColumnIndexOrThrow(statement, "backoff_on_system_interruptions")
                    val requiredNetworkTypeColumn = SQLite.getColumnIndexOrThrow(statement, "required_network_type")
                    val requiredNetworkRequestColumn = SQLite.getColumnIndexOrThrow(statement, "required_network_request")
                    val requiresChargingColumn = SQLite.getColumnIndexOrThrow(statement, "requires_charging")
                    val requiresDeviceIdleColumn = SQLite.getColumnIndexOrThrow(statement, "requires_device_idle")
                    val requiresBatteryNotLowColumn = SQLite.getColumnIndexOrThrow(statement, "requires_battery_not_low")
                    val requiresStorageNotLowColumn = SQLite.getColumnIndexOrThrow(statement, "requires_storage_not_low")
                    val triggerContentUpdateDelayColumn = SQLite.getColumnIndexOrThrow(statement, "trigger_content_update_delay")
                    val triggerMaxContentDelayColumn = SQLite.getColumnIndexOrThrow(statement, "trigger_max_content_delay")
                    val contentUriTriggersColumn = SQLite.getColumnIndexOrThrow(statement, "content_uri_triggers")
                    // An empty result leaves this list empty rather than null.
                    workSpecs = ArrayList()
                    // Each step advances to the next row, and the loop ends when step returns
                    // false.
                    while (statement.step()) {
                        val id = statement.getText(idColumn)
                        // Stored integers are mapped back to enum values through helper
                        // conversions, here and for backoff policy, quota policy and network type.
                        val state: `WorkInfo$State` = BundleKt.intToState(statement.getLong(stateColumn).toInt())
                        val workerClassName = statement.getText(workerClassNameColumn)
                        val inputMergerClassName = statement.getText(inputMergerClassNameColumn)
                        val inputBytes = statement.getBlob(inputColumn)
                        val emptyData: Data = Data.EMPTY
                        // Input and output blobs are turned back into Data objects.
                        val input: Data = BundleKt.fromByteArray(inputBytes)
                        val output: Data = BundleKt.fromByteArray(statement.getBlob(outputColumn))
                        val initialDelay = statement.getLong(initialDelayColumn)
                        val intervalDuration = statement.getLong(intervalDurationColumn)
                        val flexDuration = statement.getLong(flexDurationColumn)
                        val runAttemptCount = statement.getLong(runAttemptCountColumn).toInt()
                        val backoffPolicy: BackoffPolicy = BundleKt.intToBackoffPolicy(statement.getLong(backoffPolicyColumn).toInt())
                        val backoffDelayDuration = statement.getLong(backoffDelayDurationColumn)
                        val lastEnqueueTime = statement.getLong(lastEnqueueTimeColumn)
                        val minimumRetentionDuration = statement.getLong(minimumRetentionDurationColumn)
                        val scheduleRequestedAt = statement.getLong(scheduleRequestedAtColumn)
                        // Integer flag columns count any non-zero value as true, so 0 gives false
                        // while 1 or 2 give true.
                        val runInForeground = statement.getLong(runInForegroundColumn).toInt() != 0
                        val outOfQuotaPolicy: OutOfQuotaPolicy = BundleKt.intToOutOfQuotaPolicy(statement.getLong(outOfQuotaPolicyColumn).toInt())
                        val periodCount = statement.getLong(periodCountColumn).toInt()
                        val generation = statement.getLong(generationColumn).toInt()
                        val nextScheduleTimeOverride = statement.getLong(nextScheduleTimeOverrideColumn)
                        val nextScheduleTimeOverrideGeneration = statement.getLong(nextScheduleTimeOverrideGenerationColumn).toInt()
                        val stopReason = statement.getLong(stopReasonColumn).toInt()
                        // Only trace_tag and backoff_on_system_interruptions are checked for SQL
                        // NULL; every other column is read as non-null.
                        val traceTag = if (statement.isNull(traceTagColumn)) null else statement.getText(traceTagColumn)
                        val interruptionFlag = if (statement.isNull(backoffOnSystemInterruptionsColumn)) null else statement.getLong(backoffOnSystemInterruptionsColumn).toInt()
                        // There are three outcomes: NULL stays null, 0 becomes false, and any
                        // other number becomes true.
                        val backoffOnSystemInterruptions = if (interruptionFlag == null) null else interruptionFlag != 0
                        val requiredNetworkType: NetworkType = BundleKt.intToNetworkType(statement.getLong(requiredNetworkTypeColumn).toInt())
                        val requiredNetworkRequest: NetworkRequestCompat = BundleKt.`toNetworkRequest$work_runtime`(statement.getBlob(requiredNetworkRequestColumn))
                        val requiresCharging = statement.getLong(requiresChargingColumn).toInt() != 0
                        val requiresDeviceIdle = statement.getLong(requiresDeviceIdleColumn).toInt() != 0
                        val requiresBatteryNotLow = statement.getLong(requiresBatteryNotLowColumn).toInt() != 0
                        val requiresStorageNotLow = statement.getLong(requiresStorageNotLowColumn).toInt() != 0
                        val triggerContentUpdateDelay = statement.getLong(triggerContentUpdateDelayColumn)
                        val triggerMaxContentDelay = statement.getLong(triggerMaxContentDelayColumn)
                        val contentUriTriggers = BundleKt.byteArrayToSetOfTriggers(statement.getBlob(contentUriTriggersColumn))
                        // The constraint columns are gathered into one Constraints object, which
                        // the WorkSpec takes as a single argument.
                        val constraints = Constraints(requiredNetworkRequest, requiredNetworkType, requiresCharging, requiresDeviceIdle, requiresBatteryNotLow, requiresStorageNotLow, triggerContentUpdateDelay, triggerMaxContentDelay, contentUriTriggers)
                        workSpecs.add(WorkSpec(id, state, workerClassName, inputMergerClassName, input, output, initialDelay, intervalDuration, flexDuration, constraints, runAttemptCount, backoffPolicy, backoffDelayDuration, lastEnqueueTime, minimumRetentionDuration, scheduleRequestedAt, runInForeground, outOfQuotaPolicy, periodCount, generation, nextScheduleTimeOverride, nextScheduleTimeOverrideGeneration, stopReason, traceTag, backoffOnSystemInterruptions))
                    }
                } finally {
                    // Closing in finally releases the statement whether the loop finishes or a
                    // read throws; on a throw, no list is returned.
                    statement.close()
                }
                return workSpecs
            }
            else -> {
                val drawScope = obj as DrawScope
                // The width comes from the high 32 bits of the packed size, and the height from
                // the low 32 bits.
                val width = Float.fromBits((drawScope.getSize_NH_jbRc() shr 32).toInt())
                val height = Float.fromBits((drawScope.getSize_NH_jbRc() and 0xffffffffL).toInt())
                // Converts 1.8 dp to pixels at the scope's density for the stroke width.
                val strokeWidth = drawScope.toPx_0680j_4(1.8f)
                // Packs width and height into one point, the bottom-right corner.
                val bottomRight = (width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xffffffffL)
                val color = this.value
                // Two diagonals crossing the whole area
                DrawScope.`drawLine_NGM6Ib0$default`(drawScope, color, 0L, bottomRight, strokeWidth, 1, 480)
                // The second line runs from (width, 0) to (0, height), here (100, 0) to (0, 40),
                // so the two lines cross at (50, 20).
                DrawScope.`drawLine_NGM6Ib0$default`(drawScope, color, width.toRawBits().toLong() shl 32, height.toRawBits().toLong() and 0xffffffffL, strokeWidth, 1, 480)
                return Unit
            }
        }
    }
}
