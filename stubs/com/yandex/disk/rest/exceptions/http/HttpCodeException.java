// Stand-in for the Yandex Disk REST library (not served by any registry): a request answered with an HTTP error code.
package com.yandex.disk.rest.exceptions.http;

import java.io.IOException;

public class HttpCodeException extends IOException {
    private final int code;

    public HttpCodeException(int code) {
        super("HTTP " + code);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
