/*
 * Tests the order of callbacks that GetServices reports for an async call. callAndWait records
 * each ServiceEvents callback as a string in the shared events list, then waits through idleUntil
 * until "ended" appears, so the assertions see the whole sequence. A place query must give
 * started, then a finished entry naming the method, then ended. An unknown method must give
 * started, failed, ended.
 */
package com.velbetix.mypresentwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velbetix.web.GetServices;
import com.velbetix.web.ServiceEvents;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebTest extends AppTestBase {
    /**
     * JUnit 4 makes a new instance for each test method, so every test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    private void callAndWait(String method, Map<String, String> params) {
        new GetServices(new ServiceEvents() {
            @Override
            public void StartedRequest() {
                events.add("started");
            }

            @Override
            public void Finished(String methodName, Object responseObject) {
                events.add("finished " + methodName + " " + responseObject);
            }

            @Override
            public void FinishedWithException(Exception ex) {
                events.add("failed");
            }

            @Override
            public void EndedRequest() {
                events.add("ended");
            }
        }, app).RestCallAsync(method, params);
        idleUntil(() -> events.contains("ended"));
    }

    @Test
    public void answerGoesToFinishedThenEndedRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("ServiceKey", app.getString(R.string.service_key));
        params.put("ParentId", "1");
        params.put("PlaceType", "2");
        callAndWait("getplaces", params);
        assertEquals(3, events.size());
        assertEquals("started", events.get(0));
        // Passing the entry as the message shows its actual text when the check fails.
        assertTrue(events.get(1), events.get(1).startsWith("finished getplaces {") && events.get(1).contains("Rajasthan"));
        assertEquals("ended", events.get(2));
    }

    @Test
    public void failureGoesToFinishedWithExceptionThenEndedRequest() {
        callAndWait("nosuchmethod", new HashMap<>());
        assertEquals(List.of("started", "failed", "ended"), events);
    }
}
