/*
 * Binds the dashboard fragment's layout views to its fields and routes their taps to its click
 * handlers, and later undoes all of that. The constructor looks up each view by resource id in the
 * supplied root view, casts it to the expected widget type and stores it on the fragment. For
 * clickable views it also keeps the raw view in a private field and attaches a debouncing listener
 * that forwards to one of four fragment handlers. A single unbind() call then nulls every fragment
 * field, detaches every listener and drops the raw views. unbind() can run only once per binding,
 * and every id must exist in the layout or construction fails.
 */
package com.obvoria.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.obvoria.R;
import com.synnapps.carouselview.CarouselView;

/**
 * Each clickable view has a matching private View field here, so unbind() can reach the listener
 * even after the fragment's own field has been cleared.
 */
public class DashBoardAgentFragmentNew_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind(); a null value is how unbind() detects that it
   * has already run.
   */
  private DashBoardAgentFragmentNew target;

  /**
   * Raw, uncast reference to the recharge tile, kept only so unbind() can remove its click
   * listener; the fragment's typed field holds the same view.
   */
  private View viewLlDashRecharge;

  /**
   * These tile fields exist purely for listener cleanup; none of them is read anywhere else in
   * this class.
   */
  private View viewLlDashDTH;

  private View viewLlDashDataCard;

  private View viewLlDashSpecialRecharge;

  private View viewLlDashBBPS;

  private View viewLlDashBBPSWebView;

  private View viewLlDashBusBooking;

  private View viewLlDashHotelBooking;

  private View viewLlDashFlightBooking;

  private View viewLlDashIRCTC;

  private View viewLlDashDMT;

  private View viewLlDashDMTYesBank;

  private View viewLlDashAEPSICICI;

  private View viewLlDashAEPSYesBank;

  private View viewLlDashMATM;

  private View viewLlDashYBMATM;

  private View viewLlDashBalTransfer;

  private View viewLlDashCreditCardBill;

  private View viewLlDashCMSUber;

  private View viewLlAadharPay;

  private View viewLlICICICashDeposit;

  private View viewLlQRPay;

  private View viewLlEPanCard;

  private View viewLlAxisBankAccountOpening;

  private View viewLlDashFingPayMATM;

  /**
   * Kept for the refresh-limit container, which is wired to a different handler than the service
   * tiles.
   */
  private View viewLlRefreshLimitContainer;

  /**
   * Kept for the add-limit container, whose listener forwards to OnClickRecharge even though it is
   * not a service tile.
   */
  private View viewLlAddLimitContainer;

  /**
   * Kept for the profile container, whose listener calls OnClickProfileContainer.
   */
  private View viewRelProfileContainer;

  /**
   * Kept for the KYC text view, which is clickable and so needs the same cleanup as the layout
   * containers.
   */
  private View viewTvDashUpdateKYC;

  /**
   * Must run on the main thread, and source must contain every id used below; any missing id or
   * mismatched widget type throws at the point it is reached, so fields assigned earlier stay set
   * on the fragment.
   */
  @UiThread
  public DashBoardAgentFragmentNew_ViewBinding(final DashBoardAgentFragmentNew target,
      View source) {
    this.target = target;

    // Reused for each clickable view: it holds the raw lookup result while that view is cast,
    // saved and given a listener.
    View view;
    // Lookup and cast happen in one call for views that only need a typed field; the quoted
    // description names the field in the error thrown if the id is missing.
    target.carouselView = Utils.findRequiredViewAsType(source, R.id.carouselView, "field 'carouselView'", CarouselView.class);
    target.cardViewBannerContainer = Utils.findRequiredViewAsType(source, R.id.cardViewBannerContainer, "field 'cardViewBannerContainer'", CardView.class);
    target.tvDashDistance = Utils.findRequiredViewAsType(source, R.id.tvDashDistance, "field 'tvDashDistance'", AppCompatTextView.class);
    // Lookup and cast are split here because the uncast view is also needed for the listener and
    // the cleanup field; the description names both the field and the handler method.
    view = Utils.findRequiredView(source, R.id.llDashRecharge, "field 'llDashRecharge' and method 'OnClickRecharge'");
    target.llDashRecharge = Utils.castView(view, R.id.llDashRecharge, "field 'llDashRecharge'", LinearLayout.class);
    viewLlDashRecharge = view;
    // The listener captures the constructor parameter target, not this.target, so clearing
    // this.target in unbind() alone would not stop clicks; unbind() must also detach this
    // listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The tapped view is passed on, so OnClickRecharge can tell which tile fired by its id,
        // since many views share this one handler.
        target.OnClickRecharge(v);
      }
    });
    // Same pattern and same handler as the recharge tile; only the id and the fields differ.
    view = Utils.findRequiredView(source, R.id.llDashDTH, "field 'llDashDTH' and method 'OnClickRecharge'");
    target.llDashDTH = Utils.castView(view, R.id.llDashDTH, "field 'llDashDTH'", LinearLayout.class);
    viewLlDashDTH = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRecharge(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDashDataCard, "field 'llDashDataCard' and method 'OnClickRecharge'");
    target.llDashDataCard = Utils.castView(view, R.id.llDashDataCard, "field 'llDashDataCard'", LinearLayout.class);
    viewLlDashDataCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRecharge(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDashSpecialRecharge, "field 'llDashSpecialRecharge' and method 'OnClickRecharge'");
    target.llDashSpecialRecharge = Utils.castView(view, R.id.llDashSpecialRecharge, "field 'llDashSpecialRecharge'", LinearLayout.class);
    viewLlDashSpecialRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRecharge(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDashBBPS, "field 'llDashBBPS' and method 'OnClickRecharge'");
    target.llDashBBPS = Utils.castView(view, R.id.llDashBBPS, "field 'llDashBBPS'", LinearLayout.class);
    viewLlDashBBPS = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRecharge(v);
      }
    });
    // The BBPS web-view tile and the plain BBPS tile both route to OnClickRecharge, so that
    // handler alone decides what differs between them.
    view = Utils.findRequiredView(source, R.id.llDashBBPSWebView, "field 'llDashBBPSWebView' and method 'OnClickRecharge'");
    target.llDashBBPSWebView = Utils.castView(view, R.id.llDashBBPSWebView, "field 'llDashBBPSWebView'", LinearLayout.class);
    viewLlDashBBPSWebView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRecharge(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDashBusBooking, "field 'llDashBusBooking' and method 'OnClickRecharge'");
    target.llDashBusBooking = Utils.castView(view, R.id.llDashBusBooking, "field 'llDashBusBooking'", LinearLayout.class);
    viewLlDashBusBooking = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRecharge(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDashHotelBooking, "field 'llDashHotelBooking' and method 'OnClickRecharge'");
    target.llDashHotelBooking = Utils.castView(view, R.id.llDashHotelBooking, "field 'llDashHotelBooking'", LinearLayout.class);
    viewLlDashHotelBooking = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRecharge(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDashFlightBooking, "field 'llDashFlightBooking' and method 'OnClickRecharge'");
    target.llDashFlightBooking = Utils.castView(view, R.id.llDashFlightBooking, "field 'llDashFlightBooking'", LinearLayout.class);
    viewLlDashFlightBooking = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRecharge(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDashIRCTC, "field 'llDashIRCTC' and method 'OnClickRecharge'");
    target.llDashIRCTC = Utils.castView(view, R.id.llDashIRCTC, "field 'llDashIRCTC'", LinearLayout.class);
    viewLlDashIRCTC = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRecharge(v);
      }
    });
    // The DMT tiles reach OnClickRecharge too; adding a new tile here means adding its id to the
    // handler's dispatch as well.
    view = Utils.findRequiredView(source, R.id.llDashDMT, "field 'llDashDMT' and method 'OnClickRecharge'");
    target.llDashDMT = Utils.castView(view, R.id.llDashDMT, "field 'llDashDMT'", LinearLayout.class);
    viewLlDashDMT = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRecharge(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDashDMTYesBank, "field 'llDashDMTYesBank' and method 'OnClickRecharge'");
    target.llDashDMTYesBank = Utils.castView(view, R.id.llDashDMTYesBank, "field 'llDashDMTYesBank'", LinearLayout.class);
    viewLlDashDMTYesBank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRecharge(v);
      }
    });
    // Both AEPS tiles follow the same lookup, cast, save and listen steps, and each keeps its own
    // cleanup field.
    view = Utils.findRequiredView(source, R.id.llDashAEPSICICI, "field 'llDashAEPSICICI' and method 'OnClickRecharge'");
    target.llDashAEPSICICI = Utils.castView(view, R.id.llDashAEPSICICI, "field 'llDashAEPSICICI'", LinearLayout.class);
    viewLlDashAEPSICICI = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRecharge(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDashAEPSYesBank, "field 'llDashAEPSYesBank' and method 'OnClickRecharge'");
    target.llDashAEPSYesBank = Utils.castView(view, R.id.llDashAEPSYesBank, "field 'llDashAEPSYesBank'", LinearLayout.class);
    viewLlDashAEPSYesBank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRecharge(v);
      }
    });
    // Three MATM-style tiles (this one, YBMATM and FingPayMATM) are bound independently, and each
    // passes its own view to the shared handler.
    view = Utils.findRequiredView(source, R.id.llDashMATM, "field 'llDashMATM' and method 'OnClickRecharge'");
    target.llDashMATM = Utils.castView(view, R.id.llDashMATM, "field 'llDashMATM'", LinearLayout.class);
    viewLlDashMATM = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRecharge(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDashYBMATM, "field 'llDashYBMATM' and method 'OnClickRecharge'");
    target.llDashYBMATM = Utils.castView(view, R.id.llDashYBMATM, "field 'llDashYBMATM'", LinearLayout.class);
    viewLlDashYBMATM = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRecharge(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDashBalTransfer, "field 'llDashBalTransfer' and method 'OnClickRecharge'");
    target.llDashBalTransfer = Utils.castView(view, R.id.llDashBalTransfer, "field 'llDashBalTransfer'", LinearLayout.class);
    viewLlDashBalTransfer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRecharge(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDashCreditCardBill, "field 'llDashCreditCardBill' and method 'OnClickRecharge'");
    target.llDashCreditCardBill = Utils.castView(view, R.id.llDashCreditCardBill, "field 'llDashCreditCardBill'", LinearLayout.class);
    viewLlDashCreditCardBill = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRecharge(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDashCMSUber, "field 'llDashCMSUber' and method 'OnClickRecharge'");
    target.llDashCMSUber = Utils.castView(view, R.id.llDashCMSUber, "field 'llDashCMSUber'", LinearLayout.class);
    viewLlDashCMSUber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRecharge(v);
      }
    });
    // This id and the next three lack the dash prefix that most tiles carry, but binding them
    // works exactly the same way.
    view = Utils.findRequiredView(source, R.id.llAadharPay, "field 'llAadharPay' and method 'OnClickRecharge'");
    target.llAadharPay = Utils.castView(view, R.id.llAadharPay, "field 'llAadharPay'", LinearLayout.class);
    viewLlAadharPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRecharge(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llICICICashDeposit, "field 'llICICICashDeposit' and method 'OnClickRecharge'");
    target.llICICICashDeposit = Utils.castView(view, R.id.llICICICashDeposit, "field 'llICICICashDeposit'", LinearLayout.class);
    viewLlICICICashDeposit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRecharge(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llQRPay, "field 'llQRPay' and method 'OnClickRecharge'");
    target.llQRPay = Utils.castView(view, R.id.llQRPay, "field 'llQRPay'", LinearLayout.class);
    viewLlQRPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRecharge(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llEPanCard, "field 'llEPanCard' and method 'OnClickRecharge'");
    target.llEPanCard = Utils.castView(view, R.id.llEPanCard, "field 'llEPanCard'", LinearLayout.class);
    viewLlEPanCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRecharge(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llAxisBankAccountOpening, "field 'llAxisBankAccountOpening' and method 'OnClickRecharge'");
    target.llAxisBankAccountOpening = Utils.castView(view, R.id.llAxisBankAccountOpening, "field 'llAxisBankAccountOpening'", LinearLayout.class);
    viewLlAxisBankAccountOpening = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRecharge(v);
      }
    });
    // Last of the service tiles routed to OnClickRecharge.
    view = Utils.findRequiredView(source, R.id.llDashFingPayMATM, "field 'llDashFingPayMATM' and method 'OnClickRecharge'");
    target.llDashFingPayMATM = Utils.castView(view, R.id.llDashFingPayMATM, "field 'llDashFingPayMATM'", LinearLayout.class);
    viewLlDashFingPayMATM = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRecharge(v);
      }
    });
    // The refresh-limit container calls a handler that takes no arguments, so it never learns
    // which view was tapped.
    view = Utils.findRequiredView(source, R.id.llRefreshLimitContainer, "field 'llRefreshLimitContainer' and method 'OnClickRefreshLimit'");
    target.llRefreshLimitContainer = Utils.castView(view, R.id.llRefreshLimitContainer, "field 'llRefreshLimitContainer'", LinearLayout.class);
    viewLlRefreshLimitContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRefreshLimit();
      }
    });
    // The add-limit container also forwards to OnClickRecharge with its view, so that handler must
    // recognise this id as well as the service tiles.
    view = Utils.findRequiredView(source, R.id.llAddLimitContainer, "field 'llAddLimitContainer' and method 'OnClickRecharge'");
    target.llAddLimitContainer = Utils.castView(view, R.id.llAddLimitContainer, "field 'llAddLimitContainer'", LinearLayout.class);
    viewLlAddLimitContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRecharge(v);
      }
    });
    // Display-only text views get typed fields but no listeners, so they need no raw cleanup
    // fields.
    target.tvLastSyncTimeShow = Utils.findRequiredViewAsType(source, R.id.tvLastSyncTimeShow, "field 'tvLastSyncTimeShow'", AppCompatTextView.class);
    target.tvAddLimitAmt = Utils.findRequiredViewAsType(source, R.id.tvAddLimitAmt, "field 'tvAddLimitAmt'", AppCompatTextView.class);
    target.tvMsgBasedOnTime = Utils.findRequiredViewAsType(source, R.id.tvMsgBasedOnTime, "field 'tvMsgBasedOnTime'", AppCompatTextView.class);
    // Cast to RelativeLayout rather than LinearLayout; if the layout declares a different type at
    // this id, the cast step throws.
    view = Utils.findRequiredView(source, R.id.relProfileContainer, "field 'relProfileContainer' and method 'OnClickProfileContainer'");
    target.relProfileContainer = Utils.castView(view, R.id.relProfileContainer, "field 'relProfileContainer'", RelativeLayout.class);
    viewRelProfileContainer = view;
    // The profile handler takes no view argument, like the refresh-limit handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickProfileContainer();
      }
    });
    // The profile picture is found as a RoundedImageView; a plain ImageView at this id would fail
    // the type check.
    target.ivProfilePic = Utils.findRequiredViewAsType(source, R.id.ivProfilePic, "field 'ivProfilePic'", RoundedImageView.class);
    target.tvAgentName = Utils.findRequiredViewAsType(source, R.id.tvAgentName, "field 'tvAgentName'", AppCompatTextView.class);
    // A text view made clickable: it is both a typed field on the fragment and a listener target
    // with its own cleanup field.
    view = Utils.findRequiredView(source, R.id.tvDashUpdateKYC, "field 'tvDashUpdateKYC' and method 'OnClickDashUpdateKYC'");
    target.tvDashUpdateKYC = Utils.castView(view, R.id.tvDashUpdateKYC, "field 'tvDashUpdateKYC'", AppCompatTextView.class);
    viewTvDashUpdateKYC = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Forwards to the no-argument KYC handler.
        target.OnClickDashUpdateKYC();
      }
    });
  }

  /**
   * Releases every reference this binding created; callers overriding it must call super, and a
   * second call throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the fragment's fields be cleared after this.target has already been set to
    // null.
    DashBoardAgentFragmentNew target = this.target;
    // Guards against a second unbind(), which would otherwise null fields on an already-cleared
    // fragment and then fail on the cleared raw views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Marks the binding as spent before any cleanup, so a failure partway still leaves later calls
    // rejected.
    this.target = null;

    // Nulling the fragment's fields means a fragment that outlives its view no longer holds the
    // old view tree; any use of these fields after this point sees null.
    target.carouselView = null;
    target.cardViewBannerContainer = null;
    target.tvDashDistance = null;
    // Clickable views are nulled on the fragment here as well, but their listeners are still
    // attached until the raw fields are processed below.
    target.llDashRecharge = null;
    target.llDashDTH = null;
    target.llDashDataCard = null;
    target.llDashSpecialRecharge = null;
    target.llDashBBPS = null;
    target.llDashBBPSWebView = null;
    target.llDashBusBooking = null;
    target.llDashHotelBooking = null;
    target.llDashFlightBooking = null;
    target.llDashIRCTC = null;
    target.llDashDMT = null;
    target.llDashDMTYesBank = null;
    target.llDashAEPSICICI = null;
    target.llDashAEPSYesBank = null;
    target.llDashMATM = null;
    target.llDashYBMATM = null;
    target.llDashBalTransfer = null;
    target.llDashCreditCardBill = null;
    target.llDashCMSUber = null;
    target.llAadharPay = null;
    target.llICICICashDeposit = null;
    target.llQRPay = null;
    target.llEPanCard = null;
    target.llAxisBankAccountOpening = null;
    target.llDashFingPayMATM = null;
    target.llRefreshLimitContainer = null;
    target.llAddLimitContainer = null;
    // The display-only views need only this nulling step, since nothing was attached to them.
    target.tvLastSyncTimeShow = null;
    target.tvAddLimitAmt = null;
    target.tvMsgBasedOnTime = null;
    target.relProfileContainer = null;
    target.ivProfilePic = null;
    target.tvAgentName = null;
    target.tvDashUpdateKYC = null;

    // Detaching the listener breaks the link from the view back to the fragment captured in the
    // listener, and nulling the raw field drops this binding's own hold on the view.
    viewLlDashRecharge.setOnClickListener(null);
    viewLlDashRecharge = null;
    viewLlDashDTH.setOnClickListener(null);
    viewLlDashDTH = null;
    viewLlDashDataCard.setOnClickListener(null);
    viewLlDashDataCard = null;
    viewLlDashSpecialRecharge.setOnClickListener(null);
    viewLlDashSpecialRecharge = null;
    viewLlDashBBPS.setOnClickListener(null);
    viewLlDashBBPS = null;
    viewLlDashBBPSWebView.setOnClickListener(null);
    viewLlDashBBPSWebView = null;
    // Each listener is removed before its field is nulled, because once the field is null the view
    // can no longer be reached from here.
    viewLlDashBusBooking.setOnClickListener(null);
    viewLlDashBusBooking = null;
    viewLlDashHotelBooking.setOnClickListener(null);
    viewLlDashHotelBooking = null;
    viewLlDashFlightBooking.setOnClickListener(null);
    viewLlDashFlightBooking = null;
    viewLlDashIRCTC.setOnClickListener(null);
    viewLlDashIRCTC = null;
    viewLlDashDMT.setOnClickListener(null);
    viewLlDashDMT = null;
    viewLlDashDMTYesBank.setOnClickListener(null);
    viewLlDashDMTYesBank = null;
    viewLlDashAEPSICICI.setOnClickListener(null);
    viewLlDashAEPSICICI = null;
    viewLlDashAEPSYesBank.setOnClickListener(null);
    viewLlDashAEPSYesBank = null;
    viewLlDashMATM.setOnClickListener(null);
    viewLlDashMATM = null;
    viewLlDashYBMATM.setOnClickListener(null);
    viewLlDashYBMATM = null;
    viewLlDashBalTransfer.setOnClickListener(null);
    viewLlDashBalTransfer = null;
    viewLlDashCreditCardBill.setOnClickListener(null);
    viewLlDashCreditCardBill = null;
    viewLlDashCMSUber.setOnClickListener(null);
    viewLlDashCMSUber = null;
    viewLlAadharPay.setOnClickListener(null);
    viewLlAadharPay = null;
    viewLlICICICashDeposit.setOnClickListener(null);
    viewLlICICICashDeposit = null;
    viewLlQRPay.setOnClickListener(null);
    viewLlQRPay = null;
    viewLlEPanCard.setOnClickListener(null);
    viewLlEPanCard = null;
    viewLlAxisBankAccountOpening.setOnClickListener(null);
    viewLlAxisBankAccountOpening = null;
    viewLlDashFingPayMATM.setOnClickListener(null);
    viewLlDashFingPayMATM = null;
    // The refresh-limit and add-limit containers are cleaned up the same way as the tiles, despite
    // their different handlers.
    viewLlRefreshLimitContainer.setOnClickListener(null);
    viewLlRefreshLimitContainer = null;
    viewLlAddLimitContainer.setOnClickListener(null);
    viewLlAddLimitContainer = null;
    // The profile container's listener is removed like the others.
    viewRelProfileContainer.setOnClickListener(null);
    viewRelProfileContainer = null;
    // Last cleanup step; after it the binding holds no views and no fragment, and only the thrown
    // error on a repeat call is left.
    viewTvDashUpdateKYC.setOnClickListener(null);
    viewTvDashUpdateKYC = null;
  }
}
