/*
 * Shows a premium purchase screen with an auto-advancing carousel of feature pages and three
 * purchase cards: month, year and a one-time forever product. onCreate builds the views and starts
 * the carousel timer. Depending on the cached store code, it then either hides the forever card or
 * runs PriceFromWebsite to load prices from a site. When the site returns a usable model, prices
 * and buy buttons come from it and each button opens a link in BrowserActivity. Otherwise, unless
 * the store code is 7, Google Play Billing is connected and product details fill the same views. A
 * completed Play purchase is reported to AppMetrica, acknowledged or consumed, and ends the
 * activity with RESULT_OK.
 */
package com.midabex.melvevel.ui.activity;

import compat.AppUtils;

import app.melvevel.ui.MessageFragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.BaseContextWrappingDelegate;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.common.collect.ImmutableList;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.midabex.melvevel.CurrencyContract2;
import com.midabex.melvevel.CurrencyListContract;
import com.midabex.melvevel.HBApp;
import com.midabex.melvevel.LocaleContextWrapper;
import com.midabex.melvevel.R;
import com.midabex.newhomebuh.domain.models.premium.PremiumModel;
import com.midabex.newhomebuh.domain.models.settings_android.SettingsCache;
import com.midabex.newhomebuh.presentation.browser.BrowserActivity;

