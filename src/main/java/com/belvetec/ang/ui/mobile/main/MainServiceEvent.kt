/*
 * What the proxy service reports to the main screen: its running state, start/stop results and
 * delay-test results. Bulk test events carry the request id they answer, so results of an older
 * or cancelled run can be told apart.
 */
package com.belvetec.ang.ui.mobile.main

sealed interface MainServiceEvent {
    data object StateRunning : MainServiceEvent
    data object StateNotRunning : MainServiceEvent
    data object StateStartSuccess : MainServiceEvent
    data class StateStartFailure(val message: String?) : MainServiceEvent
    data object StateStopSuccess : MainServiceEvent
    data class MeasureDelayResult(val result: String) : MainServiceEvent
    data class MeasureConfigSuccess(val requestId: String?, val result: TestResult) : MainServiceEvent
    data class MeasureConfigNotify(val requestId: String?, val progress: String) : MainServiceEvent
    data class MeasureConfigFinish(val requestId: String?) : MainServiceEvent
    data object MeasureDelayCancelled : MainServiceEvent
    data class MeasureConfigCancelled(val requestId: String?) : MainServiceEvent

    // One server's delay; a negative delay means the test failed.
    data class TestResult(val guid: String, val delayMillis: Long) : java.io.Serializable
}
