package model;

/**
 * One row of the emergency helpline list: its title, the number shown under it and its icon.
 */
public class HelplineItem {
    private final String name;
    private final String version;
    private final int imageResource;

    public HelplineItem(String name, String version, int imageResource, int color) {
        this.name = name;
        this.version = version;
        this.imageResource = imageResource;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public int getImageResource() {
        return imageResource;
    }
}
