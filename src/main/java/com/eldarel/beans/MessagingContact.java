/*
 * Holds one messaging recipient: an id, a display name and a selection flag, with optional member
 * details. Each of the three constructors fills a different subset of fields. Fields a constructor
 * does not set keep the Java defaults, null or 0, and setSelected is the only mutator shared by
 * all three paths. The subscriber name and id are filled only through their setters after
 * construction.
 */
package com.eldarel.beans;

public class MessagingContact {

    /**
     * Minimal form: only the id, the name and the selection are set, so every other getter returns
     * null or 0.
     */
    public MessagingContact(String id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        setSelected(selected);
    }

    /**
     * Same as the minimal form but also records a member count. This is the only path that sets
     * totalOfMembers.
     */
    public MessagingContact(String id, String name, boolean selected, int totalMembers) {
        this.id = id;
        this.name = name;
        setSelected(selected);
        this.totalOfMembers = totalMembers;
    }

    /**
     * Full member form. It fills every detail field but leaves totalOfMembers, subscriberName and
     * subscriberId at their defaults.
     */
    public MessagingContact(String id, String name, boolean selected, String firstName, String lastName,
                            String maxResponseTime, String position, int positionId, String defaultLocation, int defaultCategory,
                            int defaultShiftDuration, String profileImage, int colorBorder) {
        this.id = id;
        this.name = name;
        this.firstName = firstName;
        this.lastName = lastName;
        this.maxResponseTime = maxResponseTime;
        this.position = position;
        this.positionId = positionId;
        this.defaultLocation = defaultLocation;
        this.defaultCategory = defaultCategory;
        this.defaultShiftDuration = defaultShiftDuration;
        this.profileImage = profileImage;
        this.colorBorder = colorBorder;
        setSelected(selected);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Is 0 unless the four-argument constructor was used.
     */
    public int getTotalOfMembers() {
        return totalOfMembers;
    }

    /**
     * Is null until setSubscriberName is called, because no constructor assigns it.
     */
    public String getSubscriberName() {
        return subscriberName;
    }

    /**
     * Is 0 until setSubscriberId is called, because no constructor assigns it.
     */
    public int getSubscriberId() {
        return subscriberId;
    }

    public void setSubscriberName(String subscriberName) {
        this.subscriberName = subscriberName;
    }

    public void setSubscriberId(int subscriberId) {
        this.subscriberId = subscriberId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPosition() {
        return position;
    }

    public String getDefaultLocation() {
        return defaultLocation;
    }

    public int getDefaultCategory() {
        return defaultCategory;
    }

    public int getDefaultShiftDuration() {
        return defaultShiftDuration;
    }

    public int getPositionId() {
        return positionId;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public int getColorBorder() {
        return colorBorder;
    }

    public String getMaxResponseTime() {
        return maxResponseTime;
    }

    /**
     * The id is a String here, while positionId, defaultCategory and subscriberId are ints.
     */
    private String id;
    private String name;
    private boolean selected;
    private int totalOfMembers;
    private String subscriberName;
    private int subscriberId;
    private String firstName;
    private String lastName;
    /**
     * Is stored as the raw String passed in; nothing here parses it into a number or a duration.
     */
    private String maxResponseTime;
    private String position;
    private int positionId;
    private String defaultLocation;
    private int defaultCategory;
    private int defaultShiftDuration;
    private String profileImage;
    private int colorBorder;
}
