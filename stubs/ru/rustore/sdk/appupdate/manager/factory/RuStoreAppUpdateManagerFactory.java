// Stand-in for the RuStore SDK (ru.rustore.sdk, not served by any registry here): makes an update manager that
// finds no RuStore app, so every request fails with RuStoreNotInstalledException and no update is offered.
package ru.rustore.sdk.appupdate.manager.factory;

import android.content.Context;

import ru.rustore.sdk.appupdate.listener.InstallStateUpdateListener;
import ru.rustore.sdk.appupdate.manager.RuStoreAppUpdateManager;
import ru.rustore.sdk.appupdate.model.AppUpdateInfo;
import ru.rustore.sdk.appupdate.model.AppUpdateOptions;
import ru.rustore.sdk.core.exception.RuStoreNotInstalledException;
import ru.rustore.sdk.core.tasks.Task;

public final class RuStoreAppUpdateManagerFactory {
    private RuStoreAppUpdateManagerFactory() {
    }

    public static RuStoreAppUpdateManager create(Context context) {
        return new RuStoreAppUpdateManager() {
            public Task<AppUpdateInfo> getAppUpdateInfo() {
                return Task.failed(new RuStoreNotInstalledException());
            }

            public Task<Integer> startUpdateFlow(AppUpdateInfo info, AppUpdateOptions options) {
                return Task.failed(new RuStoreNotInstalledException());
            }

            public Task<Void> completeUpdate(AppUpdateOptions options) {
                return Task.failed(new RuStoreNotInstalledException());
            }

            public void registerListener(InstallStateUpdateListener listener) {
            }

            public void unregisterListener(InstallStateUpdateListener listener) {
            }
        };
    }
}
