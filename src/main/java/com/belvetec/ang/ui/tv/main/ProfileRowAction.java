/*
 * Enumerates the buttons shown on a TV profile row. Each constant carries a drawable resource and
 * two string resources, one for its label and one for its description.
 */
package com.belvetec.ang.ui.tv.main;

import io.github.acidefluorhydrique.v2rayng.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ProfileRowAction {
    More(R.drawable.ic_more_vert_24dp, R.string.action_more, R.string.acc_more),
    Share(R.drawable.ic_share_24dp, R.string.title_configuration_share, R.string.title_configuration_share),
    Edit(R.drawable.ic_edit_24dp, R.string.menu_item_edit_config, R.string.acc_edit),
    Delete(R.drawable.ic_delete_24dp, R.string.menu_item_del_config, R.string.acc_delete);
    
    private static final /* synthetic */ EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * Share passes the same string resource for both label and description, so the two read the
     * same.
     */
    private final int description;
    private final int icon;
    private final int label;

    /**
     * Arguments arrive in icon, label, description order, while the fields are declared the other
     * way round, so new constants must follow this parameter order.
     */
    ProfileRowAction(int iconRes, int labelRes, int descriptionRes) {
        this.icon = iconRes;
        this.label = labelRes;
        this.description = descriptionRes;
    }

    public final int getDescription() {
        return this.description;
    }

    public final int getIcon() {
        return this.icon;
    }

    public final int getLabel() {
        return this.label;
    }
}
