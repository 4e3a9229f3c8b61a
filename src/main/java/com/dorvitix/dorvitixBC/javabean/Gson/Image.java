package com.dorvitix.dorvitixBC.javabean.Gson;

/**
 * One image of a business: its uuid. Two images are equal when their uuids are.
 */
public class Image {
    private String uuid;
    /**
     * Builds the display url from the uuid; null means the default cover url.
     */
    private transient LoadStrategy loadStrategy;

    public interface LoadStrategy {
        String getImageUrl(String uuid);
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public LoadStrategy getLoadStrategy() {
        return loadStrategy;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Image)) return false;
        String other = ((Image) o).uuid;
        return uuid == null ? other == null : uuid.equals(other);
    }

    @Override
    public int hashCode() {
        return uuid == null ? 0 : uuid.hashCode();
    }

    @Override
    public String toString() {
        return "Image{uuid='" + uuid + "'}";
    }
}
