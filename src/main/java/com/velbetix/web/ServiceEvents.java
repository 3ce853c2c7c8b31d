package com.velbetix.web;

/**
 * Callbacks of one GetServices request, all on the main thread: StartedRequest, then Finished or
 * FinishedWithException, and EndedRequest.
 */
public interface ServiceEvents {

    void StartedRequest();

    /**
     * responseObject is the raw response body, a String.
     */
    void Finished(String methodName, Object responseObject);

    void FinishedWithException(Exception ex);

    void EndedRequest();
}
