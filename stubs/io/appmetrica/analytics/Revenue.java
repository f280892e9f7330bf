// Stand-in for the AppMetrica analytics SDK (see AppMetrica.java): a purchase's revenue report.
package io.appmetrica.analytics;

import java.util.Currency;

/**
 * Holds only the price, currency, product and receipt; AppMetrica's Revenue also carries a
 * quantity and a payload, and names its product field productID.
 */
public final class Revenue {
    public final long priceMicros;
    public final Currency currency;
    public final String productId;
    public final Receipt receipt;

    private Revenue(Builder builder) {
        priceMicros = builder.priceMicros;
        currency = builder.currency;
        productId = builder.productId;
        receipt = builder.receipt;
    }

    public static Builder newBuilder(long priceMicros, Currency currency) {
        return new Builder(priceMicros, currency);
    }

    public static final class Builder {
        private final long priceMicros;
        private final Currency currency;
        private String productId;
        private Receipt receipt;

        private Builder(long priceMicros, Currency currency) {
            this.priceMicros = priceMicros;
            this.currency = currency;
        }

        public Builder withProductID(String productId) {
            this.productId = productId;
            return this;
        }

        public Builder withReceipt(Receipt receipt) {
            this.receipt = receipt;
            return this;
        }

        public Revenue build() {
            return new Revenue(this);
        }
    }

    public static final class Receipt {
        public final String data;
        public final String signature;

        private Receipt(String data, String signature) {
            this.data = data;
            this.signature = signature;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private String data;
            private String signature;

            public Builder withData(String data) {
                this.data = data;
                return this;
            }

            public Builder withSignature(String signature) {
                this.signature = signature;
                return this;
            }

            public Receipt build() {
                return new Receipt(data, signature);
            }
        }
    }
}
