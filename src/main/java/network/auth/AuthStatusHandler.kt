package network.auth

import com.hierynomus.smbj.share.StatusHandler
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * Ignores the route and response passed to authenticate() and answers no challenge (null);
 * isSuccess alone decides which statuses are accepted.
 */
class AuthStatusHandler : StatusHandler, Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {
        return null
    }

    // Success, STATUS_NO_MORE_FILES and STATUS_NO_SUCH_FILE are accepted.
    override fun isSuccess(sessionStatus: Long): Boolean =
        sessionStatus == 0L || sessionStatus == 0x80000006L || sessionStatus == 0xC000000FL
}
