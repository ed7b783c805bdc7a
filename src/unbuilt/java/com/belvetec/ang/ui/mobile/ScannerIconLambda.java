/*
 * Holds many small composable bodies in one Function2 class, and invoke picks one by classId. Most
 * ids take a GapComposer and an Integer changed mask and draw one Material icon, from a drawable
 * plus a string-resource content description, or a Text. Ids 0, 25 and 26 call other composables
 * again. Ids 22–24 instead take a number and an entity and return that entity's id or guid. A
 * caller must pair an id with the argument types its case casts, because a mismatch throws
 * ClassCastException.
 */
package com.belvetec.ang.ui.mobile;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Stack;
import androidx.compose.ui.Modifier;
import androidx.room.util.TableInfoKt;

import coil3.util.DrawableUtils;

import com.belvetec.ang.dto.entities.AssetUrlCache;
import com.belvetec.ang.dto.entities.RulesetItem;
import com.belvetec.ang.dto.entities.SubscriptionCache;
import com.belvetec.ang.ui.mobile.compose.AppNotificationKt;

import io.github.acidefluorhydrique.v2rayng.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScannerIconLambda implements Function2 {
    /**
     * Chooses the case in invoke. Every id above 28 reaches the default branch, an 18dp delete
     * icon with no content description.
     */
    public final byte classId;

    public ScannerIconLambda(int i, byte id) {
        this.classId = id;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        // All composable cases return Unit; only ids 22–24 return another object, the key they
        // read from their item.
        byte id = this.classId;
        // Only the cases with an explicit 24dp or 18dp size use this companion modifier; the other
        // icon cases pass null.
        Modifier.Companion companion = Modifier.Companion.$$INSTANCE;
        Unit unit = Unit.INSTANCE;
        switch (id) {
            case 0: {
                GapComposer composer = (GapComposer) first;
                ((Number) second).intValue();
                // Ids 0, 25 and 26 unbox the caller's mask without using its value and pass the
                // target composable a mask built from updateChangedFlags(1).
                AboutActivityKt.ScannerOverlay(Stack.updateChangedFlags(1), composer);
                return unit;
            }
            case 1: {
                GapComposer composer = (GapComposer) first;
                int intValue = ((Integer) second).intValue();
                // Every icon and text case follows this pattern. shouldExecute gets bit 0 and
                // whether bits 0–1 differ from 2; a mask of 2 gives 0 and false. A false result
                // sends control to skipToGroupEnd, which keeps the output drawn before instead of
                // loading the painter and string again.
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    // Delete icon described by acc_delete; ids 6, 10 and 21 produce the same
                    // output.
                    IconKt.Icon_ww6aTOc(TableInfoKt.painterResource(R.drawable.ic_delete_24dp, composer, 0),
                            DrawableUtils.stringResource(R.string.acc_delete, composer), null, 0L, composer, 8, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 2: {
                GapComposer composer = (GapComposer) first;
                int intValue = ((Integer) second).intValue();
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    // Ids 2, 11 and 16 share ic_add_24dp but each has its own description: add
                    // rule, add subscription and add asset.
                    IconKt.Icon_ww6aTOc(TableInfoKt.painterResource(R.drawable.ic_add_24dp, composer, 0),
                            DrawableUtils.stringResource(R.string.acc_add_rule, composer), null, 0L, composer, 8, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 3: {
                GapComposer composer = (GapComposer) first;
                int intValue = ((Integer) second).intValue();
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    // ic_more_vert_24dp with acc_more; id 13 is identical.
                    IconKt.Icon_ww6aTOc(TableInfoKt.painterResource(R.drawable.ic_more_vert_24dp, composer, 0),
                            DrawableUtils.stringResource(R.string.acc_more, composer), null, 0L, composer, 8, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 4: {
                GapComposer composer = (GapComposer) first;
                int intValue = ((Integer) second).intValue();
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    // Edit icon with no explicit size. Id 12 matches it, and id 18 adds a 24dp
                    // size modifier.
                    IconKt.Icon_ww6aTOc(TableInfoKt.painterResource(R.drawable.ic_edit_24dp, composer, 0),
                            DrawableUtils.stringResource(R.string.acc_edit, composer), null, 0L, composer, 8, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 5: {
                GapComposer composer = (GapComposer) first;
                int intValue = ((Integer) second).intValue();
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    // The image icon used for the import button in
                    // ScannerRowActionsLambda, which keeps this id's lambda in a static
                    // field.
                    IconKt.Icon_ww6aTOc(TableInfoKt.painterResource(R.drawable.ic_image_24dp, composer, 0),
                            DrawableUtils.stringResource(R.string.acc_select_image, composer), null, 0L, composer,
                            8, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 6: {
                GapComposer composer = (GapComposer) first;
                int intValue = ((Integer) second).intValue();
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    // Same delete icon and description as id 1.
                    IconKt.Icon_ww6aTOc(TableInfoKt.painterResource(R.drawable.ic_delete_24dp, composer, 0),
                            DrawableUtils.stringResource(R.string.acc_delete, composer), null, 0L, composer, 8, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 7: {
                GapComposer composer = (GapComposer) first;
                int intValue = ((Integer) second).intValue();
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    // Check icon described as save; id 20 draws the same.
                    IconKt.Icon_ww6aTOc(TableInfoKt.painterResource(R.drawable.ic_fab_check, composer, 0),
                            DrawableUtils.stringResource(R.string.acc_save, composer), null, 0L, composer, 8, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 8: {
                GapComposer composer = (GapComposer) first;
                int intValue = ((Integer) second).intValue();
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    // Share icon paired with the share-subscription description.
                    IconKt.Icon_ww6aTOc(TableInfoKt.painterResource(R.drawable.ic_share_24dp, composer, 0),
                            DrawableUtils.stringResource(R.string.acc_share_subscription, composer), null, 0L,
                            composer, 8, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 9: {
                GapComposer composer = (GapComposer) first;
                int intValue = ((Integer) second).intValue();
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    // Refresh icon whose description reuses title_sub_update, the same string that
                    // id 15 shows as text.
                    IconKt.Icon_ww6aTOc(TableInfoKt.painterResource(R.drawable.ic_refresh_24dp, composer, 0),
                            DrawableUtils.stringResource(R.string.title_sub_update, composer), null, 0L, composer,
                            8, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 10: {
                GapComposer composer = (GapComposer) first;
                int intValue = ((Integer) second).intValue();
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    // Another copy of the id 1 delete icon.
                    IconKt.Icon_ww6aTOc(TableInfoKt.painterResource(R.drawable.ic_delete_24dp, composer, 0),
                            DrawableUtils.stringResource(R.string.acc_delete, composer), null, 0L, composer, 8, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 11: {
                GapComposer composer = (GapComposer) first;
                int intValue = ((Integer) second).intValue();
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    // Add icon with the add-subscription description.
                    IconKt.Icon_ww6aTOc(TableInfoKt.painterResource(R.drawable.ic_add_24dp, composer, 0),
                            DrawableUtils.stringResource(R.string.acc_add_subscription, composer), null, 0L,
                            composer, 8, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 12: {
                GapComposer composer = (GapComposer) first;
                int intValue = ((Integer) second).intValue();
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    // Same output as id 4.
                    IconKt.Icon_ww6aTOc(TableInfoKt.painterResource(R.drawable.ic_edit_24dp, composer, 0),
                            DrawableUtils.stringResource(R.string.acc_edit, composer), null, 0L, composer, 8, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 13: {
                GapComposer composer = (GapComposer) first;
                int intValue = ((Integer) second).intValue();
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    // Same output as id 3.
                    IconKt.Icon_ww6aTOc(TableInfoKt.painterResource(R.drawable.ic_more_vert_24dp, composer, 0),
                            DrawableUtils.stringResource(R.string.acc_more, composer), null, 0L, composer, 8, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 14: {
                GapComposer composer = (GapComposer) first;
                int intValue = ((Integer) second).intValue();
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    // Ids 14 and 15 render text instead of an icon. They pass only the string
                    // resource and leave every other Text parameter at its default.
                    TextKt.Text_Nvy7gAk(DrawableUtils.stringResource(R.string.title_sub_update_more, composer),
                            null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 15: {
                GapComposer composer = (GapComposer) first;
                int intValue = ((Integer) second).intValue();
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    // Shows the same string that id 9 uses as an icon description.
                    TextKt.Text_Nvy7gAk(DrawableUtils.stringResource(R.string.title_sub_update, composer), null, 0L,
                            0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 16: {
                GapComposer composer = (GapComposer) first;
                int intValue = ((Integer) second).intValue();
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    // Add icon with the add-asset description.
                    IconKt.Icon_ww6aTOc(TableInfoKt.painterResource(R.drawable.ic_add_24dp, composer, 0),
                            DrawableUtils.stringResource(R.string.acc_add_asset, composer), null, 0L, composer, 8,
                            12);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 17: {
                GapComposer composer = (GapComposer) first;
                int intValue = ((Integer) second).intValue();
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    // Cloud-download icon described by acc_download_file.
                    IconKt.Icon_ww6aTOc(TableInfoKt.painterResource(R.drawable.ic_cloud_download_24dp, composer, 0),
                            DrawableUtils.stringResource(R.string.acc_download_file, composer), null, 0L, composer,
                            8, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 18: {
                GapComposer composer = (GapComposer) first;
                int intValue = ((Integer) second).intValue();
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    // Unlike id 4, this case passes an explicit 24dp size modifier along with a
                    // different flag pair.
                    IconKt.Icon_ww6aTOc(TableInfoKt.painterResource(R.drawable.ic_edit_24dp, composer, 0),
                            DrawableUtils.stringResource(R.string.acc_edit, composer),
                            SizeKt.size_3ABfNKs(companion, 24.0F), 0L, composer, 392, 8);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 19: {
                GapComposer composer = (GapComposer) first;
                int intValue = ((Integer) second).intValue();
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    // The delete counterpart of id 18, with the same explicit 24dp size.
                    IconKt.Icon_ww6aTOc(TableInfoKt.painterResource(R.drawable.ic_delete_24dp, composer, 0),
                            DrawableUtils.stringResource(R.string.acc_delete, composer),
                            SizeKt.size_3ABfNKs(companion, 24.0F), 0L, composer, 392, 8);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 20: {
                GapComposer composer = (GapComposer) first;
                int intValue = ((Integer) second).intValue();
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    // Same check icon and save description as id 7.
                    IconKt.Icon_ww6aTOc(TableInfoKt.painterResource(R.drawable.ic_fab_check, composer, 0),
                            DrawableUtils.stringResource(R.string.acc_save, composer), null, 0L, composer, 8, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 21: {
                GapComposer composer = (GapComposer) first;
                int intValue = ((Integer) second).intValue();
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    // Same delete icon and description as id 1.
                    IconKt.Icon_ww6aTOc(TableInfoKt.painterResource(R.drawable.ic_delete_24dp, composer, 0),
                            DrawableUtils.stringResource(R.string.acc_delete, composer), null, 0L, composer, 8, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 22: {
                ((Number) first).intValue();
                // Ids 22–24 map an (index, item) pair to a key. The index is unboxed, so a
                // non-Number first argument throws, but only the item decides the result; here it
                // is the RulesetItem's id.
                RulesetItem item = (RulesetItem) second;
                return item.getId();
            }
            case 23: {
                ((Number) first).intValue();
                // Same shape as id 22, keyed by the SubscriptionCache guid.
                SubscriptionCache cache = (SubscriptionCache) second;
                return cache.getGuid();
            }
            case 24: {
                ((Number) first).intValue();
                // Same shape again, keyed by the AssetUrlCache guid.
                AssetUrlCache cache = (AssetUrlCache) second;
                return cache.getGuid();
            }
            case 25: {
                GapComposer composer = (GapComposer) first;
                ((Number) second).intValue();
                // Calls AppNotificationBridge again with a fixed mask, as id 0 does for
                // ScannerOverlay.
                AppNotificationKt.AppNotificationBridge(Stack.updateChangedFlags(1), composer);
                return unit;
            }
            case 26: {
                GapComposer composer = (GapComposer) first;
                ((Number) second).intValue();
                // Calls ItemDivider again in the same way.
                TableInfoKt.ItemDivider(Stack.updateChangedFlags(1), composer);
                return unit;
            }
            case 27: {
                GapComposer composer = (GapComposer) first;
                int intValue = ((Integer) second).intValue();
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    // Back-arrow icon with the acc_back description.
                    IconKt.Icon_ww6aTOc(TableInfoKt.painterResource(R.drawable.ic_arrow_back_24dp, composer, 0),
                            DrawableUtils.stringResource(R.string.acc_back, composer), null, 0L, composer, 8, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 28: {
                GapComposer composer = (GapComposer) first;
                int intValue = ((Integer) second).intValue();
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    // Uses a platform drawable instead of an app resource and a literal "Clear"
                    // description instead of a string resource. Its painterResource and icon flags
                    // also differ from the other cases.
                    IconKt.Icon_ww6aTOc(TableInfoKt.painterResource(android.R.drawable.ic_menu_close_clear_cancel,
                            composer, 6), "Clear", null, 0L, composer, 56, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                GapComposer composer = (GapComposer) first;
                int intValue = ((Integer) second).intValue();
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    // Fallback for every id not listed above: a delete icon with a null content
                    // description, sized 18dp.
                    IconKt.Icon_ww6aTOc(TableInfoKt.painterResource(R.drawable.ic_delete_24dp, composer, 0), null,
                            SizeKt.size_3ABfNKs(companion, 18.0F), 0L, composer, 440, 8);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
        }
    }

    /**
     * Single-argument constructor, used for example by RowActionsLambda with id 5; it only stores
     * the id.
     */
    public ScannerIconLambda(byte id) {
        this.classId = id;
    }
}
