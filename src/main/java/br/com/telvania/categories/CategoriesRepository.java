/*
 * Loads the department list by posting a network-call object on the default EventBus, which some
 * subscriber runs with an Api instance. The result, or the error raised for the call, is handed to
 * the given interaction, with the other argument null.
 */
package br.com.telvania.categories;

import br.com.telvania.api.Api;
import br.com.telvania.api.ApiClient;
import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.departments.DepartmentsResponse;

import de.greenrobot.event.EventBus;

public class CategoriesRepository {
    public void getCategories(final String url, final String currentCampaign, final CategoryContract.Interaction interaction) {
        EventBus.getDefault().post(new ApiClient.NetworkCallHttp() {
            @Override
            public void doWork(Api api) {
                DepartmentsResponse departments = api.getDepartments(url, currentCampaign);
                // With a null interaction the response is fetched and then dropped; the same guard
                // applies on the error path.
                if (interaction != null) {
                    interaction.handleCategories(departments, null);
                }
            }

            @Override
            public void handleError(RetrofitError error) {
                if (interaction != null) {
                    interaction.handleCategories(null, error);
                }
            }
        });
    }
}
