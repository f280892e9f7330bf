package app.sms2

import app.backup.MelveVelRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Управляет режимом отображения списка SMS и запускает загрузку SMS.
 *
 * @property databaseRepository     считает непросмотренные SMS в журнале
 * @property smsImporter загружает и парсит SMS
 */
class SmsViewModel(
    val databaseRepository: MelveVelRepository,
    val smsImporter: SmsImporter
) {
    val scope = CoroutineScope(Dispatchers.IO)

    val mutableState = MutableStateFlow(DisplayMode.STATE_CHECK)

    /** Текущий режим отображения списка SMS. */
    val state: MutableStateFlow<DisplayMode> get() = mutableState

    /** Запускает загрузку SMS, если состояние ещё не проверено. */
    fun startLoading() {
        // setState moves away from STATE_CHECK at once, so repeated calls do nothing. No code in
        // this class ever sets STATE_CHECK again.
        if (claimLoading()) {

            scope.launch {
                var newState = try {
                    GlobalScope.async(block = FetchLastSmsDate(smsImporter, null) as suspend CoroutineScope.() -> DisplayMode).await()
                } catch (e: Exception) {
                    GlobalScope.async(block = ThrowExceptionOnResume(e, null) as suspend CoroutineScope.() -> DisplayMode).await()
                }
                // SHOW_NOTHING becomes SHOW_ONLY_RECOGNIZED when the journal still holds unread
                // SMS.
                if (newState == DisplayMode.SHOW_NOTHING && databaseRepository.countUnreadSms() > 0) {
                    newState = DisplayMode.SHOW_ONLY_RECOGNIZED
                }
                // Observers see STATE_LOADED for 500 ms before the final mode.
                setState(DisplayMode.STATE_LOADED)
                delay(500)
                setState(newState)
            }
        }
    }

    /** Запускает повторную загрузку SMS, если состояние ещё не проверено. */
    fun startRefreshing() {
        // This checks the same shared guard as startLoading, so only one of the two loads ever
        // runs.
        if (claimLoading()) {

            scope.launch {
                var newState = try {
                    GlobalScope.async(block = LoadOldRecords(smsImporter, null) as suspend CoroutineScope.() -> DisplayMode).await()
                } catch (e: Exception) {
                    GlobalScope.async(block = ThrowExceptionOnResumeSecond(e, null) as suspend CoroutineScope.() -> DisplayMode).await()
                }
                if (newState == DisplayMode.SHOW_NOTHING && databaseRepository.countUnreadSms() > 0) {
                    newState = DisplayMode.SHOW_ONLY_RECOGNIZED
                }
                setState(DisplayMode.STATE_LOADED)
                delay(500)
                setState(newState)
            }
        }
    }

    /**
     * Из режима [DisplayMode.SHOW_ALL] переключает на [DisplayMode.SHOW_ONLY_ADDED],
     * из любого другого — на [DisplayMode.SHOW_NOTHING].
     */
    @Synchronized
    fun toggleFilter() {
        setState(if (currentState == DisplayMode.SHOW_ALL) DisplayMode.SHOW_ONLY_ADDED else DisplayMode.SHOW_NOTHING)
    }

    /** Устанавливает новое состояние отображения, если оно отличается от текущего. */
    @Synchronized
    fun setState(mode: DisplayMode) {
        // currentState changes at once so the guards see it immediately. The flow value is set
        // at the same time.
        if (currentState != mode) {
            currentState = mode
            mutableState.value = mode
        }
    }

    @Synchronized
    private fun claimLoading(): Boolean {
        if (currentState != DisplayMode.STATE_CHECK) return false
        setState(DisplayMode.STATE_LOADING)
        return true
    }

    companion object {
        /** Текущий режим, общий для всех экземпляров. */
        @Volatile
        var currentState = DisplayMode.STATE_CHECK
    }
}
