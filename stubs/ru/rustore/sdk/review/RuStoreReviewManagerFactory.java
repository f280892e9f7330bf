// Stand-in for the RuStore SDK (ru.rustore.sdk, not served by any registry here): makes a review manager that finds
// no RuStore app, so every request fails with RuStoreNotInstalledException.
package ru.rustore.sdk.review;

import android.content.Context;

import ru.rustore.sdk.core.exception.RuStoreNotInstalledException;
import ru.rustore.sdk.core.tasks.Task;
import ru.rustore.sdk.review.model.ReviewInfo;

public final class RuStoreReviewManagerFactory {
    private RuStoreReviewManagerFactory() {
    }

    public static RuStoreReviewManager create(Context context) {
        return new RuStoreReviewManager() {
            public Task<ReviewInfo> requestReviewFlow() {
                return Task.failed(new RuStoreNotInstalledException());
            }

            public Task<Void> launchReviewFlow(ReviewInfo info) {
                return Task.failed(new RuStoreNotInstalledException());
            }
        };
    }
}
