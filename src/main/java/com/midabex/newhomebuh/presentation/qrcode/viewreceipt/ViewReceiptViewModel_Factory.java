/*
 * Provides ViewReceiptViewModel objects to Dagger. The view model's constructor takes no
 * arguments, so the factory needs no providers and a single shared factory instance serves all
 * callers.
 */
package com.midabex.newhomebuh.presentation.qrcode.viewreceipt;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ViewReceiptViewModel_Factory implements Factory<ViewReceiptViewModel> {
  @Override
  public ViewReceiptViewModel get() {
    return newInstance();
  }

  public static ViewReceiptViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ViewReceiptViewModel newInstance() {
    return new ViewReceiptViewModel();
  }

  /**
   * The JVM initializes INSTANCE once, when create() first touches this class.
   */
  public static final class InstanceHolder {
    private static final ViewReceiptViewModel_Factory INSTANCE = new ViewReceiptViewModel_Factory();

    private InstanceHolder() {}
  }
}
