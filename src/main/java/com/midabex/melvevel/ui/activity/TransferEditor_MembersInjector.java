/*
 * Static helper that Dagger generates to set TransferEditor's repository field; the private
 * constructor means it is never instantiated.
 */
package com.midabex.melvevel.ui.activity;

import app.backup.MelveVelRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

/** Fills TransferEditor's injected field, which is package-private, for the app component. */
@DaggerGenerated
public final class TransferEditor_MembersInjector {
  private TransferEditor_MembersInjector() {
  }

  @InjectedFieldSignature("com.midabex.melvevel.ui.activity.TransferEditor.databaseRepository")
  public static void injectDatabaseRepository(TransferEditor instance,
      MelveVelRepository databaseRepository) {
    // A plain field write: there is no null check, and a second call replaces the earlier
    // repository.
    instance.databaseRepository = databaseRepository;
  }
}
