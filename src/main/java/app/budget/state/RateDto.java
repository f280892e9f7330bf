/*
 * Immutable holder of a currency id, date and rate that converts into a RateModel or an Amount.
 */
package app.budget.state;

import com.midabex.newhomebuh.domain.models.currency.rate.RateModel;

import org.jetbrains.annotations.NotNull;

public final class RateDto {

    private final long currencyId;
    private final long date;
    private final double rate;

    public RateDto(long currencyId, long date, double rate) {
        this.currencyId = currencyId;
        this.date = date;
        this.rate = rate;
    }

    @NotNull
    public final RateModel toRateModel() {
        // currencyId is boxed to Long for the RateModel constructor, while date and rate pass
        // through as they are.
        return new RateModel(Long.valueOf(currencyId), date, rate);
    }

    @NotNull
    public final Amount toRateValue() {
        // Only the rate reaches Amount; the currency id and date are dropped.
        return new Amount(rate);
    }

}
