/*
 * Holds either a D-pad reorder request (state, key, index, item count and two callbacks) or,
 * through the second constructor, the inputs for measuring one lazy-grid line. getAndMeasure asks
 * the span layout provider for a line's first item and spans. It then measures each item with
 * width constraints from childConstraints, moving the start slot along by each span. The fields
 * are typed Object so both uses share them, and each method casts them back to the type its
 * constructor stored.
 */
package com.belvetec.ang.ui.tv.compose;

import androidx.compose.foundation.lazy.grid.GridItemSpan;
import androidx.compose.foundation.lazy.grid.LazyGridKt$rememberLazyGridMeasurePolicy$1$1$measuredItemProvider$1;
import androidx.compose.foundation.lazy.grid.LazyGridMeasuredItem;
import androidx.compose.foundation.lazy.grid.LazyGridMeasuredLine;
import androidx.compose.foundation.lazy.grid.LazyGridSpanLayoutProvider;
import androidx.compose.runtime.NestedContentMap;
import androidx.compose.ui.unit.ConstraintsKt;
import androidx.compose.ui.unit.InlineClassHelperKt;

import java.util.List;

import kotlin.jvm.functions.Function2;

import okio.PriorityQueue;

public final class DpadReorderItem {

    public final Object onMove;

    public final Object targetIndex;

    public final Object state;

    public final int itemCount;

    public final int index;

    public final Object key;

    public DpadReorderItem(DpadReorderState state, String key, int index, int itemCount, Function2 targetIndex, Function2 onMove) {
        this.state = state;
        this.key = key;
        this.index = index;
        this.itemCount = itemCount;
        this.targetIndex = targetIndex;
        this.onMove = onMove;
    }

    // Lazy grid line measuring: state and onMove hold the slot sizes, targetIndex the span layout provider,
    // key the measured item provider, index the total item count and itemCount the spacing between lines.
    public DpadReorderItem(NestedContentMap onMove, int index, int itemCount,
            LazyGridKt$rememberLazyGridMeasurePolicy$1$1$measuredItemProvider$1 key,
            LazyGridSpanLayoutProvider targetIndex) {
        this.onMove = onMove;
        this.state = onMove;
        this.index = index;
        this.itemCount = itemCount;
        this.key = key;
        this.targetIndex = targetIndex;
    }

    /**
     * One slot takes its own size from contentMap; a wider span runs from containerMap's offset of
     * the first slot to the end of the last. Example: sizes [100,100,100], offsets [0,110,220],
     * start 0, span 2 gives 110+100-0 = 210, gap included.
     */
    public final long childConstraints(int startSlot, int span) {
        NestedContentMap slots = (NestedContentMap) this.state;
        int[] contentMap = (int[]) slots.contentMap;
        int width;
        if (span == 1) {
            width = contentMap[startSlot];
        } else {
            int lastSlot = span + startSlot - 1;
            int[] containerMap = (int[]) slots.containerMap;
            width = containerMap[lastSlot] + contentMap[lastSlot] - containerMap[startSlot];
        }
        if (width < 0) {
            width = 0;
        }
        boolean valid = false;
        if (width >= 0) {
            valid = true;
        }
        if (!valid) {
            InlineClassHelperKt.throwIllegalArgumentException("width(" + width + ") must be >= 0");
        }
        // The width is fixed exactly, while the height may be anything from 0 upward.
        return ConstraintsKt.createConstraints(width, width, 0, Integer.MAX_VALUE);
    }

    public final LazyGridMeasuredLine getAndMeasure(int lineIndex) {
        int startSlot = 0;
        PriorityQueue priorityQueue = ((LazyGridSpanLayoutProvider) this.targetIndex).getLineConfiguration(lineIndex);
        // The returned queue's size carries the line's first item index and its array carries the
        // list of spans.
        int firstItemIndex = priorityQueue.size;
        List list = (List) priorityQueue.array;
        int size = list.size();
        // Spacing follows the line unless it is empty or ends at the total count in index.
        // Example: 10 items, line starting at 8 with 2 spans gives 8+2 = 10, so spacing 0.
        int spacing = size != 0 && (firstItemIndex + size != this.index) ? this.itemCount : 0;
        LazyGridMeasuredItem[] lazyGridMeasuredItemArr = new LazyGridMeasuredItem[size];
        int i = 0;
        while (i < size) {
            GridItemSpan itemSpan = (GridItemSpan) list.get(i);
            int packedValue = (int) itemSpan.packedValue;
            long constraints = childConstraints(startSlot, packedValue);
            lazyGridMeasuredItemArr[i] = ((LazyGridKt$rememberLazyGridMeasurePolicy$1$1$measuredItemProvider$1) this.key)
                    .getAndMeasure_m8Kt_7k(firstItemIndex + i, constraints, startSlot, packedValue, spacing);
            // Each item starts where the previous span ended, e.g. spans [1,2] place items at slot
            // 0 and slots 1 to 2.
            startSlot += packedValue;
            i++;
        }
        return new LazyGridMeasuredLine(lineIndex, lazyGridMeasuredItemArr, (NestedContentMap) this.onMove, list, spacing);
    }
}
