/*
 * Lets the user pick a saved server and a start or stop switch, then returns both as a plug-in
 * result. onCreate fills the shared TaskerViewModel with a fixed Default entry plus every server
 * whose config decodes. If the launching intent carries an earlier bundle, it also restores the
 * switch and the selection. ScreenContent shows TaskerScreen with two callbacks. Cancel only
 * finishes; confirm calls submitResult, which reads the same view-model state and finishes with a
 * result only when the selection is in range.
 */
package com.belvetec.ang.ui.shortcut;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.lifecycle.ViewModelLazy;

import com.belvetec.ang.dto.entities.ProfileItem;
import com.belvetec.ang.handler.MmkvManager;
import com.belvetec.ang.ui.mobile.base.BaseComponentActivity;
import com.belvetec.ang.util.LogUtil;
import com.belvetec.ang.vm.TaskerViewModel;

import io.github.acidefluorhydrique.v2rayng.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class TaskerActivity extends BaseComponentActivity {

    /**
     * Built from the TaskerViewModel class and suppliers for the store, factory and creation
     * extras. Its getValue result is cast to TaskerViewModel in onCreate, ScreenContent and
     * submitResult, so all three work on the activity-scoped model.
     */
    public final ViewModelLazy viewModelDelegate;

    public TaskerActivity() {
        Function0 viewModelFactory = new Function0() {
            @Override
            public final Object invoke() {
                return TaskerActivity.this.getDefaultViewModelProviderFactory();
            }
        };
        this.viewModelDelegate = new ViewModelLazy(Reflection.getOrCreateKotlinClass(TaskerViewModel.class), new Function0() {
            @Override
            public final Object invoke() {
                return TaskerActivity.this.getViewModelStore();
            }
        }, viewModelFactory, new Function0() {
            @Override
            public final Object invoke() {
                return TaskerActivity.this.getDefaultViewModelCreationExtras();
            }
        });
    }

    @Override
    public final void ScreenContent(Composer composer, int i) {
        composer = composer.startRestartGroup(-38283132);
        // composer.changed(this) gives 4 when this activity differs from what the slot holds and 2
        // when it matches; those bits are merged with the caller's flags in i.
        int changed = (composer.changed(this) ? 4 : 2) | i;
        // The body runs when bit 0 forces it or the low bits are not the unchanged pattern 2;
        // otherwise skipToGroupEnd keeps the previous output.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            TaskerViewModel taskerViewModel = (TaskerViewModel) this.viewModelDelegate.getValue();
            // True only when bits 1 to 3 hold exactly 4, the changed mark set above, which forces
            // both callbacks to be rebuilt for the new activity.
            boolean activityChanged = (changed & 0xe) == 4;
            Object empty = Composer.Companion.getEmpty();
            // The two rememberedValue reads take consecutive slots, so the cancel read must stay
            // before the confirm read; swapping them would give each lambda the other's slot on
            // recomposition.
            Object onCancel = composer.rememberedValue();
            if (activityChanged || onCancel == empty) {
                onCancel = new Function0() {
                    @Override
                    public final Object invoke() {
                        return TaskerActivity.closeScreen(TaskerActivity.this);
                    }
                };
                composer.updateRememberedValue(onCancel);
            }
            Object onConfirm = composer.rememberedValue();
            if (activityChanged || onConfirm == empty) {
                onConfirm = new Function0() {
                    @Override
                    public final Object invoke() {
                        return TaskerActivity.submitResult(TaskerActivity.this);
                    }
                };
                composer.updateRememberedValue(onConfirm);
            }
            TaskerScreenKt.TaskerScreen(
                taskerViewModel,
                (Function0) onCancel,
                (Function0) onConfirm,
                composer, 8);
        } else {
            composer.skipToGroupEnd();
        }
        // endRestartGroup returns null when nothing in the group can invalidate it; otherwise the
        // scope gets a block capturing this activity and i so it can be recomposed.
        ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((c, f) -> {
                ScreenContent(c, RecomposeScopeImplKt.updateChangedFlags(i | 1));
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Cancel path: finishes without calling setResult, so the caller receives no new
     * configuration.
     */
    private static final Unit closeScreen(TaskerActivity taskerActivity) {
        taskerActivity.finish();
        return Unit.INSTANCE;
    }

    private static final Unit submitResult(final TaskerActivity taskerActivity) {
        Intent intent = null;
        TaskerViewModel taskerViewModel = (TaskerViewModel) taskerActivity.viewModelDelegate.getValue();
        MutableStateFlow switchState = taskerViewModel._switchState;
        MutableStateFlow selectedPosition = taskerViewModel._selectedPosition;
        MutableStateFlow itemsState = taskerViewModel._items;
        // Example: with items [Default, A, B], position 2 picks B, while -1 or 3 leaves intent
        // null, so nothing is returned and the screen stays open.
        int position = ((Number) selectedPosition.getValue()).intValue();
        List list = (List) itemsState.getValue();
        if (position >= 0 && position < list.size()) {
            Bundle bundle = new Bundle();
            // Stored under the same keys onCreate reads back, so reopening the editor restores
            // this choice.
            bundle.putBoolean("tasker_extra_bundle_switch", ((Boolean) switchState.getValue()).booleanValue());
            bundle.putString("tasker_extra_bundle_guid", ((TaskerItem) list.get(position)).getGuid());
            boolean start = ((Boolean) switchState.getValue()).booleanValue();
            String blurb = taskerViewModel.getString(start ? R.string.tasker_blurb_start : R.string.tasker_blurb_stop, ((TaskerItem) list.get(position)).getLabel());
            intent = new Intent();
            intent.putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", bundle);
            intent.putExtra("com.twofortyfouram.locale.intent.extra.BLURB", blurb);
        }
        if (intent != null) {
            // The result is set before finish so the caller receives it.
            taskerActivity.setResult(RESULT_OK, intent);
            taskerActivity.finish();
        }
        return Unit.INSTANCE;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        TaskerViewModel taskerViewModel = (TaskerViewModel) this.viewModelDelegate.getValue();
        Intent intent = getIntent();
        ArrayList items = new ArrayList();
        // Both constructor values are "Default", so this entry is always index 0 and saved servers
        // start at index 1.
        items.add(new TaskerItem("Default", "Default"));
        Iterable guids = MmkvManager.decodeAllServerList();
        ArrayList servers = new ArrayList();
        Iterator it = guids.iterator();
        while (it.hasNext()) {
            String guid = (String) it.next();
            ProfileItem profile = MmkvManager.decodeServerConfig(guid);
            // Servers whose config does not decode give null and are dropped, so positions count
            // only decodable servers.
            TaskerItem taskerItem = profile != null ? new TaskerItem(profile.getRemarks(), guid) : null;
            if (taskerItem != null) {
                servers.add(taskerItem);
            }
        }
        items.addAll(servers);
        // Published before the selection below, because the index is searched in this exact list
        // and submitResult indexes into it.
        taskerViewModel._items.setValue(items);
        try {
            Bundle bundleExtra = intent != null ? intent.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE") : null;
            // getBoolean falls back to false, so savedSwitch is null only when no bundle arrived; a
            // bundle without a guid yields the empty default and fails the check below.
            Boolean savedSwitch = bundleExtra != null ? Boolean.valueOf(bundleExtra.getBoolean("tasker_extra_bundle_switch", false)) : null;
            String savedGuid = bundleExtra != null ? bundleExtra.getString("tasker_extra_bundle_guid", "") : null;
            if (savedSwitch != null && !TextUtils.isEmpty(savedGuid)) {
                taskerViewModel._switchState.setValue(savedSwitch);
                Iterator itemIterator = items.iterator();
                int position = 0;
                while (true) {
                    if (!itemIterator.hasNext()) {
                        // A guid matching no entry stores -1, which submitResult treats as out of
                        // range.
                        position = -1;
                        break;
                    } else if (((TaskerItem) itemIterator.next()).getGuid().equals(savedGuid)) {
                        break;
                    } else {
                        position++;
                    }
                }
                taskerViewModel._selectedPosition.setValue(Integer.valueOf(position));
            }
        } catch (Exception e) {
            // On failure the list published above stays in place.
            LogUtil.INSTANCE.log(Log.ERROR, "io.github.example.v2rayng", "Failed to initialize Tasker settings", e);
        }
    }
}
