/*
 * Stand-in for com.tencent.mmkv.MMKV, whose native library loads only on Android devices. It keeps
 * the members the app calls and stores values for real: one properties file per store id under
 * the root directory set by initialize(). A store's file is read once per process (initialize()
 * starts a new one), and every write is saved to the file at once.
 */
package com.tencent.mmkv

import android.content.Context
import java.io.File
import java.util.Properties

class MMKV private constructor(private val file: File) {
    // Values are kept as text with a one-letter type prefix so decodeX can tell types apart.
    private val props = Properties().also { p ->
        if (file.exists()) file.inputStream().use { p.load(it) }
    }

    @Synchronized
    private fun put(key: String, value: String?): Boolean {
        if (value == null) props.remove(key) else props.setProperty(key, value)
        file.parentFile?.mkdirs()
        val tmp = File(file.path + ".tmp")
        tmp.outputStream().use { props.store(it, null) }
        return tmp.renameTo(file)
    }

    @Synchronized
    private fun get(key: String): String? = props.getProperty(key)

    fun encode(key: String, value: String?): Boolean = put(key, value?.let { "s$it" })
    fun encode(key: String, value: Boolean): Boolean = put(key, "b$value")
    fun encode(key: String, value: Long): Boolean = put(key, "l$value")

    fun decodeString(key: String): String? = get(key)?.substring(1)
    fun decodeString(key: String, defaultValue: String?): String? = decodeString(key) ?: defaultValue
    fun decodeBool(key: String, defaultValue: Boolean = false): Boolean =
        get(key)?.substring(1)?.toBooleanStrictOrNull() ?: defaultValue
    fun decodeLong(key: String, defaultValue: Long = 0L): Long = get(key)?.substring(1)?.toLongOrNull() ?: defaultValue

    fun containsKey(key: String): Boolean = get(key) != null
    fun removeValueForKey(key: String) {
        put(key, null)
    }

    companion object {
        const val MULTI_PROCESS_MODE = 2

        private var rootDir: File? = null
        private val instances = HashMap<String, MMKV>()

        /** Sets the root directory (filesDir/mmkv) and forgets loaded stores, as a new process would. */
        @JvmStatic
        @Synchronized
        fun initialize(context: Context): String {
            val dir = File(context.filesDir, "mmkv")
            rootDir = dir
            instances.clear()
            return dir.absolutePath
        }

        @JvmStatic
        @Synchronized
        fun mmkvWithID(mmapID: String, mode: Int): MMKV {
            val root = checkNotNull(rootDir) { "MMKV.initialize() was not called" }
            val file = File(root, "$mmapID.properties")
            return instances.getOrPut(file.path) { MMKV(file) }
        }
    }
}
