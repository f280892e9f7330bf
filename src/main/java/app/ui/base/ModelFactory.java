/*
 * Dagger factory that builds a new CategoryStore on every get() call. The repository is pulled
 * from its provider at that moment, not at construction time.
 */
package app.ui.base;

import app.backup.MelveVelRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ModelFactory implements Factory<CategoryStore> {
    private final Provider<MelveVelRepository> provider;

    public ModelFactory(Provider<MelveVelRepository> provider) {
        this.provider = provider;
    }

    @Override
    public final CategoryStore get() {
        return new CategoryStore((MelveVelRepository) provider.get());
    }
}
