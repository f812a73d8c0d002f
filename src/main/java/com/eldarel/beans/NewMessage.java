/*
 * Builds the Gson request body for sending, scheduling or templating a message. Each setData
 * overload copies the message fields and reuses or creates one MessageTemplatePost and one
 * ScheduledMessage. It fills both from the same inputs, together with the logged-in agency's user
 * and values from SharedPreferencesManager. It then derives an integer action code from the flags
 * and the ids those two objects hold. Because the template and scheduled message survive across
 * calls, calling setMessageTemplate or setScheduledMessage before setData steers the result toward
 * the update actions.
 */
package com.eldarel.beans;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.eldarel.database.DataSource;
import com.eldarel.enums.NewMessageAction;
import com.eldarel.manager.DataManager;
import com.eldarel.manager.SharedPreferencesManager;
import com.eldarel.model.MessageTemplatePost;
import com.eldarel.model.ScheduledMessage;

import java.util.Date;

@SuppressWarnings("unused")
public class NewMessage {

    /**
     * Holds the numeric value of the NewMessageAction chosen by getActionType. It is 0 until
     * setData runs.
     */
    @SerializedName("ActionType")
    private int actionType;

    @SerializedName("Recipients")
    private String  recipients;

    @SerializedName("Groups")
    private String  groups;

    @SerializedName("MessageText")
    private String  messageText;

    @SerializedName("DeliveryMethod")
    private String  deliveryMethod;

    @SerializedName("MemberId")
    private String  memberId;

    /**
     * The JSON key starts in lower case, unlike most keys here.
     */
    @SerializedName("allowOverrideDND")
    private boolean overrideDND;

    /**
     * Is set only by the first setData overload; the recurrence overload leaves its current value
     * unchanged.
     */
    @SerializedName("NewScrollMessage")
    private boolean scrollMessage;

    /**
     * Is created lazily in setData if it is still null, then reused by later calls.
     */
    @SerializedName("messageLogTemplateItem")
    private MessageTemplatePost template;

    /**
     * Like the template, it is created once, kept, and filled again on each setData call.
     */
    @SerializedName("ScheduledMessage")
    private ScheduledMessage scheduledMessage;

    /**
     * Is assigned only by the recurrence overload, and only when a non-null pattern is passed.
     */
    @SerializedName("RecurrencePattern")
    private RecurrencePattern recurrencePattern;

    /**
     * Starts at -1 and changes only through setEditScheduleActionType; setData never touches it.
     */
    @SerializedName("EditScheduleActionType")
    private int EditScheduleActionType = -1;

    /**
     * Default constructor
     */
    public NewMessage() {}

    /**
     * Plain send or schedule, with a scroll-message flag. The flag is stored before
     * template.setData, which reads the field.
     */
    public void setData(Context context, String recipients, String groups, String messageText, String deliveryMethod,
                        String memberId, boolean overrideDND, com.eldarel.model.Attachment[] attachments, boolean saveAsTemplate,
                        String templateTitle, boolean schedule, Date deliveryDateTime,
                        String scheduledMessageName, boolean newScrollMessage) {
        this.recipients     = recipients;
        this.groups         = groups;
        this.messageText    = messageText;
        this.deliveryMethod = deliveryMethod;
        this.memberId       = memberId;
        this.overrideDND    = overrideDND;
        this.scrollMessage = newScrollMessage;

        // An existing template, for example one passed to setMessageTemplate, is kept. Its id then
        // feeds getActionType.
        if (template == null) {
            template = new MessageTemplatePost();
        }

        // Tools.removeNulls is called separately for the template and for the scheduled message,
        // so each receives its own result.
        template.setData(saveAsTemplate, templateTitle, Tools.removeNulls(attachments), overrideDND, scrollMessage);

        if (scheduledMessage == null) {
            scheduledMessage = new ScheduledMessage();
        }

        // A new DataSource is opened on every call. The agency is looked up by the login id held
        // in DataManager, and its user is passed on to the scheduled message.
        DataSource dataSource = new DataSource(context);
        Agency agency = dataSource.getDecryptedAgency(DataManager.getInstance().getIdLogin());

        // The scheduled message is filled even when schedule is false. Only the action code shows
        // whether scheduling is wanted.
        scheduledMessage.setData(scheduledMessageName, deliveryDateTime, messageText,
                memberId, SharedPreferencesManager.getSubscriberId(),
                deliveryMethod, SharedPreferencesManager.getUserType(), agency.getUser(), recipients, groups,
                Tools.removeNulls(attachments), overrideDND);

        // Runs after both objects are populated, so it sees their current ids.
        NewMessageAction action = getActionType(saveAsTemplate, schedule, template.getMessageLogTemplateId(),
                scheduledMessage.getId());

        this.actionType = action.value;
    }

