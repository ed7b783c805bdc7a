/*
 * Events MainViewModel sends (on viewModelEvent) for what only the activity can do: open the
 * scanner, the system file picker or a server editor, or close the app. The scanner's text and the
 * picked file's content come back as MainAction.ImportBatchConfig.
 */
package com.belvetec.ang.vm

import com.belvetec.ang.enums.EConfigType

sealed interface MainViewModelEvent : ViewModelEvent {
    data object OpenScanner : MainViewModelEvent
    data object OpenFilePicker : MainViewModelEvent
    // guid is null for a new server, which goes into group subscriptionId.
    data class OpenServerEditor(val configType: EConfigType, val guid: String?, val subscriptionId: String) : MainViewModelEvent
    data object Exit : MainViewModelEvent
}
