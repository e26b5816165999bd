/*
 * Shows the Pro plan picker with live prices and starts a subscription purchase. On create the
 * activity registers as an in-app subscription listener and asks the login app for available
 * subscriptions. The reply arrives in onInAppSubscriptionUpdate, whose subscription ids go to
 * BillingFlowHelper for Play Billing ProductDetails. The prices are then written into the monthly
 * and annual views, a discount is computed, and the plan views are shown. A plan tap disables both
 * buttons and launches the billing flow with the stored account id; success queues an event that
 * opens a closing dialog.
 */
package com.belrozo.videobox.billing;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;


import com.android.billingclient.api.ProductDetails;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.ptapp.PTUI;
import com.belrozo.videobox.ptapp.ZmPTApp;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import us.zoom.core.event.EventAction;
import us.zoom.core.event.IUIElement;
import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.BillingCallback;
import us.zoom.proguard.BillingFlowHelper;
import us.zoom.proguard.LogMessageBuilder;
import us.zoom.proguard.AnnoLogUtil;
import us.zoom.proguard.StringUtils;
import us.zoom.proguard.SubscriptionPrefs;
import us.zoom.proguard.ZMActivityLauncher;
import us.zoom.proguard.ZmAlertDialog;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

/**
 * Acts as its own click listener for the close and plan buttons, and as the PTUI subscription
 * listener for the whole time between onCreate and onDestroy.
 */
