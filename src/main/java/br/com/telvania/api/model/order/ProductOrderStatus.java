/*
 * Groups the four StatusItem stages of a product order (creation, payment, delivery and finish);
 * each is null if its key is absent.
 */
package br.com.telvania.api.model.order;

import java.io.Serializable;

public class ProductOrderStatus implements Serializable{

	/**
	 * These fields have package access, so other classes in this package can read them without the
	 * getters.
	 */
	StatusItem creation;
	StatusItem payment;
	StatusItem delivery;
	StatusItem finish;
	
	public StatusItem getCreation() {
		return creation;
	}
	public void setCreation(StatusItem creation) {
		this.creation = creation;
	}
	public StatusItem getPayment() {
		return payment;
	}
	public void setPayment(StatusItem payment) {
		this.payment = payment;
	}
	public StatusItem getDelivery() {
		return delivery;
	}
	public void setDelivery(StatusItem delivery) {
		this.delivery = delivery;
	}
	public StatusItem getFinish() {
		return finish;
	}
	public void setFinish(StatusItem finish) {
		this.finish = finish;
	}
	
}
