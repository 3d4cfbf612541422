// Stand-in for the Facebook SDK's Graph API response: the answer's JSON object goes to the callback beside it.
package com.facebook;

public class GraphResponse {
    GraphResponse() {
    }
}
