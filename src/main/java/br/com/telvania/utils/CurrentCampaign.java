/*
 * Lazily created singleton that holds one mutable campaign string shared by all callers. The value
 * is null until setCurrentCampaign is called, and creation is unsynchronized.
 */
package br.com.telvania.utils;

/**
 * Controle da campanha atual
 */
public class CurrentCampaign {

    private static CurrentCampaign instance;

    private String currentCampaign;

    private CurrentCampaign() {
    }

    public static CurrentCampaign getInstance() {
        if (instance == null) {
            instance = new CurrentCampaign();
        }
        return instance;
    }

    public void setCurrentCampaign(String currentCampaign) {
        this.currentCampaign = currentCampaign;
    }

    public String getCurrentCampaign() {
        return currentCampaign;
    }
}
