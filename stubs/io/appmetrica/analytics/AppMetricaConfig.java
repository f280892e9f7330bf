// Stand-in for the AppMetrica analytics SDK (see AppMetrica.java): the activation settings.
package io.appmetrica.analytics;

/**
 * Location tracking starts true here; AppMetrica's own config leaves it null until set.
 */
public final class AppMetricaConfig {
    public final String apiKey;
    public final boolean locationTracking;

    private AppMetricaConfig(Builder builder) {
        apiKey = builder.apiKey;
        locationTracking = builder.locationTracking;
    }

    public static Builder newConfigBuilder(String apiKey) {
        return new Builder(apiKey);
    }

    public static final class Builder {
        private final String apiKey;
        private boolean locationTracking = true;

        private Builder(String apiKey) {
            this.apiKey = apiKey;
        }

        public Builder withLocationTracking(boolean enabled) {
            locationTracking = enabled;
            return this;
        }

        public AppMetricaConfig build() {
            return new AppMetricaConfig(this);
        }
    }
}
