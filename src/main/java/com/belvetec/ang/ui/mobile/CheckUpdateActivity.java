/*
 * Hosts the update-check screen as an activity. A lazy delegate resolves CheckUpdateViewModel from
 * the activity's own store, factory and creation extras. ScreenContent passes that view model and
 * a remembered back callback to AboutActivityKt.CheckUpdateScreen. onCreate starts a loading task
 * on the view model only when the activity is not being restored.
 */
package com.belvetec.ang.ui.mobile;

import android.os.Bundle;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.lifecycle.ViewModelLazy;

import com.belvetec.ang.ui.mobile.base.BaseComponentActivity;
import com.belvetec.ang.vm.CheckUpdateViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

public final class CheckUpdateActivity extends BaseComponentActivity {
    // Lazily resolves the CheckUpdateViewModel from this activity's store
    public final ViewModelLazy<CheckUpdateViewModel> viewModelDelegate;

    public CheckUpdateActivity() {
        CheckUpdateViewModelSources factory = new CheckUpdateViewModelSources(this, (byte) 0);
        // The arguments are the view model class, the store supplier (mode 1), the factory
        // supplier (mode 0) and the extras supplier (mode 2). The factory supplier is built first
        // only as a local variable.
        viewModelDelegate = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(CheckUpdateViewModel.class),
                new CheckUpdateViewModelSources(this, (byte) 1), factory,
                new CheckUpdateViewModelSources(this, (byte) 2));
    }

    @Override
    public final void ScreenContent(Composer composer, int changed) {
        composer = composer.startRestartGroup(-2095987036);
        // Bits 1-3 are set to 4 if the composer sees a different activity instance, or 2 if it
        // does not.
        int dirty = (composer.changed(this) ? 4 : 2) | changed;
        if (composer.shouldExecute((dirty & 3) != 2, dirty & 1)) {
            CheckUpdateViewModel viewModel = viewModelDelegate.getValue();
            // True only when the activity was reported as changed, which forces a new back
            // callback.
            boolean invalid = (dirty & 0xe) == 4;
            Object onBack = composer.rememberedValue();
            if (invalid || onBack == Composer.Companion.getEmpty()) {
                onBack = (Function0<Unit>) () -> {
                    finish();
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(onBack);
            }
            AboutActivityKt.CheckUpdateScreen(viewModel, (Function0) onBack, composer, 8);
        } else {
            composer.skipToGroupEnd();
        }
        // A null scope means nothing in this group needs restarting. Otherwise the block set below
        // re-runs the content with the same changed value.
        ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((c, f) -> {
                ScreenContent(c, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            });
        }
    }

    @Override // com.belvetec.ang.ui.mobile.base.BaseComponentActivity
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when restoring saved state, so the load starts on a fresh creation and not again
        // after recreation.
        if (savedInstanceState == null) {
            viewModelDelegate.getValue().startCheck();
        }
    }
}
