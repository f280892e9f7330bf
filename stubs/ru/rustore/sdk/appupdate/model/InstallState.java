// Stand-in for the RuStore SDK (ru.rustore.sdk, not served by any registry here): the state of an update's download.
package ru.rustore.sdk.appupdate.model;

public final class InstallState {
    private final int installStatus;

    public InstallState(int installStatus) {
        this.installStatus = installStatus;
    }

    public int getInstallStatus() {
        return installStatus;
    }
}
