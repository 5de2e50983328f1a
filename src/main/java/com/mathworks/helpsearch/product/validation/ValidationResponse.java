/*
 * Accumulates the outcome of a validation check: messages grouped by status, troubleshooting steps
 * and exceptions, each exposed through read-only views. The overall severity comes from which
 * status lists hold messages.
 */
package com.mathworks.helpsearch.product.validation;

import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ValidationResponse {
    public enum Status {
        ERROR("Error"),
        WARNING("Warning"),
        OK("OK");

        private final String fDisplay;

        private Status(String display) {
            fDisplay = display;
        }

        public String getDisplayName() {
            return fDisplay;
        }
    }

    private final Map<Status,List<String>> fMessages;
    private final List<String> fTroubleshootingSteps = new LinkedList<String>();
    private final List<Throwable> fExceptions = new LinkedList<Throwable>();

    public ValidationResponse() {
        // Filling every status with an empty list up front means addMessage and getSeverity never
        // look up a missing entry.
        fMessages = new EnumMap<Status,List<String>>(Status.class);
        for ( Status status : Status.values() ) {
            fMessages.put(status, new LinkedList<String>());
        }
    }

    public void addMessage(Status status, String message) {
        List<String> messages = fMessages.get(status);
        messages.add(message);
    }

    public Map<Status,List<String>> getMessages() {
        // The read-only view is backed by fMessages, so messages added later still appear in it.
        return Collections.unmodifiableMap(fMessages);
    }

    public Status getSeverity() {
        // Statuses are declared from most to least severe, so the first one with messages wins.
        for ( Status status : Status.values() ) {
            if ( fMessages.get(status).size() > 0 ) {
                return status;
            }
        }

        // Reached only when no status has messages, so an empty response reports OK.
        return Status.OK;
    }

    public void addTroubleshootingStep(String step) {
        fTroubleshootingSteps.add(step);
    }

    public List<String> getTroubleshootingSteps() {
        return Collections.unmodifiableList(fTroubleshootingSteps);
    }

    public void addException(Throwable t) {
        // Exceptions are kept apart from the messages and do not affect getSeverity.
        fExceptions.add(t);
    }

    public List<Throwable> getExceptions() {
        return Collections.unmodifiableList(fExceptions);
    }
}
