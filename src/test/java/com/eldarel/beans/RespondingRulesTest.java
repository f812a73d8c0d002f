package com.eldarel.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.eldarel.enums.ResponderPreferencesField;
import com.eldarel.enums.ResponderPreferencesOrder;
import com.eldarel.enums.ResponderPreferencesSort;
import com.google.gson.Gson;

import org.junit.Test;

/**
 * Rules the responding and on-duty jobs rest on: how the saved now-responding sort becomes the
 * responder list query, how the apparatus progressive statuses chain, and which on-duty rows count
 * as mutual aid.
 */
public class RespondingRulesTest {

    @Test
    public void savedSortBecomesTheResponderListQueryNumbers() {
        // The saved preference reads "field order,field order", as NowRespondingUsList splits it.
        String saved = "memberlname asc,RespondingTo num_desc";
        String[] first = saved.split(",")[0].split(" ");
        String[] second = saved.split(",")[1].split(" ");

        assertEquals(0, ResponderPreferencesField.parseToString(first[0]));
        assertEquals(0, ResponderPreferencesOrder.parseToString(first[1]));
        assertEquals(2, ResponderPreferencesField.parseToString(second[0]));
        assertEquals(3, ResponderPreferencesOrder.parseToString(second[1]));

        // Each number names its field and order back; an unknown value falls back to the first.
        for (ResponderPreferencesField field : ResponderPreferencesField.values()) {
            assertEquals(field.getValue(), ResponderPreferencesField.parseToInt(field.ordinal()));
            assertEquals(field.getValue(), ResponderPreferencesSort.parseToInt(field.ordinal()));
        }
        assertEquals(0, ResponderPreferencesField.parseToString("unknown"));
        assertEquals(0, ResponderPreferencesOrder.parseToString("sideways"));
        assertNull(ResponderPreferencesOrder.parseToInt(4));
        assertEquals(ResponderPreferencesOrder.REVERSE_ALPHABETICAL, ResponderPreferencesOrder.fromRawValue("desc"));
    }

    @Test
    public void progressiveStatusesChainToTheNextResponseCode() {
        ApparatusProgressiveResponse[] steps = new Gson().fromJson("["
                + "{\"typeId\":1,\"responseId\":10011,\"response\":\"Responding to Station\",\"nextResponseId\":10012,\"nextResponse\":\"Responding to Scene\"},"
                + "{\"typeId\":1,\"responseId\":10012,\"response\":\"Responding to Scene\",\"nextResponseId\":null,\"nextResponse\":null}]",
                ApparatusProgressiveResponse[].class);

        assertEquals(10011, steps[0].getResponseCode().getId());
        assertEquals("Responding to Station", steps[0].getResponseCode().getKeyentry());
        assertEquals(steps[1].getResponseCode().getId(), steps[0].getNextResponseCode().getId());
        assertEquals("Responding to Scene", steps[0].getNextResponseCode().getKeyentry());
        // The last status has no next one.
        assertNull(steps[1].getNextResponseCode());
    }

    @Test
    public void onlyIsMutualAidOneMarksAnOnDutyRowAsMutualAid() {
        Gson gson = new Gson();
        assertTrue(gson.fromJson("{\"Name\":\"Kim\",\"IsMutualAid\":1}", OnDutyResponse.class).isMutualAid());
        assertFalse(gson.fromJson("{\"Name\":\"Kim\",\"IsMutualAid\":2}", OnDutyResponse.class).isMutualAid());
        assertFalse(gson.fromJson("{\"Name\":\"John\",\"IsMutualAid\":0}", OnDutyResponse.class).isMutualAid());
    }
}
