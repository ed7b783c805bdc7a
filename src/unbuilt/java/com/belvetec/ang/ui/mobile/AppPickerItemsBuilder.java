/*
 * Fills a LazyListIntervalContent with one lazy item per entry of apps. Both modes register an
 * item count, a key lambda, a content-type lambda and an item body. They differ only in the key
 * selector, the byte tags given to the helpers and the AppListItemContent mode used. The selected
 * set and the toggle callback are passed straight through to each item body.
 */
package com.belvetec.ang.ui.mobile;

import androidx.compose.foundation.lazy.LazyListIntervalContent;
import androidx.compose.runtime.Latch$await$2$2;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.belvetec.ang.fmt.FmtBaseFunctions;
import com.belvetec.ang.ui.tv.compose.DpadFocusFunctions;

import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AppPickerItemsBuilder implements Function1 {
    // Selects which of the two merged item builders runs
    public final byte classId;
    /**
     * These are kept as references. The list size and set contents are read only when invoke runs.
     */
    public final List apps;
    public final Set selectedPackages;
    public final Function1 onToggleApp;

    public AppPickerItemsBuilder(List apps, Set selectedPackages, Function1 onToggleApp, byte classId) {
        this.classId = classId;
        this.apps = apps;
        this.selectedPackages = selectedPackages;
        this.onToggleApp = onToggleApp;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object contentArg) {
        LazyListIntervalContent content = (LazyListIntervalContent) contentArg;
        switch (this.classId) {
            case 0: {
                FmtBaseFunctions keySelector = new FmtBaseFunctions((byte) 26);
                // The size is read once here. Item bodies later index apps from 0 to size - 1, so
                // the list must not shrink before they run.
                int size = apps.size();
                Latch$await$2$2 key = new Latch$await$2$2(keySelector, apps, (byte) 11);
                LogcatScreenItemsContentType contentType = new LogcatScreenItemsContentType(apps, (byte) 2);
                AppListItemContent itemContent = new AppListItemContent(apps, selectedPackages, onToggleApp, (byte) 0);
                // The lambda key 802480018 is shared by both modes. true marks the lambda as
                // tracked for recomposition.
                content.items(size, key, contentType, new ComposableLambdaImpl(802480018, true, itemContent));
                return Unit.INSTANCE;
            }
            default: {
                // Mode 1 uses a different key selector and different byte tags but the same
                // layout. Its item bodies come from AppListItemContent mode 1.
                DpadFocusFunctions keySelector = new DpadFocusFunctions((byte) 1);
                int size = apps.size();
                Latch$await$2$2 key = new Latch$await$2$2(keySelector, apps, (byte) 13);
                LogcatScreenItemsContentType contentType = new LogcatScreenItemsContentType(apps, (byte) 3);
                AppListItemContent itemContent = new AppListItemContent(apps, selectedPackages, onToggleApp, (byte) 1);
                content.items(size, key, contentType, new ComposableLambdaImpl(802480018, true, itemContent));
                return Unit.INSTANCE;
            }
        }
    }
}
