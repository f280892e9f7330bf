// Stand-in for the RuStore SDK (ru.rustore.sdk, not served by any registry here): the token of a review flow.
package ru.rustore.sdk.review.model;

public final class ReviewInfo {
}
