package com.midabex.melvevel;

/** The name most callers use for CurrencyContract. */
public abstract class CurrencyContract2 extends CurrencyContract {}
