// Stand-in for the RuStore SDK (ru.rustore.sdk, not served by any registry here): the review manager's calls.
package ru.rustore.sdk.review;

import ru.rustore.sdk.core.tasks.Task;
import ru.rustore.sdk.review.model.ReviewInfo;

public interface RuStoreReviewManager {
    Task<ReviewInfo> requestReviewFlow();

    Task<Void> launchReviewFlow(ReviewInfo info);
}
