/*
 * The app's storage: server profiles (JSON per guid, plus one ordered guid list), the selected
 * server, test delays, subscriptions (JSON per guid, plus their order) and settings, each kind in
 * its own MMKV store. rememberMmkvBool/rememberMmkvString give composables a state that writes
 * each change straight to the settings store.
 */
package com.belvetec.ang.handler

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.belvetec.ang.dto.entities.ProfileItem
import com.belvetec.ang.dto.entities.SubscriptionCache
import com.belvetec.ang.dto.entities.SubscriptionItem
import com.belvetec.ang.util.JsonUtil
import com.belvetec.ang.util.Utils
import com.tencent.mmkv.MMKV

object MmkvManager {
    const val PREF_LANGUAGE = "pref_language"

    private const val KEY_SELECTED_SERVER = "SELECTED_SERVER"
    private const val KEY_ANG_CONFIGS = "ANG_CONFIGS"
    private const val KEY_SUB_IDS = "SUB_IDS"

    // Looked up on each use: MMKV.initialize (a new process) replaces the stores.
    private val mainStorage get() = MMKV.mmkvWithID("MAIN", MMKV.MULTI_PROCESS_MODE)
    private val profileStorage get() = MMKV.mmkvWithID("PROFILE_FULL_CONFIG", MMKV.MULTI_PROCESS_MODE)
    private val serverAffStorage get() = MMKV.mmkvWithID("SERVER_AFF", MMKV.MULTI_PROCESS_MODE)
    private val subStorage get() = MMKV.mmkvWithID("SUB", MMKV.MULTI_PROCESS_MODE)
    private val settingStorage get() = MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE)

    // region servers

    fun getSelectServer(): String? = mainStorage.decodeString(KEY_SELECTED_SERVER)

    fun setSelectServer(guid: String) {
        mainStorage.encode(KEY_SELECTED_SERVER, guid)
    }

    /** All server guids in list order. */
    fun decodeServerList(): MutableList<String> =
        mainStorage.decodeString(KEY_ANG_CONFIGS)?.let { JsonUtil.fromJsonSafe(it, Array<String>::class.java)?.toMutableList() }
            ?: mutableListOf()

    @JvmStatic
    fun decodeAllServerList(): MutableList<String> = decodeServerList()

    fun encodeServerList(serverList: List<String>) {
        mainStorage.encode(KEY_ANG_CONFIGS, JsonUtil.toJson(serverList))
    }

    /** Guids of the servers in one group (subscription id; "" is the group of local servers). */
    fun decodeServerList(subscriptionId: String): List<String> =
        decodeServerList().filter { decodeServerConfig(it)?.subscriptionId == subscriptionId }

    @JvmStatic
    fun decodeServerConfig(guid: String): ProfileItem? {
        if (guid.isBlank()) return null
        val json = profileStorage.decodeString(guid) ?: return null
        return JsonUtil.fromJsonSafe(json, ProfileItem::class.java)
    }

    /** Saves the profile, appending a new guid to the list when guid is blank; returns its guid. */
    fun encodeServerConfig(guid: String, config: ProfileItem): String {
        val key = guid.ifBlank { Utils.getUuid() }
        profileStorage.encode(key, JsonUtil.toJson(config))
        val serverList = decodeServerList()
        if (!serverList.contains(key)) {
            serverList.add(key)
            encodeServerList(serverList)
            if (getSelectServer().isNullOrBlank()) setSelectServer(key)
        }
        return key
    }

    fun removeServer(guid: String) {
        if (guid.isBlank()) return
        if (getSelectServer() == guid) mainStorage.removeValueForKey(KEY_SELECTED_SERVER)
        encodeServerList(decodeServerList().apply { remove(guid) })
        profileStorage.removeValueForKey(guid)
        serverAffStorage.removeValueForKey(guid)
    }

    /** Removes every server of a group; returns how many were removed. */
    fun removeServerViaSubid(subscriptionId: String): Int {
        val guids = decodeServerList(subscriptionId)
        guids.forEach { removeServer(it) }
        return guids.size
    }

    fun encodeServerTestDelayMillis(guid: String, testResult: Long) {
        if (guid.isNotBlank()) serverAffStorage.encode(guid, testResult)
    }

    /** The last measured delay, or null when the server was not tested. */
    fun decodeServerTestDelayMillis(guid: String): Long? =
        if (serverAffStorage.containsKey(guid)) serverAffStorage.decodeLong(guid) else null

    fun clearAllTestDelayResults(guids: List<String>) {
        guids.forEach { serverAffStorage.removeValueForKey(it) }
    }

    // endregion

    // region subscriptions

    fun decodeSubsList(): MutableList<String> =
        mainStorage.decodeString(KEY_SUB_IDS)?.let { JsonUtil.fromJsonSafe(it, Array<String>::class.java)?.toMutableList() }
            ?: mutableListOf()

    /** Stores the display order of the subscriptions. */
    fun encodeSubsList(subsList: List<String>) {
        mainStorage.encode(KEY_SUB_IDS, JsonUtil.toJson(subsList))
    }

    /** All subscriptions in their stored order. */
    fun decodeSubscriptions(): List<SubscriptionCache> =
        decodeSubsList().mapNotNull { guid -> decodeSubscription(guid)?.let { SubscriptionCache(guid, it) } }

    fun decodeSubscription(subscriptionId: String): SubscriptionItem? {
        if (subscriptionId.isBlank()) return null
        val json = subStorage.decodeString(subscriptionId) ?: return null
        return JsonUtil.fromJsonSafe(json, SubscriptionItem::class.java)
    }

    /** Saves the subscription, adding a new guid at the end when guid is blank; returns its guid. */
    fun encodeSubscription(guid: String, subItem: SubscriptionItem): String {
        val key = guid.ifBlank { Utils.getUuid() }
        subStorage.encode(key, JsonUtil.toJson(subItem))
        val subsList = decodeSubsList()
        if (!subsList.contains(key)) {
            subsList.add(key)
            encodeSubsList(subsList)
        }
        return key
    }

    fun removeSubscription(subscriptionId: String) {
        subStorage.removeValueForKey(subscriptionId)
        encodeSubsList(decodeSubsList().apply { remove(subscriptionId) })
    }

    // endregion

    // region settings

    fun getSettingsStorage(): MMKV = settingStorage

    fun decodeSettingsString(key: String = PREF_LANGUAGE, defaultValue: String? = null): String? =
        settingStorage.decodeString(key, defaultValue)

    fun decodeSettingsBool(key: String, defaultValue: Boolean = false): Boolean = settingStorage.decodeBool(key, defaultValue)

    fun encodeSettings(key: String, value: String?): Boolean = settingStorage.encode(key, value)

    fun encodeSettings(key: String, value: Boolean): Boolean = settingStorage.encode(key, value)

    @Composable
    fun rememberMmkvBool(key: String, defaultValue: Boolean): MutableState<Boolean> =
        remember(key) {
            // An open main screen follows switches such as double column display.
            MmkvState(decodeSettingsBool(key, defaultValue)) { encodeSettings(key, it); SettingsChangeManager.notifySettingChanged(key) }
        }

    @Composable
    fun rememberMmkvString(key: String, defaultValue: String): MutableState<String> =
        remember(key) { MmkvState(decodeSettingsString(key) ?: defaultValue) { encodeSettings(key, it) } }

    private class MmkvState<T>(initial: T, private val save: (T) -> Unit) : MutableState<T> {
        private val state = mutableStateOf(initial)
        override var value: T
            get() = state.value
            set(value) {
                state.value = value
                save(value)
            }

        override fun component1(): T = value
        override fun component2(): (T) -> Unit = { value = it }
    }

    // endregion
}
