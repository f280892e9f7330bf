/*
 * QR view state that carries one non-null QRAPI value, set once at construction and returned as
 * the same reference by getQrApi.
 */
package app.budget.state;

import com.midabex.newhomebuh.domain.models.qr.qrapi.QRAPI;

import org.jetbrains.annotations.NotNull;

public final class QrApiState extends QrViewState {

    @NotNull
    private final QRAPI qrApi;

    public QrApiState(@NotNull QRAPI qrApi) {
        this.qrApi = qrApi;
    }

    @NotNull
    public final QRAPI getQrApi() {
        return qrApi;
    }

}
