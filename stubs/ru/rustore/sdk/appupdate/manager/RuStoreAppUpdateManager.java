// Stand-in for the RuStore SDK (ru.rustore.sdk, not served by any registry here): the update manager's calls.
package ru.rustore.sdk.appupdate.manager;

import ru.rustore.sdk.appupdate.listener.InstallStateUpdateListener;
import ru.rustore.sdk.appupdate.model.AppUpdateInfo;
import ru.rustore.sdk.appupdate.model.AppUpdateOptions;
import ru.rustore.sdk.core.tasks.Task;

public interface RuStoreAppUpdateManager {
    Task<AppUpdateInfo> getAppUpdateInfo();

    Task<Integer> startUpdateFlow(AppUpdateInfo info, AppUpdateOptions options);

    Task<Void> completeUpdate(AppUpdateOptions options);

    void registerListener(InstallStateUpdateListener listener);

    void unregisterListener(InstallStateUpdateListener listener);
}
