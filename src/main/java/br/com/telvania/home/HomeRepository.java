/*
 * Starts the home screen's network calls. Each method posts an ApiClient.NetworkCallHttp to the
 * default EventBus, whose doWork makes one Api request and whose handleError reports a failure. A
 * success is passed to the interaction with a null error. A failure is passed with a null result
 * and the error, so callers check the error first. callHome also forwards visitor errors to
 * handleVisitor. A null interaction is allowed: the call still runs and its result is dropped. The
 * repository keeps no state, so calls may overlap, and results arrive in whatever order the
 * requests finish.
 */
package br.com.telvania.home;

import br.com.telvania.api.Api;
import br.com.telvania.api.ApiClient;
import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.home.HomeResponse;
import br.com.telvania.api.model.jsonsettings.JsonSettingsResponse;
import br.com.telvania.api.model.stampspromo.StampPromotionResponse;

import de.greenrobot.event.EventBus;

public class HomeRepository {

    public void callJsonSettings(final HomeContract.Interaction interaction) {
        EventBus.getDefault().post(new ApiClient.NetworkCallHttp() {
            @Override
            public void doWork(Api api) {
                JsonSettingsResponse jsonSettings = api.getJsonSettings();
                if (interaction != null) {
                    interaction.handleJsonSettingsResponse(jsonSettings, null);
                }
            }

            @Override
            public void handleError(RetrofitError error) {
                if (interaction != null) {
                    interaction.handleJsonSettingsResponse(null, error);
                }
            }
        });
    }

    public void callHome(final String currentCampaign, final HomeContract.Interaction interaction) {
        EventBus.getDefault().post(new ApiClient.NetworkCallHttp() {
            @Override
            public void doWork(Api api) {
                // currentCampaign is passed through unchanged and may select campaign-specific
                // home content.
                HomeResponse result = api.getHome(currentCampaign);
                if (interaction != null) {
                    interaction.handleHomeResponse(result, null);
                }
            }

            @Override
            public void handleError(RetrofitError error) {
                if (interaction != null) {
                    interaction.handleHomeResponse(null, error);
                }
            }

            @Override
            public void handleVisitor(RetrofitError error) {
                if (interaction != null) {
                    interaction.handleVisitor(error);
                }
            }
        });

    }

    public void getStampPromotion(final String stampPromotionUrl, final HomeContract.Interaction interaction) {
        EventBus.getDefault().post(new ApiClient.NetworkCallHttp() {
            @Override
            public void doWork(Api api) {
                // The promotion is fetched from the URL given by the settings, not from a fixed
                // endpoint.
                StampPromotionResponse result = api.getStampPromotion(stampPromotionUrl);
                if (interaction != null) {
                    interaction.handleStampsPromotionResponse(result, null);
                }
            }

            @Override
            public void handleError(RetrofitError error) {
                if (interaction != null) {
                    interaction.handleStampsPromotionResponse(null, error);
                }
            }
        });
    }
}
