/*
 * Records one translation as a start value and the distance to move from it.
 */
package app.cache.invalidation;

public final class AnimatedTranslationStep {
   public float deltaTranslation;
   public float startTranslation;
}
