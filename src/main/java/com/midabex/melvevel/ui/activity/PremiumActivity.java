package com.midabex.melvevel.ui.activity;

import billing.AcknowledgeRequest;

import compat.AppUtils;

import helpers.LocaleHelper;
import helpers.ProductQueryParams;

import params.ProductParamsBuilder;

import query.ProductQueryBuilder;

import app.smb.response.UrlCodec;

import text.StringHelper;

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
import androidx.appcompat.app.c0_2;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.i0_2;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.e_2;
import com.android.billingclient.api.l_2;
import com.android.billingclient.api.p_2;
import com.android.billingclient.api.q_2;
import com.google.android.gms.internal.mlkit_vision_barcode.W5_2;
import com.google.android.gms.internal.play_billing.s_2;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
    private final String TAG = this.getClass().getSimpleName();
    Boolean fromTimer = false;
    private final HashMap<String, Long> price = new HashMap<>();
    private String currency = "RUB";
    private AppCompatDelegate baseContextWrappingDelegate = null;
    private BillingClient billingClient;
    private ScrollView scrollView;
    private TextView monthPriceText, yearPriceText, foreverPriceText, foreverFullPriceText;
    private TextView monthDesc, yearDesc, foreverDesc;
    private ViewPager tab;
    private android.widget.ProgressBar progressBar;
    private LinearLayout monthBuyLayout, yearBuyLayout, foreverBuyLayout;
    private final double NUMBER_MONTH_IN_YEAR = 12.0;
    private int initialScrollViewPaddingTop = 0;
    private int initialScrollViewPaddingLeft = 0;
    private int initialScrollViewPaddingRight = 0;
    private int initialScrollViewPaddingBottom = 0;

    @Override
    @NonNull
    public AppCompatDelegate getDelegate() {
        if (baseContextWrappingDelegate != null)
            return baseContextWrappingDelegate;

        return (baseContextWrappingDelegate = new c0_2(super.getDelegate()));
    }

    @UiThread
    private void initBillingClient() {
        /*
          Метод initBillingClient инициализирует клиент BillingClient, который используется для взаимодействия с Google Play Billing API.
         */
        com.android.billingclient.api.a_2 builder = new com.android.billingclient.api.a_2(this);
        builder.a = new UrlCodec();
        builder.c = (billingResult, purchases) -> handlePurchasesResult(billingResult, purchases);
        com.android.billingclient.api.c_2 client = builder.a();
        billingClient = client;


        /* Ответ от Гугла */
        client.h(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                Log.d("MelveVel", "Billing service disconnected");
            }

            @Override
            public void onBillingSetupFinished(@NonNull final BillingResult billingResult) {
                ensureMainThread(new BillingClientResult() {
                    @Override
                    public void callback() {
                        if (billingResult.a == 0) {
                            queryProductDetails();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (((HBApp) getApplicationContext()).isBlackTheme()) {
            setTheme(R.style.Night);
        } else {
            setTheme(R.style.Day);
        }

        setContentView(R.layout.payment_activity);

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

        findViewById(R.id.iv_close_btn).setOnClickListener(this::onLinkOneClick);

        findViewById(R.id.payment_activate).setOnClickListener(this::onLinkTwoClick);

        final TextView tv = findViewById(R.id.tv_features);
        tv.setPaintFlags(tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv.setOnClickListener(this::onActivateClick);

        List<Fragment> fragments = getFragments();

        MyPageAdapter myPageAdapter = new MyPageAdapter(getSupportFragmentManager(), fragments);

        tab.setAdapter(myPageAdapter);

        final int current = getIntent().getIntExtra("premiumSlide", 0);

        CountDownTimer timer = new CountDownTimer(1000 * 60 * 60 * 24, 1000 * 5) {

            boolean firstRun = true;

            @Override
            public void onTick(long millisUntilFinished) {
                if (firstRun) {
                    firstRun = false;
                    return;
                }

                int current = tab.getCurrentItem() + 1;
                current = current > Objects.requireNonNull(tab.getAdapter()).getCount() - 1 ? 0 : current;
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
                if (!fromTimer)
                    timer.cancel();

                fromTimer = false;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        int storeCode = AppUtils.getCachedStoreCode(PremiumActivity.this);
        if (storeCode == 8) {
            foreverBuyLayout.setVisibility(View.GONE);
        } else if (AppUtils.getCachedStoreCode(PremiumActivity.this) != 7){
            new PriceFromWebsite().execute(getString(R.string.url_site_amazon));
        } else {
            new PriceFromWebsite().execute(getString(R.string.url_site_na));
        }

        fromTimer = true;
        tab.setCurrentItem(current, false);
        timer.start();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (billingClient != null) {
            billingClient.c();
        }
    }

    public interface BillingClientResult {
        void callback();
    }

    private void acknowledgePurchase(Purchase purchase) {
        if (purchase.a().contains("hbl.forever")) {
            final String purchaseToken = purchase.c();
            if (purchaseToken == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }

            androidx.appcompat.view.menu.p_2 params = new androidx.appcompat.view.menu.p_2(0);
            params.a = purchaseToken;
            billingClient.b(params, PremiumActivity::ignoreConsumeResult);


        } else {
            if (!purchase.c.optBoolean("acknowledged", true)) {
                final String purchaseToken = purchase.c();
                if (purchaseToken == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }

                AcknowledgeRequest params = new AcknowledgeRequest();
                params.purchaseToken = purchaseToken;
                billingClient.a(params, PremiumActivity::ignoreAcknowledgeResult);
            }
        }
    }

    private static void ignoreConsumeResult(BillingResult billingResult, String token) {
    }

    private static void ignoreAcknowledgeResult(BillingResult billingResult) {
    }

    private void applyWindowInsetsToViews() {
        if (scrollView == null)
            return;

        initialScrollViewPaddingTop = scrollView.getPaddingTop();
        initialScrollViewPaddingLeft = scrollView.getPaddingLeft();
        initialScrollViewPaddingRight = scrollView.getPaddingRight();
        initialScrollViewPaddingBottom = scrollView.getPaddingBottom();

        androidx.core.view.I_2.l(scrollView, this::applyInsets);
    }

    private WindowInsetsCompat applyInsets(View view, WindowInsetsCompat insets) {
        // 7: system bars (status, navigation, caption); 8: keyboard
        Insets systemInsets = insets.a.f(7);
        Insets imeInsets = insets.a.f(8);

        int systemLeft = systemInsets.a;
        int systemTop = systemInsets.b;
        int systemRight = systemInsets.c;
        int systemBottom = systemInsets.d;

        int bottomInset = Math.max(systemBottom, imeInsets.d);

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

    private void onActivateClick(View view) {
        Intent intent = new Intent(PremiumActivity.this, ActivateMelvevel.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PremiumActivity.this.startActivity(intent);
        PremiumActivity.this.finish();

    }

    private void handlePurchasesResult(final BillingResult billingResult,
                                       final List purchases) {
        if (billingResult.a == 0 && purchases != null) {
            for (Purchase purchase : (List<Purchase>) purchases) {
                if (purchase.b() == 1) {
                    handlePurchase(purchase);
                    acknowledgePurchase(purchase);
                    finishAfterBuying();
                }
            }
        } else {
            Log.d("MelveVel", "Error purchasing: " + billingResult);
        }
    }

    private void finishAfterBuying() {
        ((HBApp) getApplication()).premiumCheck();
        setResult(RESULT_OK, new Intent());
        finish();
    }

    private void handlePurchase(Purchase purchase) {
        Revenue.Receipt receipt = Revenue.Receipt.newBuilder()
                .withData(purchase.a)
                .withSignature(purchase.b)
                .build();

        List<String> skus = purchase.a();
        JSONObject developerPayload = purchase.c;

        for (String sku : skus) {
            //noinspection ConstantConditions
            AppMetrica.reportRevenue(Revenue.newBuilder(price.get(sku), Currency.getInstance(currency))
                    .withReceipt(receipt)
                    .withProductID(sku)
                    .build());

            HashMap<String, Object> attributes = new HashMap<>();
            attributes.put("DeveloperPayload", developerPayload.optString("developerPayload"));
            String orderId = developerPayload.optString("orderId");
            attributes.put("OrderId", TextUtils.isEmpty(orderId) ? null : orderId);
            attributes.put("OriginalJson", purchase.a);
            attributes.put("PackageName", developerPayload.optString("packageName"));
            attributes.put("PurchaseState", purchase.b());
            attributes.put("PurchaseTime", developerPayload.optLong("purchaseTime"));
            attributes.put("Signature", purchase.b);
            attributes.put("Sku", sku);
            String obfuscatedAccountId = developerPayload.optString("obfuscatedAccountId");
            String obfuscatedProfileId = developerPayload.optString("obfuscatedProfileId");
            androidx.camera.core.impl.f_2 accountIdentifiers =
                    obfuscatedAccountId == null && obfuscatedProfileId == null ? null
                            : new androidx.camera.core.impl.f_2();
            attributes.put("AccountIdentifiers", accountIdentifiers);
            attributes.put("Token", purchase.c());
            AppMetrica.reportEvent("Purchase", attributes);
        }
    }

    private void queryProductDetails() {
        // скачиваем данные о продуктах месяц и года с GP

        androidx.fragment.app.I_2 montherProduct = new androidx.fragment.app.I_2(0);
        montherProduct.a = "hbl.auto.1months190";
        montherProduct.b = "subs";
        p_2 montherProductNew = montherProduct.a();

        androidx.fragment.app.I_2 halfYearProduct = new androidx.fragment.app.I_2(0);
        halfYearProduct.a = "hbl.auto.1year790";
        halfYearProduct.b = "subs";
        p_2 halfYearProductNew = halfYearProduct.a();

        Object[] subscriptionArray = new Object[]{montherProductNew, halfYearProductNew};
        for (int index = 0; index < 2; index++) {
            if (subscriptionArray[index] == null) {
                throw new NullPointerException("at index " + index);
            }
        }
        com.google.common.collect.g subscriptionProducts = new com.google.common.collect.g(2,
                subscriptionArray);


        // скачиваем данные о продукте Vs Lifetime
        androidx.fragment.app.I_2 lifetimeProduct =
                new androidx.fragment.app.I_2(0);
        lifetimeProduct.a = "hbl.forever";
        lifetimeProduct.b = "inapp";
        Object[] lifetimeArray = new Object[]{lifetimeProduct.a()};
        for (int index = 0; index < 1; index++) {
            if (lifetimeArray[index] == null) {
                throw new NullPointerException("at index " + index);
            }
        }
        com.google.common.collect.g lifetimeProducts = new com.google.common.collect.g(1,
                lifetimeArray);

        // скачиваем данные о продуктах месяц и года с GP

        ProductQueryBuilder queryProductDetailsBuilder =
                new ProductQueryBuilder();
        queryProductDetailsBuilder.setProductList(subscriptionProducts);
        ProductQueryParams queryProductDetailsParams = queryProductDetailsBuilder.build();


        billingClient.f(queryProductDetailsParams, (billingResult, productDetailsList) -> {
            // Process the result.
            handleSubscriptionDetails(billingResult, productDetailsList);
        });


        // скачиваем данные о продукте Vs Lifetime
        ProductQueryBuilder queryProductDetailsParams1 =
                new ProductQueryBuilder();

        queryProductDetailsParams1.setProductList(lifetimeProducts);
        ProductQueryParams queryProductDetailsParams2 = queryProductDetailsParams1.build();

        billingClient.f(queryProductDetailsParams2, (billingResult, productDetailsList) -> {
            // Process the result.
            handleForeverDetails(billingResult, productDetailsList);
        });
    }

    private void handleForeverDetails(final BillingResult billingResult, q_2 details) {
        ensureMainThread(new BillingClientResult() {
            @Override
            public void callback() {
                for (ProductDetails product : details.a) {

                    if (product.c.equals("hbl.forever")) {
                        currency = product.a().c;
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

                        price.put("hbl.forever", product.a().b);

                        String priceText = product.a().a;

                        if (!priceText.contains(cur)) {
                            priceText = AppUtils.formatAmountWithSymbol(
                                    product.a().b / 1E06,
                                    cur, 2);
                        }
                        foreverPriceText.setText(priceText);
                        String doublePriceText = AppUtils.formatAmountWithSymbol(
                                product.a().b * 2.0D / 1E06,
                                cur, 2);


                        foreverFullPriceText.setText(doublePriceText);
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

    private void handleSubscriptionDetails(final BillingResult billingResult, q_2 details) {
        ensureMainThread(new BillingClientResult() {
            @Override
            public void callback() {
                for (ProductDetails product : details.a) {

                    List<l_2> offers = product.h;
                    String productId = product.c;

                    currency = offers.get(0).b.a.get(0).c;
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
                        price.put("hbl.auto.1months190", offers.get(0).b.a.get(0).b);

                        String priceText = offers.get(0).b.a.get(0).a;
                        if (!priceText.contains(cur)) {
                            priceText = AppUtils.formatAmountWithSymbol(
                                    offers.get(0).b.a.get(0).b / 1E06,
                                    cur, 2);
                        }
                        monthPriceText.setText(priceText);
                        monthDesc.setText(StringHelper.newBuilderTwo(priceText, " ").append(getText(R.string.payment_desc_month)).toString());
                        monthBuyLayout.setOnClickListener(v -> onPurchaseClickAlt(product, v));
                    }

                    if (productId.equals("hbl.auto.1year790")) {
                        price.put("hbl.auto.1year790", offers.get(0).b.a.get(0).b);
                        double month = offers.get(0).b.a.get(0).b / NUMBER_MONTH_IN_YEAR / 1E06;
                        String priceText = offers.get(0).b.a.get(0).a;
                        if (!priceText.contains(cur)) {
                            priceText = AppUtils.formatAmountWithSymbol(
                                    offers.get(0).b.a.get(0).b / 1E06,
                                    cur, 2);
                        }
                        yearPriceText.setText(priceText);
                        yearDesc.setText(
                                Html.fromHtml(AppUtils.formatAmountWithSymbol(month, cur, 2) + " " + getText(R.string.payment_desc_month))
                                    );
                        yearBuyLayout.setOnClickListener(v -> onPurchaseClick(product, v));
                    }
                }
            }
        });
    }

    private void onPurchaseClickAlt(ProductDetails product, View view) {
        launchPurchaseFlow(product);
    }

    private void onPurchaseClick(ProductDetails product, View view) {
        /* Сразу запускаем launchPurchaseFlow, а в метрике кидаем данные в его слушатель*/

        launchPurchaseFlow(product);
    }

    private void launchPurchaseFlow(ProductDetails product) {
        com.google.common.collect.g productDetailsParamsList;

        int flag = 1;
        if (product.c.equals("hbl.forever")) {
            ProductParamsBuilder paramsBuilder = new ProductParamsBuilder(0);
            paramsBuilder.productDetails = product;
            if (product.a() != null) {
                String offerToken = product.a().d;
                if (offerToken != null) {
                    paramsBuilder.offerToken = offerToken;
                }
            }
            if (paramsBuilder.productDetails == null) {
                throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
            }
            com.android.billingclient.api.d_2 productDetailsParamsList1 =
                    new com.android.billingclient.api.d_2(paramsBuilder);

            Object[] paramsArray = new Object[]{productDetailsParamsList1};
            for (int index = 0; index < 1; index++) {
                if (paramsArray[index] == null) {
                    throw new NullPointerException("at index " + index);
                }
            }
            productDetailsParamsList = new com.google.common.collect.g(1, paramsArray);
        } else {
            String offerToken = product.h.get(0).a;
            ProductParamsBuilder paramsBuilder = new ProductParamsBuilder(0);
            paramsBuilder.productDetails = product;
            if (product.a() != null) {
                String oneTimeOfferToken = product.a().d;
                if (oneTimeOfferToken != null) {
                    paramsBuilder.offerToken = oneTimeOfferToken;
                }
            }
            if (TextUtils.isEmpty(offerToken)) {
                throw new IllegalArgumentException("offerToken can not be empty");
            }
            paramsBuilder.offerToken = offerToken;
            if (paramsBuilder.productDetails == null) {
                throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
            }
            com.android.billingclient.api.d_2 productDetailsParamsList1 =
                    new com.android.billingclient.api.d_2(paramsBuilder);

            Object[] paramsArray = new Object[]{productDetailsParamsList1};
            for (int index = 0; index < 1; index++) {
                if (paramsArray[index] == null) {
                    throw new NullPointerException("at index " + index);
                }
            }
            productDetailsParamsList = new com.google.common.collect.g(1, paramsArray);
        }

        ArrayList paramsList = new ArrayList<>(productDetailsParamsList);
        if (paramsList.isEmpty()) {
            throw new IllegalArgumentException("Details of the products must be provided.");
        }
        for (Object params : paramsList) {
            if (params == null) {
                throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
            }
        }

        com.android.billingclient.api.f_2 billingFlowParams = new com.android.billingclient.api.f_2();
        billingFlowParams.a = !((com.android.billingclient.api.d_2) paramsList.get(0)).a.b.optString("packageName").isEmpty();
        int hasOldPurchase = TextUtils.isEmpty(null) && TextUtils.isEmpty(null) ? 0 : flag;
        boolean noExternalTransaction = TextUtils.isEmpty(null);
        if (hasOldPurchase != 0 && !noExternalTransaction) {
            throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
        }
        billingFlowParams.b = new e_2();
        billingFlowParams.d = new ArrayList<>();
        billingFlowParams.c = s_2.o(paramsList);

        billingClient.e(PremiumActivity.this, billingFlowParams);
    }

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

    @Override
    public Context createConfigurationContext(Configuration overrideConfiguration) {
        return LocaleContextWrapper.wrap(super.createConfigurationContext(overrideConfiguration));
    }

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

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppMetrica.reportAppOpen(this);
    }

    @SuppressLint("StaticFieldLeak")
    public class PriceFromWebsite extends AsyncTask<String, Void, PremiumModel> {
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
            if (result != null) {
                setContentFromSite(result);
            } else {
                if (AppUtils.getCachedStoreCode(PremiumActivity.this) != 7) {
                    initBillingClient();
                }
            }
            hideProgressBar();
        }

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
                JsonArray jsonArray = W5_2.b(new InputStreamReader(inStream)).c();
                model = (PremiumModel) new Gson()
                        .b((JsonElement) jsonArray.a.get(0), PremiumModel.class);

                if(model.getCurrencyShort().isEmpty()){
                    model = null;
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            return model;
        }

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
            foreverFullPriceText.setPaintFlags(foreverPriceText.getPaintFlags() | android.graphics.Paint.STRIKE_THRU_TEXT_FLAG);

            monthDesc.setText(AppUtils.formatAmountWithSymbol(
                    Double.parseDouble(model.getPrice().getMonth().replace(",", ".")), model.getCurrencyShort(), 2) + " " + getText(R.string.payment_desc_month).toString());
            yearDesc.setText(AppUtils.formatAmountWithSymbol(
                    Double.parseDouble(model.getPrice().getYear().replace(",", ".")) / NUMBER_MONTH_IN_YEAR, model.getCurrencyShort(), 2) + " " + getText(R.string.payment_desc_month));
            foreverDesc.setText(AppUtils.formatAmountWithSymbol(
                    0.0, model.getCurrencyShort(), 2) + " " + getText(R.string.payment_desc_month).toString());

            monthBuyLayout.setOnClickListener(v -> startActivity(createIntentForBrowser(Uri.parse(model.getReference().getMonthRef()).toString())));
            yearBuyLayout.setOnClickListener(v -> startActivity(createIntentForBrowser(Uri.parse(model.getReference().getYearRef()).toString())));
            foreverBuyLayout.setOnClickListener(v -> startActivity(createIntentForBrowser(Uri.parse(model.getReference().getForeverRef()).toString())));
        }
    }

    private String buildUrlWithParams(String url) {
        Uri.Builder buider = Uri.parse(url).buildUpon();
        buider.appendQueryParameter("PVer", getAppMajorVersion());
        buider.appendQueryParameter("langapp", getAppLanguage());
        buider.appendQueryParameter("langsystem", getSystemLanguage());
        buider.appendQueryParameter("defcur", getDefaultCurrencyTicker());

        return buider.toString();
    }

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

    private String getSystemLanguage() {
        if (Build.VERSION.SDK_INT >= 24) {
            LocaleList systemLocale = Resources.getSystem().getConfiguration().getLocales();
            return LocaleHelper.primaryLocale(systemLocale).getLanguage();
        } else {
            return Resources.getSystem().getConfiguration().locale.getLanguage();
        }
    }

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

    private boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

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

    private void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    public static class MyPageAdapter extends i0_2 {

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