import io.appmetrica.analytics.AppMetrica;
import io.appmetrica.analytics.Revenue;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class PremiumActivity extends AppCompatActivity {
    /**
     * Log tag equal to the runtime class's simple name, used by PriceFromWebsite to log the built
     * URL.
     */
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Set to true just before every programmatic page change so onPageSelected can tell timer or
     * startup moves from user swipes; onPageSelected resets it to false after each selection.
     */
    Boolean fromTimer = false;
    /**
     * Price in micros per product ID, filled by the Play product-details handlers and read by
     * handlePurchase for revenue reports; it stays empty when prices came from the website.
     */
    private final HashMap<String, Long> price = new HashMap<>();
    /**
     * Currency code of the most recently handled Play product, defaulting to RUB; handlePurchase
     * uses it for every reported product, so it holds whichever details handler ran last.
     */
    private String currency = "RUB";
    /**
     * Cached delegate, created on the first getDelegate call.
     */
    private AppCompatDelegate baseContextWrappingDelegate = null;
    private BillingClient billingClient;
    private ScrollView scrollView;
    private TextView monthPriceText, yearPriceText, foreverPriceText, foreverFullPriceText;
    private TextView monthDesc, yearDesc, foreverDesc;
    private ViewPager tab;
    private CountDownTimer timer;
    private android.widget.ProgressBar progressBar;
    private LinearLayout monthBuyLayout, yearBuyLayout, foreverBuyLayout;
    /**
     * Divisor that turns a yearly price into a per-month figure in both the website and the Play
     * price paths.
     */
    private final double NUMBER_MONTH_IN_YEAR = 12.0;
    /**
     * Padding the scroll view had in the layout, captured once so applyInsets adds insets to it
     * rather than to padding it has already adjusted.
     */
    private int initialScrollViewPaddingTop = 0;
    private int initialScrollViewPaddingLeft = 0;
    private int initialScrollViewPaddingRight = 0;
    private int initialScrollViewPaddingBottom = 0;

    /**
     * Returns one BaseContextWrappingDelegate around the default delegate, built lazily on the
     * first call and reused afterwards, so every caller of getDelegate gets the same instance.
     */
    @Override
    @NonNull
    public AppCompatDelegate getDelegate() {
        if (baseContextWrappingDelegate != null)
            return baseContextWrappingDelegate;

        return (baseContextWrappingDelegate = new BaseContextWrappingDelegate(super.getDelegate()));
    }

    /**
     * Builds the billing client with pending one-time purchases enabled and with
     * handlePurchasesResult as the listener for purchase updates, then connects. Product details
     * are queried only after setup succeeds; a disconnect is only logged and does not reconnect.
     */
    @UiThread
    private void initBillingClient() {
        /*
          Метод initBillingClient инициализирует клиент BillingClient, который используется для взаимодействия с Google Play Billing API.
         */
        BillingClient client = BillingClient.newBuilder(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .setListener((billingResult, purchases) -> handlePurchasesResult(billingResult, purchases))
                .build();
        // Stored before connecting so onDestroy can end the connection even if setup never
        // finishes.
        billingClient = client;


        /* Ответ от Гугла */
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                Log.d("MelveVel", "Billing service disconnected");
            }

            @Override
            public void onBillingSetupFinished(@NonNull final BillingResult billingResult) {
                // The setup callback may arrive off the main thread, so the product query is
                // started from the main thread. Response code 0 is BillingResponseCode.OK; any
                // other setup result leaves the Play prices unloaded.
                ensureMainThread(new BillingClientResult() {
                    @Override
                    public void callback() {
                        if (billingResult.getResponseCode() == 0) {
                            queryProductDetails();
                        }
                    }
                });
            }
        });
    }

    /**
     * Inflates the screen and wires the links and the carousel, then chooses the price source from
     * the cached store code. Code 8 hides the forever card and loads nothing, code 7 queries the
     * site from url_site_na, and any other code queries url_site_amazon. The carousel starts on
     * the page given by the premiumSlide extra.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is applied before setContentView so the inflated views pick up the day or
        // night style.
        if (((HBApp) getApplicationContext()).isBlackTheme()) {
            setTheme(R.style.Night);
        } else {
            setTheme(R.style.Day);
        }

        setContentView(R.layout.payment_activity);

        // Insets are hooked up right after inflation so the padding captured as the baseline is
        // the layout's own.
        scrollView = findViewById(R.id.scrollView);
        applyWindowInsetsToViews();

        ((HBApp) getApplicationContext()).handleEvent(this.getClass().getSimpleName());
        if (savedInstanceState == null) {
            // No need to send it on rotation or any other configuration change
            AppMetrica.reportAppOpen(this);
        }

        monthBuyLayout = findViewById(R.id.payment_month);
        yearBuyLayout = findViewById(R.id.payment_year);
        foreverBuyLayout = findViewById(R.id.payment_forever);

        monthPriceText = findViewById(R.id.payment_price_month);
        yearPriceText = findViewById(R.id.payment_price_year);
        foreverPriceText = findViewById(R.id.payment_price_forever);
        foreverFullPriceText = findViewById(R.id.payment_full_price_forever);

        monthDesc = findViewById(R.id.payment_desc_month);
        yearDesc = findViewById(R.id.payment_desc_year);
        foreverDesc = findViewById(R.id.payment_desc_forever);

        tab = findViewById(R.id.vp_info);
        progressBar = findViewById(R.id.pb_price);

        // The view with id iv_close_btn opens the url_offer_contract page in BrowserActivity, and
        // payment_activate opens url_privacy_policy.
        findViewById(R.id.iv_close_btn).setOnClickListener(this::onLinkOneClick);

        findViewById(R.id.payment_activate).setOnClickListener(this::onLinkTwoClick);

        // The features label is drawn underlined and leads to ActivateMelvevel, which finishes
        // this screen.
        final TextView tv = findViewById(R.id.tv_features);
        tv.setPaintFlags(tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv.setOnClickListener(this::onActivateClick);

        // The pager gets four or five feature pages, see getFragments.
        List<Fragment> fragments = getFragments();

        MyPageAdapter myPageAdapter = new MyPageAdapter(getSupportFragmentManager(), fragments);

        tab.setAdapter(myPageAdapter);

        // Index of the first slide to show, 0 when the extra is absent.
        final int current = getIntent().getIntExtra("premiumSlide", 0);

        // Carousel timer: runs for 24 hours (86,400,000 ms) and ticks every 5,000 ms, moving the
        // pager one page forward with wrap-around until a user swipe cancels it.
        timer = new CountDownTimer(1000 * 60 * 60 * 24, 1000 * 5) {

            boolean firstRun = true;

            @Override
            public void onTick(long millisUntilFinished) {
                // CountDownTimer delivers a tick as soon as it starts; skipping it makes the first
                // advance happen about five seconds after the screen opens rather than
                // immediately.
                if (firstRun) {
                    firstRun = false;
                    return;
                }

                // With five pages and page 4 shown, 5 exceeds the last index 4, so the pager wraps
                // to 0.
                int current = tab.getCurrentItem() + 1;
                current = current > Objects.requireNonNull(tab.getAdapter()).getCount() - 1 ? 0 : current;
                // Marks the coming selection as timer-driven so onPageSelected keeps the timer
                // running.
                fromTimer = true;
                tab.setCurrentItem(current, true);
            }

            @Override
            public void onFinish() {
            }
        };

        tab.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A selection not flagged by the timer or by startup is a user swipe and stops the
                // carousel for good; nothing restarts the timer.
                if (!fromTimer)
                    timer.cancel();

                fromTimer = false;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Only the branches other than 8 start PriceFromWebsite, and billing is started only from
        // its onPostExecute, so with store code 8 this method requests no prices at all.
        int storeCode = AppUtils.getCachedStoreCode(PremiumActivity.this);
        if (storeCode == 8) {
            foreverBuyLayout.setVisibility(View.GONE);
        } else if (AppUtils.getCachedStoreCode(PremiumActivity.this) != 7){
            new PriceFromWebsite().execute(getString(R.string.url_site_amazon));
        } else {
            new PriceFromWebsite().execute(getString(R.string.url_site_na));
        }

        // Flagged first so the jump to the requested slide does not count as a user swipe and
        // cancel the timer before it starts.
        fromTimer = true;
        tab.setCurrentItem(current, false);
        timer.start();

    }

    /**
     * Stops the carousel timer so it no longer drives the destroyed pager, and closes the billing
     * connection if initBillingClient ran.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    /**
     * Single-callback type that ensureMainThread uses to run billing results on the main thread.
     */
    public interface BillingClientResult {
        void callback();
    }

    /**
     * Settles a purchase with Play after it is reported. The hbl.forever product is consumed,
     * which in Play Billing also counts as acknowledgement and lets the same product be bought
     * again. Every other product is acknowledged only if Play has not marked it acknowledged yet.
     * Both calls are asynchronous and their results go to the no-op methods below, so a failed
     * consume or acknowledgement is not retried here. A missing token throws
     * IllegalArgumentException.
     */
    private void acknowledgePurchase(Purchase purchase) {
        if (purchase.getProducts().contains("hbl.forever")) {
            final String purchaseToken = purchase.getPurchaseToken();
            if (purchaseToken == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }

            ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
            billingClient.consumeAsync(params, PremiumActivity::ignoreConsumeResult);


        } else {
            if (!purchase.isAcknowledged()) {
                final String purchaseToken = purchase.getPurchaseToken();
                if (purchaseToken == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }

                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
                billingClient.acknowledgePurchase(params, PremiumActivity::ignoreAcknowledgeResult);
            }
        }
    }

    /**
     * No-op receivers for the consume and acknowledge callbacks; their results are discarded.
     */
    private static void ignoreConsumeResult(BillingResult billingResult, String token) {
    }

    private static void ignoreAcknowledgeResult(BillingResult billingResult) {
    }

    /**
     * Captures the layout padding once and registers applyInsets; does nothing if the scroll view
     * was not found.
     */
    private void applyWindowInsetsToViews() {
        if (scrollView == null)
            return;

        initialScrollViewPaddingTop = scrollView.getPaddingTop();
        initialScrollViewPaddingLeft = scrollView.getPaddingLeft();
        initialScrollViewPaddingRight = scrollView.getPaddingRight();
        initialScrollViewPaddingBottom = scrollView.getPaddingBottom();

        ViewCompat.setOnApplyWindowInsetsListener(scrollView, this::applyInsets);
    }

    /**
     * Sets the scroll-view padding to the captured layout padding plus the system-bar insets,
     * using the larger of the navigation bar and the keyboard at the bottom. Example: layout
     * bottom padding 16, navigation bar 48 and keyboard 300 give 16 + 300 = 316; with the keyboard
     * hidden, 16 + 48 = 64. The insets are returned unconsumed so child views still receive them.
     */
    private WindowInsetsCompat applyInsets(View view, WindowInsetsCompat insets) {
        // system bars (status, navigation, caption) and the keyboard
        Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());

        int systemLeft = systemInsets.left;
        int systemTop = systemInsets.top;
        int systemRight = systemInsets.right;
        int systemBottom = systemInsets.bottom;

        int bottomInset = Math.max(systemBottom, imeInsets.bottom);

        view.setPadding(initialScrollViewPaddingLeft + systemLeft,
                initialScrollViewPaddingTop + systemTop,
                initialScrollViewPaddingRight + systemRight,
                initialScrollViewPaddingBottom + bottomInset);

        return insets;
    }

    private void onLinkOneClick(View view) {
        startActivity(createIntentForBrowser(getString(R.string.url_offer_contract)));
    }

    private void onLinkTwoClick(View view) {
        startActivity(createIntentForBrowser(getString(R.string.url_privacy_policy)));
    }

    /**
     * Opens ActivateMelvevel, reusing an existing instance from the back stack if one is present
     * (CLEAR_TOP with SINGLE_TOP), and finishes this screen so back does not return here.
     */
    private void onActivateClick(View view) {
        Intent intent = new Intent(PremiumActivity.this, ActivateMelvevel.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PremiumActivity.this.startActivity(intent);
        PremiumActivity.this.finish();

    }

    /**
     * Listener for purchase updates from the billing client. On response code 0 with a list, each
     * purchase in state 1 (PURCHASED) is reported to AppMetrica, then acknowledged or consumed,
     * then the activity finishes; pending and other states are skipped. The raw List is cast to
     * List<Purchase> as the listener delivers it. Any other response, including a user cancel, is
     * only logged.
     */
    public void handlePurchasesResult(final BillingResult billingResult,
                                       final List purchases) {
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            for (Purchase purchase : (List<Purchase>) purchases) {
                if (purchase.getPurchaseState() == 1) {
                    handlePurchase(purchase);
                    acknowledgePurchase(purchase);
                    // Called inside the loop, so it runs once for each purchased item in the
                    // update.
                    finishAfterBuying();
                }
            }
        } else {
            Log.d("MelveVel", "Error purchasing: " + billingResult);
        }
    }

    /**
     * Asks the application to re-check premium status, then returns RESULT_OK with an empty intent
     * to the caller and closes the screen.
     */
    private void finishAfterBuying() {
        ((HBApp) getApplication()).premiumCheck();
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Reports one AppMetrica revenue event and one custom Purchase event for each product in the
     * purchase. The revenue amount is the micros value stored in price for that product by the
     * details handlers, in the currency last written to currency. The receipt carries the original
     * JSON and signature of the Play purchase.
     */
    private void handlePurchase(Purchase purchase) {
        Revenue.Receipt receipt = Revenue.Receipt.newBuilder()
                .withData(purchase.getOriginalJson())
                .withSignature(purchase.getSignature())
                .build();

        List<String> skus = purchase.getProducts();

        for (String sku : skus) {
            //noinspection ConstantConditions
            AppMetrica.reportRevenue(Revenue.newBuilder(price.get(sku), Currency.getInstance(currency))
                    .withReceipt(receipt)
                    .withProductID(sku)
                    .build());

            HashMap<String, Object> attributes = new HashMap<>();
            attributes.put("DeveloperPayload", purchase.getDeveloperPayload());
            String orderId = purchase.getOrderId();
            // An empty order ID is stored as null rather than as an empty string.
            attributes.put("OrderId", TextUtils.isEmpty(orderId) ? null : orderId);
            attributes.put("OriginalJson", purchase.getOriginalJson());
            attributes.put("PackageName", purchase.getPackageName());
            attributes.put("PurchaseState", purchase.getPurchaseState());
            attributes.put("PurchaseTime", purchase.getPurchaseTime());
            attributes.put("Signature", purchase.getSignature());
            attributes.put("Sku", sku);
            AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
            attributes.put("AccountIdentifiers", accountIdentifiers);
            attributes.put("Token", purchase.getPurchaseToken());
            AppMetrica.reportEvent("Purchase", attributes);
        }
    }

    /**
     * Requests Play details for the two subscriptions and the hbl.forever one-time product. They
     * go out as two separate queries because Play Billing requires every product in one query to
     * share a product type, subs versus inapp. The two callbacks can return in either order; each
     * updates only its own cards, but both overwrite currency.
     */
    private void queryProductDetails() {
        // скачиваем данные о продуктах месяц и года с GP

        QueryProductDetailsParams.Product.Builder montherProduct = QueryProductDetailsParams.Product.newBuilder();
        montherProduct.setProductId("hbl.auto.1months190");
        montherProduct.setProductType("subs");
        QueryProductDetailsParams.Product montherProductNew = montherProduct.build();

        QueryProductDetailsParams.Product.Builder halfYearProduct = QueryProductDetailsParams.Product.newBuilder();
        halfYearProduct.setProductId("hbl.auto.1year790");
        halfYearProduct.setProductType("subs");
        QueryProductDetailsParams.Product halfYearProductNew = halfYearProduct.build();

        Object[] subscriptionArray = new Object[]{montherProductNew, halfYearProductNew};
        // Checks each element before ImmutableList.copyOf, which does not accept nulls; the index
        // in the message identifies the failing product.
        for (int index = 0; index < 2; index++) {
            if (subscriptionArray[index] == null) {
                throw new NullPointerException("at index " + index);
            }
        }
        ImmutableList subscriptionProducts = ImmutableList.copyOf(subscriptionArray);


        // скачиваем данные о продукте Vs Lifetime
        QueryProductDetailsParams.Product.Builder lifetimeProduct =
                QueryProductDetailsParams.Product.newBuilder();
        lifetimeProduct.setProductId("hbl.forever");
        lifetimeProduct.setProductType("inapp");
        Object[] lifetimeArray = new Object[]{lifetimeProduct.build()};
        for (int index = 0; index < 1; index++) {
            if (lifetimeArray[index] == null) {
                throw new NullPointerException("at index " + index);
            }
        }
        ImmutableList lifetimeProducts = ImmutableList.copyOf(lifetimeArray);

        // скачиваем данные о продуктах месяц и года с GP

        QueryProductDetailsParams.Builder queryProductDetailsBuilder =
                QueryProductDetailsParams.newBuilder();
        queryProductDetailsBuilder.setProductList(subscriptionProducts);
        QueryProductDetailsParams queryProductDetailsParams = queryProductDetailsBuilder.build();


        // The callback may run on a background thread; handleSubscriptionDetails switches to the
        // main thread itself.
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, productDetailsList) -> {
            // Process the result.
            handleSubscriptionDetails(billingResult, productDetailsList);
        });


        // скачиваем данные о продукте Vs Lifetime
        QueryProductDetailsParams.Builder queryProductDetailsParams1 =
                QueryProductDetailsParams.newBuilder();

        queryProductDetailsParams1.setProductList(lifetimeProducts);
        QueryProductDetailsParams queryProductDetailsParams2 = queryProductDetailsParams1.build();

        billingClient.queryProductDetailsAsync(queryProductDetailsParams2, (billingResult, productDetailsList) -> {
            // Process the result.
            handleForeverDetails(billingResult, productDetailsList);
        });
    }

    /**
     * Fills the forever card from Play details on the main thread. The shown price is Play's
     * formatted price when it already contains the chosen currency symbol; otherwise the micros
     * amount is reformatted with that symbol. The struck-through full price is twice the real
     * price: 1,490,000,000 micros gives 1490.0 shown and 2980.0 crossed out. The description shows
     * a zero amount with the per-month text, and tapping the card starts a Play purchase flow.
     */
    private void handleForeverDetails(final BillingResult billingResult, List<ProductDetails> details) {
        ensureMainThread(new BillingClientResult() {
            @Override
            public void callback() {
                for (ProductDetails product : details) {

                    if (product.getProductId().equals("hbl.forever")) {
                        // Also overwrites the shared currency used by the revenue reports.
                        currency = product.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                        String cur;

                        // RUB gets a fixed symbol string; other codes use the java.util.Currency
                        // symbol for the default locale, falling back to the code itself.
                        if (currency.equals("RUB")) {
                            cur = "\u0440.";
                        } else {
                            Currency c = Currency.getInstance(currency);
                            if (c != null) {
                                cur = c.getSymbol();
                            } else {
                                cur = currency;
                            }
                        }

                        price.put("hbl.forever", product.getOneTimePurchaseOfferDetails().getPriceAmountMicros());

                        String priceText = product.getOneTimePurchaseOfferDetails().getFormattedPrice();

                        // When Play's formatted text lacks the symbol, the price is rebuilt from
                        // micros divided by 1,000,000, with 2 passed as the last argument.
                        if (!priceText.contains(cur)) {
                            priceText = AppUtils.formatAmountWithSymbol(
                                    product.getOneTimePurchaseOfferDetails().getPriceAmountMicros() / 1E06,
                                    cur, 2);
                        }
                        foreverPriceText.setText(priceText);
                        String doublePriceText = AppUtils.formatAmountWithSymbol(
                                product.getOneTimePurchaseOfferDetails().getPriceAmountMicros() * 2.0D / 1E06,
                                cur, 2);


                        foreverFullPriceText.setText(doublePriceText);
                        // Takes the paint flags of the current-price view and adds strike-through,
                        // so the full price is drawn crossed out.
                        foreverFullPriceText.setPaintFlags(foreverPriceText.getPaintFlags() | android.graphics.Paint.STRIKE_THRU_TEXT_FLAG);
                        foreverDesc.setText(AppUtils.formatAmountWithSymbol(
                                0.0,
                                cur,
                                2)
                                + " " + getText(R.string.payment_desc_month));
                        foreverBuyLayout.setOnClickListener(v -> onPurchaseClick(product, v));
                    }
                }
            }
        });
    }

    /**
     * Fills the month and year cards from Play subscription details on the main thread. For each
     * product, the first pricing phase of its first offer supplies the currency, the amount and
     * the formatted price. The same symbol rule as the forever card decides whether Play's
     * formatted text is kept. A product with any other ID still updates currency but changes no
     * views.
     */
    private void handleSubscriptionDetails(final BillingResult billingResult, List<ProductDetails> details) {
        ensureMainThread(new BillingClientResult() {
            @Override
            public void callback() {
                for (ProductDetails product : details) {

                    List<ProductDetails.SubscriptionOfferDetails> offers = product.getSubscriptionOfferDetails();
                    String productId = product.getProductId();

                    // Offers and phases are read at index 0, so the first phase of the first offer
                    // is what this screen treats as the price.
                    currency = offers.get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode();
                    String cur;

                    if (currency.equals("RUB")) {
                        cur = "\u0440.";
                    } else {
                        Currency c = Currency.getInstance(currency);
                        if (c != null) {
                            cur = c.getSymbol();
                        } else {
                            cur = currency;
                        }
                    }
                    if (productId.equals("hbl.auto.1months190")) {
                        price.put("hbl.auto.1months190", offers.get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros());

                        String priceText = offers.get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                        if (!priceText.contains(cur)) {
                            priceText = AppUtils.formatAmountWithSymbol(
                                    offers.get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros() / 1E06,
                                    cur, 2);
                        }
                        monthPriceText.setText(priceText);
                        monthDesc.setText(new StringBuilder(priceText).append(" ").append(getText(R.string.payment_desc_month)).toString());
                        // Both subscription cards start a purchase with the first offer's token
                        // via launchPurchaseFlow.
                        monthBuyLayout.setOnClickListener(v -> onPurchaseClickAlt(product, v));
                    }

                    if (productId.equals("hbl.auto.1year790")) {
                        price.put("hbl.auto.1year790", offers.get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros());
                        // Per-month equivalent of the yearly price: 790,000,000 micros / 12 /
                        // 1,000,000 = 65.8333, formatted with 2 as the last argument.
                        double month = offers.get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros() / NUMBER_MONTH_IN_YEAR / 1E06;
                        String priceText = offers.get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                        if (!priceText.contains(cur)) {
                            priceText = AppUtils.formatAmountWithSymbol(
                                    offers.get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros() / 1E06,
                                    cur, 2);
                        }
                        yearPriceText.setText(priceText);
                        // The text is run through Html.fromHtml, unlike the month description.
                        yearDesc.setText(
                                Html.fromHtml(AppUtils.formatAmountWithSymbol(month, cur, 2) + " " + getText(R.string.payment_desc_month))
                                    );
                        yearBuyLayout.setOnClickListener(v -> onPurchaseClick(product, v));
                    }
                }
            }
        });
    }

    /**
     * Handler for the month card; starts the same purchase flow as onPurchaseClick.
     */
    private void onPurchaseClickAlt(ProductDetails product, View view) {
        launchPurchaseFlow(product);
    }

    private void onPurchaseClick(ProductDetails product, View view) {
        /* Сразу запускаем launchPurchaseFlow, а в метрике кидаем данные в его слушатель*/

        launchPurchaseFlow(product);
    }

    /**
     * Opens the Play purchase sheet for one product. The one-time hbl.forever product needs no
     * offer token, while a subscription uses the token of its first offer; an empty token throws
     * IllegalArgumentException. The outcome arrives later in handlePurchasesResult through the
     * client's listener, not as a return value here.
     */
    private void launchPurchaseFlow(ProductDetails product) {
        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList;

        if (product.getProductId().equals("hbl.forever")) {
            // the one-time offer's token is taken from the product details by the builder
            BillingFlowParams.ProductDetailsParams.Builder paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
            paramsBuilder.setProductDetails(product);
            productDetailsParamsList = ImmutableList.of(paramsBuilder.build());
        } else {
            String offerToken = product.getSubscriptionOfferDetails().get(0).getOfferToken();
            BillingFlowParams.ProductDetailsParams.Builder paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
            paramsBuilder.setProductDetails(product);
            if (TextUtils.isEmpty(offerToken)) {
                throw new IllegalArgumentException("offerToken can not be empty");
            }
            paramsBuilder.setOfferToken(offerToken);
            productDetailsParamsList = ImmutableList.of(paramsBuilder.build());
        }

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

        billingClient.launchBillingFlow(PremiumActivity.this, billingFlowParams);
    }

    /**
     * When the launching intent carried needCallStart set to true, the default back handling
     * closes this screen and MelveVelActivity is started afterwards; otherwise only the default
     * handling runs.
     */
    @Override
    public void onBackPressed() {
        Intent intent = getIntent();

        if (intent != null && intent.getBooleanExtra("needCallStart", false)) {
            super.onBackPressed();
            Intent backIntent = new Intent(PremiumActivity.this, MelveVelActivity.class);
            startActivity(backIntent);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Configuration contexts created for this activity are passed through
     * LocaleContextWrapper.wrap before they are returned.
     */
    @Override
    public Context createConfigurationContext(Configuration overrideConfiguration) {
        return LocaleContextWrapper.wrap(super.createConfigurationContext(overrideConfiguration));
    }

    /**
     * Builds the carousel pages. The help page is added first only when the application's old
     * locale has the same display country name as the ru-RU locale. The pager therefore holds five
     * pages in that case and four otherwise, and the other four always follow in fixed order.
     */
    private List<Fragment> getFragments() {

        List<Fragment> fList = new ArrayList<>();

        if (((HBApp) getApplicationContext()).getOldLocale().getDisplayCountry().equals(new Locale("ru", "RU").getDisplayCountry())) {
            fList.add(MessageFragment.newInstance(R.drawable.translucent_help, getText(R.string.p_description_translucent_help).toString()));
        }
        fList.add(MessageFragment.newInstance(R.drawable.translucent_lighting, getText(R.string.p_description_translucent_lightning).toString()));
        fList.add(MessageFragment.newInstance(R.drawable.translucent_smile, getText(R.string.p_description_translucent_smile).toString()));
        fList.add(MessageFragment.newInstance(R.drawable.translucent_android, getText(R.string.p_description_translucent_android).toString()));
        fList.add(MessageFragment.newInstance(R.drawable.translucent_refresh, getText(R.string.p_description_translucent_refresh).toString()));

        return fList;
    }

    /**
     * Each new intent delivered to the running screen is reported to AppMetrica as an app open.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppMetrica.reportAppOpen(this);
    }

    /**
     * Background loader for website prices. doInBackground builds the query URL, then downloads
     * and parses it off the main thread. onPostExecute runs on the main thread and either fills
     * the cards from the model or, when the model is null and the store code is not 7, starts Play
     * Billing instead. As an inner class it holds the activity and writes its views directly, and
     * the progress bar is hidden in either case.
     */
    @SuppressLint("StaticFieldLeak")
    public class PriceFromWebsite extends AsyncTask<String, Void, PremiumModel> {
        /**
         * Private, so only the enclosing activity creates it; the site URL is passed as the sole
         * execute argument.
         */
        private PriceFromWebsite() {
        }

        @Override
        public PremiumModel doInBackground(String... params) {
            String builtUrl = buildUrlWithParams(params[0]);
            Log.d(TAG, builtUrl);
            return initPaymentSite(builtUrl);
        }

        @Override
        public void onPostExecute(PremiumModel result) {
            // A null result means the request failed or the site gave no currency, see
            // initPaymentSite.
            if (result != null) {
                setContentFromSite(result);
            } else {
                if (AppUtils.getCachedStoreCode(PremiumActivity.this) != 7) {
                    initBillingClient();
                }
            }
            hideProgressBar();
        }

        /**
         * Fetches the URL, reads the body as a JSON array and maps its first element to
         * PremiumModel with Gson. A model whose currencyShort is empty is dropped and null is
         * returned, which makes onPostExecute fall back to billing. An IOException is logged and
         * also yields null.
         */
        private PremiumModel initPaymentSite(String urlString) {
            URL urlConnect;
            URLConnection spConnect;
            InputStream inStream;
            PremiumModel model = null;

            try {
                urlConnect = new URL(urlString);
                spConnect = urlConnect.openConnection();
                spConnect.connect();
                inStream = (InputStream) spConnect.getContent();
                JsonArray jsonArray = JsonParser.parseReader(new InputStreamReader(inStream)).getAsJsonArray();
                model = (PremiumModel) new Gson()
                        .fromJson((JsonElement) jsonArray.get(0), PremiumModel.class);

                if(model.getCurrencyShort().isEmpty()){
                    model = null;
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            return model;
        }

        /**
         * Shows website prices in all three cards. A price string may use a comma as the decimal
         * separator, so "199,50" becomes 199.5 before parsing. The month description repeats the
         * month price, the year description divides the year price by 12 ("790" gives 65.8333),
         * and the forever description shows zero. Each card opens its own reference link in
         * BrowserActivity instead of starting a Play purchase.
         */
        @SuppressLint("SetTextI18n")
        private void setContentFromSite(PremiumModel model) {
            Double month = Double.parseDouble(model.getPrice().getMonth().replace(",", "."));
            Double year = Double.parseDouble(model.getPrice().getYear().replace(",", "."));
            Double forever = Double.parseDouble(model.getPrice().getForever().replace(",", "."));
            Double foreverFull = Double.parseDouble(model.getPrice().getForeverFull().replace(",", "."));

            monthPriceText.setText(AppUtils.formatAmountWithSymbol(
                    month, model.getCurrencyShort(), 2));
            yearPriceText.setText(AppUtils.formatAmountWithSymbol(
                    year, model.getCurrencyShort(), 2));
            foreverPriceText.setText(AppUtils.formatAmountWithSymbol(
                    forever, model.getCurrencyShort(), 2));
            foreverFullPriceText.setText(AppUtils.formatAmountWithSymbol(
                    foreverFull, model.getCurrencyShort(), 2));
            // Draws the full forever price crossed out, using the current-price view's flags as
            // the base.
            foreverFullPriceText.setPaintFlags(foreverPriceText.getPaintFlags() | android.graphics.Paint.STRIKE_THRU_TEXT_FLAG);

            monthDesc.setText(AppUtils.formatAmountWithSymbol(
                    Double.parseDouble(model.getPrice().getMonth().replace(",", ".")), model.getCurrencyShort(), 2) + " " + getText(R.string.payment_desc_month).toString());
            yearDesc.setText(AppUtils.formatAmountWithSymbol(
                    Double.parseDouble(model.getPrice().getYear().replace(",", ".")) / NUMBER_MONTH_IN_YEAR, model.getCurrencyShort(), 2) + " " + getText(R.string.payment_desc_month));
            foreverDesc.setText(AppUtils.formatAmountWithSymbol(
                    0.0, model.getCurrencyShort(), 2) + " " + getText(R.string.payment_desc_month).toString());

            // Each reference string goes through Uri.parse and back to a string before being
            // handed to BrowserActivity as the url extra.
            monthBuyLayout.setOnClickListener(v -> startActivity(createIntentForBrowser(Uri.parse(model.getReference().getMonthRef()).toString())));
            yearBuyLayout.setOnClickListener(v -> startActivity(createIntentForBrowser(Uri.parse(model.getReference().getYearRef()).toString())));
            foreverBuyLayout.setOnClickListener(v -> startActivity(createIntentForBrowser(Uri.parse(model.getReference().getForeverRef()).toString())));
        }
    }

    /**
     * Appends four query parameters to the site URL: major app version, app language, system
     * language and default currency ticker. For a base URL with no query, the result has the form
     * base?PVer=8&langapp=en&langsystem=en&defcur=USD, with Uri.Builder encoding the values. It
     * runs from doInBackground, so the provider queries below stay off the main thread.
     */
    private String buildUrlWithParams(String url) {
        Uri.Builder buider = Uri.parse(url).buildUpon();
        buider.appendQueryParameter("PVer", getAppMajorVersion());
        buider.appendQueryParameter("langapp", getAppLanguage());
        buider.appendQueryParameter("langsystem", getSystemLanguage());
        buider.appendQueryParameter("defcur", getDefaultCurrencyTicker());

        return buider.toString();
    }

    /**
     * Resolves the ticker of the user's default currency with two provider lookups. The default
     * currency ID selects a CurrencyContract2 row, whose CurrencyList column keys a
     * CurrencyListContract row, whose NameTicker column is the result. A null default currency, an
     * empty cursor or any exception leaves an empty string, so defcur is then sent empty.
     */
    @SuppressLint("Range")
    private String getDefaultCurrencyTicker() {
        String defaultCurTick = "";
        try {
            String currValKey = ((HBApp) getApplication()).getDefaultCurrency();
            String currKindKey = null;

            if (currValKey != null) {
                Cursor cursor = getContentResolver().query(CurrencyContract2.contentUri,
                        new String[]{"CurrencyList"},
                        "_id=?",
                        new String[]{currValKey},
                        null);

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        currKindKey = cursor.getString(cursor.getColumnIndex("CurrencyList"));
                    }
                    cursor.close();
                }

                if (currKindKey != null) {
                    cursor = getContentResolver().query(CurrencyListContract.contentUri,
                            new String[]{"NameTicker"},
                            "_id=?",
                            new String[]{currKindKey},
                            null);

                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            defaultCurTick = cursor.getString(cursor.getColumnIndex("NameTicker"));
                        }
                        cursor.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return defaultCurTick;
    }

    /**
     * Returns the part of the version before the first dot, for example "12.3.1" gives "12". A
     * null version, a version without a dot, or an exception keeps the fallback "8".
     */
    private String getAppMajorVersion() {
        String version = "8";
        try {
            String pVer = AppUtils.getMajorVersion(this);
            if (pVer != null && pVer.contains(".")) {
                version = pVer.substring(0, pVer.indexOf("."));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Uses the language saved under currentLanguage; the values "default" and "0" mean follow the
     * system language. Other values pass through Locale so the code comes out lowercased, for
     * example "EN" becomes "en". Any exception while reading settings also falls back to the
     * system language.
     */
    private String getAppLanguage() {
        String langApp;
        try {
            String currentLanguage = SettingsCache.Companion.getInstance().getString("currentLanguage", "default");
            if (currentLanguage.equals("default") || currentLanguage.equals("0")) {
                langApp = getSystemLanguage();
            } else {
                Locale languageLocale = new Locale(currentLanguage);
                langApp = languageLocale.getLanguage();
            }
        } catch (Exception e) {
            e.printStackTrace();
            langApp = getSystemLanguage();
        }
        return langApp;
    }

    /**
     * Reads the device configuration from Resources.getSystem rather than from this activity, so
     * an in-app language override does not affect it. From API 24 the first locale of the list is
     * used; older versions expose a single locale.
     */
    private String getSystemLanguage() {
        if (Build.VERSION.SDK_INT >= 24) {
            LocaleList systemLocale = Resources.getSystem().getConfiguration().getLocales();
            return systemLocale.get(0).getLanguage();
        } else {
            return Resources.getSystem().getConfiguration().locale.getLanguage();
        }
    }

    /**
     * Every external link on this screen opens inside BrowserActivity, with the URL passed as the
     * url extra.
     */
    private Intent createIntentForBrowser(String url) {
        Intent intent = new Intent(PremiumActivity.this, BrowserActivity.class);
        intent.putExtras(getBundleWithUrl(url));
        return intent;
    }

    private Bundle getBundleWithUrl(String url) {
        Bundle fabricBundle = new Bundle();
        fabricBundle.putString("url", url);
        return fabricBundle;
    }

    /**
     * True when the calling thread's looper is the main looper; a thread with no looper gets null
     * and so false.
     */
    private boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Runs the callback at once when already on the main thread; otherwise it posts the callback
     * to the main looper so views are only touched from the main thread. A posted callback runs
     * later, after the current billing callback has returned.
     */
    private void ensureMainThread(BillingClientResult collectionPayment) {
        if (isOnMainThread()) {
            collectionPayment.callback();
        } else {
            Handler mainThreadHandler = new Handler(Looper.getMainLooper());
            mainThreadHandler.post(collectionPayment::callback);
        }
    }


    private void showProgressBar() {
        progressBar.setVisibility(android.view.View.VISIBLE);
    }

    /**
     * Called from onPostExecute once the website attempt ends, whether or not Play prices follow.
     */
    private void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Pager adapter over a fixed list of prebuilt fragments: a position maps directly to a list
     * index, and the count is the list size, which the carousel timer reads for wrap-around.
     */
    public static class MyPageAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments;

        public MyPageAdapter(FragmentManager fm,
                             List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        @NotNull
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }
    }
}
