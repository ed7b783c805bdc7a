/*
 * Hosts the update-check screen as an activity. A lazy delegate resolves CheckUpdateViewModel from
 * the activity's own store, factory and creation extras. ScreenContent passes that view model and
 * a remembered back callback to AboutActivityKt.CheckUpdateScreen. onCreate starts a loading task
 * on the view model only when the activity is not being restored.
 */
package com.belvetec.ang.ui.mobile;

import android.os.Bundle;

import androidx.compose.runtime.Composer$Companion;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.RecomposeScopeImpl;
import androidx.work.Worker$$ExternalSyntheticLambda0;

import com.belvetec.ang.service.CoreRootServiceOnDestroyTask;
import com.belvetec.ang.ui.UrlSchemeActivityFunctions;
import com.belvetec.ang.ui.mobile.base.BaseComponentActivity;
import com.belvetec.ang.vm.BaseViewModel;
import com.belvetec.ang.vm.CheckUpdateViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import okhttp3.Request$Builder;

public final class CheckUpdateActivity extends BaseComponentActivity {
    // Lazily resolves the CheckUpdateViewModel from this activity's store
    public final Request$Builder viewModelDelegate;

    public CheckUpdateActivity() {
        CheckUpdateViewModelSources factory = new CheckUpdateViewModelSources(this, (byte) 0);
        // The arguments are the view model class, the store supplier (mode 1), the factory
        // supplier (mode 0) and the extras supplier (mode 2). The factory supplier is built first
        // only as a local variable.
        viewModelDelegate = new Request$Builder(Reflection.getOrCreateKotlinClass(CheckUpdateViewModel.class),
                new CheckUpdateViewModelSources(this, (byte) 1), factory,
                new CheckUpdateViewModelSources(this, (byte) 2));
    }

    @Override
    public final void ScreenContent(int changed, GapComposer composer) {
        composer.startRestartGroup(-2095987036);
        // Bits 1-3 are set to 4 if the composer sees a different activity instance, or 2 if it
        // does not.
        int dirty = (composer.changed(this) ? 4 : 2) | changed;
        if (composer.shouldExecute(dirty & 1, (dirty & 3) != 2)) {
            CheckUpdateViewModel viewModel = (CheckUpdateViewModel) viewModelDelegate.getValue();
            // True only when the activity was reported as changed, which forces a new back
            // callback.
            boolean invalid = (dirty & 0xe) == 4;
            Object onBack = composer.rememberedValue();
            if (invalid || onBack == Composer$Companion.Empty) {
                onBack = new Worker$$ExternalSyntheticLambda0(this, (byte) 12);
                composer.updateRememberedValue(onBack);
            }
            AboutActivityKt.CheckUpdateScreen(viewModel, (Function0) onBack, composer, 8);
        } else {
            composer.skipToGroupEnd();
        }
        // A null scope means nothing in this group needs restarting. Otherwise the block set below
        // re-runs the content with the same changed value.
        RecomposeScopeImpl endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.block = new UrlSchemeActivityFunctions(this, changed, (byte) 29);
        }
    }

    @Override // com.belvetec.ang.ui.mobile.base.BaseComponentActivity
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when restoring saved state, so the load starts on a fresh creation and not again
        // after recreation.
        if (savedInstanceState == null) {
            BaseViewModel viewModel = (CheckUpdateViewModel) viewModelDelegate.getValue();
            viewModel.launchLoading(new CoreRootServiceOnDestroyTask(viewModel, null, (byte) 6));
        }
    }
}
