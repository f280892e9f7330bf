// Stand-in for the RuStore SDK (ru.rustore.sdk, not served by any registry here): told when an update's state changes.
package ru.rustore.sdk.appupdate.listener;

import ru.rustore.sdk.appupdate.model.InstallState;

public interface InstallStateUpdateListener {
    void onStateUpdated(InstallState state);
}
