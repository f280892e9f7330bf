/*
 * Shows the About screen: the version line, licence texts, and buttons for feedback, premium and
 * activation, chosen by the code from AppUtils.getCachedStoreCode. onCreate2 sets the layout,
 * inset padding and package info, and turns an incoming share intent into a chooser. onResume
 * rebuilds everything each time the screen returns, and later store-code checks overwrite the
 * version text set by earlier ones. For code 6 with only the isPremium flag, it queries
 * subscription purchases through the billing library and appends an expiry date. Returning from
 * the premium screen with RESULT_OK closes this screen.
 */
package com.midabex.melvevel.ui.activity;

import compat.AppUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.midabex.melvevel.HBApp;
import com.midabex.melvevel.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AboutMelvevelActivity extends BaseActivity {
    private final static int REQUEST_SHARE = 1;
    /**
     * Package info for this app, set in onCreate2. It stays null if the lookup throws.
     */
    PackageInfo info = null;
    /**
     * These four fields hold the padding the root view had in the layout. Each inset pass adds
     * insets to these originals rather than to padding already changed, which would otherwise grow
     * on every dispatch.
     */
    private int initialRootViewPaddingLeft;
    private int initialRootViewPaddingTop;
    private int initialRootViewPaddingRight;
    private int initialRootViewPaddingBottom;
    private final String TAG = getClass().getSimpleName();

    /**
     * The padding is saved before the listener is attached because the listener reads these
     * fields. Without a view with id main, nothing is saved or attached.
     */
    private void applyWindowInsetsToViews() {
        // Получите основной View
        View rootView = findViewById(R.id.main);
        if (rootView != null) {
            // Сохраните исходные значения отступов
            initialRootViewPaddingLeft = rootView.getPaddingLeft();
            initialRootViewPaddingTop = rootView.getPaddingTop();
            initialRootViewPaddingRight = rootView.getPaddingRight();
            initialRootViewPaddingBottom = rootView.getPaddingBottom();

            // Установите обработчик применения отступов
            ViewCompat.setOnApplyWindowInsetsListener(rootView, this::applyRootWindowInsets);
        }
    }

    /**
     * Pads the root so content clears the system bars, and at the bottom clears whichever is
     * taller of the bars and the keyboard. For example, layout padding 16, a bar inset of 48 and a
     * keyboard inset of 800 give a bottom padding of 816. Returning CONSUMED keeps child views
     * from applying the insets again.
     */
    public WindowInsetsCompat applyRootWindowInsets(View v, WindowInsetsCompat insets) {
        Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());

        // Применяем отступы для клавиатуры или системных панелей
        int bottomInset = Math.max(systemInsets.bottom, imeInsets.bottom); // Выбираем более высокий отступ снизу
        v.setPadding(
                initialRootViewPaddingLeft + systemInsets.left,
                initialRootViewPaddingTop + systemInsets.top,
                initialRootViewPaddingRight + systemInsets.right,
                initialRootViewPaddingBottom + bottomInset // Добавляем отступ под клавиатурой, если она открыта
        );

        return WindowInsetsCompat.CONSUMED; // Возвращаем обработанные отступы
    }

    private static WindowInsetsCompat onApplyInsets(View v, WindowInsetsCompat insets) {
        Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(systemInsets.left, systemInsets.top, systemInsets.right, systemInsets.bottom);
        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * onResume writes this view several times, and the billing callback appends to whatever text
     * it holds when it runs.
     */
    private TextView mVer;
    private Button activate;
    private Button premium;
    private Button mWriteDevelopers;


    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate2(Bundle savedInstanceState) {
        setContentView(R.layout.about_melvevel);


        // Must come after setContentView, since it looks up R.id.main in the inflated layout.
        applyWindowInsetsToViews();

        View rootView = findViewById(R.id.main);
        if (rootView != null) {
            ViewCompat.setOnApplyWindowInsetsListener(rootView, this::applyRootWindowInsets);
        }

        super.onCreate2(savedInstanceState);
        ((HBApp) getApplicationContext()).handleEvent(this.getClass().getSimpleName());
        this.setTitle(R.string.preference_title_about);

        PackageManager pManager = this.getPackageManager();

        try {
            // Flag 0 asks for no optional fields. A NameNotFoundException is only printed.
            info = pManager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        mVer = findViewById(R.id.ver);
        activate = findViewById(R.id.activate);
        premium = findViewById(R.id.premium);
        mWriteDevelopers = findViewById(R.id.writedev);

        // Uses the intent that started the activity, so a share request opens the chooser as soon
        // as the screen is created.
        handleSendIntent(getIntent());

    }

    /**
     * Acts only on ACTION_SEND. It builds a fresh plain-text share intent, using eula_aboutdialog
     * for store codes 6, 7 and 8 and eula_aboutdialog_free otherwise. The incoming intent's extras
     * are not passed on.
     */
    private void handleSendIntent(Intent intent) {
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            Intent send2 = new Intent();
            send2.setAction(Intent.ACTION_SEND);
            @SuppressLint("StringFormatInvalid")
            CharSequence sendText = getText(AppUtils.getCachedStoreCode(this) == 6 ||
                    AppUtils.getCachedStoreCode(this) == 7 ||
                    AppUtils.getCachedStoreCode(this) == 8 ?
                    R.string.eula_aboutdialog : R.string.eula_aboutdialog_free);
            send2.putExtra(Intent.EXTRA_TEXT, sendText);
            send2.setType("text/plain");
            startActivity(Intent.createChooser(send2, getText(R.string.preference_share)));
        }

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onResume() {
        // Runs on every return to the screen, so texts and click listeners are set again each
        // time. The store-code checks are separate ifs, not a chain.
        super.onResume();

        String version = "";
        // The assignment is inside the condition: when info exists, its versionName is copied into
        // version, and a null name falls back to "". With info null, version stays "".
        if (info != null && (version = info.versionName) == null) {
            version = "";

        }

        mVer.setText(getText(R.string.App_Version) + " " + version);
        // Codes 6 to 8 replace the eula and license texts with nag_msg2 and license_text.
        if (AppUtils.getCachedStoreCode(this) == 6 ||
                AppUtils.getCachedStoreCode(this) == 7 ||
                AppUtils.getCachedStoreCode(this) == 8) {
            ((TextView) findViewById(R.id.eula)).setText(R.string.nag_msg2);
            ((TextView) findViewById(R.id.license)).setText(R.string.license_text);
        }

        mWriteDevelopers.setOnClickListener(view -> {
            sendFeedbackEmail(view);
        });
        ((TextView) this.findViewById(R.id.license)).setMovementMethod(LinkMovementMethod.getInstance());

        // The AppUtils trial check runs before AppUtils.firstSeenDate is read. The end shown is
        // that date plus a fixed millisecond offset, in the device's short date format.
        if (AppUtils.getCachedStoreCode(this) == 4) {
            AppUtils.isSamsungTrialExpired(this);
            Date trial_expires = new Date(AppUtils.firstSeenDate.getTime() + 8121600000L);
            mVer.setText(getText(R.string.App_Version) + " " + info.versionName + "\n\n" + String.format(getString(R.string.trial_right), DateFormat.getDateFormat(this).format(trial_expires)));

        }
        if (AppUtils.getCachedStoreCode(this) == 5) {

            // An activated install shows AppUtils.trialEndText when trialDaysLeft is zero or more,
            // and the plain is_forever_activated line otherwise.
            if (AppUtils.checkActivationWithWarning(false, this)) {
                if (AppUtils.trialDaysLeft >= 0) {
                    mVer.setText(getText(R.string.App_Version) + " " + info.versionName + "\n\n" + String.format(getString(R.string.is_forever_activated_date), AppUtils.trialEndText));
                } else {
                    mVer.setText(getText(R.string.App_Version) + " " + info.versionName + "\n\n" + getString(R.string.is_forever_activated));
                }
            } else {
                // demoLeft runs before DemoMelvevel.daysleft is read into the text.
                DemoMelvevel.demoLeft(this);
                mVer.setText(getText(R.string.App_Version) + " " + info.versionName + "\n\n" + String.format(getString(R.string.trial_demo_left), DemoMelvevel.daysleft));
            }
        }
        // Code 2 takes exactly the same branches as code 5.
        if (AppUtils.getCachedStoreCode(this) == 2) {

            if (AppUtils.checkActivationWithWarning(false, this)) {
                if (AppUtils.trialDaysLeft >= 0) {
                    mVer.setText(getText(R.string.App_Version) + " " + info.versionName + "\n\n" + String.format(getString(R.string.is_forever_activated_date), AppUtils.trialEndText));
                } else {
                    mVer.setText(getText(R.string.App_Version) + " " + info.versionName + "\n\n" + getString(R.string.is_forever_activated));
                }
            } else {
                DemoMelvevel.demoLeft(this);
                mVer.setText(getText(R.string.App_Version) + " " + info.versionName + "\n\n" + String.format(getString(R.string.trial_demo_left), DemoMelvevel.daysleft));
            }
        }
        // Only logs the combined premium state; it changes nothing on screen.
        Log.d("debug", "premuim in onResume " + (((HBApp) getApplication()).isPremium() || ((HBApp) getApplication()).isPremiumForever()));

        if (AppUtils.getCachedStoreCode(this) == 6 ||
                AppUtils.getCachedStoreCode(this) == 7 ||
                AppUtils.getCachedStoreCode(this) == 8) {
            // The order sets precedence. A passing checkActivation hides both buttons. Otherwise
            // isPremiumForever hides them and shows the subscribed line. Only a plain isPremium
            // keeps both buttons visible. If none holds, the buttons keep their layout visibility.
            if (AppUtils.checkActivation(((HBApp) getApplication()))) {
                if (AppUtils.trialDaysLeft >= 0) {
                    mVer.setText(getText(R.string.App_Version) + " " + info.versionName + "\n\n" + String.format(getString(R.string.is_forever_activated_date), AppUtils.trialEndText));
                } else {
                    mVer.setText(getText(R.string.App_Version) + " " + info.versionName + "\n\n" + getString(R.string.subscribed));
                }
                premium.setVisibility(View.GONE);
                activate.setVisibility(View.GONE);
            } else if (((HBApp) getApplication()).isPremiumForever()) {
                premium.setVisibility(View.GONE);
                activate.setVisibility(View.GONE);
                mVer.setText(getText(R.string.App_Version) + " " + info.versionName + "\n\n" + getString(R.string.subscribed));
            } else if (((HBApp) getApplication()).isPremium()) {
                premium.setVisibility(View.VISIBLE);
                activate.setVisibility(View.VISIBLE);
                @SuppressLint("StringFormatInvalid")
                String eula = "" + getText(R.string.nag_msg2) + "\n" + getText(R.string.subscribed);
                ((TextView) findViewById(R.id.eula)).setText(eula);
                // For code 6, a short-lived billing client with an empty purchase listener is
                // connected. After a successful setup it queries subscription purchases, and
                // nothing keeps a reference to it afterwards.
                if (AppUtils.getCachedStoreCode(this) == 6) {
                    BillingClient billingClient = BillingClient.newBuilder(this).setListener((billingResult, purchases) -> {
                    }).enablePendingPurchases().build();
                    billingClient.startConnection(new BillingClientStateListener() {
                        @Override
                        public void onBillingServiceDisconnected() {
                            Log.d("MelveVel", "Problem setting up In-app Billing");

                        }

                        @Override
                        public void onBillingSetupFinished(@NonNull BillingResult result) {
                            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                                final BillingClient finalBillingClient = billingClient;
                                // срок подписки считается от даты покупки
                                PurchasesResponseListener listener = new PurchasesResponseListener() {
                                    @Override
                                    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {

                                        // A PURCHASED monthly product adds one month and a yearly
                                        // one adds a year, using Calendar. Any other product or
                                        // state shows the purchase time itself. Calendar clamps
                                        // the day, so the 31st plus one month lands on the last
                                        // day of a shorter month. Each purchase appends its own
                                        // expiry block to mVer.
                                        for (Purchase purchase : list) {
                                            Calendar calendar = Calendar.getInstance();
                                            Date d = new Date(purchase.getPurchaseTime());
                                            calendar.setTime(d);

                                            if ((purchase.getProducts().contains("hbl.auto.1months149") && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) ||
                                                    (purchase.getProducts().contains("hbl.auto.1months99") && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) ||
                                                    (purchase.getProducts().contains("hbl.auto.1months") && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) ||
                                                    (purchase.getProducts().contains("hbl.auto.1months190") && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)) {
                                                calendar.add(Calendar.MONTH, 1);
                                            } else if ((purchase.getProducts().contains("hbl.auto.1year799") && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) ||
                                                    (purchase.getProducts().contains("hbl.auto.1year475") && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) ||
                                                    (purchase.getProducts().contains("hbl.auto.1year") && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) ||
                                                    (purchase.getProducts().contains("hbl.auto.1year790") && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)) {
                                                calendar.add(Calendar.YEAR, 1);
                                            }
                                            Date date = calendar.getTime();
                                            mVer.setText((getInfoAboutVersionAndSubscription(date)));

                                        }
                                        // The connection is ended only after every purchase in the
                                        // list has been handled.
                                        finalBillingClient.endConnection();

                                    }
                                };
                                finalBillingClient.queryPurchasesAsync(
                                        QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                                        listener);
                            }
                        }
                    });
                } else if (AppUtils.getCachedStoreCode(this) == 8) {
                    // Code 8 with isPremium hides only the premium button; activate stays visible.
                    premium.setVisibility(View.GONE);
                }
            }

            // These listeners and link handlers are set for codes 6 to 8 whatever the branches
            // above chose, including when the buttons are hidden.
            premium.setOnClickListener(view -> {
                openPremiumActivity(view);
            });
            activate.setOnClickListener(view -> {
                openActivateActivity(view);
            });

            ((TextView) this.findViewById(R.id.user_agreement)).setMovementMethod(LinkMovementMethod.getInstance());
            ((TextView) this.findViewById(R.id.privacy_policy)).setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @NonNull
    @SuppressLint("StringFormatInvalid")
    private String getInfoAboutVersionAndSubscription(Date date) {
        // Reads mVer's text at call time and appends a blank line, the expired_date label and the
        // date in medium format. Calling it twice stacks two such blocks.
        return new StringBuilder(mVer.getText().toString()).append("\n\n")
                .append(this.getString(R.string.expired_date))
                .append("\n ")
                .append(DateFormat.getMediumDateFormat(this).format(date))
                .toString();
    }

    private void sendFeedbackEmail(View view) {
        String subject = this.getText(R.string.send_feedback_subject).toString();
        // The body is the howto_feedback prompt, blank lines, a separator, then a signature with
        // the store-dependent nag text, version name, device name, SDK info and package name.
        String body = this.getText(R.string.howto_feedback).toString() + "\n\n\n\n\n\n\n\n" +
                "----------------------------------------\n"
                + this.getText(AppUtils.getCachedStoreCode(this) == 6 ||
                        AppUtils.getCachedStoreCode(this) == 7 ||
                        AppUtils.getCachedStoreCode(this) == 8 ?
                        R.string.nag_msg2 : R.string.nag_msg) + " "
                + info.versionName + "\n"
                + AppUtils.getDeviceName() + "\n"
                + AppUtils.getAndroidSdkInfo() + "\n"
                + this.getApplicationContext().getPackageName();

        // ACTION_SENDTO with "mailto:" data limits the chooser to apps that handle email.
        Intent send = new Intent(Intent.ACTION_SENDTO);
        send.setData(Uri.parse("mailto:"));
        send.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
        send.putExtra(Intent.EXTRA_SUBJECT, subject);
        send.putExtra(Intent.EXTRA_TEXT, body);
        startActivity(Intent.createChooser(send, this.getText(R.string.send_feedback)));
    }

    private void openPremiumActivity(View view) {
        Intent premactivity = new Intent(this, PremiumActivity.class);
        // AppUtils.maxSchemaVersion serves as the request code, and onActivityResult compares
        // against the same constant.
        startActivityForResult(premactivity, AppUtils.maxSchemaVersion);

    }

    private void openActivateActivity(View view) {
        Intent premactivity = new Intent(this, ActivateMelvevel.class);
        // The activation screen is started without expecting a result.
        startActivity(premactivity);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The screen closes only for this request code combined with RESULT_OK; a cancel or any
        // other result leaves it open.
        if (requestCode == AppUtils.maxSchemaVersion) {
            if (resultCode == Activity.RESULT_OK) {
                this.finish();
            }

        }
    }


}
