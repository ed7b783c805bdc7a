/*
 * Holds up to four arguments and an int, and on invoke calls again one of eight composables,
 * chosen by a class id. Id 0 is TvMainActivity.MainContent, 1 is BasicAlertDialog, 2 is the
 * Material theme, 3 is a text context menu content lambda, 4 is LifecycleStartEffect, 5 is
 * DrawerSheet, 6 is GroupTabBar, and any other id is ServerEditorScaffold. Three constructors fix
 * ids 4, 6 and 2, and a general constructor takes the id from its caller. Each branch casts the
 * four slots to the types its target needs, so callers must fill the slots in the order that
 * branch expects.
 */
package com.belvetec.ang.ui.tv.main;

import androidx.appcompat.view.menu.BaseMenuWrapper;
import androidx.camera.core.Logger;
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProvider$SessionImpl;
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider;
import androidx.compose.material3.AlertDialogKt;
import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.MaterialThemeKt;
import androidx.compose.material3.Shapes;
import androidx.compose.material3.Typography;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Stack;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.window.DialogProperties;
import androidx.lifecycle.LifecycleOwner;
import androidx.tv.material3.DrawerState;

import coil3.util.UtilsKt;

import com.belvetec.ang.ui.mobile.server.BaseServerActivity;
import com.belvetec.ang.vm.MainViewModel;

import java.util.List;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import okhttp3.Handshake$Companion;

public final class TvMainContentRestart implements Function2 {
    /**
     * Selects the branch of invoke; every constructor sets it, and it never changes afterwards.
     */
    public final byte classId;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    /**
     * Usually holds the changed bits of the original call; for id 6 it holds the tab index
     * instead.
     */
    public final int changed;