    /**
     * Recurrence
     */

    public void setData(Context context, String recipients, String groups, String messageText, String deliveryMethod,
                        String memberId, boolean overrideDND, com.eldarel.model.Attachment[] attachments, boolean saveAsTemplate,
                        String templateTitle, boolean schedule, Date deliveryDateTime,
                        String scheduledMessageName, RecurrencePattern recurrencePattern) {
        // Same steps as the other overload, but scrollMessage is not assigned. The template
        // receives whatever value the field already holds, which is false on a new instance.
        this.recipients     = recipients;
        this.groups         = groups;
        this.messageText    = messageText;
        this.deliveryMethod = deliveryMethod;
        this.memberId       = memberId;
        this.overrideDND    = overrideDND;

        if (template == null) {
            template = new MessageTemplatePost();
        }

        // The scrollMessage passed here is the field's current value, not a parameter of this
        // overload.
        template.setData(saveAsTemplate, templateTitle, Tools.removeNulls(attachments), overrideDND, scrollMessage);

        if (scheduledMessage == null) {
            scheduledMessage = new ScheduledMessage();
        }

        DataSource dataSource = new DataSource(context);
        Agency agency = dataSource.getDecryptedAgency(DataManager.getInstance().getIdLogin());

        scheduledMessage.setData(scheduledMessageName, deliveryDateTime, messageText,
                memberId, SharedPreferencesManager.getSubscriberId(),
                deliveryMethod, SharedPreferencesManager.getUserType(), agency.getUser(), recipients, groups,
                Tools.removeNulls(attachments), overrideDND);

        // Runs before the recurrence pattern is stored. The pattern does not affect the action
        // code.
        NewMessageAction action = getActionType(saveAsTemplate, schedule, template.getMessageLogTemplateId(), scheduledMessage.getId());

        this.actionType = action.value;

        // A null pattern leaves any previously stored pattern in place.
        if (recurrencePattern != null) {
            this.recurrencePattern = recurrencePattern;
        }
    }


    /**
     * Decision table. An existing scheduled message id takes priority whenever scheduling is
     * requested. Otherwise a positive template id with saveAsTemplate chooses an update-template
     * action. Example: save=true, schedule=false, templateId=12 gives SendAndUpdateTemplate.
     * Example: save=true, schedule=true, scheduledId=0, templateId=0 gives
     * ScheduleAndSaveAsTemplate.
     */
    private NewMessageAction getActionType(boolean saveAsTemplate, boolean isSchedule, long templateId, long scheduledMessageId) {
        NewMessageAction action;

        // An id of 0 or less means no stored schedule exists yet, so this branch applies only when
        // scheduling a message that already has an id.
        if (isSchedule && scheduledMessageId > 0) {
            // Update schedule
            action = NewMessageAction.UpdateSchedule;
        } else if (!saveAsTemplate || templateId <= 0) {
            // Save as template
            if (isSchedule && saveAsTemplate) {
                // Is reached only when templateId is 0 or less, so the template is created rather
                // than updated.
                action = NewMessageAction.ScheduleAndSaveAsTemplate;
            } else {
                // Here saveAsTemplate is false whenever isSchedule is true, so this chooses a
                // plain schedule.
                if (isSchedule) {
                    // Schedule
                    action = NewMessageAction.ScheduleForFutureDelivery;
                } else {
                    // Is reached only without scheduling. A save with templateId 0 or less creates
                    // a new template as the message is sent.
                    if (saveAsTemplate) {
                        // Send
                        action = NewMessageAction.SendAndSaveAsTemplate;
                    } else {
                        action = NewMessageAction.Send;
                    }
                }
            }
        } else {
            // Update template
            if (isSchedule) {
                // Is reached only when saveAsTemplate is true and templateId is positive, and
                // scheduledMessageId is 0 or less if scheduling.
                action = NewMessageAction.ScheduleAndUpdateTemplate;
            } else {
                action = NewMessageAction.SendAndUpdateTemplate;
            }
        }

        return action;
    }

    public int getActionType() {
        return actionType;
    }

    /**
     * Replacing the template before setData makes its id drive the update-template branches.
     */
    public void setMessageTemplate(MessageTemplatePost messageTemplatePost) {
        template = messageTemplatePost;
    }

    public void setScheduledMessage(ScheduledMessage scheduledMessage) {
        this.scheduledMessage = scheduledMessage;
    }

    /**
     * Stores a separate code under EditScheduleActionType; it does not change actionType.
     */
    public void setEditScheduleActionType(int actionType) {
        EditScheduleActionType = actionType;
    }

    public ScheduledMessage getScheduledMessage() {
        return scheduledMessage;
    }

}