public class SubscriptionDetailActivity extends ZMActivity
    implements View.OnClickListener, PTUI.IInAppSubscriptionListener {
    private static final String TAG = "SubscriptionDetailActivity";
    private Button monthlyButton;
    private Button annualButton;
    private Button discountButton;
    private TextView descriptionView;
    /**
     * Seeded from preferences so a purchase can start with last known ids; loadSubscriptions
     * overwrites both fields and the stored values when the server reply lists a 1- or 12-month
     * plan.
     */
    private String monthlySubscriptionId = SubscriptionPrefs.getMonthlySubscriptionId();
    private String annualSubscriptionId = SubscriptionPrefs.getAnnualSubscriptionId();
    private BillingFlowHelper billingHelper;
    /**
     * Chooses which success dialog text is shown; read from the launch intent in onCreate.
     */
    private boolean fromMeeting = false;
    /**
     * Stays null until product details load successfully; it is passed to launchBillingFlow as is.
     */
    private String accountId;

    /**
     * Callback results are posted here so view updates run on the UI thread; onDestroy clears
     * every pending post.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Intent extra key for the boolean written by launch and read in onCreate.
     */
    public static String FROM_MEETING_TAG = "FROM_MEETING_TAG";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ZMLog.e(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        // Returns before billingHelper is created or the listener is added, which is why onDestroy
        // null-checks the helper.
        if (SubscriptionPrefs.shouldCloseSubscriptionDetail()) {
            finish();
            return;
        }

        billingHelper = new BillingFlowHelper(this);

        setContentView(R.layout.zm_subscription_detail);

        final ImageView btnClose = (ImageView) findViewById(R.id.btnClose);
        monthlyButton = (Button) findViewById(R.id.btnProMonthly);
        annualButton = (Button) findViewById(R.id.btnProAnnual);
        discountButton = (Button) findViewById(R.id.btnDiscount);
        descriptionView = (TextView) findViewById(R.id.txtDescription);
        // Plan views start hidden and only appear once prices are applied; until then the loading
        // indicator stays visible.
        setPlanViewsVisible(false);

        if (btnClose != null) {
            btnClose.setOnClickListener(this);
        }

        if (monthlyButton != null) {
            monthlyButton.setOnClickListener(this);
        }

        if (annualButton != null) {
            annualButton.setOnClickListener(this);
        }

        // The listener is added before the request below so the reply reaches
        // onInAppSubscriptionUpdate.
        PTUI.getInstance().addInAppSubscriptionListener(this);

        ZmPTApp.getInstance().getLoginApp().getInAppSubscriptions();

        Intent intent = getIntent();
        if (intent != null) {
            fromMeeting = intent.getBooleanExtra(FROM_MEETING_TAG, false);
        }
    }

    @Override
    public void onDestroy() {
        ZMLog.e(TAG, "onDestroy");
        if (billingHelper != null) {
            billingHelper.release();
        }

        // Drops queued applyPrices or error posts so they cannot touch views of a destroyed
        // activity.
        mainHandler.removeCallbacksAndMessages(null);

        PTUI.getInstance().removeInAppSubscriptionListener(this);
        super.onDestroy();
    }

    /**
     * Push notifications are ignored on this screen.
     */
    @Override
    public void onInAppBillingPushNotification(PTAppProtos.InAppBillingPush push) {

    }

    @Override
    public void onInAppSubscriptionUpdate(PTAppProtos.InAppBilling appBilling) {
        ZMLog.i(TAG, "onInAppSubscriptionUpdate");

        // A null update is ignored, leaving the current loading or price state untouched.
        if (appBilling == null) {
            return;
        }

        ZMLog.i(TAG, LogMessageBuilder.create("appBilling:").append(appBilling.toString()).toString());

        loadSubscriptions(appBilling);
    }

    /**
     * Turns the server subscription list into remembered plan ids and a product query; results
     * come back through the anonymous BillingCallback.
     */
    private void loadSubscriptions(PTAppProtos.InAppBilling appBilling) {
        // With no subscriptions or no account id the screen goes straight to the error state and
        // no product query is made.
        if (appBilling == null || appBilling.getAvailableSubscriptionList() == null
            || appBilling.getAvailableSubscriptionList().isEmpty()
            || StringUtils.isEmptyOrNull(appBilling.getObfuscatedAccountId())) {
            showErrorState();
            return;
        }

        ArrayList<String> subscriptionIds = new ArrayList<>();
        for (PTAppProtos.InAppSubscription sub : appBilling.getAvailableSubscriptionList()) {
            int cycle = sub.getBillingCycle();
            // Billing cycle is in months: a cycle of 1 sets the monthly id, 12 sets the annual id;
            // if several entries share a cycle, the last one wins.
            if (cycle == 1) {
                monthlySubscriptionId = sub.getSubscriptionId();
                SubscriptionPrefs.setMonthlySubscriptionId(monthlySubscriptionId);
            } else if (cycle == 12) {
                annualSubscriptionId = sub.getSubscriptionId();
                SubscriptionPrefs.setAnnualSubscriptionId(annualSubscriptionId);
            }
            // Every id is queried, including ones with other cycles, though only the monthly and
            // annual ids are later matched to views.
            subscriptionIds.add(sub.getSubscriptionId());
        }

        if (billingHelper != null) {
            billingHelper.queryProductDetails(this, subscriptionIds, new BillingCallback() {

                @Override
                public void onProductDetailsLoaded(List<ProductDetails> skuDetails) {
                    // Only the view work is posted; the account id and prefs notification below
                    // run on the callback's own thread, before the posted runnable.
                    mainHandler.post(() -> {
                        applyPrices(skuDetails);
                    });

                    accountId = appBilling.getObfuscatedAccountId();
                    SubscriptionPrefs.onProductDetailsReady();
                }

                @Override
                public void onProductDetailsFailed(String errorMsg) {
                    ZMLog.e(TAG, errorMsg);
                    mainHandler.post(() -> {
                        showError();
                    });
                }

                // Fills both price rows first, then uses the two returned prices for the discount;
                // a missing product contributes 0.
                private void applyPrices(List<ProductDetails> skuDetails) {
                    float monthlyPrice = setMonthlyPrice2(skuDetails);
                    float annualPrice = setAnnualPrice2(skuDetails);

                    applyDiscount(monthlyPrice, annualPrice);
                }

                private void showError() {
                    showErrorState();
                }

            });
        }
    }

    /**
     * Hides plans, loading indicator and description together and shows only the error message;
     * the user can still close the screen.
     */
    private void showErrorState() {
        setPlanViewsVisible(false);
        setViewVisible(findViewById(R.id.progressBarLoading), false);
        setViewVisible(findViewById(R.id.txtDescription), false);
        setViewVisible(findViewById(R.id.txtErrorMsg), true);
    }

    /**
     * Queues the success dialog through the event task manager rather than showing it immediately;
     * the action runs once a UI element is available, and only shows the dialog when that element
     * is this activity, otherwise it just logs.
     */
    private void registerSuccessListener() {
        ZMLog.i(TAG, "showSuccessDialog");
        getNonNullEventTaskManagerOrThrowException().push("sinkBillingSubscriptionSuccess",
            new EventAction("sinkBillingSubscriptionSuccess") {

                @Override
                public void run(IUIElement element) {
                    if (element instanceof SubscriptionDetailActivity) {
                        showSuccessDialog();
                    } else {
                        AnnoLogUtil.log("onBillingSubscriptionExpired");
                    }
                }
            });
    }

    /**
     * Both variants are non-cancelable, so OK is the only way out and it finishes the activity;
     * fromMeeting selects the upgrade wording.
     */
    private void showSuccessDialog() {
        ZmAlertDialog.ZMAlertDialogBuilder builder = new ZmAlertDialog.ZMAlertDialogBuilder(this);

        if (fromMeeting) {
            builder.setTitle(R.string.zm_inapp_subscription_upgrade_success_title_287870);
            builder.setMessage(R.string.zm_inapp_subscription_upgrade_success_desc_287870);
            builder.setButtonsVertical(true);
            builder.applyDefaultStyle();
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.zm_btn_ok, (dialog, which) -> closeOnUpgradeDialogOk(dialog, which));

            Dialog dialog = builder.create();
            if (dialog != null) {
                dialog.show();
            }
            return;
        }

        builder.setTitle(R.string.zm_subscription_success_dialog_title_287238);
        builder.setMessage(R.string.zm_subscription_success_dialog_message_287238);
        builder.setButtonsVertical(true);
        builder.applyDefaultStyle();
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.zm_btn_ok, (dialog, which) -> closeOnDialogOk(dialog, which));

        Dialog dialog = builder.create();
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Builds the accessibility text by reading the annual price views, so it must run after
     * setAnnualPrice2 has filled them: label, then symbol, whole part and cents joined, then trial
     * text and discount text, each followed by a space.
     */
    private void updateAnnualContentDescription() {
        if (annualButton == null) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.zm_subscription_manage_plan_billing_annual_287238));
        sb.append(" ");

        TextView btnFreeTrial = findViewById(R.id.btnProAnnualFreeTrial);
        TextView priceDollar = findViewById(R.id.btnProAnnualPriceDollar);
        TextView price = findViewById(R.id.btnProAnnualPrice);
        TextView priceCents = findViewById(R.id.btnProAnnualPriceCents);
        if (btnFreeTrial != null && priceDollar != null && price != null && priceCents != null) {
            sb.append(priceDollar.getText());
            sb.append(price.getText());
            sb.append(priceCents.getText());
            sb.append(" ");

            // Trial text is read only when visible, because a hidden trial view can still hold
            // stale text.
            if (btnFreeTrial.getVisibility() == View.VISIBLE) {
                sb.append(btnFreeTrial.getText());
                sb.append(" ");
            }
        }

        // Only the annual description carries the discount text, as the discount describes the
        // annual plan.
        if (discountButton != null) {
            sb.append(discountButton.getText());
            sb.append(" ");
        }

        annualButton.setContentDescription(sb.toString());
    }

    /**
     * Same as the annual version but with the monthly views and no discount text.
     */
    private void updateMonthlyContentDescription() {
        if (monthlyButton == null) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.zm_subscription_manage_plan_billing_monthly_287238));
        sb.append(" ");

        TextView btnFreeTrial = findViewById(R.id.btnProMonthlyFreeTrial);
        TextView priceDollar = findViewById(R.id.btnProMonthlyPriceDollar);
        TextView price = findViewById(R.id.btnProMonthlyPrice);
        TextView priceCents = findViewById(R.id.btnProMonthlyPriceCents);
        if (btnFreeTrial != null && priceDollar != null && price != null && priceCents != null) {
            sb.append(priceDollar.getText());
            sb.append(price.getText());
            sb.append(priceCents.getText());
            sb.append(" ");

            if (btnFreeTrial.getVisibility() == View.VISIBLE) {
                sb.append(btnFreeTrial.getText());
                sb.append(" ");
            }
        }

        monthlyButton.setContentDescription(sb.toString());
    }

    /**
     * Close finishes the activity. A plan tap records the choice in preferences, then starts the
     * purchase for the matching product id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnClose) {
            finish();
        } else if (id == R.id.btnProMonthly || id == R.id.btnProAnnual) {
            if (id == R.id.btnProMonthly) {
                SubscriptionPrefs.onMonthlyPlanClick();
            } else if (id == R.id.btnProAnnual) {
                SubscriptionPrefs.onAnnualPlanClick();
            }

            // Both buttons are disabled so a second flow cannot start while one is running;
            // onPurchaseFlowEnded turns them back on.
            if (monthlyButton != null) {
                monthlyButton.setEnabled(false);
            }

            if (annualButton != null) {
                annualButton.setEnabled(false);
            }

            if (billingHelper != null) {
                // Any id other than the annual button resolves to the monthly plan.
                String prodId = (id == R.id.btnProAnnual) ? annualSubscriptionId : monthlySubscriptionId;
                billingHelper.launchBillingFlow(prodId, accountId,
                    new BillingCallback() {
                        @Override
                        public void onPurchaseSuccess() {
                            // The dialog is not shown here but queued through the event manager.
                            registerSuccessListener();
                        }

                        @Override
                        public void onPurchaseFailed(String errorMsg) {
                            ZMLog.e(TAG, errorMsg);
                            // A failed purchase replaces the plans with the error message rather
                            // than leaving the picker open.
                            showErrorState();
                        }

                        @Override
                        public void onPurchaseFlowEnded() {
                            // Runs after the flow ends, re-enabling both plans whether the
                            // purchase succeeded or failed.
                            monthlyButton.setEnabled(true);
                            annualButton.setEnabled(true);
                        }
                    });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Default focus lands on the annual plan each time the screen resumes.
        if (annualButton != null) {
            annualButton.requestFocus();
        }
    }

    /**
     * Finds the product whose id equals monthlySubscriptionId, writes its currency, price split
     * and free-trial label into the monthly views, and returns the raw price; a missing product
     * shows the error state and returns 0.
     */
    private float setMonthlyPrice2(List<ProductDetails> skuDetails) {
        // A null list or helper returns 0 without touching views or the error state.
        if (skuDetails == null || billingHelper == null) {
            return 0f;
        }

        float monthlyPrice = 0f;
        boolean foundPrice = false;
        for (ProductDetails skuDetail : skuDetails) {
            // Only the first matching product is used; the break below stops the scan.
            if (skuDetail.getProductId().equals(monthlySubscriptionId)) {
                foundPrice = true;
                monthlyPrice = billingHelper.getPrice(skuDetail);
                String currencySymbol = billingHelper.getCurrencySymbol(skuDetail);
                int freeTrialDays = billingHelper.getFreeTrialDays(skuDetail);

                // Groups thousands and keeps at least two decimals: with '.' as decimal separator,
                // 1234.5 formats as "1,234.50" and 9.99 as "9.99".
                NumberFormat formatter = new DecimalFormat("###,###,###.##");
                formatter.setMinimumFractionDigits(2);

                TextView btnFreeTrial = findViewById(R.id.btnProMonthlyFreeTrial);
                TextView priceDollar = findViewById(R.id.btnProMonthlyPriceDollar);
                TextView price = findViewById(R.id.btnProMonthlyPrice);
                TextView priceCents = findViewById(R.id.btnProMonthlyPriceCents);
                // The price is still returned when any of the four views is missing; only the
                // display is skipped.
                if (btnFreeTrial != null && priceDollar != null && price != null && priceCents != null) {
                    setViewVisible(findViewById(R.id.txtDescription), true);
                    // Zero or negative trial days hide the trial label; otherwise it shows the day
                    // count, e.g. 7 days.
                    if (freeTrialDays <= 0) {
                        btnFreeTrial.setVisibility(View.GONE);
                    } else {
                        btnFreeTrial.setVisibility(View.VISIBLE);
                        btnFreeTrial.setText(getString(R.string.zm_subscription_free_trial_287238, freeTrialDays));
                    }

                    String priceStr = formatter.format(monthlyPrice);
                    // Splitting at the first '.' puts "1,234" in the main view and ".50" in the
                    // cents view; with no '.' the whole string goes into the main view and cents
                    // are left as they were.
                    int index = priceStr.indexOf(".");

                    // Whole part and fractional part are shown in separate views
                    priceDollar.setText(currencySymbol);
                    if (index < 0 || index >= priceStr.length()) {
                        price.setText(priceStr);
                    } else {
                        price.setText(priceStr.substring(0, index));
                        priceCents.setText(priceStr.substring(index));
                    }
                }

                break;
            }
        }

        // Showing the error state here hides the plan views, but applyDiscount runs afterwards in
        // applyPrices and shows them again.
        if (!foundPrice) {
            ZMLog.e(TAG, "Failed to setMonthlyPrice()");
            showErrorState();
        }

        return monthlyPrice;
    }

    /**
     * Mirrors setMonthlyPrice2 for annualSubscriptionId and the annual views, and also picks the
     * description text.
     */
    private float setAnnualPrice2(List<ProductDetails> skuDetails) {
        if (skuDetails == null || billingHelper == null) {
            return 0f;
        }

        float annualPrice = 0f;
        boolean foundPrice = false;
        for (ProductDetails skuDetail : skuDetails) {
            if (skuDetail.getProductId().equals(annualSubscriptionId)) {
                foundPrice = true;
                annualPrice = billingHelper.getPrice(skuDetail);
                String currencySymbol = billingHelper.getCurrencySymbol(skuDetail);
                int freeTrialDays = billingHelper.getFreeTrialDays(skuDetail);

                NumberFormat formatter = new DecimalFormat("###,###,###.##");
                formatter.setMinimumFractionDigits(2);

                TextView btnFreeTrial = findViewById(R.id.btnProAnnualFreeTrial);
                TextView priceDollar = findViewById(R.id.btnProAnnualPriceDollar);
                TextView price = findViewById(R.id.btnProAnnualPrice);
                TextView priceCents = findViewById(R.id.btnProAnnualPriceCents);
                if (btnFreeTrial != null && priceDollar != null && price != null && priceCents != null) {
                    setViewVisible(findViewById(R.id.txtDescription), true);
                    // Without a trial the description uses the no-trial wording; with one it uses
                    // the trial wording, so the annual plan alone decides the description.
                    if (freeTrialDays <= 0) {
                        btnFreeTrial.setVisibility(View.GONE);
                        if (descriptionView != null) {
                            descriptionView.setText(getString(R.string.zm_subscription_description_378649));
                        }
                    } else {
                        btnFreeTrial.setVisibility(View.VISIBLE);
                        btnFreeTrial.setText(getString(R.string.zm_subscription_free_trial_287238, freeTrialDays));
                        if (descriptionView != null) {
                            descriptionView.setText(getString(R.string.zm_subscription_description_287238));
                        }
                    }

                    String priceStr = formatter.format(annualPrice);
                    int index = priceStr.indexOf(".");

                    // Whole part and fractional part are shown in separate views
                    priceDollar.setText(currencySymbol);
                    if (index < 0 || index >= priceStr.length()) {
                        price.setText(priceStr);
                    } else {
                        price.setText(priceStr.substring(0, index));
                        priceCents.setText(priceStr.substring(index));
                    }
                }

                break;
            }
        }

        if (!foundPrice) {
            ZMLog.e(TAG, "Failed to setAnnualPrice()");
            showErrorState();
        }

        return annualPrice;
    }

    /**
     * The percentage comes from SubscriptionPrefs.calculateDiscount on the two prices and is shown
     * with a "%" suffix. Only then are the plans shown and the loader hidden. Content descriptions
     * come last because they read the freshly filled views.
     */
    private void applyDiscount(float monthPrice, float yearPrice) {
        if (discountButton != null) {
            discountButton.setText(getString(R.string.zm_subscription_btn_pro_discount_287238,
                SubscriptionPrefs.calculateDiscount(monthPrice, yearPrice) + "%"));
        }

        setPlanViewsVisible(true);
        setViewVisible(findViewById(R.id.progressBarLoading), false);
        updateAnnualContentDescription();
        updateMonthlyContentDescription();
    }

    /**
     * Toggles every view of both plan rows plus the discount button as one group, so the rows
     * never appear partly filled.
     */
    private void setPlanViewsVisible(boolean visible) {
        setViewVisible(findViewById(R.id.btnProMonthly), visible);
        setViewVisible(findViewById(R.id.txtMonthly), visible);
        setViewVisible(findViewById(R.id.btnProMonthlyFreeTrial), visible);
        setViewVisible(findViewById(R.id.btnProMonthlyPriceDollar), visible);
        setViewVisible(findViewById(R.id.btnProMonthlyPrice), visible);
        setViewVisible(findViewById(R.id.btnProMonthlyPriceCents), visible);
        setViewVisible(findViewById(R.id.btnProAnnual), visible);
        setViewVisible(findViewById(R.id.txtAnnual), visible);
        setViewVisible(findViewById(R.id.btnProAnnualFreeTrial), visible);
        setViewVisible(findViewById(R.id.btnProAnnualPriceDollar), visible);
        setViewVisible(findViewById(R.id.btnProAnnualPrice), visible);
        setViewVisible(findViewById(R.id.btnProAnnualPriceCents), visible);
        setViewVisible(findViewById(R.id.btnDiscount), visible);
    }

    private void setViewVisible(View view, boolean visible) {
        if (view != null) {
            // GONE rather than INVISIBLE, so hidden views give up their layout space.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Starts from the application context, which needs FLAG_ACTIVITY_NEW_TASK; REORDER_TO_FRONT
     * brings an existing instance forward instead of stacking a new one.
     */
    public static void launch(boolean fromMeeting) {
        Intent intent = new Intent(VideoBoxApplication.getNonNullInstance(), SubscriptionDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(FROM_MEETING_TAG, fromMeeting);
        ZMActivityLauncher.startActivity(VideoBoxApplication.getNonNullInstance(), intent);
    }

    /**
     * Both OK handlers just finish the activity; the dialog arguments are unused.
     */
    private void closeOnUpgradeDialogOk(DialogInterface dialog, int id) {
        finish();
    }

    private void closeOnDialogOk(DialogInterface dialog, int id) {
        finish();
    }

    /**
     * Returns empty creation extras, so view model factories get no default arguments such as
     * intent extras from this activity.
     */
    @Override
    public androidx.lifecycle.viewmodel.CreationExtras getDefaultViewModelCreationExtras() {
        return androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
    }
}