    /**
     * Fixed to id 2; stores the theme's color scheme, shapes, typography and content lambda, in
     * the order the id-2 branch reads them back.
     */
    public TvMainContentRestart(ColorScheme colorScheme, Shapes shapes, Typography typography, ComposableLambdaImpl content, int changed) {
        this.classId = 2;
        this.first = colorScheme;
        this.second = shapes;
        this.third = typography;
        this.fourth = content;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Unit unit = Unit.INSTANCE;
        // In every branch changedArg is only unboxed; what gets forwarded is derived from the
        // stored changed.
        switch (classId) {
            case 0: {
                TvMainActivity tvMainActivity = (TvMainActivity) first;
                MainViewModel mainViewModel = (MainViewModel) second;
                Function1 onSubscriptionUpdate = (Function1) third;
                Function1 onCheckUpdateApp = (Function1) fourth;
                GapComposer composer = (GapComposer) composerArg;
                ((Integer) changedArg).intValue();
                // Setting bit 0 makes MainContent run on restart instead of being skipped.
                tvMainActivity.MainContent(mainViewModel, onSubscriptionUpdate, onCheckUpdateApp, composer, Stack.updateChangedFlags(changed | 1));
                return unit;
            }
            case 1: {
                Function0 onDismissRequest = (Function0) first;
                Modifier modifier = (Modifier) second;
                DialogProperties dialogProperties = (DialogProperties) third;
                ComposableLambdaImpl composableLambdaImpl = (ComposableLambdaImpl) fourth;
                GapComposer composer = (GapComposer) composerArg;
                ((Integer) changedArg).intValue();
                // Reruns the dialog with its dismiss callback, modifier, properties and content.
                AlertDialogKt.BasicAlertDialog(onDismissRequest, modifier, dialogProperties, composableLambdaImpl, composer, Stack.updateChangedFlags(changed | 1));
                return unit;
            }
            case 2: {
                ColorScheme colorScheme = (ColorScheme) first;
                Shapes shapes = (Shapes) second;
                Typography typography = (Typography) third;
                ComposableLambdaImpl composableLambdaImpl = (ComposableLambdaImpl) fourth;
                GapComposer composer = (GapComposer) composerArg;
                ((Integer) changedArg).intValue();
                MaterialThemeKt.MaterialTheme$1(colorScheme, shapes, typography, composableLambdaImpl, composer, Stack.updateChangedFlags(changed | 1));
                return unit;
            }
            case 3: {
                ComposableLambdaImpl composableLambdaImpl = (ComposableLambdaImpl) first;
                BasicTextContextMenuProvider$SessionImpl session = (BasicTextContextMenuProvider$SessionImpl) second;
                TextContextMenuDataProvider textContextMenuDataProvider = (TextContextMenuDataProvider) third;
                Function0 callback = (Function0) fourth;
                GapComposer composer = (GapComposer) composerArg;
                ((Integer) changedArg).intValue();
                // This branch invokes the context menu content lambda directly with the session,
                // data provider and callback, and applies bit 0 after updateChangedFlags instead
                // of before it.
                composableLambdaImpl.invoke(session, textContextMenuDataProvider, callback, composer, Stack.updateChangedFlags(changed) | 1);
                return unit;
            }
            case 4: {
                Boolean key = (Boolean) first;
                BaseMenuWrapper baseMenuWrapper = (BaseMenuWrapper) second;
                // The lifecycle owner is read from the fourth slot and the effects from the third,
                // which matches where the id-4 constructor stores them.
                LifecycleOwner lifecycleOwner = (LifecycleOwner) fourth;
                Function1 effects = (Function1) third;
                GapComposer composer = (GapComposer) composerArg;
                ((Integer) changedArg).intValue();
                UtilsKt.LifecycleStartEffect(key, baseMenuWrapper, lifecycleOwner, effects, composer, Stack.updateChangedFlags(changed | 1));
                return unit;
            }
            case 5: {
                Modifier modifier = (Modifier) first;
                DrawerState drawerState = (DrawerState) second;
                Function2 function2 = (Function2) third;
                ComposableLambdaImpl composableLambdaImpl = (ComposableLambdaImpl) fourth;
                GapComposer composer = (GapComposer) composerArg;
                ((Integer) changedArg).intValue();
                // Reruns DrawerSheet with its modifier, drawer state, a two-argument lambda and
                // the content.
                Logger.DrawerSheet(modifier, drawerState, function2, composableLambdaImpl, composer, Stack.updateChangedFlags(changed | 1));
                return unit;
            }
            case 6: {
                List list = (List) first;
                MainViewModel mainViewModel = (MainViewModel) second;
                Function1 callback = (Function1) third;
                Modifier modifier = (Modifier) fourth;
                GapComposer composer = (GapComposer) composerArg;
                ((Integer) changedArg).intValue();
                // The changed flags here come from a fixed value, and changed is passed to GroupTabBar
                // as the index.
                int updateChangedFlags = Stack.updateChangedFlags(513);
                Handshake$Companion.GroupTabBar(list, this.changed, mainViewModel, callback, modifier, composer, updateChangedFlags);
                return unit;
            }
            default: {
                BaseServerActivity baseServerActivity = (BaseServerActivity) first;
                String str = (String) second;
                Function0 callback = (Function0) third;
                ComposableLambdaImpl composableLambdaImpl = (ComposableLambdaImpl) fourth;
                GapComposer composer = (GapComposer) composerArg;
                ((Integer) changedArg).intValue();
                // Any id outside 0–6 lands here and calls the activity's ServerEditorScaffold with
                // a string, a callback and the content.
                baseServerActivity.ServerEditorScaffold(str, callback, composableLambdaImpl, composer, Stack.updateChangedFlags(changed | 1));
                return unit;
            }
        }
    }

    /**
     * Fixed to id 4; effects go into third and the lifecycle owner into fourth, the reverse of their
     * parameter order.
     */
    public TvMainContentRestart(Boolean key, BaseMenuWrapper baseMenuWrapper, LifecycleOwner lifecycleOwner, Function1 effects, int changed) {
        this.classId = 4;
        this.first = key;
        this.second = baseMenuWrapper;
        this.fourth = lifecycleOwner;
        this.third = effects;
        this.changed = changed;
    }

    /**
     * Fixed to id 6; the index goes into changed, and the changed parameter is not stored.
     */
    public TvMainContentRestart(List list, int index, MainViewModel mainViewModel, Function1 callback, Modifier modifier, int changed) {
        this.classId = 6;
        this.first = list;
        this.changed = index;
        this.second = mainViewModel;
        this.third = callback;
        this.fourth = modifier;
    }

    /**
     * The general form, used for the other ids. Arguments must follow the order the chosen branch
     * casts them in, or invoke throws ClassCastException.
     */
    public TvMainContentRestart(Object first, Object second, Object third, Function function, int changed, byte classId) {
        this.classId = classId;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = function;
        this.changed = changed;
    }
}
