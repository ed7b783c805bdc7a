/*
 * Provides the body of each lazy list row for an app picker. It computes change flags for the item
 * scope and index and runs the row only when the composer may not skip it. It then reads the
 * AppInfo at the index and checks whether its package is in the selected set. It remembers an
 * AppToggleCallback for that row and draws AppListItem followed by ItemDivider. The two modes are
 * identical except for the replace-group key and the AppToggleCallback mode.
 */
package com.belvetec.ang.ui.mobile;

import androidx.compose.foundation.lazy.LazyItemScopeImpl;
import androidx.compose.runtime.Composer$Companion;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.NeverEqualPolicy;
import androidx.room.util.TableInfoKt;

import com.belvetec.ang.dto.AppInfo;

import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public final class AppListItemContent implements Function4 {
    // Selects which of the two merged item contents runs
    public final byte classId;
    public final List items;
    public final Set selectedPackages;
    public final Function1 onToggleApp;

    public AppListItemContent(List items, Set selectedPackages, Function1 onToggleApp, byte classId) {
        this.classId = classId;
        this.items = items;
        this.selectedPackages = selectedPackages;
        this.onToggleApp = onToggleApp;
    }

    @Override // kotlin.jvm.functions.Function4
    public final Object invoke(Object scopeArg, Object indexArg, Object composerArg, Object changedArg) {
        NeverEqualPolicy empty = Composer$Companion.Empty;
        Set set = this.selectedPackages;
        List list = this.items;
        Function1 onToggle = this.onToggleApp;
        switch (this.classId) {
            case 0: {
                LazyItemScopeImpl scope = (LazyItemScopeImpl) scopeArg;
                int index = ((Number) indexArg).intValue();
                GapComposer composer = (GapComposer) composerArg;
                int changed = ((Number) changedArg).intValue();
                int dirty;
                // Bits 1-2 describe the scope. If the caller left them unset, the composer is
                // asked: 4 means changed and 2 means unchanged.
                if ((changed & 6) == 0) {
                    dirty = (composer.changed(scope) ? 4 : 2) | changed;
                } else {
                    dirty = changed;
                }
                // Bits 4-5 do the same for the index: 32 means changed and 16 means unchanged.
                if ((changed & 0x30) == 0) {
                    dirty |= composer.changed(index) ? 32 : 16;
                }
                // Mask 0x93 keeps bits 0, 1, 4 and 7, and 146 is 2|16|128. For example, changed
                // 128 with scope and index unchanged gives dirty 146, so the second argument is
                // false and the row may be skipped.
                if (composer.shouldExecute(dirty & 1, (dirty & 0x93) != 146)) {
                    // Throws if index is outside the list, so the count registered by
                    // AppPickerItemsBuilder must match this list.
                    AppInfo info = (AppInfo) list.get(index);
                    // Each mode has its own group key, so the two variants never reuse each
                    // other's slots.
                    composer.startReplaceGroup(1396532618);
                    boolean selected = set.contains(info.getPackageName());
                    String appName = info.getAppName();
                    String packageName = info.getPackageName();
                    // The callback is rebuilt when the toggle function or the AppInfo instance
                    // changes, and is otherwise reused.
                    boolean invalid = composer.changed(onToggle) | composer.changedInstance(info);
                    Object rememberedValue = composer.rememberedValue();
                    if (invalid || rememberedValue == empty) {
                        rememberedValue = new AppToggleCallback(onToggle, info, (byte) 0);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    TableInfoKt.AppListItem(appName, packageName, selected, (Function1) rememberedValue, null, composer, 384);
                    TableInfoKt.ItemDivider(0, composer);
                    // Closes the group opened by startReplaceGroup. The two calls must stay paired
                    // on this path.
                    composer.end(false);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            // Same as mode 0 except for group key 420979738 and AppToggleCallback mode 1.
            default: {
                LazyItemScopeImpl scope = (LazyItemScopeImpl) scopeArg;
                int index = ((Number) indexArg).intValue();
                GapComposer composer = (GapComposer) composerArg;
                int changed = ((Number) changedArg).intValue();
                int dirty;
                if ((changed & 6) == 0) {
                    dirty = (composer.changed(scope) ? 4 : 2) | changed;
                } else {
                    dirty = changed;
                }
                if ((changed & 0x30) == 0) {
                    dirty |= composer.changed(index) ? 32 : 16;
                }
                if (composer.shouldExecute(dirty & 1, (dirty & 0x93) != 146)) {
                    AppInfo info = (AppInfo) list.get(index);
                    composer.startReplaceGroup(420979738);
                    boolean selected = set.contains(info.getPackageName());
                    String appName = info.getAppName();
                    String packageName = info.getPackageName();
                    boolean invalid = composer.changed(onToggle) | composer.changedInstance(info);
                    Object rememberedValue = composer.rememberedValue();
                    if (invalid || rememberedValue == empty) {
                        rememberedValue = new AppToggleCallback(onToggle, info, (byte) 1);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    TableInfoKt.AppListItem(appName, packageName, selected, (Function1) rememberedValue, null, composer, 384);
                    TableInfoKt.ItemDivider(0, composer);
                    composer.end(false);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
