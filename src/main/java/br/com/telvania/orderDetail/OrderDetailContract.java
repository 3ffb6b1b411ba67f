/*
 * Declares the callbacks OrderDetailPresenter drives for order-detail rendering. The other
 * callbacks it uses, such as getContext and the value rows, come through BaseOrderContract.
 */
package br.com.telvania.orderDetail;

import br.com.telvania.api.model.order.ProductOrder;
import br.com.telvania.api.model.order.Shipping;
import br.com.telvania.mvp.BaseOrderContract;

public interface OrderDetailContract {

	interface View extends BaseOrderContract {
		void showOrderDetailsStatus(String status, String colorStatus);

		void showOrderDetailsDate(String labelDateFormatted);

		void showActionBarTitle(String title);

		void showStatusButton(int textId, boolean isBillet, String billetUrl);

		void addProduct(Shipping shipping, ProductOrder product);

		/**
		 * The presenter passes true only for the divider after the last product.
		 */
		void addDivider(boolean last);

		void showPaymentType(String paymentType);
	}

}
