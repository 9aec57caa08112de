// Stand-in for the missing parts of the DATracker analytics SDK (com.cydanex.mobidroid), which no
// registry serves; the tree holds the rest of it. The network client the SDK sends through.
package com.cydanex.mobidroid;

public interface DAClient {
    /** Posts body (JSON) to url; the response body, or null when the request fails. */
    String post(String url, String body);
}
