/*
 * Supplies two string constants, a primary and a secondary, through getters.
 */
package com.midabex.newhomebuh.domain.repositories

interface ConstantsRepository {
    fun getPrimaryConstant(): String
    fun getSecondaryConstant(): String
}
