package network.auth

import com.hierynomus.smbj.share.StatusHandler
import okhttp3.Authenticator
import v7.L_2
import v7.P_2

/**
 * Ignores the packet and response passed to a(); isSuccess alone decides which statuses are
 * accepted.
 */
class AuthStatusHandler : StatusHandler, Authenticator {

    override fun a(packet: P_2?, response: L_2) {
    }

    // Success, STATUS_NO_MORE_FILES and STATUS_NO_SUCH_FILE are accepted.
    override fun isSuccess(sessionStatus: Long): Boolean =
        sessionStatus == 0L || sessionStatus == 0x80000006L || sessionStatus == 0xC000000FL
}
