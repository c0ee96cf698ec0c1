package cn.zalnevio.watermark.net.bean;

/**
 * A permission a screen asks for: the Android permission names, and the title and description the
 * screen shows when they are refused.
 */
public final class Permission {
    private final String[] permissions;
    private final String title;
    private final String description;

    public Permission(String[] permissions, String title, String description) {
        this.permissions = permissions;
        this.title = title;
        this.description = description;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
