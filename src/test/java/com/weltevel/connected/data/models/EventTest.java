/*
 * Checks Event.getStartAndEndDateString, which shows the start as weekday, day, month name, year
 * and time. The time is dropped for a midnight start, and an end equal to the start or on a later
 * day adds nothing.
 */
package com.weltevel.connected.data.models;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EventTest {

    @Test
    public void theEndTimeShowsOnlyWhenItEndsLaterOnTheSameDay() {
        Event event = new Event();
        event.StartDate = new DateTime(2099, 3, 10, 10, 0).toDate();
        event.EndDate = event.StartDate;
        assertEquals("Tue 10 March 2099 10:00", event.getStartAndEndDateString());
        event.EndDate = new DateTime(2099, 3, 11, 12, 0).toDate();
        assertEquals("Tue 10 March 2099 10:00", event.getStartAndEndDateString());
        event.StartDate = new DateTime(2099, 3, 10, 0, 0).toDate();
        assertEquals("Tue 10 March 2099", event.getStartAndEndDateString());
    }
}
