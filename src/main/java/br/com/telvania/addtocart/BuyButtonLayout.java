/*
 * Builds the price-and-buy bar of a product screen. It inflates a fixed layout, forwards taps on
 * its progress button to a registered listener together with the last availability flag, and fills
 * the price, struck-through old price, saving badge and installment rows. Price labels are worked
 * out by a ProductGridPresenter that is given this view and can reach it back through the contract
 * methods implemented here. It also shows a notify-me form and a promotion stamp dialog. Both
 * dialogs read the product stored by fillPrice or setProduct, so one of those must run before a
 * dialog is opened.
 */
package br.com.telvania.addtocart;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.telvania.R;
import br.com.telvania.api.Api;
import br.com.telvania.api.model.product.Attribute;
import br.com.telvania.api.model.product.AttributeItem;
import br.com.telvania.api.model.product.Badge;
import br.com.telvania.api.model.product.Price;
import br.com.telvania.api.model.product.Product;
import br.com.telvania.api.model.stampspromo.StampPromotion;
import br.com.telvania.api.model.user.User;
import br.com.telvania.cart.CartActivity;
import br.com.telvania.dialog.GenericDialog;
import br.com.telvania.dialog.MaterialDialog;
import br.com.telvania.manager.SharedPreferencesManager;
import br.com.telvania.productGrid.ProductGridContract;
import br.com.telvania.productGrid.ProductGridPresenter;
import br.com.telvania.search.SearchActivity;
import br.com.telvania.ui.activity.BaseActivity;
import br.com.telvania.ui.view.CustomFontTextView;
import br.com.telvania.utils.ChangeTheme;
import br.com.telvania.utils.Utils;

import com.squareup.picasso.Picasso;

/**
 * Layout shown in PDP Screen with price information.
 * It also has a button to add the product to the Cart.
 */
public class BuyButtonLayout extends RelativeLayout implements ProductGridContract.View {

	/**
	 * Child views are looked up once in init and reused by every later call; in the layout editor
	 * they stay null because init is skipped.
	 */
	ProgressButton mProgressButton;
	TextView       productPrice;
	TextView       productInstallments;
	TextView       productOldPrice;
	TextView       productSaving;
	LinearLayout   productPriceContainer;
	LinearLayout   savingOldPriceContainer;

	ProductGridPresenter mPresenter;

	/**
	 * Optional receiver of button taps; with none set, taps do nothing.
	 */
	OnBuyClickListener onBuyClickListener;
	private Product product;
	/**
	 * Starts false, so a tap before toggleButton has run reports the product as unavailable.
	 */
	private boolean isAvailable;

	public BuyButtonLayout(Context context) {
		super(context);
		// Inflating and building the presenter is skipped in the layout editor preview, where app
		// resources and presenter code cannot run.
		if (!isInEditMode()) {
			init();
		}
	}

