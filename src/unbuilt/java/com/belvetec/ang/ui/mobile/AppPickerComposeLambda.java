/*
 * Provides a Compose content lambda with two modes picked by classId. Mode 0 draws a picker's top
 * bar with search, and mode 1 passes every captured callback on to
 * AboutActivityKt.SubSettingScreen. The two constructors fill the same fields with different
 * types, and invoke casts them to match the mode. In mode 0, two callbacks are remembered across
 * recompositions, keyed on onQueryChange and searchState, before TableInfoKt.AppTopBar is called
 * with an actions lambda built from searchState, menuState, onAction and extraAction.
 */
package com.belvetec.ang.ui.mobile;

import androidx.compose.runtime.Composer$Companion;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.NeverEqualPolicy;
import androidx.compose.runtime.Stack;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.Expect_jvmKt;
import androidx.room.util.TableInfoKt;

import coil3.util.DrawableUtils;

import com.belvetec.ang.core.CoreConfigManagerFunctions;
import com.belvetec.ang.vm.SubscriptionsViewModel;

import io.github.acidefluorhydrique.v2rayng.R;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AppPickerComposeLambda implements Function2 {
    // 0: app picker top bar, 1: subscription settings screen
    public final byte classId;
    /**
     * Holds a String title in mode 0 and a SubscriptionsViewModel in mode 1. Pairing a mode with
     * the wrong constructor makes invoke throw ClassCastException.
     */
    public final Object titleOrViewModel;
    public final boolean isLoading;
    public final Function0 onBack;
    public final Function0 onAction;
    public final Function1 onQueryChange;
    /**
     * Holds the current query String in mode 0 and a Function1 in mode 1.
     */
    public final Object queryOrCallback;
    public final Function extraCallback;
    /**
     * Holds MutableState values in mode 0 and Function1 values in mode 1, for both this field and
     * the next.
     */
    public final Object searchStateOrCallback;
    public final Object menuStateOrCallback;

    /**
     * The changed argument is never stored. Mode 1 builds its own flags in invoke instead.
     */
    public AppPickerComposeLambda(SubscriptionsViewModel subscriptionsViewModel, boolean isLoading, Function0 onBack, Function0 onAction, Function1 onQueryChange, Function1 queryCallback, Function1 extraCallback, Function1 searchCallback, Function1 menuCallback, int changed) {
        this.classId = (byte) 1;
        this.titleOrViewModel = subscriptionsViewModel;
        this.isLoading = isLoading;
        this.onBack = onBack;
        this.onAction = onAction;
        this.onQueryChange = onQueryChange;
        this.queryOrCallback = queryCallback;
        this.extraCallback = extraCallback;
        this.searchStateOrCallback = searchCallback;
        this.menuStateOrCallback = menuCallback;
    }

    /**
     * Mode 0 constructor. The argument order differs from the field order, so onAction and
     * extraAction arrive last.
     */
    public AppPickerComposeLambda(String title, Function0 onBack, boolean isLoading, String query, Function1 onQueryChange, MutableState searchState, MutableState menuState, Function0 onAction, Function0 extraAction) {
        this.classId = (byte) 0;
        this.titleOrViewModel = title;
        this.onBack = onBack;
        this.isLoading = isLoading;
        this.queryOrCallback = query;
        this.onQueryChange = onQueryChange;
        this.searchStateOrCallback = searchState;
        this.menuStateOrCallback = menuState;
        this.onAction = onAction;
        this.extraCallback = extraAction;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.classId) {
            case 0: {
                String title = (String) this.titleOrViewModel;
                String query = (String) this.queryOrCallback;
                MutableState searchState = (MutableState) this.searchStateOrCallback;
                MutableState menuState = (MutableState) this.menuStateOrCallback;
                Function0 extraAction = (Function0) this.extraCallback;
                GapComposer composer = (GapComposer) composerArg;
                int changedFlags = (Integer) changedArg;
                // The second argument is false only when the two low bits equal 2. For example,
                // changedFlags 2 gives false, so the composer may skip, while 0, 1 or 3 force the
                // body to run.
                if (composer.shouldExecute(changedFlags & 1, (changedFlags & 3) != 2)) {
                    boolean booleanValue = (Boolean) searchState.getValue();
                    Function1 onQueryChange = this.onQueryChange;
                    boolean changed = composer.changed(onQueryChange);
                    Object rememberedValue = composer.rememberedValue();
                    NeverEqualPolicy empty = Composer$Companion.Empty;
                    // Empty marks a slot that has never been filled. The query callback is rebuilt
                    // only on first use or when onQueryChange changes, so AppTopBar otherwise gets
                    // the same instance.
                    if (changed || rememberedValue == empty) {
                        rememberedValue = new CoreConfigManagerFunctions(onQueryChange, (byte) 9);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    Function1 queryCallback = (Function1) rememberedValue;
                    // The non-short-circuit | makes both changed calls run on every pass, so the
                    // same number of slots is read each recomposition.
                    boolean closeChanged = composer.changed(onQueryChange) | composer.changed(searchState);
                    Object rememberedClose = composer.rememberedValue();
                    if (closeChanged || rememberedClose == empty) {
                        // SearchMenuCallback mode 0 first sends an empty query and then sets
                        // searchState to false.
                        rememberedClose = new SearchMenuCallback(onQueryChange, searchState, (byte) 0);
                        composer.updateRememberedValue(rememberedClose);
                    }
                    Function0 onCloseSearch = (Function0) rememberedClose;
                    String searchHint = DrawableUtils.stringResource(R.string.menu_item_search, composer);
                    // The key 744175983 identifies this lambda's group and must stay stable
                    // between recompositions.
                    ComposableLambdaImpl actions = Expect_jvmKt.rememberComposableLambda(744175983,
                            new AboutActivityFunctions(searchState, menuState, this.onAction, extraAction), composer);
                    TableInfoKt.AppTopBar(title, this.onBack, this.isLoading, booleanValue, query, queryCallback, onCloseSearch, searchHint, null, actions, composer, 805306368, 256);
                } else {
                    // Skipping keeps the bar drawn on the previous pass.
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                SubscriptionsViewModel viewModel = (SubscriptionsViewModel) this.titleOrViewModel;
                Function1 queryCallback = (Function1) this.queryOrCallback;
                Function1 extraCallback = (Function1) this.extraCallback;
                Function1 searchCallback = (Function1) this.searchStateOrCallback;
                Function1 menuCallback = (Function1) this.menuStateOrCallback;
                GapComposer composer = (GapComposer) composerArg;
                // The flags are derived from the constant 9 on every call. The composer flags
                // passed in changedArg are not read in this mode.
                int updateChangedFlags = Stack.updateChangedFlags(9);
                AboutActivityKt.SubSettingScreen(viewModel, this.isLoading, this.onBack, this.onAction, this.onQueryChange, queryCallback, extraCallback, searchCallback, menuCallback, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
