/*
 * Wraps the review-list request in an ApiClient.NetworkCall posted on the default EventBus.
 * Whatever runs the call passes the Api to doWork, and the outcome comes back through the
 * Interaction as either the response with a null error or a null response with the error.
 */
package br.com.telvania.reviewDetails;

import br.com.telvania.api.Api;
import br.com.telvania.api.ApiClient;
import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.product.ReviewListResponse;

import de.greenrobot.event.EventBus;

public class ReviewDetailsRepository {

    public void loadReviewList(final String sku, final String appcode, final int qtdPerPage, final int page,
                               final ReviewDetailsContract.Interaction interaction) {
        EventBus.getDefault().post(new ApiClient.NetworkCall() {
            @Override
            public void doWork(Api api) {
                ReviewListResponse listResponse = api.getReviewList(sku, appcode, qtdPerPage, page);
                // When the interaction is null, the result is dropped.
                if (interaction != null)
                    interaction.handleReviewsListResponse(listResponse, null);

            }

            @Override
            public void handleError(RetrofitError error) {
                if (interaction != null)
                    interaction.handleReviewsListResponse(null, error);
            }
        });
    }

}
