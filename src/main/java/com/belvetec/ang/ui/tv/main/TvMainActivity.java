/*
 * Replaces MainActivity's main content with one that rounds every bring-into-view scroll distance
 * to a whole pixel. It reads the surrounding BringIntoViewSpec, remembers a rounding wrapper for
 * it, and runs the content lambda under that provider. When the group ends, it registers a lambda
 * that calls MainContent again with the same arguments.
 */
package com.belvetec.ang.ui.tv.main;

import androidx.compose.foundation.gestures.BringIntoViewSpec;
import androidx.compose.foundation.gestures.BringIntoViewSpec_androidKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.belvetec.ang.ui.mobile.main.MainActivity;
import com.belvetec.ang.vm.MainViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class TvMainActivity extends MainActivity {
    public static final int $r8$clinit = 0;

    @Override // com.belvetec.ang.ui.mobile.main.MainActivity
    public final void MainContent(@NotNull MainViewModel viewModel, @NotNull Function1 onSubscriptionUpdate, @NotNull Function1 onCheckUpdateApp, @NotNull Composer composer, int changed) {
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        Intrinsics.checkNotNullParameter(onSubscriptionUpdate, "onSubscriptionUpdate");
        Intrinsics.checkNotNullParameter(onCheckUpdateApp, "onCheckUpdateApp");
        composer = composer.startRestartGroup(313919967);
        int dirty;
        // Bits 1–2 of changed describe viewModel. When they are unset, viewModel is compared again
        // and dirty records 4 if it changed and 2 if not; bit 3 selects comparison by instance.
        if ((changed & 6) == 0) {
            dirty = (((changed & 8) == 0 ? composer.changed(viewModel) : composer.changedInstance(viewModel)) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // Each callback is always compared by instance: onSubscriptionUpdate records 32 or 16, and
        // onCheckUpdateApp records 256 or 128.
        if ((changed & 48) == 0) {
            dirty |= composer.changedInstance(onSubscriptionUpdate) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            dirty |= composer.changedInstance(onCheckUpdateApp) ? 256 : 128;
        }
        // The activity itself is the fourth input and records 2048 if it changed or 1024 if not.
        if ((changed & 3072) == 0) {
            dirty |= ((changed & 4096) == 0 ? composer.changed(this) : composer.changedInstance(this)) ? 2048 : 1024;
        }
        // Mask 1171 keeps bit 0 and the "unchanged" bit of each input, and 1170 means all four
        // inputs are unchanged with no force bit set, which is the only case that skips the body.
        // Example: if only viewModel changed, dirty is 4|16|128|1024 = 1172, which masks to 1168,
        // so the body runs.
        if (composer.shouldExecute((dirty & 1171) != 1170, dirty & 1)) {
            ProvidableCompositionLocal<BringIntoViewSpec> localBringIntoViewSpec = BringIntoViewSpec_androidKt.getLocalBringIntoViewSpec();
            BringIntoViewSpec parentSpec = (BringIntoViewSpec) composer.consume(localBringIntoViewSpec);
            boolean specChanged = composer.changed(parentSpec);
            Object pixelAlignedBringIntoViewSpec = composer.rememberedValue();
            // The wrapper is rebuilt only when the parent spec changed or nothing has been
            // remembered yet, so it stays one instance per parent spec across recompositions.
            if (specChanged || pixelAlignedBringIntoViewSpec == Composer.Companion.getEmpty()) {
                pixelAlignedBringIntoViewSpec = new PixelAlignedBringIntoViewSpec(parentSpec);
                composer.updateRememberedValue(pixelAlignedBringIntoViewSpec);
            }
            Function2<Composer, Integer, Unit> content = (c, i) -> {
                TvMainScreenKt.TvMainScreen(viewModel, onSubscriptionUpdate, onCheckUpdateApp, c, 0);
                return Unit.INSTANCE;
            };
            CompositionLocalKt.CompositionLocalProvider(localBringIntoViewSpec.provides((PixelAlignedBringIntoViewSpec) pixelAlignedBringIntoViewSpec), (Function2) ComposableLambdaKt.rememberComposableLambda(-1458803041, true, content, composer, 54), composer, 48);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope recomposeScope = composer.endRestartGroup();
        if (recomposeScope != null) {
            // Calls MainContent again with the original changed bits and sets bit 0 to force the
            // rerun.
            recomposeScope.updateScope((c, i) -> {
                MainContent(viewModel, onSubscriptionUpdate, onCheckUpdateApp, c, changed | 1);
                return Unit.INSTANCE;
            });
        }
    }
}
