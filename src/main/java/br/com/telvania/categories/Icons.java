/*
 * Builds a lookup from department names to icon strings, both read from string resources through
 * the given Context, so both follow the current resource configuration. Each call creates and
 * fills a new HashMap with no caching. Callers that look up many names should keep the returned
 * map rather than call this per lookup.
 */
package br.com.telvania.categories;

import android.content.Context;

import br.com.telvania.R;

import java.util.HashMap;

public class Icons {

    /**
     * Keys are matched with String equality, so a department label must equal the resource text
     * exactly, including case and accents, to find its icon. Each call reads every listed resource
     * again.
     */
    public static HashMap<String, String> getIconsCategories(Context context) {
        HashMap<String, String> iconsCategory = new HashMap<>();
        // Each put pairs one name resource with one icon resource by position in the call. Adding
        // a department means adding one such line with both resources.
        iconsCategory.put(context.getString(R.string.main_department_clothes), context.getString(R.string.icon_department_clothes));
        iconsCategory.put(context.getString(R.string.main_department_men), context.getString(R.string.icon_department_men));
        iconsCategory.put(context.getString(R.string.main_department_women), context.getString(R.string.icon_department_women));
        iconsCategory.put(context.getString(R.string.main_department_kids), context.getString(R.string.icon_department_kids));
        iconsCategory.put(context.getString(R.string.main_department_shoes), context.getString(R.string.icon_department_shoes));
        iconsCategory.put(context.getString(R.string.main_department_sports), context.getString(R.string.icon_department_sports));
        iconsCategory.put(context.getString(R.string.main_department_bike), context.getString(R.string.icon_department_bike));
        // Icon resource names do not always follow the key's resource name. The pairing is fixed
        // only by which two resources share a put call.
        iconsCategory.put(context.getString(R.string.main_department_martial_arts), context.getString(R.string.icon_department_artes_marciais));
        iconsCategory.put(context.getString(R.string.main_department_casual), context.getString(R.string.icon_department_casual));
        iconsCategory.put(context.getString(R.string.main_department_motoring), context.getString(R.string.icon_department_automobilismo));
        iconsCategory.put(context.getString(R.string.main_department_basketball), context.getString(R.string.icon_department_basquete));
        iconsCategory.put(context.getString(R.string.main_department_running), context.getString(R.string.icon_department_corrida));
        iconsCategory.put(context.getString(R.string.main_department_american_football), context.getString(R.string.icon_department_futebol_americano));
        iconsCategory.put(context.getString(R.string.main_department_entertainment), context.getString(R.string.icon_department_entretenimento));
        // The icon resource here is also used for the key on the fitness equipment line, so two
        // department names map to one icon.
        iconsCategory.put(context.getString(R.string.main_department_fitness_bodybuilding), context.getString(R.string.icon_department_fitness_e_musuclacao));
        iconsCategory.put(context.getString(R.string.main_department_adventure), context.getString(R.string.icon_department_aventura));
        // If two name resources resolve to the same text, the later put replaces the earlier value
        // and the map ends up with fewer entries than put calls.
        iconsCategory.put(context.getString(R.string.main_department_soccer), context.getString(R.string.icon_department_futebol));
        iconsCategory.put(context.getString(R.string.main_department_handebol), context.getString(R.string.icon_department_handebol));
        iconsCategory.put(context.getString(R.string.main_department_swimming), context.getString(R.string.icon_department_natacao));
        iconsCategory.put(context.getString(R.string.main_department_skates_scooter), context.getString(R.string.icon_department_pattins_patinete));
        iconsCategory.put(context.getString(R.string.main_department_volleyball), context.getString(R.string.icon_department_volei));
        iconsCategory.put(context.getString(R.string.main_department_triathlon), context.getString(R.string.icon_department_triathlon));
        iconsCategory.put(context.getString(R.string.main_department_tennis_squash), context.getString(R.string.icon_department_tennis_squash));
        iconsCategory.put(context.getString(R.string.main_department_surf), context.getString(R.string.icon_department_surf));
        iconsCategory.put(context.getString(R.string.main_department_supplements), context.getString(R.string.icon_department_suplementos));
        iconsCategory.put(context.getString(R.string.main_department_skate), context.getString(R.string.icon_department_skate));
        iconsCategory.put(context.getString(R.string.main_department_health_wellness), context.getString(R.string.icon_department_saude_e_bem_estar));
        iconsCategory.put(context.getString(R.string.main_department_rugby), context.getString(R.string.icon_department_rugby));
        iconsCategory.put(context.getString(R.string.main_department_sports_protection), context.getString(R.string.icon_department_protecao_esportiva));
        iconsCategory.put(context.getString(R.string.main_department_monitoring_sport), context.getString(R.string.icon_department_monitores_esportivos));
        iconsCategory.put(context.getString(R.string.main_department_academia_treino), context.getString(R.string.icon_department_academia_treino));
        iconsCategory.put(context.getString(R.string.main_department_basetball), context.getString(R.string.icon_department_baseball));
        // Reuses the icon from the fitness and bodybuilding entry above.
        iconsCategory.put(context.getString(R.string.main_department_fitness_equipament), context.getString(R.string.icon_department_fitness_e_musuclacao));
        iconsCategory.put(context.getString(R.string.main_department_motorcycling), context.getString(R.string.icon_department_motociclismo));
        iconsCategory.put(context.getString(R.string.main_department_beach_pool), context.getString(R.string.icon_department_praia_piscina));
        iconsCategory.put(context.getString(R.string.main_department_service), context.getString(R.string.icon_department_servicos));
        // Entry under the default department name, giving callers a fallback icon string to look
        // up when a name has no entry of its own.
        iconsCategory.put(context.getString(R.string.main_department_default), context.getString(R.string.icon_department_default));

        // Returns a mutable HashMap that the caller owns; changes to it do not affect later calls,
        // which build a new map.
        return iconsCategory;
    }
}
