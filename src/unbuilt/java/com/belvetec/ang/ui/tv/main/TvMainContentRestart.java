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
import androidx.compose.material3.MotionScheme$StandardMotionSchemeImpl;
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
    public final /* synthetic */ byte $r8$classId;
    public final /* synthetic */ Object f$0;
    public final /* synthetic */ Object f$1;
    public final /* synthetic */ Object f$2;
    public final /* synthetic */ Object f$3;
    /**
     * Usually holds the changed bits of the original call; for id 6 it holds the tab index
     * instead.
     */
    public final /* synthetic */ int f$4;

    /**
     * Fixed to id 2; stores the theme's color scheme, shapes, typography and content lambda, in
     * the order the id-2 branch reads them back.
     */
    public TvMainContentRestart(ColorScheme colorScheme, Shapes shapes, Typography typography, ComposableLambdaImpl content, int changed) {
        this.$r8$classId = 2;
        MotionScheme$StandardMotionSchemeImpl motionScheme = MotionScheme$StandardMotionSchemeImpl.INSTANCE;
        this.f$0 = colorScheme;
        this.f$1 = shapes;
        this.f$2 = typography;
        this.f$3 = content;
        this.f$4 = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Unit unit = Unit.INSTANCE;
        byte classId = this.$r8$classId;
        int changed = this.f$4;
        Object fourth = this.f$3;
        Object third = this.f$2;
        Object second = this.f$1;
        Object first = this.f$0;
        // In every branch changedArg is only unboxed; what gets forwarded is derived from the
        // stored f$4.
        switch (classId) {
            case 0: {
                TvMainActivity tvMainActivity = (TvMainActivity) first;
                MainViewModel mainViewModel = (MainViewModel) second;
                Function1 onSubscriptionUpdate = (Function1) third;
                Function1 onCheckUpdateApp = (Function1) fourth;
                GapComposer composer = (GapComposer) composerArg;
                ((Integer) changedArg).intValue();
                int classInit = TvMainActivity.$r8$clinit;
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
                MotionScheme$StandardMotionSchemeImpl motionScheme = MotionScheme$StandardMotionSchemeImpl.INSTANCE;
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
                // The changed flags here come from a fixed value, and f$4 is passed to GroupTabBar
                // as the index.
                int updateChangedFlags = Stack.updateChangedFlags(513);
                Handshake$Companion.GroupTabBar(list, this.f$4, mainViewModel, callback, modifier, composer, updateChangedFlags);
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
     * Fixed to id 4; effects go into f$2 and the lifecycle owner into f$3, the reverse of their
     * parameter order.
     */
    public TvMainContentRestart(Boolean key, BaseMenuWrapper baseMenuWrapper, LifecycleOwner lifecycleOwner, Function1 effects, int changed) {
        this.$r8$classId = 4;
        this.f$0 = key;
        this.f$1 = baseMenuWrapper;
        this.f$3 = lifecycleOwner;
        this.f$2 = effects;
        this.f$4 = changed;
    }

    /**
     * Fixed to id 6; the index goes into f$4, and the changed parameter is not stored.
     */
    public TvMainContentRestart(List list, int index, MainViewModel mainViewModel, Function1 callback, Modifier modifier, int changed) {
        this.$r8$classId = 6;
        this.f$0 = list;
        this.f$4 = index;
        this.f$1 = mainViewModel;
        this.f$2 = callback;
        this.f$3 = modifier;
    }

    /**
     * The general form, used for the other ids. Arguments must follow the order the chosen branch
     * casts them in, or invoke throws ClassCastException.
     */
    public TvMainContentRestart(Object first, Object second, Object third, Function function, int changed, byte classId) {
        this.$r8$classId = classId;
        this.f$0 = first;
        this.f$1 = second;
        this.f$2 = third;
        this.f$3 = function;
        this.f$4 = changed;
    }
}
