/*
 * Fetches promotions by posting a network job to the default EventBus. The job's doWork calls the
 * Api and handleError receives failures. Each path hands the interaction either a response or an
 * error, never both.
 */
package br.com.telvania.promotion;

import br.com.telvania.api.Api;
import br.com.telvania.api.ApiClient;
import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.promotion.PromotionResponse;

import de.greenrobot.event.EventBus;

public class PromotionRepository {

    void getPromotions(final String currentCampaign, final PromotionContract.Interaction interaction) {
        EventBus.getDefault().post(new ApiClient.NetworkCallHttp() {
            @Override
            public void doWork(Api api) {
                PromotionResponse promotionResponse = api.getPromotions(currentCampaign);

                // With a null interaction, the result is dropped.
                if (interaction != null) {
                    interaction.handlePromotionResponse(promotionResponse, null);
                }
            }

            @Override
            public void handleError(RetrofitError error) {
                if (interaction != null) {
                    interaction.handlePromotionResponse(null, error);
                }
            }
        });
    }
}
