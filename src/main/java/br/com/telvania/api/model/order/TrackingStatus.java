package br.com.telvania.api.model.order;

/**
 * How a status id is shown: its icon, colour and name. Built by TrackingStatusUtils, not read from
 * JSON.
 */
public class TrackingStatus {

    private final int id;
    private final int image;
    private final String color;
    private final String name;

    public TrackingStatus(int id, int image, String color, String name) {
        this.id = id;
        this.image = image;
        this.color = color;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getImage() {
        return image;
    }

    public String getColor() {
        return color;
    }

    public String getName() {
        return name;
    }
}
