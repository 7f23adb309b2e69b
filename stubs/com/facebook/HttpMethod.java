// Stand-in for the Facebook SDK's Graph HTTP methods (com.facebook.HttpMethod).
package com.facebook;

public enum HttpMethod {
    GET, POST, DELETE
}
