// Stand-in for the RuStore SDK (ru.rustore.sdk, not served by any registry here): what the store says about an update.
package ru.rustore.sdk.appupdate.model;

public final class AppUpdateInfo {
    private final int updateAvailability;
    private final int installStatus;

    public AppUpdateInfo(int updateAvailability, int installStatus) {
        this.updateAvailability = updateAvailability;
        this.installStatus = installStatus;
    }

    public int getUpdateAvailability() {
        return updateAvailability;
    }

    public int getInstallStatus() {
        return installStatus;
    }
}
