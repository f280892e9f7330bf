/*
 * An immutable record of one user: name, id, password fields, reminder question and answer, and
 * three boolean flags.
 */
package com.midabex.newhomebuh.domain.models.user

data class UserModel(
    val name: String,
    val id: Long,
    val passExists: Boolean,
    val remindAnswer: String,
    val remindQuestion: String,
    val password: String?,
    val truePass: Boolean,
    val isLastUser: Boolean,
)
