/*
 * Plain exception with an optional message, adding no fields or behaviour.
 */
package com.midabex.newhomebuh.domain.models.qr.exception

class KeepsoftLogException : Exception {
    constructor() : super()
    constructor(message: String) : super(message)
}
