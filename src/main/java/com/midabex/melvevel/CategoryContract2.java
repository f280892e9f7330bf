package com.midabex.melvevel;

/** The name most callers use for CategoryContract. */
public abstract class CategoryContract2 extends CategoryContract {}
