/*
 * Empty companion with no members, reached through TvToolbarAction.Companion.
 */
package com.belvetec.ang.ui.tv.main;

public final class TvToolbarAction$Companion {
}
