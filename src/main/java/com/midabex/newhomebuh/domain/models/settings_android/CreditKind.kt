package com.midabex.newhomebuh.domain.models.settings_android

/** Which pair of labels the credit repository lists for ids 0 and 1. */
enum class CreditKind { Credit, Debt, CreditAndDebt }
