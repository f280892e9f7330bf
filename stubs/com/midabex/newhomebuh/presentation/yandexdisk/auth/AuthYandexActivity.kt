// Stand-in for the Yandex Disk sign-in screen (Yandex Disk is a cloud service that is not reached
// here): it closes at once without a result, so no account is linked.
package com.midabex.newhomebuh.presentation.yandexdisk.auth

import android.app.Activity
import android.os.Bundle

class AuthYandexActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_CANCELED)
        finish()
    }
}