	public BuyButtonLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			init();
		}
	}

	void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.pdp_bottom_buy_layout, this);

		productPrice = (TextView) findViewById(R.id.product_price);
		productOldPrice = (TextView) findViewById(R.id.product_original_or_condition);
		productSaving = (TextView) findViewById(R.id.product_saving);
		productInstallments = (TextView) findViewById(R.id.product_installments);
		savingOldPriceContainer = (LinearLayout) findViewById(R.id.product_saving_old_price_container);
		productPriceContainer = (LinearLayout) findViewById(R.id.product_price_container);
		mProgressButton = (ProgressButton) findViewById(R.id.buy_button_layout);
		mProgressButton.setText(R.string.product_buy);
		// The flag is read when the tap happens, not when the listener is attached, so later
		// toggleButton calls are reflected.
		mProgressButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onBuyClickListener != null) {
					onBuyClickListener.onClick(mProgressButton, isAvailable);
				}
			}
		});

		// Created after the views are bound, because presenter callbacks write into them.
		mPresenter = new ProductGridPresenter(this);
	}

	/**
	 * Switches the button between a buy state and an unavailable state, and stores the flag that
	 * taps report.
	 */
	public void toggleButton(boolean isAvailable) {
		this.isAvailable = isAvailable;

		if (isAvailable) {
			// The buy background comes from a theme attribute, so each theme can style it; the
			// TypedArray is recycled right after the drawable is read.
			TypedArray ta = getContext().obtainStyledAttributes(new int[]{R.attr.pdpProductBuyButtonBackground});
			mProgressButton.setBackground(ta.getDrawable(0));
			ta.recycle();
			mProgressButton.setText(R.string.product_buy);
		}
		else {
			mProgressButton.setBackgroundResource(R.drawable.product_unavailable_rounded_button);
			mProgressButton.setText(R.string.product_unavailable_btn_message);
		}
	}

	/**
	 * Keeps the product for the dialogs even when it has no price. With a null price nothing is
	 * shown and the presenter is not asked for labels.
	 */
	public void fillPrice(Product product) {
		this.product = product;

		Price data = product.getPrice();
		if (data != null) {
			showPriceProduct(data);
			mPresenter.fillPriceLabelType(product,false);
		}

	}

	public void setOnBuyClickListener(OnBuyClickListener onBuyClickListener) {
		this.onBuyClickListener = onBuyClickListener;
	}

	public void showProgress() {
		mProgressButton.startProgress();
	}

	public void hideProgress() {
		mProgressButton.stopProgress();
	}

	public interface OnBuyClickListener {
		void onClick(ProgressButton mProgressButton, boolean isAvailable);
	}

	public interface OnPromotionStampListener {
		void onAddMore();

		void onGoToCart();

		void onKeepHere();
	}

	public interface OnNotifyMeListener {
		void onNotifyMe(String userName, String email, Product product);

		void onCancel();
	}

	public void setProduct(final Product product) {
		this.product = product;
	}

	/**
	 * This bar never asks the presenter for a "from" price prefix.
	 */
	@Override
	public boolean shouldShowFromPrice() {
		return false;
	}

	/**
	 * Stamps have no place in this bar, so stamp calls from the presenter are ignored.
	 */
	@Override
	public void showStamp(final int type, final String label, final int textColor, final int bgColor) {
	}

	@Override
	public void hideStamps() {

	}

	/**
	 * Reads product.getPrice() without a check, which holds when it is reached through fillPrice's
	 * null guard.
	 */
	@Override
	public void showPriceInfo(Product product, int idColorBadge, String mFormatPrice) {
		Badge badge = product.getBadge();

		// A positive value is used as a color resource id for a rounded badge background; zero or
		// less keeps the existing background.
		if(idColorBadge > 0) {
			GradientDrawable background = new GradientDrawable();
			background.setCornerRadius(getResources().getDimension(R.dimen.ns_zt_card_badge_border_radius));
			background.setColor(ContextCompat.getColor(getContext(), idColorBadge));
			productSaving.setBackground(background);
		}

		// Either a non-empty badge or a non-empty original price is enough to make the shared
		// container visible.
		if (badge != null && !Utils.isNullOrEmpty(badge.getValue())) {
			productSaving.setText(badge.getValue());
			productSaving.setVisibility(VISIBLE);
			savingOldPriceContainer.setVisibility(VISIBLE);
		}

		if(!Utils.isNullOrEmpty(product.getPrice().getOriginal_price())) {
			productOldPrice.setText(product.getPrice().getOriginal_price());
			// The strike-through flag is OR-ed into the existing paint flags so other text flags
			// are kept.
			productOldPrice.setPaintFlags(productOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			productOldPrice.setVisibility(VISIBLE);
			savingOldPriceContainer.setVisibility(VISIBLE);
		}
	}

	@Override
	public void showPaymentCondition(String condition) {
		productInstallments.setVisibility(VISIBLE);
		productInstallments.setText(getContext().getString(R.string.product_installments_or, condition));
	}

	@Override
	public void hidePaymentCondition() {
		// INVISIBLE rather than GONE keeps the row's space, so the layout does not jump when
		// installments come and go.
		productInstallments.setVisibility(INVISIBLE);
		productInstallments.setText("");
	}

	/**
	 * Hides the saving badge and collapses its container; the old price view's own visibility is
	 * left as it was.
	 */
	@Override
	public void hideProductOldPrice() {
		productSaving.setVisibility(INVISIBLE);
		savingOldPriceContainer.setVisibility(GONE);
	}

	@Override
	public void loadImage(String urlImage) {

	}

	public void showPriceProduct(Price priceVO) {
		// The actual price string passes through Utils.executeSubstring with 2 before it is
		// displayed.
		productPrice.setText(Utils.executeSubstring(priceVO.getActual_price(), 2));
		productPriceContainer.setVisibility(VISIBLE);
	}

	/**
	 * Builds and shows a notify-me dialog for the stored product and returns it so the caller can
	 * keep a handle on it.
	 */
	public GenericDialog showNotifyMeDialog(final AttributesManager attributesManager, final OnNotifyMeListener listener) {
		String title = getContext().getString(R.string.notify_me_title);

		GenericDialog dialog = new MaterialDialog
				.Builder()
				.title(title)
				.customView(R.layout.dialog_notify_me)
				.positiveText(getContext().getString(R.string.notify_me_register))
				.negativeText(getContext().getString(R.string.cart_shipping_cancel))
				.cancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialogInterface) {
						// Backing out of the dialog reports a cancel, just as the negative button
						// does.
						if (listener != null)
							listener.onCancel();
					}
				})
				.showListener(new DialogInterface.OnShowListener() {
					@Override
					public void onShow(DialogInterface dialogInterface) {
						// Views are bound on show, because the custom layout only exists once the
						// dialog is displayed.
						final Dialog dialog = (Dialog) dialogInterface;
						TextView name = (TextView) dialog.findViewById(R.id.notify_me_product);
						name.setText(product.getName());
						// Name and email are prefilled from the customer JSON kept in shared
						// preferences, and only when an email is present.
						User customer = Api.GSON.fromJson(SharedPreferencesManager.getCustomerVO(dialog.getContext()), User.class);
						if (customer != null && customer.getEmail() != null) {
							EditText notifyMeUserName = (EditText) dialog.findViewById(R.id.notify_me_name);
							notifyMeUserName.setText(customer.getFullName());
							EditText notifyMeUserEmail = (EditText) dialog.findViewById(R.id.notify_me_email);
							notifyMeUserEmail.setText(customer.getEmail());
						}

						// attribute types: 1 color, 3 flavor, 2 size, 5 volume
						AttributeItem color = attributesManager.getSelectedAttribute(Attribute.TYPE_COLOR);
						AttributeItem flavor = attributesManager.getSelectedAttribute(Attribute.TYPE_FLAVOR);
						AttributeItem size = attributesManager.getSelectedAttribute(Attribute.TYPE_SIZE);
						AttributeItem volume = attributesManager.getSelectedAttribute(Attribute.TYPE_VOLUME);
						// Color takes precedence over flavor in the first row, and size over
						// volume in the second.
						if (color != null || flavor != null) {
							dialog.findViewById(R.id.notify_me_color_container).setVisibility(VISIBLE);
							TextView txtColor = (TextView) dialog.findViewById(R.id.notify_me_color);
							txtColor.setText(color != null ? color.getLabel() : flavor.getLabel());
						}
						if (size != null || volume != null) {
							dialog.findViewById(R.id.notify_me_size_container).setVisibility(VISIBLE);
							TextView txtSize = (TextView) dialog.findViewById(R.id.notify_me_size);
							txtSize.setText(size != null ? size.getLabel() : volume.getLabel());
							// When only a volume is selected, the size row's title switches to the
							// volume label.
							if (size == null) {
								TextView title = (TextView) dialog.findViewById(R.id.notify_me_title);
								title.setText(getContext().getString(R.string.summary_product_volume_label));
							}
						}
					}
				})
				.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dlg) {
						EditText notifyMeUserName = (EditText) dlg
								.getDialog()
								.findViewById(R.id.notify_me_name);
						EditText notifyMeUserEmail = (EditText) dlg
								.getDialog()
								.findViewById(R.id.notify_me_email);

						// Name is checked before email, so only one error is shown per tap; on an
						// error the dialog stays open for correction.
						if (TextUtils.isEmpty(notifyMeUserName.getText())) {
							notifyMeUserName.setError(BuyButtonLayout.this.getContext().getString(R.string.signup_invalid_name));
						}
						else if (!Utils.isValidEmailAddress(notifyMeUserEmail.getText().toString())) {
							notifyMeUserEmail.setError(BuyButtonLayout.this.getContext().getString(R.string.register_error_email));
						}
						else {
							String nome = notifyMeUserName.getText().toString();
							String email = notifyMeUserEmail.getText().toString();
							listener.onNotifyMe(nome, email, product);
							// Hides the keyboard before dismissing, while the dialog's focused
							// view can still be read.
							if (BuyButtonLayout.this.getContext() != null && dlg.getDialog() != null) {
								Utils.hideSoftKeyboard(BuyButtonLayout.this.getContext(), dlg.getDialog().getCurrentFocus());
							}
							dlg.dismiss();
						}
					}

					@Override
					public void onNegative(MaterialDialog dlg) {
						super.onNegative(dlg);
						// Same keyboard handling as the positive path, followed by a cancel
						// report.
						if (dlg.getDialog() != null) {
							Utils.hideSoftKeyboard(BuyButtonLayout.this.getContext(), dlg.getDialog().getCurrentFocus());
						}
						dlg.dismiss();
						listener.onCancel();
					}
				})
				.build();
		// Showing needs the view's context to be a BaseActivity.
		dialog.show(((BaseActivity)getContext()));
		return dialog;
	}

	/**
	 * Shows a promotion stamp dialog: a message with the promotion label in bold, a product image,
	 * and three buttons that each close the dialog before acting.
	 */
	public void showPromoStampDialog(final BaseActivity context, final Product product, final StampPromotion promo, final OnPromotionStampListener onPromotionStampListener) {
		final GenericDialog.Builder builder = new GenericDialog.Builder();
		builder.setHeaderLayoutId(ChangeTheme.getResourceIdValueFromAttribute(getContext(), R.attr.promoStampDialogHeader, R.layout.view_header_generic_dialog), null);
		builder.setContentLayoutId(R.layout.dialog_stamps_promotion_content, new GenericDialog.OnLayoutBindListener() {
			@Override
			public void onBind(final GenericDialog genericDialog, final ViewGroup parent, final View layout) {
				// Finds the label case-insensitively inside the message. For msg "Buy 3 get 1" and
				// label "get 1", index is 6 and the bold span covers 6 to 11. A null or empty
				// label, or one not found, gives -1 and no bold.
				final int index = Utils.isNullOrEmpty(promo.label) ? -1 : promo.msg.toLowerCase().indexOf(promo.label.toLowerCase());
				Spannable stampMassage = new SpannableString(promo.msg);
				if (index >= 0 && !Utils.isNullOrEmpty(promo.label)) {
					stampMassage.setSpan(new StyleSpan(Typeface.BOLD), index, promo.label.length() + index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				((CustomFontTextView) layout.findViewById(R.id.dialog_stamps_message)).setText(stampMassage);
				// The large product image is loaded asynchronously with Picasso after its URL is
				// parsed.
				Picasso.with(context)
						.load(Utils.parseImageUrl(product.getImage().getLarge()))
						.into(((ImageView) layout.findViewById(R.id.dialog_stamps_image)));
			}
		});
		builder.setFooterLayoutId(R.layout.dialog_stamps_promotion_footer, new GenericDialog.OnLayoutBindListener() {
			@Override
			public void onBind(final GenericDialog genericDialog, final ViewGroup parent, final View layout) {
				final CustomFontTextView btnAddMore = (CustomFontTextView) layout.findViewById(R.id.dialog_stamps_add);
				final CustomFontTextView btnGoToCart = (CustomFontTextView) layout.findViewById(R.id.dialog_stamps_cart);
				final CustomFontTextView btnKeep = (CustomFontTextView) layout.findViewById(R.id.dialog_stamps_keep);

				btnAddMore.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View view) {
						genericDialog.dismiss();

						// Opens the search screen with promo.lst passed as the "id" extra, so the
						// user can add more items from the promotion.
						final Intent intent = new Intent(getContext(), SearchActivity.class);
						intent.putExtra("id", promo.lst);
						getContext().startActivity(intent);
						if (onPromotionStampListener != null) {
							onPromotionStampListener.onAddMore();
						}
					}
				});

				btnGoToCart.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View view) {
						genericDialog.dismiss();

						final Intent intent = new Intent(context, CartActivity.class);
						// Starts the cart for a result with request code 3 on the given activity,
						// so that activity's onActivityResult gets the outcome.
						context.startActivityForResult(intent, 3);
						if (onPromotionStampListener != null) {
							onPromotionStampListener.onGoToCart();
						}
					}
				});

				// Just closes the dialog, then notifies the optional listener.
				btnKeep.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View view) {
						genericDialog.dismiss();
						if (onPromotionStampListener != null) {
							onPromotionStampListener.onKeepHere();
						}
					}
				});
			}
		});
		builder.build().show(context);
	}

}
