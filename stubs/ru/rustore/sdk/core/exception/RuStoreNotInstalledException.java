// Stand-in for the RuStore SDK (ru.rustore.sdk, not served by any registry here): the error every stand-in task
// ends with: no RuStore app is installed here.
package ru.rustore.sdk.core.exception;

public class RuStoreNotInstalledException extends RuntimeException {
    public RuStoreNotInstalledException() {
        super("RuStore is not installed");
    }
}
